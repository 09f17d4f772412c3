package com.miremex.ui;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.IHasExtraCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.util.MaterialUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * Utility class for creating commands to trim a polyline model at its ends.
 */
public class SegmentTrimCommands  {

	/**
	 * Adds a command to trim the given segment model. 
	 * @param element segment model. Must describe a polyline (see {@link IPolylineModel}).
	 * @param length total length to reduce the element size by. If the length is zero, nothing will be done.
	 * @param atStart true to trim the path at its start, false to trim it at the end. 
	 * @param parent parent command where sub-commands will be added.
	 */
	public static void addTrimCommands(ISegmentModel element, double length, boolean atStart, IHasExtraCommand parent) {		
		parent.addAll(createTrimCommands(element, length, atStart));		
	}	
	
	/**
	 * Creates commands to trim a segment model element (e.g. a conveyor belt, rack, etc.). 
	 * @param element segment model. Must describe a polyline (see {@link IPolylineModel}).
	 * @param length total length to reduce the element size by. If the length is zero, nothing will be done.
	 * @param atStart true to trim the path at its start, false to trim it at the end. 
	 */
	public static List<ICommand> createTrimCommands(ISegmentModel element, double length, boolean atStart) {
		// The shared empty list is immutable, so callers must not add to the result when no trim
		// happens.
		List<ICommand> commands = Collections.emptyList(); 
		if (GeometryUtils.isZero(length)) {
			return commands;			
		}
		AbstractGraphicalElement $element = (AbstractGraphicalElement) element;
		PointList origPoints = ((IPolylineModel)element).getPointList().getCopy();
		// if the end segment is long enough, create new point at the required length and trim it
		ShapePathBuilder segment = (ShapePathBuilder) element.getSegments().get(atStart ? 0 : element.getSegments().size() - 1);
		// Trimming happens only when the end segment is longer than the length; otherwise no
		// commands are returned and the element is left as is.
		if (segment.getCurrentAngle() > length) {
			// The segment position is measured from its start, so trimming 5 from the end of a
			// 20-long segment places the new point at 15.
			double originSegmentAngle = atStart ? length : segment.getCurrentAngle() - length;
			PrecisionPoint newPoint = new PrecisionPoint();
			segment.addPointAtAngle(newPoint, originSegmentAngle);
			// The point is built in element-relative coordinates and translated to absolute ones
			// before insertion into the point list.
			newPoint.translate($element.getX(), $element.getY());
			int index = PathGeometry2.insertVertexAt(newPoint, (AbstractGraphicalElement)element, origPoints);
			// remove points outside of the element
			if (index >= 0) {
				// assuming original vertex is moved to the newPoint coordinate,i.e. has consecutive index
				if (atStart) { 
					// Each vertex takes three consecutive entries in the point list, so three
					// removals drop one whole vertex.
					origPoints.removePoint(0);
					origPoints.removePoint(0);
					origPoints.removePoint(0);
				} else {
					origPoints.removePoint(origPoints.size() - 1);
					origPoints.removePoint(origPoints.size() - 1);
					origPoints.removePoint(origPoints.size() - 1);
				}
			}
			// This also runs when insertion returned a negative index, so the point list is
			// rewritten unchanged apart from any insertion.
			return createPointListCommands($element, origPoints);
		}
		return commands;
	}

	/**
	 * Creates commands to update point list of the given element. 
	 * Given coordinates are first converted to relative to their first point.
	 * The element is then translated to the first point of the point list.
	 * @param element
	 * @param points list
	 */
	public static List<ICommand> createPointListCommands(AbstractGraphicalElement element, PointList points) {
		// The element origin moves to the new first point, so absolute position stays the same
		// after points become relative to it.
		double originX = element.getX();
		double originY = element.getY();
		Point first = points.getFirstPoint();
		double newX = originX + first.preciseX();
		double newY = originY + first.preciseY();
		PointList relPoints = PathGeometry.toRelativePoints(points);
		List<ICommand> cmds = new ArrayList<ICommand>();
		cmds.add(PropertyChangeCommandFactory.createCommand(element, "x", newX));
		cmds.add(PropertyChangeCommandFactory.createCommand(element, "y", newY));
		cmds.add(PropertyChangeCommandFactory.createCommand(element, "pointlist changed", relPoints));
		return cmds;
	}	

