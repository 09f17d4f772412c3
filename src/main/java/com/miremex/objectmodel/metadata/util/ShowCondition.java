/*
 * Decides whether a property is visible, enabled and shown for a selection of model elements, by
 * running two lists of StateCondition checks over each selected element. Each StateCondition
 * either applies a RuleEnum rule or tests that a named property holds none of a set of values, and
 * it returns true when the element passes. The constructor also collects the property names that
 * the hide and disable conditions read, so callers can tell which property changes affect
 * visibility or enablement. These name sets are computed once and do not follow later changes to
 * the lists.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.internal.util.PlatformHelper;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;
import com.miremex.util.ErrorHandlingUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ShowCondition<T extends AbstractModelElement> implements IShowCondition<T> {
	/**
	 * A true state from each of these conditions means visible, not hidden.
	 */
	private final List<StateCondition<T>> hideConditions;
	private final List<StateCondition<T>> disableConditions;
	private final Set<String> dependentPropertyNames;
	private final Set<String> hideConditionPropertyNames;
	private final Set<String> disableConditionPropertyNames;
	public ShowCondition(List<StateCondition<T>> hideConditions, List<StateCondition<T>> disableConditions, Set<String> dependentPropertyNames) {
		this.hideConditions = hideConditions;
		// A condition built from a rule alone has a null property name, so it maps to null here.
		hideConditionPropertyNames = hideConditions.stream().map(StateCondition::getPropertyName)
			.collect(Collectors.toSet());
		this.disableConditions = disableConditions;
		disableConditionPropertyNames = disableConditions.stream().map(StateCondition::getPropertyName)
			.collect(Collectors.toSet());
		this.dependentPropertyNames = dependentPropertyNames;
	}

	@Override
	public boolean isVisible(AMESelection<T> selection) {
		// True only if every element passes every hide condition. Because allMatch is used, an
		// empty selection or an empty condition list gives true.
		return selection.elementStream().allMatch(element -> hideConditions.stream().allMatch(condition -> condition.getState(element)));
	}

	@Override
	public boolean isEnabled(AMESelection<T> selection) {
		return selection.elementStream().allMatch(element -> disableConditions.stream().allMatch(condition -> condition.getState(element)));
	}

	@Override
	public boolean isShowed(AMESelection<T> selection) {
		// isEnabled runs only when isVisible is true, because && short-circuits.
		if (isVisible(selection) && isEnabled(selection)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the list passed to the constructor itself, so edits to it change later checks but
	 * not the cached property-name sets.
	 */
	public List<StateCondition<T>> getHideConditions() {
		return hideConditions;
	}

	public List<StateCondition<T>> getDisableConditions() {
		return disableConditions;
	}

	@Override
	public Set<String> getDependentPropertyNames() {
		return dependentPropertyNames;
	}
	@Override
	public Set<String> getHideConditionPropertyNames()
	{
		return hideConditionPropertyNames;
	}
	@Override
	public Set<String> getDisableConditionPropertyNames()
	{
		return disableConditionPropertyNames;
	}

	public static class StateCondition<T extends AbstractModelElement>
	{
		private String propertyName;
		private Object[] values;
		private RuleEnum rule;
		public StateCondition(String propertyName, Object[] values)
		{
			this.propertyName = propertyName;
			this.values = values;
		}
		public StateCondition(RuleEnum rule)
		{
			this.rule = rule;
		}
		/**
		 * With both a name and a rule, the rule decides the state. The name then appears only in
		 * the error log and in the property-name sets.
		 */
		public StateCondition(String propertyName, RuleEnum rule) {
			this.propertyName = propertyName;
			this.rule = rule;
		}

		public String getPropertyName()
		{
			return propertyName;
		}

		public boolean getState(T element)
		{
			// When a rule is present, it takes precedence over the value list.
			if(rule != null) {
				try {
					// If the rule returns null, unboxing it throws inside the try, so it is
					// handled like any other failure from the rule.
					return (Boolean) rule.getRule().apply(element);
				} catch (Throwable e) {
					String s = String.format(
							"-------------------------------------------------------------------------%n" +
							"-------------------------------------------------------------------------%n" +
							"-------------------------------------------------------------------------%n" +
							"-------------------------------------------------------------------------%n" +
							"-------------------------------------------------------------------------%n" +
							"-------------------------------------------------------------------------%n" +
							"Error processing rule %s for element %s, property %s",
							rule,
							element,
							propertyName
					);
					ErrorHandlingUtils.log(s, e);
					ErrorHandlingUtils.log(s);
					// Otherwise the failure is logged and the condition counts as false, which
					// hides or disables the property.
					if (PlatformHelper.isStarterJarMissing())
						throw new RuntimeException("Probably, eclipse code hot replace failed. Try restarting MireMex.", e);
					return false;
				}
			}
			// Without a rule the condition holds when the property has none of the listed values
			Object propertyValue = element.getPropertyValue(propertyName);
			// Objects.equals also matches nulls. For example, with values {null, 0}, a property
			// value of null or 0 gives false, and a value of 5 gives true.
			return Stream.of(values).noneMatch(o1 -> Objects.equals(o1, propertyValue));
		}
	}
}
