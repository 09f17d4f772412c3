/*
 * Responds to a change of a traffic light's junction by queuing commands that replace the light's
 * lines and its per-line states. For junction-based light types, the lines come from the
 * junction's lane connectors or stop lines, and each line gets its own entry built from the
 * light's default states. Both commands are queued in every case.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

class TrafficLightRelatedCommand extends PropertyRelatedCommand
{
  TrafficLightRelatedCommand( String magicField )
  {
    super( magicField );
  }

  /**
   * The new value is the junction the light belongs to. A null junction clears both lines and
   * states.
   */
  public void createCommands( TrafficLight trafficLight, Object newObjectType, Collection<ICommand> cc )
  {
    RoadJunction rj = ( RoadJunction ) newObjectType;
    // Default states are read once, before the branch. Each line's entry comes from a separate
    // copyList call rather than sharing one list.
    List<TrafficLightState> defaultStates = trafficLight.getDefaultStates();
    List< ? extends ITrafficLightLine > lines;
    List<List<TrafficLightState>> states;
    if ( rj == null )
    {
      lines = new ArrayList<>();
      states = new ArrayList<>();
    }
    else
    {
      switch ( trafficLight.getType() )
      {
        case JUNCTION_DIRECTION_LINES:
          lines = CollectionUtils.copyList( rj.getLaneConnectors() );
          // There is one entry of default states per connector, so states stay index-aligned with
          // lines.
          states = lines.stream().map( l -> CollectionUtils.copyList( defaultStates ) ).collect( Collectors.toList() );
          break;
        case JUNCTION_STOP_LINES:
        {
          // Stop lines are handled like connectors, so two stop lines give two default-state
          // entries.
          lines = CollectionUtils.copyList( rj.getStopLines() );
          states = lines.stream().map( l -> CollectionUtils.copyList( defaultStates ) ).collect( Collectors.toList() );
          break;
        }
        default:
        {
          // Other light types keep their current lines and states.
          lines = trafficLight.getLines();
          states = trafficLight.getStates();
          break;
        }
      }
    }

    // Lines are queued before states. With a null junction, both values are new empty lists.
    CommandUtils.createCommandWithCheck( cc, trafficLight, "TRAFFIC_LIGHT_LINES", lines );
    CommandUtils.createCommandWithCheck( cc, trafficLight, "TRAFFIC_LIGHT_STATES", states );
  }

  @Override
  public void process( Object element, Object newValue, Collection aCollection )
  {
    // A null value passes the RoadJunction cast and takes the clearing branch.
    createCommands( ( TrafficLight ) element, newValue, aCollection );
  }
}
