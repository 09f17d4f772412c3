/*
 * Holds a test experiment's editable settings in the object model: a reference limited to
 * SimulationExperiment classes, a model-relative path, code snippets for imports, additional code
 * and before-start and before-stop actions, and launch options for memory, VM arguments and
 * command-line arguments. Annotations on each field give its property name, section, widget and
 * label, and @TopAdjacent links one field to another by that property name. Each setter saves the
 * old value, assigns the new one and then calls the inherited firePropertyChange with the same
 * property name. The four code setters first run their input through formatInputCode. In the
 * element tree this type is a leaf whose parent comes from getParent.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;

@Name(typeName = ModelElementType.TEST_EXPERIMENT)
public class TestExperiment extends AbstractModelElement {

    public TestExperiment(){
        super();
    }

    public TestExperiment(String name) {
        super(name);
    }

    /* ******************************************** General Properties Section ******************************************** */

    @Reference(referenceClasses = SimulationExperiment.class)
    @Property("Test Experiment Simulation Reference")
    private ClassReference<?> simulationReference;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.MODEL_RELATIVE_PATH)
    @Property("Test Experiment ModelRelativePath")
    private String modelRelativePath;

    /* ******************************************** Programming Section ******************************************** */

    @CodeField
    @Clone
    @Property("Import")
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.IMPORTS_SECTION)
    private String importText = "";

    @CodeField
    @Clone
    @Property("Additional Code")
    @Section(SectionName.PROGRAMMING_SECTION)
    @TopAdjacent("Import")
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
    private String additionalCode = "";

    /* ******************************************** Action section *************************************************** */

    @CodeField
    @Clone
    @Property("Test Experiment OnBeforeStart")
    @Section(SectionName.ACTION_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.ON_BEFORE_START_CODE)
    private String onBeforeStartCode = "";

    /**
     * Linked to onBeforeStartCode through its property string "Test Experiment OnBeforeStart", not
     * through the field name.
     */
    @CodeField
    @Clone
    @Property("Test Experiment OnBeforeStop")
    @Section(SectionName.ACTION_SECTION)
    @TopAdjacent("Test Experiment OnBeforeStart")
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.ON_BEFORE_STOP_CODE)
    private String onBeforeStopCode = "";

    /* ******************************************** Application Options Section ******************************************** */

    @Clone
    @Property("Maximum Available Memory")
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    private int maximumMemory = 512;

    /**
     * Linked to the memory field by its property name; commandLineArguments links in turn to "VM
     * Args", forming a chain of three adjacent options.
     */
    @Clone
    @Property("VM Args")
    @TopAdjacent("Maximum Available Memory")
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    private String vmArgs = "";

    @Clone
    @Property("Experiment Command Line Arguments")
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @TopAdjacent("VM Args")
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.COMMAND_LINE_ARGUMENTS)
    private String commandLineArguments = "";

    /* ******************************************** Abstract Element implementation ******************************************** */

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null instead of an array, so this element has no tree children and any caller
        // walking the tree must check for null before iterating.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    /* ******************************************** Getters ******************************************** */

    public ClassReference<?> getSimulationReference() {
        // Null until setSimulationReference is called, so callers must handle a missing reference.
        return simulationReference;
    }

    public String getImportText() {
        return importText;
    }

    public String getAdditionalCode() {
        return additionalCode;
    }

    public String getOnBeforeStartCode() {
        return onBeforeStartCode;
    }

    public String getCommandLineArguments() {
        return commandLineArguments;
    }

    public int getMaximumMemory() {
        return maximumMemory;
    }

    public String getVmArgs() {
        return vmArgs;
    }

    public String getOnBeforeStopCode() {
        return onBeforeStopCode;
    }

    public String getModelRelativePath() {
        return modelRelativePath;
    }

    /* ******************************************** Setters ******************************************** */

    public void setSimulationReference(ClassReference<?> simulationReference) {
        // A raw ClassReference is enough here because the old value is only handed on as an event
        // argument.
        ClassReference oldSimulationReference = this.simulationReference;
        this.simulationReference = simulationReference;
        firePropertyChange("Test Experiment Simulation Reference", oldSimulationReference, this.simulationReference);
    }

    public void setImportText(String imports) {
        String importText = this.importText;
        // The value stored and fired is what formatInputCode returns, not the raw argument, so
        // getImportText may return different text from what was passed in.
        this.importText = formatInputCode(imports);
        firePropertyChange("Import", importText, this.importText);
    }

    public void setAdditionalCode(String code) {
        String additionalCode = this.additionalCode;
        this.additionalCode = formatInputCode(code);
        firePropertyChange("Additional Code", additionalCode, this.additionalCode);
    }

    public void setOnBeforeStartCode(String code) {
        String onBeforeStartCode = this.onBeforeStartCode;
        // Formatted before the event fires, so listeners see the same text that
        // getOnBeforeStartCode returns.
        this.onBeforeStartCode = formatInputCode(code);
        firePropertyChange("Test Experiment OnBeforeStart", onBeforeStartCode, this.onBeforeStartCode);
    }

    public void setCommandLineArguments(String commandLineArguments) {
        String oldCommandLineArguments = this.commandLineArguments;
        // Stored exactly as given, with no formatting; the event's new value is the parameter,
        // which equals the field just assigned.
        this.commandLineArguments = commandLineArguments;
        firePropertyChange("Experiment Command Line Arguments", oldCommandLineArguments, commandLineArguments);
    }

    public void setMaximumMemory(int maximumMemory) {
        // The old int is boxed into an Integer so both values reach firePropertyChange as objects;
        // there is no range check, so any int, including zero or a negative, replaces the default
        // of 512.
        Integer oldMaximumMemory = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChange("Maximum Available Memory", oldMaximumMemory, this.maximumMemory);
    }

    public void setVmArgs(String vmArgs) {
        String oldVmArgs = this.vmArgs;
        // Stored as given, so a null argument replaces the empty-string default.
        this.vmArgs = vmArgs;
        firePropertyChange("VM Args", oldVmArgs, vmArgs);
    }

    public void setOnBeforeStopCode(String code) {
        String onBeforeStopCode = this.onBeforeStopCode;
        // Formatted before the event fires, so listeners see the same text that
        // getOnBeforeStopCode returns.
        this.onBeforeStopCode = formatInputCode(code);
        firePropertyChange("Test Experiment OnBeforeStop", onBeforeStopCode, this.onBeforeStopCode);
    }

    public void setModelRelativePath(String modelRelativePath) {
        String oldModelRelativePath = this.modelRelativePath;
        // The old value in the event is null on the first call, because this field has no default.
        this.modelRelativePath = modelRelativePath;
        firePropertyChange("Test Experiment ModelRelativePath", oldModelRelativePath, modelRelativePath);
    }
}
