/*
 * Getter and setter for a draw2d PointList of points.
 */
package com.miremex.objectmodel.elements.graphical;

import org.eclipse.draw2d.geometry.PointList;

public interface IPolylineModel {
    PointList getPointList();

    void setPointList(PointList pointList1);
}
