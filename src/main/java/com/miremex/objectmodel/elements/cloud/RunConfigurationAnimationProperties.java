/*
 * Holds three animation settings of a run configuration: whether animation never stops, the
 * execution mode, and a real-time scale. Each field is annotated for the animation section of a
 * property editor. Each setter stores the new value and then fires a change event on the owning
 * element given to the constructor, not on this object. The layout annotations and the Disable
 * condition point to other fields by their property strings, so those strings must match the names
 * the setters use in their events.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.AbstractAnimationProperties;
import com.miremex.objectmodel.elements.experiment.simulation.ExecutionModeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class RunConfigurationAnimationProperties extends AbstractAnimationProperties {


    /**
     * Defaults to true. Its property string is the anchor that the TopAdjacent annotation on
     * executionMode refers to.
     */
    @Clone
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.RUN_CONFIGURATION_ANIMATION_STOP_NEVER_RADIO)
    @Label(LabelsRepo.RUN_CONFIGURATION_ANIMATION_STOP_CONDITIONS)
    @Property("Never stop animation")
    private boolean stopNever = true;

    /**
     * Starts as realTimeScaled. The Disable condition on realTimeScale reads this field through
     * its "Execution Mode" property name.
     */
    @Clone
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.EXECUTION_MODE_RADIO)
    @Label(LabelsRepo.EXECUTION_MODE)
    @TopAdjacent("Never stop animation")
    @Property("Execution Mode")
    private ExecutionModeEnum executionMode = ExecutionModeEnum.realTimeScaled;

    /**
     * Defaults to 1.0. The Disable annotation ties this field to the Execution Mode value given by
     * VIRTUAL_TIME, and LeftAdjacent places it beside that field.
     */
    @Clone
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.REAL_TIME_SCALE_COMBO)
    @LeftAdjacent("Execution Mode")
    @Disable(
            conditions = { @Condition(
                    propertyName = "Execution Mode",
                    values = HideDisableValue.VIRTUAL_TIME
            )}
    )
    @OneElementSelection
    @Property("Real Time Scale")
    private double realTimeScale = 1.0;


    /**
     * The setters below fire their events on the inherited owner field rather than on this object,
     * so listeners of the run configuration see these changes.
     */
    public RunConfigurationAnimationProperties(RunConfiguration owner) {
        super(owner);
    }

    public boolean isStopNever() {
        return stopNever;
    }

    public void setStopNever(boolean stopNever) {
        // The owner is read into a local and the old value is captured before the field is
        // overwritten, so the event carries the previous value.
        AbstractModelElement oldOwner = owner;
        Boolean oldStopNever = this.stopNever;
        this.stopNever = stopNever;
        oldOwner.firePropertyChange("Never stop animation", oldStopNever, Boolean.valueOf(stopNever));
    }

    public ExecutionModeEnum getExecutionMode() {
        return executionMode;
    }

    /**
     * The event passes the enum constants unchanged, for example realTimeScaled as old and the new
     * mode as new.
     */
    public void setExecutionMode(ExecutionModeEnum executionMode) {
        AbstractModelElement oldOwner = owner;
        ExecutionModeEnum oldExecutionMode = this.executionMode;
        this.executionMode = executionMode;
        oldOwner.firePropertyChange("Execution Mode", oldExecutionMode, executionMode);
    }

    public double getRealTimeScale() {
        return realTimeScale;
    }

    public void setRealTimeScale(double realTimeScale) {
        AbstractModelElement oldOwner = owner;
        // Both values are boxed to Double so they can travel as objects in the event. For example,
        // changing 1.0 to 2.0 fires old 1.0 and new 2.0.
        Double oldRealTimeScale = this.realTimeScale;
        this.realTimeScale = realTimeScale;
        oldOwner.firePropertyChange("Real Time Scale", oldRealTimeScale, Double.valueOf(realTimeScale));
    }
}
