/*
 * Runs every wrapped checker on an element and concatenates their problems in iteration order. If
 * the element's parent container is excluded from build, no checker runs and the result is empty.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CompoundChecker implements AMEChecker {

	/**
	 * Held as passed, not copied, so later changes by the caller alter which checkers run.
	 */
	private Collection<AMEChecker> checkers;

	public CompoundChecker(Collection<AMEChecker> checkers) {
		this.checkers = checkers;
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String name) {
		List<PropertyProblem> result = new LinkedList<PropertyProblem>();
		AbstractModelElement parent = ame.getParent();
		
		// A null or non-container parent lets the checkers run; only a container parent marked
		// excluded from build skips them.
		if(!(parent instanceof AbstractContainerElement && parent != null) || !((AbstractContainerElement)parent).isExcludeFromBuild()){
		
			for (AMEChecker c : checkers) {
				result.addAll(Arrays.asList(c.validate(ame, name)));
			}
			
		}
		
		return result.toArray(new PropertyProblem[result.size()]);
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame) {
		
		AbstractModelElement parent = ame.getParent();
		if (parent != null && (parent instanceof AbstractContainerElement) && ((AbstractContainerElement) parent).isExcludeFromBuild())
			return new PropertyProblem[]{};
		
		List<PropertyProblem> result = new LinkedList<PropertyProblem>();
		for (AMEChecker c : checkers) {
			Collections.addAll(result, c.validate(ame));
		}
		return result.toArray(new PropertyProblem[result.size()]);
	}


}
