/*
 * Holds one model's child elements in separate lists by kind and routes each added or removed
 * element to its list by runtime type. It offers lookups by name or id, a sorted tree view for a
 * navigator, and joined views over the lists. A property-change listener installed in the
 * constructor marks the model dirty. Setting dirty clears the generated and built flags, and
 * isGenerated and isBuilt also consult the models this one depends on. initialize sets up two
 * Eclipse Java projects, one for development and one for build, each with its own source manager;
 * generationMode picks which HyperArrays.java resource is served. dispose tears these down in
 * reverse.
 */
package com.miremex.objectmodel.elements;

import com.miremex.UnitsStorage;
import com.miremex.codegen.ISourceManager;
import com.miremex.codegen.ISourceManagerFactory;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.AlgebraicEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.DiffEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.IExperiment;
import com.miremex.objectmodel.elements.experiment.MixedEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.resources.DirectoryWatcherService;
import com.miremex.objectmodel.elements.resources.ModelResourcesGroup;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.resources.ResourceManager;
import com.miremex.objectmodel.elements.treegroups.DimensionsGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.treegroups.OptionsListsGroup;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.ClassPathManager;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ModelElementFactory;
import com.miremex.util.ALObservableList;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.NotEngineClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Object that encapsulates a model. Includes options lists, children containers and experiments.
 */
@NotEngineClass
@Name(typeName = ModelElementType.MODEL)
public class Model extends AbstractModelElement implements IContainer, IModule {

    /**
     * Kept in insertion order. addModelElement activates each class as it is added and
     * removeModelElement deactivates it; getTreeChildren shows the list sorted.
     */
    private final List<ActiveObjectClass> activeObjectClasses = new ArrayList<>();
    
    private final List<Dimension> dimensions = new ArrayList<>();

    private final List<OptionsList> optionsLists = new ArrayList<>();

    /**
     * Experiments are split into one list per kind. getExperiments, getAllExperiments,
     * getContainers and getChildren each join a different subset of these lists.
     */
    private final List<SimulationExperiment> simulationExperiments = new ArrayList<>();
        
    private final List<OptimizationExperiment> optimizationExperiments = new ArrayList<>();
        
    private final List<ParamVariationExperiment> paramVariationExperiments = new ArrayList<>();
            
    private final List<RLExperiment> rlExperiments = new ArrayList<>();
        
    private final List<CustomExperiment> customExperiments = new ArrayList<>();
    
    private final List<CompareRunsExperiment> compareRunsExperiments = new ArrayList<>();

    
    /**
     * Searched by name or id with findJavaClass and included in the pool of names checked by
     * getFreeElementNames.
     */
    private final List<JavaClass> javaClasses = new ArrayList<>();
    
    private final List<Library> libraries = new ArrayList<>();

    /**
     * Engine version of the model.
     */
    private String engineVersion;
    
    public static final String ENGINE_VER_6 = "6"; //$NON-NLS-1$
    
    /**
     * Engine version that indicates that version is not specified explicitly
     */
    public static final String ENGINE_VER_UNDEF = "UNDEF"; //$NON-NLS-1$
        
    /**
     * Indicator that the model has been changed
     */
    private boolean dirty = false;
    
    /**
     * Revision of model file. Used with supporting of SVN
     */
    private String svnFileRevision;
    
    /**
     * True if model has been built
     */
    private boolean built = false;
    
    /**
     * True if model has been generated
     */
    private boolean generated = false;
    
    /**
     * The flag is true if model is split in alp structure.
     */
    private boolean alpSplit = false;
    
    /**
     * Object responsible for operations with Eclipse workspace such as createing projects and folders
     * 
     */
    private ISourceManager sourceManager;
    
    /**
     * Object responsible for operations with Eclipse workspace such as createing projects and folders.
     * Used for the build project.
     */
    private ISourceManager sourceManagerForBuild;
    
    /**
     * Eclipse Java project where all the model's java classes are kept
     */
    private IJavaProject javaProject;
    
    /**
     * Eclipse Java project where all the model's java classes are kept
     * for the build.
     */
    private IJavaProject javaProjectForBuild;
    
    /**
     * Cloud run configuration object
     */
    private @Nullable RunConfiguration runConfiguration;
    
    /**
     * Model database object
     */
    private MireMexDatabase database;
    
