package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

class RelatedCommandsFactoryProcessors$7 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$7(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * Attaching the light to a junction, or detaching it, rebuilds the controlled lines and one
     * state list per line.
     */
    public void addTrafficLightCommands(OMTrafficLight element, Object newValue, Collection<ICommand> result) {
        OMRoadJunction junction = (OMRoadJunction) newValue;
        List lines;
        List states;
        List defaultStatesValue = element.getDefaultStates();
        // A detached light gets empty lines and states.
        if(junction == null) {
            lines = new ArrayList<>();
            states = new ArrayList<>();
        } else {
            switch (element.getType()) {
                case JUNCTION_STOP_LINES:
                    lines = CollectionUtils.copyList(junction.getStopLines());
                    // One entry per line, each built from the default states, so states line up
                    // with lines by index.
                    states = (List) lines.stream().map(line -> CollectionUtils.copyList(defaultStatesValue)).
                            collect(Collectors.toList());
                    break;
                case JUNCTION_DIRECTION_LINES:
                    lines = CollectionUtils.copyList(junction.getLaneConnectors());
                    states = (List) lines.stream().map(line -> CollectionUtils.copyList(defaultStatesValue)).
                            collect(Collectors.toList());
                    break;
                default:
                    // Other types reuse the current lines and states, and the commands are still
                    // issued.
                    lines = element.getLines();
                    states = element.getStates();
            }

        }
        CommandUtils.createCommandWithCheck(result, element, "TRAFFIC_LIGHT_LINES", lines);
        CommandUtils.createCommandWithCheck(result, element, "TRAFFIC_LIGHT_STATES", states);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addTrafficLightCommands((OMTrafficLight) element, newValue, result);
    }
}
