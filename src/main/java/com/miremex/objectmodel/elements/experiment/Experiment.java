/*
 * Defines the abstract base for experiment elements in the object model: it holds the run settings
 * (top-level agent class, memory, VM and command-line arguments), four user code hooks, the
 * randomness settings and an optional snapshot to load the root from. Each setter stores the new
 * value and then calls firePropertyChange with a name string that equals the field's @Property
 * value. The annotated fields are laid out by those same strings, so a rename must change the
 * @Property, every adjacency reference and the fire call together. clone() and getTreeChildren()
 * work over the inherited element lists and tree groups, while getJavaResource() lazily caches one
 * JavaResource for each of its two kinds.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.graphical.markup.IMarkupElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.experiment.AbstractExperimentPropertySource;
import com.miremex.util.CloneSupport;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The deprecation suppression covers the deprecated simultaneous-event field and its accessors,
 * which stay in the class and still fire change events.
 */
@SuppressWarnings("deprecation")
public abstract class Experiment extends AbstractContainerElement
        implements IAgentInstanceContext, IExperiment, IExperimentWithRandomness, IExperimentWithRoot,
        IModelTimePropertiesProvider {

    public Experiment() {
        super();
    }

    public Experiment(String name) {
        super(name);
    }

    /**
     * This and getCommandLineArguments return the stored text unchanged, unlike the code hooks,
     * which pass through formatOutputCode.
     */
    @Override
    public String getVmArgs() {
        return vmArgs;
    }

    public void setVmArgs(String vmArgs) {
        String oldVmArgs = this.vmArgs;
        this.vmArgs = vmArgs;
        firePropertyChange("VM Args", oldVmArgs, this.vmArgs);
    }

    /**
     * Code hooks are stored in the form formatInputCode produces and converted back by
     * formatOutputCode on read, so callers always work with the output form.
     */
    public String getInitialSetupCode() {
        return formatOutputCode(initialSetupCode);
    }

    /**
     * The old value sent with the event is the stored, input-formatted text, while the new value
     * is the argument exactly as the caller passed it.
     */
    public void setInitialSetupCode(String initialSetupCode) {
        String oldInitialSetupCode = this.initialSetupCode;
        this.initialSetupCode = formatInputCode(initialSetupCode);
        firePropertyChange("Initial Setup Code", oldInitialSetupCode, initialSetupCode);
    }

    public String getBeforeEachExperimentRunCode() {
        return formatOutputCode(beforeEachExperimentRunCode);
    }

    public void setBeforeEachExperimentRunCode(String beforeEachExperimentRunCode) {
        String oldBeforeEachExperimentRunCode = this.beforeEachExperimentRunCode;
        this.beforeEachExperimentRunCode = formatInputCode(beforeEachExperimentRunCode);
        firePropertyChange("Before Each Experiment Run Code", oldBeforeEachExperimentRunCode, beforeEachExperimentRunCode);
    }

    public String getBeforeSimulationRunCode() {
        return formatOutputCode(beforeSimulationRunCode);
    }

    public void setBeforeSimulationRunCode(String beforeSimulationRunCode) {
        String oldBeforeSimulationRunCode = this.beforeSimulationRunCode;
        this.beforeSimulationRunCode = formatInputCode(beforeSimulationRunCode);
        firePropertyChange("Before Simulation Run code", oldBeforeSimulationRunCode, this.beforeSimulationRunCode);
    }

    public String getAfterSimulationRunCode() {
        return formatOutputCode(afterSimulationRunCode);
    }

    public void setAfterSimulationRunCode(String afterSimulationRunCode) {
        String oldAfterSimulationRunCode = this.afterSimulationRunCode;
        this.afterSimulationRunCode = formatInputCode(afterSimulationRunCode);
        firePropertyChange("After Simulation Run Code", oldAfterSimulationRunCode, this.afterSimulationRunCode);
    }

    @Override
    public String getCommandLineArguments() {
        return commandLineArguments;
    }

    public void setCommandLineArguments(String commandLineArguments) {
        String oldCommandLineArguments = this.commandLineArguments;
        this.commandLineArguments = commandLineArguments;
        firePropertyChange("Experiment Command Line Arguments", oldCommandLineArguments, this.commandLineArguments);
    }

    @Override
    public int getMaximumMemory() {
        return maximumMemory;
    }

    /**
     * The old int is boxed into an Integer, and the new one is autoboxed, because the event
     * carries objects.
     */
    public void setMaximumMemory(int maximumMemory) {
        Integer oldMaximumMemory = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChange("Maximum Available Memory", oldMaximumMemory, this.maximumMemory);
    }


    @Override
    public ActiveObjectClass getActiveObjectClass() {
        return activeObjectClass;
    }

    /**
     * Passing null clears the top-level agent class; the field also starts as null, so readers
     * must handle a missing class.
     */
    @Override
    public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
        ActiveObjectClass oldActiveObjectClass = this.activeObjectClass;
        this.activeObjectClass = activeObjectClass;
        firePropertyChange("Active Object Class", oldActiveObjectClass, this.activeObjectClass);
    }

    @Override
    public RandomNumberGenerationType getRandomNumberGenerationType() {
        return randomNumberGenerationType;
    }

    @Override
    public void setRandomNumberGenerationType(RandomNumberGenerationType randomNumberGenerationType) {
        RandomNumberGenerationType oldRandomNumberGenerationType = this.randomNumberGenerationType;
        this.randomNumberGenerationType = randomNumberGenerationType;
        firePropertyChange("Random Number Generation Type", oldRandomNumberGenerationType, this.randomNumberGenerationType);
    }

    @Override
    public String getCustomGeneratorCode() {
        return formatOutputCode(customGeneratorCode);
    }

    /**
     * This follows the same stored-form rule as the other code hooks, and the event again carries
     * the raw argument as its new value.
     */
    @Override
    public void setCustomGeneratorCode(String customGeneratorCode) {
        String oldCustomGeneratorCode = this.customGeneratorCode;
        this.customGeneratorCode = formatInputCode(customGeneratorCode);
        firePropertyChange("Custom Generator Code", oldCustomGeneratorCode, customGeneratorCode);
    }

    @Override
    public long getSeedValue() {
        return seedValue;
    }

    /**
     * The seed is kept even when the generation type does not use it; the annotations only disable
     * its editor in that case.
     */
    @Override
    public void setSeedValue(long seedValue) {
        Long oldSeedValue = this.seedValue;
        this.seedValue = seedValue;
        firePropertyChange("Seed Value", oldSeedValue, this.seedValue);
    }

    /**
     * Builds the visible children afresh on each call, taking the groups in a fixed order and
     * leaving out any group whose hasTreeChildren() is false. For example, if only the functions
     * and schedules groups hold elements, the result is [functionsGroup, schedulesGroup]. If every
     * group is empty, the result is an empty array, never null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        List<ITreeNode> children = new LinkedList<>();
        if (presentationGroup.hasTreeChildren()) {
            children.add(presentationGroup);
        }
        if (plainVariableGroup.hasTreeChildren()) {
            children.add(plainVariableGroup);
        }
        if (analysisDataGroup.hasTreeChildren()) {
            children.add(analysisDataGroup);
        }
        if (functionsGroup.hasTreeChildren()) {
            children.add(functionsGroup);
        }
        if (collectionGroup.hasTreeChildren()) {
            children.add(collectionGroup);
        }
        if (schedulesGroup.hasTreeChildren()) {
            children.add(schedulesGroup);
        }
        if (customDistributionsGroup.hasTreeChildren()) {
            children.add(customDistributionsGroup);
        }
        if (connectivityGroup.hasTreeChildren()) {
            children.add(connectivityGroup);
        }
        if (viewAreasGroup.hasTreeChildren()) {
            children.add(viewAreasGroup);
        }
        // Sizing the array to the list makes toArray fill and return that same array.
        return children.toArray(new ITreeNode[children.size()]);
    }

    /**
     * The tree parent is the model parent, so tree navigation and model ownership agree.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    /**
     * Creates each kind on first request and returns the same instance after that, so callers
     * share one resource per kind. Kind 0 goes to javaResource and kind 1 to javaResourceForBuild.
     */
    @Override
    public JavaResource getJavaResource(int jrType) {
        // This check runs only when assertions are enabled; without them, any value other than 0
        // takes the second branch and gets the kind-1 resource.
        assert jrType == 1 || jrType == 0;
        if (jrType == 0) {
            if (javaResource == null) {
                javaResource = new JavaResource(this, 0);
            }
            return javaResource;
        } else {
            if (javaResourceForBuild == null) {
                javaResourceForBuild = new JavaResource(this, 1);
            }
            return javaResourceForBuild;
        }
    }

    /**
     * Each concrete experiment supplies its own presentation settings.
     */
    public abstract ExperimentPresentationProperties getPresentationProperties();

    //<editor-fold desc="Fields">

    @Clone(cloneReference = false)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.AOC_COMBO)
    @Label(LabelsRepo.TOP_LEVEL_AGENT)
    @OneElementSelection
    @Generate
    @Property(value = "Active Object Class", custom = true)
    protected ActiveObjectClass activeObjectClass = null;

    /**
     * The custom adjacency places this field next to a different property for
     * OptimizationExperiment, keyed by the class list in the annotation.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    @TopAdjacent(value = "Active Object Class", customAdjacent = @CustomAdjacent(value = "Optimization Experiment Automatic Stop", classes = OptimizationExperiment.class))
    @Property("Maximum Available Memory")
    private int maximumMemory = 512;

    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    @TopAdjacent("Additional Code")
    @Property("VM Args")
    private String vmArgs = "";

    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.COMMAND_LINE_ARGUMENTS)
    @TopAdjacent("VM Args")
    @Property("Experiment Command Line Arguments")
    private String commandLineArguments = "";

    @Clone
    @CodeField(CodeKind.STATEMENTS)
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.INITIAL_EXPERIMENT_SETUP)
    @Property("Initial Setup Code")
    private String initialSetupCode = "";

    @Clone
    @CodeField(CodeKind.STATEMENTS)
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.BEFORE_EACH_EXPERIMNET_RUN)
    @TopAdjacent("Initial Setup Code")
    @Property("Before Each Experiment Run Code")
    private String beforeEachExperimentRunCode = "";

    @Clone
    @CodeField(CodeKind.STATEMENTS)
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.BEFORE_SIMULATION_RUN)
    @TopAdjacent("Before Each Experiment Run Code")
    @Property("Before Simulation Run code")
    private String beforeSimulationRunCode = "";

    /**
     * The reference "Before Simulation Run code" keeps the lowercase c of that property's name,
     * and it matches only because the spelling is the same.
     */
    @Clone
    @CodeField(CodeKind.STATEMENTS)
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @Label(LabelsRepo.AFTER_SIMULATION_RUN)
    @TopAdjacent("Before Simulation Run code")
    @Property("After Simulation Run Code")
    private String afterSimulationRunCode = "";


    @Clone
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_RADIO)
    @Label(LabelsRepo.RANDOM_NUMBER_GENERATION)
    @Generate
    @Property("Random Number Generation Type")
    private RandomNumberGenerationType randomNumberGenerationType = RandomNumberGenerationType.fixedSeed;

    /**
     * This editor is disabled when the generation type matches RANDOM_SEED or FIXED_SEED, so it
     * can be edited for the remaining choice.
     */
    @Clone
    @CodeField
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_EXPERIMENT_CUSTOM_GENERATOR)
    @LeftAdjacent("Random Number Generation Type")
    @Disable(
            conditions = @Condition(propertyName = "Random Number Generation Type",
                    values = {HideDisableValue.RANDOM_SEED, HideDisableValue.FIXED_SEED})
    )
    @Property("Custom Generator Code")
    private String customGeneratorCode = "new Random()";

    /**
     * This editor is disabled for RANDOM_SEED and CUSTOM_GENERATOR, so with the default fixedSeed
     * type it starts enabled with the value 1.
     */
    @Clone
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.SEED_VALUE_TEXT_EDITOR)
    @Label(LabelsRepo.SEED_VALUE)
    @LeftAdjacent("Custom Generator Code")
    @Disable(
            conditions = @Condition(propertyName = "Random Number Generation Type",
                    values = {HideDisableValue.RANDOM_SEED, HideDisableValue.CUSTOM_GENERATOR})
    )
    @Property("Seed Value")
    private long seedValue = 1L;

    @Deprecated
    private SelectionModeForSimultaneousEventsEnum selectionModeForSimultaneousEvents = SelectionModeForSimultaneousEventsEnum.LIFO;

    /**
     * For CompareRunsExperiment the custom adjacency names an empty property, while the
     * parameter-variation and optimization experiments place it next to "Allow Parallel
     * Evaluations".
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_LOAD_FROM_SNAPSHOT)
    @Label(LabelsRepo.LOAD_ROOT_FROM_SNAPSHOT)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Allow Parallel Evaluations", classes = {ParamVariationExperiment.class, OptimizationExperiment.class}),
            @CustomAdjacent(value = "", classes = CompareRunsExperiment.class)
    })
    @Property("Load Root From Snapshot")
    private boolean loadRootFromSnapshot = false;

    /**
     * The file chooser is disabled while "Load Root From Snapshot" is false, and the reference may
     * stay null until a resource is picked.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.SNAPSHOT_FILE_CHOOSER, verticalyCentered = true)
    @LeftAdjacent("Load Root From Snapshot")
    @Disable(conditions = @Condition(propertyName = "Load Root From Snapshot",
            values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Snapshot File")
    @Reference(referenceClasses = Resource.class)
    private ResourceReference snapshotFileReference;

    //</editor-fold>

    public boolean isLoadRootFromSnapshot() {
        return loadRootFromSnapshot;
    }

    public void setLoadRootFromSnapshot(boolean loadRootFromSnapshot) {
        Boolean oldLoadRootFromSnapshot = this.loadRootFromSnapshot;
        this.loadRootFromSnapshot = loadRootFromSnapshot;
        firePropertyChange("Load Root From Snapshot", oldLoadRootFromSnapshot, this.loadRootFromSnapshot);
    }

    /**
     * Gives an empty string rather than null when there is no usable snapshot resource, so callers
     * can use the result directly as text.
     */
    public String getSnapshotFileName() {
        Resource r = getSnapshotResource();
        return r == null ? "" : r.getFileName();
    }

    public Resource getSnapshotResource() {
        if (this.snapshotFileReference != null && this.snapshotFileReference.isResolved()) {
            return (Resource) this.snapshotFileReference.getElement();
        }
        return null;
    }

    public ResourceReference getSnapshotFileReference() {
        return snapshotFileReference;
    }

    public void setSnapshotFileReference(ResourceReference snapshotFileReference) {
        ResourceReference oldSnapshotFileReference = this.snapshotFileReference;
        this.snapshotFileReference = snapshotFileReference;
        firePropertyChange("Snapshot File", oldSnapshotFileReference, this.snapshotFileReference);
    }

    /**
     * First copies the element through the superclass, then clones each inherited element list
     * into the copy. All lists share one map from original to clone, so relations between elements
     * in different lists can be re-pointed at clones once every list is done.
     */
    @Override
    public Experiment clone() {
        Experiment clone = (Experiment) super.clone();
        // This map is filled across all lists, so it must outlive the loop and be handed to
        // restoreClonesRelations afterwards.
        HashMap<AbstractModelElement, AbstractModelElement> cloneMap = new HashMap<>();

        // Every list named here is cloned in one pass; an element list left out of this array
        // would not be cloned by this method.
        Collection<?>[] toClone = new Collection<?>[]{analysisDataElements, collectionVariables, schedules,
                functions, plainVariables, animationLayerElements, viewAreas, tableFunctions, excelFiles,
                updates, inserts, textFiles, queries, tables, databases, customDistributions};
        for (Collection c : toClone) {
            CloneSupport.cloneList(clone, c, cloneMap);
        }

        // This must run after every cloneList call, because a relation can only be restored once
        // its target's clone is in the map.
        CloneSupport.restoreClonesRelations(cloneMap);
        return clone;
    }

    @Deprecated
    public SelectionModeForSimultaneousEventsEnum getSelectionModeForSimultaneousEvents() {
        return selectionModeForSimultaneousEvents;
    }

    /**
     * Kept only for compatibility; the event name matches no annotated property in this class.
     */
    @Deprecated
    public void setSelectionModeForSimultaneousEvents(SelectionModeForSimultaneousEventsEnum selectionModeForSimultaneousEvents) {
        SelectionModeForSimultaneousEventsEnum oldSelectionModeForSimultaneousEvents = this.selectionModeForSimultaneousEvents;
        this.selectionModeForSimultaneousEvents = selectionModeForSimultaneousEvents;
        firePropertyChange("Selection Mode For Simultaneous Events", oldSelectionModeForSimultaneousEvents, this.selectionModeForSimultaneousEvents);
    }

    /**
     * Rejects markup elements, pure 3D elements and elements that ModelUtilities.checkGisElement
     * flags, and leaves every other element to the container's own rule.
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        if (element instanceof IMarkupElement || ModelUtilities.isPure3DElement(element)) {
            return false;
        } else if (ModelUtilities.checkGisElement(element, false)) {
            return false;
        } else {
            return super.acceptAsChild(element);
        }
    }

    /**
     * Each call returns a new experiment property source bound to this element.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new AbstractExperimentPropertySource<Experiment>(this);
    }
}
