/*
 * Exposes a long identifier for an element.
 */
package com.miremex.objectmodel.elements;

public interface IUnique {

    long getId();
}
