package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.UnitUtil;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.cloud.OMRunConfiguration;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMFreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMRangeVariationParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.OMLaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoad;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.resources.OMResource;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.ScheduleUtils;
import com.miremex.util.CloneSupport;
import com.miremex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Collection of related command factory processors.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {

	private static void createOptimizationParamCommands(OMOptimizationExperiment at, OMParameter orParam, UnitType ut, String ots,
			final Collection<ICommand> commands) {
		OMOptimizationExperimentParamValue param = at.getParameterValuesStore().getParameterValue(orParam);
		if (null != param) {
			OMOptimizationExperimentParamValue newParam = convertOptimizationParamValue(at, param, orParam, ut, ots);
			// The property name carries the parameter's position in the class, e.g. "Parameter
			// Value 2".
			int index = at.getActiveObjectClass().getParameters().indexOf(orParam);
			CommandUtils.createCommandWithCheck(commands, at, "Parameter Value " + index, newParam);
		}
	}

	private static void createParamVariationCommands(OMParamVariationExperiment at, OMParameter orParam, UnitType ut, String ots,
			final Collection<ICommand> commands) {
		// One index serves both the freeform and range commands. Each command is queued only if
		// that kind of value exists.
		int index = at.getActiveObjectClass().getParameters().indexOf(orParam);
		OMFreeformParamValue param1 = at.getFreeformParamValues().getParameterValue(orParam);
		if (null != param1) {
			OMFreeformParamValue newParam = convertFreeformParamValue(at, param1, ut, ots);
			CommandUtils.createCommandWithCheck(commands, at, "Freeform Parameter Value " + index, newParam);
		}
		OMRangeVariationParamValue param2 = at.getRangeVariationParamValues().getParameterValue(orParam);
		if (null != param2) {
			OMRangeVariationParamValue newParam = convertRangeVariationParamValue(at, param2, orParam, ut, ots);
			CommandUtils.createCommandWithCheck(commands, at, "Range Variation Parameter Value " + index, newParam);
		}
	}

	private static OMOptimizationExperimentParamValue convertOptimizationParamValue(OMOptimizationExperiment at, OMOptimizationExperimentParamValue pv,
			OMParameter orParam, UnitType ut, String ots) {
		// The clone keeps the element id, so the command replaces the value in place. Each field
		// is converted from pv, which is left untouched.
		OMOptimizationExperimentParamValue newValue = (OMOptimizationExperimentParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setType(convertOptimizationParamType(newValue.getType(), orParam, ut, ots));
		newValue.setMax(convertCodeValue(pv.getMax(), ut));
		newValue.setMin(convertCodeValue(pv.getMin(), ut));
		newValue.setStep(convertCodeValue(pv.getStep(), ut));
		newValue.setValue(convertCodeValue(pv.getValue(), ut));
		newValue.setSuggestedValue(convertCodeValue(pv.getSuggestedValue(), ut));
		return newValue;
	}

	/**
	 * With a unit, only BOOLEAN is demoted to FIXED. Without a unit, "boolean" keeps only BOOLEAN,
	 * "int" and "double" keep anything but BOOLEAN, and any other type becomes FIXED. ots must be
	 * non-null when ut is NONE.
	 */
	private static OptimizationParamTypeEnum convertOptimizationParamType(OptimizationParamTypeEnum optType, OMParameter orParam, UnitType ut,
			String ots) {
		if (ut != UnitType.NONE) {
			if (optType == OptimizationParamTypeEnum.BOOLEAN) {
				return OptimizationParamTypeEnum.FIXED;
			}
			return optType;
		}
		if (ots.equals("boolean")) {
			return optType != OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else if (ots.equals("int")) {
			return optType == OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else if (ots.equals("double")) {
			return optType == OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else {
			return OptimizationParamTypeEnum.FIXED;
		}
	}

	private static OMFreeformParamValue convertFreeformParamValue(OMParamVariationExperiment at, OMFreeformParamValue pv, UnitType ut, String ots) {
		OMFreeformParamValue newValue = (OMFreeformParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setExpression(convertCodeValue(pv.getExpression(), ut));
		return newValue;
	}

	private static OMRangeVariationParamValue convertRangeVariationParamValue(OMParamVariationExperiment at, OMRangeVariationParamValue pv,
			OMParameter orParam, UnitType ut, String ots) {
		OMRangeVariationParamValue newValue = (OMRangeVariationParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setType(convertRangeVariationParamType(newValue.getType(), orParam, ut, ots));
		newValue.setExpression(convertCodeValue(pv.getExpression(), ut));
		newValue.setFrom(convertCodeValue(pv.getFrom(), ut));
		newValue.setTo(convertCodeValue(pv.getTo(), ut));
		newValue.setStep(convertCodeValue(pv.getStep(), ut));
		return newValue;
	}

	/**
	 * The range type survives only with a unit or for "int" and "double". Anything else becomes
	 * FIXED.
	 */
	private static RangeVariationParamTypeEnum convertRangeVariationParamType(RangeVariationParamTypeEnum varType, OMParameter orParam, UnitType ut,
			String ots) {
		if (ut != UnitType.NONE) {
			return varType;
		}
		if (ots.equals("int") || (ots.equals("double"))) {
			return varType;
		}
		return RangeVariationParamTypeEnum.FIXED;
	}

	/**
	 * Strips the unit from the value when the new type is "None", otherwise converts it to the default unit of the new type.
	 */
	private static ICodeValue convertCodeValue(ICodeValue oldValue, UnitType nt) {
		// Absent fields, such as an unset suggested value, stay null instead of gaining a unit.
		if (oldValue == null) {
			return null;
		}
		if (nt == UnitType.NONE) {
			return ModelUtilities.toNotUnitValue(oldValue);
		}
		return ModelUtilities.toUnitValue(oldValue, UnitUtil.getDefaultUnit(nt));
	}

	/**
	 * Does nothing when the value type is unchanged. The default value is rewritten only when its
	 * conversion differs. Week slices, intervals and exceptions are always converted.
	 */
	private static void createScheduleValueTypeCommands(OMSchedule os, ValueTypeEnum vte, final Collection<ICommand> commands) {
		if (os.getValueType() == vte) {
			return;
		}
		String defaultValue = os.getDefaultValue();
		String correctedDefaultValue = ScheduleUtils.convertIntervalValue(defaultValue, vte);
		if (!correctedDefaultValue.equals(defaultValue)) {
			CommandUtils.createCommandWithCheck(commands, os, "Default Value", correctedDefaultValue);
		}
		CommandUtils.createCommandWithCheck(commands, os, "Week intervals set", ScheduleUtils.updateWeekSlicesValue(os.getWeekSlices(), vte));
		CommandUtils.createCommandWithCheck(commands, os, "Intervals set", ScheduleUtils.updateIntervalsValue(os.getIntervals(), vte));
		CommandUtils.createCommandWithCheck(commands, os, "Exceptions set", ScheduleUtils.updateExceptionsValue(os.getExceptions(), vte));
	}

	/**
	 * The cast unboxes lanePos, so it must hold an Integer. Only stoplines whose forward side
	 * equals isSideChanged are adjusted, against the lane count of that side as read from the road
	 * now. A stopline whose right lane reaches lanePos collapses to left = lanePos, right = 0. A
	 * stopline whose left lane exceeds lanePos or equals the lane count is clamped to lanePos.
	 * Example: lanePos 2, left 3, right 1 becomes left 2.
	 */
	private static void createStoplineLaneCommands(final Collection<ICommand> commands, OMRoad road, Object lanePos, boolean isSideChanged) {
		int lanePosInt = (int) lanePos;
		for (OMAbstractGraphicalElement child : road.getAnimationLayerElements()) {
			if (!(child instanceof OMRoadStopline)) {
				continue;
			}
			OMRoadStopline stopline = (OMRoadStopline) child;
			if (stopline.isOnForwardSide() != isSideChanged) {
				continue;
			}
			int lanesCount = (isSideChanged) ? road.getForwardLanesCount() : road.getBackwardLanesCount();
			if (stopline.getRightLane() >= lanePosInt) {
				CommandUtils.createCommandWithCheck(commands, stopline, "Left Lane", Integer.valueOf(lanePosInt));
				CommandUtils.createCommandWithCheck(commands, stopline, "Right Lane", Integer.valueOf(0));
			} else if (stopline.getLeftLane() == lanesCount || stopline.getLeftLane() > lanePosInt) {
				CommandUtils.createCommandWithCheck(commands, stopline, "Left Lane", Integer.valueOf(lanePosInt));
			}
		}
	}

	private static void createLaneConnectorCommands(final Collection<ICommand> commands, OMRoad road,
			Class<? extends ICommand> connectorsCommandClass) {
		if (road.getSource() instanceof OMRoadJunction) {
			commands.add(ScaleProcessor.createLaneConnectorsCommand((OMRoadJunction) road.getSource(), connectorsCommandClass, road));
		}
		// For a road looping back to one junction, the check avoids queuing its connectors command
		// twice.
		if (road.getSource() != road.getTarget() && road.getTarget() instanceof OMRoadJunction) {
			commands.add(ScaleProcessor.createLaneConnectorsCommand((OMRoadJunction) road.getTarget(), connectorsCommandClass, road));
		}
	}

	private static void createStoplineLightCommands(OMRoadStopline os, final Collection<ICommand> commands) {
		for (OMTrafficLight tl : ModelUtilities.getParentAoc(os).getTrafficLights()) {
			if (tl.getType() != TrafficLightType.STOP_LINES && tl.getType() != TrafficLightType.JUNCTION_STOP_LINES) {
				continue;
			}
			removeLineFromLight(tl, os, commands);
		}
	}

	private static void createConnectorLightCommands(OMLaneConnector connector, final Collection<ICommand> commands) {
		for (OMTrafficLight tl : ModelUtilities.getParentAoc(connector).getTrafficLights()) {
			if (tl.getType() != TrafficLightType.JUNCTION_DIRECTION_LINES) {
				continue;
			}
			removeLineFromLight(tl, connector, commands);
		}
	}

	/**
	 * Light states are parallel to light lines, one row per line at the same index. The row is
	 * fetched by index before any removal is queued, and both removals are queued together so the
	 * two lists stay aligned.
	 */
	private static void removeLineFromLight(OMTrafficLight tl, ITrafficLightLine line, final Collection<ICommand> commands) {
		int index = tl.getLines().indexOf(line);
		if (index == -1) {
			return;
		}
		List<TrafficLightState> lineState = tl.getStates().get(index);

		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_LINES").createRemoveCommand(line));

		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_STATES").createRemoveCommand(lineState));
	}

	private static void updateConnectedConveyors(OMConveyor conveyor, final Collection<ICommand> commands) {
		// The set keeps each connected conveyor to a single update command.
		Set<OMConveyor> connected = new HashSet<>();
		MaterialUtilities.findConnectedConveors(conveyor, connected);
		connected.forEach(other -> commands.add(new UpdateConveyorCommand(other)));
	}

	/**
	 * A null road deletes every connector of the junction. Each connector is dropped from its
	 * lights before its delete command.
	 */
	public static void deleteLaneConnectors(OMRoadJunction junction, OMRoad road, final Collection<ICommand> commands) {
		for (OMLaneConnector connector : junction.getLaneConnectors()) {
			if (road != null && connector.getSource() != road && connector.getTarget() != road) {
				continue;
			}
			createConnectorLightCommands(connector, commands);
			commands.add(new DeleteCommand(connector));
		}
	}

	/**
	 * The new line's state row copies the first existing row, keeping YELLOW and turning every
	 * other state RED. For example, [GREEN, YELLOW, RED] becomes [RED, YELLOW, RED]. With no rows
	 * yet, it gets one RED per duration, so the row length always matches the phase count.
	 */
	private static void addLineToLight(OMTrafficLight tl, ITrafficLightLine line, final Collection<ICommand> commands) {
		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_LINES").createAddCommand(line));

		List<TrafficLightState> lineStates;
		if (tl.getStates().size() > 0) {
			lineStates = tl.getStates().get(0).stream() //
					.map(state -> state == TrafficLightState.YELLOW ? TrafficLightState.YELLOW : TrafficLightState.RED) //
					.collect(Collectors.toList());
		} else {
			lineStates = Stream.generate(() -> TrafficLightState.RED) //
					.limit(tl.getDurations().size()) //
					.collect(Collectors.toList());
		}
		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_STATES").createAddCommand(lineStates));
	}

	/**
	 * Junction types track every connector or stopline of the light's junction, not just the
	 * light's own lines. STOP_LINES tracks the light's lines. Other types, or a missing junction,
	 * give no tracker.
	 */
	static Optional<StateTracker> createStateTracker(OMTrafficLight light) {
		switch (light.getType()) {
		case JUNCTION_DIRECTION_LINES:
			if (light.getJunction() == null) {
				return Optional.empty();
			} else {
				return JunctionStateTracker.create(light.getJunction().getLaneConnectors(), light.getStates());
			}
		case JUNCTION_STOP_LINES:
			if (light.getJunction() == null) {
				return Optional.empty();
			} else {
				return JunctionStateTracker.create(light.getJunction().getStopLines(), light.getStates());
			}
		case STOP_LINES:
			return JunctionStateTracker.create(light.getLines(), light.getStates());
		default:
			return Optional.empty();
		}
	}

	static TrafficLightLayout emptyLineStates() {
		return new TrafficLightLayout(new ArrayList<>(), new ArrayList<>());
	}

	/**
	 * The layout shares the light's own lists rather than copying them.
	 */
	static TrafficLightLayout lineStatesOf(OMTrafficLight light) {
		return new TrafficLightLayout(light.getLines(), light.getStates());
	}

	/**
	 * Each line gets its own copy of baseStates, so rows can be edited independently.
	 */
	private static TrafficLightLayout copyLineStates(List<? extends ITrafficLightLine> lines, List<TrafficLightState> baseStates) {
		return new TrafficLightLayout(//
				CollectionUtils.copyList(lines), //
				lines.stream().map(line -> CollectionUtils.copyList(baseStates)) //
						.collect(Collectors.toList()));
	}

	/**
	 * Rows come from the tracker by road. A road it never saw gets an empty row.
	 */
	private static TrafficLightLayout copyLineStatesFrom(List<? extends ITrafficLightLine> lines, StateTracker tracker) {
		return new TrafficLightLayout(//
				CollectionUtils.copyList(lines), //
				lines.stream().map(line -> tracker.getStates(line.getRoad())) //
						.collect(Collectors.toList()));
	}

	/**
	 * Lines with their parallel state rows, stored as given without copying.
	 */
	static final class TrafficLightLayout {
		private final List<? extends ITrafficLightLine> lines;

		private final List<List<TrafficLightState>> states;

		public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
			this.lines = lines;
			this.states = states;
		}

		public List<? extends ITrafficLightLine> getLines() {
			return lines;
		}

		public List<List<TrafficLightState>> getStates() {
			return states;
		}
	}

	/**
	 * Without a run configuration nothing is queued. Only the first matching reference is removed.
	 */
	private static void removeReferenceCommand(OMAbstractModelElement omeToRemove, String creatorPresentation,
			BiFunction<OMRunConfiguration, OMAbstractModelElement, OMAbstractModelElement> runConfigRefFinder, final Collection<ICommand> commands) {
		OMRunConfiguration runConfiguration = omeToRemove.getModel().getRunConfiguration();
		if (runConfiguration == null) {
			return;
		}
		OMAbstractModelElement foundReference = runConfigRefFinder.apply(runConfiguration, omeToRemove);
		if (null != foundReference) {
			commands.add(new ALObservableListCommandFactory<>(runConfiguration, creatorPresentation).createRemoveCommand(foundReference));
		}

	}

	private static void removeInputReferences(OMAbstractModelElement ome, final Collection<ICommand> commands) {
		removeReferenceCommand(ome, "INPUTS_REFERENCES",
				(c, o) -> c.getInputsList().stream().filter(i -> i.getInputReference().getElement() == o).findFirst().orElse(null), commands);
	}

	private static void removeOutputReferences(OMAbstractModelElement ome, final Collection<ICommand> commands) {
		removeReferenceCommand(ome, "OUTPUT_REFERENCES",
				(c, o) -> c.getOutputsList().stream().filter(output -> output.getOutputReference().getElement() == o).findFirst().orElse(null), commands);
	}

	private static void removeUnusedResource(OMResource res, final Collection<ICommand> commands) {
		if (res == null) {
			return;
		}
		// A single reference does not count as use in logic. More than one, or a reference from
		// user code, keeps the resource's run-configuration inputs and outputs.
		boolean isUsedInLogic = res.getReferences().size() > 1;
		boolean isUsedFromUserCode = res.isReferencedFromUserCode();
		if (isUsedInLogic || isUsedFromUserCode) {
			return;
		}
		removeInputReferences(res, commands);
		removeOutputReferences(res, commands);
	}

	private static void removeExistingResource(OMResource res, final Collection<ICommand> commands) {
		if (res == null || !res.isExists()) {
			return;
		}
		removeUnusedResource(res, commands);
	}

	/**
	 * Fits the racks into the current storage width. The slot depth in pixels times the unit count
	 * is the minimum shelf width. Example: width 300, depth 50, 4 units, SINGLE_BAY gives
	 * minShelves 200, 3 aisles, and each aisle (300 - 200) / 3 ≈ 33.3.
	 */
	private static void updateRackStorageCommands(OMRackStorage storage, RackConfigurationTypeEnum rcte, final Collection<ICommand> commands) {
		int numOfUnits = storage.getNumberOfUnits();
		double slotWidth = ScaleUtilities.toPixels(storage, storage.getSlotDepth());
		double storageWidth = MaterialUtilities.getStorageWidth(storage);
		double minShelves = slotWidth * numOfUnits;

		// When the shelves alone fill or exceed the width, the aisles go to zero in their existing
		// unit and the width grows to exactly the shelves.
		if (minShelves >= storageWidth) {
			CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_AISLE_WIDTH",
					new UnitValue(Double.valueOf(0), (LengthUnits) storage.getAisleWidth().getUnit()));
			CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_WIDTH", ScaleUtilities.toUnits(minShelves, storage, storage.getWidth()));
		} else {
			// The division by 2 applies to the whole bracketed choice. For BACK_TO_BACK with a
			// single unit first it gives numOfUnits / 2, otherwise (numOfUnits - 1) / 2, using
			// integer division. For example, 5 units give 2 aisles either way and 4 units give 1
			// or 2. SINGLE_BAY always gets numOfUnits - 1 aisles.
			int pathCount = rcte == RackConfigurationTypeEnum.SINGLE_BAY ? numOfUnits - 1
					: ((rcte == RackConfigurationTypeEnum.BACK_TO_BACK && storage.isSingleUnitFirst()) ? numOfUnits : numOfUnits - 1) / 2;
			// With no aisles, the whole width is spread over the slots as a new slot depth.
			if (pathCount == 0) {
				double newSlotWidth = storageWidth / numOfUnits;
				CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_DEPTH",
						ScaleUtilities.toUnits(newSlotWidth, storage, storage.getSlotDepth()));
			} else {
				double newAisleWidth = (storageWidth - minShelves) / pathCount;
				CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_AISLE_WIDTH",
						ScaleUtilities.toUnits(newAisleWidth, storage, storage.getAisleWidth()));
			}
		}

	}

	/**
	 * Collects state rows per road name. All lines on one road must carry identical rows. A line
	 * from another junction, or a differing row, sets mismatched. The first line fixes the
	 * junction, which may be null. Roads are keyed by name, so equally named roads share an entry
	 * and a null road maps to "".
	 */
	private static final class JunctionStateTracker<T extends ITrafficLightLine> implements StateTracker {
		private final Map<String, List<TrafficLightState>> statesByRoad;

		private final OMRoadJunction junction;

		private boolean mismatched;

		public JunctionStateTracker(T line, List<TrafficLightState> states) {
			this.junction = line.getJunction();
			this.statesByRoad = new HashMap<>();
			statesByRoad.put(roadName(line.getRoad()), states);
			this.mismatched = false;
		}

		/**
		 * Lines and states are paired by index, so states needs at least as many rows as lines. An
		 * empty line list gives no tracker.
		 */
		public static <T extends ITrafficLightLine> Optional<StateTracker> create(List<T> lines, List<List<TrafficLightState>> states) {
			if (lines.size() == 0) {
				return Optional.empty();
			}
			JunctionStateTracker<T> tracker = new JunctionStateTracker<>(lines.get(0), states.get(0));
			for (int i = 1; i < lines.size(); ++i) {
				tracker.addLine(lines.get(i), states.get(i));
			}
			return Optional.of(tracker);

		}

		private static String roadName(OMAbstractModelElement rd) {
			return (rd == null) ? "" : rd.getName();
		}

		@Override
		public int getRoadCount() {
			return this.statesByRoad.size();
		}

		/**
		 * Once mismatched is set it never clears. Later lines are still accepted, but a
		 * mismatching line is not recorded.
		 */
		public void addLine(T line, List<TrafficLightState> newStates) {
			if (junction == null) {
				if (line.getJunction() != null) {
					mismatched = true;
					return;
				}
			} else if (!junction.equals(line.getJunction())) {
				mismatched = true;
				return;
			}
			OMRoad rd = line.getRoad();
			List<TrafficLightState> oldStates = statesByRoad.get(roadName(rd));
			if (oldStates == null) {
				statesByRoad.put(roadName(rd), newStates);
				return;
			}
			// The size check comes first so the element loop cannot index past the shorter row.
			if (oldStates.size() != newStates.size()) {
				mismatched = true;
				return;
			}
			for (int i = 0; i < oldStates.size(); ++i) {
				if (!oldStates.get(i).equals(newStates.get(i))) {
					mismatched = true;
					return;
				}
			}
		}

		@Override
		public boolean isMismatched() {
			return mismatched;
		}

		@Override
		public OMRoadJunction getJunction() {
			return junction;
		}

		/**
		 * A copy is returned so callers can edit it without changing the tracker. An unknown road
		 * yields a new empty list.
		 */
		@Override
		public List<TrafficLightState> getStates(OMAbstractModelElement rd) {
			List<TrafficLightState> states = statesByRoad.get(roadName(rd));
			return (states == null) ? new ArrayList<>() : CollectionUtils.copyList(states);
		}

		/**
		 * True only for the same non-null junction when the road names of its stoplines equal the
		 * tracked names exactly, with no extra or missing road. Every stopline of j must have a
		 * road here.
		 */
		@Override
		public boolean matchesJunction(OMRoadJunction j) {
			if (null == j)
				return false;

			if (null == junction)
				return false;

			if (!junction.equals(j))
				return false;

			Set<String> names = new HashSet<>(this.statesByRoad.size());

			for (OMRoadStopline sl : j.getStopLines()) {
				String roadName = sl.getRoad().getName();
				if (!statesByRoad.containsKey(roadName))
					return false;
				names.add(roadName);
			}

			for (String roadName : statesByRoad.keySet()) {
				if (!names.contains(roadName))
					return false;
			}

			return true;
		}
	}

	interface StateTracker {

		int getRoadCount();

		boolean isMismatched();

		OMRoadJunction getJunction();

		List<TrafficLightState> getStates(OMAbstractModelElement rd);

		boolean matchesJunction(OMRoadJunction j);
	}

}
