package com.miremex.objectmodel.support.search;

import com.miremex.objectmodel.elements.AbstractModelElement;

/**
 * The Interface ISearchVisitor.
 */
public interface ISearchVisitor {

	/**
	 * Visit.
	 *
	 * @param target the target
	 * @param s the string
	 * @param offset the offset
	 * @param length the length
	 * @param replacement the replacement
	 */
	void visit(AbstractModelElement target, String s, int offset, int length, String replacement);
}
