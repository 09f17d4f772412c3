/*
 * Exposes an object's values by property name for reading, writing and resetting, and lets a
 * search visitor visit one named property.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.support.search.ISearchTarget;
import com.miremex.objectmodel.support.search.ISearchVisitor;

public interface IAMEPropertySource extends ISearchTarget {
    <V> V getPropertyValue(String propertyName);

    void setPropertyValue(String propertyName, Object value);

    void resetPropertyValue(Object id);

    void accept(ISearchVisitor visitor, String propertyName);
}
