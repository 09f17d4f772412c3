package com.miremex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Immutable-style structured selection that precomputes the distinct element classes and the
 * single, multi and multi-class flags.
 */
public class ALSelection<T> implements Iterable, IStructuredSelection {

	public static final ALSelection<?>	EMPTY	= new ALSelection<>();

	private final List<T>				elements;

	private final IElementComparer		comparer;

	private List<Class<? extends T>>	elementClasses;
	private boolean						multiClassFlag;
	private boolean						multiFlag;
	private boolean						singleFlag;
	private Class<? extends T>			firstElementClass;
	protected T							element;

	/**
	 * Create an empty selection.
	 */
	public ALSelection() {
		this(Collections.emptyList());
	}

	/**
	 * Create a selection from the given list of elements.
	 *
	 * @param elements
	 *            the elements in the selection
	 */
	@SafeVarargs
	public ALSelection(T... elements) {
		this(Arrays.asList(elements));
	}

	/**
	 * Create a selection from the given list of elements.
	 *
	 * @param elements
	 *            the elements in the selection
	 */
	public ALSelection(@NonNull List<T> elements) {
		this(elements, null);
	}

	/**
	 * Create a selection from the given list of elements and comparer.
	 *
	 * @param elements
	 *            the elements in the selection
	 * @param comparer
	 *            the elements comparer or <code>null</code>
	 */
	public ALSelection(@NonNull List<T> elements, @Nullable IElementComparer comparer) {
		// The list is kept without copying, so any later change to it makes the cached flags
		// stale.
		this.elements = elements;
		this.comparer = comparer;

		init();
	}

	protected void init() {
		this.elementClasses = new ArrayList<>();

		for (int i = 0; i < elements.size(); i++) {
			T owner = elements.get(i);
			// Null elements throw here; classes are kept in order of first appearance.
			if (!elementClasses.contains(owner.getClass())) {
				elementClasses.add((Class<? extends T>) owner.getClass());
			}
		}

		// The first element's class, since classes are collected in list order.
		this.firstElementClass = (isEmpty() ? null : this.elementClasses.iterator().next());
		this.element = getFirstElement();

		// True only when the elements are of at least two different concrete classes.
		this.multiClassFlag = ((this.elementClasses != null) && (this.elementClasses.size() > 1));

		this.multiFlag = (size() > 1);

		this.singleFlag = (size() == 1);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ALSelection)) {
			return false;
		}
		ALSelection<?> other = (ALSelection<?>) obj;

		// Are both empty?
		if (isEmpty()) {
			return other.isEmpty();
		}
		if (other.isEmpty()) {
			return false;
		}

		// Compare elements
		boolean useComparer = comparer != null ? this.comparer == other.comparer : false;
		int size = this.elements.size();
		if (size != other.elements.size()) {
			return false;
		}

		for (int i = 0; i < size; i++) {
			if (useComparer) {
				if (!comparer.equals(this.elements.get(i), other.elements.get(i))) { return false; }
			} else {
				// Elements are compared in order, so equal contents in a different order are not
				// equal.
				if (!this.elements.get(i).equals(other.elements.get(i))) { return false; }
			}
		}
		return true;
	}

	@Override
	public T getFirstElement() {
		return isEmpty() ? null : (T) elements.get(0);
	}

	@Override
	public boolean isEmpty() {
		if (elements.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public Iterator<T> iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}

	@Override
	public Object[] toArray() {
		return elements.toArray();
	}

	@Override
	public List<T> toList() {
		// Returns the backing list itself, so changes to it bypass init.
		return elements;
	}

	public List<Class<? extends T>> getElementClasses() {
		return this.elementClasses;
	}

	public boolean isMultiClass() {
		return this.multiClassFlag;
	}

	public Class<? extends T> getFirstElementClass() {
		return this.firstElementClass;
	}

	public T getElement() {
		return this.element;
	}

	public boolean isMulti() {
		return this.multiFlag;
	}

	public boolean isSingle() {
		return this.singleFlag;
	}

	// ====================================== STREAM API BLOCK BEGIN ==========================================
	// IStructuredSelection has its own untyped stream(), so the typed one goes by another name.
	public Stream<T> elementStream() {
		return elements.stream();
	}

	// ======================================= STREAM API BLOCK END ============================================

	@Override
	public String toString() {
		return isEmpty() ? "<empty_selection>" : elements.toString();
	}

	@Override
	public int hashCode() {
		// The hash comes from the list alone; selections that are equal through a comparer may
		// still get different hashes.
		return elements.hashCode();
	}

	public T[] toArray(T[] a) {
		return elements.toArray(a);
	}

}
