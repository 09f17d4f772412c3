/*
 * Collects PropertyEntry objects one by one and then freezes them into a PropertyEntryList. Every
 * entry goes into the ordered list, while the name map receives only entries whose name is
 * non-null and not fake according to PropertyConstants. Instances come only from create, and build
 * wraps the builder's own collections rather than copying them.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyEntryListBuilder<T extends AbstractModelElement> {

    private final List<PropertyEntry<T>> entries = new ArrayList<>();
    private final Map<String, PropertyEntry<T>> entriesByName = new HashMap<>();

    private PropertyEntryListBuilder() {
    }

    public static <P extends AbstractModelElement> PropertyEntryListBuilder<P> create() {
        return new PropertyEntryListBuilder<>();
    }

    /**
     * A duplicate name stays twice in the list, but the later entry replaces the earlier one in
     * the map. For example, entries "a", "a" give a list of two and a map of one that points at
     * the second. The null check comes first so isFakeProperty never receives null.
     */
    public void addPropertyEntry(PropertyEntry<T> entry) {
        entries.add(entry);

        if (entry.getPropertyName() == null || PropertyConstants.isFakeProperty(entry.getPropertyName()))
            return;

        entriesByName.put(entry.getPropertyName(), entry);
    }

    /**
     * Returns unmodifiable views over the live collections, so entries added to the builder after
     * build still appear in the returned list and map.
     */
    public PropertyEntryList<T> build() {
        return new PropertyEntryList<>(Collections.unmodifiableList(entries),
                Collections.unmodifiableMap(entriesByName));
    }

}
