/*
 * Runs edits to markup elements through the workspace command stack and checks both the result and
 * that undo, and sometimes redo, brings back the earlier state exactly. The topics are path
 * networks with fake nodes, connectors around a deleted embedded object, road junction lane
 * connectors, levels, service and queue counts, stacker crane systems, and a quick fix from
 * indicators. Each test builds its own model through main(). Later undo calls rely on the order in
 * which the test executed its commands, because each undo reverts the most recent command still on
 * the stack. Most elements enter their container through create commands, so undo can remove them
 * again, while some helpers add elements directly.
 */
package com.miremex.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.support.RoadEnd;
import com.miremex.objectmodel.support.indication.IndicatorReasonEnum;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;
import com.miremex.objectmodel.support.indication.SDIndication;
import com.miremex.objectmodel.support.indication.suggesion.SuggestionType;
import com.miremex.objectmodel.support.propertysource.markup.RackStoragePropertySource;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;

class MarkupCommandsTest {

	private static ActiveObjectClass main(String name) {
		// Builds a fresh model named after the test, with its lowercased name as the second
		// argument, and returns its "Main" agent type.
		return ModelFactory.createModel(name, name.toLowerCase(), ModelTimeUnitEnum.Second).findActiveObject("Main");
	}

	// ---- network topology: merge of paths at a fake node, parent change ----

