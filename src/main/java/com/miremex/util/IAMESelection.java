package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.List;
import java.util.stream.Stream;

/** 
 * Interface for querying selection of {@link AbstractModelElement}s. <br>
 * 
 * This is mostly a collections view with some improvements.
 */
public interface IAMESelection<T extends AbstractModelElement> {

	/** 
	 * the selected items as a stream 
	 * @return stream of selected items
	 */
	Stream<T> stream();

	/** 
	 * the selection as a new copy of a list 
	 * @return list of selected items
	 */
	List<T> toList();

	/**
	 * Returns the selected element in the selection or <b>null</b> other wise.
	 */
	T getElement();

	/** 
	 * returns true if the selection contains exactly one element, false otherwise
	 * @return true if this is a single selection and false otherwise
	 */
	boolean isSingle();

	/** 
	 * returns true if the selection contains zero elements, false otherwise
	 * @return true if this selection is empty false otherwise
	 */
	boolean isEmpty();

	/** 
	 * returns true if the selections contains more then one element, false otherwise.
	 * @return true if this is a multi selection and false otherwise. 
	 */
	boolean isMulti();
}