	/**
	 * Creates commands to move the endpoint of the given connector to the end/start of the given node.
	 * @param node network node element
	 * @param stopDistance distance from the element to place path to
	 * @param atStart trim start of the path (false to trim the end) 
	 * @param line path to trim points for
	 */
	public static List<ICommand> createEndpointCommands(AbstractGraphicalElement node, double stopDistance, boolean atStart, AbstractGraphicalElement line) {
		PointList points = ((IPolylineModel)line).getPointList().getCopy();
		PrecisionPoint element = GeometryUtils.getElementPosition(node);
		PrecisionPoint trimmed = new PrecisionPoint();
		// Each vertex spans three entries, so size minus three is the index of the last vertex.
		int index = atStart ? 0 : points.size() - 3;
		points.getPoint(trimmed, index);
		trimmed.translate(line.getX(), line.getY());
		// If the endpoint already sits on the node, the neighbouring vertex is used as the
		// direction source so the move toward the node has a distinct starting point.
		if (GeometryUtils.isWithinDistance(element, trimmed, 0.001)) {
			int trimPrev = atStart ? 3 : points.size() - 6;
			points.getPoint(trimmed, trimPrev);
			trimmed.translate(line.getX(), line.getY());
		}
		GeometryUtils.moveTowardElement(trimmed, node, stopDistance);
		// Converts back to line-relative coordinates before writing into the point list.
		trimmed.translate(-line.getX(), -line.getY());
		index = atStart ? 0 : points.size() - 3;
		PathGeometry2.moveVertex(index, trimmed, points);
		// Only with more than two vertices can the neighbour be removed and still leave a line.
		if  (points.size() > 6) {
			int prevIndex = atStart ? index + 3 : index - 3;
			PrecisionPoint prev = new PrecisionPoint();
			points.getPoint(prev, prevIndex);
			// A neighbour that now coincides with the moved endpoint is dropped as a duplicate
			// vertex.
			if (GeometryUtils.isZero(trimmed.getDistance(prev))) {
				points.removePoint(prevIndex);
				points.removePoint(prevIndex);
				points.removePoint(prevIndex);
			}
		}
		return createPointListCommands(line, points);
	}
	
	/**
	 * Creates commands to move endpoints of connected paths and conveyors to the end/start of the given node.
	 * @param node network or conveyor node
	 * @param stopDistance distance from the element to place path to
	 */
	public static <N extends AbstractGraphicalElement & IConnectable> List<ICommand> createConnectionCommands(N node, double stopDistance) {
		List<ICommand> commands = new ArrayList<ICommand>();
		// Outgoing paths and conveyors start at the node, so their start is moved; incoming ones end
		// there, so their end is moved. Other connections are skipped.
		for (IConnection outgoing : node.getOutgoingConnections()) {
			if (outgoing instanceof Path || outgoing instanceof Conveyor) {
				commands.addAll(createEndpointCommands(node, stopDistance, true, (AbstractGraphicalElement) outgoing));
			}
		}

		for (IConnection incoming : node.getIncomingConnections()) {
			if (incoming instanceof Path || incoming instanceof Conveyor) {
				commands.addAll(createEndpointCommands(node, stopDistance, false, (AbstractGraphicalElement) incoming));
			}
		}
		return commands;
	}

	/**
	 * Moves the conveyor's start or end vertex onto the spur's connection point and returns the
	 * resulting position and point-list commands.
	 */
	public static List<ICommand> createSpurCommands(Conveyor conveyor, ConveyorSpur spur, boolean atStart) {
		PrecisionPoint location = new PrecisionPoint();
		MaterialUtilities.getConnectionPoint(location, spur, spur, conveyor);
		PointList points = conveyor.getPointList().getCopy();		
		// Converts the connection point into the conveyor's own coordinate space before it
		// replaces a vertex.
		GeometryUtils.translateByElementScaled(location, conveyor, -1.0d);
		int index = atStart ? 0 : points.size() - 3;
		PathGeometry2.moveVertex(index, location, points);
		return createPointListCommands(conveyor, points);
	}
}
