package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.experiment.ConditionBase;
import com.miremex.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.miremex.objectmodel.elements.experiment.ParamValueStore;
import com.miremex.objectmodel.elements.experiment.ReplicationProperties;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.experiment.OptimizationExperimentPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * OptimizationExperiment contains parameters set by user and other settings
 */
@NotEngineClass
@Name(typeName = ModelElementType.OPTIMIZATION_EXPERIMENT)
public class OptimizationExperiment extends MultipleRunsExperiment {

    /**
     * Each parameter value is created with this experiment as owner, with FIXED type and empty
     * code fields.
     */
    @Generate(generationPropertyNames = "Parameters")
    private ParamValueStore<OptimizationExperimentParamValue> parameterValuesStore = new ParamValueStore<OptimizationExperimentParamValue>(this) {
        protected OptimizationExperimentParamValue createParamValue(Parameter parameter) {
            return new OptimizationExperimentParamValue(OptimizationExperiment.this, parameter);
        }

        @Override
        protected OptimizationExperimentParamValue createEmptyValue(Parameter parameter) {
            return createParamValue(parameter);
        }
    };

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Objective")
    @Property("Objective Function Code")
    private String objectiveFunctionCode = "0";

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OBJECTIVE_RADIO)
    @Label(LabelsRepo.OBJECTIVE)
    @TopAdjacent("Active Object Class")
    @Property("Objective")
    private ObjectiveEnum objective = ObjectiveEnum.MINIMIZE;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.OPTIMIZATION_ENGINE)
    @Property("OPTIMIZATION_ENGINE")
    private OptimizationEngineEnum optimizationEngine = OptimizationEngineEnum.OPTQUEST;

    /**
     * Constraint and requirement lists are changed only through the methods below so that every
     * change fires its property event.
     */
    @Clone
    @Generate(generationPropertyNames = {"Optimization Experiment Constraint Added", "Optimization Experiment Constraint Remove"})
    private final List<Constraint> constraints = new ArrayList<>();

    @Clone
    @Generate(generationPropertyNames = {"Optimization Experiment Requirement Added", "Optimization Experiment Requirement Remove"})
    private final List<Requirement> requirements = new ArrayList<>();

    @ComplexProperty
    private final OptimizationModelTimeProperties modelTimeProperties = new OptimizationModelTimeProperties(this);

    @ComplexProperty
    private final OptimizationExperimentPresentationProperties presentationProperties =
            new OptimizationExperimentPresentationProperties(this);

    @ComplexProperty
    private final ReplicationProperties replicationProperties = new ReplicationProperties(this);

    public OptimizationExperiment(String name) {
        super(name);
    }

    public OptimizationExperiment() {
    }

    @Override
    public OptimizationExperimentPropertySource createPropertySource() {
        return new OptimizationExperimentPropertySource(this);
    }

    /**
     * Gets Objective Function's type: MINIMIZATION or MAXIMIZATION.
     *
     * @return Optimization objective, can be {@code ObjectiveEnum#MINIMIZE}
     *         or {@code ObjectiveEnum#MAXIMIZE}.
     */
    public ObjectiveEnum getObjective() {
        return objective;
    }

    /**
     * Sets Objective Function's type [Minimization or Maximization]
     *
     * @param objective
     *            is type of Objective Function. Objective Function can be
     *            MINIMIZATION or MAXIMIZATION problem
     */
    public void setObjective(ObjectiveEnum objective) {
        ObjectiveEnum oldValue = this.objective;
        this.objective = objective;
        firePropertyChange("Objective", oldValue, this.objective);
    }

    public OptimizationEngineEnum getOptimizationEngine() {
        return optimizationEngine;
    }

    public void setOptimizationEngine(OptimizationEngineEnum optimizationEngine) {
        OptimizationEngineEnum oldValue = this.optimizationEngine;
        this.optimizationEngine = optimizationEngine;
        firePropertyChange("OPTIMIZATION_ENGINE", oldValue, this.optimizationEngine);
    }

    /**
     * Gets target function formula
     *
     * @return objective function expression
     */
    public String getObjectiveFunctionCode() {
        // Stored code is kept in input form; getters and setters convert at the boundary.
        return formatOutputCode(objectiveFunctionCode);
    }

    /**
     * Sets target function formula
     *
     * @param objectiveFunctionCode
     *            is objective function expression
     */
    public void setObjectiveFunctionCode(String objectiveFunctionCode) {
        String oldValue = this.objectiveFunctionCode;
        this.objectiveFunctionCode = formatInputCode(objectiveFunctionCode);
        firePropertyChange("Objective Function Code", oldValue, this.objectiveFunctionCode);
    }

    public ParamValueStore<OptimizationExperimentParamValue> getParameterValuesStore() {
        return parameterValuesStore;
    }


    /**
     * Gets an unmodifiable List of objects that describe optimization constraints.
     *
     * @return a List of objects that describe optimization constraints. Size cannot be less than zero.
     */
    public List<Constraint> getConstraints() {
        // Read-only view; it reflects later changes to the list.
        return Collections.unmodifiableList(constraints);
    }

    /**
     * Gets Requirement of this optimization experiment by index.
     *
     * @param index the position of the requirement
     * @return requirement the requirement at the given position
     */
    public Requirement getRequirement(int index) {
        return requirements.get(index);
    }

    /**
     * Adds Requirement to this optimization experiment.
     *
     * @param r the requirement which will add on optimization experiment
     * @return index the index in which added the requirement
     */
    public int addRequirement(Requirement r) {
        // indexOf returns the first equal element, so if an equal requirement is already present
        // the returned index can be earlier than the new one.
        requirements.add(r);
        int index = requirements.indexOf(r);
        firePropertyChange("Optimization Experiment Requirement Added", null, r);
        return index;
    }

    /**
     * Adds Requirement to this optimization experiment.
     *
     * @param index the position in which to add the requirement
     * @param r     the requirement which will add on optimization experiment
     */
    public void addRequirement(int index, Requirement r) {
        // An index from 0 to size is allowed; the list throws otherwise.
        requirements.add(index, r);
        firePropertyChange("Optimization Experiment Requirement Added", null, r);
    }

    /**
     * Sets requirement by index
     *
     * @param index the position in which to change the requirement
     * @param r     the requirement which will change this requirement with selected item
     */
    public void setRequirement(int index, Requirement r) {
        // Only existing positions are valid (0 to size-1), unlike insertion, which also allows
        // size.
        if (index > requirements.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Requirement old = requirements.get(index);
        requirements.set(index, r);
        // Replacement fires a "Changed" event that carries both the old and new element.
        firePropertyChange("Optimization Experiment Requirement Changed", old, r);
    }

    /**
     * Removes Requirement from this optimization experiment.
     *
     * @param index the position in which to remove the requirement
     */
    public void removeRequirement(int index) {
        if (index > requirements.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Requirement old = requirements.get(index);
        requirements.remove(index);
        // Removal fires with the removed element as old value and null as new.
        firePropertyChange("Optimization Experiment Requirement Remove", old, null);
    }

    /**
     * Gets Constraint.
     *
     * @param index the 'index' asks the value to Constraint.
     * @return {@code Constraint} value if 'index' is valid else maybe IndexOutOfBoundException
     *         will be thrown.
     */
    public Constraint getConstraint(int index) {
        // Delegates bounds checking to the list.
        return constraints.get(index);
    }


    /**
     * Adds Constraint to this optimization experiment.
     *
     * @param constraint the Constraint which will add on optimization experiment
     * @return index the index in which added the constraint
     */
    public int addConstraint(Constraint constraint) {
        constraints.add(constraint);
        // As with requirements, the first equal constraint decides the returned index.
        int index = constraints.indexOf(constraint);
        firePropertyChange("Optimization Experiment Constraint Added", null, constraint);
        return index;
    }

    /**
     * Adds Constraint to this optimization experiment.
     *
     * @param index      the position in which to add the constraint
     * @param constraint the Constraint which will add on optimization experiment
     */
    public void addConstraint(int index, Constraint constraint) {
        // Index may equal size to append.
        constraints.add(index, constraint);
        firePropertyChange("Optimization Experiment Constraint Added", null, constraint);
    }

    /**
     * Sets {@code Constraint} by position in the List.
     *
     * @param index the position in the List, which points to the {@code Constraint} that is stored in it
     * @param constraint the Constraint which will change this constraints with selected item
     */
    public void setConstraint(int index, Constraint constraint) {
        // Same 0 to size-1 rule as for requirements.
        if (index > constraints.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Constraint old = constraints.get(index);
        constraints.set(index, constraint);
        firePropertyChange("Optimization Experiment Constraint Changed", old, constraint);
    }

    /**
     * Removes Constraint from optimization constraints list.
     *
     * @param index the position in constraint list.
     */
    public void removeConstraint(int index) {
        if (index > constraints.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Constraint old = constraints.get(index);
        constraints.remove(index);
        firePropertyChange("Optimization Experiment Constraint Remove", old, null);
    }

    /**
     * Gets an unmodifiable List of objects that describe optimization requirements.
     *
     * @return a List of objects that describe optimization requirements. Size cannot be less than zero.
     */
    public List<Requirement> getRequirements() {
        return Collections.unmodifiableList(requirements);
    }


    @Override
    public OptimizationModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    @Override
    public OptimizationExperimentPresentationProperties getPresentationProperties() {
        return presentationProperties;
    }

    @Override
    public ReplicationProperties getReplicationProperties() {
        return replicationProperties;
    }

    /**
     * Property names are positional, e.g. the third extra stop condition is "Stop Condition 2", so
     * removing an element renames all later ones.
     */
    public String formatPropertyNameForStopCondition(ConditionBase stopCondition) {
        int index = modelTimeProperties.getAdditionalStopConditions().indexOf(stopCondition);
        // The condition must belong to this experiment's model time properties.
        if (index < 0) throw new IllegalArgumentException("alien stopCondition");
        return "Stop Condition " + index;
    }

    /**
     * Index-based name, e.g. "Constraint 0"; lookup uses equals, not identity.
     */
    public String formatPropertyNameForConstraint(Constraint constraint) {
        int index = constraints.indexOf(constraint);
        if (index < 0) throw new IllegalArgumentException("alien constraint");
        return "Constraint " + index;
    }

    public String formatPropertyNameForRequirement(Requirement requirement) {
        int index = requirements.indexOf(requirement);
        if (index < 0) throw new IllegalArgumentException("alien requirement");
        return "Requirement " + index;
    }

    @Override
    public OptimizationExperiment clone() {
        OptimizationExperiment optimizationExperiment = (OptimizationExperiment) super.clone();
        copyParamValues(optimizationExperiment);
        CloneSupport.cloneFields(modelTimeProperties, optimizationExperiment.modelTimeProperties);
        CloneSupport.cloneFields(presentationProperties, optimizationExperiment.presentationProperties);
        CloneSupport.cloneFields(replicationProperties, optimizationExperiment.replicationProperties);
        return optimizationExperiment;
    }

    /**
     * Each value is rebuilt with the copy as owner, so its code values bind to the copy.
     */
    private void copyParamValues(OptimizationExperiment copy) {
        ParamValueStore<OptimizationExperimentParamValue> parameterValuesStore
                = this.parameterValuesStore;
        for (Parameter parameter : parameterValuesStore.getParametersAndValues().keySet()) {
            OptimizationExperimentParamValue parameterValue = parameterValuesStore.getParameterValue(parameter);
            parameterValue = new OptimizationExperimentParamValue(copy, parameterValue);
            copy.getParameterValuesStore().setParameterValue(parameter, parameterValue);
        }
    }

}
