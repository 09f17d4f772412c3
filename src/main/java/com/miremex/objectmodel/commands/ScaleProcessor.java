/*
 * Produces follow-up commands after a Scale property changes, so that scale-dependent elements in
 * the scale's parent container get recalculated. process only appends the commands to the given
 * collection and leaves running them to the caller. It collects a lane-connector update per road
 * junction, an UpdateConveyorCommand per conveyor attached to a controlled node or spur, and an
 * UpdateLiftConncetionCommand per path, conveyor, rail track or road attached to a Lift.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScaleProcessor extends TypedAdditionalCommand<Scale> {
	public static final String[] CHECK_RELATED_SCALE_PROPERTIES = new String[] {"Scale", "Length", "Length Model", "Length Units", "Type"};

	public ScaleProcessor(String onProperty) {
		super(onProperty);
	}

	@Override
	public void process(Scale commandSource, Object onValue, Collection<ICommand> addTo) {
		addTo.addAll(createScaleUpdateCommands(commandSource));
	}

	/**
	 * Creates update commands for objects that depend on the scale
	 */
	public static List<ICommand> createScaleUpdateCommands(Scale scale) {
		List<ICommand> commands = new ArrayList<>();

		AbstractContainerElement parentContainer = ObjModelUtils.getParentContainer(scale);

		// Junctions get an update, not a reset, because UpdateLaneConnectorsCommand.class is
		// passed and the road is null.
		ObjModelUtils.collectNestedElements(parentContainer, RoadJunction.class,
				RoadNetwork.class).forEach(p -> commands.add(createLaneConnectorsCommand(p, UpdateLaneConnectorsCommand.class, null)));

		// A conveyor with a controlled node or spur at either end gets a command; one with plain
		// ends at both sides gets none.
		ObjModelUtils.getNestedElements(parentContainer, Conveyor.class, ConveyorNetwork.class).forEach(c -> {
			if (c.getSource() instanceof AbstractControlledConveyorNode
					|| c.getSource() instanceof ConveyorSpur
					|| c.getTarget() instanceof AbstractControlledConveyorNode
					|| c.getTarget() instanceof ConveyorSpur) {
				commands.add(new UpdateConveyorCommand(c));
			}
		});

		ObjModelUtils.getNestedElementsOfTypes(parentContainer,
				CollectionUtils.toSet(Path.class, Conveyor.class,
						RailTrack.class, Road.class),
				CollectionUtils.toSet(ActiveObjectClass.class, Network.class,
						ConveyorNetwork.class, Railyard.class, RoadNetwork.class))
		.forEach(conn -> {
			// The cast assumes every element found for the four listed types implements
			// IConnection; it qualifies if either end is a Lift.
			if ((((IConnection) conn).getSource() instanceof Lift) || ((IConnection) conn).getTarget() instanceof Lift) {
				commands.add(new UpdateLiftConncetionCommand(conn));
			}
		});

		return commands;
    }

    /**
     * Only ResetLaneConnectorsCommand.class yields a reset, limited to road, or covering all roads
     * when road is null. Any other class, null included, yields an UpdateLaneConnectorsCommand,
     * and road is ignored.
     */
    public static ICommand createLaneConnectorsCommand(RoadJunction junction, Class<? extends ICommand> commandClass, Road road) {
		if( commandClass == ResetLaneConnectorsCommand.class ){
			return new ResetLaneConnectorsCommand(junction, road);
		} else {
			return new UpdateLaneConnectorsCommand(junction);
		}
	}
}
