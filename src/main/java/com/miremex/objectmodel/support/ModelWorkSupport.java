/*
 * Ties one model to the workspace objects that back it: a development and a build Eclipse Java
 * project with their source managers, a resource manager, a class path manager, units storage, one
 * support per active object class, and cached Java resources per element. Construction has two
 * stages: instantiate only allocates the maps and managers, and initialize must follow to register
 * the property listener, start the model's database if it exists, create or reopen both projects,
 * configure them and activate the existing active object classes. After that the listener keeps
 * the supports and cached resources in step with child additions and removals. Java resources are
 * created lazily per element and generation mode and stay cached until the element is removed, its
 * resources are recreated, or the support is disposed. dispose reverses the setup and then runs
 * the registered dispose listeners. The static helpers reach the support of a model through its
 * WorkspaceContext.
 */
package com.miremex.objectmodel.support;

import com.miremex.UnitsStorage;
import com.miremex.codegen.GenerationMode;
import com.miremex.codegen.ISourceManager;
import com.miremex.codegen.ISourceManagerFactory;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.resources.ResourceManager;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.util.ALListenerList;
import com.miremex.util.ExceptionUtil;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.internal.localstore.FileSystemResourceManager;
import org.eclipse.core.internal.resources.ResourceException;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Keeps support elements related to the particular model.
 */
public class ModelWorkSupport {
  /**
   * When false, existing projects with the model's names are deleted and rebuilt, and compiler
   * options and the output location are reset. When true, existing projects are reused and their
   * Java options are left untouched. The field is mutable and static, so a change affects every
   * support initialized after it.
   */
  public static boolean PRESERVE_ALREADY_EXISTING_FILES = false;
  public static final String HYPER_ARRAYS_CLASS_NAME = "HyperArrays"; //$NON-NLS-1$
  public static final String DB_DESCRIPTOR_CLASS_NAME = "DBDescriptor"; //$NON-NLS-1$
  
	private final WorkspaceContext workspaceContext;
	private final Model model;
	/**
	 * Holds one support per activated active object class. activateAOC fills it, deactivateAOC
	 * removes from it, and dispose disposes every entry.
	 */
	private final Map<ActiveObjectClass, ActiveObjectClassWorkSupport> activeObjectClassSupports;
	/**
	 * Cache keyed by element, with one JavaResource per GenerationMode in each entry.
	 * createJavaResources adds entries and disposeJavaResources removes them.
	 */
	private final Map<AbstractModelElement, EnumMap<GenerationMode, JavaResource>> javaResources;
	private final ResourceManager resourceManager;
	/**
	 * Both source managers stay null until initializeWithFactory runs, so the project getters
	 * return null before then.
	 */
	private ISourceManager sourceManager;
	private ISourceManager sourceManagerForBuild;
	private IJavaProject javaProject;
	private IJavaProject javaProjectForBuild;
	private final ClassPathManager classPathManager;
	private UnitsStorage unitsStorage;

	/**
	 * {@link ILock} shared by all model work supports.
	 */
	private static final ILock projectLock = Job.getJobManager().newLock();

	/**
	 * Runnables run once at the end of dispose, after all resources are released.
	 */
	private final ALListenerList<Runnable> disposeListeners;

	/**
	 * Marks the model dirty on changes and activates / deactivates support for added / removed children.
	 */
  @SuppressWarnings("deprecation")
  private final PropertyChangeListener propertyChangeListener = ev -> {
		// Service, reference-resolving and unused-resource events are not treated as edits, so
		// they leave the dirty flag alone. Every other property change marks the model dirty.
		if (!(PropertyConstants.isServicePropertyChange(ev) || PropertyConstants.isReferenceResolvingPropertyChange(ev)
        || PropertyConstants.isUnusedResourceChangeEvent(ev))) {
			getModel().setDirty(true);
		}
		switch (ev.getPropertyName()) {
			case "Child added":
				if (ev.getNewValue() instanceof ActiveObjectClass) {
					// Because activateAOC uses computeIfAbsent, a repeated add event for the same
					// class keeps its existing support.
					activateAOC((ActiveObjectClass) ev.getNewValue());
				}
				break;
			case "Child removed":
				Object oldValue = ev.getOldValue();
				if (oldValue instanceof ActiveObjectClass) {
					// deactivateAOC reports an error rather than throwing when the class was never
					// activated.
					deactivateAOC((ActiveObjectClass) oldValue);
				}
				// Runs for every removed child, not only active object classes. The old value of a
				// "Child removed" event must be an AbstractModelElement, or the cast throws
				// ClassCastException.
				disposeJavaResources((AbstractModelElement) oldValue); 
				break;
			default:
				break;
		}
	};

