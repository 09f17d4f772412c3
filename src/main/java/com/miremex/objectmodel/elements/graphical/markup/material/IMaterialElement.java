package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Marker interface for material handling elements.
 */
public interface IMaterialElement {}
