package com.miremex.objectmodel.elements.graphical.markup.road;

/**
 * Marker interface for elements placed on roads.
 */
public interface IRoadElement {
}
