/*
 * Base for markup elements placed on a level: it adds a z coordinate and an obstacle flag to what
 * AbstractLevelElement provides, and pins the embedded-icon property to false. Each setter saves
 * the previous value, stores the new one, then fires a property change. The name it fires under is
 * the same string as the key in that field's @Property annotation, so the annotations and the
 * events refer to one name. Markup built on this class is a leaf in the tree, because
 * getTreeChildren yields null. Both constructors only forward to the superclass.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.IXYZ;
import com.miremex.objectmodel.elements.graphical.markup.fluid.BulkConveyorBelt;
import com.miremex.objectmodel.elements.graphical.markup.fluid.Pipe;
import com.miremex.objectmodel.elements.graphical.markup.fluid.StorageTank;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.TurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Escalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.shapes.IElement3D;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

public abstract class AbstractMarkup extends AbstractLevelElement implements IXYZ, IMarkupElement, IElement3D {

    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = {
            FlowStatistics.class, TargetLine.class, ServicePoint.class, ServiceLine.class, QueueLine.class, Pathway.class, Attractor.class, DensityMap.class,
            // GIS
            GISPoint.class, GISRoute.class, GISRegion.class,
            ParkingLot.class, BusStop.class, RoadStopline.class, LaneConnector.class, ConveyorSimpleStation.class, PositionOnConveyor.class,
            // Material markup
            ConveyorPointNode.class, ConveyorSpur.class,
            LevelGate.class, OverheadCraneBridge.class
    })
    @TopAdjacent("y")
    @Label(LabelsRepo.Z)
    @Clone
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Property("z")
    private double z;

    /**
     * Starts as true, so a new markup element counts as an obstacle until setObstacle(false) is
     * called. The key "IS_OBSTACLE_PROP" is the exact string setObstacle fires, so the two must
     * stay identical.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION, hideFor = {
            PolygonNode.class, RectangleNode.class, ConveyorPointNode.class, ConveyorSpur.class, CustomStation.class, BulkConveyorBelt.class, Pipe.class,
            StorageTank.class, GISRegion.class, GISRoute.class, GISPoint.class,
            OvalWall.class, RectangleWall.class, Wall.class,  FlowStatistics.class, Pathway.class, TargetLine.class, DensityMap.class, EscalatorGroup.class, ServiceWithLine.class, ServiceWithArea.class,
            ConveyorSimpleStation.class, PositionOnConveyor.class, Path.class, RailTrack.class, PointNode.class, BusStop.class, ParkingLot.class, RoadStopline.class, QueueLine.class, QueueSerpentine.class, ServiceLine.class,
            ServicePoint.class, Attractor.class, Escalator.class, LaneConnector.class, NetworkPort.class, RailroadSwitch.class,
            RailStopline.class, Road.class, RoadJunction.class, LevelGate.class, OverheadCraneBridge.class
    })
    @TopAdjacent(customAdjacent = @CustomAdjacent(
            classes = {Conveyor.class, ConveyorSimpleStation.class, PositionOnConveyor.class, TransferTable.class, TurnStation.class, Turntable.class, Crane.class, OverheadCrane.class, Lift.class},
            value = "Generic Parameters Substitutes"
    ))
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.IS_OBSTACLE)
    @NoReport
    @Property("IS_OBSTACLE_PROP")
    private boolean obstacle = true;

    /**
     * Constructs new element with given name
     * @param name name of the element
     */
    public AbstractMarkup(String name) {
        // Naming is left entirely to AbstractLevelElement; this class adds no checks on the name.
        super(name);
    }

    /**
     * Constructs instance with default name
     */
    public AbstractMarkup() {
    	super();
	}

	/**
	 * Returns null rather than an empty array, so any caller walking the tree must treat null as
	 * "no children". AbstractMarkupAggregator overrides this to return its real children.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public void setZ(double z) {
		// The previous z is captured and boxed before the field is overwritten, so the event can
		// carry both values. For example, moving from 0.0 to 2.5 fires ("z", 0.0, 2.5).
		final Double oldZ = this.z;
        this.z = z;
        firePropertyChange("z", oldZ, z);
	}

	/**
	 * Always returns <code>false</code>, markup objects can not be embedded agents
	 * 
	 * @return <code>false</code>
	 */
	@Override
	public final boolean isEmbeddedIcon() {
		return false;
	}

	/**
	 * Has no effects, markup objects can not be embedded agents
	 * 
	 * @param isEmbeddedIcon ignored
	 */
	@Override
	public final void setEmbeddedIcon(boolean isEmbeddedIcon) {

	}

	public boolean isObstacle() {
		return obstacle;
	}

	public void setObstacle(boolean obstacle) {
		// The old flag is taken first, as in setZ, and the event uses the same key as the field's
		// @Property annotation.
		final Boolean oldObstacle = this.obstacle;
		this.obstacle = obstacle;
		firePropertyChange("IS_OBSTACLE_PROP", oldObstacle, obstacle);
	}
}
