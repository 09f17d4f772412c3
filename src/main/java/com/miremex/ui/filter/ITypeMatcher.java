/*
 * Contract for testing one model element against a set of type names.
 */
package com.miremex.ui.filter;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Set;

public interface ITypeMatcher {
	
	boolean isMatches(AbstractModelElement element, Set<String> typesLookupSet);

}
