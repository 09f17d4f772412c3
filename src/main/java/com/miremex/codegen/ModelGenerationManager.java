/*
 * Listens to property changes on model elements and collects, in a shared pending set, the
 * generatable elements whose generated sources the change affects, including related classes found
 * by scanning every model in the workspace. When its pending set is drained, a UI job groups the
 * collected elements by model and hands each group to that model's source manager while holding
 * the project lock. It also offers full regeneration of one model or of the whole workspace behind
 * a busy cursor, and rebuilding a model's Java resources. startExecution empties the set,
 * propertyChangeImpl fills it, and endExecutionImpl drains it when automatic generation is enabled
 * or a JavaClass is pending.
 */
package com.miremex.codegen;

import com.miremex.ActiveViewerContainer;
import com.miremex.IFocusLostable;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ParameterizedExperiment;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractImage;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class ModelGenerationManager extends AbstractWorkspaceManager {

	/**
	 * Insertion-ordered, synchronized set, so an element queued by several rules is generated
	 * once; compound steps lock on the set itself.
	 */
	private final Set<IGeneratable> pendingGeneratables = Collections.synchronizedSet(new LinkedHashSet<IGeneratable>());

	/**
	 * Properties of an active object class whose change also regenerates its subclasses and the
	 * classes that embed it.
	 */
	private static Set<String> generationPropertyNames;
	static {
		generationPropertyNames = new HashSet<String>();
		generationPropertyNames.add("Physical length");
		generationPropertyNames.add("Physical width");
		generationPropertyNames.add("Physical height");
		generationPropertyNames.add("Initial Speed Code");
	}

	/**
	 * Filters run in order: sources that are not model elements, library elements, and indicator
	 * or disposal events are ignored; a package name change on a model rebuilds the whole model
	 * and stops there.
	 */
	@Override
	public void propertyChangeImpl(PropertyChangeEvent evt) {

		Object source = evt.getSource();
		String propName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();
		
		if(!(source instanceof AbstractModelElement)){
			return;
		}
		
		AbstractModelElement element = ((AbstractModelElement) source);
		
		if (element.isLibraryElement())
		{
			return;
		}

		if ("Indicator added".equals(propName) || "Indicator removed".equals(propName) || "Indicators changed".equals(propName)) {
			return;
		}
		
		if (propName.equals("Java Resource Disposed")) {
			return;
		}

		if (propName.equals("Java Package Name") && element instanceof Model) {
			recreateJavaResources((Model) element);
			return;
		}

		// Runs only when the new value is true; the event is not returned from here, so collection
		// below still takes place.
		if (propName.equals("Exclude From Build") && element instanceof ActiveObjectClass && (Boolean) newValue) {
			((ActiveObjectClass) element).getJavaResource(1).dispose(true);
		}

		// All collecting happens under the set's lock, so a concurrent drain cannot clear the set
		// halfway through one event.
		synchronized (pendingGeneratables) {
			if ("Child added".equals(propName) || "Child removed".equals(propName)) {
				collectForChildChange(element, oldValue, newValue);
				return;
			} else {

				// collect inheritors of active object, or any related element
				if (("Child added".equals(propName) && newValue instanceof Parameter)
						|| (element instanceof Parameter && (propName.equals("Type") || propName.equals("Modificator")
								|| propName.equals("Name") || propName.equals("Exclude From Build") || propName
									.equals("Parameters")))) {
					// The cast assumes a Parameter's parent is an ActiveObjectClass.
					ActiveObjectClass aoc = (ActiveObjectClass) (element instanceof ActiveObjectClass ? element : element.getParent());
					pendingGeneratables.add(aoc);
					// Every class of every model that embeds an object of this class is queued
					// too, since its code depends on the embedded class's parameters.
					for (Iterator<Model> iterator = MiremexWorkspace.getWorkspace().getModels().iterator(); iterator.hasNext();) {
						Model m = iterator.next();
						for (Iterator<ActiveObjectClass> iterator2 = m.getActiveObjectClasses().iterator(); iterator2.hasNext(); ) {
							ActiveObjectClass a = iterator2.next();
							for (Iterator<EmbeddedObject> iterator3 = a.getEmbeddedObjects().iterator(); iterator3.hasNext();) {
								EmbeddedObject eo = iterator3.next();
								if (eo.getAocReference().referencesTo(aoc))
								{
									pendingGeneratables.add(a);
								}
							}
						}
					}
				}
				// Elements with no generatable element in their parent chain cannot affect any
				// source, so processing ends.
				IGeneratable parent = findGeneratableOwner(element);
				if (parent == null)
				{
					return;
				}
				// The owner is queued only for relevant changes, but the inheritor rules below run
				// either way.
				if (isGenerationRelevant(element, propName, oldValue, newValue)) {
					pendingGeneratables.add(parent);
				}				
				
				if (parent instanceof ActiveObjectClass) {
					// The primary element of the changed element's first Java resource, compared
					// below against each embedded object's class.
					AbstractModelElement primary = element.getJavaResource(0).getPrimaryElement();
					ActiveObjectClass aoc = (ActiveObjectClass) parent;
					// For example, changing a Parameter's Default Value on class A queues every
					// subclass of A, every class embedding an object of A's primary element or of
					// a subclass of A, and A's parameterized experiments.
					boolean generateForInheritors = (element instanceof Parameter && propName.equals("Default Value"));
					boolean generateForInheritors2 = propName.equals("Value") && element instanceof ParamValue && ((ParamValue)element).getParent() instanceof ActiveObjectClass;
					boolean generationPropertyChanged = element instanceof ActiveObjectClass && generationPropertyNames.contains(propName);
					if (generateForInheritors || generateForInheritors2 || generationPropertyChanged) 
					{
						for (Iterator<Model> iterator = MiremexWorkspace.getWorkspace().getModels().iterator(); iterator.hasNext();) {
							Model m = iterator.next();
							for (Iterator<ActiveObjectClass> iterator2 = m.getActiveObjectClasses().iterator(); iterator2.hasNext(); ) {
								ActiveObjectClass a = iterator2.next();
								if (ModelUtilities.isSubclassOf(a, aoc))
								{
									pendingGeneratables.add(a);
									// A subclass is already queued, so its embedded objects need
									// no scan.
									continue;
								}
								for (Iterator<EmbeddedObject> iterator3 = a.getEmbeddedObjects().iterator(); iterator3.hasNext();) {
									EmbeddedObject eo = iterator3.next();
									ActiveObjectClass aAOC = (ActiveObjectClass) eo.getAocReference().getElement();
									if (primary.equals(aAOC) || ModelUtilities.isSubclassOf(aAOC, aoc))
									{
										pendingGeneratables.add(a);
									    // One matching embedded object is enough to queue the
									    // class.
									    break;
									}
								}
							}
						}
					}
					// Only a default value change affects experiments, which are queued when they
					// are parameterized and bound to this class.
					if (generateForInheritors) {
						for (Iterator<Experiment> itExp = aoc.getModel().getExperiments().iterator(); itExp.hasNext();) {
							Experiment exp = itExp.next();
							if (exp.getActiveObjectClass() == aoc && exp instanceof ParameterizedExperiment)
							{
								pendingGeneratables.add(exp);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * An added model is generated in full at once instead of being queued; otherwise the first
	 * match wins among the new child, the element itself, or a graphical element's generatable
	 * owner.
	 */
	private void collectForChildChange(AbstractModelElement element, Object oldValue, Object newValue) {
		if (newValue instanceof Model) {
			try {
				generateAllModelSources((Model) newValue);
			} catch (Exception e) {
				ErrorHandlingUtils.log(e);
			}
		} else if (newValue instanceof IGeneratable) {
			pendingGeneratables.add((IGeneratable) newValue);
		} else if (element instanceof IGeneratable) {
			pendingGeneratables.add((IGeneratable) element);
		} else if (element instanceof AbstractGraphicalElement) {
			IGeneratable parent = findGeneratableOwner(element);
			if (parent != null) {
				pendingGeneratables.add(parent);
			}
		}
		if (newValue instanceof EmbeddedObject || oldValue instanceof EmbeddedObject) {
			// On addition the new embedded object is used, on removal the old one; only a resolved
			// reference with a target queues its class.
			ClassReference aocReference = ((EmbeddedObject) (newValue != null ? newValue : oldValue)).getAocReference();
			if (aocReference.isResolved() && aocReference.getElement() != null) {
				pendingGeneratables.add((IGeneratable) aocReference.getElement());
			}
		}
		if (newValue instanceof OptionsList || oldValue instanceof OptionsList) {
			// The element is cast to Model here, so an options list change queues every class and
			// experiment of that model.
			pendingGeneratables.addAll(((Model) element).getActiveObjectClasses());
			pendingGeneratables.addAll(((Model) element).getExperiments());
		}
	}

	/**
	 * Touching each child's Java resource first refreshes it, then both source managers reorganize
	 * their folders before the model and its generatable children recreate their resources and
	 * everything is regenerated.
	 */
	public static void recreateJavaResources(Model model) {
		// refresh and recreate Java resources of the model and its generatable children, then regenerate sources
		try {
			for (AbstractModelElement child : model.getChildren()) {
				child.getJavaResource(0); // actually, refresh Java resource
			}

			model.getSourceManager().organizeFolders();
			model.getSourceManagerForBuild().organizeFolders();
			model.recreateJavaResources();
			for (AbstractModelElement child : model.getChildren()) {
				if (child instanceof IGeneratable) {
					((IGeneratable) child).recreateJavaResources();
				}
			}
			// Generation failures are logged here so they are kept apart from the CoreException
			// raised by resource handling.
			try {
				generateAllModelSources(model);
			} catch (Exception e) {
				ErrorHandlingUtils.log(e);
			}
		} catch (CoreException e) {
			ErrorHandlingUtils.log(e);
		}

	}

	/**
	 * Runs full generation of one model under a busy cursor with a progress task of unknown
	 * length; failures are logged, not thrown.
	 */
	private static void generateModelWithProgress(final Model model) {
		IRunnableWithProgress progress = new IRunnableWithProgress() {

			@Override
			public void run(final IProgressMonitor monitor) {
				try {
					monitor.beginTask("Generate the model: " + model.getName(), -1);
					generateAllModelSources(model);
				} catch (Exception e) {
					ErrorHandlingUtils.log(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(progress);
		} catch (InvocationTargetException e) {
			ErrorHandlingUtils.log(e);
		} catch (InterruptedException e) {
			ErrorHandlingUtils.log(e);
		}
	}

	/**
	 * Returns the element itself when it is generatable, else the nearest generatable ancestor, or
	 * null when the parent chain ends without one.
	 */
	private static IGeneratable findGeneratableOwner(AbstractModelElement element) {
		if (element instanceof IGeneratable)
			return (IGeneratable) element;
		AbstractModelElement parent = element.getParent();
		while (parent != null && !(parent instanceof IGeneratable)) {
			parent = parent.getParent();
		}
		if (parent instanceof IGeneratable) {
			return (IGeneratable) parent;
		}
		return null;
	}
	
	/**
	 * Forces focus loss on the active source viewer before scheduling; the set is cleared in
	 * finally, so a failure leaves no stale entries, and the job works from its own snapshot.
	 */
	public void generateSourcesForCollectedElements()
	{
		synchronized (pendingGeneratables) {
			if (!pendingGeneratables.isEmpty()) {
				try {
					releaseActiveViewerFocus();
					scheduleGeneration(pendingGeneratables);
				} catch (Throwable e) {
					ErrorHandlingUtils.log(e);
				} finally {
					pendingGeneratables.clear();
				}
			}
		}
	}

	private static void releaseActiveViewerFocus() {
		IFocusLostable activeViewer = ActiveViewerContainer.getActiveSourceViewer();
		if (activeViewer != null && !activeViewer.isDisposed()) {
			activeViewer.forceFocusLost();
		}
	}

	/**
	 * Mode 0 makes the model generate all sources; no progress monitor is passed, and a missing
	 * source manager is only reported.
	 */
	public static void generateAllModelSources(Model model) {
		model.setGenerationMode(0); // need to generate all

		ISourceManager sourceManager = model.getSourceManager();
		if (sourceManager != null) {
			sourceManager.generateAllSources(null);
		} else {
			ErrorHandlingUtils.error("ModelGenerationManager.generateAllModelSources(): sourceManager is null");
		}
	}

	private static void scheduleGeneration(Collection<IGeneratable> elements) {
		// The snapshot lets the caller clear the pending set right after scheduling without
		// affecting the job.
		final IGeneratable[] snapshot = elements.toArray(new IGeneratable[elements.size()]);
		final UIJob job = new UIJob(IndicatorsMessages.indicatorMessage143) {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				monitor.beginTask(IndicatorsMessages.indicatorMessage144, IProgressMonitor.UNKNOWN);
				// Generation runs in the UI thread while holding the project lock, released in
				// finally even if grouping fails.
				ILock lock = Model.getProjectLock(); 
				lock.acquire();
				try {
					Map<Model, Set<IGeneratable>> modelGenerationMap = new HashMap<Model, Set<IGeneratable>>();
					for (IGeneratable e : snapshot) {
						// Elements that are not model elements, or have no model, are skipped.
						if (!(e instanceof AbstractModelElement)) {
							continue;
						}
						Model m = ((AbstractModelElement) e).getModel();
						if (m != null) {
							Set<IGeneratable> set = modelGenerationMap.get(m);
							if (set == null) {
								set = new HashSet<IGeneratable>();
								modelGenerationMap.put(m, set);
							}
							set.add(e);
							// An image also queues the generatable owner of its parent.
							if (e instanceof AbstractImage) {
								IGeneratable parent = findGeneratableOwner(((AbstractImage) e).getParent());
								if (parent != null) {
									set.add(parent);
								}
							}
						}
					}
					for (Map.Entry<Model, Set<IGeneratable>> entry : modelGenerationMap.entrySet()) {
						Model model = entry.getKey();
						// Mode 1 selects the build source manager; any other mode uses the regular
						// one.
						final ISourceManager sourceManager = (model.getGenerationMode() == 1) ? model.getSourceManagerForBuild() : model
								.getSourceManager();
						if (sourceManager != null) {
							try {
								sourceManager.generate(entry.getValue(), monitor);
							} catch (Exception e) {
								ErrorHandlingUtils.log(e);
							}
						} else {
							ErrorHandlingUtils.error("ModelGenerationManager.generateAllModelSources(): sourceManager is null");
						}
					}
				}
				finally{
					lock.release();
					monitor.done();
				}
				return Status.OK_STATUS;
			}

		};
		job.schedule();
	}

	/**
	 * Models are copied to an array before the progress run; each is set to mode 0 and fully
	 * generated with the shared monitor, and since the catch wraps the whole loop, one failure
	 * stops the remaining models.
	 */
	public static void generateAll() {
		Collection<Model> models = MiremexWorkspace.getWorkspace().getModels();
		final Model[] modelArray = models.toArray(new Model[models.size()]);
		final IRunnableWithProgress progress = new IRunnableWithProgress() {
			@Override
			public void run(final IProgressMonitor monitor) {
				try {
					monitor.beginTask(IndicatorsMessages.indicatorMessage145, IProgressMonitor.UNKNOWN);
					for (Model model : modelArray) {
						model.setGenerationMode(0); // need to generate all

						ISourceManager sourceManager = model.getSourceManager();
						if (sourceManager != null) {
							sourceManager.generateAllSources(monitor);
						} else {
							ErrorHandlingUtils.error("ModelGenerationManager.generateAllModelSources(): sourceManager is null");
						}
					}
				} catch (Throwable e) {
					ErrorHandlingUtils.log(e);
				}
			}
		};
		try {
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(progress);
		} catch (InvocationTargetException e) {
			ErrorHandlingUtils.log(e);
		} catch (InterruptedException e) {
			ErrorHandlingUtils.log(e);
		}
	}

	/**
	 * Starts each execution with an empty pending set.
	 */
	@Override
	public void startExecution() {
		synchronized (pendingGeneratables) {
			pendingGeneratables.clear();
		}
	}

	/**
	 * Pending elements are generated when automatic generation is enabled, or regardless of the
	 * preference when at least one of them is a JavaClass.
	 */
	@Override
	public void endExecutionImpl() {
		if (MireMexPreferences.getPreferenceStore().getBoolean("MireMex.GenerateSourcesAutomatically") 
				|| containsJavaClass(pendingGeneratables)) {
			generateSourcesForCollectedElements();
		}
	}

	private boolean containsJavaClass(Collection<IGeneratable> pendingGeneratables2) {
		for (IGeneratable pendingGeneratable : pendingGeneratables2) {
			if (pendingGeneratable instanceof JavaClass)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in order: traffic light duration properties, library restriction changes, then
	 * the element's annotated property entries.
	 */
	private static boolean isGenerationRelevant(AbstractModelElement element, String propName, Object oldValue, Object newValue) {
		// very specific checks, that cannot be specified by annotations
		if (element instanceof TrafficLight) {
			if (propName.startsWith("TRAFFIC_LIGHT_DURATIONS")) {
				return true;
			}
		}
		if (isLibraryRestrictionChange(element, propName, oldValue, newValue)) {
			return true;
		}

		// the first property entry listing this property name decides
		for (PropertyEntry property : AnnotationAnalyser.getPropertyEntries(element)) {
			if (property.getGenerationPropertyNames().contains(propName)) {
				CodegenConditionEnum[] conditions = property.getGenerateCondition();
				// An entry without conditions always makes the change relevant; otherwise at least
				// one condition must accept the element with its old and new values.
				return conditions == null || conditions.length == 0 || Stream.of(conditions).anyMatch(cce -> cce.getCondition().isValid(element, oldValue, newValue));
			}
		}

		return false;
	}

	/**
	 * Decides whether a change under a library element controller alters speed or access
	 * restrictions of a rectangle or polygon node.
	 */
	private static boolean isLibraryRestrictionChange(AbstractModelElement element, String propName, Object oldValue, Object newValue) {
		LibraryElementController controller = null;
		ILibraryControlledElement controlledElement = null;
		// Climbs at most three levels looking for a ParamValue whose parent is a controller;
		// afterwards element holds that ParamValue, e.g. found at count 0 when the changed
		// ParamValue sits directly under the controller.
		for (int count = 0; element.getParent() != null && count <=2; ++count) {
			AbstractModelElement parent = element.getParent();
			if (parent instanceof LibraryElementController && element instanceof ParamValue) {
				controller = (LibraryElementController) parent;
				controlledElement = controller.getControlledElement();
				break;
			}
			element = parent;
		}

		if (controller == null || !(controlledElement instanceof RectangleNode || controlledElement instanceof PolygonNode)) {
			return false;
		}

		// Changing the applied class matters only while a speed or access restriction has a value.
		if (element.getName().equals("appliedClass")) {
			for (ParamValue paramValue : controller.getParamValues()) {
				if ((paramValue.getName().equals("speedRestricted") || paramValue.getName().equals("accessRestricted")) && paramValue.getValue() != null) {
					return true;
				}
			}
		} else {
			// Setting any other parameter is relevant unless a different restriction parameter
			// already has a value; for example, setting speedRestricted while accessRestricted is
			// set returns false, and clearing a value returns false.
			if (newValue != null) {
				for (ParamValue paramValue : controller.getParamValues()) {
					if (paramValue.getValue() != null && !paramValue.getName().equals(element.getName())
							&& (paramValue.getName().equals("accessRestricted") || paramValue.getName().equals("speedRestricted"))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
}
