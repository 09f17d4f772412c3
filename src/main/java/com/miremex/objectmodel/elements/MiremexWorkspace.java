package com.miremex.objectmodel.elements;

import com.miremex.codegen.ModelGenerationManager;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.objectmodel.elements.database.WorkspaceDatabaseManager;
import com.miremex.objectmodel.elements.dimension.DimensionManager;
import com.miremex.objectmodel.elements.experiment.ExperimentsLaunchHistoryManager;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.ReferenceManager;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.objectmodel.support.ClassPathWorkspaceManager;
import com.miremex.objectmodel.support.ContainerLinkManager;
import com.miremex.objectmodel.support.LibraryRestrictionManager;
import com.miremex.objectmodel.support.indication.IndicatorManager;
import com.miremex.objectmodel.support.search.ISearchVisitor;
import com.miremex.ui.IUIManager;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.WorkspaceUIManager;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.FileUtils;
import com.miremex.util.IGenericParamHolder;
import com.miremex.util.NotEngineClass;
import com.miremex.util.generic.GenericParamManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.PlatformUI;

/**
 * Root model elements that aggregates modules and global configuration settings
 */
@NotEngineClass
@Name(internalTypeName = true)
public class MiremexWorkspace extends AbstractModelElement implements IContainer, IReferencable {

    /**
     * Lazily created by getWorkspace() with double-checked locking; the field is not volatile, so
     * visibility to other threads rests on the synchronized block alone.
     */
    private static MiremexWorkspace workspace;
    /**
     * Read by removeModelElement(AbstractModelElement) to skip dispose(); it is true only while
     * the two-argument overload is running.
     */
    private boolean saveSourceRemoveFlag = false;
    private final Collection<Model> models = new LinkedList<Model>();
    private final Collection<Library> libraries = new ArrayList<Library>();
    private final Set<String> standardLibrariesJars = new LinkedHashSet<String>();
    private final Set<String> moduleLibrariesJars  = new LinkedHashSet<String>();
    private final WorkspaceSettings settings = new WorkspaceSettings();
    /**
     * Static, so every workspace shares one stack; managers registered with it are removed in
     * dispose().
     */
    private final static CommandStack commandStack = new CommandStack();
    private boolean transactionActive = false;
    private final List<IModelChangeTransactionListener> transactionListeners = new ArrayList<IModelChangeTransactionListener>();
    private static Clipboard clipboard;

    /**
     * Mapping of manager types to their classes, instantiated when the workspace is created.
     * Register all necessary managers before retrieving the workspace.
     */
    private static Map<WorkspaceManagerType, Class<? extends AbstractWorkspaceManager>> managerClasses = new HashMap<>();

    /*
     * Map of all instantiated workspace managers.
     */
    private Map<WorkspaceManagerType, AbstractWorkspaceManager> managers = new HashMap<>();

    /*
     * Managers registration
     */
    static {
        managerClasses.put(WorkspaceManagerType.REFERENCE, ReferenceManager.class);
        managerClasses.put(WorkspaceManagerType.CONTAINER_LINK, ContainerLinkManager.class);
        managerClasses.put(WorkspaceManagerType.DIMENSION, DimensionManager.class);
        managerClasses.put(WorkspaceManagerType.CLASSPATH, ClassPathWorkspaceManager.class);
        managerClasses.put(WorkspaceManagerType.GENERATION, ModelGenerationManager.class);
        managerClasses.put(WorkspaceManagerType.INDICATOR, IndicatorManager.class);
        managerClasses.put(WorkspaceManagerType.LIBRARY_RESTRICTION, LibraryRestrictionManager.class);
        managerClasses.put(WorkspaceManagerType.EXPERIMENT_LAUNCH_HISTORY, ExperimentsLaunchHistoryManager.class);
        managerClasses.put(WorkspaceManagerType.GENERIC_PARAM, GenericParamManager.class);
        managerClasses.put(WorkspaceManagerType.UI, WorkspaceUIManager.class);
        managerClasses.put(WorkspaceManagerType.DATABASE, WorkspaceDatabaseManager.class);
    }

