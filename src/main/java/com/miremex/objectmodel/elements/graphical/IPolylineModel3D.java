/*
 * Adds 3D point-list accessors that reuse the PointList storage of IPolylineModel; the getter
 * casts, so a plain PointList stored there throws ClassCastException.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;

public interface IPolylineModel3D extends IPolylineModel {
    default PointList3D getPointList3D() {
        return (PointList3D) getPointList();
    }

    default void setPointList3D(PointList3D points) {
        setPointList(points);
    }
}
