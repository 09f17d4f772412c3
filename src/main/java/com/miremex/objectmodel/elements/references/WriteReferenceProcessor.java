/*
 * Writes the result of an abstract transform back into the parent element's reference property. A
 * single reference is written only when the transform returns a different instance. List and pair
 * properties are always rebuilt and written back. Subclasses implement only transformReference.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for processors that write transformed references back into reference properties.
 */
public abstract class WriteReferenceProcessor extends ReferenceProcessor {

	public WriteReferenceProcessor(AbstractModelElement parentElement, String propertyName, boolean isOptional) {
		super(parentElement, propertyName, isOptional);
	}

	public WriteReferenceProcessor(AbstractModelElement parentElement, boolean isOptional) {
		super(parentElement, isOptional);
	}

	@Override
	protected void processReference(IReference ref, AbstractModelElement parentElement, PropertyEntry<?> refInfo) {

		IReference outRef = transformReference(ref, parentElement, refInfo);

		// Identity, not equals, decides whether to write, so a transform must return the same
		// instance to mean "unchanged".
		if (outRef != ref) {
			parentElement.setPropertyValue(refInfo.getPropertyName(), outRef);
		}
	}

	@Override
	protected void processListOfReferences(List<IReference> refs, AbstractModelElement parentElement, PropertyEntry<?> refInfo) {

		// A new list, in the original order, replaces the property even when every element comes
		// back unchanged; null entries are passed to transformReference as they are.
		List<IReference> outRefs = new ArrayList<>();

		for (IReference ref : refs) {

			IReference outRef = transformReference(ref, parentElement, refInfo);
			outRefs.add(outRef);
		}

		parentElement.setPropertyValue(refInfo.getPropertyName(), outRefs);
	}

	@Override
	protected void processListOfPairReferences(List<Pair<IReference, IReference>> refs, AbstractModelElement parentElement, PropertyEntry<?> refInfo) {

		// Both sides of each pair are transformed independently and combined into a fresh Pair.
		List<Pair<IReference, IReference>> outRefs = new ArrayList<>();

		for (Pair<IReference, IReference> ref : refs) {

			IReference outRef1 = transformReference(ref.getFirst(), parentElement, refInfo);
			IReference outRef2 = transformReference(ref.getSecond(), parentElement, refInfo);

			outRefs.add(new Pair<IReference, IReference>(outRef1, outRef2));
		}

		parentElement.setPropertyValue(refInfo.getPropertyName(), outRefs);
	}

	/**
	 * Return ref itself when nothing changes; any other instance is written to the property.
	 */
	protected abstract IReference transformReference(IReference ref, AbstractModelElement parentElement, PropertyEntry<?> refInfo);
}