    /**
     * <p>
     *     Register manager type to be available in runtime.
     * </p>
     * <p>
     *     <strong>
     *         Note: registration of manager must be done before first workspace initialization.
     *         All managers are registered on {@link MiremexWorkspace} static code block.
     *     </strong>
     * </p>
     * @param type type of manager to register
     * @param managerClass mapping class, instantiated when new workspace created
     */
    public static void addManagerClass(WorkspaceManagerType type, Class<? extends AbstractWorkspaceManager> managerClass) {

        managerClasses.put(type, managerClass);
    }

    /**
     * @param type value defining kind ot manager to be returned
     * @return manager of requested {@code type}
     */
    public AbstractWorkspaceManager getManager(WorkspaceManagerType type) {

        return managers.get(type);
    }

    /**
     * Constructs new Miremex workspace
     */
    private MiremexWorkspace() {

        // Iterates the enum rather than the map, so managers are created in enum declaration
        // order; types with no registered class get no manager and getManager returns null for
        // them.
        Class<? extends AbstractWorkspaceManager> managerClass;

        for (WorkspaceManagerType type : WorkspaceManagerType.values()) {

            managerClass = managerClasses.get(type);
            if (managerClass != null) {
                try {

                    // A manager that fails to instantiate is logged and skipped; the workspace is
                    // still built without it.
                    AbstractWorkspaceManager workspaceManager = managerClass.newInstance();

                    managers.put(type, workspaceManager);

                    // Each manager hears both property changes of the workspace and command stack
                    // events.
                    this.addPropertyChangeListener(workspaceManager);
                    commandStack.addCommandStackListener(workspaceManager);

                } catch (InstantiationException | IllegalAccessException e) {
                    ErrorHandlingUtils.log(e);
                }
            }
        }

    }

    /**
     * Returns singleton instance of miremex workspace
     *
     * @return MiremexWorkspace
     */
    public static MiremexWorkspace getWorkspace() {

        if (workspace == null) {

            synchronized (MiremexWorkspace.class) {

                if (workspace == null) {

                    workspace = new MiremexWorkspace();
                }
            }
        }

        return workspace;
    }

    /*
     * (non-Javadoc)
     * @see com.miremex.objectmodel.elements.IContainer#addModelElement(com.miremex.objectmodel.elements.AbstractModelElement)
     */
    @Override
    public void addModelElement(AbstractModelElement abstractModelElement) {

        // Every path, including the argument checks that throw, is bracketed by start/end
        // notifications, because the end call sits in finally.
        commandStack.notifyStartExecution();

        try {

            if (abstractModelElement == null)
                throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage103);

            // This cast runs before the instanceof check, so an element that is not an IModule
            // fails with ClassCastException, not the message for unsupported types.
            IModule parent = findPackageElement(((IModule) abstractModelElement).getJavaPackageName());

            // A module whose Java package is already used by any model or library is rejected; the
            // message differs by whether the clash is with a library.
            if (abstractModelElement instanceof IModule && parent != null)
                throw new IllegalArgumentException(String.format(parent instanceof Library ?
                        IndicatorsMessages.indicatorMessage105 : IndicatorsMessages.indicatorMessage104, abstractModelElement));

            if (abstractModelElement instanceof Model) {

                Model model = (Model) abstractModelElement;

                if (models.contains(model))
                    throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage106);

                //insert at the beginning of the collection
                LinkedList<Model> modelTempCollection = new LinkedList<Model>(models);
                modelTempCollection.addFirst(model);
                models.clear();
                models.addAll(modelTempCollection);
                settings.addModelFileToHistory(model.getFileName());
                model.setParent(this);
                // A freshly added model starts clean, so adding it alone never makes the workspace
                // dirty.
                model.setDirty(false);

            } else if (abstractModelElement instanceof Library) {

                Library library = (Library) abstractModelElement;

                if (libraries.contains(library))
                    throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage107);

