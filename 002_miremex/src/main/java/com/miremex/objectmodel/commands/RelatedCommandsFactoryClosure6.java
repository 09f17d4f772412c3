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
class RelatedCommandsFactoryClosure6 extends TypedAdditionalCommand {
    RelatedCommandsFactoryClosure6(final String name) {
        super(name, TrafficLight.class);
    }

    public void addTrafficLightLinesCommands(final TrafficLight trafficLight, final Object newJunction, final Collection<ICommand> commands) {
        final RoadJunction roadJunction = (RoadJunction)newJunction;
        final List defaultStates = trafficLight.getDefaultStates();
        final List list;
        final List list2;
        // Removing the junction gives empty lines and states.
        if (roadJunction == null) {
            list2 = new ArrayList<>();
            list = new ArrayList<>();
        }
        else {
            switch (trafficLight.getType()) {
                case JUNCTION_STOP_LINES: {
                    list2 = CollectionUtils.copyList(roadJunction.getStopLines());
                    // Each line gets its own copy of the default states, so the states lists of
                    // different lines share no list.
                    list = (List)list2.stream().map(line -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                }
                case JUNCTION_DIRECTION_LINES: {
                    list2 = CollectionUtils.copyList(roadJunction.getLaneConnectors());
                    list = (List)list2.stream().map(line -> CollectionUtils.copyList(defaultStates)).collect(Collectors.toList());
                    break;
                }
                default: {
                    // Other light types keep their current lines and states unchanged.
                    list2 = trafficLight.getLines();
                    list = trafficLight.getStates();
                    break;
                }
            }
        }
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_LINES", list2);
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_STATES", list);
    }

    @Override
    public void process(final Object __objectToChange, final Object __newVal, final Collection collection) {
        this.addTrafficLightLinesCommands((TrafficLight)__objectToChange, __newVal, (Collection<ICommand>)collection);
    }
}
