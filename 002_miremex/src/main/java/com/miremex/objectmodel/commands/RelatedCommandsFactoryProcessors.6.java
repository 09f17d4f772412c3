package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.cloud.OMRunConfiguration;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMAbstractChart;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneId;
import com.miremex.objectmodel.elements.graphical.markup.road.OMLaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoad;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightPhase;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightTypeEnum;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.MathUtils;
import com.miremex.util.ALObservableList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;

/*
 * Processors that add related commands when properties of road, stopline, lane connector,
 * conveyor, overhead crane and service-with-line elements change, and when such elements are deleted.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {
	/**
	 * Pairs the signal lines with the states of each phase: the outer list has one entry per
	 * phase. The lists are stored as given, without copying.
	 */
	static final class TrafficLightLayout
	{
		private final List<? extends ITrafficLightLine> lines;
		private final List<List<TrafficLightState>> states;

		public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states)
		{
			this.lines = lines;
			this.states = states;
		}

		public List<? extends ITrafficLightLine> getLines()
		{
			return lines;
		}

		public List<List<TrafficLightState>> getStates()
		{
			return states;
		}
	}

	public final RelationsProcessor OMServices_SERVICES_TYPE_PROP = new LabeledRelationsProcessor("Services Type")
	{
		@SuppressWarnings("unchecked")
		public void applyServicesType(Services services, Object value, Collection<ICommand> commands)
		{
			// Only services with a line are handled. Other services get no commands.
			if (!(services instanceof OMServiceWithLine))
			{
				return;
			}
			OMServiceWithLine serviceWithLine = (OMServiceWithLine) services;
			// A linear replacement is marked as pedestrian-linear only if the services are
			// bidirectional. The flag is fixed once for the whole call.
			boolean createLinearPedestrianServices = value == ServiceWithLineTypeEnum.LINEAR && serviceWithLine.isBidirectional();
			// Each existing service is deleted and replaced by one service of the new type,
			// initialized from the old markup. The count of services therefore stays the same.
			for (OMAbstractMarkup markup : serviceWithLine.getServices())
			{
				commands.add(PropertyChangeCommandFactory.createDeleteCommand(markup));
				if (value == ServiceWithLineTypeEnum.POINT)
				{
					commands.add(PropertyChangeCommandFactory.createCreateCommand(services, (CommandCallback<OMServicePoint>) (OMServicePoint line) -> initServicePoint(line, markup)));
				}
				else
				{
					// Both branches create a service line. Only the pedestrian-linear flag passed
					// to initServiceLine differs.
					commands.add(PropertyChangeCommandFactory.createCreateCommand(
							services,
							createLinearPedestrianServices
									? (CommandCallback<OMServiceLine>) (OMServiceLine line) -> initServiceLine(line, markup, true)
									: (CommandCallback<OMServiceLine>) (OMServiceLine line) -> initServiceLine(line, markup, false))
							);
				}
			}

			// For linear bidirectional services the queue count follows the number of services.
			// Because each old service gets exactly one replacement, that number equals the count
			// about to be created. In every other case the queue count is 0.
			if (createLinearPedestrianServices)
			{
				addServiceQueueCommands(serviceWithLine, serviceWithLine.getServices().size(), (true), commands);
			}
			else
			{
				addServiceQueueCommands(serviceWithLine, 0, (true), commands);
			}
		}

		// The first argument is the element whose property changed, not its previous value. It is
		// cast to that element here and in the other processors.
		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyServicesType((Services) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMServices_SERVICES_QUEUE_TYPE_PROP = new LabeledRelationsProcessor("Services Queue Type")
	{
		public void applyServicesQueueType(Services services, Object value, Collection<ICommand> commands)
		{
			if (!(services instanceof OMServiceWithLine))
			{
				return;
			}

			// The new value is expected to be a queue type enum constant.
			setQueueType((OMServiceWithLine) services, (ServiceWithLineQueueTypeEnum) value, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyServicesQueueType((Services) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMTrafficLight_TRAFFIC_LIGHT_TYPE = new RelationsProcessor("TRAFFIC_LIGHT_TYPE")
	{

		@Override
		@SuppressWarnings("unchecked")
		public void process(Object material, Object newValue, Collection commands)
		{
			// Values other than a traffic light are ignored.
			if (!(material instanceof OMTrafficLight))
			{
				return;
			}

			OMTrafficLight trafficLight = (OMTrafficLight) material;
			// The new value is expected to be a traffic light type.
			TrafficLightTypeEnum type = (TrafficLightTypeEnum) newValue;

			RoadUtilities.TrafficLightSignalType currentLayoutType = RoadUtilities.getSignalType(trafficLight.getTrafficLight());

			// Do not do anything if the layout type is generic
			if (type == TrafficLightTypeEnum.GENERIC && currentLayoutType == RoadUtilities.TrafficLightSignalType.Generic)
			{
				return;
			}

			LaneId roadLaneId = trafficLight.getTrafficLight();
			// Without a lane id no new layout can be built, so nothing is added.
			if (roadLaneId == null)
			{
				return;
			}

			// Try to find an existing layout so we can compare values
			TrafficLightLayout originalLayout = getOriginalTrafficLightLayout(trafficLight);
			// Find the new layout for the selected type
			TrafficLightLayout newLayout = getNewTrafficLightLayout(
					trafficLight,
					RoadUtilities.getNumberOfLanes(roadLaneId),
					roadLaneId,
					type.getName());

			if (originalLayout == null)
			{
				// Original layout is not found, so just apply the new layout
				applyExistingTrafficLightLayout(newLayout, trafficLight, commands);
			}
			else
			{
				// Verify if layouts are similar and apply appropriate actions to update traffic light element depending on the result
				List<? extends ITrafficLightLine> originalLayoutElements = originalLayout.getLines();
				List<? extends ITrafficLightLine> newLayoutElements = newLayout.getLines();

				// The new layout is compared with the current one in a fixed order: line count,
				// phase count, signal count per phase, then the occupy-lane flag of each line. The
				// first mismatch rebuilds all lines and phases. Only a full match keeps the phases
				// and refreshes stopline colors.
				if (originalLayoutElements.size() != newLayoutElements.size())
				{
					// Element Count is different, just apply the new layout
					applyExistingTrafficLightLayout(newLayout, trafficLight, commands);
					return;
				}

				if (originalLayout.getStates().size() != newLayout.getStates().size())
				{
					// Element phases count is different, just apply the new layout
					applyExistingTrafficLightLayout(newLayout, trafficLight, commands);
					return;
				}

				for (int i = 0; i < originalLayout.getStates().size(); i++)
				{
					// Example: if both layouts have 3 lines and 2 phases, but phase 1 holds 3
					// signals in one and 2 in the other, the lights are rebuilt.
					if (originalLayout.getStates().get(i).size() != newLayout.getStates().get(i).size())
					{
						// Element counts are the same but there are differences in at least one of the elements in one of the phases, just apply the new layout
						applyExistingTrafficLightLayout(newLayout, trafficLight, commands);
						return;
					}
				}

				if (getIsOccupyLaneEqual(originalLayoutElements, newLayoutElements))
				{
					// If is occupy lane property is equal then do not touch the signal phases and only update stopline colors
					commands.add(new UpdateStoplinesCommand(trafficLight));
				}
				else
				{
					// Element counts are the same but there are differences in is occupy lane property, just apply the new layout
					applyExistingTrafficLightLayout(newLayout, trafficLight, commands);
				}
			}
		}

		// Precondition: both lists have the same size, which the count check above guarantees.
		// Lines are compared by index, so the same flags in a different order count as unequal.
		private boolean getIsOccupyLaneEqual(List<? extends ITrafficLightLine> originalElements, List<? extends ITrafficLightLine> newElements)
		{
			// assumes list size equality
			for (int i = 0; i < originalElements.size(); i++)
			{
				if (originalElements.get(i).isIsOccupyLane() != newElements.get(i).isIsOccupyLane())
				{
					return false;
				}
			}

			return true;
		}

		// Output references are removed before the lines are deleted. The delete command is built
		// first because the create command that follows is given it.
		private void applyExistingTrafficLightLayout(TrafficLightLayout existingLayout, OMTrafficLight trafficLight, Collection<ICommand> commands)
		{
			removeOutputReferences(trafficLight, commands);
			PropertyChangeCommand deleteTrafficLightElementsCommand = PropertyChangeCommandFactory.createDeleteTrafficLightLinesCommand(trafficLight);
			commands.add(deleteTrafficLightElementsCommand);
			commands.add(
					PropertyChangeCommandFactory.createCreateTrafficLightLinesCommand(
							trafficLight,
							existingLayout.getLines(),
							existingLayout.getStates(),
							false,
							deleteTrafficLightElementsCommand
							)
					);
		}

		private TrafficLightLayout getOriginalTrafficLightLayout(OMTrafficLight trafficLight)
		{
			// Get existing states
			List<List<TrafficLightState>> oldStates = new ArrayList<>();
			for (TrafficLightPhase trafficLightPhase : trafficLight.getPhases())
			{
				oldStates.add(trafficLightPhase.getSignals());
			}

			// Get existing elements
			List<? extends ITrafficLightLine> originalElements = trafficLight.getTrafficLightLines();
			return new TrafficLightLayout(originalElements, oldStates);
		}

		private TrafficLightLayout getNewTrafficLightLayout(OMTrafficLight trafficLight, int lanesCount, LaneId roadLaneId, String typeName)
		{
			// Get new states
			List<List<TrafficLightState>> newStates = RoadUtilities.getTLStates(lanesCount, roadLaneId, typeName);

			// Get new elements
			List<? extends ITrafficLightLine> newElements = RoadUtilities.createTrafficLightLines(
					trafficLight,
					RoadUtilities.getNumberOfLanes(roadLaneId),
					typeName,
					trafficLight.getPositionType(),
					trafficLight.getLinesLength(),
					trafficLight.getLinesLengthExtension(),
					trafficLight.getExternalDirection());
			return new TrafficLightLayout(newElements, newStates);
		}

		// Undo rebuilds from the lines the light has now, with no states and the last flag set,
		// unlike the forward path.
		@SuppressWarnings("unchecked")
		@Override
		public void undo(Object material, Object newValue, Collection commands)
		{
			removeOutputReferences((OMTrafficLight) material, commands);
			PropertyChangeCommand deleteTrafficLightElementsCommand = PropertyChangeCommandFactory.createDeleteTrafficLightLinesCommand((OMTrafficLight) material);
			commands.add(deleteTrafficLightElementsCommand);
			commands.add(
					PropertyChangeCommandFactory.createCreateTrafficLightLinesCommand(
							(OMTrafficLight) material,
							((OMTrafficLight) material).getTrafficLightLines(),
							null,
							true,
							deleteTrafficLightElementsCommand
							)
					);
		}
	};

	final public RelationsProcessor OMTrafficLight_TRAFFIC_LIGHT_JUNCTION = new RelationsProcessor("TRAFFIC_LIGHT_JUNCTION")
	{

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object material, Object newValue, Collection commands)
		{
			// A junction change keeps the lines and phases and only refreshes stoplines, in both
			// directions.
			commands.add(new UpdateStoplinesCommand((OMTrafficLight) material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void undo(Object material, Object newValue, Collection commands)
		{
			commands.add(new UpdateStoplinesCommand((OMTrafficLight) material));
		}
	};

	public final RelationsProcessor OMRoad_FORWARD_LANES_COUNT_PROP = new TypedRelationsProcessor("Forward Lanes Count")
	{
		public void applyForwardLanesCount(OMRoad material, Object newValue, Collection<ICommand> commands)
		{
			// The stopline lane commands here target the forward side. The backward count
			// processor passes false.
			createStoplineLaneCommands(commands, material, newValue, true);

			// A lane count change resets the lane connectors. A delimiter or lane width change
			// only updates them.
			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyForwardLanesCount((OMRoad) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoad_BACKWARD_LANES_COUNT_PROP = new TypedRelationsProcessor("Backward Lanes Count")
	{
		public void applyBackwardLanesCount(OMRoad material, Object newValue, Collection<ICommand> commands)
		{
			createStoplineLaneCommands(commands, material, newValue, false);
			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBackwardLanesCount((OMRoad) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoad_BIDIRECTIONAL_PROP = new TypedRelationsProcessor("Path bidirection")
	{
		public void applyBidirectional(OMRoad material, Object newValue, Collection<ICommand> commands)
		{
			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
			// A null value fails here, before any stopline work.
			boolean value = (Boolean) newValue;
			// When a road becomes one-way, every stopline and backward-side bus stop is moved to
			// the forward side. Stoplines at the source junction are then deleted together with
			// their connections. They still get the forward-side command first.
			if (!value)
			{
				for (OMAbstractGraphicalElement stopline : material.getAnimationLayerElements())
				{
					if (stopline instanceof OMRoadStopline)
					{
						OMRoadStopline rs = (OMRoadStopline) stopline;
						commands.add(PropertyChangeCommandFactory.createCommand(stopline, "On Forward Side", true));
						//remove backward stoplines
						if (rs.getJunction() != null && rs.getJunction() == material.getSource())
						{
							commands.add(new DeleteCommand(rs));
							updateElementConnections(rs, commands);
						}
					}
					if (stopline instanceof BusStop)
					{
						BusStop busStop = (BusStop) stopline;
						if (!busStop.isOnForwardSide())
						{
							// The bus stop offset shifts back by its length and never goes below
							// 0. Example: offset 50 and length 20 give 30; offset 10 and length 20
							// give 0.
							double minRoadOffset = 0;
							double lengthOfBusStop = RoadUtilities.getBusStopLength(busStop, busStop);
							double stoplineOffset = Math.max(minRoadOffset, busStop.getOffset() - lengthOfBusStop);
							commands.add(PropertyChangeCommandFactory.createCommand(stopline, "On Forward Side", true));
							commands.add(PropertyChangeCommandFactory.createCommand(stopline, "Offset", stoplineOffset));
						}
					}
				}
			}
			else
			{
				// When a road becomes bidirectional, stoplines are created at its source end, but
				// only if that end is a junction.
				if (material.getSource() instanceof OMRoadJunction)
				{
					commands.add(new CreateStoplinesCommand((OMRoadJunction) material.getSource(), material));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBidirectional((OMRoad) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoad_DELIMITER_WIDTH_PROP = new TypedRelationsProcessor("Delimiter Width")
	{
		public void applyDelimiterWidth(OMRoad material, Object newValue, Collection<ICommand> commands)
		{
			// Width changes update the existing connectors rather than resetting them.
			createLaneConnectorCommands(commands, material, UpdateLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyDelimiterWidth((OMRoad) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoadNetwork_LANE_WIDTH_PROP = new TypedRelationsProcessor("Lane width")
	{
		public void applyLaneWidth(OMRoadNetwork network, Object newValue, Collection<ICommand> commands)
		{
			for (OMAbstractGraphicalElement child : network.getAnimationLayerElements())
			{
				if (child instanceof OMRoadJunction)
				{
					OMRoadJunction junction = (OMRoadJunction) child;
					// Every junction directly in the network gets its own connector update.
					// Junctions nested elsewhere are not visited.
					commands.add(ScaleProcessor.createLaneConnectorsCommand(junction, UpdateLaneConnectorsCommand.class, null));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyLaneWidth((OMRoadNetwork) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoadNetwork_DRIVING_DIRECTION_PROP = new TypedRelationsProcessor("Driving Direction")
	{
		public void applyDrivingDirection(OMRoadNetwork network, Object newValue, Collection<ICommand> commands)
		{
			for (OMAbstractGraphicalElement child : network.getAnimationLayerElements())
			{
				if (child instanceof OMRoadJunction)
				{
					OMRoadJunction junction = (OMRoadJunction) child;
					// A driving direction change resets the connectors of every junction, as a
					// lane count change does.
					commands.add(ScaleProcessor.createLaneConnectorsCommand(junction, ResetLaneConnectorsCommand.class, null));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyDrivingDirection((OMRoadNetwork) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoadStopline_STOP_LINE_START_SPEED_LIMIT_SIGN = new TypedRelationsProcessor("STOP_LINE_START_SPEED_LIMIT_SIGN")
	{
		public void applyStartSpeedLimitSign(OMRoadStopline stopline, Object newValue, Collection<ICommand> commands)
		{
			// The start and end speed limit signs exclude each other. Setting one to true adds a
			// command that clears the other. Setting one to false adds nothing.
			boolean isSpeedLimit = ((Boolean) newValue).booleanValue();
			if (isSpeedLimit)
			{
				CommandUtils.createCommandWithCheck(commands, stopline, "STOP_LINE_END_OF_SPEED_LIMIT_SIGN", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyStartSpeedLimitSign((OMRoadStopline) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRoadStopline_STOP_LINE_END_OF_SPEED_LIMIT_SIGN = new TypedRelationsProcessor("STOP_LINE_END_OF_SPEED_LIMIT_SIGN")
	{
		public void applyEndOfSpeedLimitSign(OMRoadStopline stopline, Object newValue, Collection<ICommand> commands)
		{
			boolean value = ((Boolean) newValue).booleanValue();
			if (value)
			{
				// This is the mirror of the start-sign rule above.
				CommandUtils.createCommandWithCheck(commands, stopline, "STOP_LINE_START_SPEED_LIMIT_SIGN", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyEndOfSpeedLimitSign((OMRoadStopline) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMAbstractChart_REPLICATION_CODE = new TypedRelationsProcessor("ReplicationCode")
	{
		public void applyReplicationCode(OMAbstractChart material, Object newValue, Collection<ICommand> commands)
		{
			// References are removed only when the new value is an ICodeValue that contains code.
			// A null value, a value of another type, or a value without code leaves them in place.
			if (newValue != null && newValue instanceof ICodeValue && StringUtilities.containsCode((ICodeValue) newValue))
			{
				removeOutputReferences(material, commands);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyReplicationCode((OMAbstractChart) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMRunConfiguration_ACTIVE_OBJECT_CLASS_PROP = new TypedRelationsProcessor("Active Object Class")
	{
		public void applyActiveObjectClass(OMRunConfiguration material, Object newValue, Collection<ICommand> commands)
		{
			// Changing the active object class replaces both reference lists with fresh lists tied
			// to this run configuration and to the same property names.
			CommandUtils.createCommandWithCheck(commands, material, "INPUTS_REFERENCES", new ALObservableList(material, "INPUTS_REFERENCES"));
			CommandUtils.createCommandWithCheck(commands, material, "OUTPUT_REFERENCES", new ALObservableList(material, "OUTPUT_REFERENCES"));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyActiveObjectClass((OMRunConfiguration) oldValue, newValue, commands);
		}

	};

	public final RelationsProcessor OMConveyor_WIDTH_PROP = new TypedRelationsProcessor("Width")
	{
		public void applyConveyorWidth(OMConveyor conveyor, Object newValue, Collection<ICommand> commands)
		{
			// The set holds the conveyor itself plus every conveyor that MaterialUtilities finds
			// connected to it. Each conveyor gets exactly one update command, even if it is found
			// more than once.
			Set<OMConveyor> findConveyors = new HashSet<>();
			findConveyors.add(conveyor);
			MaterialUtilities.findConnectedConveors(conveyor, findConveyors);
			findConveyors.forEach((c) -> commands.add(new UpdateConveyorCommand(c)));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyConveyorWidth((OMConveyor) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMConveyor_POINTLIST_CHANGED = new TypedRelationsProcessor("pointlist changed")
	{
		public void applyPointlistChanged(OMConveyor material, Object newValue, Collection<ICommand> commands)
		{
			// A point list change or a move along x or y only refreshes the conveyor's
			// connections.
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyPointlistChanged((OMConveyor) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMConveyor_X_PROP = new TypedRelationsProcessor("x")
	{
		public void applyX(OMConveyor material, Object newValue, Collection<ICommand> commands)
		{
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyX((OMConveyor) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMConveyor_Y_PROP = new TypedRelationsProcessor("y")
	{
		public void applyY(OMConveyor material, Object newValue, Collection<ICommand> commands)
		{
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyY((OMConveyor) oldValue, newValue, commands);
		}
	};

	/** Show developer panel on start checker
	 * Checker for modification of "Enable developer panel"
	 */
	public final RelationsProcessor OMAbstractModelElement_ENABLE_DEVELOPER_PANEL = new TypedRelationsProcessor("Enable developer panel")
	{
		public void applyEnableDeveloperPanel(OMAbstractModelElement material, Object newValue, Collection<ICommand> commands)
		{
			// Turning the developer panel off also clears "Show developer panel on start". Turning
			// it on leaves that setting unchanged.
			if (!(Boolean) newValue)
			{
				CommandUtils.createCommandWithCheck(commands, material, "Show developer panel on start", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyEnableDeveloperPanel((OMAbstractModelElement) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_LENGTH_PROP = new TypedRelationsProcessor("Length")
	{
		public void applyCraneLength(OMOverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			// Any change to crane length, width, bridge width or safety gap adds the same full
			// crane update.
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyCraneLength((OMOverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_WIDTH_PROP = new TypedRelationsProcessor("Width")
	{
		public void applyCraneWidth(OMOverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyCraneWidth((OMOverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_BRIDGE_WIDTH = new TypedRelationsProcessor("BRIDGE_WIDTH")
	{
		public void applyBridgeWidth(OMOverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeWidth((OMOverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_BRIDGE_SAFETY_GAP = new TypedRelationsProcessor("BRIDGE_SAFETY_GAP")
	{
		public void applyBridgeSafetyGap(OMOverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeSafetyGap((OMOverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCraneBridge_BRIDGE_PARKING_POSITION = new TypedRelationsProcessor("BRIDGE_PARKING_POSITION")
	{
		public void applyBridgeParkingPosition(OMOverheadCraneBridge material, Object newValue, Collection<ICommand> commands)
		{
			// Keep the parking position within the valid range of the bridge
			IUnitValue location = (IUnitValue) newValue;
			// The position is checked in pixels. A command is added only when the valid location
			// differs exactly from the requested one. It writes back the adjusted value converted
			// to units, using the current parking position in the conversion.
			double newValuePixels = ScaleUtilities.toPixels(material, location);
			double adjustedLocation = MaterialUtilities.getValidBridgeLocation(material, newValuePixels);
			if (newValuePixels != adjustedLocation)
			{
				IUnitValue constrainedLocation = ScaleUtilities.toUnits(adjustedLocation, material, material.getParkingPosition());
				// The adjusted value is written back through a property change on this bridge
				// alone.
				commands.add(new PropertyChangeCommand(new StructuredSelection(material), "BRIDGE_PARKING_POSITION", constrainedLocation));
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeParkingPosition((OMOverheadCraneBridge) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCraneBridge_TROLLEY_LOCATION = new TypedRelationsProcessor("TROLLEY_LOCATION")
	{
		public void applyTrolleyLocation(OMOverheadCraneBridge material, Object newValue, Collection<ICommand> commands)
		{
			// Keep the trolley location between 0 and the crane width
			IUnitValue location = (IUnitValue) newValue;
			double newValuePixels = ScaleUtilities.toPixels(material, location);
			// The trolley is constrained only when the bridge's parent is an overhead crane.
			// Otherwise any location is kept.
			if (material.getParent() instanceof OMOverheadCrane)
			{
				OMOverheadCrane crane = (OMOverheadCrane) material.getParent();
				double craneWidth = ScaleUtilities.toPixels(crane, crane.getCraneWidth());
				// Example: with a crane width of 200 px, 250 becomes 200 and -10 becomes 0, while
				// 120 adds no command.
				double adjustedLocation = MathUtils.clamp(newValuePixels, 0, craneWidth);
				if (newValuePixels != adjustedLocation)
				{
					IUnitValue constrainedLocation = ScaleUtilities.toUnits(adjustedLocation, material, material.getTrolleyLocation());
					commands.add(new PropertyChangeCommand(new StructuredSelection(material), "TROLLEY_LOCATION", constrainedLocation));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyTrolleyLocation((OMOverheadCraneBridge) oldValue, newValue, commands);
		}
	};

	/**
	 * Related delete commands factory processors
	 */
	public final RelationsProcessor OMRoad_DELETE_OMRoadStopline = new DeleteRelationsProcessor()
	{
		public void removeRoadStopline(OMRoad road, OMRoadStopline roadStopLine, Collection<ICommand> cmds)
		{
			// Deleting a stopline only updates its connections. The road itself is not changed.
			updateElementConnections(roadStopLine, cmds);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(OMAbstractModelElement element, OMAbstractModelElement element1, Collection cmds)
		{
			removeRoadStopline((OMRoad) element, (OMRoadStopline) element1, cmds);
		}
	};

	public final RelationsProcessor OMRoadJunction_DELETE_OMLaneConnector = new DeleteRelationsProcessor()
	{
		public void removeLaneConnector(OMRoadJunction roadJunction, OMLaneConnector laneConnector, Collection<ICommand> cmds)
		{
			// Deleting a lane connector only updates its connections.
			updateElementConnections(laneConnector, cmds);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(OMAbstractModelElement element, OMAbstractModelElement element1, Collection cmds)
		{
			removeLaneConnector((OMRoadJunction) element, (OMLaneConnector) element1, cmds);
		}
	};

	public final RelationsProcessor OMRoadNetwork_DELETE_OMRoad = new DeleteRelationsProcessor()
	{
		public void removeRoad(OMRoadNetwork roadNetwork, OMRoad road, Collection<ICommand> cmds)
		{
			// Stopline connections are updated before the road goes. Then lane connectors to this
			// road are deleted at each end that is a junction.
			for (OMRoadStopline stopline : road.getStopLines())
			{
				//remove stopline connections before delete
				updateElementConnections(stopline, cmds);
			}

			//remove lane connectors for source end and target end
			if (road.getSource() instanceof OMRoadJunction)
			{
				OMRoadJunction junction = (OMRoadJunction) road.getSource();
				deleteLaneConnectors(junction, road, cmds);
			}
			if (road.getTarget() instanceof OMRoadJunction)
			{
				OMRoadJunction junction = (OMRoadJunction) road.getTarget();
				deleteLaneConnectors(junction, road, cmds);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(OMAbstractModelElement element, OMAbstractModelElement element1, Collection cmds)
		{
			removeRoad((OMRoadNetwork) element, (OMRoad) element1, cmds);
		}
	};

}
