package com.miremex.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.ListenerList;

/**
 * Eclipse listener list with typed add and remove methods and iteration over a snapshot of the
 * listeners.
 */
public class ALListenerList<T>
	extends ListenerList<T>
	implements Iterable<T> {

	public ALListenerList() {
		super();
	}

	public ALListenerList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Invoke this method to actually add a listener.
	 */
	public synchronized void addImpl(T listener) {
		super.add(listener);
	}

	/**
	 * Invoke this method to actually get listeners.
	 */
	@Deprecated
	public List<T> getListenersImpl() {
		// The returned list has a fixed size; add and remove throw.
		return Arrays.asList((T[]) super.getListeners());
	}

	/**
	 * Invoke this method to actually remove a listener.
	 */
	public synchronized void removeImpl(T listener) {
		super.remove(listener);
	}

	// ============================ DEPRECATED BLOCK BEGIN =======================================
	@Deprecated
	@Override
	public synchronized void add(Object listener) {
		super.add((T) listener);
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	@Override
	public Object[] getListeners() {
		return super.getListeners();
	}

	@Deprecated
	@Override
	public synchronized void remove(Object listener) {
		super.remove(listener);
	}

	// ====================================== STREAM API BLOCK BEGIN ==========================================
	@Override
	public Iterator<T> iterator() {
		// Iterates over the array returned by getListeners, so listeners added or removed during
		// iteration do not affect the loop in progress.
		return Arrays.asList((T[]) super.getListeners()).iterator();
	}

	public Stream<T> stream() {
		return Stream.of((T[]) super.getListeners());
	}

}
