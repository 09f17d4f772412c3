/*
 * Named predicates over a model element and the old and new value of one of its properties. Each
 * constant wraps one lambda, and getCondition returns it cast to the element type the caller asks
 * for.
 */
package com.miremex.codegen;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Objects;

public enum CodegenConditionEnum {
	/**
	 * Must never be evaluated: calling it throws IllegalStateException.
	 */
	NONE((notification, oldValue, newValue) -> {
		throw new IllegalStateException("NONE condition is for internal use only.");
	}),

	PARAM_VALUE_PARENT_IS_AOC((notification, oldValue, newValue) -> {
		return notification.getParent() instanceof ActiveObjectClass;
	}),

	STATISTICS_ITEM_TYPE_NOT_COUNT((notification, oldValue, newValue) -> {
		// True only when exactly one of old and new is count: switching to or from count gives
		// true, while count to count or a change between two other types gives false.
		return (oldValue == StatisticsTypeEnum.count) ^ (newValue == StatisticsTypeEnum.count);
	}),

	REPLICATION_CODE_CHANGED_FROM_EMPTY_OR_CONVERSELY((notification, oldValue, newValue) -> {
		// True when either side is the empty string; null is not treated as empty.
		return "".equals(newValue) || "".equals(oldValue);
	}),

	SERVICE_QUEUE_CHOICE_POLICY_NOT_MANUAL((notification, oldValue, newValue) -> {
		// True when either side is MANUAL, so a move between two non-manual policies gives false.
		return (oldValue == ServiceQueueChoicePolicyEnum.MANUAL) || (newValue == ServiceQueueChoicePolicyEnum.MANUAL);
	}),

	NOT_CUSTOM_TYPE((notification, oldValue, newValue) -> {
		// True when the new value is one of the standard type names, boxed names included;
		// oldValue is ignored.
		return ModelUtilities.getStandardTypeNamesIncludingAutoboxing(notification, true).contains(newValue);
	}),

	NEED_GENERATE_DEFAULT_VALUE((notification, oldValue, newValue) -> {
		// True only when both values are equal, empty ICodeValue objects; any other pair,
		// including two nulls, gives false.
		if (Objects.equals(oldValue, newValue) && (oldValue instanceof ICodeValue) && (newValue instanceof ICodeValue)
				&& ((ICodeValue) oldValue).isEmpty() && ((ICodeValue) newValue).isEmpty()) {
			return true;
		}
		return false;
	});

	private ICodegenCondition<? extends AbstractModelElement> condition;

	private CodegenConditionEnum(ICodegenCondition<? extends AbstractModelElement> condition) {
		this.condition = condition;
	}

	/**
	 * The type argument is picked by the caller, and the cast is not checked at runtime.
	 */
	public <T extends AbstractModelElement> ICodegenCondition<T> getCondition() {
		return (ICodegenCondition<T>) condition;
	}
}
