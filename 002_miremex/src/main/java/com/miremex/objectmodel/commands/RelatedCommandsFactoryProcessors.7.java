package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.OMParamValue;
import com.miremex.objectmodel.elements.UnitUtil;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.OMOutput;
import com.miremex.objectmodel.elements.experiment.OMExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationEngineEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMFreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMRangeVariationParamValue;
import com.miremex.objectmodel.elements.graphical.OMAbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connectivity.OMDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.OMExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.OMTextFile;
import com.miremex.objectmodel.elements.graphical.markup.OMLevel;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.OMStackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.OMLaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoad;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.schedule.SnapToEnum;
import com.miremex.objectmodel.elements.graphical.shapes.OMGroup;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.ScheduleUtils;
import com.miremex.objectmodel.helpers.DeleteCommandHelper;
import com.miremex.util.CloneSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the relation processors that react to deleting or creating an element, or to a property
 * change, by appending follow-up commands to the given collection; none of them execute anything
 * themselves.
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {

	/**
	 * This object contains traffic light layout data and is intended to transfer this data between the functions.
	 */
	static final class TrafficLightLayout {

		private final List<? extends ITrafficLightLine> lines;

		private final List<List<TrafficLightState>> states;

		/**
		 * Creates a traffic light layout with the given lines and states
		 * @param lines lines which are controlled by traffic light
		 * @param states traffic light state for each line
		 */
		public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
			this.lines = lines;
			this.states = states;
		}

		/**
		 * @return lines which are controlled by traffic light
		 */
		public List<? extends ITrafficLightLine> getLines() {
			return lines;
		}

		/**
		 * @return traffic light state for each line
		 */
		public List<List<TrafficLightState>> getStates() {
			return states;
		}

	}

	// Deleting a junction deletes its stop lines. It also clears each traffic light bound to it,
	// then resets its connectors.
	public final RelationsProcessor OMRoadNetwork_DELETE_RoadJunction = new DeleteRelationsProcessor<OMRoadNetwork, OMRoadJunction>() {
		@Override
		public void process(OMRoadNetwork roadNetwork, OMRoadJunction junction, Collection<ICommand> ret) {
			for (OMRoadStopline stopLine : junction.getStopLines()) {
				ret.add(new DeleteCommand(stopLine));
			}
			// Lights are found in the junction's owning active object class and matched to the
			// junction by identity.
			for (OMTrafficLight roadSignal : ModelUtilities.getParentAoc(junction).getTrafficLights()) {
				if (roadSignal.getJunction() == junction) {
					// Lines and states are cleared together because the states are kept per line,
					// and the two lists must stay matched.
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_LINES",
							new ArrayList<ITrafficLightLine>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_STATES",
							new ArrayList<List<TrafficLightState>>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_JUNCTION", null);
				}
			}
			DeleteCommandHelper.resetConnectors(junction, ret);
		}
	};

	// Unlike junction deletion, this only unbinds lights that refer to this road network; no stop
	// lines are deleted here.
	public final RelationsProcessor OMActiveObjectClass_DELETE_OMRoadNetwork = new DeleteRelationsProcessor<OMActiveObjectClass, OMRoadNetwork>() {
		@Override
		public void process(OMActiveObjectClass aoc, OMRoadNetwork roadNetwork, Collection<ICommand> ret) {
			for (OMTrafficLight roadSignal : ModelUtilities.getParentAoc(roadNetwork).getTrafficLights()) {
				if (roadSignal.getRoadNetwork() == roadNetwork) {
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_LINES",
							new ArrayList<ITrafficLightLine>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_STATES",
							new ArrayList<List<TrafficLightState>>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_JUNCTION", null);
				}
			}
		}
	};

	public final RelationsProcessor OMActiveObjectClass_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<OMActiveObjectClass, OMAbstractModelElement>() {
		@Override
		public void process(OMActiveObjectClass aoc, OMAbstractModelElement child, Collection<ICommand> ret) {
			// Order matters: an element that is both an input and an output gets only the input
			// handling.
			if (child instanceof IInput) {
				RelatedCommandsFactoryProcessors.removeInputReferences(child, ret);
			} else if (child instanceof IOutput) {
				RelatedCommandsFactoryProcessors.removeOutputReferences(child, ret);
			} else if (child instanceof OMTextFile) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((OMTextFile) child).getResource(), ret);
			} else if (child instanceof OMExcelFile) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((OMExcelFile) child).getResource(), ret);
			} else if (child instanceof OMDatabase) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((OMDatabase) child).getResource(), ret);
			} else if (child instanceof OMLevel) {
				// A level is walked recursively, so outputs nested in its groups and levels are
				// also handled.
				RelatedCommandsFactoryProcessors.removeElementReferences(child, ret);
			}
		}
	};

	public final RelationsProcessor OMLevel_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<OMLevel, OMAbstractModelElement>() {
		@Override
		public void process(OMLevel level, OMAbstractModelElement children, Collection<ICommand> ret) {
			RelatedCommandsFactoryProcessors.removeElementReferences(children, ret);
		}

	};

	public final RelationsProcessor OMGroup_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<OMGroup, OMAbstractModelElement>() {
		@Override
		public void process(OMGroup group, OMAbstractModelElement children, Collection<ICommand> ret) {
			RelatedCommandsFactoryProcessors.removeElementReferences(children, ret);
		}

	};

	public final RelationsProcessor OMModel_DELETE_OMActiveObjectClass = new DeleteRelationsProcessor<OMModel, OMActiveObjectClass>() {
		@Override
		public void process(OMModel model, OMActiveObjectClass aoc, Collection<ICommand> ret) {
			// Every library entry that points to this class, found by identity in any library, is
			// deleted with it.
			model.getLibraries().stream()
					.flatMap(l -> l.getAocEntries().stream())
					.filter(entry -> entry.getActiveObjectClass() == aoc)
					.map(DeleteCommand::new)
					.forEach(ret::add);

		}
	};

	public final RelationsProcessor OMRoad_CREATE_OMRoadStopline = new CreateRelationsProcessor<OMRoad, OMRoadStopline>() {
		@Override
		public void process(OMRoad parent, OMRoadStopline stopline, Collection<ICommand> ret) {
			// A stop line that does not belong to a junction cannot be controlled by a junction
			// light, so nothing is added.
			if (stopline.getJunction() == null) {
				return;
			}
			for (OMTrafficLight roadSignal : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
				// Only stop-line lights take stop lines; direction-line lights get lane connectors
				// instead.
				if (roadSignal.getType() != TrafficLightType.JUNCTION_STOP_LINES) {
					continue;
				}
				if (roadSignal.getJunction() == stopline.getJunction()) {
					addLineToLight(roadSignal, stopline, ret);
				}
			}
		}
	};

	public final RelationsProcessor OMRoadJunction_CREATE_OMLaneConnector = new CreateRelationsProcessor<OMRoadJunction, OMLaneConnector>() {
		@Override
		public void process(OMRoadJunction parent, OMLaneConnector laneLane, Collection<ICommand> ret) {
			for (OMTrafficLight roadSignal : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
				// A new lane connector is added only to direction-line lights of its own junction.
				if (roadSignal.getType() != TrafficLightType.JUNCTION_DIRECTION_LINES) {
					continue;
				}
				if (roadSignal.getJunction() == parent) {
					addLineToLight(roadSignal, laneLane, ret);
				}
			}
		}
	};

	public final RelationsProcessor OMOptimizationExperiment_OPTIMIZATION_ENGINE = new TypedRelationsProcessor<OMOptimizationExperiment, Object>(
			"OPTIMIZATION_ENGINE") {

		@Override
		public void process(OMOptimizationExperiment parent, Object newValue, Collection<ICommand> ret) {
			// A null value does not match NATIVE, so no commands are added. A value of another
			// type fails the cast.
			final OptimizationEngineEnum engineType = (OptimizationEngineEnum) newValue;
			// The native engine forces fixed replications and the iteration-count stop condition
			// to true. Other engines leave both settings as they are.
			if (engineType == OptimizationEngineEnum.NATIVE) {
				CommandUtils.createCommandWithCheck(ret, parent, "Experiment Fixed Replications Number", true);
				CommandUtils.createCommandWithCheck(ret, parent, "Optimization Experiment Stop After Iteration Count", true);
			}
		}
	};

	/**
	 * Raises the stacker crane rail offset so that it is not less than the given minimum
	 * nor less than half of the space left beside the crane base.
	 */
	private static void raiseRailOffset(OMRackStorage storage,
			double newY, double minOffset,
			Collection<ICommand> intView) {
		if (storage.getServiceType() != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}
		final OMStackerCraneSystem craneSystem = storage.getStackerCraneSystem();
		final double cH = ScaleUtilities.toPixels(craneSystem, craneSystem.getBaseLength());
		final IUnitValue railOffset0 = craneSystem.getRailOffset();
		// Works in pixels. Example: newY 100 and base length 40 give (100 - 40) / 2 = 30, and a
		// minimum of 10 keeps 30. If the current offset is 50 px, the next line keeps 50, so the
		// offset only ever grows.
		double railOffset = Math.max((newY - cH) / 2d, minOffset);
		railOffset = Math.max(railOffset, ScaleUtilities.toPixels(craneSystem, railOffset0));
		// The pixel result is converted back using the existing offset value, so its unit is kept.
		CommandUtils.createCommandWithCheck(intView, craneSystem, "STACKER_CRANE_RAIL_OFFSET",
				ScaleUtilities.toUnits(railOffset, craneSystem, railOffset0));
	}

	/**
	 * Limits the stacker crane initial lift height by the given value.
	 */
	private static void capInitialLiftHeight(OMRackStorage storage,
			double newY, Collection<ICommand> intView) {
		if (storage.getServiceType() != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}
		final OMStackerCraneSystem craneSystem = storage.getStackerCraneSystem();
		final IUnitValue initialLiftHeight0 = craneSystem.getInitialLiftHeight();
		// Only lowers the lift height. Example: newY 80 with a current height of 120 px gives 80,
		// and newY 150 keeps 120.
		double initialLiftHeight = Math.min(newY, ScaleUtilities.toPixels(craneSystem, initialLiftHeight0));
		CommandUtils.createCommandWithCheck(intView, craneSystem, "STACKER_CRANE_INITIAL_LIFT_HEIGHT",
				ScaleUtilities.toUnits(initialLiftHeight, craneSystem, initialLiftHeight0));
	}

	private static void setLeftPassage(OMRackStorage storage,
			double passage, Collection<ICommand> intView) {
		// Uses the storage's current service type, so nothing is set unless it is already served
		// by stacker cranes.
		raiseLeftPassage(storage, storage.getServiceType(), passage, intView);
	}

	/**
	 * Raises the storage access zone to at least the given passage width
	 * when the storage is served by stacker cranes.
	 */
	private static void raiseLeftPassage(OMRackStorage storage,
			StorageServiceTypeEnum futureServiceType, double leftPassage,
			Collection<ICommand> intView) {

		// Checks the passed service type rather than the storage's current one, so a caller can
		// pass the type that is about to be set.
		if (futureServiceType != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}

		final IUnitValue value = storage.getAccessZone();
		// The access zone only grows. A passage narrower than the current zone leaves the current
		// value.
		leftPassage = Math.max(leftPassage, ScaleUtilities.toPixels(storage, value));
		CommandUtils.createCommandWithCheck(intView, storage, "STORAGE_LEFT_PASSAGE",
				ScaleUtilities.toUnits(leftPassage, storage, value));
	}

	// Only outputs produce commands. Groups and levels are searched through, and every other
	// element is ignored.
	private static void removeElementReferences(OMAbstractModelElement child,
			Collection<ICommand> ret) {
		if (child instanceof IOutput) {
			RelatedCommandsFactoryProcessors.removeOutputReferences(child, ret);
		} else if (child instanceof OMGroup) {
			for (OMAbstractAnimationLayerElement c : ((OMGroup) child).getChildren()) {
				RelatedCommandsFactoryProcessors.removeElementReferences(c, ret);
			}
		} else if (child instanceof OMLevel) {
			for (OMAbstractAnimationLayerElement c : ((OMLevel) child).getChildren()) {
				RelatedCommandsFactoryProcessors.removeElementReferences(c, ret);
			}
		}
	}

	static void addSchedulePreviewStart(Collection<ICommand> intView, OMSchedule schedule,
			boolean addStartingShift, SnapToEnum previousSnap, long scheduleStartCorrection,
			IUnitValue<Long, TimeUnits> previousStartShift) {
		CommandUtils.createCommandWithCheck(intView, schedule, "SCHEDULE_PREVIEW_START_DATE",
				Long.valueOf(ScheduleUtils.getPreviewStartDate(schedule, addStartingShift,
						previousSnap, scheduleStartCorrection, previousStartShift)));
	}

	// Does nothing without a target unit or for a unitless parameter. Otherwise every experiment
	// in every model of the workspace is checked.
	private static void addParameterValueCommands(OMParameter value, IUnitEnum val, Collection<ICommand> ret) {
		if (val == null || value.getUnitType() == UnitType.NONE) {
			return;
		}
		for (OMModel model : WorkspaceContext.getFor(value).getModels()) {
			for (OMExperiment modelExp : model.getExperiments()) {
				if (modelExp instanceof OMOptimizationExperiment) {
					addOptimizationParamValue((OMOptimizationExperiment) modelExp, value, val, ret);
				} else if (modelExp instanceof OMParamVariationExperiment) {
					addParamVariationValues((OMParamVariationExperiment) modelExp, value, val, ret);
				}
			}
		}
	}

	private static void addOptimizationParamValue(OMOptimizationExperiment experiment, OMParameter onCopy, IUnitEnum val,
			Collection<ICommand> ret) {
		final OMOptimizationExperimentParamValue originalParamValue =
				(OMOptimizationExperimentParamValue) experiment.getParameterValuesStore()
						.getParameterValue(onCopy);
		if (originalParamValue == null) {
			return;
		}

		// The clone keeps the original's ID and receives the converted values, while the original
		// is only read.
		OMOptimizationExperimentParamValue value = (OMOptimizationExperimentParamValue) CloneSupport.PRESERVING_ID
				.cloneComplexParamValue(experiment, originalParamValue);

		value.setMax(ModelUtilities.toUnitValue(originalParamValue.getMax(), val));
		value.setMin(ModelUtilities.toUnitValue(originalParamValue.getMin(), val));
		value.setStep(ModelUtilities.toUnitValue(originalParamValue.getStep(), val));
		value.setValue(ModelUtilities.toUnitValue(originalParamValue.getValue(), val));
		value.setSuggestedValue(ModelUtilities.toUnitValue(originalParamValue.getSuggestedValue(), val));

		// The command key is built from the parameter's position in the experiment's class
		// parameter list.
		final int copyIdx = experiment.getActiveObjectClass().getParameters().indexOf(onCopy);
		CommandUtils.createCommandWithCheck(ret, experiment, "Parameter Value " + copyIdx, value);
	}

	private static void addParamVariationValues(OMParamVariationExperiment experiment, OMParameter onCopy, IUnitEnum val,
			Collection<ICommand> ret) {
		final int copyIdx = experiment.getActiveObjectClass().getParameters().indexOf(onCopy);
		final OMFreeformParamValue originalFreeFromValue =
				(OMFreeformParamValue) experiment.getFreeformParamValues().getParameterValue(onCopy);
		// Freeform and range variation values are handled independently, so this adds zero, one or
		// two commands.
		if (originalFreeFromValue != null) {
			OMFreeformParamValue value = (OMFreeformParamValue) CloneSupport.PRESERVING_ID
					.cloneComplexParamValue(experiment, originalFreeFromValue);
			value.setExpression(ModelUtilities.toUnitValue(originalFreeFromValue.getExpression(), val));
			CommandUtils.createCommandWithCheck(ret, experiment, "Freeform Parameter Value " + copyIdx,
					value);
		}

		final OMRangeVariationParamValue originalRangeVariationValue =
				(OMRangeVariationParamValue) experiment.getRangeVariationParamValues().getParameterValue(onCopy);
		if (originalRangeVariationValue != null) {
			OMRangeVariationParamValue value = (OMRangeVariationParamValue) CloneSupport.PRESERVING_ID
					.cloneComplexParamValue(experiment, originalRangeVariationValue);
			value.setExpression(ModelUtilities.toUnitValue(originalRangeVariationValue.getExpression(), val));
			value.setFrom(ModelUtilities.toUnitValue(originalRangeVariationValue.getFrom(), val));
			value.setTo(ModelUtilities.toUnitValue(originalRangeVariationValue.getTo(), val));
			value.setStep(ModelUtilities.toUnitValue(originalRangeVariationValue.getStep(), val));
			CommandUtils.createCommandWithCheck(ret, experiment, "Range Variation Parameter Value " + copyIdx,
					value);
		}
	}

	private static void addDefaultValueCommands(OMParameter parameter, UnitType type, String path, Collection<ICommand> ret) {
		// A unitless type strips units from the default value. Any other type converts the value
		// to that type's default unit and also records the unit.
		if (type == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(ret, parameter, "Default Value",
					ModelUtilities.toNotUnitValue(parameter.getDefaultValue()));
		} else {
			final IUnitEnum val = UnitUtil.getDefaultUnit(type);
			CommandUtils.createCommandWithCheck(ret, parameter, "Default Value",
					ModelUtilities.toUnitValue(parameter.getDefaultValue(), val));
			CommandUtils.createCommandWithCheck(ret, parameter, "Unit Of Value", val);
		}
		// The change is carried to the parameter's values in embedded objects and in optimization
		// and variation experiments across all workspace models.
		for (OMModel model : WorkspaceContext.getFor(parameter).getModels()) {
			for (OMActiveObjectClass aoc : model.getActiveObjectClasses()) {
				for (OMEmbeddedObject embedded : aoc.getEmbeddedObjects()) {
					addEmbeddedParamValue(embedded, parameter, type, path, ret);
				}
			}
			for (OMExperiment modelExp : model.getExperiments()) {
				if (modelExp instanceof OMOptimizationExperiment) {
					createOptimizationParamCommands((OMOptimizationExperiment) modelExp, parameter, type, path, ret);
				} else if (modelExp instanceof OMParamVariationExperiment) {
					createParamVariationCommands((OMParamVariationExperiment) modelExp, parameter, type, path, ret);
				}
			}
		}
	}

	// Same unit handling as the parameter default, but nothing is propagated elsewhere.
	private static void addOutputValueCommands(OMOutput output, UnitType type, String path, Collection<ICommand> ret) {
		if (type == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(ret, output, "Value",
					ModelUtilities.toNotUnitValue(output.getValue()));
		} else {
			final IUnitEnum val = UnitUtil.getDefaultUnit(type);
			CommandUtils.createCommandWithCheck(ret, output, "Value",
					ModelUtilities.toUnitValue(output.getValue(), val));
			CommandUtils.createCommandWithCheck(ret, output, "Unit Of Value", val);
		}
	}

	private static void addEmbeddedParamValue(OMEmbeddedObject embedded, OMParameter copy, UnitType type, String embPath,
			Collection<ICommand> ret) {
		final OMParamValue comp = embedded.getParamValue(copy);
		// No command is added when the embedded object has no value for this parameter, or when
		// that value is empty.
		if (comp == null) {
			return;
		}
		final ICodeValue value = comp.getValue();
		if (value == null) {
			return;
		}
		final ICodeValue newValue = convertCodeValue(value, type);
		CommandUtils.createCommandWithCheck(ret, comp, "Value", newValue);
	}

}
