/*
 * Translates pedestrian block parameters from the com.miremex.libraries.pedestrian6 library to
 * com.miremex.libraries.pedestrian. The constructor hands both library ids to the base converter
 * and registers one ParamNameMapping per block, each pairing an old block type name with its new
 * one and listing parameter renames. A rename can carry a ValueConverter. StringReplacer tables
 * pair old constant codes with self.* codes, while anonymous converters read other parameters of
 * the same block through ParamLookup to keep, replace or drop a value by returning null. In
 * PedSource, single and group arrival parameters share target names, and their createGroups checks
 * are complementary, so for any createGroups value at most one of each pair returns a non-null
 * value.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;

/**
 * Converts models built on the pedestrian6 library to the pedestrian library, registering one
 * parameter-renaming entry per block type.
 */
public class PedestrianLibrary extends AbstractLibraryConverter {

	/**
	 * The first id is the library being replaced and the second its successor. Each helper below
	 * builds a new mapping with new converter objects, so no converter instance is shared between
	 * blocks.
	 */
	public PedestrianLibrary() {
		super("com.miremex.libraries.pedestrian6", "com.miremex.libraries.pedestrian");
		addEntry(pedSelectOutput());
		addEntry(pedArea());
		addEntry(pedConfiguration());
		addEntry(pedEnter());
		addEntry(pedGoTo());
		addEntry(pedGroupAssemble());
		addEntry(pedGroupChangeForm());
		addEntry(pedService());
		addEntry(pedSource());
		addEntry(pedWait());
	}

