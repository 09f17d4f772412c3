/*
 * When a traffic light gets a new junction, builds its line list from that junction, using stop
 * lines or lane connectors according to the light's type, with one copy of the default states per
 * line. It queues the lines and then the states. A null junction empties both, and other light
 * types restate their current lists.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reacts to a change of a traffic light's junction and rebuilds its lines and states.
 */
class TrafficLightJunctionCommandHandler extends TypedAdditionalCommand {
    TrafficLightJunctionCommandHandler(final String name) {
        super(name, TrafficLight.class);
    }

    public void addTrafficLightLinesCommands(final TrafficLight trafficLight, final Object newJunction, final Collection<ICommand> commands) {
        final RoadJunction roadJunction = (RoadJunction)newJunction;
        // Read from the light as it is, before any queued command runs.
        final List defaultStates = trafficLight.getDefaultStates();
        final List states;
        final List lines;
        // Removing the junction gives empty lines and states.
        if (roadJunction == null) {
            lines = new ArrayList<>();
            states = new ArrayList<>();
        }
        else {
            // The light's current type chooses which junction lines are used.
            switch (trafficLight.getType()) {
                case JUNCTION_STOP_LINES: {
                    // Example: a junction with three stop lines gives three lines and three
                    // separate state lists.
                    lines = CollectionUtils.copyList(roadJunction.getStopLines());
                    // Each line gets its own copy of the default states, so the states lists of
                    // different lines share no list.
                    states = (List)lines.stream().map(line -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                }
                case JUNCTION_DIRECTION_LINES: {
                    lines = CollectionUtils.copyList(roadJunction.getLaneConnectors());
                    states = (List)lines.stream().map(line -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                }
                default: {
                    // Other light types keep their current lines and states unchanged.
                    lines = trafficLight.getLines();
                    states = trafficLight.getStates();
                    break;
                }
            }
        }
        // Both commands are queued on every path, so lines and states are always written together.
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_LINES", lines);
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_STATES", states);
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be a TrafficLight and the value a RoadJunction or null, or a cast
        // fails.
        this.addTrafficLightLinesCommands((TrafficLight)obj, propValue, (Collection<ICommand>)res);
    }
}
