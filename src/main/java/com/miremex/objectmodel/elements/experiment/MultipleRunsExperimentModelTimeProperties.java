/*
 * Keeps the extra stop conditions of a multiple-runs experiment in an ordered list that starts
 * empty, and reports each add, replace and removal to the owning experiment as a property change
 * carrying the old and new condition.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;

import java.util.ArrayList;
import java.util.List;

public class MultipleRunsExperimentModelTimeProperties extends ExperimentModelTimeProperties implements IStopConditionsContainer {

	@Clone
	@Generate(generationPropertyNames = {
			"Optimization Experiment Stop Condition Added",
			"Optimization Experiment Stop Condition Remove"
	})
	private List<ConditionBase> additionalStopConditions = new ArrayList<>();

	public MultipleRunsExperimentModelTimeProperties(MultipleRunsExperiment owner) {
		super(owner);
	}

	public ConditionBase getStopCondition(int index) {
		return additionalStopConditions.get(index);
	}

	public int addStopCondition(ConditionBase condition) {
		additionalStopConditions.add((ConditionBase) condition);
		owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
		// indexOf gives the first equal element, so adding a duplicate returns the earlier
		// position: with [a], adding a again returns 0, not 1.
		return getConditionIndex(condition);
	}

	public void addStopCondition(int index, ConditionBase condition) {
		// No explicit check here; ArrayList accepts 0 through size, where size appends, and throws
		// before any event fires otherwise.
		additionalStopConditions.add(index, (ConditionBase) condition);
		owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
	}

	public void setStopCondition(int index, ConditionBase condition) {
		// With three conditions, only indexes 0 to 2 pass.
		if (index > additionalStopConditions.size() - 1 || index < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");

		Object prevValue = additionalStopConditions.get(index);
		additionalStopConditions.set(index, (ConditionBase) condition);
		owner.firePropertyChange("Optimization Experiment Stop Condition Changed", prevValue, condition);
	}

	public void removeStopCondition(int index) {
		if (index > additionalStopConditions.size() - 1 || index < 0)
			throw new IndexOutOfBoundsException("Item index out of bounds!");

		Object prevValue = additionalStopConditions.get(index);
		additionalStopConditions.remove(index);
		owner.firePropertyChange("Optimization Experiment Stop Condition Remove", prevValue, null);
	}

	private int getConditionIndex(ConditionBase condition) {
		return additionalStopConditions.indexOf(condition);
	}

	@Override
	public List<ConditionBase> getAdditionalStopConditions() {
		// The stored list itself is returned, so edits made through it fire no property events.
		return additionalStopConditions;
	}
}
