/*
 * Chains iterators that a subclass supplies one at a time through nextIterator into a single
 * iterator, ending when nextIterator returns null. Empty iterators are skipped at construction and
 * after every next, so hasNext only has to check the current one.
 */
package com.miremex.objectmodel.elements.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class MultiIterator <E> implements Iterator<E> {
	private Iterator<E> currentIterator;
	
	/**
	 * init runs inside this constructor, before subclass field initializers execute, so state
	 * nextIterator depends on must be set in init, not in field declarations.
	 */
	public MultiIterator() {
		init();
		currentIterator = nextIterator();
		skipExhaustedIterators();
	}

	// to set fields, needed to find next iterator
	protected void init() {
		
	}
	
	protected abstract Iterator<E> nextIterator();
	
	@Override
	public boolean hasNext() {
		if(currentIterator == null || !currentIterator.hasNext()) return false;
		return true;
	}

	@Override
	public E next() {
		if(!hasNext()) throw new NoSuchElementException();
		E e = currentIterator.next();
		skipExhaustedIterators();
		return e;
	}
	
	private void skipExhaustedIterators() {
		while(currentIterator != null && !currentIterator.hasNext()) {
			currentIterator = nextIterator();
		}
	}
}
