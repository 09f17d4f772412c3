/*
 * Serves as a base for reference processors that match references against one referencable element
 * and everything beneath it, then let a subclass transform each match. process() first decides
 * whether both the parent element and the candidate root are deep enough to justify building an
 * index. If so, it builds a map from full name to element, and transformReference uses O(1)
 * lookups. Otherwise transformReference walks the candidate tree depth-first for each reference.
 * The map is rebuilt on every process() call, so it reflects the tree at that moment. Subclasses
 * supply only transformMatchingReference.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.engine.UtilitiesArray;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.PropertyEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for processors that transform references matching elements under a possible reference parent.
 * For structures that are not shallow, a map of referencable elements by full name is built with
 * ModelUtilities.visitChildrenDeep(Collection, IRecursiveFilter, IVisitor); otherwise the children are traversed recursively.
 */
public abstract class ResolveUnresolveReferenceProcessor extends WriteReferenceProcessor {

	/**
	 * Root of the tree searched for targets; cast to AbstractModelElement when building the map,
	 * so it must be one.
	 */
	private final IReferencable possibleReferenceParent;

	/**
	 * Full-name index of candidates; null means the recursive search is used instead, and this
	 * null check is what transformReference branches on.
	 */
	private Map<String, AbstractModelElement> possibleReferencablesByFullName;

	@Deprecated
	private static final boolean isEnabled() {
		return true;
	}

	public ResolveUnresolveReferenceProcessor(AbstractModelElement parentElement, IReferencable possibleReferenceParent) {
		super(parentElement, true);
		this.possibleReferenceParent = possibleReferenceParent;
	}

	public ResolveUnresolveReferenceProcessor(AbstractModelElement parentElement, String propertyName, boolean isOptional, IReferencable possibleReferenceParent) {
		super(parentElement, propertyName, isOptional);
		this.possibleReferenceParent = possibleReferenceParent;
	}

	@Override
	public void process() {

		boolean isFullOptimized = !isShallowOrEmbedded(parentElement) && !isShallowOrEmbedded(possibleReferenceParent);
		if (!isEnabled()) {
			isFullOptimized = false;
		}

		// Reset before each run so a map from an earlier call is never reused when this run takes
		// the recursive path.
		possibleReferencablesByFullName = null;

		if (isFullOptimized) {

			possibleReferencablesByFullName = new HashMap<>();
			buildReferencableMap();
		}

		super.process();
	}

	/**
	 * Treats an object as shallow when it is an EmbeddedObject, is not a container, or has fewer
	 * than three children none of which are containers. For example, two leaf children gives true,
	 * while three children or one container child gives false.
	 */
	private static boolean isShallowOrEmbedded(Object t) {

		if (t instanceof EmbeddedObject) {
			return true;
		}

		if (t instanceof IReadContainer) {

			Collection<? extends AbstractModelElement> children = ((IReadContainer)t).getChildren();
			if (children.size() >= 3) {
				return false;
			}

			for (AbstractModelElement e : children) {

				if (e instanceof IReadContainer) {
					return false;
				}
			}

			return true;

		} else {
			return true;
		}
	}

	private void buildReferencableMap() {

		// processElement serves both as the filter passed to the deep visit and as a guard inside
		// the visitor, so a library attached to a model is never indexed.
		ModelUtilities.visitChildrenDeep(Collections.singletonList((AbstractModelElement) possibleReferenceParent),
				ResolveUnresolveReferenceProcessor::processElement, element -> {

					if (element instanceof IReferencable && processElement(element)) {

						String fullName = IReference.getFullNameForElement(element, false);
						if (fullName != null) {
							// When two elements share a full name, the one not excluded from build
							// wins; if both or neither are excluded, the first one visited is
							// kept.
							possibleReferencablesByFullName.merge(fullName, element, (oldValue, newValue) -> {

								if (newValue.isExcludeFromBuild()) {
									return oldValue;
								} else if (oldValue.isExcludeFromBuild()) {
									return newValue;
								} else {
									return oldValue; // no way to compare
								}
							});
						}
					}
				});
	}

	/**
	 * Only libraries are filtered, and only those whose getModel() is null are accepted; every
	 * other element passes.
	 */
	private static boolean processElement(AbstractModelElement element) {

		if (element instanceof Library) { // a library is only processed when it is not attached to a model

			if (element.getModel() == null) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}


	@Override
	protected IReference transformReference(IReference ref, AbstractModelElement parentElement, PropertyEntry<?> refInfo) {

		if (ref == null) {
			return ref;
		}

		IReference outRef = ref;

		if (possibleReferencablesByFullName == null) {
			outRef = transformReferenceRecursive(ref, parentElement, refInfo, possibleReferenceParent);
		} else {

			// Looks up by the reference's own full name first, then by the full name of the
			// element it currently points at, so references whose stored name differs from their
			// target's name can still match.
			IReferencable potentialReferencable = (IReferencable) possibleReferencablesByFullName.get(ref.getFullName());
			if (potentialReferencable == null && ref.getElement() instanceof AbstractModelElement) {
				potentialReferencable = (IReferencable) possibleReferencablesByFullName.get(IReference.getFullNameForElement((AbstractModelElement)ref.getElement(), false));
			}

			if (potentialReferencable == null) {
				return outRef;
			}


			// A candidate is transformed only if its class is among the property's reference
			// classes and the reference actually refers to it; otherwise the reference is returned
			// unchanged.
			if (UtilitiesArray.arrayContains(refInfo.getReferenceInfo().getReferenceClasses(),
					potentialReferencable.getClass()) && ref.referencesTo((AbstractModelElement)potentialReferencable) ) {

				IReference newOutRef = transformMatchingReference(ref, parentElement, refInfo, potentialReferencable);

				if (newOutRef == ref) {
					outRef = ref;
				} else {
					outRef = newOutRef;
				}

			} else {
				outRef = ref;
			}
		}

		return outRef;
	}


	/**
	 * Pre-order depth-first search: tests this node, then each referencable child in order.
	 * Identity comparison with ref signals "no change", so the first subtree whose transform
	 * returns a different instance ends the search.
	 */
	private IReference<?> transformReferenceRecursive(IReference<?> ref, AbstractModelElement parentElement, PropertyEntry<?> refInfo,
			IReferencable possibleReferenceParent) {

		boolean isMatchClass = UtilitiesArray.arrayContains(refInfo.getReferenceInfo().getReferenceClasses(),
				possibleReferenceParent.getClass());
		boolean isMatchName = ref.referencesTo((AbstractModelElement)possibleReferenceParent);
		if (isMatchClass && isMatchName) {

			IReference newRef = transformMatchingReference(ref, parentElement, refInfo, possibleReferenceParent);
			if (newRef != ref) {
				return newRef;
			}
		}

		if (possibleReferenceParent instanceof IReadContainer) {

			for (AbstractModelElement child : ((IReadContainer)possibleReferenceParent).getChildren()) {

				if (child instanceof IReferencable) {
					IReference newRef = transformReferenceRecursive(ref, parentElement, refInfo, (IReferencable) child);
					if (newRef != ref) {
						return newRef;
					}
				}
			}
		}

		return ref;
	}

	protected abstract IReference transformMatchingReference(IReference ref, AbstractModelElement parentElement,
			PropertyEntry<?> refInfo, IReferencable referencable);
}