	/**
	 * Only allocates collaborators. No listener, database or project is touched until initialize
	 * runs.
	 */
	private ModelWorkSupport(WorkspaceContext context, Model model) {
		this.activeObjectClassSupports = new HashMap<>();
		this.disposeListeners = new ALListenerList<>();
		this.javaResources = new HashMap<>();
		this.workspaceContext = context;
		this.model = model;
		this.resourceManager = new ResourceManager(model);
		this.classPathManager = new ClassPathManager(this);
	}

	/*
	 * Two-stage construction is used.
	 * On the first stage, new object is created with {@link ModelWorkSupport#instantiate(WorkspaceContext, Model)} method.
	 * On the second stage, {@link ModelWorkSupport#initialize(ModelWorkSupport, ModelWorkSupportToolkit)} method
	 * sets it up with the source manager factory taken from the toolkit.
	 */
	public static ModelWorkSupport instantiate(WorkspaceContext context, Model model) {
		return new ModelWorkSupport(context, model);
	}
	
	/**
	 * initializeWithFactory throws the checked CoreException, which ExceptionUtil.uncheck rethrows
	 * unchecked. The same instance is returned so the call can follow instantiate directly.
	 */
	public static ModelWorkSupport initialize(ModelWorkSupport s, ModelWorkSupportToolkit toolkit) {
		ExceptionUtil.uncheck((ExceptionUtil.RunnableWithExceptions) () -> {
		  s.initializeWithFactory(toolkit.getSourceManagerFactory());
		});
		return s;
	}

	private void initializeWithFactory(ISourceManagerFactory factory) throws CoreException {
	  	// The listener is registered first, so child additions made while the rest of the setup
	  	// runs are already tracked.
	  	ModelUtilities.addPropertyChangeListener(model, propertyChangeListener);
		
		try {
			workspaceContext.getDatabaseManager().initializeDatabaseIfExists(model);
		} catch (SQLException e1) { 
			// A database failure is only logged, so the model still opens without its database.
			ErrorHandlingUtils.log(e1);
		}
		// The build project takes the model name plus "_BUILD". For a model named "Traffic" the
		// projects are "Traffic_BUILD" and "Traffic".
		sourceManagerForBuild = createSourceManager(model, this, 
		    model.getName() + "_BUILD", factory, GenerationMode.MODE_BUILD);
		sourceManager = createSourceManager(model, this, 
        model.getName(), factory, GenerationMode.MODE_DEVELOPMENT);
		
    // Configuration comes after both source managers exist, because configureJavaProject reads the
    // output folder from the source manager and needs its Eclipse project to be set.
    javaProject = configureJavaProject(sourceManager.getEclipseProject(), sourceManager,
		    GenerationMode.MODE_DEVELOPMENT);
    javaProjectForBuild = configureJavaProject(sourceManagerForBuild.getEclipseProject(),
        sourceManagerForBuild, GenerationMode.MODE_BUILD);

		// The class path is refreshed only once both Java projects are assigned.
		classPathManager.refreshClassPath();
		unitsStorage = new UnitsStorage(model);
		
		// Classes already in the model are activated here. Classes added later arrive through the
		// "Child added" event.
		model.getActiveObjectClasses().forEach(this::activateAOC);
		
		resourceManager.initialize();

        // Fail with a clear message if the model folder is missing
    Objects.requireNonNull(model.getModelFolder(), () ->
        String.format("Model Folder must be not null (model id: %s)", model.getId()));
	}

	public Model getModel() {
		return model;
	}

	public void activateAOC(ActiveObjectClass omaoc) {
		activeObjectClassSupports.computeIfAbsent(omaoc, a -> new ActiveObjectClassWorkSupport(this, a));
	}

