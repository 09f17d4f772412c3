/*
 * Adds an editable polyline to GIS markup, starting from a five-vertex default shape. setPointList
 * rejects null and keeps a PointList3D instance as given. It copies any other point list into a
 * new PointList3D and then fires 'pointlist changed' with the old and new lists.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Property;

import org.eclipse.draw2d.geometry.PointList;

public abstract class AbstractPointableGIS extends AbstractGISMarkup implements
		IPolylineModel {
	
	public AbstractPointableGIS() {
		super();
	}
	
	public AbstractPointableGIS(String name) {
		super(name);
	}
	
	@Clone
	@Property("pointlist changed")
	private PointList pointList = new PrecisionPointList(new double[] { 0, 0, 30, 10, 30, -20, 50, -10, 60, -30 });

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList points) {
		if (points == null)
			throw new IllegalArgumentException("Points must not be null!");
		PointList oldPointList = this.pointList;
		// A PointList3D is stored by reference, so later edits through the caller's reference
		// reach this element without an event. Other lists are copied.
		if (points instanceof PointList3D) {
			this.pointList = (PointList3D) points;
		} else {
			this.pointList = new PointList3D();
			this.pointList.addAll(points);
		}
		firePropertyChange("pointlist changed", oldPointList, this.pointList);
	}

}
