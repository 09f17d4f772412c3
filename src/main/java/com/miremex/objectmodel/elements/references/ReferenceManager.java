/*
 * Keeps cross-references in the workspace consistent by reacting to property-change events on
 * model elements. When a package, class or item is renamed, the stored names in resolved
 * references to it are rewritten. When children are added, unresolved references get bound to
 * them; when referencable children are removed, references to them are unbound. After each event
 * the manager records model dependencies for resolved references, rebuilds unresolved-reference
 * and missing-dependency indicators across all models, and attaches or detaches resource
 * references. Each traversal is an anonymous ReferenceProcessor subclass started from the
 * workspace or from the changed element.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.WorkspaceManagerType;
import com.miremex.objectmodel.elements.graphical.shapes.Image;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.metadata.PropertyEntryList;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.objectmodel.support.indication.IndicatorManager;
import com.miremex.objectmodel.support.indication.IndicatorReasonEnum;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.AMESelection;
import com.miremex.util.Pair;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public class ReferenceManager extends AbstractWorkspaceManager {
	
	@Override
	public void updateAll() {
		// Full rebuild with the workspace itself as the target referencable and library elements
		// included. Indicators are recomputed afterwards, and variable references are then
		// validated model by model.
		resolveReference(MiremexWorkspace.getWorkspace(), MiremexWorkspace.getWorkspace(), true);
		revalidateAllReferences();
		
		for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
			IndicatorManager.validateVariableReferences(model);
	    }
	}

	public static boolean isReferenceProperty(AbstractModelElement parentElement, String propertyName) {
		// The cached list holds only reference properties, so a property that exists but is no
		// reference is already absent. An unknown name gives null and therefore false.
		PropertyEntryList<?> propertyEntryList = ReferencesAnnotationAnalyser.getPropertyEntryList(parentElement);
		PropertyEntry<?> propertyEntry = propertyEntryList.getPropertyEntry(propertyName);
		
		if (propertyEntry == null) {
			return false;
		}
		else {
			return propertyEntry.getReferenceInfo().isReference();
		}
	}

	@Override
	public void propertyChangeImpl(PropertyChangeEvent evt) {
		// The handling runs in a fixed order: resolve or rewrite by event kind, re-offer a renamed
		// element as a target, record dependencies, rebuild indicators, then attach or detach
		// resource references. Dependency recording has to follow resolution because addDependency
		// ignores unresolved references.
		String propertyName = evt.getPropertyName();
		// The source is cast without a check, so an event from any non-model-element source fails
		// here with ClassCastException.
		AbstractModelElement source = (AbstractModelElement) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();

		// element was renamed
		if (propertyName.equals("Java Package Name") && source instanceof IModule) {
			updateReferencesToPackage((IModule) source);
		}
		else if (propertyName.equals("Name")) {
			if (source instanceof IClassReferencable) {
				updateReferencesToClass((IClassReferencable) source);
			}
			else if (source instanceof IItemReferencable) {
				updateReferencesToItem((IItemReferencable) source);
			}
		}
		else if (propertyName.equals("Child added")) {
			// Libraries and models are resolved in both directions with library hierarchy walking
			// on. References elsewhere in the workspace are bound to the new element, and the new
			// element's own references are bound against the whole workspace.
			if (newValue instanceof Library || newValue instanceof Model) {
				// event listening of this and the dimension manager is suspended while the library or model is resolved
				 MiremexWorkspace.getWorkspace().getManager(WorkspaceManagerType.DIMENSION).setDisableEventListening(true);
				 this.setDisableEventListening(true);
				
				resolveReference(MiremexWorkspace.getWorkspace(), (IReferencable) newValue, true);
				
				// resolve references of all elements from all loaded libraries
				resolveReference((AbstractModelElement) newValue, MiremexWorkspace.getWorkspace(), true);
				
				this.setDisableEventListening(false);
				MiremexWorkspace.getWorkspace().getManager(WorkspaceManagerType.DIMENSION).setDisableEventListening(false);
			}
			else {
				// non library model element - just normally resolve reference

				if (newValue instanceof IReferencable) {
					// Outside the library/model case, false keeps library elements out of the
					// walk. newValue is cast to a model element unconditionally below.
					resolveReference(MiremexWorkspace.getWorkspace(), (IReferencable) newValue, false);
				}
				
				resolveReference((AbstractModelElement) newValue, MiremexWorkspace.getWorkspace(), false);
			}
		}
		else if (propertyName.equals("Child removed")) {
			// Only referencables can be targets, so only they need unbinding. References held
			// inside the removed element are left as they are.
			if (oldValue instanceof IReferencable) {
				unresolveReference(MiremexWorkspace.getWorkspace(), (IReferencable) oldValue);
			}
		}
		else if (isReferenceProperty(source, propertyName)) {
			// Editing a reference property resolves only that property of the source, with the
			// whole workspace as the candidate target.
			resolveReferenceProperty(source, propertyName);
		}
		else if (newValue instanceof Collection<?>) {
			// Any other property whose new value is a collection is treated as a batch of new
			// elements. Each model element in it gets the same two-way resolution as a non-library
			// Child added.
			for (Object obj : (Collection<?>) newValue) {
				if (obj instanceof AbstractModelElement) {
					// resolve reference of non IReferencable objects
					if (obj instanceof IReferencable) {
						resolveReference(MiremexWorkspace.getWorkspace(), (IReferencable) obj, false);
					}
					resolveReference((AbstractModelElement) obj, MiremexWorkspace.getWorkspace(), false);
				}
			}
		}

		
		// resolve unresolved references to the renamed element
		if ((propertyName.equals("Java Package Name") && source instanceof IModule) 
				|| propertyName.equals("Name")
				&& (source instanceof IClassReferencable 
					|| source instanceof IItemReferencable)) {
			// Because && binds tighter than ||, this reads as (package-name change on a module) or
			// (Name change on a class or item referencable). A new name can match references that
			// were unresolved until now, so the renamed element is offered to all of them.
			resolveReference(MiremexWorkspace.getWorkspace(), (IReferencable) source, false);
		}

		// For an added child not placed directly under the workspace, its whole subtree is read.
		// For every other event except a removal, only the changed property of the source is read,
		// so non-reference properties yield nothing. Example: pointing element E of model M at an
		// item in package P adds P's package reference to M's dependencies, unless P is M or is
		// already listed.
		if (propertyName.equals("Child added") 
				&& !(source instanceof MiremexWorkspace)) {
			// update model or library dependencies
			ReadReferenceProcessor processor = new ReadReferenceProcessor((AbstractModelElement) newValue, true) {
				@Override
				protected void processReference(IReference reference, AbstractModelElement source,
						PropertyEntry<?> propertyEntry) {
					addDependency(reference, source);
			}};
			processor.process();
		}
		else if (!propertyName.equals("Child removed"))  {
			ReadReferenceProcessor processor = new ReadReferenceProcessor(source, propertyName, false) {
				@Override
				protected void processReference(IReference reference, AbstractModelElement source,
						PropertyEntry<?> propertyEntry) {
					addDependency(reference, source);
			}};
			processor.process();
		}
		
		// Indicators are rebuilt across the whole workspace because one structural change,
		// reference edit or database load can resolve or break references in any model.
		if (propertyName.equals("Child removed") 
				|| propertyName.equals("Child added")
				|| isReferenceProperty(source, propertyName) 
				|| "Load From Database".equals(propertyName)) {
			// update unresolved references
			revalidateAllReferences();
		}

		if (propertyName.equals("Child added") 
				|| propertyName.equals("Child removed")
				|| propertyName.equals("Workspace Settings Loaded")) {
			
			// Resource references track their usage. Added subtrees and the workspace after
			// settings load attach every resource reference found, removed subtrees detach them,
			// and library elements are included in both cases.
			AbstractModelElement element = null;
			boolean attachReferences = false;
			if (propertyName.equals("Child added")
					&& newValue instanceof AbstractModelElement) {
				element = (AbstractModelElement) newValue;
				attachReferences = true;
			}
			else if (propertyName.equals("Child removed")
					&& oldValue instanceof AbstractModelElement) {
				element = (AbstractModelElement) oldValue;
				attachReferences = false;
			}
			else if (propertyName.equals("Workspace Settings Loaded")) {
				element = source;
				attachReferences = true;
			}
			
			if (element != null) {
				// An effectively final copy is needed so the anonymous processor can capture it,
				// because attachReferences is assigned in several branches above.
				boolean attachReferences1 = attachReferences;
				
				ResourceReferenceProcessor processor =
						new ResourceReferenceProcessor(element, true)
						{
							@Override
							public void processReference(ResourceReference reference, AbstractModelElement parent,
									PropertyEntry<?> propertyEntry) 
							{
							   // update usage binding with parent element 
								if (attachReferences1) {
									reference.attach();
								}
								else {
									reference.detach();
								}
							}
						};
				processor.setProcessLibraryElements(true);
				processor.process();
			}
		}
		else if (isReferenceProperty(source, propertyName)) {
			// update usage binding with parent element 
			if (oldValue instanceof ResourceReference) {
				((ResourceReference) oldValue).detach();
			}
			// For a single reference-property edit, the old resource reference is detached and the
			// new one attached.
			if (newValue instanceof ResourceReference) {
				((ResourceReference) newValue).attach();
			}

			// An image's Images value holds several resource references, so each of them is
			// attached separately.
			if (propertyName.equals("Images") 
					&& source instanceof Image) {
				((Image) source).getImageResourceRefs().forEach(ref -> {
					((ResourceReference) ref).attach();
				});
			}
		}
	}

	/**
	 * Adds the package of the resolved reference to the dependencies of the element's model, if not already there
	 */
	private static void addDependency(IReference reference, AbstractModelElement source) {
		if (reference == null) {
			return;
		}
		
		if (!reference.isResolved()) {
			return;
		}
		
		// A package reference equal to the model's own package, or already listed, adds nothing.
		// The dependency list therefore stays free of self-references and of duplicates as judged
		// by contains.
		PackageReference packageReference = reference.getPackageReference();
		Model model = source.getModel();
		
		if (packageReference.referencesTo(model)) {
			// referenced element belongs to the same model - no additional dependencies needed
			return;
		}
		
		if (model.getDependencies().contains(packageReference)) {
			// this package is already marked as dependency - do nothing
			return;
		}
		
		model.getDependencies().add(packageReference);
	}

	/**
	 * Walks the workspace, library elements excluded by default. It rewrites every resolved
	 * reference whose package is the renamed module. Matching is on the package, not the element,
	 * so references to classes and items inside the package are copied with the new name too.
	 * Unresolved and unrelated references are returned unchanged.
	 */
	private static void updateReferencesToPackage(IModule renamedPackageReferencable) {
		WriteReferenceProcessor processor = new WriteReferenceProcessor(MiremexWorkspace.getWorkspace(), true) {
			@Override
			protected IReference transformReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				// update stored name using new object's name
				if (reference != null 
						&& reference.isResolved() 
						&& reference.getPackageReference().referencesTo((AbstractModelElement) renamedPackageReferencable)) {

					// Copying with the reference's own element keeps the binding and re-derives
					// the stored name from that element's current state.
					return reference.copyWithElement(reference.getElement());
				}
				else {
					return reference;
				}
			}
		};
		processor.process();
	}

	/**
	 * Update reference to this classReferencable by copying it with updated name
	 */
	private static void updateReferencesToClass(IClassReferencable renamedClassReferencable) {
		// Matching goes through the class part of IHasClassReference, so item references whose
		// class is the renamed one are rewritten as well as direct class references.
		WriteReferenceProcessor processor = new WriteReferenceProcessor(MiremexWorkspace.getWorkspace(), true) {
			@Override
			protected IReference transformReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				// update stored name using new object's name
				if (reference != null 
						&& reference.isResolved()
						&& reference instanceof IHasClassReference
						&& ((IHasClassReference) reference).getClassReference().referencesTo((AbstractModelElement) renamedClassReferencable)) {
					
					return reference.copyWithElement(reference.getElement());
				}
				else {
					return reference;
				}
			}
		};
		processor.process();
	}
	
	/**
	 * Update reference to this itemReferencable by copying it with updated name
	 */
	private static void updateReferencesToItem(IItemReferencable renamedItemReferencable) {
		// Only ItemReference instances that point at the renamed item itself are rewritten.
		WriteReferenceProcessor processor = new WriteReferenceProcessor(MiremexWorkspace.getWorkspace(), true) {
			@Override
			protected IReference transformReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				// update stored name using new object's name
				if (reference != null 
						&& reference.isResolved()
						&& reference instanceof ItemReference
						&& ((ItemReference) reference).referencesTo((AbstractModelElement) renamedItemReferencable)) {
					
					return reference.copyWithElement(reference.getElement());
				}
				else {
					return reference;
				}
			}
		};
		processor.process();
	}

	/**
	 * Recursively replaces all unresolved references to that referencable with the copies of references with added binding to referencable
	 */
	private static void resolveReference(AbstractModelElement source, IReferencable targetReferencable, boolean processLibraryHiearchy) {
		// ResolveUnresolveReferenceProcessor supplies only references that match the target. An
		// existing binding is never redirected here: resolved matches are kept as they are. The
		// flag decides whether library elements are walked.
		ResolveUnresolveReferenceProcessor processor = new ResolveUnresolveReferenceProcessor(source, targetReferencable) {
			@Override
			protected IReference transformMatchingReference(IReference reference, AbstractModelElement parent,
					PropertyEntry<?> propertyEntry, IReferencable target) {
				if (!reference.isResolved()) {
					return reference.copyWithElement(target);
				}
				else {
					return reference;
				}
			}
		};
		
		processor.setProcessLibraryElements(processLibraryHiearchy);
		processor.process();
	}
	
	/**
	 * Replaces unresolved references in the given property of the element with the copies of references with added binding to the matching referencable
	 */
	private static void resolveReferenceProperty(AbstractModelElement source, String propertyName) {
		ResolveUnresolveReferenceProcessor processor 
			= new ResolveUnresolveReferenceProcessor(source, propertyName, false, MiremexWorkspace.getWorkspace()) {
				@Override
				protected IReference transformMatchingReference(IReference reference, AbstractModelElement parent,
						PropertyEntry<?> propertyEntry, IReferencable target) {
					if (!reference.isResolved()) {
						return reference.copyWithElement(target);
					}
					else {
						return reference;
					}
				}
			};
		
		processor.process();
	}
	
	/**
	 * Recursively replaces all resolved references to that referencable with the copies of references with removed binding to referencable
	 */
	private static void unresolveReference(AbstractModelElement source, IReferencable targetReferencable) {
		// Library elements are not walked, because the processor keeps its default setting. Only
		// references currently bound to the target are turned back into unresolved copies.
		ResolveUnresolveReferenceProcessor processor = new ResolveUnresolveReferenceProcessor(source, targetReferencable) {
			@Override
			protected IReference transformMatchingReference(IReference reference, AbstractModelElement parent,
					PropertyEntry<?> propertyEntry, IReferencable target) {
				if (reference.isResolved()) {
					return reference.copyWithoutElement();
				}
				else {
					return reference;
				}
			}
		};
		
		processor.process();
	}

	/**
	 * Stale indicators go before fresh ones are added in the same walk. Missing-dependency
	 * indicators are removed from every model up front, and unresolved-reference indicators are
	 * removed per property just before that property's references are checked. Library elements
	 * are not walked.
	 */
	private static void revalidateAllReferences() {
		// clear all unresolved reference and missing dependency indicators
		for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
			IndicatorsUtils.removeIndicators(model, IndicatorReasonEnum.MISSING_DEPENEDENCY, "Model Or Library Dependencies");
		}
		
		ReferenceProcessor processor = new ReferenceProcessor(MiremexWorkspace.getWorkspace(), true) {
			
			@Override
			protected void processListOfReferences(List<IReference> listOfReferences, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				clearUnresolvedIndicators(parent, propertyEntry);
				for (IReference reference : listOfReferences) {
                    validateReference(reference, parent, propertyEntry);
                            }
			}
			
			@Override
			protected void processReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				clearUnresolvedIndicators(parent, propertyEntry);
				validateReference(reference, parent, propertyEntry);
			}

			@Override
			protected void processListOfPairReferences(List<Pair<IReference, IReference>> listOfReferences, AbstractModelElement parent,
					PropertyEntry<?> propertyEntry) {
				clearUnresolvedIndicators(parent, propertyEntry);
				for (Pair<IReference, IReference> pair : listOfReferences) {
					validateReference(pair.getFirst(), parent, propertyEntry);
					validateReference(pair.getSecond(), parent, propertyEntry);
				}
			}
			
			public void clearUnresolvedIndicators(AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
				IndicatorsUtils.removeIndicators(parent, IndicatorReasonEnum.UNRESOLVED_REFERENCE, propertyEntry.getPropertyName());
			}
		};
		processor.process();
	}

	private static void validateReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
		// Parameters registered in FAKE_PARAMETER_2_NAME are skipped entirely, so they never get
		// either indicator.
		if (reference != null && reference.getElement() instanceof Parameter 
				&& Parameter.FAKE_PARAMETER_2_NAME.containsKey(reference.getElement())){
			return; // references to fake parameters are not marked
		}		
		addUnresolvedIndicator(reference, parent, propertyEntry);
		addMissingDependencyIndicator(reference, parent);
	}

	private static void addUnresolvedIndicator(IReference reference, AbstractModelElement parent, PropertyEntry propertyEntry) {
		// An error is raised only for a non-null, unresolved reference on a non-ignored element
		// whose property is currently shown for that element. An empty reference raises nothing.
		if (!ModelUtilities.isIgnored(parent) 
				&& reference != null 
				&& !reference.isResolved() 
				&& propertyEntry.getShowCondition().isShowed(new AMESelection<>(parent))) {
			
			parent.addIndicator(new Indicator(parent, propertyEntry.getPropertyName(), 
					IndicatorTypeEnum.ERROR, 
					IndicatorReasonEnum.UNRESOLVED_REFERENCE,
					String.format(IndicatorsMessages.indicatorMessage46, reference.getFullName())));
		}
	}
	
	private static void addMissingDependencyIndicator(IReference reference, AbstractModelElement parent) {
		@Nullable Model model = parent.getModel();
		// The error is placed on the owning model under the dependencies property that
		// revalidateAllReferences clears. It fires under the same condition in which addDependency
		// would add the package: resolved, in another package, and not yet listed.
		if (!ModelUtilities.isIgnored(parent) 
				&& reference != null 
				&& reference.isResolved() 
				&& !reference.getPackageReference().referencesTo(model)
				&& !model.getDependencies().contains(reference.getPackageReference())) {
			
			model.addIndicator(new Indicator(model, "Model Or Library Dependencies" , 
					IndicatorTypeEnum.ERROR, 
					IndicatorReasonEnum.MISSING_DEPENEDENCY,
					String.format(IndicatorsMessages.indicatorMessage173, reference.getPackageReference().getFullName())));
		}
	}
}
