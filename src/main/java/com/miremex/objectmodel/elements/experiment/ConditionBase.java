/*
 * Stores an enabled flag and a code expression for an owner element. Expressions pass through the
 * element's input formatting when set and its output formatting when read.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.annotation.CodeField;

public class ConditionBase {
	
	private boolean enabled = true;
	@CodeField
	private String expression = "";

	private AbstractModelElement owner;
	
	/**
	 * Copies the already-formatted expression directly without formatting it again. The source
	 * condition must be non-null.
	 */
	public ConditionBase(AbstractModelElement owner, ConditionBase conditionBase) {
		this.owner = owner;
		enabled = conditionBase.enabled;
		expression = conditionBase.expression;
	}

	public ConditionBase(AbstractModelElement owner, boolean enabled, String expression) {
		this.owner = owner;
		this.enabled = enabled;
		this.expression = AbstractModelElement.formatInputCode(expression);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getExpression() {
		// With a null owner, the stored input-formatted text is returned as is.
		return owner != null ? owner.formatOutputCode(expression) : expression;
	}

	public void setExpression(String expression) {
		this.expression = AbstractModelElement.formatInputCode(expression);
	}

	@Override
	public String toString() {
		// Shows the stored form rather than getExpression's output form.
		return "[ConditionBase: " + expression + ", " + (enabled ? "enabled" : "disabled") + "]";
	}
}