	public WorkspaceContext getContext() {
		return workspaceContext;
	}
	
	public void deactivateAOC(ActiveObjectClass omaoc) {
		// remove returns null when no support was registered for this class.
		ActiveObjectClassWorkSupport aocws = activeObjectClassSupports.remove(omaoc);
		if (aocws == null) {
			ErrorHandlingUtils.error("Expected to be activated: " + omaoc);
		} else {
			aocws.dispose();
		}
	}
	

	/**
	 * If JavaCore cannot create the Java project, the method reports an error and returns null.
	 * When PRESERVE_ALREADY_EXISTING_FILES is true, the project is returned without setting any
	 * options.
	 */
	private static IJavaProject configureJavaProject(IProject project, ISourceManager srcMan, GenerationMode generationMode)
			throws CoreException {
		Objects.requireNonNull(project, "Project argument must be not null");
		Objects.requireNonNull(srcMan, "Source Manager argument must be not null");
		
		IJavaProject javaProject = null;
		javaProject = JavaCore.create(project);
		
		if (javaProject == null) {
			ErrorHandlingUtils.error("Java project is not created!");
		} else {
      if (!PRESERVE_ALREADY_EXISTING_FILES) {
          // Pins compliance, source and target to Java 17 on the project, so workspace-wide
          // compiler defaults do not apply to it.
          javaProject.setOption(JavaCore.COMPILER_COMPLIANCE, JavaCore.VERSION_17);
          javaProject.setOption(JavaCore.COMPILER_SOURCE, JavaCore.VERSION_17);
          javaProject.setOption(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, JavaCore.VERSION_17);
				javaProject.setOption(JavaCore.COMPILER_PB_UNUSED_IMPORT, JavaCore.IGNORE);
				javaProject.setOption(JavaCore.COMPILER_PB_RAW_TYPE_REFERENCE, JavaCore.IGNORE);
				
				//ignore unused local variables
				javaProject.setOption("org.eclipse.jdt.core.compiler.problem.unusedLocal", JavaCore.IGNORE);
				
		        // other warnings are ignored as well
				javaProject.setOption("org.eclipse.jdt.core.compiler.problem.rawTypeReference",   JavaCore.IGNORE);
				javaProject.setOption("org.eclipse.jdt.core.compiler.problem.uncheckedTypeOperation",
				    JavaCore.IGNORE);
				javaProject.setOption("org.eclipse.jdt.core.compiler.problem.missingSerialVersion",
		            JavaCore.IGNORE);
				
				// Compiled classes go to the source manager's output folder. The null argument
				// means no progress monitor.
				javaProject.setOutputLocation(srcMan.getOutputFolder().getFullPath(), null);
			}
		}
		return javaProject;
	}	
	
	public void dispose(boolean deleteResources) {
		// The listener is removed first, so later model events no longer reach this support while
		// its state is being torn down.
		ModelUtilities.removePropertyChangeListener(model, propertyChangeListener);
		
		try {
			workspaceContext.getDatabaseManager().shutdownIfExists(model);
		} catch (SQLException e1) {
			ErrorHandlingUtils.log(e1);
		}
		
		// Disposes every active object class support, then every cached Java resource across all
		// generation modes.
		activeObjectClassSupports.values().forEach(ActiveObjectClassWorkSupport::dispose);
		
		this.javaResources.values().stream().flatMap(e -> e.values().stream()).forEach(JavaResource::dispose);
		// A project is closed only when its source manager exists, meaning initialization got far
		// enough to create it.
		if (getEclipseProject() != null) {
		  closeJavaProject(javaProject, deleteResources);
		}
		if (getEclipseProjectForBuild() != null) {
		  closeJavaProject(javaProjectForBuild, deleteResources);
		}
		
		resourceManager.dispose();

		// Listeners run after everything else is released. The list is then cleared, so a second
		// dispose does not run them again.
		disposeListeners.forEach(Runnable::run);
		disposeListeners.clear();
	}

