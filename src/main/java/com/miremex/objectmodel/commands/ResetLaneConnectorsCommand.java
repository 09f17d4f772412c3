/*
 * Rebuilds a road junction's lane connectors as one undoable step. execute deletes the old
 * connectors (all of them, or only those touching one road) and creates new ones, putting every
 * deletion and creation into a shared CompoundCommand that undo and redo then replay.
 * TrafficCodeEnum picks the lane pairs for each ordered pair of road ends, and createLaneConnector
 * turns each pair into a connector whose path comes from the source RoadEnd. The static helpers
 * also rebuild one connector with snapped endpoints and heights, and check a model for connectors
 * whose endpoints drifted from the recomputed geometry.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3DImpl;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.objectmodel.support.RoadEnd;
import com.miremex.ui.EditorConstants;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class ResetLaneConnectorsCommand implements ICommand {

	private final RoadJunction junction;
	private final Road road;

	/**
	 * Filled and executed only by execute; undo and redo just delegate to it, so they act on
	 * whatever execute added.
	 */
	private final CompoundCommand compoundCommand;

	public ResetLaneConnectorsCommand(RoadJunction junction) {
		this(junction, null);
	}

	public ResetLaneConnectorsCommand(RoadJunction junction, Road road) {
		this.junction = junction;
		this.road = road;
		this.compoundCommand = new CompoundCommand();
	}

	@Override
	public void redo() {
		this.compoundCommand.redo();
	}

	@Override
	public void undo() {
		this.compoundCommand.undo();
	}

	@Override
	public void execute() {
		List<LaneConnector> newLaneConnectors = new ArrayList<>();
		List<LaneConnector> oldLaneConnectors = new ArrayList<>();

		List<RoadEnd> ends = RoadUtilities.createRoadEnds(this.junction, new ArrayList<>());

		// With no road given, every existing connector is replaced and every ordered pair of ends
		// is processed, including each end with itself for U-turns; three ends give nine calls.
		if (this.road == null) { // create for each road pair
			oldLaneConnectors.addAll(this.junction.getLaneConnectors());

			for (int fromIndex = 0; fromIndex < ends.size(); fromIndex++) {
				for (int toIndex = 0; toIndex < ends.size(); toIndex++) {
					addLaneConnectors(this.junction, ends, fromIndex, toIndex, newLaneConnectors);
				}
			}
		}
		else { // create for road's lanes
			for (LaneConnector connector : this.junction.getLaneConnectors()) {
				if (connector.getSource() == this.road || connector.getTarget() == this.road) {
					oldLaneConnectors.add(connector);
				}
			}

			// Only ends of the given road act as the outer index, and each pair is added in both
			// directions to cover traffic entering and leaving that road. Example: three ends with
			// the road at index 0 give the pairs 0-0, 0-1, 1-0, 0-2 and 2-0.
			for (int fromIndex = 0; fromIndex < ends.size(); fromIndex++) {
				if (ends.get(fromIndex).getElement() == this.road) {
					for (int toIndex = 0; toIndex < ends.size(); toIndex++) {
						addLaneConnectors(this.junction, ends, fromIndex, toIndex, newLaneConnectors);

						// Skipping the reverse call for equal indices keeps the U-turn connectors
						// from being added twice.
						if (fromIndex != toIndex) {
							addLaneConnectors(this.junction, ends, toIndex, fromIndex, newLaneConnectors);
						}
					}
				}
			}
		}

		// create and execute commands
		if (!oldLaneConnectors.isEmpty()) {
			// Deletions are queued before creations, so inside the compound the old connectors are
			// handled first.
			oldLaneConnectors.forEach(laneConnector -> compoundCommand.addCommand(PropertyChangeCommandFactory.createDeleteCommand(laneConnector)));
		}

		if (!newLaneConnectors.isEmpty()) {
			newLaneConnectors.forEach(laneConnector -> compoundCommand.addCommand(PropertyChangeCommandFactory.createCreateCommand(this.junction, laneConnector)));
		}

		this.compoundCommand.execute();

		if (!newLaneConnectors.isEmpty()) {
			// Post-processing runs only after the compound has executed the create commands.
			ObjModelUtils.processCreatedElements(newLaneConnectors, EditorConstants.ADD_ELEMENTS_MODE, this.junction);
		}
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(this.junction);
	}

	/**
	 * Appends one connector per lane pair that the traffic code chooses for this ordered pair of
	 * ends, and returns the same list it was given.
	 */
	private static List<LaneConnector> addLaneConnectors(RoadJunction junction, List<RoadEnd> ends, int fromIndex, int toIndex, List<LaneConnector> result) {
		RoadEnd fromEnd = ends.get(fromIndex);
		RoadEnd toEnd = ends.get(toIndex);

		TrafficCodeEnum.getType(ends, fromIndex, toIndex)
				.getPairs(fromEnd, toEnd)
				.forEach(lanePair -> result.add(createLaneConnector(junction, fromEnd, toEnd, lanePair.getFirst(), lanePair.getSecond())));

		return result;
	}

	/**
	 * The source end computes the points relative to the junction, and they are shifted by the
	 * junction's position. The first point becomes the connector's X/Y, and the list is stored in
	 * relative form. The element is created with the junction's parent container as parent.
	 */
	static public LaneConnector createLaneConnector(RoadJunction junction, RoadEnd source, RoadEnd target, int sourceLane, int targetLane) {
		PrecisionPoint junctionPosition = new PrecisionPoint(junction.getX(), junction.getY());
		AbstractContainerElement parent = ObjModelUtils.getParentContainer(junction);
		PointList pointList = source.createLaneConnectorPoints(target, true, sourceLane, targetLane);
		GeometryUtils.translateList(pointList, junctionPosition);

		Point firstPoint = pointList.getFirstPoint();
		PointList relativePoints = PathGeometry.toRelativePoints(pointList);

		LaneConnector connector = ModelElementFactory.createElement(LaneConnector.class, parent);
		connector.setX(firstPoint.preciseX());
		connector.setY(firstPoint.preciseY());
		connector.setPointList(relativePoints);
		connector.setSource(source.getElement());
		connector.setTarget(target.getElement());
		connector.setSourceLane(sourceLane);
		connector.setTargetLane(targetLane);

		return connector;
	}

	/**
	 * The geometry is recomputed from the current road ends. updateEndpoints then keeps the old
	 * connector's path but snaps its ends to the recomputed ones. Last, a 3D point list is built
	 * with heights relative to the source end.
	 */
	static public LaneConnector createFixedLaneConnector(LaneConnector connector) {
		Road sourceRoad = (Road) connector.getSource();
		Road targetRoad = (Road) connector.getTarget();
		RoadJunction junction = (RoadJunction) connector.getParent();

		RoadEnd fromEnd = new RoadEnd(sourceRoad, junction);
		RoadEnd toEnd = new RoadEnd(targetRoad, junction);

		LaneConnector newConnector = ResetLaneConnectorsCommand.createLaneConnector(junction, fromEnd, toEnd, connector.getSourceLane(), connector.getTargetLane());

		updateEndpoints(connector, newConnector);

		PointList pointList = newConnector.getPointList();
		PointList3D newPointList = new PointList3D();
		double srcZ = fromEnd.getZ();
		double deltaZ = toEnd.getZ() - srcZ;

		PrecisionPoint pp = new PrecisionPoint();
		// Points are taken in groups of three, and each group gets one relative height: 0 for the
		// first, the full rise for the last and half of it otherwise. Example: source Z 10 and
		// target Z 16 with three groups give 0, 3 and 6, with the connector at Z 10. A single
		// group takes the last-group branch and gets the full rise.
		int n = pointList.size() / 3;
		for (int i = 0; i < n; i++) {
			double z;
			if (i == n - 1) {
				z = deltaZ;
			} else if (i == 0) {
				z = 0;
			} else {
				z = deltaZ / 2;
			}

			for (int j = 0; j < 3; j++) {
				int pointIndex = 3 * i + j;
				pointList.getPoint(pp, pointIndex);
				newPointList.add(new Vector3DImpl(pp.preciseX(), pp.preciseY(), z));
			}
		}

		newConnector.setZ(srcZ);
		newConnector.setPointList(newPointList);

		return newConnector;
	}

	/**
	 * Works on copies moved to absolute coordinates, so the existing connector's stored list is
	 * not changed. Points 0 and 2 and the third- and second-last points come from the recomputed
	 * path, and the rest of the existing path is kept.
	 */
	private static void updateEndpoints(LaneConnector actualConnector, LaneConnector newConnector) {
		PointList actualPointList = actualConnector.getPointList().getCopy();
		PointList newPointList = newConnector.getPointList().getCopy();
		GeometryUtils.translateList(newPointList, GeometryUtils.getElementPosition(newConnector));

		GeometryUtils.translateList(actualPointList, GeometryUtils.getElementPosition(actualConnector));

		actualPointList.setPoint(newPointList.getPoint(0), 0);
		actualPointList.setPoint(newPointList.getPoint(2), 2);
		actualPointList.setPoint(newPointList.getPoint(newPointList.size() - 3), actualPointList.size() - 3);
		actualPointList.setPoint(newPointList.getPoint(newPointList.size() - 2), actualPointList.size() - 2);

		Point absolutePos = actualPointList.getPoint(0);

		PointList relativePoints = PathGeometry.toRelativePoints(actualPointList);
		newConnector.setX(absolutePos.preciseX());
		newConnector.setY(absolutePos.preciseY());
		newConnector.setPointList(relativePoints);
	}

	/**
	 * Builds the reference geometry from the connector's roads, junction and lanes, ignoring its
	 * stored points.
	 */
	private static LaneConnector recreateLaneConnector(LaneConnector connector) {
		Road sourceRoad = (Road) connector.getSource();
		Road targetRoad = (Road) connector.getTarget();
		RoadJunction junction = (RoadJunction) connector.getParent();
		RoadEnd sourceEnd = new RoadEnd(sourceRoad, junction);
		RoadEnd targetEnd = new RoadEnd(targetRoad, junction);
		return createLaneConnector(junction, sourceEnd, targetEnd, connector.getSourceLane(), connector.getTargetLane());
	}

	/**
	 * Scans every junction before throwing, so the single exception lists every connector whose
	 * first point or third-last point, both absolute, lies more than 1e-7 from the recomputed one.
	 * Example: d1=0.5 d2=0 is reported.
	 */
	public static void checkLaneConnectors(AbstractContainerElement rootElement) {
		StringBuffer sb = new StringBuffer();
		boolean errorFound = false;

		List<RoadJunction> junctions = ObjModelUtils.getNestedElements(rootElement, RoadJunction.class, RoadNetwork.class);
		for (RoadJunction junction : junctions) {
			List<LaneConnector> laneConnectors = junction.getLaneConnectors();

			for (LaneConnector originalConnector : laneConnectors) {
				LaneConnector newConnector = recreateLaneConnector(originalConnector);

				PointList actualPointList = originalConnector.getPointList().getCopy();
				PointList newPointList = newConnector.getPointList().getCopy();
				GeometryUtils.translateList(newPointList, GeometryUtils.getElementPosition(newConnector));
				GeometryUtils.translateList(actualPointList, GeometryUtils.getElementPosition(originalConnector));

				Point actualEndpoint1 = actualPointList.getPoint(0);
				Point actualEndpoint2 = actualPointList.getPoint(actualPointList.size() - 3);
				Point newEndpoint1 = newPointList.getPoint(0);
				Point newEndpoint2 = newPointList.getPoint(newPointList.size() - 3);

				double d1 = actualEndpoint1.getDistance(newEndpoint1);
				double d2 = actualEndpoint2.getDistance(newEndpoint2);
				if (d1 > 1e-7 || d2 > 1e-7) {
					sb.append(String.format("Bad LaneConnector: %s - %s: d1=%s d2=%s\n",
							junction.getName(),
							originalConnector.getName(),
							d1, d2));
					errorFound = true;
				}
			}
		}

		if (errorFound) {
			throw new RuntimeException("Bad LaneConnectors:\n" + sb);
		}
	}
}
