/*
 * Holds a simulation experiment's execution mode and real-time scale; the annotations place both
 * in the model time section of the properties UI. Each setter reports its change through the
 * owning experiment, using the same name as the field's @Property.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

import com.miremex.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class SimulationExperimentPresentationProperties extends ExperimentPresentationProperties {

    @Clone
    @Label(LabelsRepo.EXECUTION_MODE)
    @Widget(value = WidgetType.EXECUTION_MODE_RADIO)
    @Section(value = SectionName.MODEL_TIME_SECTION)
    @Property("Execution Mode")
    private ExecutionModeEnum executionMode = ExecutionModeEnum.realTimeScaled;

    @Clone
    @Property("Real Time Scale")
    @LeftAdjacent("Execution Mode")
    @OneElementSelection
    @Widget(value = WidgetType.REAL_TIME_SCALE_COMBO)
    @Disable(conditions = {@Condition(propertyName = "Execution Mode", values = HideDisableValue.VIRTUAL_TIME)})
    @Section(value = SectionName.MODEL_TIME_SECTION)
    private double realTimeScale = 1.0d;

    public SimulationExperimentPresentationProperties(SimulationExperiment o) {
        super(o);
    }

    public ExecutionModeEnum getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(ExecutionModeEnum executionMode) {
        ExecutionModeEnum oldExMode = this.executionMode;
        this.executionMode = executionMode;
        // Fired on the owner rather than on this object, so listeners on the experiment see the
        // change.
        owner.firePropertyChange("Execution Mode", oldExMode, this.executionMode);
    }

    public double getRealTimeScale() {
        return realTimeScale;
    }

    public void setRealTimeScale(double realTimeScale) {
        Double oldVal = this.realTimeScale;
        this.realTimeScale = realTimeScale;
        owner.firePropertyChange("Real Time Scale", oldVal, this.realTimeScale);
    }

    @Override
    public boolean acceptUIProperty(String propertyName) {
        return false;
    }
}