	/**
	 * Drops local history, closes the Java model handle, then closes the project if it is still
	 * accessible. With deleteResources set, the project is deleted with its content on disk and
	 * forced. A CoreException is only logged, so dispose still goes on to the other project.
	 */
	private static void closeJavaProject(IJavaProject iJavaProject, boolean deleteResources) {
	  IProject project = iJavaProject.getProject();
		try {
			project.clearHistory(null);
			iJavaProject.close();
			if (project.isAccessible()) {
					project.close(null);
			}
			if (deleteResources && project.exists()) {
			  project.delete(true, true, null);
			}
		} catch (CoreException e) {
			ErrorHandlingUtils.log(e);
		}
	}
	
	public ISourceManager getSourceManager() {
		return sourceManager;
	}
	
	public ISourceManager getSourceManagerForBuild() {
		return sourceManagerForBuild;
	}

	/**
	 * Just little shortcut to avoid necessity to operate with {@link ISourceManager} when we need just an eclipse project
	 * @return eclipse project of current model
	 */
	public IProject getEclipseProject() {
		return sourceManager != null ? sourceManager.getEclipseProject() : null;
	}

	/**
	 * Just little shortcut to avoid necessity to operate with {@link ISourceManager} when we need just an eclipse project
	 * @return build eclipse project of current model
	 */
	public IProject getEclipseProjectForBuild() {
		return sourceManagerForBuild != null ? sourceManagerForBuild.getEclipseProject() : null;
	}

	/**
	 * 
	 * @return java project
	 */
	public IJavaProject getJavaProject() {
		return javaProject;
	}

	public IJavaProject getJavaProjectForBuild() {
		return javaProjectForBuild;
	}
	
	public ResourceManager getResourceManager() {
		return resourceManager;
	}
	
	public ClassPathManager getClassPathManager() {
		return classPathManager;
	}
	
	public UnitsStorage getUnitsStorage() {
		return unitsStorage;
	}
	
	/**
	 * Static, so one lock is shared by every model work support.
	 */
	public static ILock getProjectLock() {
		return projectLock;
	}
	
	public void addDisposeListener(Runnable runnable) {
		disposeListeners.addImpl(runnable);
	}
	
	public void removeDisposeListener(Runnable runnable) {
		disposeListeners.removeImpl(runnable);
	}

	protected void disposeJavaResources(AbstractModelElement element) {
		// Removing the entry means a later getJavaResource builds fresh resources for the element.
		EnumMap<GenerationMode, JavaResource> map = javaResources.remove(element);
		if (map != null) {
			map.values().forEach(JavaResource::dispose);
		}
	}
	
	/**
	 * Looks up the element's cached map and creates one if none exists. If the element's type has
	 * no resources of its own (createJavaResources returns null), the method recurses to the
	 * parent, and up the chain, until it reaches a supported type such as the Model, which maps to
	 * HyperArrays.java. It returns null with an error when it reaches an element that has no
	 * parent.
	 */
	public JavaResource getJavaResource(AbstractModelElement element, GenerationMode genMode) {
		EnumMap<GenerationMode, JavaResource> map = javaResources.get(element);
		if (map == null) {
			map = createJavaResources(element);
		}
		
		if (map == null) {
			AbstractModelElement parent = element.getParent();
			if (parent == null) {
				ErrorHandlingUtils.error("Unknown parent for " + element);
				return null;
			}
			return getJavaResource(parent, genMode);
		}
		
		return map.get(genMode);
	}
	
	/**
	 * 
	 * @param element Element which java resource should be recreated
	 */
	public void recreateJavaResources(AbstractModelElement element) {
		disposeJavaResources(element);
		// createJavaResources has already stored the new map, so here the result is only checked
		// for null. A null result means the element's type gets no resources.
		EnumMap<GenerationMode, JavaResource> map = createJavaResources(element);
		if (map == null) {
			ErrorHandlingUtils.error("Can't recreate java resources for " + element);
		}
	}
	
	public JavaResource findJavaResource(IPath location) {
		// The search starts at the model, whose own resources are checked before its children.
		return findJavaResource(model, location);
	}
	
