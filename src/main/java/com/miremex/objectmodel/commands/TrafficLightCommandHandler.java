/*
 * Rebuilds a traffic light's line and state lists when its junction property changes. process
 * casts the target and hands it to addTrafficLightCommands, which picks lines from the new
 * junction according to the light's type, pairs each line with a state list made from the light's
 * default states, and queues commands setting both lists. With no junction, both lists become
 * empty.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * <code>NamedPropertyHandler</code> implementation for the junction of a traffic light.
 * Delegates the creation of a custom command to {@link #addTrafficLightCommands} method.
 */
class TrafficLightCommandHandler extends NamedPropertyHandler {

	TrafficLightCommandHandler(String propertyName) {
		super(propertyName);
	}

	public void addTrafficLightCommands(TrafficLight target, Object newValue, Collection<ICommand> commands) {
	    RoadJunction junction = (RoadJunction)newValue;
	    List defaultStates = target.getDefaultStates();
	    List lines;
	    List states;
        // A null junction gives empty lists, so no lines from an earlier junction stay on the
        // light.
        if (junction == null) {
            lines = new ArrayList<>();
            states = new ArrayList<>();            
        } else {
            switch (target.getType()) {
                case JUNCTION_STOP_LINES:
                    lines = CollectionUtils.copyList(junction.getStopLines());
                    // One state list per line, in line order, so index i of states belongs to line
                    // i; three stop lines give three state lists.
                    states = (List) lines.stream().map(l -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                case JUNCTION_DIRECTION_LINES:
                    lines = CollectionUtils.copyList(junction.getLaneConnectors());
                    states = (List) lines.stream().map(l -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                // Any other type keeps the light's current lines and states, yet commands for both
                // are still created below.
                default:
                    lines = target.getLines();
                    states = target.getStates();
            }
        }
        CommandUtils.createCommandWithCheck(commands, target, "TRAFFIC_LIGHT_LINES", lines);
        CommandUtils.createCommandWithCheck(commands, target, "TRAFFIC_LIGHT_STATES", states);	    
	}

	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addTrafficLightCommands((TrafficLight) target, newValue, commands);
	}

}
