/*
 * Creates model elements of a requested class under a parent container and maps an element class
 * to its type name.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

public interface ElementFactory {
    <T extends AbstractModelElement> T create(Class<T> clazz, IContainer parent);
    String elementTypeNameByClass(Class<? extends AbstractModelElement> clazz);
}
