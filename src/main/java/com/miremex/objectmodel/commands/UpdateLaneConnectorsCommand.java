/*
 * Recomputes the geometry of lane connectors inside road junctions after the roads or junctions
 * around them change. createCommands gathers each affected junction once from a mix of networks,
 * junctions and roads, and makes one command per junction. On execute, each connector joining two
 * roads goes through updateLaneConnector, which returns property change commands. These are
 * collected in one CompoundCommand and then executed, and undo and redo replay that compound. A
 * custom connector shape is kept when its ends moved little or moved together; otherwise the
 * connector falls back to generated geometry.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.RoadEnd;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class UpdateLaneConnectorsCommand implements ICommand {

	private RoadJunction junction;
	/**
	 * Filled during execute; undo and redo only replay what execute collected here.
	 */
	private CompoundCommand compoundCommand = new CompoundCommand();

	public UpdateLaneConnectorsCommand(RoadJunction junction) {
		this.junction = junction;
	}

	@Override
	public void redo() {
		compoundCommand.redo();
	}

	@Override
	public void undo() {
		compoundCommand.undo();
	}

	@Override
	public void execute() {
		for (LaneConnector lc : junction.getLaneConnectors()) {
			// Connectors whose ends are not both roads are skipped and get no commands.
			if (lc.getSource() instanceof Road && lc.getTarget() instanceof Road) {
				Road sourceRoad = (Road) lc.getSource();
				Road targetRoad = (Road) lc.getTarget();
				RoadEnd re1 = new RoadEnd(sourceRoad, junction);
				RoadEnd re2 = new RoadEnd(targetRoad, junction);
				List<ICommand> commands = updateLaneConnector(junction, re1, re2, lc);
				commands.forEach(compoundCommand::addCommand);
			}
		}
		// No change runs until every connector has been processed, so each connector's new
		// geometry is computed from the model as it was before this command.
		compoundCommand.execute();
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(junction);
	}



	public static List<ICommand> createCommands(Collection<? extends AbstractModelElement> elements) {
		List<ICommand> commands = new ArrayList<>();
		// A set, so a junction reached through several roads, or both listed and reached through a
		// road, gets only one command.
		Set<RoadJunction> junctions = new HashSet<>();
		collectJunctions(elements, junctions);
		for (RoadJunction j : junctions) {
			UpdateLaneConnectorsCommand c = new UpdateLaneConnectorsCommand(j);
			commands.add(c);
		}
		return commands;
	}

	private static void collectJunctions(Collection<? extends AbstractModelElement> elements,
			Set<RoadJunction> junctions) {
		for (AbstractModelElement element : elements) {
			if (element instanceof RoadNetwork) {
				RoadNetwork roadNetwork = (RoadNetwork) element;
				Collection<? extends AbstractModelElement> graphicalChildren = roadNetwork.getGraphicalChildren();
				// Recurses into the network's graphical children, so networks nested inside
				// networks are searched at any depth.
				collectJunctions(graphicalChildren, junctions);
			} else if (element instanceof RoadJunction) {
				junctions.add((RoadJunction) element);
			} else if (element instanceof Road) {
				Road road = (Road) element;
				if (road.getSource() instanceof RoadJunction) {
					junctions.add((RoadJunction) road.getSource());
				}
				if (road.getTarget() instanceof RoadJunction) {
					junctions.add((RoadJunction) road.getTarget());
				}
			}
		}
	}

	public static List<ICommand> updateLaneConnector(RoadJunction junction, RoadEnd sourceRoadEnd,
			RoadEnd targetRoadEnd, LaneConnector lc) {

		List<ICommand> commands = new ArrayList<>();

		// A fresh connector with the same lanes supplies the generated geometry. Its position and
		// points are copied onto lc by the commands at the end, whichever branch runs.
		LaneConnector newLaneConnector = ResetLaneConnectorsCommand.createLaneConnector(junction, sourceRoadEnd,
				targetRoadEnd, lc.getSourceLane(), lc.getTargetLane());

		if (lc.isCustomPoints()) {
			// Both shapes are compared in absolute coordinates, so each copied point list is
			// shifted by its own element's position.
			PointList oldAbsolutePoints = lc.getPointList().getCopy();
			GeometryUtils.translateList(oldAbsolutePoints, GeometryUtils.getElementPosition(lc));

			PointList newAbsolutePoints = newLaneConnector.getPointList().getCopy();
			GeometryUtils.translateList(newAbsolutePoints, GeometryUtils.getElementPosition(newLaneConnector));

			PrecisionPoint p1 = new PrecisionPoint();
			PrecisionPoint bp1 = new PrecisionPoint();
			PrecisionPoint p2 = new PrecisionPoint();
			PrecisionPoint bp2 = new PrecisionPoint();

			PrecisionPoint newP1 = new PrecisionPoint();
			PrecisionPoint newBp1 = new PrecisionPoint();
			PrecisionPoint newP2 = new PrecisionPoint();
			PrecisionPoint newBp2 = new PrecisionPoint();

			// Indices 0 and 2 are read at the start, and size-3 and size-2 at the end, so the
			// shape must have at least three points.
			oldAbsolutePoints.getPoint(p1, 0);
			oldAbsolutePoints.getPoint(bp1, 2);
			oldAbsolutePoints.getPoint(p2, oldAbsolutePoints.size() - 3);
			oldAbsolutePoints.getPoint(bp2, oldAbsolutePoints.size() - 2);

			newAbsolutePoints.getPoint(newP1, 0);
			newAbsolutePoints.getPoint(newBp1, 2);
			newAbsolutePoints.getPoint(newP2, newAbsolutePoints.size() - 3);
			newAbsolutePoints.getPoint(newBp2, newAbsolutePoints.size() - 2);

			// How far each end moved from the old shape to the new one.
			PrecisionPoint startOffset = GeometryUtils.getOffsetBetween(p1, newP1);
			PrecisionPoint endOffset = GeometryUtils.getOffsetBetween(p2, newP2);

			double startEndCloseDistance = 0.01;
			// True when at least one end effectively stayed put, within 0.01 of its old place.
			boolean thereAreClosePoints = GeometryUtils.isWithinDistance(p1, newP1, startEndCloseDistance)
					|| GeometryUtils.isWithinDistance(p2, newP2, startEndCloseDistance);

			// True when both ends moved by nearly the same vector. For example, offsets of (30, 0)
			// and (30, 2) differ by 2, which is within the limit of 10.
			boolean wasRelocated = GeometryUtils.isWithinDistance(startOffset, endOffset, 10);

			if (thereAreClosePoints || wasRelocated) {
				if (wasRelocated && !GeometryUtils.isWithinDistance(p1, newP1, startEndCloseDistance) 
							&& !GeometryUtils.isWithinDistance(p2, newP2, startEndCloseDistance)) {
					// Both ends moved together, so the whole custom shape is shifted by the start
					// offset before its ends are replaced. This keeps the inner points in place
					// relative to the ends.
					GeometryUtils.translateList(oldAbsolutePoints, startOffset);
				}

				//Place the new start and end points and their neighbours into the old shape;
				//the other points keep their location.
				oldAbsolutePoints.setPoint(newP1, 0);
				oldAbsolutePoints.setPoint(newBp1, 2);
				oldAbsolutePoints.setPoint(newP2, oldAbsolutePoints.size() - 3);
				oldAbsolutePoints.setPoint(newBp2, oldAbsolutePoints.size() - 2);

				// The merged absolute shape is turned back into relative points, and the new start
				// point becomes the connector position.
				PointList newRelativePoints = PathGeometry.toRelativePoints(oldAbsolutePoints);

				newLaneConnector.setX(newP1.preciseX());
				newLaneConnector.setY(newP1.preciseY());
				newLaneConnector.setPointList(newRelativePoints);
			} else {
				// The ends moved apart by different amounts, so lc has custom points switched off
				// and takes the generated geometry.
				commands.add(PropertyChangeCommandFactory.createCommand(lc, "Custom Points", false));
			}
		}
		commands.add(PropertyChangeCommandFactory.createCommand(lc, "x", newLaneConnector.getX()));
		commands.add(PropertyChangeCommandFactory.createCommand(lc, "y", newLaneConnector.getY()));
		commands.add(PropertyChangeCommandFactory.createCommand(lc, "pointlist changed", newLaneConnector.getPointList()));

		return commands;
	}
}
