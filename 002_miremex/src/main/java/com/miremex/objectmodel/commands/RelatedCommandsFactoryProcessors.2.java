package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.OMExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.geometry.GPrecisionPoint;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMAbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.OMTextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.OMSlope;
import com.miremex.objectmodel.elements.graphical.markup.OMStorage;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.schedule.DefinesEnum;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.schedule.SnapToEnum;
import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.OMLight3D;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.LightPredefinedTypeProperties;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScheduleUtils;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each field reacts to a change of the property named in its constructor by adding follow-up
 * commands to commandList, so that related properties stay consistent with the new value.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {
	public final RelationsProcessor OMLight3D_LIGHT_PREDEFINED_TYPE_PROP = new TypedRelationsProcessor<OMLight3D>("Light Predefined Type") {
		@Override
		public void process(OMLight3D light, Object value, Collection<ICommand> commandList) {
			apply(light, value, commandList);
		}

		// Only the settings that the predefined type marks as set are written, so the others keep
		// their current values. The angles are narrowed to float.
		public void apply(OMLight3D light, Object value, Collection<ICommand> commandList) {
			LightPredefinedTypeEnum lptEnum = (LightPredefinedTypeEnum) value;
			LightPredefinedTypeProperties properties = LightPredefinedTypeProperties.of(lptEnum);
			if (properties.isDefaultDiffuseColorSet()) {
				CommandUtils.createCommandWithCheck(commandList, light, "Diffuse Color", properties.getDefaultDiffuseColor());
			}
			if (properties.isDefaultAngleXSet()) {
				CommandUtils.createCommandWithCheck(commandList, light, "Angle X", (float) properties.getDefaultAngleX());
			}
			if (properties.isDefaultAngleZSet()) {
				CommandUtils.createCommandWithCheck(commandList, light, "Angle Z", (float) properties.getDefaultAngleZ());
			}
		}
	};
	public final RelationsProcessor OMSlope_SLOPE_TYPE_PROP = new TypedRelationsProcessor<OMSlope>("Slope Type") {

		@Override
		public void process(OMSlope slope, Object value, Collection<ICommand> commandList) {
			apply(slope, value, commandList);
		}

		// Acts only when switching from angle to dz. It first tries the rectangle-based dz. Only
		// if that gives null and the slope is not inside an area does it fall back to getSlopeDz.
		// If both give null, no command is added.
		public void apply(OMSlope slope, Object value, Collection<ICommand> commandList) {
			if (slope.getType() == SlopeTypeEnum.angle && value == SlopeTypeEnum.dz) {
				SlopeTypeEnum newType = (SlopeTypeEnum) value;
				GPrecisionPoint result = ModelUtilities.getSlopeRectangleDz(slope, "Slope Type", newType);
				if (result == null
					&& !ModelUtilities.isSlopeInsideArea(slope, null, null, "Slope Type", value)) {
					result = ModelUtilities.getSlopeDz(slope, "Slope Type", newType);
				}
				if (result != null) {
					CommandUtils.createCommandWithCheck(commandList, slope, "dX", result.preciseX());
					CommandUtils.createCommandWithCheck(commandList, slope, "dY", result.preciseY());
				}
			}
		}
	};
	public final RelationsProcessor OMAbstractChart_SHOW_LEGEND_PROP = new TypedRelationsProcessor<OMAbstractChart>("Show Legend") {

		@Override
		public void process(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		// Hiding or showing the legend grows or shrinks the chart along the legend's axis by the
		// legend size. Example: width 400 and size 100 at EAST gives 500 when shown and 400 again
		// when hidden. An unchanged value adds nothing.
		public void apply(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			boolean showLegend = (boolean) value;
			boolean prevShowLegend = chart.isShowLegend();
			if (showLegend == prevShowLegend) {
				return;
			}

			PlaceEnum place = chart.getLegend().getPlace();
			Double legendSize = chart.getLegend().getSize();
			Double prevWidth = chart.getWidth();
			Double prevHeight = chart.getHeight();

			if (showLegend) {
				// A place that is not EAST or WEST, null included, falls to the Height branch.
				if (PlaceEnum.EAST.equals(place)
					|| PlaceEnum.WEST.equals(place)) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth + legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight + legendSize);
				}

			} else {
				if (PlaceEnum.EAST.equals(place)
					|| PlaceEnum.WEST.equals(place)) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth - legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight - legendSize);
				}
			}
		}
	};
	public final RelationsProcessor OMAbstractChart_LEGEND_PLACE_PROP = new TypedRelationsProcessor<OMAbstractChart>("Legend Place") {

		@Override
		public void process(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		// Acts only while the legend is shown and moves to the other axis. Leaving NORTH/SOUTH for
		// a side gives width back the legend size and takes it from height, and the reverse for
		// the other direction. Example: 400x300 with size 50, NORTH to EAST gives 450x250.
		public void apply(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			PlaceEnum place = chart.getLegend().getPlace();
			PlaceEnum newPlace = (PlaceEnum) value;
			if (chart.isShowLegend()
				&& !sameAxis(place, newPlace)) {
				Double legendSize = chart.getLegend().getSize();
				Double prevWidth = chart.getWidth();
				Double prevHeight = chart.getHeight();
				if (place == PlaceEnum.NORTH || place == PlaceEnum.SOUTH) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth + legendSize);
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight - legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth - legendSize);
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight + legendSize);
				}
			}
		}

		// Any place other than NORTH or SOUTH, null included, counts as the side axis. So a null
		// place1 matches WEST or EAST.
		boolean sameAxis(PlaceEnum place1, PlaceEnum place2) {
			if (place1 == PlaceEnum.NORTH || place1 == PlaceEnum.SOUTH) {
				if (place2 == PlaceEnum.NORTH || place2 == PlaceEnum.SOUTH) {
					return true;
				}
			} else if (place2 == PlaceEnum.WEST || place2 == PlaceEnum.EAST) {
				return true;
			}
			return false;
		}
	};
	public final RelationsProcessor OMAbstractChart_LEGEND_SIZE_PROP = new TypedRelationsProcessor<OMAbstractChart>("Legend Size") {

		@Override
		public void process(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		// Only while the legend is shown, the dimension along the legend's axis changes by the
		// size difference. Example: height 300 at NORTH, size 50 to 80, gives 330. WEST, EAST and
		// a null place change Width.
		public void apply(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevSize = chart.getLegend().getSize();
			double size = (double) value;
			if (chart.isShowLegend()
				&& size != prevSize) {
				PlaceEnum place = chart.getLegend().getPlace();
				if (place == PlaceEnum.NORTH || place == PlaceEnum.SOUTH) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", chart.getHeight() + size - prevSize);

				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", chart.getWidth() + size - prevSize);
				}
			}
		}
	};
	public final RelationsProcessor OMAbstractChart_HEIGHT_PROP = new TypedRelationsProcessor<OMAbstractChart>("Height") {
		@Override
		public void process(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		// The chart area height changes by the same amount as the chart height, keeping the margin
		// around it, and never drops below 1. Example: chart 300 and area 250, new height 200
		// gives 150. A new height of 40 gives -10, which is clamped to 1.
		public void apply(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevHeight = chart.getHeight();
			double prevChartAreaHeight = chart.getChartArea().getHeight();
			double newChartAreaHeight = prevChartAreaHeight + (double) value - prevHeight;
			if (newChartAreaHeight < 1) {
				newChartAreaHeight = 1;
			}
			CommandUtils.createCommandWithCheck(commandList, chart, "Chart Area Height", newChartAreaHeight);
		}
	};
	public final RelationsProcessor OMAbstractChart_WIDTH_PROP = new TypedRelationsProcessor<OMAbstractChart>("Width") {

		@Override
		public void process(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		// Same rule as Height, applied to width. The chart area width follows the width delta and
		// is clamped to at least 1.
		public void apply(OMAbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevWidth = chart.getWidth();
			double prevChartAreaWidth = chart.getChartArea().getWidth();
			double newChartAreaWidth = prevChartAreaWidth + (double) value - prevWidth;
			if (newChartAreaWidth < 1) {
				newChartAreaWidth = 1;
			}
			CommandUtils.createCommandWithCheck(commandList, chart, "Chart Area Width", newChartAreaWidth);
		}
	};

	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_INITIAL_TIME_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>(
			"Initial Time") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			// Final time is initial time plus the date span divided by the unit's length in
			// milliseconds, computed in double. Example: dates 172,800,000 ms apart with a unit of
			// 86,400,000 ms give a span of 2, so initial time 10 gives final time 12.
			double initialTime = (double) value;

			OMExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			OMAbstractModelElement element = (OMAbstractModelElement) modelTimeProvider;

			// keeps the dates and recalculates the final time from the new initial time
			CommandUtils.createCommandWithCheck(commandList, element, "Final Time",
					initialTime + ((double) modelTimeProperties.getFinalDate().getTime()
					- modelTimeProperties.getInitialDate().getTime())
					/ element.getModel().getModelTimeUnit().getLongValue());
		}
	};

	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_FINAL_TIME_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>(
			"Final Time") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			double finalTime = (double) value;

			OMExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			OMAbstractModelElement element = (OMAbstractModelElement) modelTimeProvider;
			Calendar calendar = Calendar.getInstance();
			// The final date is the initial date plus the time span converted to milliseconds. It
			// is rounded to a whole millisecond and then has its milliseconds cleared, so it
			// always lands on a whole second.
			calendar.setTimeInMillis(Math.round(modelTimeProperties.getInitialDate().getTime()
					+ (finalTime - modelTimeProperties.getInitialTime())
					* element.getModel().getModelTimeUnit().getLongValue()));
			calendar.set(Calendar.MILLISECOND, 0);
			CommandUtils.createCommandWithCheck(commandList, element, "Final Date", calendar.getTime());
		}

	};

	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_INITIAL_DATE_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>("Initial Date") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			Date initialDate = (Date) value;

			OMExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			OMAbstractModelElement element = (OMAbstractModelElement) modelTimeProvider;

			// keeps the model times and moves the final date along with the initial date
			Calendar calendar = Calendar.getInstance();
			// The initial-to-final span in model time is kept, so the final date shifts by the
			// same amount as the initial date. Milliseconds are cleared as for Final Time.
			calendar.setTimeInMillis(Math.round(initialDate.getTime()
					+ (modelTimeProperties.getFinalTime() - modelTimeProperties.getInitialTime())
					* element.getModel().getModelTimeUnit().getLongValue()));
			calendar.set(Calendar.MILLISECOND, 0);
			CommandUtils.createCommandWithCheck(commandList, element, "Final Date", calendar.getTime());
		}
	};

	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_FINAL_DATE_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>("Final Date") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			Date finalDate = (Date) value;

			OMExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			OMAbstractModelElement element = (OMAbstractModelElement) modelTimeProvider;

			// The initial time and initial date stay fixed. Only Final Time is recomputed from the
			// new date, with no rounding to seconds.
			CommandUtils.createCommandWithCheck(commandList, element, "Final Time",
					modelTimeProperties.getInitialTime() + ((double) finalDate.getTime()
					- modelTimeProperties.getInitialDate().getTime())
					/ element.getModel().getModelTimeUnit().getLongValue());
		}
	};

	public final RelationsProcessor OMSchedule_UNIT_TYPE = new TypedRelationsProcessor<OMSchedule>("Unit Type") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			// The value-type commands are rebuilt for the current value type whenever the unit
			// type changes.
			RelatedCommandsFactoryProcessors.createScheduleValueTypeCommands(schedule, schedule.getValueType(), commandList);
		}
	};
	public final RelationsProcessor OMSchedule_VALUE_TYPE_PROP = new TypedRelationsProcessor<OMSchedule>("Value type") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			// Unit Type is reset to NONE before the value-type commands are queued, so it comes
			// first in commandList.
			CommandUtils.createCommandWithCheck(commandList, schedule, "Unit Type", UnitType.NONE);
			RelatedCommandsFactoryProcessors.createScheduleValueTypeCommands(schedule, (ValueTypeEnum) value, commandList);
		}
	};
	public final RelationsProcessor OMSchedule_DEFINES_PROP = new TypedRelationsProcessor<OMSchedule>("Defines") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			DefinesEnum defines = (DefinesEnum) value;
			// Only the custom-schedule flag comes from the new value. Snap settings are the
			// schedule's current ones.
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, defines == DefinesEnum.CUSTOM_SCHEDULE,
					schedule.getSnapTo(), schedule.getSnapToDate(), schedule.getSnapToTime());
		}
	};

	public final RelationsProcessor OMSchedule_SNAP_TO_PROP = new TypedRelationsProcessor<OMSchedule>("Snap to") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		// getSnapTo() is read as the value being replaced, since the new one arrives only as
		// value. Entering a date snap forces days unless days are already set. Leaving a date snap
		// forces minutes. Switching between two non-date snaps leaves the interval unchanged.
		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			SnapToEnum snapTo = (SnapToEnum) value;
			TimeUnitsIntervalEnum timeUnitsInterval = schedule.getTimeUnitsInterval();

			//If user change a snapTo to snapToDate - update a timeUnitsInterval to days
			if (ScheduleUtils.isSnapToDate(snapTo)) {
				if (timeUnitsInterval != TimeUnitsIntervalEnum.days) {
					CommandUtils.createCommandWithCheck(commandList, schedule, "Time units interval",
							timeUnitsInterval = TimeUnitsIntervalEnum.days);
					//If user change a snapToDate to any another snapTo - update a timeUnitsInterval to minutes
				}
			} else if (ScheduleUtils.isSnapToDate(schedule.getSnapTo())) {
				CommandUtils.createCommandWithCheck(commandList, schedule, "Time units interval",
						timeUnitsInterval = TimeUnitsIntervalEnum.minutes);
			}
			// The new snap-to is passed explicitly instead of the one stored on the schedule.
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, snapTo,
					schedule.getSnapToDate(), schedule.getSnapToTime());

		}
	};

	public final RelationsProcessor OMSchedule_SNAP_TO_TIME_PROP = new TypedRelationsProcessor<OMSchedule>("Snap to time") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			// The new snap-to time is passed in place of the stored one.
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, schedule.getSnapTo(),
					schedule.getSnapToDate(), (IUnitValue) value);
		}
	};

	public final RelationsProcessor OMSchedule_SNAP_TO_DATE_PROP = new TypedRelationsProcessor<OMSchedule>("Snap to date") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			// The new snap-to date is passed in place of the stored one.
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, schedule.getSnapTo(), (long) value,
					schedule.getSnapToTime());
		}
	};

	public final RelationsProcessor OMSchedule_APPLY_TO_ALL_DAYS_PROP = new TypedRelationsProcessor<OMSchedule>("Apply to all days") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		// Turning the flag on needs no follow-up. Turning it off while the day array is all true
		// or all false resets it to the default week, so the schedule keeps a partial selection.
		// An empty array counts as both and is reset.
		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			boolean applyToAllDays = (boolean) value;
			if (applyToAllDays) {
				return;
			}

			// all days selected or none selected
			boolean hasTrue = true, hasFalse = true;
			for (boolean day : schedule.getApplyToDays()) {
				hasTrue &= day;
				hasFalse &= !day;
			}
			if (hasTrue || hasFalse) {
				CommandUtils.createCommandWithCheck(commandList, schedule, "Apply to days",
						ScheduleUtils.getDefaultWeek());
			}
		}
	};

	public final RelationsProcessor OMSchedule_APPLY_TO_DAYS_PROP = new TypedRelationsProcessor<OMSchedule>("Apply to days") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		// Selecting every day turns Apply to all days on. An empty array also counts as every day.
		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			boolean[] applyToDays = (boolean[]) value;
			boolean all = true;
			for (boolean day : applyToDays) {
				all &= day;
			}
			if (all) {
				CommandUtils.createCommandWithCheck(commandList, schedule, "Apply to all days", true);
			}
		}
	};

	public final RelationsProcessor OMSchedule_REPEAT_TIME_PROP = new TypedRelationsProcessor<OMSchedule>("Repeat time") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		// Intervals whose later endpoint goes past the new repeat period, in milliseconds, are
		// dropped. An interval ending exactly at the period is kept. The Intervals set command is
		// queued even when nothing was dropped.
		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			long newRepeatTime = (long) value;
			long newRepeatTimeInMillis = ScheduleUtils.getValueInMilliseconds(newRepeatTime, schedule.getTimeUnitsInterval());
			List<?> filteredIntervals = schedule.getIntervals().stream()
					.filter(interval -> Math.max(interval.getStart(), interval.getEnd()) <= newRepeatTimeInMillis)
					.collect(Collectors.toList());

			CommandUtils.createCommandWithCheck(commandList, schedule, "Intervals set", filteredIntervals);
		}
	};

	public final RelationsProcessor OMSchedule_TIME_UNITS_INTERVAL_PROP = new TypedRelationsProcessor<OMSchedule>("Time units interval") {
		@Override
		public void process(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		// The repeat time is re-expressed in the new units. If that comes to 0 or less, the repeat
		// time is set to 1.
		public void apply(OMSchedule schedule, Object value, Collection<ICommand> commandList) {
			TimeUnitsIntervalEnum timeUnitsInterval = (TimeUnitsIntervalEnum) value;
			long newDefine = ScheduleUtils.getValueInUnits(schedule.getRepeatTime(), timeUnitsInterval);
			if (newDefine <= 0) { // repeat time in new units interval is not above its limit (0)
				CommandUtils.createCommandWithCheck(commandList, schedule, "Repeat time", (long) 1);
			}
		}
	};
	public final RelationsProcessor OMTextFile_TEXT_FILE_TYPE_PROP = new TypedRelationsProcessor<OMTextFile>("Text File Type") {
		@Override
		public void process(OMTextFile element, Object value, Collection<ICommand> commandList) {
			apply(element, value, commandList);
		}

		// A URL file type forces READ mode. The command is added only when the mode differs.
		public void apply(OMTextFile element, Object value, Collection<ICommand> commandList) {
			if (value.equals(TextFileTypeEnum.URL)) {
				if (element.getMode() != FileModeEnum.READ) {
					CommandUtils.createCommandWithCheck(commandList, element, "File Mode", FileModeEnum.READ);
				}
			}
		}
	};
	public final RelationsProcessor OMStorage_2_STORAGE_TYPE_PROP = new TypedRelationsProcessor<OMStorage>("Storage Type") {
		@Override
		public void process(OMStorage element, Object value, Collection<ICommand> commandList) {
			apply(element, value, commandList);
		}

		// Switching to two aisles copies the current aisle height to the right aisle. Switching to
		// two storages copies the current height to the right side. Other types add nothing.
		public void apply(OMStorage element, Object value, Collection<ICommand> commandList) {
			if (StorageTypeEnum.twoAisles == value) {
				CommandUtils.createCommandWithCheck(commandList, element, "Storage Right Aisle Height", element.getAisleHeight());
			} else if (StorageTypeEnum.twoStorages == value) {
				CommandUtils.createCommandWithCheck(commandList, element, "Storage Right Height", element.getHeight());
			}
		}
	};

	public final RelationsProcessor OMTextFile_TEXT_FILE_RESOURCE_PROP =
			new TypedRelationsProcessor<OMTextFile>("TEXT_FILE_RESOURCE_PROP") {

		@Override
		public void process(OMTextFile object, Object value, Collection<ICommand> commandList) {
			apply(object, value, commandList);
		}

		// The file's current resource, the one being replaced, is handed to
		// removeExistingResource.
		public void apply(OMTextFile object, Object value, Collection<ICommand> commandList) {
			RelatedCommandsFactoryProcessors.removeExistingResource(object.getResource(), commandList);
		}
	};

	/**
	 * Holds the line list and state lists it is given. The constructor stores the references
	 * without copying, and the getters return those same lists.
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
}
