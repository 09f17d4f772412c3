/*
 * Lazily created singleton that keeps a list of listeners without duplicates and, on request, asks
 * every registered listener to commit its pending changes to the model.
 */
package com.miremex;

import java.util.ArrayList;
import java.util.List;

/**
 *  Медиатор позволяет элементам просить у открытых редакторов внести все изменения в модель.
 */
public class ChangesMediator {
	
	private final List<ChangesMediatorListener> listeners = new ArrayList<ChangesMediatorListener>();
	
	private static ChangesMediator instance = null;
	
	public static ChangesMediator get() {
		if (instance == null) {
			synchronized (ChangesMediator.class) {
				if (instance == null) {
					instance = new ChangesMediator();
				}
			}
		}		
		return instance;
	}
	
	private ChangesMediator() {				
	}
	
	/**
	 * Duplicates are judged by equals, so a listener added twice is kept once and notified once
	 * per request.
	 */
	public synchronized void addListener(ChangesMediatorListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}	
	
	public synchronized void removeListener(ChangesMediatorListener listener) {
		listeners.remove(listener);
	}	
	
	/**
	 * Вызывает {@link ChangesMediatorListener#commitChangesToModel()} для всех слушателей
	 */
	public void requestModelChangesCommit() {
		for (ChangesMediatorListener listener : getListenerArray()) {
			listener.commitChangesToModel();
		}
	}
	
	/**
	 * Copies the list under the lock, so the callbacks run without holding it and may add or
	 * remove listeners during a request.
	 */
	private synchronized ChangesMediatorListener[] getListenerArray() {
		return listeners.toArray(new ChangesMediatorListener[listeners.size()]);
	}
}
