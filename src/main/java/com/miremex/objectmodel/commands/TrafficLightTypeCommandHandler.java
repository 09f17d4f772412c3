/*
 * When a traffic light's type changes, works out which lines it should control and with which
 * states. It queues commands for the lines and states, preceded by a junction command when a light
 * group supplies the junction. For the two junction types the choice depends on whether the light
 * has a junction and on the group that RelatedCommandsFactory.createLightGroup builds. A group is
 * used only when it matches and, beside an existing junction, has no conflict. Otherwise the
 * junction's lines get the default states, or stay empty when there is no junction. STOP_LINES may
 * reuse group states, and other types keep the light's current lines and states.
 */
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
class TrafficLightTypeCommandHandler extends TypedAdditionalCommand {
    TrafficLightTypeCommandHandler(final String name) {
        super(name, TrafficLight.class);
    }

    public void addTrafficLightTypeCommands(final TrafficLight trafficLight, final Object newType, final Collection<ICommand> commands) {
        // Set only when a group supplies the junction for a light that has none; it adds the
        // junction command at the end.
        boolean updateJunction = false;
        final TrafficLightType type = (TrafficLightType)newType;
        // Read from the light's current configuration, before any queued command runs.
        final List defaultStates = trafficLight.getDefaultStates();
        // Built once and used by every branch; it is empty when no group is found for this light.
        final Optional<RelatedCommandsFactory.TrafficLightGroup> lightGroup = RelatedCommandsFactory.createLightGroup(trafficLight);
        // Not final: the group-only branches replace it with the group's junction.
        RoadJunction junction = trafficLight.getJunction();
        final RelatedCommandsFactory.LineStates lineStates;
        // Each case assigns lineStates exactly once and breaks, so no branch falls through to the
        // next label.
        switch (type) {
            // Four cases in order: group and junction, group only, junction only, neither.
            case JUNCTION_STOP_LINES: {
                if (lightGroup.isPresent() && junction != null) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = lightGroup.get();
                    // A group whose junction differs from the light's own junction, or that has a
                    // conflict, is ignored and the lines fall back to the light's default states.
                    if (trafficLightGroup.matchesJunction(junction) && !trafficLightGroup.hasConflict()) {
                        // The group's states are laid over the junction's stop lines by
                        // lineStatesByRoad.
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(junction.getStopLines(), trafficLightGroup);
                        break;
                    }
                    // Example: a rejected group on a junction with three stop lines still gives
                    // three lines, each with the default states.
                    lineStates = RelatedCommandsFactory.copyLineStates(junction.getStopLines(), defaultStates);
                    break;
                }
                else if (lightGroup.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = lightGroup.get();
                    // Only the group's own junction is tested here, so a present group adopts its
                    // junction whenever that check passes.
                    if (trafficLightGroup.matchesJunction(trafficLightGroup.getJunction())) {
                        // From here junction is the group's junction, which the final junction
                        // command writes to the light.
                        junction = trafficLightGroup.getJunction();
                        updateJunction = true;
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(junction.getStopLines(), trafficLightGroup);
                        break;
                    }
                    // No usable group and no junction gives empty lines and states.
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                else if (junction != null) {
                    // With no group, the default states go onto the junction's stop lines, as for
                    // a rejected group.
                    lineStates = RelatedCommandsFactory.copyLineStates(junction.getStopLines(), defaultStates);
                    break;
                }
                else {
                    // Neither group nor junction leaves nothing to attach lines to.
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
            }
            // Same decision tree as the stop-line case, but the lines are the junction's lane
            // connectors instead of its stop lines.
            case JUNCTION_DIRECTION_LINES: {
                if (lightGroup.isPresent() && junction != null) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = lightGroup.get();
                    if (trafficLightGroup.matchesJunction(junction) && !trafficLightGroup.hasConflict()) {
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(junction.getLaneConnectors(), trafficLightGroup);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.copyLineStates(junction.getLaneConnectors(), defaultStates);
                    break;
                }
                else if (lightGroup.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = lightGroup.get();
                    if (trafficLightGroup.matchesJunction(trafficLightGroup.getJunction())) {
                        junction = trafficLightGroup.getJunction();
                        updateJunction = true;
                        // The adopted junction's lane connectors, not its stop lines, become the
                        // lines.
                        lineStates = RelatedCommandsFactory.lineStatesByRoad(junction.getLaneConnectors(), trafficLightGroup);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                else if (junction != null) {
                    lineStates = RelatedCommandsFactory.copyLineStates(junction.getLaneConnectors(), defaultStates);
                    break;
                }
                else {
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
            }
            // getType() in this case still returns the light's type before the change, and this
            // path never adopts a junction, so updateJunction stays false.
            case STOP_LINES: {
                // A light without a junction gets empty lines and states.
                if (junction == null) {
                    lineStates = RelatedCommandsFactory.emptyLineStates();
                    break;
                }
                // Only a switch away from direction lines with a known group reuses the group's
                // states on the stop lines; any other switch keeps the light's current lines and
                // states.
                if (trafficLight.getType() == TrafficLightType.JUNCTION_DIRECTION_LINES && lightGroup.isPresent()) {
                    final RelatedCommandsFactory.TrafficLightGroup trafficLightGroup = lightGroup.get();
                    // A conflicting group falls back to the default states on the stop lines;
                    // otherwise the group's states are mapped onto them.
                    if (trafficLightGroup.hasConflict()) {
                        lineStates = RelatedCommandsFactory.copyLineStates(junction.getStopLines(), defaultStates);
                        break;
                    }
                    lineStates = RelatedCommandsFactory.lineStatesByRoad(junction.getStopLines(), trafficLightGroup);
                    break;
                }
                else {
                    // Any other former type keeps the light's current lines and states.
                    lineStates = RelatedCommandsFactory.lineStatesOf(trafficLight);
                    break;
                }
            }
            default: {
                // Every other new type also keeps the current lines and states.
                lineStates = RelatedCommandsFactory.lineStatesOf(trafficLight);
                break;
            }
        }
        // The junction command is queued before the line and state commands.
        if (updateJunction) {
            // Only the group-only branches set the flag, so this runs only for lights that had no
            // junction.
            CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_JUNCTION", junction);
        }
        // Lines and states are queued as a pair from the same LineStates so their entries stay
        // aligned.
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_LINES", lineStates.getLines());
        CommandUtils.createCommandWithCheck(commands, trafficLight, "TRAFFIC_LIGHT_STATES", lineStates.getStates());
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be a TrafficLight and the value a TrafficLightType; a null value throws
        // NullPointerException at the switch on type.
        this.addTrafficLightTypeCommands((TrafficLight)obj, propValue, (Collection<ICommand>)res);
    }
}