	private static PointNode node(Level level, double x, CommandStack stack) {
		// The node is added to the level by executing a create command on the stack, so it is
		// undoable like the paths added later.
		PointNode node = ModelElementFactory.createElement(PointNode.class, level);
		node.setX(x);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(level, node));
		return node;
	}

	/**
	 * The path is only built here and not added. The caller adds it with a create command so that
	 * the network update runs on creation.
	 */
	private static Path path(Level level, PointNode from, PointNode to) {
		Path path = ModelElementFactory.createElement(Path.class, level);
		double length = to.getX() - from.getX();
		path.setX(from.getX());
		path.setY(0);
		// Twelve ints give six points in path-local coordinates: three at the origin and three at
		// the length. For a path from x 0 to x 100 that is (0,0) three times and then (100,0)
		// three times, a single straight horizontal segment.
		path.setPointList(new PointList(new int[] {0, 0, 0, 0, 0, 0, (int) length, 0, (int) length, 0, (int) length, 0}));
		path.setSource(from);
		path.setTarget(to);
		return path;
	}

	@Test
	void pathsMeetingAtAFakeNodeMergeIntoOneAndUndoSplitsThem() {
		ActiveObjectClass main = main("Merge");
		Level level = main.getCurrentLevel();
		CommandStack stack = MiremexWorkspace.getCommandStack();
		PointNode a = node(level, 0, stack);
		// The fake node is not created through node(), so it reaches the level only through the
		// compound command below and leaves again when that command is undone.
		PointNode n = ModelElementFactory.createElement(PointNode.class, level);
		n.setX(100);
		n.setFakeNode(true);
		PointNode b = node(level, 200, stack);
		Path first = path(level, a, n);
		Path second = path(level, n, b);
		// A copy of the first path's points, taken before the merge, to compare after undo.
		PointList before = first.getPointList().getCopy();

		// the fake node joins two paths only: the network update merges them and drops the node
		CompoundCommand create = new CompoundCommand("create paths");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, n));
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, first));
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, second));
		stack.execute(create);
		// After creation the paths sit inside a Network, which becomes their parent.
		Network network = (Network) first.getParent();
		assertSame(b, first.getTarget());
		assertFalse(network.getChildren().contains(second));
		assertFalse(network.getChildren().contains(n));
		// collinear straight segments join into one segment from a to b
		PointList merged = first.getPointList();
		// Merging a to n with n to b still yields six points, now ending at x 200, because the two
		// collinear segments join into one.
		assertEquals(6, merged.size());
		assertEquals(200, merged.getLastPoint().x);
		assertEquals(1, first.getSegments().size());

		stack.undo();
		assertSame(n, first.getTarget());
		assertSame(n, second.getSource());
		// Undoing the whole compound command detaches n and removes both paths, leaving only a and
		// b on the level in creation order.
		assertNull(n.getParent());
		assertEquals(List.of(a, b), List.copyOf(level.getChildren()));
		// The first path's point list is restored exactly as it was before the merge.
		assertArrayEquals(before.toIntArray(), first.getPointList().toIntArray());
		stack.redo();
		assertSame(b, first.getTarget());
		assertEquals(6, first.getPointList().size());
	}

	@Test
	void aFakeNodeLeftAtAPathEndIsMovedOutOfTheNetworkAndDeleted() {
		ActiveObjectClass main = main("Dangling");
		Level level = main.getCurrentLevel();
		CommandStack stack = MiremexWorkspace.getCommandStack();
		PointNode a = node(level, 0, stack);
		// Here n is an ordinary node while the paths are created, so no merge happens. It is
		// marked fake only afterwards.
		PointNode n = node(level, 100, stack);
		PointNode b = node(level, 200, stack);
		Path first = path(level, a, n);
		Path second = path(level, n, b);
		CompoundCommand create = new CompoundCommand("create paths");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, first));
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, second));
		stack.execute(create);
		Network network = (Network) first.getParent();
		n.setFakeNode(true);
		// A snapshot of the network's children, to check that undo puts n back at its old
		// position.
		List<?> children = List.copyOf(network.getChildren());

		// Deleting the second path leaves the fake node at the end of the first path only, so the
		// node is taken out of the network and deleted.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(second));
		assertFalse(network.getChildren().contains(n));
		assertFalse(level.getChildren().contains(n));
		// The first path loses its target, while a stays in the network.
		assertNull(first.getTarget());
		assertSame(network, a.getParent());
		stack.undo();
		// the node goes back into the network at its old place
		assertEquals(children, List.copyOf(network.getChildren()));
		assertSame(n, first.getTarget());
		assertSame(n, second.getSource());
	}

	// ---- embedded objects with connectors ----

	private static Connector connector(ActiveObjectClass main, IConnectable from, IConnectable to, int x, int[] points) {
		// Connectors are added to the agent type directly and not through the stack, so they are
		// fixed setup that undo does not touch.
		Connector connector = ModelElementFactory.createElement(Connector.class, main);
		connector.setX(x);
		connector.setY(0);
		connector.setPointList(new PointList(points));
		connector.setSource(from);
		connector.setTarget(to);
		main.addModelElement(connector);
		return connector;
	}

	@Test
	void deletingAnEmbeddedObjectJoinsItsInAndOutConnectorsAndUndoSplitsThem() {
		Model model = ModelFactory.createModel("Flow", "flow", ModelTimeUnitEnum.Second);
		ActiveObjectClass main = model.findActiveObject("Main");
		ActiveObjectClass block = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		model.addModelElement(block);
		Port in = new Port("in");
		Port out = new Port("out");
		block.addModelElement(in);
		block.addModelElement(out);
		EmbeddedObject object = new EmbeddedObject("block", block);
		main.addModelElement(object);
		Port source = ModelElementFactory.createElement(Port.class, main);
		main.addModelElement(source);
		Port sink = ModelElementFactory.createElement(Port.class, main);
		main.addModelElement(sink);
		// The incoming connector starts at x 0 and the outgoing one at x 100, both with local
		// points (0,0) to (100,0), so together they run straight from 0 to 200.
		Connector incoming = connector(main, source, new EmbeddedConnectableReference<>(object, in), 0, new int[] {0, 0, 100, 0});
		Connector outgoing = connector(main, new EmbeddedConnectableReference<>(object, out), sink, 100, new int[] {0, 0, 100, 0});
		// The preference is switched on only around the delete, and the finally block puts it back
		// to its default even if execute throws.
		MireMexPreferences.getPreferenceStore().setValue("MireMex.ConnectionFlowChartsByMovingBlockCloseToAnotherBlock", true);
		CommandStack stack = MiremexWorkspace.getCommandStack();
		try {
			stack.execute(PropertyChangeCommandFactory.createDeleteCommand(object));
		} finally {
			MireMexPreferences.getPreferenceStore().setToDefault("MireMex.ConnectionFlowChartsByMovingBlockCloseToAnotherBlock");
		}
		assertFalse(main.getChildren().contains(object));
		// the two straight connectors become one from source to sink, without the junction vertex
		assertSame(source, incoming.getSource());
		assertSame(sink, incoming.getTarget());
		assertFalse(main.getConnectors().contains(outgoing));
		// The outgoing connector's local points, shifted by its x of 100, become 100 to 200. The
		// shared vertex at 100 is dropped, leaving the two points 0 and 200.
		assertArrayEquals(new int[] {0, 0, 200, 0}, incoming.getPointList().toIntArray());

		stack.undo();
		assertTrue(main.getChildren().contains(object));
		assertTrue(main.getConnectors().contains(outgoing));
		// After undo, both connectors again attach to the block's ports through references to the
		// restored embedded object.
		assertSame(object, ((EmbeddedConnectableReference<?>) incoming.getTarget()).getEmbeddedObject());
		assertSame(object, ((EmbeddedConnectableReference<?>) outgoing.getSource()).getEmbeddedObject());
		assertArrayEquals(new int[] {0, 0, 100, 0}, incoming.getPointList().toIntArray());
	}

	// ---- road junctions ----

	private static Road road(Level level, IConnectable from, IConnectable to, int x0, int x1) {
		// Builds a road with the same six-point straight shape as path(), with local coordinates
		// starting at x0.
		Road road = ModelElementFactory.createElement(Road.class, level);
		road.setX(x0);
		road.setY(0);
		int length = x1 - x0;
		road.setPointList(new PointList(new int[] {0, 0, 0, 0, 0, 0, length, 0, length, 0, length, 0}));
		road.setSource(from);
		road.setTarget(to);
		return road;
	}

	@Test
	void laneConnectorsAreResetWithTheLanesCountAndRefittedToTheDelimiterWidth() {
		ActiveObjectClass main = main("Roads");
		Level level = main.getCurrentLevel();
		CommandStack stack = MiremexWorkspace.getCommandStack();
		RoadJunction junction = ModelElementFactory.createElement(RoadJunction.class, level);
		junction.setX(100);
		Road west = road(level, null, junction, 0, 100);
		// x0 equals x1 here, giving a zero-length road, so its point list is replaced next by one
		// running 100 units upward (negative y) from the junction.
		Road north = road(level, junction, null, 100, 100);
		north.setPointList(new PointList(new int[] {0, 0, 0, 0, 0, 0, 0, -100, 0, -100, 0, -100}));
		CompoundCommand create = new CompoundCommand("create roads");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, junction));
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, west));
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, north));
		stack.execute(create);
		// Right after the roads are created, the junction has no lane connectors.
		assertTrue(junction.getLaneConnectors().isEmpty());

		// Changing the west road's forward lane count rebuilds the junction's lane connectors,
		// including a turn from west to north.
		stack.execute(PropertyChangeCommandFactory.createCommand(west, "Forward Lanes Count", 1));
		List<LaneConnector> connectors = List.copyOf(junction.getLaneConnectors());
		assertFalse(connectors.isEmpty());
		assertTrue(connectors.stream().anyMatch(c -> c.getSource() == west && c.getTarget() == north));
		LaneConnector turn = connectors.stream().filter(c -> c.getSource() == west && c.getTarget() == north).findFirst().get();
		int[] points = turn.getPointList().toIntArray();
		// The turn's position and points are recorded so that the width change below can be
		// compared against them.
		double x = turn.getX();
		double y = turn.getY();

		// A new delimiter width must keep the same connector object but refit its geometry, so at
		// least its position or its points must change.
		stack.execute(PropertyChangeCommandFactory.createCommand(west, "Delimiter Width", new UnitValue<>(4d, LengthUnits.METER)));
		assertTrue(junction.getLaneConnectors().contains(turn));
		boolean moved = x != turn.getX() || y != turn.getY() || !Arrays.equals(points, turn.getPointList().toIntArray());
		assertTrue(moved);
		// The first undo restores the turn's exact position and points.
		stack.undo();
		assertEquals(x, turn.getX());
		assertEquals(y, turn.getY());
		assertArrayEquals(points, turn.getPointList().toIntArray());

		// The second undo reverts the lane count change, which removes all lane connectors again.
		stack.undo();
		assertTrue(junction.getLaneConnectors().isEmpty());
	}

	@Test
	void roadEndsOfStraightRoadsLieAtTheJunction() {
		Level level = main("Ends").getCurrentLevel();
		RoadJunction junction = ModelElementFactory.createElement(RoadJunction.class, level);
		junction.setX(100);
		Road west = road(level, null, junction, 0, 100);
		Road east = road(level, junction, null, 100, 200);
		// base points are relative to the junction
		assertEquals(new PrecisionPoint(0, 0), new RoadEnd(west, junction, false).getBasePoint());
		assertEquals(new PrecisionPoint(0, 0), new RoadEnd(east, junction, true).getBasePoint());
	}

	// ---- levels ----

	@Test
	void deletingTheCurrentLevelSwitchesToTheDefaultLevelAndUndoRestoresIt() {
		ActiveObjectClass main = main("Levels");
		Level first = main.getCurrentLevel();
		Level second = new Level("second");
		main.addModelElement(second);
		main.setCurrentLevel(second);
		CommandStack stack = MiremexWorkspace.getCommandStack();

		// Deleting the current level makes the level that was current first become current again,
		// and undo makes the deleted level current again under the same parent.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(second));
		assertSame(first, main.getCurrentLevel());
		stack.undo();
		assertSame(second, main.getCurrentLevel());
		assertSame(main, second.getParent());
	}

	// ---- services ----

	@Test
	void numberOfServicesAddsAndRemovesServicesFromTheEnd() {
		ActiveObjectClass main = main("Services");
		Level level = main.getCurrentLevel();
		ServiceWithLine service = ModelElementFactory.createElement(ServiceWithLine.class, level);
		level.addModelElement(service);
		// The default service count is read rather than assumed, so the test holds for any
		// default.
		int initial = service.getNumberOfServices();
		CommandStack stack = MiremexWorkspace.getCommandStack();

		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Number of Services", initial + 2));
		assertEquals(initial + 2, service.getServices().size());
		// The last of the new services, at index initial + 1, is kept to check that lowering the
		// count removes services from the end.
		Object last = service.getServices().get(initial + 1);
		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Number of Services", initial + 1));
		assertEquals(initial + 1, service.getServices().size());
		assertFalse(service.getServices().contains(last));
		// Two undos revert both count changes, back to the default count.
		stack.undo();
		stack.undo();
		assertEquals(initial, service.getServices().size());
	}

	@Test
	void queueCountsChangeForwardAndReverseQueuesApart() {
		ActiveObjectClass main = main("Queues");
		Level level = main.getCurrentLevel();
		ServiceWithLine service = ModelElementFactory.createElement(ServiceWithLine.class, level);
		level.addModelElement(service);
		int forward = service.getNumberOfQueues();
		int reverse = service.getNumberOfReversedQueues();
		CommandStack stack = MiremexWorkspace.getCommandStack();

		// Bidirectional is enabled before the reverse queue count is set.
		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Bidirectional", true));
		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Number of Reverse Queues", reverse + 1));
		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Number of Queues", forward + 2));
		assertEquals(forward + 2, service.getNumberOfQueues());
		assertEquals(reverse + 1, service.getNumberOfReversedQueues());
		// Index forward + 1 is the last forward queue, and index reverse is the newly added
		// reverse queue.
		Object lastForward = service.getQueues().get(forward + 1);
		Object reversed = service.getReversedQueues().get(reverse);
		// Lowering the forward count removes the last forward queue and leaves the reverse queues
		// alone.
		stack.execute(PropertyChangeCommandFactory.createCommand(service, "Number of Queues", forward + 1));
		assertFalse(service.getQueues().contains(lastForward));
		assertTrue(service.getReversedQueues().contains(reversed));
		stack.undo();
		assertEquals(forward + 2, service.getNumberOfQueues());
	}

	// ---- stacker cranes ----

	@Test
	void stackerCranesAreGeneratedForRackStoragesAndDeletedAgain() {
		ActiveObjectClass main = main("Cranes");
		Level level = main.getCurrentLevel();
		RackStorage storage = new RackStorage("storage");
		level.addModelElement(storage);
		// Values are set through the property source, yet stack.undo below reverts them, so each
		// change is a command on the workspace stack.
		RackStoragePropertySource source = new RackStoragePropertySource(storage);
		CommandStack stack = MiremexWorkspace.getCommandStack();

		source.setPropertyValue("STORAGE_SERVICE_TYPE_CUSTOM_PY", StorageServiceTypeEnum.STACKER_CRANES);
		StackerCraneSystem system = (StackerCraneSystem) storage.getStackerCraneSystem();
		assertSame(storage, system.getParent());
		assertSame(level, system.getLevel());
		assertEquals(StorageServiceTypeEnum.STACKER_CRANES, storage.getServiceType());
		// Choosing stacker cranes creates a crane system owned by the storage, on the same level,
		// with one crane.
		assertEquals(1, system.getStackerCranes().size());
		// a storage already served by cranes needs nothing new
		assertNull(MarkupCreationCommandUtils.createRackStorageServiceCommand(List.of(storage), level,
				StorageServiceTypeEnum.STACKER_CRANES));

		source.setPropertyValue("STORAGE_SERVICE_TYPE_CUSTOM_PY", StorageServiceTypeEnum.EXTERNAL);
		assertNull(storage.getStackerCraneSystem());
		assertEquals(StorageServiceTypeEnum.EXTERNAL, storage.getServiceType());
		// The first undo brings back the same crane system object, and the second removes it
		// again.
		stack.undo();
		assertSame(system, storage.getStackerCraneSystem());
		stack.undo();
		assertNull(storage.getStackerCraneSystem());
	}

	// ---- quick fixes ----

	@Test
	void quickFixAddsTheLinkedVariableToTheExpression() {
		ActiveObjectClass main = main("Tank");
		AuxVariable inflow = new AuxVariable("inflow");
		inflow.setFormula("5");
		AuxVariable level = new AuxVariable("level");
		level.setFormula("3");
		main.addModelElement(inflow);
		main.addModelElement(level);
		Link link = new Link("link");
		main.addModelElement(link);
		link.setSource(inflow);
		link.setTarget(level);

		// The link from inflow to level is not matched by any use of inflow in level's formula
		// "3", which is what raises the missing-variable indicator.
		SDIndication.checkAllElements(main);
		ICommand fix = IndicatorsUtils.findIndicators(level, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, false).stream()
				.flatMap(i -> i.getSugessions().stream())
				.filter(s -> s.getType() == SuggestionType.ADD_MISSING_VAR_TO_EXPRESSION)
				.findFirst().get().getCommand();
		// Undo and redo select the element in the workbench views; the first run needs none.
		assertTrue(fix instanceof ExtendedElementPropertyChangeCommand);
		// The fix is executed directly, not through the stack, so nothing is recorded for undo.
		fix.execute();
		// The missing variable is appended to the existing expression with " + ".
		assertEquals("3 + inflow", level.getFormula());
	}
}
