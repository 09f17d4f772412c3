/*
 * Holds the settings for one model run: the top-level agent class, maximum memory, JVM arguments,
 * snapshot loading, nested model-time and animation properties, and the lists of run inputs and
 * outputs. Setters follow one pattern: store the new value, then fire a change event named after
 * the field's @Property, the name the editor's adjacency and disable conditions use. The inputs
 * and outputs lists form the element's children and are joined afresh on each getChildren call,
 * while the tree view treats the element as a leaf under its parent. Generated Java is held in two
 * resources, one per generation scenario; getJavaResource creates them lazily and
 * recreateJavaResources rebuilds both together.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.SelectionModeForSimultaneousEventsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.cloud.RunConfigurationPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ALObservableList;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

/**
 * As an IRCNode it can appear in run-configuration node arrays itself, and as an
 * IModelTimePropertiesProvider it exposes modelTimeProperties; its editor is the
 * RunConfigurationPropertySource built in createPropertySource.
 */
@NotEngineClass
@Name(typeName = ModelElementType.RUN_CONFIGURATION)
public class RunConfiguration extends AbstractModelElement implements IGeneratable, IAgentInstanceContext, IReadContainer,
                                                    IRCNode, IModelTimePropertiesProvider {

    /** Default name for newly created model elements. */
    public static final String NAME = "RunConfiguration";

    public static final char NAME_DELIMITER = '|';

    /** Helper property backing the link that exports the model to the cloud.*/
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.EXPORT_TO_CLOUD_LINK_WIDGET)
    @Label(LabelsRepo.EXPORT_TO_CLOUD)
    @Property("FAKE")
    private boolean fake;

    /** Specifies top-level agent class*/
    @Clone(cloneReference = false)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.AOC_COMBO)
    @Label(LabelsRepo.TOP_LEVEL_AGENT)
    @OneElementSelection
    @Generate
    @TopAdjacent("FAKE")
    @Property(value = "Active Object Class", custom = true)
    protected ActiveObjectClass activeObjectClass = null;

    /** Specifies maximum memory available for running a model */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    @TopAdjacent("Active Object Class")
    @Property("Maximum Available Memory")
    private int maximumMemory = 512;

    /** Stores simulation time-related properties. */
    @ComplexProperty
    private final ExperimentModelTimeProperties modelTimeProperties = new ExperimentModelTimeProperties(this);

    /** Stores properties related to animation. */
    @ComplexProperty
    private final RunConfigurationAnimationProperties animationProperties = new RunConfigurationAnimationProperties(this);

    /** Specifies java machine arguments. */
    @Clone
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    @TopAdjacent("Maximum Available Memory")
    @Property("VM Args")
    private String vmArgs = "";

    /**
     * Specifies method to select an event for processing in case of multiple simultaneously
     * scheduled events.
     *
     * This property is obsolete and retained for backwards compatibility only.
     */
    @Deprecated
    @Clone
    private SelectionModeForSimultaneousEventsEnum selectionModeForSimultaneousEvents = SelectionModeForSimultaneousEventsEnum.LIFO;

    /**
     * Set to true if the root should be loaded from snapshot file.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_LOAD_FROM_SNAPSHOT)
    @Label(LabelsRepo.LOAD_ROOT_FROM_SNAPSHOT)
    @TopAdjacent(customAdjacent = {@CustomAdjacent(value = "Allow Parallel Evaluations", classes = {ParamVariationExperiment.class, OptimizationExperiment.class}),
            @CustomAdjacent(value = "", classes = CompareRunsExperiment.class)})
    @Property("Load Root From Snapshot")
    private boolean loadRootFromSnapshot = false;

    /**
     * File path in which snapshot to load resides.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.SNAPSHOT_FILE_CHOOSER, verticalyCentered = true)
    @LeftAdjacent("Load Root From Snapshot")
    @Disable(conditions = {@Condition(propertyName = "Load Root From Snapshot", values = HideDisableValue.BOOLEAN_FALSE)})
    @Property("Snapshot File")
    private String snapshotFile = "";

    /**
     * List of inputs of model.
     */
    @Clone
    @Property("INPUTS_REFERENCES")
    private List<RunConfigurationInput> inputsList = new ALObservableList<>(this, "INPUTS_REFERENCES");

    /**
     * Built like inputsList, as an observable list bound to this owner under OUTPUT_REFERENCES,
     * the same name setOutputsList fires. Replacing it through the setter installs the caller's
     * list as is, whatever its type.
     */
    @Clone
    @Property("OUTPUT_REFERENCES")
    private List<RunConfigurationOutput> outputsList = new ALObservableList<>(this, "OUTPUT_REFERENCES");

    /** Generated Java file. */
    private JavaResource javaResource;
    /**
     * Resource for generation scenario 1; null until getJavaResource(1) or recreateJavaResources
     * creates it.
     */
    private JavaResource javaResourceForBuild;

    /**
     * Leaves all fields at their declared defaults, such as 512 for maximum memory, empty VM
     * arguments and snapshot loading off.
     */
    public RunConfiguration() {

    }

    /**
     * The name goes to the superclass, yet getName still reports the NAME constant.
     */
    public RunConfiguration(String name) {
        super(name);
    }

    @Override
    public @NonNull String getName() {
        // Every instance reports the fixed NAME, whatever name it was constructed with.
        return NAME;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null, not an empty array, so tree code must check for null; the inputs and
        // outputs are reachable through getChildren instead.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // Unlike Output, the tree parent here is the model parent itself, with no grouping node in
        // between.
        return getParent();
    }

    @Override
    public JavaResource getJavaResource(int generationScenario) {
        // The assertion runs only when assertions are enabled. Otherwise any value other than 0,
        // for example 2, takes the else branch and yields the scenario 1 resource.
        assert generationScenario == 1
                || generationScenario == 0;

        // Each resource is created on first request and then cached, so repeated calls return the
        // same instance until recreateJavaResources replaces it.
        if (generationScenario == 0) {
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

    public ActiveObjectClass getActiveObjectClass() {
        return activeObjectClass;
    }

    public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
        // Stores the reference as given, null included, and fires under "Active Object Class", the
        // field's @Property value.
        ActiveObjectClass oldActiveObjectClass = this.activeObjectClass;
        this.activeObjectClass = activeObjectClass;
        firePropertyChange("Active Object Class", oldActiveObjectClass, this.activeObjectClass);
    }

    /** This property is obsolete and retained for backwards compatibility only. */
    @Deprecated
    public SelectionModeForSimultaneousEventsEnum getSelectionModeForSimultaneousEvents() {
        return selectionModeForSimultaneousEvents;
    }

    /**
     * This property is obsolete and retained for backwards compatibility only.
     */
    @Deprecated
    public void setSelectionModeForSimultaneousEvents(SelectionModeForSimultaneousEventsEnum mode) {
        SelectionModeForSimultaneousEventsEnum oldSelectionModeForSimultaneousEvents = this.selectionModeForSimultaneousEvents;
        this.selectionModeForSimultaneousEvents = mode;
        firePropertyChange("Selection Mode For Simultaneous Events", oldSelectionModeForSimultaneousEvents, this.selectionModeForSimultaneousEvents);
    }

    /** Maximum memory available for running the model. */
    public int getMaximumMemory() {
        return maximumMemory;
    }

    public String getVmArgs() {
        return vmArgs;
    }

    public void setMaximumMemory(int maximumMemory) {
        // No range check is made: any int, including zero or a negative number, is stored and
        // announced.
        Integer oldMaximumMemory = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChange("Maximum Available Memory", oldMaximumMemory, this.maximumMemory);
    }

    public void setVmArgs(String vmArgs) {
        // Stored as given, so a null argument replaces the empty-string default rather than being
        // normalised.
        String oldVmArgs = this.vmArgs;
        this.vmArgs = vmArgs;
        firePropertyChange("VM Args", oldVmArgs, this.vmArgs);
    }

    @Override
    public ExperimentModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    public RunConfigurationAnimationProperties getAnimationProperties() {
        return animationProperties;
    }

    @Override
    public RunConfiguration clone() {
        // super.clone produces the copy. The model time properties are then copied field by field
        // from this instance into the clone's instance through CloneSupport.cloneFields;
        // animationProperties gets no such explicit step here.
        RunConfiguration theClone = (RunConfiguration) super.clone();
        CloneSupport.cloneFields(modelTimeProperties, theClone.modelTimeProperties);
        return theClone;
    }

    @Override
    public void recreateJavaResources() {
        // Disposes each existing resource before replacing it. Unlike getJavaResource it always
        // builds both scenarios fresh, so any caller still holding an earlier resource object
        // holds a disposed instance.
        if (javaResource != null) javaResource.dispose();
        javaResource = new JavaResource(this, 0);
        if (javaResourceForBuild != null) javaResourceForBuild.dispose();
        javaResourceForBuild = new JavaResource(this, 1);
    }

    @Override
    public IRCNode[] getRCNodes() {
        // A single-element array holding the selected agent class. When no class is selected, the
        // one element is null; the array is not empty.
        return new IRCNode[] {
                getActiveObjectClass()
        };
    }

    public List<RunConfigurationInput> getInputsList() {
        return inputsList;
    }

    public void setInputsList(List<RunConfigurationInput> inputsList) {
        List<RunConfigurationInput> oldInputsList = this.inputsList;
        // The new list replaces the field directly, so later getChildren calls join this list; the
        // old list is only passed to the event.
        this.inputsList = inputsList;
        firePropertyChange("INPUTS_REFERENCES", oldInputsList, inputsList);
    }

    public List<RunConfigurationOutput> getOutputsList() {
        return outputsList;
    }

    public void setOutputsList(List<RunConfigurationOutput> outputsList) {
        List<RunConfigurationOutput> oldOutputsList = this.outputsList;
        this.outputsList = outputsList;
        firePropertyChange("OUTPUT_REFERENCES", oldOutputsList, outputsList);
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new RunConfigurationPropertySource(this);
    }

    public boolean isLoadRootFromSnapshot() {
        return loadRootFromSnapshot;
    }

    public void setLoadRootFromSnapshot(boolean loadRootFromSnapshot) {
        // Turning this off disables the Snapshot File field through that field's @Disable
        // condition, but snapshotFile keeps its text.
        Boolean oldLoadRootFromSnapshot = this.loadRootFromSnapshot;
        this.loadRootFromSnapshot = loadRootFromSnapshot;
        firePropertyChange("Load Root From Snapshot", oldLoadRootFromSnapshot, loadRootFromSnapshot);
    }

    public String getSnapshotFile() {
        return snapshotFile;
    }

    public void setSnapshotFile(String snapshotFile) {
        String oldSnapshotFile = this.snapshotFile;
        // The path is stored as given, with no check that it exists or that snapshot loading is
        // switched on.
        this.snapshotFile = snapshotFile;
        firePropertyChange("Snapshot File", oldSnapshotFile, snapshotFile);
    }

    @Override
    public @NonNull Collection<? extends AbstractModelElement> getChildren() {
        // Each call builds a new JointCollection over the current two list fields, so a list
        // replaced through a setter shows up at once.
        return new JointCollection<>(inputsList, outputsList);
    }
}
