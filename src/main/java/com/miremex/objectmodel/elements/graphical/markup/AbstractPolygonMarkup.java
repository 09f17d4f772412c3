/*
 * Area markup whose shape is an editable, closed polygon of points. Connections are not stored on
 * the element; they are found on demand by filtering the enclosing agent's paths for those whose
 * source or target is this very object. setPointList rejects null, lets GeometryUtils align the
 * element to the new list, and then stores that list as a PointList3D before announcing the
 * change.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.GeometryUtils;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.draw2d.geometry.PointList;

/**
 * Abstract class for behavior of area markup element
 */
public abstract class AbstractPolygonMarkup extends AbstractAreaMarkup implements IPolylineModel, IConnectable {

    /**
     * The default outline is given as twelve coordinate values. The key "pointlist changed" must
     * match the name fired by setPointList.
     */
    @Clone
    @Section(SectionName.POINTS_SECTION)
    @Widget(WidgetType.TABLE_POINTS)
    @OneElementSelection
    @NoReport
    @Property("pointlist changed")
    private PointList pointList = new PrecisionPointList(new double[] { 0, 0, 0, 60, 80, 60, 80, 20, 40, 20, 40, 0 });

    public AbstractPolygonMarkup() {
    }

    /**
     * Constructor with specific name
     * @param name - specific name
     */
    public AbstractPolygonMarkup(String name) {
        super(name);
    }

    /**
     * @return paths connected to this node as to target
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
    	// An element outside any agent has no paths to search, so an empty list is returned. Paths
    	// are matched by identity, not equals, and the result is wrapped as a read-only view.
    	ActiveObjectClass parentAgent = ModelUtilities.getParentAoc(this);

		if (parentAgent == null) {
			return Collections.emptyList();
		}
		
		return Collections.unmodifiableCollection(UtilitiesCollection.filter(parentAgent.getPaths(), path -> {
			return path.getTarget() == this;
		}));
    }

    /**
     * @return paths connected to this node as to source
     */
    @Override
    public Collection<IConnection> getOutgoingConnections() {
    	// Mirrors getIncomingConnections, but matches on the source end of each path.
    	ActiveObjectClass parentAgent = ModelUtilities.getParentAoc(this);

		if (parentAgent == null) {
			return Collections.emptyList();
		}
		
		return Collections.unmodifiableCollection(UtilitiesCollection.filter(parentAgent.getPaths(), path -> {
			return path.getSource() == this;
		}));
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public void setPointList(PointList p) {
        // Null is rejected before anything changes, so the current list stays in place.
        if (p == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        // Called before the field is replaced, so the helper sees this element with its current
        // list alongside the incoming one.
        GeometryUtils.alignToFirstPoint(this, p);
        final PointList oldPointList = pointList;
        // A PointList3D is kept as the same instance the caller passed in. Any other list is
        // copied point by point into a new PointList3D, so after this call the stored list is
        // always a PointList3D.
        if (p instanceof PointList3D) {
            this.pointList = p;
        }
        else {
            pointList = new PointList3D();
            pointList.addAll(p);
        }
        firePropertyChange("pointlist changed", oldPointList, pointList);
    }

    /**
     * @return true
     */
    public boolean isClosed() {
        return true;
    }

}
