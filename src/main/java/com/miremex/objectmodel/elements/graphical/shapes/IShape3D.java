/*
 * Groups IXYZ, IXYZCode and the IElement3D marker into one 3D shape type.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.IXYZ;
import com.miremex.objectmodel.elements.graphical.IXYZCode;

public interface IShape3D extends IXYZ, IXYZCode, IElement3D {
}
