/*
 * Adapts the reference walk for read-only visits. Plain lists and pair lists are flattened so that
 * each contained reference reaches the single-reference hook processReference, which subclasses
 * still implement. Element traversal, property selection and child recursion stay in the base
 * processor.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.Pair;

import java.util.List;

public abstract class ReadReferenceProcessor extends ReferenceProcessor {

	public ReadReferenceProcessor(AbstractModelElement parentElementCEngineSupport, boolean processChilds) {
		super(parentElementCEngineSupport, processChilds);
	}

	public ReadReferenceProcessor(AbstractModelElement parentElement, String propertyName, boolean processChilds) {
		super(parentElement, propertyName, processChilds);
	}

	@Override
	protected void processListOfReferences(List<IReference> listOfReferences, AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
		// Each entry, including a null one, is passed on unchanged; the handlers in the reference
		// manager return early on null.
		for (IReference reference : listOfReferences) {
            processReference(reference, parent, propertyEntry);
        }
	}

	@Override
	protected void processListOfPairReferences(List<Pair<IReference, IReference>> listOfReferences,
			AbstractModelElement parent, PropertyEntry<?> propertyEntry) {
		for (Pair<IReference, IReference> pair : listOfReferences) {
			// Pair order is kept, first half then second, and both halves go through the same hook
			// with the same parent and property entry.
			processReference(pair.getFirst(), parent, propertyEntry);
			processReference(pair.getSecond(), parent, propertyEntry);
		}
	}
	
}
