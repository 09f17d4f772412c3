/*
 * Holds the editable settings of an RL experiment element: the top-level agent class, randomness
 * options, the observation, action and configuration data tables with their code, a stop
 * condition, imports, additional class code and a memory limit. Each setter stores the new value,
 * then calls firePropertyChange with the same string used in that field's @Property annotation, so
 * the property source built by createPropertySource and other listeners see the change under that
 * name. Code-valued fields go through formatInputCode when set and formatOutputCode when read, so
 * stored and returned text can differ. Two JavaResource objects, one for handler 0 and one for
 * handler 1, are created lazily and replaced together by recreateJavaResources. TopAdjacent and
 * LeftAdjacent refer to neighbouring properties by their @Property strings, so renaming a property
 * means updating those references and the matching firePropertyChange names.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.experiment.AbstractExperimentWithRootPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;

import java.util.Collections;
import java.util.List;

@NotEngineClass
@Name(typeName = ModelElementType.RL_EXPERIMENT)
public class RLExperiment extends AbstractModelElement
    implements IGeneratable, IExperiment, IExperimentWithRandomness, IExperimentWithRoot, IModelTimePropertiesProvider {

  /**
   * Never read or written by this class; it exists only to carry UI annotations for a link widget
   * in the general section, and its property name FAKE is the anchor that the FAKE1 field refers
   * to.
   */
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.EXPORT_TO_BONSAI_LINK_WIDGET)
  @Label(LabelsRepo.EXPORT_TO_BONSAI)
  @Property("FAKE")
  private boolean fake;

  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.EXPORT_TO_PATHMIND_LINK_WIDGET)
  @Label(LabelsRepo.EXPORT_TO_PATHMIND)
  @TopAdjacent("FAKE")
  @Property("FAKE1")
  private boolean fake1;

  /**
   * Starts as null, so getActiveObjectClass returns null until a class is chosen; the TopAdjacent
   * reference places it against the FAKE1 property declared just above.
   */
  @Clone(cloneReference = false)
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.AOC_COMBO)
  @Label(LabelsRepo.TOP_LEVEL_AGENT)
  @OneElementSelection
  @Generate
  @TopAdjacent("FAKE1")
  @Property(value = "Active Object Class", custom = true)
  protected ActiveObjectClass activeObjectClass = null;

  @Override
  public ActiveObjectClass getActiveObjectClass() {
    return activeObjectClass;
  }

  @Override
  public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
    ActiveObjectClass oldActiveObjectClass = this.activeObjectClass;
    this.activeObjectClass = activeObjectClass;
    // The previous reference is saved before the overwrite so listeners receive both the old and
    // the new agent class.
    firePropertyChange("Active Object Class", oldActiveObjectClass, activeObjectClass);
  }

  /**
   * Final and built with this experiment as its argument, so each instance keeps one
   * time-properties object for its whole life; clone copies its fields rather than reassigning it.
   */
  @ComplexProperty
  private final ExperimentModelTimeProperties modelTimeProperties =
      new ExperimentModelTimeProperties(this);

  public static final String RUNTIME_CLASS_OBSERVATION = "Observation";
  public static final String RUNTIME_CLASS_ACTION = "Action";
  public static final String RUNTIME_CLASS_CONFIGURATION = "Configuration";

  /**
   * Defaults to fixedSeed; the Disable conditions on the custom generator code and the seed value
   * both test this property by its name, "Random Number Generation Type".
   */
  @Clone
  @Section(SectionName.RANDOMNESS_SECTION)
  @Widget(WidgetType.EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_RADIO)
  @Label(LabelsRepo.RANDOM_NUMBER_GENERATION)
  @Generate
  @Property("Random Number Generation Type")
  private RandomNumberGenerationType randomNumberGenerationType =
      RandomNumberGenerationType.fixedSeed;

  /**
   * The Disable condition lists the RANDOM_SEED and FIXED_SEED values of the generation type,
   * leaving CUSTOM_GENERATOR as the only listed type not named here; the default "new Random()" is
   * stored as written, while text set later goes through formatInputCode.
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
   * Defaults to 1; its Disable condition lists RANDOM_SEED and CUSTOM_GENERATOR, so of the three
   * generation types only FIXED_SEED is not named.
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

  /**
   * Starts as Collections.emptyList(), an immutable shared list, so code must replace the list
   * through the setter rather than add to it.
   */
  @Clone
  @NoReport
  @Section(SectionName.OBSERVATION_SECTION)
  @Widget(WidgetType.TABLE_RL_DATA)
  @Label(LabelsRepo.RL_OBSERVATION_DATA)
  @OneElementSelection
  @Generate
  @Property("RL Observation Data")
  private List<MethodArgument> observationData = Collections.emptyList();

  /**
   * Returns a read-only view; callers cannot change the list through it, but changes to the list
   * object held by this experiment still show through the view.
   */
  public List<MethodArgument> getObservationData() {
    return Collections.unmodifiableList(observationData);
  }

  /**
   * Keeps the caller's list object itself, so later changes the caller makes to that list are seen
   * by this experiment without any property-change event.
   */
  public void setObservationData(List<MethodArgument> observationData) {
    List oldObservationData = this.observationData;
    this.observationData = observationData;
    firePropertyChange("RL Observation Data", oldObservationData, observationData);
  }

  @CodeField(CodeKind.STATEMENTS)
  @Clone
  @Section(SectionName.OBSERVATION_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
  @Label(LabelsRepo.RL_OBSERVATION_CODE)
  @TopAdjacent("RL Observation Data")
  @Property("RL Observation Code")
  private String observationCode = "";

  public String getObservationCode() {
    return formatOutputCode(observationCode);
  }

  public void setObservationCode(String code) {
    // Java evaluates arguments left to right, so the second argument is the old text and the third
    // assigns the formatted new text and passes it; swapping them would report the new text as the
    // old one.
    firePropertyChange("RL Observation Code", observationCode, observationCode = formatInputCode(code));
  }

  /**
   * Defaults to the code text "false"; the setter uses the same left-to-right old/new pattern as
   * setObservationCode.
   */
  @CodeField(CodeKind.STATEMENTS)
  @Clone
  @Section(SectionName.OBSERVATION_SECTION)
  @Label(LabelsRepo.RL_STOP_CONDITION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
  @TopAdjacent("RL Observation Code")
  @Property("Stop Condition")
  private String stopCondition = "false";

  public String getStopCondition() {
    return formatOutputCode(stopCondition);
  }

  public void setStopCondition(String code) {
    firePropertyChange("Stop Condition", stopCondition, stopCondition = formatInputCode(code));
  }

  /**
   * Same shape as the observation data: an immutable empty default, a read-only getter view, and a
   * setter that stores the caller's list object.
   */
  @Clone
  @NoReport
  @Section(SectionName.ACTION_SECTION)
  @Widget(WidgetType.TABLE_RL_DATA)
  @Label(LabelsRepo.RL_ACTION_DATA)
  @OneElementSelection
  @Generate
  @Property("RL Action Data")
  private List<MethodArgument> actionData = Collections.emptyList();

  public List<MethodArgument> getActionData() {
    return Collections.unmodifiableList(actionData);
  }

  public void setActionData(List<MethodArgument> actionData) {
    List oldActionData = this.actionData;
    this.actionData = actionData;
    firePropertyChange("RL Action Data", oldActionData, actionData);
  }

  @CodeField(CodeKind.STATEMENTS)
  @Clone
  @Section(SectionName.ACTION_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
  @Label(LabelsRepo.RL_ACTION_CODE)
  @TopAdjacent("RL Action Data")
  @Property("RL Action Code")
  private String actionCode = "";

  public String getActionCode() {
    return formatOutputCode(actionCode);
  }

  public void setActionCode(String code) {
    firePropertyChange("RL Action Code", actionCode, actionCode = formatInputCode(code));
  }

  /**
   * Same shape as the observation and action data tables, under the configuration section.
   */
  @Clone
  @NoReport
  @Section(SectionName.CONFIGURATION_SECTION)
  @Widget(WidgetType.TABLE_RL_DATA)
  @Label(LabelsRepo.RL_CONFIGURATION_DATA)
  @OneElementSelection
  @Generate
  @Property("RL Configuration Data")
  private List<MethodArgument> configurationData = Collections.emptyList();

  public List<MethodArgument> getConfigurationData() {
    return Collections.unmodifiableList(configurationData);
  }

  public void setConfigurationData(List<MethodArgument> configurationData) {
    List oldConfigurationData = this.configurationData;
    this.configurationData = configurationData;
    firePropertyChange("RL Configuration Data", oldConfigurationData, configurationData);
  }

  @CodeField(CodeKind.STATEMENTS)
  @Clone
  @Section(SectionName.CONFIGURATION_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
  @Label(LabelsRepo.RL_CONFIGURATION_CODE)
  @TopAdjacent("RL Configuration Data")
  @Property("RL Configuration Code")
  private String configurationCode = "";

  /**
   * Like the other FAKE fields, this boolean is never used in code; FAKE2 to FAKE6 form a chain in
   * which each refers to the one before it through TopAdjacent.
   */
  @Section(SectionName.LOCAL_TRAINING_SECTION)
  @Widget(WidgetType.LABEL)
  @Label(LabelsRepo.LOCAL_TRAINING_DESCRIPTION1)
  @Property("FAKE2")
  private boolean fake2;

  @Section(SectionName.LOCAL_TRAINING_SECTION)
  @Widget(WidgetType.LABEL)
  @Label(LabelsRepo.LOCAL_TRAINING_DESCRIPTION2)
  @TopAdjacent("FAKE2")
  @Property("FAKE3")
  private boolean fake3;

  @Section(SectionName.LOCAL_TRAINING_SECTION)
  @Widget(WidgetType.GET_BONSAI_LIBRARY_LINK_WIDGET)
  @Label(LabelsRepo.GET_BONSAI_LIBRARY)
  @TopAdjacent("FAKE3")
  @Property("FAKE4")
  private boolean fake4;

  @Section(SectionName.LOCAL_TRAINING_SECTION)
  @Widget(WidgetType.GET_PATHMIND_LIBRARY_LINK_WIDGET)
  @Label(LabelsRepo.GET_PATHMIND_LIBRARY)
  @TopAdjacent("FAKE4")
  @Property("FAKE5")
  private boolean fake5;

  @Section(SectionName.LOCAL_TRAINING_SECTION)
  @Widget(WidgetType.LABEL)
  @Label(LabelsRepo.LOCAL_TRAINING_REFER_DOCUMENTATION)
  @TopAdjacent(value = "FAKE5")
  @Property("FAKE6")
  private boolean fake6;

  public String getConfigurationCode() {
    return formatOutputCode(configurationCode);
  }

  public void setConfigurationCode(String code) {
    firePropertyChange("RL Configuration Code", configurationCode, configurationCode = formatInputCode(code));
  }

  /**
   * Its TopAdjacent value "Import" refers to the importText property declared next, not to a Java
   * import.
   */
  @CodeField(CodeKind.UNKNOWN)
  @Clone
  @Section(SectionName.PROGRAMMING_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
  @TopAdjacent("Import")
  @Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
  @Property("Additional Code")
  private String additionalCode = "";

  @CodeField(CodeKind.UNKNOWN)
  @Clone
  @Section(SectionName.PROGRAMMING_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
  @Label(LabelsRepo.IMPORTS_SECTION)
  @Property("Import")
  private String importText = "";

  /**
   * Defaults to 512 and is returned unchanged by getMaximumMemory; the setter does not check the
   * range.
   */
  @Clone
  @Section(SectionName.APPLICATION_OPTIONS_SECTION)
  @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
  @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
  @Property("Maximum Available Memory")
  private int maximumMemory = 512;

  /**
   * Resource for handler 0; it stays null until the first getJavaResource(0) or
   * recreateJavaResources call.
   */
  private JavaResource javaResource;

  /**
   * Resource for handler 1, created on the same lazy terms as javaResource.
   */
  private JavaResource javaResourceForBuild;

  public String getImportText() {
    return formatOutputCode(importText);
  }

  public void setImportText(String code) {
    firePropertyChange("Import", importText, importText = formatInputCode(code));
  }

  public String getAdditionalCode() {
    return formatOutputCode(additionalCode);
  }

  public void setAdditionalCode(String code) {
    firePropertyChange("Additional Code", additionalCode, additionalCode = formatInputCode(code));
  }

  @Override
  public int getMaximumMemory() {
    return maximumMemory;
  }

  public void setMaximumMemory(int maximumMemory) {
    // Boxed before the overwrite because firePropertyChange takes object values for the old and
    // new value.
    Integer oldMaximumMemory = this.maximumMemory;
    this.maximumMemory = maximumMemory;
    firePropertyChange("Maximum Available Memory", oldMaximumMemory, Integer.valueOf(maximumMemory));
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    // Returns null rather than an empty array, so code walking the tree must treat null as having
    // no children.
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    return getParent();
  }

  @Override
  public JavaResource getJavaResource(int resourceHandler) {
    // The assertion is checked only when assertions are enabled; without it, any value other than
    // 0 falls to the else branch, so getJavaResource(2) returns the handler-1 resource.
    assert resourceHandler == 1
        || resourceHandler == 0;

    if (resourceHandler == 0) {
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

  @Override
  public void recreateJavaResources() {
    // The null check covers a resource that was never requested; an existing one is disposed
    // before being replaced, and both resources are rebuilt even if only one existed.
    if (javaResource != null) javaResource.dispose();
    javaResource = new JavaResource(this, 0);

    if (javaResourceForBuild != null) javaResourceForBuild.dispose();
    javaResourceForBuild = new JavaResource(this, 1);
  }

  @Override
  public String getVmArgs() {
    // Always empty, so this experiment adds no VM arguments.
    return "";
  }

  @Override
  public String getCommandLineArguments() {
    // Always empty, so this experiment adds no command-line arguments.
    return "";
  }

  @Override
  public ExperimentModelTimeProperties getModelTimeProperties() {
    return modelTimeProperties;
  }

  @Override
  public RandomNumberGenerationType getRandomNumberGenerationType() {
    return randomNumberGenerationType;
  }

  @Override
  public void setRandomNumberGenerationType(
      RandomNumberGenerationType randomNumberGenerationType) {
    RandomNumberGenerationType oldRandomNumberGenerationType = this.randomNumberGenerationType;
    this.randomNumberGenerationType = randomNumberGenerationType;
    firePropertyChange("Random Number Generation Type", oldRandomNumberGenerationType,
        randomNumberGenerationType);
  }

  @Override
  public String getCustomGeneratorCode() {
    return formatOutputCode(customGeneratorCode);
  }

  @Override
  public void setCustomGeneratorCode(String code) {
    String oldCustomGeneratorCode = this.customGeneratorCode;
    this.customGeneratorCode = formatInputCode(code);
    firePropertyChange("Custom Generator Code", oldCustomGeneratorCode, code);
  }

  @Override
  public long getSeedValue() {
    return seedValue;
  }

  @Override
  public void setSeedValue(long seedValue) {
    // Boxed before the overwrite because firePropertyChange takes object values for the old and
    // new value.
    Long oldSeedValue = this.seedValue;
    this.seedValue = seedValue;
    firePropertyChange("Seed Value", oldSeedValue, Long.valueOf(seedValue));
  }

  public RLExperiment() {
    super();
  }

  /**
   * Creates an RL experiment with the given name.
   *
   * @param name name of the experiment being created.
   */
  public RLExperiment(String name) {
    super(name);
  }

  @Override
  public AbstractModelElementPropertySource<?> createPropertySource() {
    // Builds a new property source around this experiment on every call.
    return new AbstractExperimentWithRootPropertySource<>(this);
  }

  @Override
  public RLExperiment clone() {
    // The superclass does the general copy, then every field value of this experiment's time
    // properties is copied into the clone's time-properties object.
    RLExperiment experiment = (RLExperiment) super.clone();
    CloneSupport.cloneFields(modelTimeProperties, experiment.modelTimeProperties);
    return experiment;
  }

  public static boolean isPathmindFeatureToggledOn() {
    // Always true, so any check on it always takes the enabled path.
    return true;
  }
}
