package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Reacts to a change of a traffic light's type and queues commands that rebuild its lines and
 * states to match the new type.
 */
class RelatedCommandsFactoryClosure5 extends TypedAdditionalCommand {
    RelatedCommandsFactoryClosure5(final String name) {
        super(name, TrafficLight.class);
    }

    public void addTrafficLightJunctionCommands(final TrafficLight trafficLight, final Object newJunction, final Collection<ICommand> commands) {
        boolean updateJunction = false;
        // The new value is the new light type, although the parameter is named for a junction.
        final TrafficLightType type = (TrafficLightType)newJunction;
        final List isReversed = trafficLight.getDefaultStates();
        final Optional<RelatedCommandsFactory.TrafficLightGroup> isEmpty = RelatedCommandsFactory.createLightGroup(trafficLight);
        RoadJunction handleStopLinesLaneConnectors = trafficLight.getJunction();
        final RelatedCommandsFactory.LineStates lineStates;
        // Each case assigns lineStates exactly once and breaks, so no branch falls through to the
        // next label.
        switch (type) {
            case JUNCTION_STOP_LINES: {
                if (isEmpty.isPresent() && handleStopLinesLaneConnectors != null) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = isEmpty.get();
                    // A group whose junction differs from the light's own junction, or that has a
                    // conflict, is ignored and the lines fall back to the light's default states.
                    if (trafficLightGroup.matchesJunction(handleStopLinesLaneConnectors) && !trafficLightGroup.hasConflict()) {
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(handleStopLinesLaneConnectors.getStopLines(), trafficLightGroup);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.copyLineStates(handleStopLinesLaneConnectors.getStopLines(), isReversed);
                    break;
                }
                else if (isEmpty.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = isEmpty.get();
                    // Only the group's own junction is tested here, so a present group adopts its
                    // junction whenever that check passes.
                    if (trafficLightGroup.matchesJunction(trafficLightGroup.getJunction())) {
                        handleStopLinesLaneConnectors = trafficLightGroup.getJunction();
                        updateJunction = true;
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(handleStopLinesLaneConnectors.getStopLines(), trafficLightGroup);
                        break;
                    }
                    // No usable group and no junction gives empty lines and states.
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                else if (handleStopLinesLaneConnectors != null) {
                    lineStates = RelatedCommandsFactory.copyLineStates(handleStopLinesLaneConnectors.getStopLines(), isReversed);
                    break;
                }
                else {
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
            }
            // Same decision tree as the stop-line case, but the lines are the junction's lane
            // connectors instead of its stop lines.
            case JUNCTION_DIRECTION_LINES: {
                if (isEmpty.isPresent() && handleStopLinesLaneConnectors != null) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = isEmpty.get();
                    if (trafficLightGroup.matchesJunction(handleStopLinesLaneConnectors) && !trafficLightGroup.hasConflict()) {
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(handleStopLinesLaneConnectors.getLaneConnectors(), trafficLightGroup);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.copyLineStates(handleStopLinesLaneConnectors.getLaneConnectors(), isReversed);
                    break;
                }
                else if (isEmpty.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = isEmpty.get();
                    if (trafficLightGroup.matchesJunction(trafficLightGroup.getJunction())) {
                        handleStopLinesLaneConnectors = trafficLightGroup.getJunction();
                        updateJunction = true;
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(handleStopLinesLaneConnectors.getLaneConnectors(), trafficLightGroup);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                else if (handleStopLinesLaneConnectors != null) {
                    lineStates = RelatedCommandsFactory.copyLineStates(handleStopLinesLaneConnectors.getLaneConnectors(), isReversed);
                    break;
                }
                else {
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
            }
            case STOP_LINES: {
                // A light without a junction gets empty lines and states.
                if (handleStopLinesLaneConnectors == null) {
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                // Only a switch away from direction lines with a known group reuses the group's
                // states on the stop lines; any other switch keeps the light's current lines and
                // states.
                if (trafficLight.getType() == TrafficLightType.JUNCTION_DIRECTION_LINES && isEmpty.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = isEmpty.get();
                    if (trafficLightGroup.hasConflict()) {
                        lineStates = RelatedCommandsFactory.copyLineStates(handleStopLinesLaneConnectors.getStopLines(), isReversed);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.lineStatesByRoad(handleStopLinesLaneConnectors.getStopLines(), trafficLightGroup);
                    break;
                }
                else {
                    lineStates = RelatedCommandsFactory.lineStatesOf(trafficLight);
                    break;
                }
            }
            default: {
                lineStates = RelatedCommandsFactory.lineStatesOf(trafficLight);
                break;
            }
        }
        // The junction command is queued before the line and state commands.
        if (updateJunction) {
            CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_JUNCTION", handleStopLinesLaneConnectors);
        }
        // Lines and states are queued as a pair from the same LineStates so their entries stay
        // aligned.
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_LINES", lineStates.getLines());
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_STATES", lineStates.getStates());
    }

    @Override
    public void process(final Object __objectToChange, final Object __newVal, final Collection collection) {
        this.addTrafficLightJunctionCommands((TrafficLight)__objectToChange, __newVal, (Collection<ICommand>)collection);
    }
}
