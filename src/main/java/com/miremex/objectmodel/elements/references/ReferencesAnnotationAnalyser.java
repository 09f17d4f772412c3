/*
 * Keeps a cache of reference property entries for each concrete model element class. The first
 * call for a class filters its annotation-derived entries down to reference properties and stores
 * the result; later calls return that same list. The reference processors and the manager consult
 * it for every element they visit.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.metadata.PropertyEntryList;
import com.miremex.objectmodel.metadata.PropertyEntryListBuilder;

import java.util.HashMap;
import java.util.Map;

public final class ReferencesAnnotationAnalyser {
	
	@SuppressWarnings("rawtypes")
	private static Map<Class<? extends AbstractModelElement>, PropertyEntryList<? extends AbstractModelElement>> referencePropertyEntries = new HashMap<>();
	
	private ReferencesAnnotationAnalyser(){}
	
	@SuppressWarnings({ "unchecked" }) 
	public static <T extends AbstractModelElement> PropertyEntryList<T> getPropertyEntryList(T modelElement) {
		PropertyEntryList<T> list = (PropertyEntryList<T>) referencePropertyEntries.get(modelElement.getClass());
		
		if (list != null) {
			return list;
		}
		
		// A class with no reference properties still caches an empty list, so the annotation scan
		// runs once per class.
		PropertyEntryListBuilder<T> listBuilder = PropertyEntryListBuilder.create();
	
		for (PropertyEntry<T> entry : AnnotationAnalyser.getPropertyEntries(modelElement)) {
			if (entry.getReferenceInfo().isReference()) {
				listBuilder.addPropertyEntry(entry);
			}
		}
		
		PropertyEntryList<T> builtPropertyEntryList = listBuilder.build();
		referencePropertyEntries.put((Class<T>) modelElement.getClass(), builtPropertyEntryList);
		
		return builtPropertyEntryList;
	}
	
}
