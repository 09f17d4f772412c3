/*
 * Inspects property changes for reference values and checks each one found. An added child is
 * walked for all its references, a removed child is skipped, and other changes are examined only
 * for reference properties of non-library elements. A reference property may hold a single
 * reference or a list of them; any other non-null value throws IllegalStateException.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.elements.references.ReferenceManager;
import com.miremex.objectmodel.metadata.PropertyEntry;

import java.util.Collection;
import java.util.List;

/**
 * Processor to check validity of new references
 */
public class CheckNewReferencesProcessor implements AdditionalCommandProcessor {

	@Override
	public void processAdditionalCommands(AbstractModelElement modelElement, String propertyName, Object propertyValue, Object propertyValuePrev, Collection<ICommand> commandsToExecute) {
		// Child events are handled first because they apply whether or not the element is a
		// library element or the property is a reference property.
		switch (propertyName) {
			case "Child removed":
				// removed child does not need to be checked
				return;
			case "Child added":
				// The anonymous subclass passes each reference found in the added child to
				// checkReference.
				new ReadReferenceProcessor((AbstractModelElement) propertyValue, true) {
					@Override
					protected void processReference(IReference reference, AbstractModelElement owner, PropertyEntry<?> property) {
						checkReference(reference);
					}

				}.process();
				return;
		}

		if (modelElement.isLibraryElement()) {
			// ignore reference settings into library models
			return;
		}

		if (!ReferenceManager.isReferenceProperty(modelElement, propertyName)) {
			return;
		}

		// A null value passes without a check; a list is checked entry by entry and throws on the
		// first entry that is not a reference.
		if (propertyValue instanceof IReference) {
			checkReference((IReference) propertyValue);
		} else if (propertyValue instanceof List) {
			for (Object object : (List<?>) propertyValue) {
				if (object instanceof IReference) {
					checkReference((IReference) object);
				} else {
					throw new IllegalStateException("found not reference in list of references");
				}
			}
		} else if (propertyValue != null) {
			throw new IllegalStateException("for reference property setted not reference");
		}
	}

	private static void checkReference(IReference ref) {
		if (ref == null) {
			return;
		} else if (ref.isResolved()) {
			return;
		}
	}

}
