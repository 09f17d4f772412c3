/*
 * Reports property problems of a model element, either for one named property or for all of its
 * properties.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractModelElement;

public interface AMEChecker {

	PropertyProblem[] validate(AbstractModelElement ame, String name);
	
	PropertyProblem[] validate(AbstractModelElement ame);
	
}
