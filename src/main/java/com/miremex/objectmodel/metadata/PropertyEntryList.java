/*
 * Read-only result of PropertyEntryListBuilder.build, holding the full entry list in insertion
 * order plus a lookup map by property name. Entries with no name or a fake name appear only in the
 * list.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.List;
import java.util.Map;

public class PropertyEntryList<T extends AbstractModelElement> {

    private final List<PropertyEntry<T>> entries;
    private final Map<String, PropertyEntry<T>> propertyName2propertyEntry;

    /**
     * Package-private, so only code in this package, such as the builder, creates instances; both
     * collections are stored as given.
     */
    PropertyEntryList(List<PropertyEntry<T>> entries, Map<String, PropertyEntry<T>> propertyName2propertyEntry) {
        this.entries = entries;
        this.propertyName2propertyEntry = propertyName2propertyEntry;
    }

    public List<PropertyEntry<T>> getPropertyEntries() {
        return entries;
    }

    public Map<String, PropertyEntry<T>> getPropertyName2propertyEntry() {
        return propertyName2propertyEntry;
    }

    /**
     * Returns null for an unknown name and for any name the builder left out of the map.
     */
    public PropertyEntry<T> getPropertyEntry(String propertyName) {
        return propertyName2propertyEntry.get(propertyName);
    }

}
