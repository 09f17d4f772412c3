/*
 * Supplies a show condition with no constraints: every selection is visible, enabled and shown,
 * and no property names are reported for hiding, disabling or other dependencies.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;

import java.util.Collections;
import java.util.Set;

public class MockShowCondition implements IShowCondition<AbstractModelElement> {
	public MockShowCondition() {

	}

	@Override
	public boolean isVisible(AMESelection<AbstractModelElement> selection) {
		return true;
	}

	@Override
	public boolean isEnabled(AMESelection<AbstractModelElement> selection) {
		return true;
	}

	@Override
	public boolean isShowed(AMESelection<AbstractModelElement> selection) {
		return true;
	}

	/**
	 * Empty sets mean no property change ever calls for this condition to be evaluated again.
	 */
	@Override
	public Set<String> getDependentPropertyNames() {
		return Collections.emptySet();
	}

	@Override
	public Set<String> getHideConditionPropertyNames() {
		return Collections.emptySet();
	}

	@Override
	public Set<String> getDisableConditionPropertyNames() {
		return Collections.emptySet();
	}
}
