package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

/**
 * Base class for experiments with multiple runs
 */
public abstract class MultipleRunsExperiment extends Experiment {

    /**
     * This field has no getter or setter; it exists only to place the create UI button in the
     * General section, below "Maximum Available Memory".
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.BUTTON_CREATE_UI)
    @Label(LabelsRepo.CREATE_UI)
    @TopAdjacent(value = "Maximum Available Memory")
    @OneElementSelection
    @Property(value = "FAKE")
    private boolean fake;

    /**
     * After Each Iteration model property
     */
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.AFTER_ITERATION)
    @TopAdjacent(value = "After Simulation Run Code")
    @Property(value = "Experiment After Iteration Code")
    private String afterIterationCode = "";

    /**
     * After Experiment model property
     */
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.AFTER_EXPERIMENT)
    @TopAdjacent(value = "Experiment After Iteration Code")
    @Property(value = "After Experiment Code")
    private String afterExperimentCode = "";

    /**
     * Flag indicating whether parallel experiment evaluation is allowed.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.ALLOW_PARALLEL_EVALUATIONS)
    @Property(value = "Allow Parallel Evaluations")
    private boolean allowParallelEvaluations = true;

    public MultipleRunsExperiment() {
        super();
    }

    /**
     * Constructor
     * @param name
     */
    public MultipleRunsExperiment(String name) {
        super(name);
    }

    /**
     * @axis.propertyLabel "Experiment After Iteration Code"
     */
    public String getAfterIterationCode() {
        // Stored code is in input form; it goes through formatOutputCode on read and
        // formatInputCode on write, so the field and the getter can differ.
        return formatOutputCode(afterIterationCode);
    }

    /**
     * Sets properties After Iteration Code. See {@link #getAfterIterationCode()}.
     * @param afterIterationCode
     */
    public void setAfterIterationCode(String afterIterationCode) {
        String oldValue = this.afterIterationCode;
        this.afterIterationCode = formatInputCode(afterIterationCode);
        // The event carries the raw argument, not the formatted stored value, unlike the After
        // Experiment setter, which fires the stored value.
        firePropertyChange("Experiment After Iteration Code", oldValue, afterIterationCode);
    }

    /**
     * @axis.propertyLabel "After Experiment Code"
     */
    public String getAfterExperimentCode() {
        return formatOutputCode(afterExperimentCode);
    }

    /**
     * Sets properties After Experiment Code. See {@link #getAfterExperimentCode()}.
     * @param afterExperimentCode
     */
    public void setAfterExperimentCode(String afterExperimentCode) {
        String afterOld = this.afterExperimentCode;
        this.afterExperimentCode = formatInputCode(afterExperimentCode);
        // The new value in the event is the formatted stored string.
        firePropertyChange("After Experiment Code", afterOld, this.afterExperimentCode);
    }

    /**
     * @return the replication properties
     */
    public abstract ReplicationProperties getReplicationProperties();

    /**
     * @axis.propertyLabel "Allow Parallel Evaluations"
     * @return Flag indicating whether parallel experiment evaluation is allowed
     */
    public boolean isAllowParallelEvaluations() {
        return allowParallelEvaluations;
    }

    /**
     * Setter for Allow Parallel Evaluations property
     * @param allowParallelEvaluations Flag indicating whether parallel experiment evaluation is allowed
     */
    public void setAllowParallelEvaluations(boolean allowParallelEvaluations) {
        // The old value is boxed so it can be passed as an Object; an unchanged value fires no
        // event.
        Boolean parallelOld = this.allowParallelEvaluations;
        this.allowParallelEvaluations = allowParallelEvaluations;
        firePropertyChange("Allow Parallel Evaluations", parallelOld, allowParallelEvaluations);
    }
}
