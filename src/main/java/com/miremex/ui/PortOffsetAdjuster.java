/*
 * Shifts embedded library objects and the ends of their connectors by fixed per-block offsets. The
 * constructor fills a two-level map, package name then element name to a PrecisionPoint, from
 * three hardcoded tables. process then moves each embedded object whose class reference has an
 * entry, and moves the first or last point of any connector whose source or target is such an
 * object by the same offset. Objects without an entry stay where they are. Offsets are added, not
 * set, so each further call to process shifts everything again.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.references.ClassReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class PortOffsetAdjuster {

	// Maps library package name -> element name -> coordinate offset
	private final Map<String, Map<String, PrecisionPoint>> offsetsByPackage;

	public PortOffsetAdjuster() {
		offsetsByPackage = new HashMap<>();
		addProcessModelingOffsets(offsetsByPackage);
		addPedestrianOffsets(offsetsByPackage);
		addRailOffsets(offsetsByPackage);
	}

	/**
	 * Example: a processmodeling Queue at (100, 50) has offset (10, 10) and moves to (110, 60); a
	 * connector leaving it whose first point is (120, 55) gets (130, 65) as its first point.
	 */
	public void process(Collection<EmbeddedObject> embObjects, Collection<Connector> connectors) {
		for (EmbeddedObject obj : embObjects) {
			PrecisionPoint offset = offsetFor(obj);
			if (offset != null) {
				obj.setX(obj.getX() + offset.preciseX());
				obj.setY(obj.getY() + offset.preciseY());
			}
		}
		for (Connector connector : connectors) {
			adjustConnectorEnd(connector, connector.getSource(), 0);
			// The source end is point 0 and the target end is the last point of the connector's
			// point list.
			adjustConnectorEnd(connector, connector.getTarget(), connector.getPointList().size() - 1);
		}
	}

	// Shifts a connector end to match the object's moved port by rewriting its
	// control point at the given index (0 for source, last for target).
	private void adjustConnectorEnd(Connector connector, IConnectable conntectable, int pointIndex) {
		// Only ends attached through an EmbeddedConnectableReference are moved; any other kind of
		// connectable leaves the point as it is.
		if (conntectable instanceof EmbeddedConnectableReference embRef) {
			PrecisionPoint offset = offsetFor(embRef.getEmbeddedObject());
			if (offset != null) {
				PointList pl = connector.getPointList();
				// getTranslated returns a new point, so the shifted copy must be written back with
				// setPoint at the same index.
				pl.setPoint(pl.getPoint(pointIndex).getTranslated(offset), pointIndex);
			}
		}
	}

	/**
	 * Looks up first by the reference's package name, then by element name; an unknown package or
	 * element gives null, which callers treat as no shift.
	 */
	private PrecisionPoint offsetFor(EmbeddedObject obj) {
		ClassReference ref = obj.getAocReference();
		Map<String, PrecisionPoint> packageOffsets = offsetsByPackage.get(ref.getPackageName());
		return packageOffsets != null ? packageOffsets.get(ref.getElementName()) : null;
	}

	/**
	 * A later call with the same element name replaces the earlier offset.
	 */
	private static void putOffset(Map<String, PrecisionPoint> offsets, String elementName, double dx, double dy) {
		offsets.put(elementName, new PrecisionPoint(dx, dy));
	}

	private static void addProcessModelingOffsets(Map<String, Map<String, PrecisionPoint>> offsets) {
		Map<String, PrecisionPoint> pm = new HashMap<>();
		putOffset(pm, "Source",           10, 0);
		putOffset(pm, "Delay",            10, 0);
		putOffset(pm, "Queue",            10, 10);
		putOffset(pm, "SelectOutput",     0, 20);
		putOffset(pm, "Hold",             10, 0);
		putOffset(pm, "Match",            0, 10);
		putOffset(pm, "Split",            20, 10);
		putOffset(pm, "Combine",          0, 10);
		putOffset(pm, "Assembler",        10, 0);
		putOffset(pm, "Seize",            10, 10);
		putOffset(pm, "Release",          0, -10);
		putOffset(pm, "Service",          10, 10);
		putOffset(pm, "ResourceTaskStart", 10, 0);
		putOffset(pm, "ResourceTask",      -10, 0);
		putOffset(pm, "Enter",            10, 0);
		putOffset(pm, "MoveTo",           10, 0);
		putOffset(pm, "Conveyor",         10, 0);
		putOffset(pm, "Batch",            10, 0);
		putOffset(pm, "Unbatch",          10, 0);
		putOffset(pm, "Dropoff",          10, -10);
		putOffset(pm, "Pickup",           10, -10);
		putOffset(pm, "RestrictedAreaStart", 10, 0);
		putOffset(pm, "TimeMeasureStart", 10, 0);
		putOffset(pm, "TimeMeasureEnd",   -10, 0);
		putOffset(pm, "ResourceSendTo",   10, 0);
		putOffset(pm, "ResourceAttach",   0, -10);
		putOffset(pm, "ResourceDetach",   0, -10);
		putOffset(pm, "Wait",             10, 10);
		putOffset(pm, "SelectOutputOut",  10, 0);
		// Keys must equal the ClassReference package name exactly for offsetFor to find these
		// entries.
		offsets.put("com.miremex.libraries.processmodeling", pm);
	}

	private static void addPedestrianOffsets(Map<String, Map<String, PrecisionPoint>> offsets) {
		Map<String, PrecisionPoint> pedestrian = new HashMap<>();
		putOffset(pedestrian, "PedSource", 20, 10);
		putOffset(pedestrian, "PedSink", 0, 10);
		putOffset(pedestrian, "PedSelectOutput", 0, 10);
		putOffset(pedestrian, "PedAreaDescriptor", 0, 10);
		putOffset(pedestrian, "PedGroupAssemble", 0, 10);
		putOffset(pedestrian, "PedGroupChangeFormation", 0, 10);
		putOffset(pedestrian, "PedGroupDisassemble", 0, 10);
		putOffset(pedestrian, "PedSettings", 0, 10);
		offsets.put("com.miremex.libraries.pedestrian", pedestrian);
	}

	private static void addRailOffsets(Map<String, Map<String, PrecisionPoint>> offsets) {
		Map<String, PrecisionPoint> rail = new HashMap<>();
		putOffset(rail, "TrainSource", 20, 10);
		putOffset(rail, "TrainDispose", 0, 10);
		putOffset(rail, "TrainCouple", -10, 10);
		putOffset(rail, "TrainDecouple", 0, 10);
		putOffset(rail, "RailSettings", 10, 10);
		offsets.put("com.miremex.libraries.rail", rail);
	}

}