    /**
     * Name of the model file.     
     * This is the file where all information 
     * about the model except for java code is stored. 
     */
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_NOT_EDITABLE_FULL)
    @Label(LabelsRepo.FILE)
    @TopAdjacent("Java Package Name")
    @OneElementSelection
    @Property("File Name")
    private String fileName;

    /**
     * Java package name for the model classes.
     */
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.PACKAGE)
    @OneElementSelection
    @Property("Java Package Name")
    private String javaPackageName = ""; //$NON-NLS-1$
    
    /**
     * The folder where .alp file and accompanying materials are stored.
     */
    private String modelFolder;

    /**
     *  Time units that are used to display model time and event rates.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.MODEL_TIME_UNIT_COMBO)
    @Label(LabelsRepo.MODEL_TIME_UNIT)
    @Property("Model Time Unit")
    private ModelTimeUnitEnum modelTimeUnit = ModelTimeUnitEnum.Second;
    
    /**
     * Holds no model data and is never read or written in this class. Its annotations place a
     * tooltip label widget to the left of the Model Time Unit property and declare a dependency on
     * that property.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LABEL_MODEL_TIME_UNIT_TOOLTIP)
    @Label(LabelsRepo.EMPTY)    
    @LeftAdjacent("Model Time Unit")
    @Dependency("Model Time Unit")
    @OneElementSelection
    @Property("FAKE")
    private boolean fake;
    
    
    /**
     * Numerical method used to solve differential equations.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.MODEL_DIFFERENTIAL_EQUATIONS_COMBO)
    @Label(LabelsRepo.DIFFERENTIAL_EQUATIONS)
    @Property("Model Differention Equations Method")
    private DiffEquationsNumericalMethodEnum diffEquationsNumericalMethod = DiffEquationsNumericalMethodEnum.EULER;
    
    /**
     * Numerical method used to solve systems of algebraic equations.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.MODEL_ALGEBRAIC_EQUATIONS_COMBO)
    @TopAdjacent("Model Differention Equations Method")
    @Label(LabelsRepo.ALGEBRAIC_EQUATIONS)
    @Property("Model Algebraic Equations Method")
    private AlgebraicEquationsNumericalMethodEnum algebraicEquationsNumericalMethod = AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON;

    /**
     * Numerical method used to solve systems of mixed equations.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.MODEL_MIXED_EQUATIONS_COMBO)
    @TopAdjacent("Model Algebraic Equations Method")
    @Label(LabelsRepo.MIXED_EQUATIONS)
    @Property("Model Mixed Equations Method")
    private MixedEquationsNumericalMethodEnum mixedEquationsNumericalMethod = MixedEquationsNumericalMethodEnum.RK45_NEWTON;

    /**
     * Label of the tolerances group.
     */
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.LABEL)
    @TopAdjacent("Model Mixed Equations Method")
    @Label(LabelsRepo.TOLERANCES)
    @Property("FAKE1")
    private boolean fake1;

    /**
     * Default 1.0E-5. It is laid out directly below the Tolerances label property FAKE1, with time
     * accuracy beside it.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @TopAdjacent("FAKE1")
    @Label(LabelsRepo.ABSOLUTE_ACCURACY)
    @Property("Model Absolute Accuracy")
    private double absoluteAccuracy = 1.0E-5;
    
    /**
     * Default 1.0E-5. It sits to the right of the absolute accuracy, with its label in the second
     * column.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, labelColumn = Column.SECOND)
    @LeftAdjacent("Model Absolute Accuracy")
    @Label(LabelsRepo.TIME_ACCURACY)
    @Property("Model Time Accuracy")
    private double timeAccuracy = 1.0E-5;

    /**
     * The relative accuracy of the numerical methods.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @TopAdjacent("Model Absolute Accuracy")
    @Label(LabelsRepo.RELATIVE_ACCURACY)
    @Property("Model Relative Accuracy")
    private double relativeAccuracy = 1.0E-5;

    /**
     * Default 0.001. It sits to the right of the relative accuracy field.
     */
    @Clone
    @Section(SectionName.NUMERICAL_METHODS_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, labelColumn = Column.SECOND)
    @LeftAdjacent("Model Relative Accuracy")
    @Label(LabelsRepo.FIXED_TIME_STEP)
    @Property("Model Fixed Time Step")
    private double fixedTimeStep = 0.001;

    /**
     * The two values accepted by setGenerationMode. Passed to getJavaResource, they choose between
     * the build and development HyperArrays.java resources.
     */
    public static final int MODE_DEVELOPMENT = 0;
    public static final int MODE_BUILD = 1;
    
    /**
     * Makes generator use generation mode specific information
     * Can be {@code MODE_DEVELOPMENT} or {@code MODE_BUILD}
     * Is used to determine what project is used
     */
    private int generationMode = MODE_DEVELOPMENT;

    /**
     * Tree node for the dimensions. getTreeChildren adds it under the model only while it has
     * children; optionsListsGroup follows the same rule.
     */
    private final DimensionsGroup dimensionsGroup = new DimensionsGroup(this);
    
    private final OptionsListsGroup optionsListsGroup = new OptionsListsGroup(this);
    
    /**
     * Java resource - HyperArrays.java for build project
     */
    private JavaResource hyperArraysJavaResourceForBuild = null;

    /**
     * Java resource - HyperArrays.java for development project
     */
    private JavaResource hyperArraysJavaResource = null;
    
    /**
     * Static, so a single lock obtained from the Eclipse job manager is shared by every Model
     * instance, not one lock per model.
     */
    final private static ILock projectLock = Job.getJobManager().newLock();
    
    /**
     * Observable list that fires changes under the name "Model Or Library Dependencies".
     * setDependencies swaps in a new list object, so a reference kept from an earlier
     * getDependencies call no longer reflects the model.
     */
    @Generate
    @Reference(listOfReferences = true, referenceClasses = {Model.class, Library.class})
    @Property("Model Or Library Dependencies")
    private List<PackageReference<?>> dependencies = new ALObservableList<>(this, "Model Or Library Dependencies"); //$NON-NLS-1$
    
    /**
     * Observable and final. getClassPathEntries returns this same list, not a copy, and
     * getChildren includes its entries.
     */
    @NoReport
    @Property(value = "Class Path Entries", readOnly = true)
    private final List<ClassPathEntry> classPathEntries = new ALObservableList<>(this, "Class Path Entries"); //$NON-NLS-1$
    
    /**
     * Null until initialize creates it and refreshes the class path.
     */
    @NoReport
    private ClassPathManager classPathManager;
    
    /**
     * Null until initialize creates it.
     */
    private UnitsStorage unitsStorage;
    
    private String cloudModelUuid;
    
    /**
     * Model diagram object
     */
    private Frame frame;
 
    /**
     * Common group for all custom resources in model
     */
    private final ModelResourcesGroup resourceGroup = new ModelResourcesGroup(this);
    
    /**
     * Container for resources of the model
     */
    private final List<Resource> resources = new ArrayList<>();
    
    /**
     * Object that manages resource changes
     */
    @NoReport
    private ResourceManager resourceManager = new ResourceManager(this);
    
    /**
     * Construction leaves the model with a database and a frame, both parented to this model.
     * Source managers, Java projects, the class path manager and units storage stay null until
     * initialize.
     */
    public Model() {
        // Every property change on the model marks it dirty, except service, reference-resolving
        // and unused-resource changes as classified by PropertyConstants. Setters that fire
        // changes therefore invalidate the generated and built state through setDirty.
        addPropertyChangeListener(event -> {
            if (!PropertyConstants.isServicePropertyChange(event)
                    && !PropertyConstants.isReferenceResolvingPropertyChange(event)
                    && !PropertyConstants.isUnusedResourceChangeEvent(event)) {
                setDirty(true);
            }
        });
        
        // Created here so getDatabase, declared non-null, has a value from construction onward.
        // The parent is set explicitly after creation.
        database = ModelElementFactory.createElement(MireMexDatabase.class, this);
        database.setParent(this);
        // setFrame also makes this model the frame's parent.
        setFrame(ModelElementFactory.createElement(Frame.class, this));
    }
    
    public Model(String name) {
        // Runs the no-argument constructor first, so the listener, database and frame exist before
        // the name is set.
        this();
        setName(name);
    }
        
    /**
     * Adds model element to the model and sets element parent as self.
     */
    @Override
    public void addModelElement(AbstractModelElement element) {
        // A null element fails immediately. Otherwise the first matching instanceof branch wins,
        // so if one of these types extends another, the more specific check must stay above the
        // general one.
        Objects.requireNonNull(element, "Element must be not null");
        if (element instanceof ActiveObjectClass) {
            ActiveObjectClass aoc = (ActiveObjectClass)element;
            activeObjectClasses.add(aoc);
            aoc.setParent(this);
            // Activation happens at add time. initialize activates all classes again, and removal
            // and dispose deactivate them.
            aoc.activate();
        } else if (element instanceof Dimension) {
            dimensions.add((Dimension)element);
        } else if (element instanceof OptionsList) {
            optionsLists.add((OptionsList)element);
        } else if (element instanceof SimulationExperiment) {
            simulationExperiments.add((SimulationExperiment)element);
        } else if (element instanceof OptimizationExperiment) {
            optimizationExperiments.add((OptimizationExperiment)element);
        } else if (element instanceof ParamVariationExperiment) {
            paramVariationExperiments.add((ParamVariationExperiment)element);
        } else if (element instanceof CompareRunsExperiment) {
            compareRunsExperiments.add((CompareRunsExperiment)element);
        } else if (element instanceof RLExperiment) {
            rlExperiments.add((RLExperiment)element);
        } else if (element instanceof CustomExperiment) {
            customExperiments.add((CustomExperiment)element);
        } else if (element instanceof JavaClass) {
            javaClasses.add((JavaClass)element);
        } else if (element instanceof Library) {
            libraries.add((Library)element);
        } else if (element instanceof RunConfiguration) {
            // Only one run configuration is held; adding another replaces the reference.
            runConfiguration = (RunConfiguration)element;
        } else if (element instanceof Resource) {
            resources.add((Resource) element);
        } else {
            // An unsupported type throws before any parent is set or event fired, so the model is
            // left unchanged.
            throw new IllegalArgumentException(String.format("Provided element is not applicable as child of Model. Element: %s",
                    element.toString()));
        }
        // Runs for every accepted type; an ActiveObjectClass receives its parent a second time
        // here. The "Child added" event carries null as old value and the element as new value.
        element.setParent(this);
        firePropertyChange("Child added", null, element);
    }

    /**
     * Removes model element from the model.
     */
    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // Returns whether the element was actually in a list. The run configuration branch
        // compares identity, so a RunConfiguration that is not the current one falls through to
        // the later branches and, unless it is also a Resource, JavaClass or Library, throws
        // IllegalArgumentException.
        Objects.requireNonNull(element, "Element must be not null");
        boolean remove;
        if (element instanceof ActiveObjectClass) {
            ActiveObjectClass aoc = (ActiveObjectClass)element;
            // Deactivation runs before the list removal, even when the class was not in the list.
            aoc.deactivate();
            remove = activeObjectClasses.remove(aoc);
        } else if (element instanceof Dimension) {
            remove = dimensions.remove(element);
        } else if (element instanceof OptionsList) {
            remove = optionsLists.remove(element);
        } else if (element instanceof SimulationExperiment) {
            remove = simulationExperiments.remove(element);
        } else if (element instanceof OptimizationExperiment) {
            remove = optimizationExperiments.remove(element);
        } else if (element instanceof ParamVariationExperiment) {
            remove = paramVariationExperiments.remove(element);
        } else if (element instanceof CompareRunsExperiment) {
            remove = compareRunsExperiments.remove(element);
        } else if (element instanceof RLExperiment) {
            remove = rlExperiments.remove(element);
        } else if (element instanceof CustomExperiment) {
            remove = customExperiments.remove(element);
        } else if (element == runConfiguration) {
            runConfiguration = null;
            remove = true;
        } else if (element instanceof Resource) {
            remove = resources.remove((Resource) element);
        } else if (element instanceof JavaClass) {
            remove = javaClasses.remove(element);
        } else if (element instanceof Library) {
            remove = libraries.remove(element);
        } else {
            throw new IllegalArgumentException(String.format("Provided element is not applicable as child of Model. Element: %s",
                    element.toString()));
        }
        // The element's Java resources for both modes are disposed and its parent is cleared
        // whether or not it was found in a list. Only the event depends on the removal result.
        JavaResource buildResource = element.getJavaResource(MODE_BUILD);
        if (buildResource != null) {
            buildResource.dispose();
        }
        JavaResource devResource = element.getJavaResource(MODE_DEVELOPMENT);
        if (devResource != null) {
            devResource.dispose();
        }
        element.setParent(null);
        if (remove) {
            firePropertyChange("Child removed", element, null);
        }
        return remove;
    }

    public Collection<ActiveObjectClass> getActiveObjectClasses() {
        return Collections.unmodifiableCollection(activeObjectClasses);
    }

    /**
     * Names follow insertion order, not the sorted tree order. The array length equals the number
     * of classes, so an empty model yields an empty array.
     */
    public String[] getActiveObjectClassNames() {
        String[] names = new String[activeObjectClasses.size()];
        int index = 0;
        for (ActiveObjectClass aoc : activeObjectClasses) {
            names[index++] = aoc.getName();
        }
        return names;
    }

    /**
     * Linear scan that returns the first class whose name equals the argument, or null when none
     * matches. The name is compared with equals on the element's name, so a null argument matches
     * nothing.
     */
    public ActiveObjectClass findActiveObject(String name) {
        for (ActiveObjectClass aoc : activeObjectClasses) {
            if (aoc.getName().equals(name)) {
                return aoc;
            }
        }
        return null;
    }
    
    /**
     * Same scan keyed on the numeric id, returning null when absent.
     */
    public ActiveObjectClass findActiveObject(long id) {
        for (ActiveObjectClass aoc : activeObjectClasses) {
            if (id == aoc.getId()) {
                return aoc;
            }
        }
        return null;
    }

    /**
     * Same first-match scans as for active object classes, returning null on no match. The
     * dimension and options list finders below follow the identical pattern.
     */
    public JavaClass findJavaClass(String name) {
        for (JavaClass jc : javaClasses) {
            if (jc.getName().equals(name)) {
                return jc;
            }
        }
        return null;
    }

    public JavaClass findJavaClass(long id) {
        for (JavaClass jc : javaClasses) {
            if (id == jc.getId()) {
                return jc;
            }
        }
        return null;
    }

    public Dimension findDimension(String name) {
        for (Dimension dimension : dimensions) {
            if (dimension.getName().equals(name)) {
                return dimension;
            }
        }
        return null;
    }

    public Dimension findDimension(long id) {
        for (Dimension dimension : dimensions) {
            if (dimension.getId() == id) {
                return dimension;
            }
        }
        return null;
    }

    public OptionsList findOptionsList(String name) {
        for (OptionsList list : optionsLists) {
            if (list.getName().equals(name)) {
                return list;
            }
        }
        return null;
    }

    public OptionsList findOptionsList(long id) {
        for (OptionsList list : optionsLists) {
            if (list.getId() == id) {
                return list;
            }
        }
        return null;
    }

    /**
     * Returns an unmodifiable view of the dimensions that are found in model.
     */
    public Collection<Dimension> getDimensions() {
        return Collections.unmodifiableCollection(dimensions);
    }

    public Collection<OptionsList> getOptionsLists() {
        return Collections.unmodifiableCollection(optionsLists);
    }

    public Collection<SimulationExperiment> getSimulationExperiments() {
        return Collections.unmodifiableCollection(simulationExperiments);
    }

    public Collection<RLExperiment> getRLExperiments() {
        return Collections.unmodifiableCollection(rlExperiments);
    }

    public Collection<CustomExperiment> getCustomExperiments() {
        return Collections.unmodifiableCollection(customExperiments);
    }

    public Collection<CompareRunsExperiment> getCompareRunsExperiments() {
        return Collections.unmodifiableCollection(compareRunsExperiments);
    }
   
    /**
     * Here the argument's equals is called, unlike in the other finders. A null name throws
     * NullPointerException, while an experiment with a null name is simply skipped.
     */
    public SimulationExperiment findSimulation(String name) {
        for (SimulationExperiment experiment : simulationExperiments) {
            if (name.equals(experiment.getName())) {
                return experiment;
            }
        }
        return null;
    }

    @Override
    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public Collection<JavaClass> getJavaClasses() {
        return Collections.unmodifiableCollection(javaClasses);
    }

    public String[] getJavaClassNames() {
        String[] names = new String[javaClasses.size()];
        int index = 0;
        for (JavaClass jc : javaClasses) {
            names[index++] = jc.getName();
        }
        return names;
    }

    @Override
    public String getFreeElementName(String name) {
        // Asks for a single free name and returns the only entry of that list.
        return getFreeElementNames(name, 1).get(0);
    }

    /**
     * Generates list of free unique names for model element
     * 
     * @param name initial name
     * @param count number of free names returned
     */
    @Override
    public List<String> getFreeElementNames(String name, int count) {
        // Uniqueness is checked only against these eleven lists. Run configuration, database,
        // resources and class path entries are not in the pool, so a generated name may match one
        // of theirs.
        return ModelElementFactory.getFreeElementNames(name, count,
                JointCollection.join(activeObjectClasses, javaClasses, optionsLists,
                        dimensions, simulationExperiments, optimizationExperiments, paramVariationExperiments,
                        compareRunsExperiments, rlExperiments, customExperiments, libraries));
    }

    /**
     *  Returns true if model is dirty   
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Sets the dirty flag and fires related property change.
     */
    public void setDirty(boolean dirty) {
        // The event carries the old and new flag values. Setting true cascades:
        // setGenerated(false) also calls setBuilt(false), so after any edit both isGenerated and
        // isBuilt report false until the flags are set again.
        boolean previousDirty = this.dirty;
        this.dirty = dirty;
        firePropertyChange("Dirty Flag", previousDirty, this.dirty);
        if (this.dirty) {
            setGenerated(false);
            setBuilt(false);
        }
    }

    /**
     * Returns the model's Eclipse project
     */
    public IProject getEclipseProject() {
        // sourceManager is assigned only in initialize and set to null in dispose, so calling this
        // outside that window throws NullPointerException.
        return this.sourceManager.getEclipseProject();
    }

    /**
     * Returns the name of the file where the model is saved
     */
    public String getFileName() {
        return this.fileName;
    }

    /** 
     * Returns true if there are errors in the model.
     */
    public boolean hasErrors() {
        // Scans the indicators returned by getIndicators(true) and stops at the first one of type
        // ERROR. No indicators means no errors.
        for (Indicator indicator : getIndicators(true)) {
            if (indicator.getType() == IndicatorTypeEnum.ERROR) {
                return true;
            }
        }
        return false;
    }

    /** 
     * Initializes source managers and java projects.
     * Note that the model folder must be set before this method is called 
     */
    public void initialize(ISourceManagerFactory factory) throws CoreException { 
        // A database initialization failure is only logged, so initialize continues without it.
        try {
            MiremexWorkspace.getWorkspace().getDatabaseManager().initializeDatabaseIfExists(this);
        } catch (SQLException e) {
            ErrorHandlingUtils.log(e);
        }
        
        // The build source manager uses the model name plus "_BUILD", and the development one uses
        // the plain name, which keeps the two Eclipse projects apart.
        sourceManagerForBuild = ModelElementFactory.getSourceManager(this, getName() + "_BUILD", factory); //$NON-NLS-1$
        sourceManager = ModelElementFactory.getSourceManager(this, getName(), factory);
        // Both Java projects must exist before the class path manager below refreshes the class
        // path.
        javaProject = createJavaProject(sourceManager.getEclipseProject(), 
                sourceManager, MODE_DEVELOPMENT);
        javaProjectForBuild = createJavaProject(sourceManagerForBuild.getEclipseProject(), 
                sourceManagerForBuild, MODE_BUILD);
        classPathManager = new ClassPathManager(this);
        classPathManager.refreshClassPath();
        // After units storage is set up, every active object class is activated, including those
        // already activated when they were added.
        unitsStorage = new UnitsStorage(this);
        
        //set active
        activeObjectClasses.forEach(ActiveObjectClass::activate);
        // Resources are initialized and the model is registered with the directory watcher before
        // the folder check below.
        resourceManager.initialize();
        DirectoryWatcherService.addPath(this, this);
        
        // The folder check runs only after projects, class path, units, resources and the watcher
        // have been set up. A missing folder therefore fails late and leaves those in place.
        Objects.requireNonNull(modelFolder, "Model Folder must be not null");
    }
    
    /**
     * Wraps the Eclipse project as a Java project. Unless ModelElementFactory.skipJavaProjectSetup
     * is set, it configures compiler options and the output folder. Both arguments must be
     * non-null.
     */
    private static IJavaProject createJavaProject(IProject project,
            ISourceManager sourceManager, int generationMode) throws CoreException {
        Objects.requireNonNull(project, "Project argument must be not null"); //$NON-NLS-1$
        Objects.requireNonNull(sourceManager, "Source Manager argument must be not null");  //$NON-NLS-1$
        IJavaProject javaProject = null;
        javaProject = JavaCore.create(project);
        // A null result is reported on standard error and returned as is. Callers then hold a null
        // Java project field.
        if (javaProject == null) {
            System.err.println("Java project is not created!"); //$NON-NLS-1$
        } else {
            if (!ModelElementFactory.skipJavaProjectSetup) {
                // The same "1.8" value is applied as compliance, source and target level below.
                String java7 = "1.8"; //$NON-NLS-1$
                   
                javaProject.setOption(JavaCore.COMPILER_COMPLIANCE, java7);
                javaProject.setOption(JavaCore.COMPILER_SOURCE, java7);
                javaProject.setOption(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, java7);
                // These problem checks are turned to ignore. The raw type setting is applied twice
                // with the same value.
                javaProject.setOption(JavaCore.COMPILER_PB_UNUSED_IMPORT, JavaCore.IGNORE);
                javaProject.setOption(JavaCore.COMPILER_PB_RAW_TYPE_REFERENCE, JavaCore.IGNORE);
                javaProject.setOption(JavaCore.COMPILER_PB_UNUSED_LOCAL, JavaCore.IGNORE);
                javaProject.setOption(JavaCore.COMPILER_PB_RAW_TYPE_REFERENCE, JavaCore.IGNORE);
                javaProject.setOption(JavaCore.COMPILER_PB_UNCHECKED_TYPE_OPERATION, JavaCore.IGNORE);
                javaProject.setOption(JavaCore.COMPILER_PB_MISSING_SERIAL_VERSION, JavaCore.IGNORE);
                // Set output location to the source manager's output folder
                javaProject.setOutputLocation(sourceManager.getOutputFolder().getFullPath(), null);
            }
        }
        return javaProject;
    }

    /**
     * Returns source manager associated with the current project
     * and used for development environment.
     */
    public ISourceManager getSourceManager() {
        return sourceManager;
    }
    
    /**
     * Sets the name of the model file
     */
    public void setFileName(String fileName) {
        String previousFileName = this.fileName;
        this.fileName = fileName;
        firePropertyChange("File Name", previousFileName, this.fileName); //$NON-NLS-1$
    }

    /**
     * Returns the model's Java project
    */
    public IJavaProject getJavaProject() {
        return this.javaProject;
    }

    /**
     * Returns java project used for all model elements java collection.
     * Is used only for model build purposing.
     */
    public IJavaProject getJavaProjectForBuild() {
        return this.javaProjectForBuild;
    }

    /**
     * Returns lock on project. Is used to prevent updating of projects 
     * by several threads simultaneously
     */
    public static ILock getProjectLock() {
        // Static, so locking it blocks project updates from all models, not only this one.
        return projectLock;
    }

    /**
     * Return model that is this model element is in.
     */
    @Override
    public @NonNull Model getModel() {
        // The model is the root of its own element tree, so it returns itself.
        return this;
    }
    
    /**
     * Returns true if the model and all the models it depends on are built.
     */
    public boolean isBuilt() {
        // Each dependent model is checked with getBuilt, its own flag only, not isBuilt, so no
        // further recursion happens here. Example: own flag true and one dependency false gives
        // false.
        for (Model model : DependenciesUtils.getDependentModels(this, false)) {
            if (!model.getBuilt()) {
                return false;
            }
        }
        return this.built;
    }

    /**
     * Returns true if the model is currently built.
     */
    public boolean getBuilt() {
        // Unlike isBuilt, this ignores the models this one depends on.
        return built;
    }

    /**
     * Sets that the model is built.
     */
    public void setBuilt(boolean built) {
        // Fires no property change, so listeners are not told and the model is not marked dirty.
        this.built = built;
    }

    /**
     * Returns true if the model and all the models it depends on are generated.
     */
    public boolean isGenerated() {
        // Same rule as isBuilt, applied to the generated flags.
        for (Model model : DependenciesUtils.getDependentModels(this, false)) {
            if (!model.getGenerated()) {
                return false;
            }
        }
        return this.generated;
    }
    
    /**
     * Returns true if the model is currently generated
     */
    public boolean getGenerated() {
        return this.generated;
    }
    
    /**
     * Sets that the model is generated
     */
    public void setGenerated(boolean generated) {
        // Clearing generated also clears built; setting it true leaves built unchanged.
        this.generated = generated;
        if (!generated) {
            // If not generated it is surely not built too
            setBuilt(false);
        }
    }

    /**
     * Returns the location of the model's toplevel folder on the local file system.
     */
    public String getModelFolder() {
        return modelFolder;
    }

    /**
     * Sets the location of the model's toplevel folder on the local file system.
     */
    public void setModelFolder(String folder) {
        // Rejects null and fires no property change, unlike the other setters that feed the
        // property sheet.
        this.modelFolder = Objects.requireNonNull(folder);
    }
    
    /**
     *  Returns main time units that are used to display model time and event rates.
     */
    public ModelTimeUnitEnum getModelTimeUnit() {
        return modelTimeUnit;
    }

    /**
     * Sets model main time units
     */
    public void setModelTimeUnit(ModelTimeUnitEnum modelTimeUnit) {
        // The event name matches the @Property value of the field. The constructor's listener
        // receives it and may mark the model dirty.
        ModelTimeUnitEnum previousModelTimeUnit = this.modelTimeUnit;
        this.modelTimeUnit = modelTimeUnit;
        firePropertyChange("Model Time Unit", previousModelTimeUnit, this.modelTimeUnit); //$NON-NLS-1$
    }

    /**
     * Returns the model's Eclipse project used for the build
     */
    public IProject getEclipseProjectForBuild() {
        // Like getEclipseProject, this needs initialize to have run. dispose does not clear the
        // build source manager.
        return this.sourceManagerForBuild.getEclipseProject();
    }

    @Override
    public int getGenerationMode() {
        return generationMode;
    }

    /**
     * Sets generation mode field.
     * Can be set to {@code MODE_DEVELOPMENT} or {@code MODE_BUILD}
     */
    public void setGenerationMode(int generationMode) {
        // Any value other than MODE_BUILD or MODE_DEVELOPMENT is reported through
        // ErrorHandlingUtils.error before the assignment.
        if ((generationMode != MODE_BUILD) && (generationMode != MODE_DEVELOPMENT)) {
            ErrorHandlingUtils.error("wrong generation mode");
        }
        this.generationMode = generationMode;
    }

    /**
     * Returns source manager associated with the current project
     * and used for the build.
     */
    public ISourceManager getSourceManagerForBuild() {
        return sourceManagerForBuild;
    }
    
    public @Nullable RunConfiguration getRunConfiguration() {
        return runConfiguration;
    }

    /**
     * Non-null from construction, because the constructor creates a database.
     */
    public @NonNull MireMexDatabase getDatabase() {
        return database;
    }

    public void setDatabase(@NonNull MireMexDatabase database) {
        // Makes this model the new database's parent. No event is fired and the replaced database
        // is not touched.
        this.database = database;
        database.setParent(this);
    }

    /**
     *  Return array of tree node children.    
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        // Order in the tree: active object classes, then Java classes, each sorted; then the
        // options lists and dimensions groups if non-empty; then each experiment kind sorted; then
        // libraries. After those come the run configuration, the database and the resource group
        // if non-empty.
        List<Object> list = new ArrayList<>();
        list.addAll(ModelUtilities.<ActiveObjectClass>sortList(activeObjectClasses));
        list.addAll(ModelUtilities.<JavaClass>sortList(javaClasses));
        if (optionsListsGroup.hasTreeChildren()) {
            list.add(optionsListsGroup);
        }
        if (dimensionsGroup.hasTreeChildren()) {
            list.add(dimensionsGroup);
        }

        list.addAll(ModelUtilities.<SimulationExperiment>sortList(simulationExperiments));
        list.addAll(ModelUtilities.<OptimizationExperiment>sortList(optimizationExperiments));
        list.addAll(ModelUtilities.<ParamVariationExperiment>sortList(paramVariationExperiments));
        list.addAll(ModelUtilities.<CompareRunsExperiment>sortList(compareRunsExperiments));
        list.addAll(ModelUtilities.<RLExperiment>sortList(rlExperiments));
        list.addAll(ModelUtilities.<CustomExperiment>sortList(customExperiments));
        list.addAll(ModelUtilities.<Library>sortList(libraries));
        // Read from the preference store on every call. Turning the cloud option off hides the run
        // configuration from the tree without removing it from the model.
        boolean enabled = MireMexPreferences.getPreferenceStore().getBoolean("MireMex.EnableMireMexCloud");
        if (runConfiguration != null && enabled) {
            list.add(runConfiguration);
        }
        list.add(getDatabase());
        if (resourceGroup.hasTreeChildren()) {
            list.add(resourceGroup);
        }
        // The array's element type is ITreeNode, so every entry added above must implement it.
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }
    
    /**
     * Return parent node.
     */
    @Override
    public ITreeNode getTreeParent() {
        // Tree parent is the same object as the model parent.
        return getParent();
    }

    public DimensionsGroup getDimensionsGroup() {
        return dimensionsGroup;
    }
    
    public OptionsListsGroup getOptionsListGroup() {
        return optionsListsGroup;
    }

    @Override
    public Collection<AbstractModelElement> getChildren() {
        // Order differs from getTreeChildren. The run configuration is included only if set at the
        // time of the call, and the database, resources and class path entries are included; the
        // frame and the tree groups are not.
        return new JointCollection<>(activeObjectClasses, optionsLists, dimensions,
                simulationExperiments, compareRunsExperiments, optimizationExperiments, 
                paramVariationExperiments, rlExperiments, customExperiments, javaClasses,
                libraries, 
                (runConfiguration != null ? Collections.singletonList(runConfiguration) : Collections.<RunConfiguration>emptyList()),
                Collections.singletonList(database),
                resources, classPathEntries);
    }

    /**
     * Elements of this model placed in the given folder.
     */
    public List<AbstractFolderElement> getElementsInFolder(Folder folder) {
        return getElementsInFolder(folder, false);
    }

    /**
     * Elements of this model placed in the given folder, sorted by name if asked (tree order).
     */
    public List<AbstractFolderElement> getElementsInFolder(Folder folder, boolean sorted) {
        // Elements match by identity of their folder with the argument, so passing null selects
        // the children whose getFolder returns null. Sorting uses the elements' natural order.
        List<AbstractFolderElement> result = new ArrayList<>();
        for (AbstractModelElement element : getChildren()) {
            if (element instanceof AbstractFolderElement && ((AbstractFolderElement) element).getFolder() == folder) {
                result.add((AbstractFolderElement) element);
            }
        }
        if (sorted) {
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Only active object classes and the simulation, compare runs, optimization and parameter
     * variation experiments are treated as containers here.
     */
    public Collection<AbstractContainerElement> getContainers() {
        return new JointCollection<>(activeObjectClasses, simulationExperiments,
                compareRunsExperiments, optimizationExperiments, paramVariationExperiments); 
    }

    /**
     * Disposes any existing HyperArrays.java resources, then creates fresh ones for both modes.
     */
    public void recreateJavaResources() {
        if (hyperArraysJavaResource != null) {
            hyperArraysJavaResource.dispose();
        }
        if (hyperArraysJavaResourceForBuild != null) {
            hyperArraysJavaResourceForBuild.dispose();
        }
        this.hyperArraysJavaResourceForBuild = new JavaResource(this, "HyperArrays.java",
                MODE_BUILD);
        this.hyperArraysJavaResource = new JavaResource(this, "HyperArrays.java",
                MODE_DEVELOPMENT);
    }
    
    /**
     * Only "HyperArrays.java" is supported; any other name throws IllegalArgumentException. Each
     * mode's resource is created on first request. Example: (HyperArrays.java, 1) returns the
     * build resource, and any mode other than MODE_BUILD returns the development one.
     */
    public JavaResource getJavaResource(String resourceFileName, int generationMode) {
        Objects.requireNonNull(resourceFileName, "Resource file name must be not null");
        if (resourceFileName.equals("HyperArrays.java")) {
            JavaResource res;
            if (generationMode == MODE_BUILD) {
                if (this.hyperArraysJavaResourceForBuild == null) {
                    hyperArraysJavaResourceForBuild = new JavaResource(this, "HyperArrays.java",
                            MODE_BUILD);
                }
                res = this.hyperArraysJavaResourceForBuild;
            } else {
                if (this.hyperArraysJavaResource == null) {
                    this.hyperArraysJavaResource = new JavaResource(this, "HyperArrays.java",
                            MODE_DEVELOPMENT);
                }
                res = this.hyperArraysJavaResource;
            }
            return res;
        }
        throw new IllegalArgumentException(String.format("Resource %s not supported by this element", resourceFileName));
    }
     
    public JavaResource getJavaResource(String resourceFileName) {
        // Uses the model's current generation mode to choose the resource.
        return getJavaResource(resourceFileName, getGenerationMode());
    }
    
    /**
     * Teardown order: database shutdown, deactivation of active object classes, disposal of every
     * child's and the model's own Java resources, then the development and build projects, the
     * resource manager, and finally the superclass.
     */
    @Override
    public void dispose() {
        try {
            // A shutdown failure is only logged, so the rest of dispose still runs.
            MiremexWorkspace.getWorkspace().getDatabaseManager().shutdownIfExists(this);
        } catch (SQLException e) {
            ErrorHandlingUtils.log(e);
        }
        activeObjectClasses.forEach(ActiveObjectClass::deactivate); 
        getChildren().forEach(element -> {
            JavaResource buildResource = element.getJavaResource(MODE_BUILD);
            if (buildResource != null) {
                buildResource.dispose();
            }
        
            JavaResource devResource = element.getJavaResource(MODE_DEVELOPMENT);
            if (devResource != null) {
                devResource.dispose();
            }
        });
        
        if (hyperArraysJavaResource != null) {
            hyperArraysJavaResource.dispose();
        }
        
        if (hyperArraysJavaResourceForBuild != null) {
            hyperArraysJavaResourceForBuild.dispose();
        }
        
        if ((sourceManager != null) && (sourceManager.getEclipseProject() != null)) {
            IProject project = sourceManager.getEclipseProject();
            try {
                // Closing is in its own try block, so a failure to close or clear history is
                // logged and the delete below is still attempted.
                javaProject.close();
                project.close(null);
                project.clearHistory(null);
            } catch (CoreException e) {
                ErrorHandlingUtils.log(e);
            }
            try {
                // Deletes the development project and its contents on disk.
                project.delete(true, true, null);
            } catch (CoreException e) {
                ErrorHandlingUtils.log(e);
            }
        }
        
        if ((sourceManagerForBuild != null) && (sourceManagerForBuild.getEclipseProject() != null)) {
            IProject project = sourceManagerForBuild.getEclipseProject();
            // A single try covers every step here, so a failure skips the remaining ones. Close
            // runs only if the project is accessible, and delete only if it exists.
            try {
                project.clearHistory(null);
                javaProjectForBuild.close();
                if (project.isAccessible()) {
                    project.close(null);
                }
                if (project.exists()) {
                    project.delete(true, true, null);
                }
            } catch (CoreException e) {
                ErrorHandlingUtils.log(e);
            }
        }
        
        // Only the development source manager is cleared. After dispose, getEclipseProject throws
        // while getEclipseProjectForBuild still answers.
        sourceManager = null;
        
        resourceManager.dispose();
        super.dispose();
    }
    
    /**
     * Find JavaResource object with given path
     */
    @Override
    public JavaResource findJavaResource(IPath path) {
        // Returns the first match in getChildren order, or null when none matches. The model's own
        // HyperArrays.java resources are not searched.
        for (AbstractModelElement element : getChildren()) {
            JavaResource res = element.findJavaResource(path);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    public Collection<OptimizationExperiment> getOptimizationExperiments() {
        return Collections.unmodifiableCollection(optimizationExperiments);
    }

    public Collection<ParamVariationExperiment> getParamVariationExperiments() {
        return Collections.unmodifiableCollection(paramVariationExperiments);
    }
    
    /**
     * Returns collection consisting of simulation, optimization, parameter variation
     * and compare runs experiments of the model.
     */
    public Collection<Experiment> getExperiments() {
        // Holds only subclasses of Experiment. getAllExperiments widens this to IExperiment to
        // include the reinforcement learning and custom kinds.
        return new JointCollection<>(simulationExperiments, optimizationExperiments, 
                paramVariationExperiments, compareRunsExperiments);
    }
    
    /**
     * Returns collection consisting of simulation, optimization, parameter variation,
     * compare runs experiments of the model, as well as reinforcement learning and custom experiments.
     */
    public Collection<IExperiment> getAllExperiments() {
        return new JointCollection<>(simulationExperiments, optimizationExperiments,
                paramVariationExperiments, compareRunsExperiments, rlExperiments, customExperiments);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Answers by type only: any Experiment subclass is accepted, as are RL and custom
        // experiments listed separately. RunConfiguration, though handled by addModelElement, is
        // not among the accepted types here.
        return ((element instanceof ActiveObjectClass) 
                || (element instanceof Experiment) 
                || (element instanceof RLExperiment)
                || (element instanceof CustomExperiment)
                || (element instanceof Dimension) 
                || (element instanceof Library) 
                || (element instanceof JavaClass)
                || (element instanceof OptionsList)
                || (element instanceof Resource)); 
    }

    public Collection<Library> getLibraries() {
        return Collections.unmodifiableCollection(libraries);
    }
    
    public ClassPathManager getClassPathManager() {
        return classPathManager;
    }

    @Override
    public String getJavaPackageName() {
        return javaPackageName;
    }

    /**
     * Sets model Java package name.
     */
    public void setJavaPackageName(String javaPackageName) {
        String previousJavaPackageName = this.javaPackageName;
        this.javaPackageName = javaPackageName;
        firePropertyChange("Java Package Name", previousJavaPackageName, this.javaPackageName); //$NON-NLS-1$
    }

    /**
     * Returns model file revision.
     */
    public String getSvnFileRevision() {
        return svnFileRevision;
    }

    /**
     * Sets svn file revision to the model.
     */
    public void setSvnFileRevision(String svnFileRevision) {
        this.svnFileRevision = svnFileRevision;
    } 
    
    /**
     * Performs all operations that move model form one folder to another.
     * @param newModelFolder  new model folder
     * @param newFileName new model file name
     */
    public void changeLocation(String newModelFolder, String newFileName) {
        // Database files and resources are copied to the new folder before the file name changes,
        // which fires an event. The folder field is then assigned directly, with no null check and
        // no event.
        MiremexWorkspace.getWorkspace().getDatabaseManager().copyDatabaseFiles(this, newModelFolder);
        resourceManager.copyAllResourcesTo(newModelFolder);
        setFileName(newFileName);
        this.modelFolder = newModelFolder;
    }
    
    @Override
    public List<ClassPathEntry> getClassPathEntries() {
        // Returns the live observable list, so callers can modify the entries.
        return classPathEntries;
    }
    
    /**
     * Returns numerical method for integration of differential equations.
     */
    public DiffEquationsNumericalMethodEnum getDiffEquationsNumericalMethod() {
        return diffEquationsNumericalMethod;
    }

    public void setDiffEquationsNumericalMethod(DiffEquationsNumericalMethodEnum diffEquationsNumericalMethod) {
        // Each numerical method setter fires an event whose name matches the field's @Property
        // value, including its spelling. Changing one string without the other breaks that
        // pairing.
        DiffEquationsNumericalMethodEnum previousMethod = this.diffEquationsNumericalMethod;
        this.diffEquationsNumericalMethod = diffEquationsNumericalMethod;
        firePropertyChange("Model Differention Equations Method", previousMethod, 
                diffEquationsNumericalMethod);
    }

    public MixedEquationsNumericalMethodEnum getMixedEquationsNumericalMethod() {
        return mixedEquationsNumericalMethod;
    }

    public void setMixedEquationsNumericalMethod(MixedEquationsNumericalMethodEnum mixedEquationsNumericalMethod) {
        MixedEquationsNumericalMethodEnum previousMethod = this.mixedEquationsNumericalMethod;
        this.mixedEquationsNumericalMethod = mixedEquationsNumericalMethod;
        firePropertyChange("Model Mixed Equations Method", previousMethod, 
                mixedEquationsNumericalMethod);
    }

    public AlgebraicEquationsNumericalMethodEnum getAlgebraicEquationsNumericalMethod() {
        return algebraicEquationsNumericalMethod;
    }

    public void setAlgebraicEquationsNumericalMethod(AlgebraicEquationsNumericalMethodEnum algebraicEquationsNumericalMethod) {
        AlgebraicEquationsNumericalMethodEnum previousMethod = this.algebraicEquationsNumericalMethod;
        this.algebraicEquationsNumericalMethod = algebraicEquationsNumericalMethod;
        firePropertyChange("Model Algebraic Equations Method", previousMethod, 
                algebraicEquationsNumericalMethod);
    }

    public double getAbsoluteAccuracy() {
        return absoluteAccuracy;
    }
    
    public void setAbsoluteAccuracy(double absoluteAccuracy) {
        // The old and new values are boxed to Double because firePropertyChange takes objects. The
        // other three accuracy and step setters follow the same pattern.
        Double previous = this.absoluteAccuracy;
        this.absoluteAccuracy = absoluteAccuracy;
        firePropertyChange("Model Absolute Accuracy", previous, this.absoluteAccuracy);
    }

    public double getFixedTimeStep() {
        return fixedTimeStep;
    }
    
    public void setFixedTimeStep(double fixedTimeStep) {
        Double previous = this.fixedTimeStep;
        this.fixedTimeStep = fixedTimeStep;
        firePropertyChange("Model Fixed Time Step", previous, this.fixedTimeStep);
    }

    public double getRelativeAccuracy() {
        return relativeAccuracy;
    }
    
    public void setRelativeAccuracy(double relativeAccuracy) {
        Double previous = this.relativeAccuracy;
        this.relativeAccuracy = relativeAccuracy;
        firePropertyChange("Model Relative Accuracy", previous, this.relativeAccuracy);
    }

    public double getTimeAccuracy() {
        return timeAccuracy;
    }
    
    public void setTimeAccuracy(double timeAccuracy) {
        Double previous = this.timeAccuracy;
        this.timeAccuracy = timeAccuracy;
        firePropertyChange("Model Time Accuracy", previous, timeAccuracy);
    }
    
    @Override
    public List<PackageReference<?>> getDependencies() {
        return dependencies;
    }
    
    @Override
    public void setDependencies(List<PackageReference<?>> modelDependencies) {
        List<PackageReference<?>> previousDependencies = dependencies;
        // Wraps the given list in a new observable list and fires the old list object as the
        // previous value.
        this.dependencies = new ALObservableList<>(this, "Model Or Library Dependencies", modelDependencies);
        firePropertyChange("Model Or Library Dependencies", previousDependencies, dependencies);
    }
    
    @Override
    public String getClassPathEntriesFolder() {
        // Class path entry files are resolved against the model folder.
        return getModelFolder();
    }

    public UnitsStorage getUnitsStorage() {
        return unitsStorage;
    }
    
    public String getCloudModelUuid() {
        return cloudModelUuid;
    }
    
    /**
     * Sets cloud UUID of this model
     * @param cloudModelUuid of the model
     */
    public void setCloudModelUuid(String cloudModelUuid) {
        // Unlike most setters, the event name does not come from a @Property annotation on a
        // field.
        String previousCloudModelUuid = this.cloudModelUuid;
        this.cloudModelUuid = cloudModelUuid;
        firePropertyChange("CLOUD_MODEL_UUID", previousCloudModelUuid, cloudModelUuid); //$NON-NLS-1$
    }

    /**
     * Gets the frame
     * 
     * @return the value of model frame
     */
    public Frame getFrame() {
        return frame;
    }

    /**
     * Sets the frame
     * 
     * @param frame - the new value of frame
     */
    public void setFrame(Frame frame) {
        // Null is allowed. The parent is set only for a non-null frame, no event is fired, and the
        // previous frame is left unchanged.
        this.frame = frame;
        if (frame != null) {
            frame.setParent(this);
        }
    }

    /**
     * @return unmodifiable view of {@link #resources}
     */
    public List<Resource> getResources() {
        // Read-only view over the live list, so later additions and removals show through it.
        return Collections.unmodifiableList(resources);
    }

    /**
     * @return value of {@link #resourceGroup}
     */
    public ModelResourcesGroup getResourceGroup() {
        return resourceGroup;
    }
    
    /**
     * @return value of {@link #resourceManager}
     */
    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * @return value of {@link #alpSplit}
     */
    public boolean isAlpSplit() {
        return alpSplit;
    }

    /**
     * Sets alp split state for that model
     */
    public void setAlpSplit(boolean value) {
        // Plain assignment; no event is fired, so the model is not marked dirty.
        alpSplit = value;
    }
}
