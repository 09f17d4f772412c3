package com.miremex.objectmodel.elements.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The class of iterator that provides an implementation of Predicate function
 * given at creation time. The iterator will skip elements when the predicate
 * given at creation returns false for the element.
 *
 * @param <E>
 *            the type of elements returned by this iterator.
 * @see Predicate
 */
public class FilterIterator<E> implements Iterator<E> {

  /**
   * Never null after construction; a null predicate is replaced by one accepting everything.
   */
  private Predicate<? super E> condition;

  // Internal reference to the iterator given at creation time.
  private Iterator<? extends E> it;

  // Indicate whether this iterator has one more element
  private boolean hasNext;

  // The object pointed by this iterator if {@code hasNext} is true.
  private E next;

  /**
   * Constructs a new iterator given the iterator to filter and the predicate.
   * 
   * @param it
   *            the iterator to filter.
   * @param condition
   *            the predicate used to filter; {@code null} accepts all elements.
   * @throws NullPointerException
   *             if {@code it} is {@code null}.
   */
  public FilterIterator(Iterator<? extends E> it, Predicate<? super E> condition) {
    Objects.requireNonNull(it);
    this.it = it;
    this.condition = condition != null ? condition : e -> true;
    // Looks one element ahead: the first match is found here, so hasNext only reads a field and
    // the predicate runs eagerly.
    advance();
  }

  private void advance() {
    hasNext = false;
    // Cleared first so a consumed element is not kept when no further match exists.
    next = null;
    E o;
    while (it.hasNext()) {
      o = it.next();
      if (condition.test(o)) {
        next = o;
        hasNext = true;
        break;
      }
    }
  }

  /**
   * Returns {@code true} if the iteration has more elements.
   */
  @Override
  public boolean hasNext() {
    return hasNext;
  }

  /**
   * Returns the next element in the iteration. Elements not satisfying the
   * condition given at iterator creation time will be skipped.
   * 
   * @throws NoSuchElementException
   *             if there are no more elements in the iteration.
   */
  @Override
  public E next() {
    if (!hasNext())
      throw new NoSuchElementException();
    E ret = next;
    // Advances before returning, so the predicate of the following element runs during this call;
    // remove is not overridden.
    advance();
    return ret;
  }

}
