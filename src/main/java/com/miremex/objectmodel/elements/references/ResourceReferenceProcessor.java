/*
 * Read-only counterpart of the reference processors: it visits single references, lists and pairs,
 * and hands each ResourceReference to the abstract overload without writing anything back to the
 * property.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.Pair;

import java.util.List;

public abstract class ResourceReferenceProcessor extends ReferenceProcessor {

	ResourceReferenceProcessor(AbstractModelElement parentElement, boolean isOptional) {
		super(parentElement, isOptional);
	}

	@Override
	protected void processListOfReferences(List<IReference> refs, AbstractModelElement parentElement,
			PropertyEntry<?> propertyEntry) {
		// Each list entry is handled on its own, in order; the list itself is never replaced.
		for(IReference other : refs) {
			processReference(other, parentElement, propertyEntry);
		}

	}

	@Override
	protected void processReference(IReference ref, AbstractModelElement parentElement, PropertyEntry<?> propertyEntry) {
		// References of any other type, and null, fail the instanceof test and are skipped
		// silently.
		if(ref instanceof ResourceReference) {
			processReference((ResourceReference) ref, parentElement, propertyEntry);
		}
	}


	@Override
	protected void processListOfPairReferences(List<Pair<IReference, IReference>> refs, AbstractModelElement parentElement,
			PropertyEntry<?> propertyEntry) {
		// Both members of each pair are visited, first then second, through the same filtering
		// overload.
		for(Pair<IReference, IReference> refPair : refs) {
			processReference(refPair.getFirst(), parentElement, propertyEntry);
			processReference(refPair.getSecond(), parentElement, propertyEntry);
		}

	}


	public abstract void processReference(ResourceReference ref, AbstractModelElement parentElement, PropertyEntry<?> propertyEntry);

}
