package com.miremex.objectmodel.elements.graphical.shapes;

/**
 *  Marker interface for elements which implement representation only in 3D-environment.
 */
public interface IPure3DElement extends IElement3D {

}
