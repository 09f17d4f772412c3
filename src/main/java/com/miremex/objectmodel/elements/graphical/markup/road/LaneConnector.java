/*
 * Models a polyline that links a lane of a source element to a lane of a target element, with the
 * ends and the lane indices held as separate properties. The point list is the geometry source:
 * the segment model is built from it at construction and updated on every setPointList, and
 * getSegments reads from that model. Each setter stores the new value and fires a property change
 * under the name in its @Property annotation. The road and junction reported through
 * ITrafficLightLine are derived from the source and the parent rather than stored.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.RoadLanesConnector;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.SegmentModelImpl;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

/**
 * This class represents a connection of road lanes by their ends.
 */
@EngineClasses(RoadLanesConnector.class)
@Name(typeName = ModelElementType.LANE_CONNECTOR)
public class LaneConnector extends AbstractMarkup implements IPolylineModel, IConnection, ISegmentModel, ITrafficLightLine, IControlPoints {

    @Clone
    @Section(SectionName.POINTS_SECTION)
    @Property("pointlist changed")
    @Widget(WidgetType.LANE_CONNECTOR_POINTS_TABLE)
    @OneElementSelection
    @NoReport
    protected PointList pointList = new PointList3D(
            new double[]{0, 0, 17.8, 0, 25, 0, 30, 0, 5, 0, 53.7, 0,
                                     120, 50, 96.3, 50, 145, 50, 150, 50, 125, 50, 150, 50});

    @Clone
    private final SegmentModelImpl segmentModel = new SegmentModelImpl(pointList);


    @Clone
    @Property("Conrol Points")
    boolean controlPoints = false;

    @Property("Connection Source")
    private IConnectable source;
    @Property("Connection Target")
    private IConnectable target;

    @Clone
    @Property("Source Lane")
    private int sourceLane;

    @Clone
    @Property("Target Lane")
    private int targetLane;

    @Clone
    @Property("Custom Points")
    private boolean customPoints;


    public LaneConnector() {
    }

    public LaneConnector(String name) {
        super(name);
    }


    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return RoadLanesConnector.class.getSimpleName();
    }


    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public void setPointList(PointList pointList) {
        // A null list is rejected before any state changes, so the previous list and segments stay
        // intact.
        if (pointList == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        PointList oldPointList = this.pointList;
        // A PointList3D is stored as given and shared with the caller; any other PointList is
        // copied point by point into a new PointList3D, so after this call the field always holds
        // a PointList3D.
        if (pointList instanceof PointList3D) {
            this.pointList = pointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(pointList);
        }
        // Segments are updated before the event fires, so listeners that call getSegments see
        // geometry matching the new list; the segment model receives the argument as passed, not
        // the converted copy.
        segmentModel.updateSegmets(oldPointList, pointList);
        firePropertyChange("pointlist changed", oldPointList, this.pointList);
    }

    @Override
    public List<ShapePathBuilder> getSegments() {
        // Delegates to the segment model, so the result follows the last list given to
        // setPointList, or the default list.
        return segmentModel.getSegments();
    }

    @Override
    public boolean isControlPoints() {
        return controlPoints;
    }

    @Override
    public void setControlPoints(boolean controlPoints) {
        Boolean oldValue = this.controlPoints;
        this.controlPoints = controlPoints;
        firePropertyChange("Conrol Points", oldValue, this.controlPoints);
    }

    @Override
    public IConnectable getSource() {
        return source;
    }

    @Override
    public IConnectable getTarget() {
        return target;
    }


    @Override
    public void setSource(IConnectable source) {
        IConnectable oldSource = this.source;
        this.source = source;
        firePropertyChange("Connection Source", oldSource, this.source);
    }

    @Override
    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        firePropertyChange("Connection Target", oldTarget, this.target);
    }

    public int getSourceLane() {
        return sourceLane;
    }

    public void setSourceLane(int sourceLane) {
        int oldSourceLane = this.sourceLane;
        this.sourceLane = sourceLane;
        firePropertyChange("Source Lane", oldSourceLane, this.sourceLane);
    }

    public int getTargetLane() {
        return targetLane;
    }

    public void setTargetLane(int targetLane) {
        int oldTargetLane = this.targetLane;
        this.targetLane = targetLane;
        firePropertyChange("Target Lane", oldTargetLane, this.targetLane);
    }

    public boolean isCustomPoints() {
        return customPoints;
    }

    public void setCustomPoints(boolean customPoints) {
        Boolean oldValue = this.customPoints;
        this.customPoints = customPoints;
        firePropertyChange("Custom Points", oldValue, this.customPoints);
    }

    /** {@inheritDoc} */
    @Override
    public Road getRoad() {
        // Only the source end counts: a connector whose source is not a Road returns null, even if
        // its target is a Road.
        IConnectable source = getSource();
        return source instanceof Road ? (Road) source : null;
    }

    /** {@inheritDoc} */
    @Override
    public RoadJunction getJunction() {
        // Returns the parent only when it is a RoadJunction, and null when the connector has no
        // parent or sits under any other element.
        AbstractModelElement parent = getParent();
        return parent instanceof RoadJunction ? (RoadJunction) parent : null;
    }
}
