package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Every mutation fires a property change on the owner and, when manageParent is set, reparents
 * model elements to the owner or clears their parent.
 */
public class ALObservableList<E> extends ArrayList<E> {

	private static final long		serialVersionUID	= -5153344643470112048L;

	private String					propertyName;
	private AbstractModelElement	owner;
	private boolean					manageParent		= true;

	/**
	 * Creates a new empty list with a given property name and an owner.
	 * 
	 * @param owner
	 * @param propertyName
	 */
	public ALObservableList(AbstractModelElement owner, String propertyName) {
		super();
		this.propertyName = propertyName;
		this.owner = owner;
	}

	/**
	 * Creates a new list with a given property name and an owner, filled with the given elements,
	 * and manages the parent property for all elements
	 * 
	 * @param owner
	 * @param propertyName
	 * @param elements
	 */
	public ALObservableList(AbstractModelElement owner, String propertyName, Collection<? extends E> elements) {
		super(elements);
		this.propertyName = propertyName;
		this.owner = owner;

		// Parents are set even when manageParent is off in other constructors; only this one
		// always manages them.
		for (Object o : elements) {
			updateParent(o, owner);
		}
	}

	/**
	 * Creates a new empty list with a given property name and an owner
	 * 
	 * @param owner
	 * @param propertyName
	 * @param manageParent
	 */
	public ALObservableList(AbstractModelElement owner, String propertyName, boolean manageParent) {
		super();
		this.propertyName = propertyName;
		this.owner = owner;
		this.manageParent = manageParent;
	}

	/**
	 * Creates a new list with a given property name and an owner, filled with the given elements,
	 * and manages the parent property for all elements if manageParent is set
	 * 
	 * @param owner
	 * @param propertyName
	 * @param elements
	 * @param manageParent
	 */
	public ALObservableList(AbstractModelElement owner, String propertyName, Collection<? extends E> elements, boolean manageParent) {
		super(elements);
		this.propertyName = propertyName;
		this.owner = owner;
		this.manageParent = manageParent;

		// The manageParent field is assigned first, so updateParent respects the flag that was
		// passed in.
		for (Object o : elements) {
			updateParent(o, owner);
		}
	}

	/**
	 * Creates a new empty list with a given property name and an owner.
	 * 
	 * @param owner
	 * @param propertyName
	 * @param initialCapacity
	 */
	public ALObservableList(AbstractModelElement owner, String propertyName, int initialCapacity) {
		super(initialCapacity);
		this.propertyName = propertyName;
		this.owner = owner;
	}

	private void notifyChanged() {
		// The owner must not be null, or every mutation throws after the list has already changed.
		owner.firePropertyChange(propertyName);
	}

	@Override
	public E set(int index, E element) {
		// The old element is detached before it is replaced; set with an index out of range throws
		// here, before any change.
		updateParent(get(index), null);
		E result = super.set(index, element);
		updateParent(element, owner);
		notifyChanged();
		return result;
	}

	@Override
	public boolean add(E e) {
		boolean result = super.add(e);
		updateParent(e, owner);
		notifyChanged();
		return result;
	}

	@Override
	public void add(int index, E element) {
		super.add(index, element);
		updateParent(element, owner);
		notifyChanged();
	}

	@Override
	public E remove(int index) {
		E result = super.remove(index);
		updateParent(result, null);
		notifyChanged();
		return result;
	}

	@Override
	public boolean remove(Object o) {
		boolean result = super.remove(o);
		// The argument is detached even when the list did not contain it, and a change is fired
		// either way.
		updateParent(o, null);
		notifyChanged();
		return result;
	}

	@Override
	public void clear() {
		for (E e : this) {
			updateParent(e, null);
		}
		super.clear();
		notifyChanged();
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean result = super.addAll(c);
		for (Object o : c) {
			updateParent(o, owner);
		}
		notifyChanged();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		boolean result = super.addAll(index, c);
		for (Object o : c) {
			updateParent(o, owner);
		}
		notifyChanged();
		return result;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		// Every element of c is detached, including ones not in this list, and instances that are
		// still present.
		boolean result = super.removeAll(c);
		for (Object e : c) {
			updateParent(e, null);
		}
		notifyChanged();
		return result;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		// Removed elements keep their old parent; only the notification is sent.
		boolean result = super.retainAll(c);
		notifyChanged();
		return result;
	}

	@Override
	public boolean removeIf(Predicate<? super E> filter) {
		// Removed elements keep their parent.
		boolean result = super.removeIf(filter);
		notifyChanged();
		return result;
	}

	@Override
	public void replaceAll(UnaryOperator<E> operator) {
		for (E e : this) {
			updateParent(e, null);
		}
		super.replaceAll(operator);
		for (E e : this) {
			updateParent(e, owner);
		}

		notifyChanged();
	}

	/**
	 * Only one notification is fired, coming from addAll at the end.
	 */
	public void replaceAll(Collection<E> newElements) {
		// reset parents to null for current elements
		for (E e : this) {
			updateParent(e, null);
		}
		super.clear();
		addAll(newElements);
	}

	private void updateParent(Object e, AbstractModelElement owner) {
		if (manageParent && (e instanceof AbstractModelElement)) {
			((AbstractModelElement) e).setParent(owner);
		}
	}
}
