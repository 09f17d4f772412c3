/*
 * Decides whether every element of a selection passes a list of boolean conditions, and gathers
 * the property names those conditions depend on. ALWAYS and NEVER each hold a single condition
 * with no dependencies that yields true or false for any element.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverrideInfo<T extends AbstractModelElement> {
	private List<AMEDependableFunction<T, Boolean>> conditions;

	public static final OverrideInfo<?> ALWAYS;

	public static final OverrideInfo<?> NEVER;

	static {
		List<AMEDependableFunction<AbstractModelElement, Boolean>> list = new ArrayList<>(1);
		list.add(new AMEDependableFunction<>(Collections.emptyList(), s -> true));
		ALWAYS = new OverrideInfo<>(list);

		List<AMEDependableFunction<AbstractModelElement, Boolean>> list1 = new ArrayList<>(1);
		list1.add(new AMEDependableFunction<>(Collections.emptyList(), s -> false));
		NEVER = new OverrideInfo<>(list1);
	}

	public OverrideInfo(List<AMEDependableFunction<T, Boolean>> conditions) {
		this.conditions = conditions;
	}

	public List<AMEDependableFunction<T, Boolean>> getConditions() {
		return conditions;
	}

	/**
	 * Names are concatenated in condition order without removing duplicates, so a name used by two
	 * conditions appears twice.
	 */
	@SuppressWarnings("null")
	public List<String> getDependentPropertyNames() {
		List<String> list = new ArrayList<>();
		for (AMEDependableFunction<T, Boolean> ameFunction : conditions) {
			list.addAll(ameFunction.getDependentPropertyNames());
		}
		return list;
	}

	/**
	 * Starts true and ANDs each condition over each element, returning false at the first failure;
	 * an empty selection or empty condition list yields true.
	 */
	public boolean isOverridable(AMESelection<T> selection) {
		boolean result = true;

		for (T e : selection.toList()) {
			for (AMEDependableFunction<T, Boolean> func : conditions) {
				result &= func.getFunction().apply(e);
				if (!result) {
					return result;
				}
			}
		}

		return result;
	}
}
