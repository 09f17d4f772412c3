/*
 * Reports one problem on a GIS map element whose shape files are empty or not a collection. The
 * named-property variant ignores the name and checks the whole element.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.ui.IndicatorsMessages;

public class GISMapChecker implements AMEChecker {

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String name) {
		return validate(ame);
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame) {
		// Only GISMap elements are accepted; any other element, or null, raises an exception
		// instead of returning a problem list.
		if (!(ame instanceof GISMap)) {
			throw new IllegalArgumentException();
		}
		GISMap gisMap = (GISMap) ame;
		CollectionIsEmptyChecker checker = new CollectionIsEmptyChecker();
		AbstractModelElement parent = ame.getParent();
		// An element inside a container excluded from build gets no problems, even if its shape
		// files are empty.
		if(parent instanceof AbstractContainerElement && parent != null && ((AbstractContainerElement)parent).isExcludeFromBuild())
			return new PropertyProblem[]{};
		
		if (checker.isValid(gisMap.getShapeFiles())) {
			return new PropertyProblem[] {};
		}
		return new PropertyProblem[] { new PropertyProblem(ame, null, IndicatorsMessages.indicatorMessage2) };
	}
}
