/*
 * Defines a simulation experiment that owns two groups of settings, model time and presentation,
 * and exposes a flag for bypassing the initial screen. Both groups are created with this
 * experiment as their owner. Their setters and this class's own setter report changes through
 * firePropertyChange. Cloning copies the superclass state and then copies each group's fields into
 * the clone's groups.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.ParameterizedExperiment;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.SIMULATION_EXPERIMENT)
public class SimulationExperiment extends ParameterizedExperiment {

    @Clone
    @Label(LabelsRepo.BYPASS_INITIAL_SCREEN_PROP)
    @Widget(value = WidgetType.CHECKBOX)
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("Maximum Available Memory")
    @Property("Bypass Initial Simulation Screen")
    private boolean bypassInitialScreen = true;

    /**
     * Final and created with this experiment as owner, so clone cannot replace it and copies its
     * contents instead.
     */
    @ComplexProperty
    private final ExperimentModelTimeProperties modelTimeProperties = new ExperimentModelTimeProperties(this);

    @ComplexProperty
    private final SimulationExperimentPresentationProperties presentationProperties = new SimulationExperimentPresentationProperties(this);

    public SimulationExperiment() {
        // Creates an experiment with an empty name.
        this("");
    }

    public SimulationExperiment(String name) {
        super(name);
    }

    @Override
    public SimulationExperimentPresentationProperties getPresentationProperties() {
        return presentationProperties;
    }

    /**
     * Called from generated code.
     * @return true if real time mode selected, false otherwise
     */
    @CodeGenMethod
    public boolean isRealTimeMode() {
        // Any mode other than virtualTime counts as real time; a null execution mode throws
        // NullPointerException here.
        return !presentationProperties.getExecutionMode().equals(ExecutionModeEnum.virtualTime);
    }

    @Override
    public ExperimentModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    public boolean isBypassInitialScreen() {
        return bypassInitialScreen;
    }

    public void setBypassInitialScreen(boolean bypassInitialScreen) {
        // Boxes the old value so that it can be passed to firePropertyChange together with the new
        // one.
        Boolean oldVal = this.bypassInitialScreen;
        this.bypassInitialScreen = bypassInitialScreen;
        firePropertyChange("Bypass Initial Simulation Screen", oldVal, this.bypassInitialScreen);
    }

    @Override
    public SimulationExperiment clone() {
        // After the superclass clone, the field values of each properties group are copied into
        // the clone's group of the same kind.
        SimulationExperiment exp = (SimulationExperiment) super.clone();
        CloneSupport.cloneFields(modelTimeProperties, exp.modelTimeProperties);
        CloneSupport.cloneFields(presentationProperties, exp.presentationProperties);
        return exp;
    }
}
