/*
 * Exposes the Services object attached to an element.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

public interface IServicesElement {

    Services getServices();
}
