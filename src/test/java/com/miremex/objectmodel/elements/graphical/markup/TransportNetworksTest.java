/*
 * Checks that each transport network kind forms around connected elements: roads and a junction,
 * GIS points and a route, conveyors and a turntable, and rail tracks and a switch. Every element
 * is created through the shared `CommandStack`, mostly wrapped in a `CompoundCommand` so the
 * network update can travel with the create. The tests then check parents, connection lists, and
 * what each network or track accepts as children. One test also checks that lane connectors are
 * rebuilt when a road's lane count changes and removed again on undo.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.junit.jupiter.api.Test;

class TransportNetworksTest {

	/**
	 * Shared workspace stack; each test builds its own model, so only the undo history is common.
	 */
	private static final CommandStack STACK = MiremexWorkspace.getCommandStack();

	/**
	 * Creates a fresh model and returns the current level of its "Main" agent type, so tests do
	 * not see each other's elements.
	 */
	private static Level level(String name) {
		ActiveObjectClass main = ModelFactory.createModel(name, name.toLowerCase(), ModelTimeUnitEnum.Second).findActiveObject("Main");
		return main.getCurrentLevel();
	}

	/**
	 * Wraps the create command in a `CompoundCommand` instead of executing it directly. The tests
	 * rely on the network grouping that comes with a compound create.
	 */
	private static void create(Level level, AbstractModelElement element) {
		CompoundCommand create = new CompoundCommand("create");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, element));
		STACK.execute(create);
	}

	/**
	 * Builds a draw2d `PointList` of six points: three at (0,0) followed by three at (dx, dy). The
	 * first three points are placed at a shape's origin, which is why shapes that start elsewhere
	 * set x.
	 */
	private static PointList straight(int dx, int dy) {
		return new PointList(new int[] {0, 0, 0, 0, 0, 0, dx, dy, dx, dy, dx, dy});
	}

	@Test
	void roadsMeetingAtAJunctionFormARoadNetworkWithLaneConnectors() {
		Level level = level("Roads");
		RoadJunction junction = ModelElementFactory.createElement(RoadJunction.class, level);
		junction.setX(100);
		// The junction sits at (100,0), where `in` ends and `out` starts.
		create(level, junction);
		Road in = ModelElementFactory.createElement(Road.class, level);
		in.setPointList(straight(100, 0));
		in.setTarget(junction);
		// `in` runs from the origin to (100,0) and targets the junction. `out` starts at x = 100
		// and runs 100 down from the junction.
		create(level, in);
		Road out = ModelElementFactory.createElement(Road.class, level);
		out.setX(100);
		out.setPointList(straight(0, 100));
		out.setSource(junction);
		create(level, out);

		// Once both roads touch the junction, all three are expected to share one `RoadNetwork`
		// parent.
		RoadNetwork network = assertInstanceOf(RoadNetwork.class, in.getParent());
		assertSame(network, junction.getParent());
		assertSame(network, out.getParent());
		// With default lane counts, the junction has no lane connectors.
		assertTrue(junction.getLaneConnectors().isEmpty());

		// a lane count change resets the junction's lane connectors between its roads
		STACK.execute(PropertyChangeCommandFactory.createCommand(in, "Forward Lanes Count", 2));
		// Raising forward lanes to 2 must create connectors. At least one must lead from `in` to
		// `out`, and every connector must start and end on one of these two roads.
		assertFalse(junction.getLaneConnectors().isEmpty());
		assertTrue(junction.getLaneConnectors().stream().anyMatch(lc -> lc.getSource() == in && lc.getTarget() == out));
		assertTrue(junction.getLaneConnectors().stream().allMatch(lc -> (lc.getSource() == in || lc.getSource() == out)
				&& (lc.getTarget() == in || lc.getTarget() == out)));
		// Undo must remove all the connectors again.
		STACK.undo();
		assertTrue(junction.getLaneConnectors().isEmpty());
	}

	@Test
	void gisPointsJoinedByARouteFormAGisNetworkOnTheMap() {
		Level level = level("Gis");
		GISMap map = ModelElementFactory.createElement(GISMap.class, level);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(level, map));
		// Points and the route are children of the map, not of the level. `b` is moved to latitude
		// 10 so the two points are apart.
		GISPoint a = ModelElementFactory.createElement(GISPoint.class, map);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(map, a));
		GISPoint b = ModelElementFactory.createElement(GISPoint.class, map);
		b.setLatitude(10);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(map, b));
		GISRoute route = ModelElementFactory.createElement(GISRoute.class, map);
		route.setSource(a);
		route.setTarget(b);
		CompoundCommand create = new CompoundCommand("create");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(map, route));
		// The route is created in a compound command and must gather both points into a
		// `GISNetwork` whose parent is the map.
		STACK.execute(create);
		GISNetwork network = assertInstanceOf(GISNetwork.class, route.getParent());
		assertSame(network, a.getParent());
		assertSame(network, b.getParent());
		assertSame(map, network.getParent());
		// The route ends at `b`, so `b` has one incoming connection and no outgoing ones.
		assertEquals(1, b.getIncomingConnections().size());
		assertTrue(b.getOutgoingConnections().isEmpty());
		// Undoing the route creation must return `a` to the map.
		STACK.undo();
		assertSame(map, a.getParent());
	}

	@Test
	void conveyorsThroughATurntableFormAConveyorNetwork() {
		Level level = level("Conveyors");
		ConveyorPointNode start = ModelElementFactory.createElement(ConveyorPointNode.class, level);
		// The start node is at the origin and the turntable at (100,0). The first conveyor joins
		// them, and the second leaves the turntable heading down.
		create(level, start);
		Turntable table = ModelElementFactory.createElement(Turntable.class, level);
		table.setX(100);
		create(level, table);
		Conveyor first = ModelElementFactory.createElement(Conveyor.class, level);
		first.setPointList(straight(100, 0));
		first.setSource(start);
		first.setTarget(table);
		create(level, first);
		Conveyor second = ModelElementFactory.createElement(Conveyor.class, level);
		second.setX(100);
		second.setPointList(straight(0, 100));
		second.setSource(table);
		create(level, second);
		// The conveyors and the turntable must end up in one `ConveyorNetwork`.
		ConveyorNetwork network = assertInstanceOf(ConveyorNetwork.class, first.getParent());
		assertSame(network, table.getParent());
		assertSame(network, second.getParent());
		// the loose point node at the start is a fake node: moved out and deleted
		assertFalse(network.getChildren().contains(start));
		// A station created inside a conveyor must become that conveyor's child rather than the
		// network's.
		ConveyorSimpleStation station = ModelElementFactory.createElement(ConveyorSimpleStation.class, first);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(first, station));
		assertTrue(first.getChildren().contains(station));
	}

	@Test
	void railTracksLeavingASwitchAreItsConnections() {
		Level level = level("Rails");
		RailroadSwitch sw = ModelElementFactory.createElement(RailroadSwitch.class, level);
		create(level, sw);
		RailTrack t1 = ModelElementFactory.createElement(RailTrack.class, level);
		t1.setPointList(straight(100, 0));
		t1.setSource(sw);
		// `t1` leaves the switch toward (100,0), while `t2` comes from (-100,0) and ends at the
		// switch.
		create(level, t1);
		RailTrack t2 = ModelElementFactory.createElement(RailTrack.class, level);
		t2.setPointList(straight(-100, 0));
		t2.setTarget(sw);
		create(level, t2);
		Railyard yard = assertInstanceOf(Railyard.class, t1.getParent());
		assertSame(yard, t2.getParent());
		assertSame(yard, sw.getParent());
		assertSame(level, yard.getParent());
		// Exactly one outgoing track (`t1`) and one incoming track (`t2`) are expected, and all
		// three elements share a `Railyard` on the level.
		assertEquals(List.of(t1), List.copyOf(sw.getOutgoingConnections()));
		assertEquals(List.of(t2), List.copyOf(sw.getIncomingConnections()));
		RailStopline stop = ModelElementFactory.createElement(RailStopline.class, t1);
		// A track must refuse a switch as a child, but it must accept a stop line, which then
		// becomes its only child.
		assertFalse(t1.acceptAsChild(sw));
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(t1, stop));
		assertEquals(List.of(stop), List.copyOf(t1.getChildren()));
	}
}
