/*
 * Pairs a model element class with its NameInfo; both are fixed at construction and only read back
 * through the getters.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.NameInfo;

public class ElementEntry<T extends AbstractModelElement> {

    private final Class<T> ameClass;
    private final NameInfo nameInfo;

    public ElementEntry(Class<T> ameClass, NameInfo nameInfo) {
        this.ameClass = ameClass;
        this.nameInfo = nameInfo;
    }

    public Class<T> getAmeClass() {
        return ameClass;
    }

    public NameInfo getNameInfo() {
        return nameInfo;
    }

}