	/**
	 * PedArea becomes PedAreaDescriptor. These four renames have no converter, so their values
	 * pass over unchanged, and throughput is listed even though its name stays the same.
	 */
	private ParameterCodeSource pedArea() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedArea", "PedAreaDescriptor");
		tuples.mapTo("areaShape", "locationArea");
		tuples.mapTo("groundIsMoving", "isMoving");
		tuples.mapTo("groundSpeed", "movingSpeed");
		tuples.mapTo("throughput", "throughput");
		return tuples;
	}

	private ParameterCodeSource pedConfiguration() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedConfiguration", "PedSettings");
		tuples.mapTo("onSelect", "onPedSelected");
		tuples.mapTo("onDeselect", "onPedDeselected");
		return tuples;
	}

	private ParameterCodeSource pedEnter() {
		// The block keeps its name. Four parameters pass through code tables; for example, per the
		// table, form with com.miremex.libraries.pedestrian6.GroupFormation.FRONT becomes
		// groupFormation with self.GROUP_FORMATION_CHAIN. The other parameters are only renamed.
		ParamNameMapping tuples = new ParamNameMapping(this, "PedEnter", "PedEnter");
		tuples.mapTo("locationType", "locationType", locationTypeMapping());
		tuples.mapTo("location", "locationLine");
		tuples.mapTo("x", "locationX");
		tuples.mapTo("y", "locationY");
		tuples.mapTo("speed", "comfortableSpeed");
		tuples.mapTo("form", "groupFormation", groupFormationMapping());
		tuples.mapTo("groupingMode", "groupingMode", groupingModeMapping());
		tuples.mapTo("groupInterarrivalTime", "groupingTimeout");
		tuples.mapTo("minimumGapBetweenGroups", "groupingTimeGap");
		tuples.mapTo("groupBehaviorInServices", "serviceGroupBehavior", serviceGroupBehaviorMapping());
		tuples.mapTo("onEnterGroupBegin", "onBeginGrouping");
		tuples.mapTo("onEnterGroupEnd", "onEndGrouping");
		return tuples;
	}

	/**
	 * Rows pair an old constant code with its new self.* code. The shape type goes to a line
	 * location and the coordinates type to a point location, in step with location becoming
	 * locationLine and x, y becoming locationX, locationY in pedEnter.
	 */
	private ValueConverter locationTypeMapping() {
		return new StringReplacer(new String[][] {
			{"com.miremex.libraries.pedestrian6.PedEnter.LOCATION_TYPE_SHAPE", "self.LOCATION_LINE"},
			{"com.miremex.libraries.pedestrian6.PedEnter.LOCATION_TYPE_COORDINATES", "self.LOCATION_POINT"},
		});
	}

	private ParameterCodeSource pedGoTo() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedGoTo", "PedGoTo");
		tuples.mapTo("targetReachTolerance", "reachTolerance");
		tuples.mapTo("target", "locationLine");
		tuples.mapTo("pathChoice", "mode", pathChoiceMapping());
		tuples.mapTo("path", "route");
		return tuples;
	}

	private ValueConverter pathChoiceMapping() {
		return new StringReplacer(new String[][] {
				{
					"com.miremex.libraries.pedestrian6.PedGoTo.PATH_CHOICE_AUTO", "self.MODE_REACH_TARGET",
				}, {
					"com.miremex.libraries.pedestrian6.PedGoTo.PATH_CHOICE_MANUAL", "self.MODE_FOLLOW_ROUTE",
				},
			});
	}

	private ParameterCodeSource pedGroupAssemble() {
		// Shares the formation, grouping mode and service behavior tables with pedEnter. Its exit
		// callbacks onGroupExitBegin and onGroupExitEnd map to the same onBeginGrouping and
		// onEndGrouping names that pedEnter fills from its enter callbacks.
		ParamNameMapping tuples = new ParamNameMapping(this, "PedGroupAssemble", "PedGroupAssemble");
		tuples.mapTo("waitingArea", "locationArea");
		tuples.mapTo("form", "groupFormation", groupFormationMapping());
		tuples.mapTo("groupingMode", "groupingMode", groupingModeMapping());
		tuples.mapTo("groupInterarrivalTime", "groupingTimeout");
		tuples.mapTo("minimumGapBetweenGroups", "groupingTimeGap");
		tuples.mapTo("groupBehaviorInServices", "serviceGroupBehavior", serviceGroupBehaviorMapping());
		tuples.mapTo("onGroupExitBegin", "onBeginGrouping");
		tuples.mapTo("onGroupExitEnd", "onEndGrouping");
		return tuples;
	}

	private ParameterCodeSource pedGroupChangeForm() {
		// The type name is lengthened to PedGroupChangeFormation, in step with the onChangeForm to
		// onChangeFormation rename.
		ParamNameMapping tuples = new ParamNameMapping(this, "PedGroupChangeForm", "PedGroupChangeFormation");
		tuples.mapTo("form", "groupFormation", groupFormationMapping());
		tuples.mapTo("onChangeForm", "onChangeFormation");
		return tuples;
	}

	private ParameterCodeSource pedSelectOutput() {
		// chance1 to chance5 become probability1 to probability5 one for one. selectionMode is
		// turned into type by the hand-written converter below instead of a table.
		ParamNameMapping tuples = new ParamNameMapping(this, "PedSelectOutput", "PedSelectOutput");
		tuples.mapTo("chance1", "probability1");
		tuples.mapTo("chance2", "probability2");
		tuples.mapTo("chance3", "probability3");
		tuples.mapTo("chance4", "probability4");
		tuples.mapTo("chance5", "probability5");
		tuples.mapTo("selectionMode", "type", selectionModeMapping());
		return tuples;
	}

	private ValueConverter selectionModeMapping() {
		return new ValueConverter() {

			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				// A null value or null code matches neither mode and is returned unchanged; both
				// the fully qualified and the short class-prefixed spellings are accepted.
				if ("com.miremex.libraries.pedestrian6.PedSelectOutput.MODE_CHANCE".equals(value == null ? null : value.getCode()) ||
						"PedSelectOutput.MODE_CHANCE".equals(value == null ? null : value.getCode())) {
					// Example: a code of
					// com.miremex.libraries.pedestrian6.PedSelectOutput.MODE_CHANCE or of
					// PedSelectOutput.MODE_CHANCE yields a new CodeValue holding
					// self.TYPE_PROBABILITIES; the incoming value object is not reused.
					return new CodeValue("self.TYPE_PROBABILITIES");
				} else if ("com.miremex.libraries.pedestrian6.PedSelectOutput.MODE_CONDITION".equals(value == null ? null : value.getCode()) ||
						"PedSelectOutput.MODE_CONDITION".equals(value == null ? null : value.getCode())) {
					return new CodeValue("self.TYPE_CONDITIONS");
				}
				// Codes other than the two modes, such as custom expressions, pass through
				// unconverted.
				return value;
			}
		};
	}

	private ParameterCodeSource pedService() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedService", "PedService");
		tuples.mapTo("reverse", "reverseQueue");
		tuples.mapTo("delayTime", "delayTime");
		tuples.mapTo("recoveryTime", "recoveryTime");
		return tuples;
	}

	private ParameterCodeSource pedSource() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedSource", "PedSource");
		tuples.mapTo("location", "locationLine");
		tuples.mapTo("speed", "comfortableSpeed");
		// Example for the paired parameters below: with createGroups set to true, arrivalType and
		// rate give null, while groupArrivalType Source.RATE_TABLE gives self.RATE and groupRate
		// keeps its value. With createGroups false or absent, the roles swap.
		tuples.mapTo("arrivalType", "arrivalType", arrivalTypeMapping());
		tuples.mapTo("interarrivalTime", "interarrivalTime", interarrivalTimeFilter());
		tuples.mapTo("rate", "rate", rateFilter());
		tuples.mapTo("rateSchedule", "rateSchedule", rateScheduleFilter());
		tuples.mapTo("arrivalSchedule", "arrivalSchedule", arrivalScheduleFilter());
		tuples.mapTo("modifyRate", "modifyRate", modifyRateFilter());
		tuples.mapTo("rateExpression", "rateExpression", rateExpressionFilter());

		// The group parameters write to the same target names as the single-pedestrian ones above;
		// the createGroups checks in each converter decide which of the pair keeps a value.
		tuples.mapTo("groupArrivalType", "arrivalType", groupArrivalTypeMapping());
		tuples.mapTo("groupRate", "rate", groupRateFilter());
		tuples.mapTo("groupInterarrivalTime", "interarrivalTime", groupInterarrivalTimeFilter());
		tuples.mapTo("groupRateSchedule", "rateSchedule", groupRateScheduleFilter());
		tuples.mapTo("groupArrivalSchedule", "arrivalSchedule", groupArrivalScheduleFilter());
		tuples.mapTo("modifyGroupRate", "modifyRate", modifyGroupRateFilter());
		tuples.mapTo("groupRateExpression", "rateExpression", groupRateExpressionFilter());

		// pedInGroupInterarrivalTime and the remaining group settings below have no createGroups
		// check, so they are converted whether or not the source creates groups.
		tuples.mapTo("pedInGroupInterarrivalTime", "groupMemberInterarrivalTime");
		tuples.mapTo("form", "groupFormation", groupFormationMapping());
		tuples.mapTo("groupBehaviorInServices", "serviceGroupBehavior", serviceGroupBehaviorMapping());
		tuples.mapTo("onGroupExitBegin", "onBeginGrouping");
		tuples.mapTo("onGroupExitEnd", "onEndGrouping");
		return tuples;
	}

	private ValueConverter arrivalTypeMapping() {
		// RATE_TABLE and ARRIVAL_TABLE both map to self.RATE, so after conversion these two and
		// Source.RATE can no longer be told apart.
		return new StringReplacer(new String[][] {
			{"Source.RATE", "self.RATE"},
			{"Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME"},
			{"Source.RATE_SCHEDULE", "self.RATE_SCHEDULE"},
			{"Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE"},
			{"Source.RATE_TABLE", "self.RATE"},
			{"Source.ARRIVAL_TABLE", "self.RATE"},
			{"Source.MANUAL", "self.MANUAL"},
		}) {
			// When createGroups is "true" the single-pedestrian arrival type yields null, so the
			// group arrival type supplies the value instead.
			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				// Only the exact code "true" counts; a missing createGroups parameter or any other
				// code is treated as not creating groups.
				ICodeValue fromGroups = providedLookup.getCodeValue("createGroups");
				if (fromGroups != null && "true".equals(fromGroups.getCode())) {
					return null;
				}
				// Otherwise the table rows apply; for example, Source.INTERARRIVAL_TIME gives
				// self.INTERARRIVAL_TIME.
				return super.convert(object, value, providedLookup);
			}
		};
	}

	/**
	 * Drops a single-pedestrian arrival parameter by returning null when the source creates
	 * groups, and otherwise returns it unchanged.
	 */
	private ValueConverter createGroupsFilter() {
		return new ValueConverter() {

			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				ICodeValue groupsCreation = providedLookup.getCodeValue("createGroups");
				// A missing createGroups parameter counts as not creating groups, so the
				// single-pedestrian value is kept. Unlike arrivalTypeMapping, the kept value is
				// returned as is, not rewritten.
				if (groupsCreation != null && "true".equals(groupsCreation.getCode())) {
					return null;
				}
				return value;
			}
		};
	}

	/**
	 * Each of these methods returns a new filter instance that behaves like all the others.
	 */
	private ValueConverter rateFilter() {
		return createGroupsFilter();
	}

	private ValueConverter interarrivalTimeFilter() {
		return createGroupsFilter();
	}

	private ValueConverter rateScheduleFilter() {
		return createGroupsFilter();
	}

	private ValueConverter arrivalScheduleFilter() {
		return createGroupsFilter();
	}

	private ValueConverter modifyRateFilter() {
		return createGroupsFilter();
	}

	private ValueConverter rateExpressionFilter() {
		return createGroupsFilter();
	}

	private ValueConverter groupArrivalTypeMapping() {
		// The table repeats the rows of arrivalTypeMapping, so a code change in one has to be made
		// in both to keep single and group arrival types converting alike.
		return new StringReplacer(new String[][] {
			{"Source.RATE", "self.RATE"},
			{"Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME"},
			{"Source.RATE_SCHEDULE", "self.RATE_SCHEDULE"},
			{"Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE"},
			{"Source.RATE_TABLE", "self.RATE"},
			{"Source.ARRIVAL_TABLE", "self.RATE"},
			{"Source.MANUAL", "self.MANUAL"},
		}) {
			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				// The reverse of arrivalTypeMapping: the group arrival type is converted only when
				// createGroups is "true" and is dropped otherwise.
				ICodeValue fromGroups = providedLookup.getCodeValue("createGroups");
				if (fromGroups != null && "true".equals(fromGroups.getCode())) {
					return super.convert(object, value, providedLookup);
				}
				return null;
			}
		};
	}

	/**
	 * The reverse of createGroupsFilter: keeps a group arrival parameter when the source creates
	 * groups, and otherwise drops it by returning null.
	 */
	private ValueConverter groupCreatedFilter() {
		return new ValueConverter() {
			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				ICodeValue fromGroups = providedLookup.getCodeValue("createGroups");
				// As in createGroupsFilter, only the exact code true counts, so a block without
				// createGroups loses every group arrival parameter.
				if (fromGroups != null && "true".equals(fromGroups.getCode())) {
					return value;
				}
				return null;
			}
		};
	}

	/**
	 * The six group wrappers each return a new groupCreatedFilter and add no behavior of their
	 * own.
	 */
	private ValueConverter groupRateFilter() {
		return groupCreatedFilter();
	}

	private ValueConverter groupRateScheduleFilter() {
		return groupCreatedFilter();
	}

	private ValueConverter groupInterarrivalTimeFilter() {
		return groupCreatedFilter();
	}

	private ValueConverter groupArrivalScheduleFilter() {
		return groupCreatedFilter();
	}

	private ValueConverter modifyGroupRateFilter() {
		return groupCreatedFilter();
	}

	private ValueConverter groupRateExpressionFilter() {
		return groupCreatedFilter();
	}

	private ParameterCodeSource pedWait() {
		ParamNameMapping tuples = new ParamNameMapping(this, "PedWait", "PedWait");
		// The target name "dalayType" is written as it stands and has to match that exact
		// spelling.
		tuples.mapTo("type", "dalayType", waitTypeMapping());
		tuples.mapTo("delay", "delayTimeout");
		tuples.mapTo("delayStartsWhen", "delayStartsWhen", delayStartsWhenMapping());
		// The locationType chosen here ties to the parameters after it. self.LOCATION_AREA goes
		// with area mapped to locationArea, and self.LOCATION_POINT goes with position copied to
		// locationX and locationY.
		tuples.mapTo("waitingLocationMode", "locationType", waitingLocationModeMapping());
		tuples.mapTo("area", "locationArea");
		// One source parameter, position, feeds two target parameters, each receiving the
		// unchanged value.
		tuples.addConverter("position", "locationX", ValueConverter.IDENTITY);
		tuples.addConverter("position", "locationY", ValueConverter.IDENTITY);
		// The result depends only on useAttractors: "true" selects the custom choice, and anything
		// else yields null.
		tuples.mapTo("useAttractors", "attractorChoice", attractorChoiceFilter());
		// waitPointReachTolerance becomes targetReachTolerance, whereas in pedGoTo the name
		// targetReachTolerance is itself a source name, renamed to reachTolerance.
		tuples.mapTo("waitPointReachTolerance", "targetReachTolerance");
		return tuples;
	}

	private ValueConverter waitTypeMapping() {
		// The old codes here carry a PedCmdWait prefix, unlike the PedWait prefix in the two
		// tables that follow, and none of the three tables uses a package prefix.
		return new StringReplacer(new String[][] {
			{"PedCmdWait.TYPE_DELAY", "self.DELAY_TIMEOUT"},
			{"PedCmdWait.TYPE_MANUAL", "self.DELAY_MANUAL"},
		});
	}

	private ValueConverter delayStartsWhenMapping() {
		// Each of the three start moments keeps its name and gains a DELAY_STARTS_ prefix under
		// self.
		return new StringReplacer(new String[][] {
			{"PedWait.SINCE_ENTER_BLOCK", "self.DELAY_STARTS_SINCE_ENTER_BLOCK"},
			{"PedWait.SINCE_BEGIN_WAIT", "self.DELAY_STARTS_SINCE_BEGIN_WAIT"},
			{"PedWait.SINCE_MANUAL_CALL", "self.DELAY_STARTS_SINCE_MANUAL_CALL"},
		});
	}

	private ValueConverter waitingLocationModeMapping() {
		return new StringReplacer(new String[][] {
			{"PedWait.G_AUTO", "self.LOCATION_AREA"},
			{"PedWait.G_MANUAL", "self.LOCATION_POINT"},
		});
	}

	private ValueConverter attractorChoiceFilter() {
		return new ValueConverter() {

			@Override
			public IStringCodeValue convert(AbstractModelElement object, IStringCodeValue value, ParamLookup providedLookup) {
				// The value argument is never read; the decision comes from the lookup alone, and
				// each true result is a new CodeValue.
				ICodeValue attractors = providedLookup.getCodeValue("useAttractors");
				if (attractors != null && "true".equals(attractors.getCode())) {
					return new CodeValue("self.ATTRACTOR_CHOICE_CUSTOM");
				}
				return null;
			}
		};
	}

	/**
	 * Called by pedEnter, pedGroupAssemble, pedGroupChangeForm and pedSource, each getting its own
	 * table instance; editing the rows changes all four blocks.
	 */
	private ValueConverter groupFormationMapping() {
		// FRONT maps to CHAIN and CHAIN maps to FRONT; a literal "null" code falls back to swarm.
		return new StringReplacer(new String[][] {
			{"com.miremex.libraries.pedestrian6.GroupFormation.SWARM", "self.GROUP_FORMATION_SWARM"},
			{"com.miremex.libraries.pedestrian6.GroupFormation.FRONT", "self.GROUP_FORMATION_CHAIN"},
			{"com.miremex.libraries.pedestrian6.GroupFormation.CHAIN", "self.GROUP_FORMATION_FRONT"},
			{"null", "self.GROUP_FORMATION_SWARM"},
		});
	}

	/**
	 * Used by pedEnter and pedGroupAssemble. For both blocks, the old codes are PedGroupAssemble
	 * constants, so the same three rows serve the enter block too.
	 */
	private ValueConverter groupingModeMapping() {
		return new StringReplacer(new String[][] {
			{"com.miremex.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_SIZE", "self.GROUPING_MODE_SIZE_REACHED"},
			{"com.miremex.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIMEOUT", "self.GROUPING_MODE_TIMEOUT"},
			{"com.miremex.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIME_GAP", "self.GROUPING_MODE_TIME_GAP"},
		});
	}

	/**
	 * Used by pedEnter, pedGroupAssemble and pedSource. Each source constant under PedServices has
	 * exactly one self.SGB_ counterpart.
	 */
	private ValueConverter serviceGroupBehaviorMapping() {
		return new StringReplacer(new String[][] {
			{"PedServices.GROUP_BEHAVIOR_INDIVIDUAL", "self.SGB_INDIVIDUAL_SERVING"},
			{"PedServices.GROUP_BEHAVIOR_WAIT_IN_QUEUE", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE"},
			{"PedServices.GROUP_BEHAVIOR_WAIT_IN_AREA", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA"},
		});
	}

	/**
	 * Overrides the base class's model hook. Callers get the one instance on every call, never a
	 * new rewriter.
	 */
	@Override
	public TextRewriter getModel() {
		// Text is rewritten through the shared AgentTypeNormalizer instance.
		return AgentTypeNormalizer.INSTANCE;
	}
}
