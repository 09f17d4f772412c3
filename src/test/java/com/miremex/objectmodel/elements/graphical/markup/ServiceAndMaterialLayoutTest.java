/*
 * Checks that pedestrian service groups and material-handling elements keep their child
 * collections in step with their count properties. Each element is placed on the main level of a
 * fresh model and changed through the shared workspace `CommandStack`, so undo must shrink the
 * collections back. Rack storages are also checked for keeping their pixel width when the number
 * of units changes, and for linking and naming their stacker crane systems.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.ui.ElementUtils;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

class ServiceAndMaterialLayoutTest {

	/**
	 * One static stack shared by every test here. Each test builds its own model, so only the
	 * command history is shared between tests.
	 */
	private static final CommandStack STACK = MiremexWorkspace.getCommandStack();

	/**
	 * Creates a new model named after `model` (with a lower-cased second name), builds an element
	 * of `type` on its main level, and adds it with an undoable create command.
	 */
	private static <T extends AbstractModelElement> T place(String model, Class<T> type) {
		Level level = ModelFactory.createModel(model, model.toLowerCase(), ModelTimeUnitEnum.Second).findActiveObject("Main").getCurrentLevel();
		T element = ModelElementFactory.createElement(type, level);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(level, element));
		return element;
	}

	@Test
	void serviceWithLineGrowsServicesAndQueues() {
		ServiceWithLine services = place("Line", ServiceWithLine.class);
		// After switching to `LINEAR`, every service is expected to be a `ServiceLine`. The same
		// check is repeated after growing to show that new services follow the type.
		STACK.execute(PropertyChangeCommandFactory.createCommand(services, "Services Type", ServiceWithLineTypeEnum.LINEAR));
		assertTrue(services.getServices().stream().allMatch(ServiceLine.class::isInstance));
		int serviceCount = services.getNumberOfServices();
		int queueCount = services.getNumberOfQueues();
		// Both counts are raised relative to their defaults, and the getters are expected to
		// report exactly the requested numbers.
		STACK.execute(PropertyChangeCommandFactory.createCommand(services, "Number of Services", serviceCount + 2));
		STACK.execute(PropertyChangeCommandFactory.createCommand(services, "Number of Queues", queueCount + 1));
		assertEquals(serviceCount + 2, services.getNumberOfServices());
		assertEquals(queueCount + 1, services.getNumberOfQueues());
		assertTrue(services.getServices().stream().allMatch(ServiceLine.class::isInstance));
		// Two undos revert the queue change and then the service change, in reverse order of
		// execution.
		STACK.undo();
		STACK.undo();
		assertEquals(serviceCount, services.getNumberOfServices());
		assertEquals(queueCount, services.getNumberOfQueues());
		// The count can also drop to 1, below its default.
		STACK.execute(PropertyChangeCommandFactory.createCommand(services, "Number of Services", 1));
		assertEquals(1, services.getNumberOfServices());
	}

	@Test
	void serviceWithAreaGrowsServicePoints() {
		ServiceWithArea services = place("Area", ServiceWithArea.class);
		// The third service is checked for type and for parent, so services added by a count
		// change must be `ServicePoint` children of the group.
		STACK.execute(PropertyChangeCommandFactory.createCommand(services, "Number of Services", 3));
		assertEquals(3, services.getNumberOfServices());
		assertInstanceOf(ServicePoint.class, services.getServices().get(2));
		assertSame(services, services.getServices().get(2).getParent());
	}

	@Test
	void escalatorGroupAndOverheadCraneFollowTheirCounts() {
		EscalatorGroup group = place("Escalators", EscalatorGroup.class);
		assertEquals(1, group.getNumberOfEscalators());
		// The default of one escalator is raised to three, and undo must bring it back to exactly
		// one.
		STACK.execute(PropertyChangeCommandFactory.createCommand(group, "Number of Escalators", 3));
		assertEquals(3, group.getNumberOfEscalators());
		STACK.undo();
		assertEquals(1, group.getNumberOfEscalators());

		OverheadCrane crane = place("Crane", OverheadCrane.class);
		assertEquals(1, crane.getNumberOfBridges());
		// The bridge count is set through its property key. The new second bridge must have the
		// crane as its parent.
		STACK.execute(PropertyChangeCommandFactory.createCommand(crane, "OVERHEAD_CRANE_NUMBER_OF_BRIDGES", 2));
		assertEquals(2, crane.getNumberOfBridges());
		assertSame(crane, crane.getBridges().get(1).getParent());
	}

	@Test
	void rackStorageKeepsItsWidthWhenUnitsChange() {
		// rack storages are made through the OM factory (ElementUtils.newElement), not ModelElementFactory
		Level level = ModelFactory.createModel("Rack", "rack", ModelTimeUnitEnum.Second).findActiveObject("Main").getCurrentLevel();
		RackStorage rack = ElementUtils.newElement(RackStorage.class, level);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(level, rack));
		// `width` is the sum of unit slot depths and aisle widths in pixels. It is recorded before
		// the unit count changes.
		double before = width(rack);
		double depth = ScaleUtilities.toPixels(rack, rack.getSlotDepth());
		int aisles = MaterialUtilities.getNumberOfAisles(rack);
		// units and aisles share the rack width: more units make slots and aisles narrower
		STACK.execute(PropertyChangeCommandFactory.createCommand(rack, "STORAGE_NUMBER_OF_UNITS", 6));
		assertEquals(6, rack.getNumberOfUnits());
		assertTrue(MaterialUtilities.getNumberOfAisles(rack) > aisles);
		assertTrue(ScaleUtilities.toPixels(rack, rack.getSlotDepth()) < depth);
		// With 6 units there are more aisles and thinner slots, but the recomputed width must
		// match the earlier one to 1e-6 and equal the rack's own width converted to pixels.
		assertEquals(before, width(rack), 1e-6);
		assertEquals(ScaleUtilities.toPixels(rack, rack.getWidth()), width(rack), 1e-6);
		STACK.undo();
		// Undo is expected to restore the slot depth to within 1e-9, a tighter check than the
		// width checks.
		assertEquals(depth, ScaleUtilities.toPixels(rack, rack.getSlotDepth()), 1e-9);

		// The stacker crane system is created with the rack as parent. The link must work in both
		// directions and disappear again on undo.
		StackerCraneSystem system = ModelElementFactory.createElement(StackerCraneSystem.class, rack);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(rack, system));
		assertSame(system, rack.getStackerCraneSystem());
		assertSame(rack, system.getStorage());
		STACK.undo();
		assertNull(rack.getStackerCraneSystem());
	}

	@Test
	void stackerCraneSystemsOfOneAgentTypeGetDistinctNames() {
		Level level = ModelFactory.createModel("Racks", "racks", ModelTimeUnitEnum.Second).findActiveObject("Main").getCurrentLevel();
		RackStorage first = ElementUtils.newElement(RackStorage.class, level);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(level, first));
		RackStorage second = ElementUtils.newElement(RackStorage.class, level);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(level, second));
		// the property sheet switches one storage at a time
		first.setPropertyValue("STORAGE_SERVICE_TYPE_CUSTOM_PY", StorageServiceTypeEnum.STACKER_CRANES);
		// Both storages switch without the command stack. Each gets its own stacker crane system,
		// and the two systems must receive different names even though they belong to one agent
		// type.
		second.setPropertyValue("STORAGE_SERVICE_TYPE_CUSTOM_PY", StorageServiceTypeEnum.STACKER_CRANES);
		assertNotEquals(((StackerCraneSystem) first.getStackerCraneSystem()).getName(),
				((StackerCraneSystem) second.getStackerCraneSystem()).getName());
	}

	/**
	 * Rebuilds the rack width in pixels from its parts: units × slot depth + aisles × aisle width,
	 * each length converted with `ScaleUtilities.toPixels`.
	 */
	private static double width(RackStorage rack) {
		return rack.getNumberOfUnits() * ScaleUtilities.toPixels(rack, rack.getSlotDepth())
				+ MaterialUtilities.getNumberOfAisles(rack) * ScaleUtilities.toPixels(rack, rack.getAisleWidth());
	}
}
