/*
 * Performs a depth-first walk over model elements and hands every reference-typed property value
 * to one of three hooks, chosen by the property's ReferenceInfo shape: list of pairs, list, or
 * single reference. Subclasses decide what happens to each reference; this class decides which
 * elements and properties are visited. A processor visits all reference properties or one named
 * property, recurses into IReadContainer children when asked, and skips library elements unless
 * setProcessLibraryElements(true) is called before process().
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.metadata.PropertyEntryList;
import com.miremex.objectmodel.metadata.util.ReferenceInfo;
import com.miremex.util.Pair;

import java.util.Collections;
import java.util.List;

public abstract class ReferenceProcessor {

	protected final AbstractModelElement parentElement;
	protected final boolean processChilds;
	/**
	 * Null means all reference properties; otherwise only this property is visited on every
	 * element reached.
	 */
	protected final String propertyName;
	/**
	 * Defaults to false, so library elements are pruned unless this is switched on before
	 * process().
	 */
	private boolean processLibraryElements = false;
	
	public ReferenceProcessor(AbstractModelElement parentElement, boolean processChilds) {
		this.parentElement = parentElement;
		this.processChilds = processChilds;
		this.propertyName = null;
	}

	public ReferenceProcessor(AbstractModelElement parentElement, String propertyName, boolean processChilds) {
		this.parentElement = parentElement;
		this.propertyName = propertyName;
		this.processChilds = processChilds;
	}
	
	public void process() {
		processElement(parentElement);
	}
	
	private void processElement(AbstractModelElement parent) {
		// The check runs before the child loop, so a library element's whole subtree is skipped,
		// not just its own properties.
		if (!this.processLibraryElements && parent.isLibraryElement()) {
			// if Processor was set to ignore library elements we're done here
			return;
		}
		
		PropertyEntryList<?> propertyEntryList = ReferencesAnnotationAnalyser.getPropertyEntryList(parent);
		
		List<? extends PropertyEntry<?>> listOfPropertyEntries; 
		
		if (propertyName != null) {
			// An unknown or non-reference name gives an empty list. Nothing on this element is
			// processed, but children are still walked when processChilds is set.
			PropertyEntry<?> propertyEntry = propertyEntryList.getPropertyEntry(propertyName);
			
			if (propertyEntry != null && propertyEntry.getReferenceInfo().isReference()) {
				listOfPropertyEntries = Collections.singletonList(propertyEntry);
			}
			else {
				listOfPropertyEntries = Collections.emptyList();
			}
		}
		else {
			listOfPropertyEntries = propertyEntryList.getPropertyEntries();
		}
		
		for (PropertyEntry<?> propertyEntry : listOfPropertyEntries) {
			ReferenceInfo referenceInfo = propertyEntry.getReferenceInfo();
			// For the entries selected above both conditions always hold, so every selected entry
			// is dispatched.
			if (referenceInfo.isReference()
					&& (propertyName != null ? propertyName.equals(propertyEntry.getPropertyName()) : true)) {
				Object propertyValue = parent.getPropertyValue(propertyEntry.getPropertyName());
				// Pair lists are tested before plain lists. The value is cast to whatever shape
				// the metadata declares.
				if (referenceInfo.isListOfPairReferences()) {
					@SuppressWarnings("unchecked")
					List<Pair<IReference, IReference>> listOfReferences = (List<Pair<IReference, IReference>>) propertyValue;
					processListOfPairReferences(listOfReferences, parent, propertyEntry);
				}
				else if (referenceInfo.isListOfReferences()) {
					@SuppressWarnings("unchecked")
					List<IReference> listOfReferences = (List<IReference>) propertyValue;
					processListOfReferences(listOfReferences, parent, propertyEntry);
				}
				else {
					IReference reference = (IReference) propertyValue;
					processReference(reference, parent, propertyEntry);
				}
			}
		}
		
		// Children are visited after the parent's own properties, in getChildren order, and the
		// same property-name filter applies at every level.
		if (processChilds && parent instanceof IReadContainer) {
            for (AbstractModelElement child : ((IReadContainer)parent).getChildren()) {
                processElement(child);
		    }
		}
	}

	public void setProcessLibraryElements(boolean processLibraryElements) {
		this.processLibraryElements = processLibraryElements;
	}

	public boolean isProcessLibraryElements() {
		return processLibraryElements;
	}

	protected abstract void processListOfPairReferences(List<Pair<IReference, IReference>> listOfReferences,
			AbstractModelElement parent, PropertyEntry<?> propertyEntry);

	protected abstract void processListOfReferences(List<IReference> listOfReferences, AbstractModelElement parent, PropertyEntry<?> propertyEntry);
	protected abstract void processReference(IReference reference, AbstractModelElement parent, PropertyEntry<?> propertyEntry);
}