	public JavaResource findJavaResource(AbstractModelElement element, IPath location) {
		EnumMap<GenerationMode, JavaResource> byGenerationMode = javaResources.get(element);
		if (byGenerationMode == null) {
			return null;
		}
		// Only cached resources are searched; none are created here. The first resource of any
		// mode whose file matches the location wins.
		Optional<JavaResource> first = byGenerationMode.values().stream().filter(e -> e.isInFile(location)).findFirst();
		if (!first.isPresent() && element instanceof Model) {
			// Recursion happens only from a Model into its direct children, since a child that is
			// not a Model stops after its own cached entry.
			first = ((Model) element).getChildren().stream().map(n -> findJavaResource(n, location)).filter(Objects::nonNull).findFirst();
		}
		return first.orElse(null);
	}
	
	/**
	 * Creates java resources of the specified element for all generation modes (development, build, etc)
	 * 
	 * @param element
	 * @return Map of JavaResources for all generation modes
	 */
	private EnumMap<GenerationMode, JavaResource> createJavaResources(AbstractModelElement element) {
		final String className;
		if (element instanceof AbstractContainerElement 
				|| element instanceof CustomExperiment
				|| element instanceof JavaClass
				|| element instanceof OptionsList
				|| element instanceof RLExperiment
				|| element instanceof RunConfiguration
				|| element instanceof TestExperiment
        ) {
			// These element types get resources with a null class name instead of a fixed file
			// name.
			className = null; //no fixed file name for these elements
		} else if (element instanceof MireMexDatabase) {
      className = DB_DESCRIPTOR_CLASS_NAME + ".java";
		} else  if (element instanceof Model) {
			className = HYPER_ARRAYS_CLASS_NAME + ".java"; //special java resource for model
		} else {
			// Any other type gets no resources of its own, and getJavaResource then falls back to
			// the element's parent.
			return null;
		}
		
		// Builds one resource per GenerationMode value into an EnumMap. The merge function never
		// fires because the keys are the distinct enum values; toMap needs one when a map supplier
		// is given.
		EnumMap<GenerationMode, JavaResource> res = Stream.of(GenerationMode.values())
				.collect(Collectors.toMap(Function.identity(), 
				    genMode -> new JavaResource(this, element, className, genMode), 
            (a, b) -> { throw new IllegalStateException(String.format("Duplicate key %s", a));},
            () -> new EnumMap<>(GenerationMode.class)));
		javaResources.put(element, res);
		
		return res;
	}
	
	/**
	 * Tries to get java resource for the specified element. If it is impossible, tries to get it for its parent and so on.
	 *  
	 * @param element Element which java resource should be received
	 * @return
	 */
	public static JavaResource tryGetJavaResource(AbstractModelElement element, GenerationMode genMode) {
		// Goes from model to workspace context to support, without needing an instance. If any
		// step is missing, it reports an error and returns null instead of throwing.
		Model model = element.getModel();
		if (model == null) {
			ErrorHandlingUtils.error("Trying to get java resource for element not belonging to any model: %s / %s", element, genMode);
			return null;
		}
		WorkspaceContext context = WorkspaceContext.tryGetFor(model);
		if (context != null) {
			ModelWorkSupport modelWorkSupport = context.tryGetModelWorkSupport(model);
			if (modelWorkSupport != null) {
				return modelWorkSupport.getJavaResource(element, genMode);
			}
		}
		ErrorHandlingUtils.error("Model Work Support not found: trying to get java resource for element in the already-closed / not opened model: %s / %s", element, genMode);
		return null;
	}