                libraries.add(library);
                library.setParent(this);

            } else
                throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage108 + abstractModelElement);

            firePropertyChange("Child added", null, abstractModelElement);

        } finally {

            commandStack.notifyEndExecution();
        }
    }

    /**
     * Inserts a model at the given position.
     *
     * @param abstractModelElement a model
     * @param position             position to insert
     */
    public void addModelElementAtPosition(AbstractModelElement abstractModelElement, Integer position) {

        commandStack.notifyStartExecution();

        try {

            // Only models are accepted here; a library fails with ClassCastException.
            Model model = (Model) abstractModelElement;
            if (models.contains(model))
                throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage106);

            //insert at the proper position
            LinkedList<Model> modelTempCollection = new LinkedList<Model>(models);
            // Position follows LinkedList.add(int, E): 0 to size inclusive, otherwise
            // IndexOutOfBoundsException. A null Integer fails on unboxing.
            modelTempCollection.add(position, model);
            models.clear();
            models.addAll(modelTempCollection);

            settings.addModelFileToHistory(model.getFileName());

            model.setParent(this);
            model.setDirty(false);

            firePropertyChange("Child added", null, abstractModelElement);
            // Fires a second event after "Child added" so listeners can tell a model put back at
            // its old place from a new one.
            firePropertyChange("Model reverted", null, abstractModelElement);

        } finally {

            commandStack.notifyEndExecution();
        }
    }

    /**
     * Removes model element
     *
     * @param modelElement     abstract model element
     * @param saveSourceRemove flag indicating that the removed model is not disposed
     * @return true if element was removed, false otherwise
     */
    public boolean removeModelElement(AbstractModelElement modelElement, boolean saveSourceRemove) {

        // The flag is reset after the call, but not in a finally, so an exception from the inner
        // call leaves it set.
        this.saveSourceRemoveFlag = saveSourceRemove;
        boolean handled = removeModelElement(modelElement);
        this.saveSourceRemoveFlag = false;

        return handled;
    }

    /*
     * (non-Javadoc)
     * @see com.miremex.objectmodel.elements.IContainer#removeModelElement(com.miremex.objectmodel.elements.AbstractModelElement)
     */
    @Override
    public boolean removeModelElement(AbstractModelElement abstractModelElement) {

        boolean handled = false;
        commandStack.notifyStartExecution();

        try {
            if (abstractModelElement == null)
                throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage103);

            if (abstractModelElement instanceof Model) {

                Model m = (Model) abstractModelElement;
                // The parent is cleared and the model disposed even when it was not in the list;
                // the event is fired only when a removal happened.
                m.setParent(null);

                if (!saveSourceRemoveFlag)
                    m.dispose();

                handled = models.remove(m);

            } else if (abstractModelElement instanceof Library) {

                Library lib = (Library) abstractModelElement;
                lib.setParent(null);
                handled = libraries.remove(lib);

            } else
                throw new IllegalArgumentException(IndicatorsMessages.indicatorMessage108 + abstractModelElement);

            if (handled)
                firePropertyChange("Child removed", abstractModelElement, null);

        } finally {
            commandStack.notifyEndExecution();
        }

        return handled;
    }

    public boolean isFreeElementName(String name) {
        // True when the name is not taken by any model; libraries are not checked.
        return name.equals(ModelElementFactory.getFreeElementName2(name, models));
    }

    @Override
    public String getFreeElementName(String name) {
        return getFreeElementNames(name, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String name, int count) {
        return ModelElementFactory.getFreeElementNames(name, count, models);
    }

    @Override
    public Model getModel() {
        return null;
    }

    public Collection<Model> getModels() {
        return Collections.unmodifiableCollection(models);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return models.toArray(new ITreeNode[models.size()]);
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // A live read-only view over both lists: models first, then libraries.
        return Collections.unmodifiableCollection(new JointCollection<AbstractModelElement>(models, libraries));
    }

    public static Clipboard getClipboard() {

        // Created on first use and needs the workbench display, so it must be called on a running
        // workbench.
        if (clipboard == null)
            clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());

        return clipboard;
    }

    @Override
    public void dispose() {

        AbstractWorkspaceManager manager;

        // Only unhooks listeners; managers and models are not disposed. Types with no manager pass
        // null to the remove calls.
        for (WorkspaceManagerType type : WorkspaceManagerType.values()) {

            manager = managers.get(type);

            this.removePropertyChangeListener(manager);
            commandStack.removeCommandStackListener(manager);
        }
    }

    /**
     * Finds a model given the file name
     *
     * @param fileName file name
     * @return first model whose file name matches given file name
     */
    public Model findModelByFileName(String fileName) {

        // The match ignores case, and the most recently added model is found first because of
        // insertion order.
        for (Model model : models)
            if (model.getFileName().equalsIgnoreCase(fileName))
                return model;

        return null;
    }

    /**
     * Returns command stack
     *
     * @return command stack
     */
    public static CommandStack getCommandStack() {
        return commandStack;
    }

    /**
     * Adds <code>transaction listener</code>
     *
     * @param listener listener
     */
    public void addTransactionListener(IModelChangeTransactionListener listener) {
        synchronized (transactionListeners) {
            if (!transactionListeners.contains(listener))
                transactionListeners.add(listener);
        }
    }

    /**
     * Remove <code>transaction listener</code>
     *
     * @param listener listener
     */
    public void removeTransactionListener(IModelChangeTransactionListener listener) {
        synchronized (transactionListeners) {
            transactionListeners.remove(listener);
        }
    }

    /**
     * Begins transaction if no transaction is active.
     *
     * @return true if acquired transaction for invoker.
     */
    public synchronized boolean acquireTransaction() {
        if (!isTransactionActive()) {
            beginTransaction();
            return true;
        }

        return false;
    }

    /**
     * Begins transaction
     *
     * @see com.miremex.objectmodel.elements.IModelChangeTransactionListener#begin()
     */
    public synchronized void beginTransaction() {

        if (transactionActive)
            throw new IllegalStateException("Transaction already active");

        // The flag is set before listeners run, so a listener calling beginTransaction again gets
        // IllegalStateException.
        transactionActive = true;

        IModelChangeTransactionListener[] listeners;

        synchronized (transactionListeners) {
            // Listeners are copied under the list lock and called outside it, so a listener may
            // add or remove listeners during the callback.
            listeners = transactionListeners.toArray(new IModelChangeTransactionListener[transactionListeners.size()]);
        }

        for (IModelChangeTransactionListener listener : listeners)
            listener.begin();
    }

    /**
     * Ends transaction
     *
     * @see com.miremex.objectmodel.elements.IModelChangeTransactionListener#end()
     */
    public synchronized void endTransaction() {

        if (!transactionActive)
            throw new IllegalStateException("Transaction must be active to end");

        transactionActive = false;

        IModelChangeTransactionListener[] listeners;

        synchronized (transactionListeners) {
            listeners = transactionListeners.toArray(new IModelChangeTransactionListener[transactionListeners.size()]);
        }

        for (IModelChangeTransactionListener listener : listeners)
            listener.end();
    }

    public boolean isTransactionActive() {
        // Not synchronized; the result may be stale in a thread that does not hold the workspace
        // monitor.
        return transactionActive;
    }

    @Override
    public JavaResource findJavaResource(IPath path) {

        JavaResource resource = null;

        // Returns the first match in model order; libraries are not searched.
        for (Model model : models) {

            resource = model.findJavaResource(path);

            if (resource != null)
                break;
        }

        return resource;
    }

    /*
     * (non-Javadoc)
     * @see com.miremex.objectmodel.elements.IContainer#acceptAsChild(com.miremex.objectmodel.elements.AbstractModelElement)
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // True only for a Model or a Library.
        return !(!(element instanceof Model) && !(element instanceof Library));
    }

    /**
     * Returns an unmodifiable collection of libraries defined in the workspace
     *
     * @return libraries
     */
    public Collection<Library> getLibraries() {
        return Collections.unmodifiableCollection(libraries);
    }

    /**
     * Returns the library or model with the specified java package
     *
     * @param packageName java package name
     * @return module or <code>null</code> if no model or library with the given
     * package name is found in the workspace
     */
    public IModule findPackageElement(String packageName) {

        // Models are searched before libraries, so a package shared by both resolves to the model.
        if (packageName == null)
            throw new IllegalArgumentException("Package name must be not null");

        for (IModule m : models)

            if (m.getJavaPackageName().equals(packageName))
                return m;

        for (IModule lib : libraries)

            if (lib.getJavaPackageName().equals(packageName))
                return lib;

        return null;
    }

    /**
     * Returns <code>true</code> if any of contained in workspace models was modified after last save action. <code>Library</code> modifications are ignored.
     *
     * @return this workspace dirty flag
     */
    public boolean isDirty() {

        for (Model m : models)

            if (m.isDirty())
                return true;

        return false;
    }

    /**
     * Returns an unmodifiable collection of standard libraries jars
     *
     * @return standard libraries jars
     */
    public Set<String> getStandardLibrariesJars() {
        return Collections.unmodifiableSet(standardLibrariesJars);
    }

    /**
     * Returns an unmodifiable collection of module libraries jars
     *
     * @return module libraries jars
     */
    public Set<String> getModuleLibrariesJars() {
        return Collections.unmodifiableSet(moduleLibrariesJars);
    }

    /**
     * Adds a standard library JAR to the workspace
     *
     * @param url - a URL pointing to the JAR file
     */
    public void addStandardLibraryJar(URL url) {
        registerLibraryJar(standardLibrariesJars, url);
    }

    /**
     * Adds a module library JAR to the workspace
     *
     * @param url - a URL pointing to the JAR file
     */
    public void addModuleLibraryJar(URL url) {
        registerLibraryJar(moduleLibrariesJars, url);
    }

    private void registerLibraryJar(Collection<String> jars, URL url) {

        // Paths are normalised before the duplicate check, so one JAR reached through different
        // URL spellings is meant to count once.
        String jarPath = FileUtils.toPortablePath(url.getFile());

        // A duplicate is only logged; registration carries on.
        if (!jars.add(jarPath))
            ErrorHandlingUtils.log(new Exception("Trying to load library twice: " + jarPath));
    }

    /**
     * Returns this workspace settings
     *
     * @return workspace settings
     */
    public WorkspaceSettings getSettings() {
        return settings;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean acceptInSubtree) {

        getPropertySource().accept(visitor, acceptInSubtree);

        // Libraries are not visited.
        for (AbstractModelElement model : models)
            model.accept(visitor, acceptInSubtree);
    }

    /**
     * Returns indicator manager for this workspace
     *
     * @return indicator manager
     */
    public IndicatorManager getIndicatorManager() {
        return (IndicatorManager) getManager(WorkspaceManagerType.INDICATOR);
    }

    public IDatabaseManager getDatabaseManager() {
        return (IDatabaseManager) getManager(WorkspaceManagerType.DATABASE);
    }

    public Function<EmbeddedObject, IGenericParamHolder<EmbeddedObject>> getGenericParamManager() {
        // Unchecked cast: whatever class is registered for GENERIC_PARAM must also implement this
        // Function type.
        return (Function<EmbeddedObject, IGenericParamHolder<EmbeddedObject>>) getManager(
                WorkspaceManagerType.GENERIC_PARAM);
    }

    public IUIManager getUIManager() {
        return (IUIManager) getManager(WorkspaceManagerType.UI);
    }
}
