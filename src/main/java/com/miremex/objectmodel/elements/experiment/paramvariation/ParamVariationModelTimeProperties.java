/*
 * Holds the ordered extra stop conditions of a parameter-variation experiment and reports each
 * change through the owner experiment's firePropertyChange. The list handling matches
 * OptimizationModelTimeProperties line for line, including the same event names, and
 * ParamVariationExperiment reads the live list to name conditions by position.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.experiment.ConditionBase;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IStopConditionsContainer;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;

import java.util.ArrayList;
import java.util.List;

public class ParamVariationModelTimeProperties extends ExperimentModelTimeProperties implements IStopConditionsContainer {

    /**
     * The list is returned live by getAdditionalStopConditions, so edits made directly on it fire
     * no events.
     */
    @Clone
    @Generate(generationPropertyNames = {"Optimization Experiment Stop Condition Added", "Optimization Experiment Stop Condition Remove"})
    private List<ConditionBase> additionalStopConditions = new ArrayList<>();

    ParamVariationModelTimeProperties(ParamVariationExperiment experiment) {
        super(experiment);
    }

    @Override
    public ConditionBase getStopCondition(int index) {
        return additionalStopConditions.get(index);
    }

    @Override
    public int addStopCondition(ConditionBase condition) {
        additionalStopConditions.add(condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
        // Returns the first index of an equal element, which is the new slot only if no equal
        // condition was already present.
        return getConditionIndex(condition);
    }

    @Override
    public void addStopCondition(int index, ConditionBase condition) {
        additionalStopConditions.add(index, condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
    }

    @Override
    public void setStopCondition(int index, ConditionBase condition) {
        // Accepts 0 to size - 1; for an empty list size - 1 is -1, so every index throws.
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        ConditionBase oldItem = additionalStopConditions.get(index);
        additionalStopConditions.set(index, condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Changed", oldItem, condition);
    }

    @Override
    public void removeStopCondition(int index) {
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // Read before removal so the event can report the removed condition as the old value;
        // later conditions shift down by one.
        ConditionBase oldItem = additionalStopConditions.get(index);
        additionalStopConditions.remove(index);
        owner.firePropertyChange("Optimization Experiment Stop Condition Remove", oldItem, null);
    }

    private int getConditionIndex(ConditionBase condition) {
        return additionalStopConditions.indexOf(condition);
    }

    @Override
    public List<ConditionBase> getAdditionalStopConditions() {
        return additionalStopConditions;
    }
}
