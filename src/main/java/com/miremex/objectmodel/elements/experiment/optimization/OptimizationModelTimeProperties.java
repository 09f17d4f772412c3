/*
 * Holds the model-time settings of an optimization experiment: an iteration limit with its on/off
 * flag, an automatic-stop flag, and an ordered list of extra stop conditions. Every mutator first
 * changes the field and then reports the change through the owner's firePropertyChange with old
 * and new values, so listeners on the owner see settings edited here. The list is indexed by
 * position, and add, set and remove each fire an event named for the operation;
 * getAdditionalStopConditions hands out the live list.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.experiment.ConditionBase;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IStopConditionsContainer;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.ArrayList;
import java.util.List;

public class OptimizationModelTimeProperties extends ExperimentModelTimeProperties implements IStopConditionsContainer {
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.NUMBER_OF_ITERATIONS)
    @TopAdjacent("Objective Function Code")
    @Property("Optimization Experiment Stop After Iteration Count")
    private boolean stopAfterIterationCount = true;
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @LeftAdjacent("Optimization Experiment Stop After Iteration Count")
    @Property("Optimization Experiment Iteration Count")
    private int iterationCount = 500;
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.AUTOMATIC_STOP)
    @TopAdjacent("Optimization Experiment Stop After Iteration Count")
    @Property("Optimization Experiment Automatic Stop")
    private boolean automaticStop = false;

    @Clone
    @Generate(generationPropertyNames = {"Optimization Experiment Stop Condition Added", "Optimization Experiment Stop Condition Remove"})
    private List<ConditionBase> additionalStopConditions = new ArrayList<>();

    OptimizationModelTimeProperties(OptimizationExperiment experiment) {
        super(experiment);
    }

    public boolean isAutomaticStop() {
        return automaticStop;
    }

    public void setAutomaticStop(boolean automaticStop) {
        boolean oldValue = this.automaticStop;
        this.automaticStop = automaticStop;
        // Fires after the field is written, so a listener reading the getter already sees the new
        // value.
        owner.firePropertyChange("Optimization Experiment Automatic Stop",
          oldValue, this.automaticStop);
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        int oldValue = this.iterationCount;
        this.iterationCount = iterationCount;
        owner.firePropertyChange("Optimization Experiment Iteration Count",
          oldValue, this.iterationCount);
    }

    public boolean isStopAfterIterationCount() {
        return stopAfterIterationCount;
    }

    public void setStopAfterIterationCount(boolean stopAfterIterationCount) {
        boolean oldValue = this.stopAfterIterationCount;
        this.stopAfterIterationCount = stopAfterIterationCount;
        owner.firePropertyChange("Optimization Experiment Stop After Iteration Count",
          oldValue, this.stopAfterIterationCount);
    }

    @Override
    public ConditionBase getStopCondition(int index) {
        // No explicit bounds check here; List.get itself throws IndexOutOfBoundsException for a
        // bad index.
        return additionalStopConditions.get(index);
    }

    @Override
    public int addStopCondition(ConditionBase condition) {
        additionalStopConditions.add(condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
        // indexOf finds the first equal element, so if an equal condition was already present the
        // result is that earlier index rather than the new last slot; a fresh condition appended
        // to a list of 3 gives 3.
        return getConditionIndex(condition);
    }

    @Override
    public void addStopCondition(int index, ConditionBase condition) {
        additionalStopConditions.add(index, condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Added", null, condition);
    }

    @Override
    public void setStopCondition(int index, ConditionBase condition) {
        // Valid indexes run from 0 to size - 1: with size 3, index 3 fails 3 > 2 and -1 fails the
        // second test, and an empty list rejects every index because size - 1 is -1.
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // The old element is read before it is replaced so the event can carry it as the old
        // value.
        ConditionBase oldItem = additionalStopConditions.get(index);
        additionalStopConditions.set(index, condition);
        owner.firePropertyChange("Optimization Experiment Stop Condition Changed", oldItem, condition);
    }

    @Override
    public void removeStopCondition(int index) {
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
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