	public static ISourceManager createSourceManager(Model model, ModelWorkSupport modelWorkSupport,
        String projectName, ISourceManagerFactory factory, GenerationMode generationMode) throws CoreException {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
    IProject eclipseProject = root.getProject(projectName);
    try {
      // With preservation off, an existing project is deleted so it is rebuilt from scratch. A
      // failed delete is only logged, and the checks below then deal with whatever state the
      // project was left in.
      if ((eclipseProject.exists() && !PRESERVE_ALREADY_EXISTING_FILES)) {
        eclipseProject.delete(true, null);
      }
    } catch (Throwable e) {
      ErrorHandlingUtils.log(e);
    }

    // Three cases: a missing project is created, a closed one is opened, and an open one is
    // refreshed.
    if (!eclipseProject.exists()) {
      createEclipseProject(projectName, workspace, eclipseProject);
    } else if (!eclipseProject.isOpen()) {
      try {
        eclipseProject.open(0, null);
      } catch (Throwable e) {
        // If opening fails, the project is force-deleted together with its content and then
        // created anew.
        try {
          eclipseProject.delete(IResource.FORCE | IResource.ALWAYS_DELETE_PROJECT_CONTENT, null);
        } catch (Throwable deleteProjectException) {
          ErrorHandlingUtils.log(deleteProjectException);
        }
        createEclipseProject(projectName, workspace, eclipseProject);
      }
    } else {
			// An already open project is refreshed to full depth, so the workspace picks up file
			// changes made outside it.
			eclipseProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		
		// The returned manager already has its Eclipse project and folders set.
		// createSourceManager's caller relies on this when it reads the output folder.
		ISourceManager srcMan = factory.newSourceManager(model, modelWorkSupport, generationMode);
    srcMan.setEclipseProject(eclipseProject);
    srcMan.organizeFolders();

    return srcMan;
  }

  private static void createEclipseProject(String projectName, IWorkspace workspace, IProject eclipseProject)
      throws CoreException {
    IProjectDescription description = workspace.newProjectDescription(projectName);
    // A null location places the project in the default workspace location.
    description.setLocation(null); //create project in default location
    /*
     * If creation fails while a saved description is left over, delete it and try again.
     */
    if (!eclipseProject.exists()) {
      try {
        eclipseProject.create(description, null);
      } catch (ResourceException e) {
        // Recovery relies on the internal Workspace implementation. If a saved description for the
        // project is left in its file store, that description file is deleted and creation is
        // retried once.
        FileSystemResourceManager fsManager = ((Workspace) workspace).getFileSystemManager();
        if (fsManager.hasSavedDescription(eclipseProject)) {
          IFileStore store = fsManager.getStore(eclipseProject);
          store.getChild(IProjectDescription.DESCRIPTION_FILE_NAME).delete(EFS.NONE, null);
          eclipseProject.create(description, null);
        }
      }
    }

    // Opens with no flags; a project created above starts closed.
    eclipseProject.open(0, null);

    /*
     * setting description to add nature
     */
    IProjectDescription projectDescription = eclipseProject.getDescription();
    // Makes the Java nature the project's only nature. FORCE applies the new description even if
    // the description file is out of sync with the file system.
    projectDescription.setNatureIds(new String[]{JavaCore.NATURE_ID});
    eclipseProject.setDescription(projectDescription, IResource.FORCE, null);
  }

	/**
	 * Static method for finding a model work support related to the specified element. 
	 * @param element Element which support should be received
	 * @return
	 */
	public static ModelWorkSupport findFor(AbstractModelElement element) {
		// Throws NullPointerException naming the element and its id when the element belongs to no
		// model.
		Model model = Objects.requireNonNull(element.getModel(),
		    () -> String.format("Internal error: Element should be in the model: %s (id: %s)",
		        element, element.getId()));
		return getFor(model);
	}
	
	/**
	 * Static method for finding a model work support related to the specified model. 
	 * @param model Model which work support should be received
	 * @return
	 */
	public static ModelWorkSupport getFor(Model model) {
		// Unlike tryGetJavaResource, this uses the non-try lookups, so the WorkspaceContext for
		// the model must exist.
		return WorkspaceContext.getFor(model).getModelWorkSupport(model);
	}
	
	public static IJavaProject getJavaProject(Model dop) {
		return getFor(dop).getJavaProject();
	}
	
	public static IJavaProject getJavaProjectForBuild(Model dop) {
		return getFor(dop).getJavaProjectForBuild();
	}
	
	public static IProject getEclipseProject(Model dop) {
		return getFor(dop).getEclipseProject();
	}
	
	public static IProject getEclipseProjectForBuild(Model dop) {
		return getFor(dop).getEclipseProjectForBuild();
	}
	
	public static ISourceManager getSourceManager(Model dop) {
		return getFor(dop).getSourceManager();
	}
	
	public static ISourceManager getSourceManagerForBuild(Model dop) {
		return getFor(dop).getSourceManagerForBuild();
	}
	
	public static ResourceManager getResourceManager(Model model) {
		return getFor(model).getResourceManager();
	}

}
