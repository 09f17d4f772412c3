package com.miremex.objectmodel.elements.graphical.shapes;

/**
 *  Marker interface for elements which implement representation in 3D-environment.
 */
public interface IElement3D {


}
