/*
 * Supplies the display text for model enum constants through one static entry point, getText. The
 * lookup table is filled once in the static initializer, from a long list of hand-written pairs
 * followed by generated rows for every EditorControlCustomFilterEnum constant. The JVM runs that
 * initializer before the first getText call, so getText never sees the table half-filled. The
 * label text comes from three message classes and from string literals. The class keeps no
 * per-call or per-instance state; all lookups read the same static map.
 */
package com.miremex.util.ui;

import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.OmniverseConnectionMode;
import com.miremex.objectmodel.elements.UsdBindingTypeEnum;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NeigborhoodTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.database.generation.QueryType;
import com.miremex.objectmodel.elements.dimension.DimensionTypeEnum;
import com.miremex.objectmodel.elements.experiment.AlgebraicEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.DiffEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.MixedEquationsNumericalMethodEnum;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.RandomNumberGenerationType;
import com.miremex.objectmodel.elements.experiment.ReplicationConfidenceLevelEnum;
import com.miremex.objectmodel.elements.experiment.SelectionModeForSimultaneousEventsEnum;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.optimization.ConstraintTypeEnum;
import com.miremex.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationEngineEnum;
import com.miremex.objectmodel.elements.experiment.optimization.RequirementTypeEnum;
import com.miremex.objectmodel.elements.experiment.simulation.CPURatioEnum;
import com.miremex.objectmodel.elements.experiment.simulation.ExecutionModeEnum;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.miremex.objectmodel.elements.graphical.ComputationMomentEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectCollectionType;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectInitializationType;
import com.miremex.objectmodel.elements.graphical.EoPresentationScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.InitializationDatabaseType;
import com.miremex.objectmodel.elements.graphical.InspectionWindowColorTheme;
import com.miremex.objectmodel.elements.graphical.LineArrowEnum;
import com.miremex.objectmodel.elements.graphical.LineArrowPositionEnum;
import com.miremex.objectmodel.elements.graphical.LineZOrderEnum;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.miremex.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.ChartType;
import com.miremex.objectmodel.elements.graphical.analysis.charts.LabelFormatEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.ShowTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeWindowsMovementTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DoubleCompareTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.FileChooserTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.OrientationEnum;
import com.miremex.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.miremex.objectmodel.elements.graphical.event.EventTriggerTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.AttractorsLayoutEnum;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.RulerScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageDirectionEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.JibCraneType;
import com.miremex.objectmodel.elements.graphical.markup.material.LiftPlatformDrawingTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneGirderType;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneType;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackSkuFlowTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageBaysDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageUnitsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DencityMapColorSchemeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapDisplayedValue;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapPeriod;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ElevatorDoorsConfiguration;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorMovementDirection;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorPedestrianBehavior;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorSlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ExceededQueuePolicyEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.FlowStatisticsDirectionEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceGroupBehaviorEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceGroupBehaviorModeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailwaySwitchType;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadDrivingDirectionEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadLineStyleEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.schedule.FirstDayOfWeekEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.AxisOrderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.InternalLightingEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.PathfindingAlgorithmEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteNotFoundEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RoutingMethodEnum;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryStateTypeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.MessageFilterTypeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.miremex.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.miremex.objectmodel.elements.graphical.tablefunction.OutOfRangeBehaviourEnum;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlCustomFilterEnum;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.OperationEnum;
import com.miremex.objectmodel.elements.units.AccelerationUnits;
import com.miremex.objectmodel.elements.units.AmountUnits;
import com.miremex.objectmodel.elements.units.AngleUnits;
import com.miremex.objectmodel.elements.units.AreaUnits;
import com.miremex.objectmodel.elements.units.FlowRateUnits;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.RotationSpeedUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.ui.DialogsMessages;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.EnumMapper;
import com.miremex.util.ErrorHandlingUtils;

import java.util.stream.Stream;

/**
 * Maps model enum constants to the text shown for them in the UI. Lookups go through a fixed table
 * built once when the class loads; constants missing from the table fall back to their own
 * IHumanReadable text, or else to their constant name.
 */
public class HumanReadableEnums {

    /**
     * Built once in the static initializer and never reassigned. Label strings are read from
     * TimeUnitLabels, DialogsMessages and ObjectModelMessages at class-load time, so a later change to
     * those fields is not seen here.
     */
    private static final EnumMapper<String> textMap;

    static {
        // Each row holds exactly two elements: the enum constant first, then its text. A label can
        // be shared by several constants, as when SELECT_UNIQUE_VALUE and SELECT_FIRST_VALUE both
        // use querySelectValue, or when CONTINUOUS and CONTINUOUS_3D both use continuous. Rows
        // with string literals, such as the CPU ratios, the comparison signs and the date
        // patterns, show the same text whatever the message classes hold. A new constant in any
        // enum listed here needs its own row; without one, getText falls through to its fallbacks.
        Object[][] pairs = {
                {OptimizationEngineEnum.NATIVE, TimeUnitLabels.optimizationEngineNative},
                {OptimizationEngineEnum.OPTQUEST, TimeUnitLabels.optimizationEngineOptQuest},

                {QueryType.SELECT_UNIQUE_VALUE, DialogsMessages.querySelectValue},
                {QueryType.SELECT_FIRST_VALUE, DialogsMessages.querySelectValue},
                {QueryType.SELECT_LIST_OF_VALUES, DialogsMessages.querySelectListOfValues},
                {QueryType.SELECT_COUNT, DialogsMessages.querySelectCount},
                {QueryType.CHECK_EXISTS, DialogsMessages.queryCheckExists},
                {QueryType.SELECT_RECORDS, DialogsMessages.querySelectRecords},
                {QueryType.ITERATE_OVER_RECORDS, DialogsMessages.queryIterateOverRecords},

                {SpaceTypeEnum.CONTINUOUS, TimeUnitLabels.continuous},
                {SpaceTypeEnum.CONTINUOUS_3D, TimeUnitLabels.continuous},
                {SpaceTypeEnum.DISCRETE, TimeUnitLabels.discrete},
                {SpaceTypeEnum.GIS, TimeUnitLabels.gis},

                {UsdBindingTypeEnum.NO_LINK, TimeUnitLabels.usdBindingNoLink},
                {UsdBindingTypeEnum.EXISTING_PRIM, TimeUnitLabels.usdBindingExistingPrim},
                {UsdBindingTypeEnum.NEW_PRIM, TimeUnitLabels.usdBindingNewPrim},

                {OmniverseConnectionMode.PLUGIN, TimeUnitLabels.omniverseConnectionPlugin},
                {OmniverseConnectionMode.LIVE_SESSION, TimeUnitLabels.omniverseConnectionLiveSession},

                {DatabaseQueryConditionOperator.EQUALS, TimeUnitLabels.conditionEquals},
                {DatabaseQueryConditionOperator.NOT_EQUAL, TimeUnitLabels.conditionNotEqual},
                {DatabaseQueryConditionOperator.GREATER, TimeUnitLabels.conditionGreater},
                {DatabaseQueryConditionOperator.GREATER_OR_EQUAL, TimeUnitLabels.conditionGreaterOrEqual},
                {DatabaseQueryConditionOperator.LESS, TimeUnitLabels.conditionLess},
                {DatabaseQueryConditionOperator.LESS_OR_EQUAL, TimeUnitLabels.conditionLessOrEqual},
                {DatabaseQueryConditionOperator.LIKE, TimeUnitLabels.conditionLike},

                {CPURatioEnum.ratio_1_16, "1 : 16"},
                {CPURatioEnum.ratio_1_8, "1 : 8"},
                {CPURatioEnum.ratio_1_4, "1 : 4"},
                {CPURatioEnum.ratio_1_2, "1 : 2"},
                {CPURatioEnum.ratio_1_1, "1 : 1"},
                {CPURatioEnum.ratio_2_1, "2 : 1"},
                {CPURatioEnum.ratio_4_1, "4 : 1"},

                {DoubleCompareTypeEnum.GREATER, ">"},
                {DoubleCompareTypeEnum.GREATER_OR_EQUALS, "\u2265"},
                {DoubleCompareTypeEnum.LESS, "<"},
                {DoubleCompareTypeEnum.LESS_OR_EQUALS, "\u2264"},
                {DoubleCompareTypeEnum.EQUALS, "="},
                {DoubleCompareTypeEnum.NOT_EQUALS, "\u2260"},

                {InterpolationEnum.LINEAR, TimeUnitLabels.linear},
                {InterpolationEnum.STEP, TimeUnitLabels.step},

                {PointStyleEnum.NONE, "None"},
                {PointStyleEnum.SQUARE, "Square"},
                {PointStyleEnum.CIRCLE, "Circle"},
                {PointStyleEnum.TRIANGLE, "Triangle"},

                {DirectionEnum.UP, ""},
                {DirectionEnum.RIGHT, ""},
                {DirectionEnum.DOWN, ""},
                {DirectionEnum.LEFT, ""},

                {PlaceEnum.SOUTH, ""},
                {PlaceEnum.WEST, ""},
                {PlaceEnum.EAST, ""},
                {PlaceEnum.NORTH, ""},

                {AxisOrderEnum.YZX_AXIS_ORDER, ""},
                {AxisOrderEnum.XYZ_AXIS_ORDER, ""},
                {AxisOrderEnum.ZXY_AXIS_ORDER, ""},

                {ScaleTypeEnum.AUTO, TimeUnitLabels.scaleAuto},
                {ScaleTypeEnum.AUTO_FROM_0, null},
                {ScaleTypeEnum.FIXED, TimeUnitLabels.scaleFixed},
                {ScaleTypeEnum.HUNDRED_PERCENTS, TimeUnitLabels.scaleHundredPercents},

                {ServiceWithLineTypeEnum.POINT, TimeUnitLabels.point},
                {ServiceWithLineTypeEnum.LINEAR, TimeUnitLabels.linear},

                {LightTypeEnum.ambient, TimeUnitLabels.lightAmbient},
                {LightTypeEnum.directional, TimeUnitLabels.lightDirectional},
                {LightTypeEnum.point, TimeUnitLabels.point},
                {LightTypeEnum.spot, TimeUnitLabels.lightSpot},

                {EnumLineStyle.SOLID, "solid"},
                {EnumLineStyle.DOTTED, "dotted"},
                {EnumLineStyle.DASHED, "dashed"},

                {ModificatorEnum.STATIC, TimeUnitLabels.modificatorStatic},
                {ModificatorEnum.DYNAMIC, TimeUnitLabels.modificatorDynamic},
                {ModificatorEnum.ACTION, TimeUnitLabels.modificatorAction},

                {OperationEnum.EQUALS, "=="},
                {OperationEnum.NOT_EQUALS, "!="},

                {ShapeDrawModeEnum.SHAPE_DRAW_2D3D, TimeUnitLabels.shapeDraw2d3d},
                {ShapeDrawModeEnum.SHAPE_DRAW_2D, TimeUnitLabels.shapeDraw2d},
                {ShapeDrawModeEnum.SHAPE_DRAW_3D, TimeUnitLabels.shapeDraw3d},

                {FlowChartsUsage.ENTITY, TimeUnitLabels.flowChartsEntity},
                {FlowChartsUsage.RESOURCE_UNIT, TimeUnitLabels.flowChartsResourceUnit},
                {FlowChartsUsage.MATERIAL_ITEM, TimeUnitLabels.flowChartsMaterialItem},
                {FlowChartsUsage.TRANSPORTER, TimeUnitLabels.transporter},
                {FlowChartsUsage.PED, TimeUnitLabels.pedestrian},
                {FlowChartsUsage.RAIL_CAR, TimeUnitLabels.flowChartsRailCar},
                {FlowChartsUsage.TRAIN, TimeUnitLabels.flowChartsTrain},
                {FlowChartsUsage.CAR, TimeUnitLabels.flowChartsCar},

                {LightPredefinedTypeEnum.STREET_LIGHT, TimeUnitLabels.lightStreetLight},
                {LightPredefinedTypeEnum.CAR_HEADLIGHT, TimeUnitLabels.lightCarHeadlight},
                {LightPredefinedTypeEnum.DAYLIGHT, TimeUnitLabels.lightDaylight},
                {LightPredefinedTypeEnum.MOONLIGHT, TimeUnitLabels.lightMoonlight},
                {LightPredefinedTypeEnum.CUSTOM, TimeUnitLabels.custom},

                {PathfindingAlgorithmEnum.ASTARBI, "bidirectional A*"},
                {PathfindingAlgorithmEnum.DIJKSTRABI, "Dijkstra bidirectional"},

                {LabelFormatEnum.MODEL_TIME_UNITS, TimeUnitLabels.labelFormatModelTimeUnits},
                {LabelFormatEnum.MODEL_DATE_DATE_AND_TIME, TimeUnitLabels.labelFormatDateAndTime},
                {LabelFormatEnum.SHORT_DATE_AND_TIME, TimeUnitLabels.labelFormatDateAndTime},
                {LabelFormatEnum.MODEL_DATE_DATE_ONLY, TimeUnitLabels.labelFormatDateOnly},
                {LabelFormatEnum.SHORT_DATE_ONLY, TimeUnitLabels.labelFormatDateOnly},
                {LabelFormatEnum.MODEL_DATE_TIME_ONLY, TimeUnitLabels.labelFormatTimeOnly},
                {LabelFormatEnum.SHORT_TIME_ONLY, TimeUnitLabels.labelFormatTimeOnly},
                {LabelFormatEnum.HH_mm, "HH:mm"},
                {LabelFormatEnum.HH_mm_ss, "HH:mm:ss"},
                {LabelFormatEnum.yyyy, "yyyy"},
                {LabelFormatEnum.MM, "MM"},
                {LabelFormatEnum.MMM, "MMM"},
                {LabelFormatEnum.dd_MM, "dd.MM"},
                {LabelFormatEnum.MM_dd, "MM.dd"},
                {LabelFormatEnum.dd_MMM, "dd MMM"},
                {LabelFormatEnum.dd_MM_yy, "dd.MM.yy"},
                {LabelFormatEnum.dd_MM_yyyy, "dd.MM.yyyy"},
                {LabelFormatEnum.MM_yyyy, "MM.yyyy"},
                {LabelFormatEnum.w, "w"},
                {LabelFormatEnum.dd_MM_HH, "dd.MM HH"},
                {LabelFormatEnum.dd_MM_HH_mm, "dd.MM HH:mm"},
                {LabelFormatEnum.dd_MM_yyyy_HH_mm, "dd.MM.yyyy HH:mm"},
                {LabelFormatEnum.HH_mm_dd_MM_yyyy, "HH:mm dd.MM.yyyy"},

                {ReplicationConfidenceLevelEnum.LEVEL_80, "80%"},
                {ReplicationConfidenceLevelEnum.LEVEL_90, "90%"},
                {ReplicationConfidenceLevelEnum.LEVEL_95, "95%"},
                {ReplicationConfidenceLevelEnum.LEVEL_98, "98%"},
                {ReplicationConfidenceLevelEnum.LEVEL_99, "99%"},
                {ReplicationConfidenceLevelEnum.LEVEL_99_9, "99.9%"},

                {MixedEquationsNumericalMethodEnum.RK45_NEWTON, "RK45+Newton"},
                {MixedEquationsNumericalMethodEnum.EULER_NEWTON, "Euler+Newton"},

                {ConstraintTypeEnum.LESS_OR_EQUAL, "<="},
                {ConstraintTypeEnum.EQUALS, "="},
                {ConstraintTypeEnum.MORE_OR_EQUAL, ">="},

                {RequirementTypeEnum.LESS_OR_EQUAL, "<="},
                {RequirementTypeEnum.MORE_OR_EQUAL, ">="},

                {TriggerEnum.timeout, TimeUnitLabels.triggerTimeout},
                {TriggerEnum.rate, TimeUnitLabels.triggerRate},
                {TriggerEnum.condition, TimeUnitLabels.triggerCondition},
                {TriggerEnum.message, TimeUnitLabels.triggerMessage},
                {TriggerEnum.arrival, TimeUnitLabels.triggerArrival},

                {InternalLightingEnum.OFF, TimeUnitLabels.internalLightingOff},
                {InternalLightingEnum.INSIDE, TimeUnitLabels.internalLightingInside},
                {InternalLightingEnum.GLOBAL, TimeUnitLabels.internalLightingGlobal},

                {ParkingTypeEnum.PARALLEL, TimeUnitLabels.parkingParallel},
                {ParkingTypeEnum.PERPENDICULAR, TimeUnitLabels.parkingPerpendicular},

                {RoadDrivingDirectionEnum.RIGHT_HAND, TimeUnitLabels.drivingRightHand},
                {RoadDrivingDirectionEnum.LEFT_HAND, TimeUnitLabels.drivingLeftHand},

                {RoadLineStyleEnum.SINGLE, TimeUnitLabels.roadLineSingle},
                {RoadLineStyleEnum.SINGLE_DASHED, TimeUnitLabels.roadLineSingleDashed},
                {RoadLineStyleEnum.DOUBLE, TimeUnitLabels.roadLineDouble},
                {RoadLineStyleEnum.DOUBLE_DASHED, TimeUnitLabels.roadLineDoubleDashed},

                {TrafficLightType.JUNCTION_STOP_LINES, TimeUnitLabels.trafficLightJunctionStopLines},
                {TrafficLightType.JUNCTION_DIRECTION_LINES, TimeUnitLabels.trafficLightJunctionDirectionLines},
                {TrafficLightType.STOP_LINES, TimeUnitLabels.trafficLightStopLines},

                {AccessTypeEnum.publicAccess, TimeUnitLabels.accessPublic},
                {AccessTypeEnum.privateAccess, TimeUnitLabels.accessPrivate},
                {AccessTypeEnum.protectedAccess, TimeUnitLabels.accessProtected},
                {AccessTypeEnum.defaultAccess, TimeUnitLabels.accessDefault},

                {NetworkTypeEnum.USER_DEF, TimeUnitLabels.userDefined},
                {NetworkTypeEnum.RANDOM, TimeUnitLabels.random},
                {NetworkTypeEnum.DISTANCE_BASED, TimeUnitLabels.networkDistanceBased},
                {NetworkTypeEnum.RING_LATTICE, TimeUnitLabels.networkRingLattice},
                {NetworkTypeEnum.SMALL_WORLD, TimeUnitLabels.networkSmallWorld},
                {NetworkTypeEnum.SCALE_FREE, TimeUnitLabels.networkScaleFree},

                {DimensionTypeEnum.enumeration, TimeUnitLabels.dimensionEnumeration},
                {DimensionTypeEnum.range, TimeUnitLabels.dimensionRange},

                {ObjectiveEnum.MINIMIZE, TimeUnitLabels.objectiveMinimize},
                {ObjectiveEnum.MAXIMIZE, TimeUnitLabels.objectiveMaximize},

                {RandomNumberGenerationType.randomSeed, TimeUnitLabels.randomSeed},
                {RandomNumberGenerationType.fixedSeed, TimeUnitLabels.fixedSeed},
                {RandomNumberGenerationType.customGenerator, TimeUnitLabels.customGenerator},

                {ExecutionModeEnum.virtualTime, TimeUnitLabels.executionVirtualTime},
                {ExecutionModeEnum.realTimeScaled, TimeUnitLabels.executionRealTimeScaled},

                {StopOptionsEnum.STOP_AT_TIME, TimeUnitLabels.stopAtTime},
                {StopOptionsEnum.STOP_AT_DATE, TimeUnitLabels.stopAtDate},
                {StopOptionsEnum.STOP_NEVER, TimeUnitLabels.stopNever},

                {AgentInitialLocationEnum.AT_ANIMATION_POSITION, ""},
                {AgentInitialLocationEnum.XYZ, TimeUnitLabels.initialLocationXyz},
                {AgentInitialLocationEnum.NODE, TimeUnitLabels.initialLocationNode},
                {AgentInitialLocationEnum.LOCATION_NAME, TimeUnitLabels.initialLocationName},

                {ShowTypeEnum.SHOW_ENVELOPES, TimeUnitLabels.showEnvelopes},
                {ShowTypeEnum.SHOW_BINS, TimeUnitLabels.showBins},

                {ComputationMomentEnum.ON_SIMULATION_END, TimeUnitLabels.computeOnSimulationEnd},
                {ComputationMomentEnum.AT_MODEL_TIME, TimeUnitLabels.computeAtModelTime},
                {ComputationMomentEnum.AT_CALENDAR_DATE, TimeUnitLabels.computeAtCalendarDate},
                {ComputationMomentEnum.MANUALLY, TimeUnitLabels.computeManually},

                {DatabaseTypeEnum.EXCEL_ACCESS, TimeUnitLabels.databaseExcelAccess},
                {DatabaseTypeEnum.MS_SQL_SERVER, TimeUnitLabels.databaseMsSqlServer},
                {DatabaseTypeEnum.OTHER, TimeUnitLabels.databaseOther},

                {FileModeEnum.READ, TimeUnitLabels.fileModeRead},
                {FileModeEnum.WRITE, TimeUnitLabels.fileModeWrite},
                {FileModeEnum.WRITE_APPEND, TimeUnitLabels.fileModeWriteAppend},

                {TextFileTypeEnum.FILE, TimeUnitLabels.textFileFile},
                {TextFileTypeEnum.URL, TimeUnitLabels.textFileUrl},

                {OrientationEnum.VERTICAL, TimeUnitLabels.orientationVertical},
                {OrientationEnum.HORIZONTAL, TimeUnitLabels.orientationHorizontal},

                {CustomDistributionDefinitionTypeEnum.HISTOGRAM, TimeUnitLabels.distributionRanges},
                {CustomDistributionDefinitionTypeEnum.PDF, TimeUnitLabels.distributionFrequencyTable},
                {CustomDistributionDefinitionTypeEnum.SAMPLE, TimeUnitLabels.distributionObservedSamples},

                {CustomDistributionTypeEnum.CONTINUOUS, TimeUnitLabels.continuous},
                {CustomDistributionTypeEnum.DISCRETE, TimeUnitLabels.discrete},
                {CustomDistributionTypeEnum.OPTIONS, TimeUnitLabels.distributionOptions},

                {EmbeddedObjectCollectionType.ARRAY_LIST_BASED, TimeUnitLabels.collectionArrayListBased},
                {EmbeddedObjectCollectionType.LINKED_HASH_SET_BASED, TimeUnitLabels.collectionLinkedHashSetBased},

                {EmbeddedObjectInitializationType.EMPTY, TimeUnitLabels.initializationEmpty},
                {EmbeddedObjectInitializationType.SPECIFIED_NUMBER, TimeUnitLabels.initializationSpecifiedNumber},
                {EmbeddedObjectInitializationType.LOAD_FROM_DATABASE, TimeUnitLabels.initializationLoadFromDatabase},

                {EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED, TimeUnitLabels.scaleAutomaticallyCalculated},
                {EoPresentationScaleTypeEnum.DEFINED_EXPLICITLY, TimeUnitLabels.definedExplicitly},

                {InitializationDatabaseType.ONE_AGENT_PER_DATABASE_RECORD, TimeUnitLabels.databaseOneAgentPerRecord},
                {InitializationDatabaseType.MULTIPLE_AGENTS_PER_RECORD, TimeUnitLabels.databaseMultipleAgentsPerRecord},
                {InitializationDatabaseType.CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN, TimeUnitLabels.databaseChooseRandomlyByWeight},

                {LineZOrderEnum.UNDER_AGENTS, TimeUnitLabels.zOrderUnderAgents},
                {LineZOrderEnum.ABOVE_AGENTS, TimeUnitLabels.zOrderAboveAgents},

                {StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS, TimeUnitLabels.storageCount},
                {StorageBaysDefinitionTypeEnum.BAY_WIDTH, TimeUnitLabels.storageDimension},

                {StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS, TimeUnitLabels.storageCount},
                {StorageUnitsDefinitionTypeEnum.RACK_DEPTH, TimeUnitLabels.storageDimension},

                {EscalatorSlopeTypeEnum.ANGLE, TimeUnitLabels.escalatorSlopeAngle},
                {EscalatorSlopeTypeEnum.RISE, TimeUnitLabels.escalatorSlopeRise},

                {ServiceWithLineQueueTypeEnum.LINE, TimeUnitLabels.queueLine},
                {ServiceWithLineQueueTypeEnum.SERPENTINE, TimeUnitLabels.queueSerpentine},

                {RulerScaleTypeEnum.BASED_ON_LENGTH, TimeUnitLabels.rulerBasedOnLength},
                {RulerScaleTypeEnum.EXPLICITLY_DEFINED, TimeUnitLabels.rulerExplicitlyDefined},

                {SlopeTypeEnum.angle, TimeUnitLabels.slopeAngle},
                {SlopeTypeEnum.dz, TimeUnitLabels.slopeDz},

                {StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS, TimeUnitLabels.definedExplicitly},
                {StorageCellsDefinitionTypeEnum.CELL_WIDTH, TimeUnitLabels.cellWidth},

                {StorageTypeEnum.oneAisle, TimeUnitLabels.storageOneAisle},
                {StorageTypeEnum.twoAisles, TimeUnitLabels.storageTwoAisles},
                {StorageTypeEnum.twoStorages, TimeUnitLabels.storageTwoStorages},

                {ReturnModificatorEnum.VOID, TimeUnitLabels.returnsVoid},
                {ReturnModificatorEnum.RETURNS_VALUE, TimeUnitLabels.returnsValue},

                {FirstDayOfWeekEnum.sunday, TimeUnitLabels.sunday},
                {FirstDayOfWeekEnum.monday, TimeUnitLabels.monday},

                {RepeatTimeIntervalEnum.days, TimeUnitLabels.days},
                {RepeatTimeIntervalEnum.weeks, TimeUnitLabels.weeks},

                {RepresentationModeEnum.intervals, TimeUnitLabels.representationIntervals},
                {RepresentationModeEnum.exactTimes, TimeUnitLabels.representationExactTimes},

                {RepresentationTypeEnum.week, TimeUnitLabels.representationWeek},
                {RepresentationTypeEnum.calendar, TimeUnitLabels.calendar},
                {RepresentationTypeEnum.timeUnits, TimeUnitLabels.representationTimeUnits},

                {RouteProviderTypeEnum.WEB_SERVICE, TimeUnitLabels.routeProviderWebService},
                {RouteProviderTypeEnum.FILE_BASED, TimeUnitLabels.routeProviderFileBased},
                {RouteProviderTypeEnum.STRAIGHT, TimeUnitLabels.routeProviderStraight},

                {HistoryStateTypeEnum.deep, TimeUnitLabels.historyDeep},
                {HistoryStateTypeEnum.shallow, TimeUnitLabels.historyShallow},

                {MessageFilterTypeEnum.unconditionally, TimeUnitLabels.messageFilterUnconditionally},
                {MessageFilterTypeEnum.equalsTo, TimeUnitLabels.messageFilterEqualsTo},
                {MessageFilterTypeEnum.satisfies, TimeUnitLabels.messageFilterSatisfies},

                {StatisticsTypeEnum.count, TimeUnitLabels.statisticsCount},
                {StatisticsTypeEnum.sum, TimeUnitLabels.statisticsSum},
                {StatisticsTypeEnum.average, TimeUnitLabels.statisticsAverage},
                {StatisticsTypeEnum.min, TimeUnitLabels.statisticsMin},
                {StatisticsTypeEnum.max, TimeUnitLabels.statisticsMax},

                {EditorControlEnum.TEXT_BOX, TimeUnitLabels.editorTextBox},
                {EditorControlEnum.CHECK_BOX, TimeUnitLabels.editorCheckBox},
                {EditorControlEnum.RADIO_BUTTONS, TimeUnitLabels.editorRadioButtons},
                {EditorControlEnum.COMBO, TimeUnitLabels.editorCombo},
                {EditorControlEnum.EDITABLE_COMBO, TimeUnitLabels.editorEditableCombo},
                {EditorControlEnum.SLIDER, TimeUnitLabels.editorSlider},
                {EditorControlEnum.CALENDAR, TimeUnitLabels.calendar},
                {EditorControlEnum.FILE_CHOOSER, TimeUnitLabels.editorFileChooser},
                {EditorControlEnum.HYPER_ARRAY_EDITOR, TimeUnitLabels.editorHyperArrayEditor},
                {EditorControlEnum.AGENT_CREATOR, TimeUnitLabels.editorAgentCreator},
                {EditorControlEnum.PROFILE_CREATOR, TimeUnitLabels.editorProfileCreator},
                {EditorControlEnum.COLOR_PICKER, TimeUnitLabels.editorColorPicker},
                {EditorControlEnum.ELEMENT_CHOOSER, TimeUnitLabels.editorElementChooser},
                {EditorControlEnum.AGENT_CLASS, TimeUnitLabels.editorAgentClass},
                {EditorControlEnum.ONE_DIMENSIONAL_ARRAY, TimeUnitLabels.editorOneDimensionalArray},
                {EditorControlEnum.ROTATION_EDITOR, TimeUnitLabels.editorRotationEditor},
                {EditorControlEnum.TWO_DIMENSIONAL_ARRAY, TimeUnitLabels.editorTwoDimensionalArray},
                {EditorControlEnum.UNIT_EDITOR, TimeUnitLabels.editorUnitEditor},
                {EditorControlEnum.DATABASE_TABLE_COMBO, TimeUnitLabels.editorDatabaseTableCombo},

                {EquationStyleEnum.classic, TimeUnitLabels.equationStyleClassic},
                {EquationStyleEnum.custom, TimeUnitLabels.equationStyleCustom},

                {AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON, TimeUnitLabels.newtonModified},
                {AlgebraicEquationsNumericalMethodEnum.FAST_NEWTON, TimeUnitLabels.newtonFast},
                {AlgebraicEquationsNumericalMethodEnum.CLASSICAL_NEWTON, TimeUnitLabels.newtonClassical},

                {DiffEquationsNumericalMethodEnum.EULER, TimeUnitLabels.methodEuler},
                {DiffEquationsNumericalMethodEnum.RK4, TimeUnitLabels.methodRk4},

                {RouteNotFoundEnum.CREATE_STRAIGHT_LINE, TimeUnitLabels.routeNotFoundStraightLine},
                {RouteNotFoundEnum.SHOW_ERROR_DIALOG, TimeUnitLabels.routeNotFoundErrorDialog},

                {DencityMapColorSchemeEnum.LOGARITHMIC, TimeUnitLabels.colorSchemeLogarithmic},
                {DencityMapColorSchemeEnum.LINEAR, TimeUnitLabels.linear},
                {DencityMapColorSchemeEnum.CUSTOM, TimeUnitLabels.custom},

                {DensityMapDisplayedValue.MAX, TimeUnitLabels.densityMax},
                {DensityMapDisplayedValue.MEAN, TimeUnitLabels.densityMean},

                {DensityMapTypeEnum.PEDESTRIAN, TimeUnitLabels.pedestrian},
                {DensityMapTypeEnum.TRANSPORTER, TimeUnitLabels.transporter},

                {EscalatorMovementDirection.UP, TimeUnitLabels.escalatorUp},
                {EscalatorMovementDirection.DOWN, TimeUnitLabels.escalatorDown},

                {EscalatorPedestrianBehavior.ESCALATOR_STAY_ALL, TimeUnitLabels.escalatorStayAll},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ALL, TimeUnitLabels.escalatorWalkAll},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_LEFT_SIDE, TimeUnitLabels.escalatorWalkOnLeft},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_RIGHT_SIDE, TimeUnitLabels.escalatorWalkOnRight},

                {LayoutTypeEnum.USER_DEF, TimeUnitLabels.userDefined},
                {LayoutTypeEnum.RANDOM, TimeUnitLabels.random},
                {LayoutTypeEnum.ARRANGED, TimeUnitLabels.arranged},
                {LayoutTypeEnum.RING, TimeUnitLabels.layoutRing},
                {LayoutTypeEnum.SPRING_MASS, TimeUnitLabels.layoutSpringMass},

                {NeigborhoodTypeEnum.MOORE, TimeUnitLabels.neighborhoodMoore},
                {NeigborhoodTypeEnum.EUCLIDIAN, TimeUnitLabels.neighborhoodEuclidean},

                {SelectionModeForSimultaneousEventsEnum.FIFO, TimeUnitLabels.simultaneousFifo},
                {SelectionModeForSimultaneousEventsEnum.LIFO, TimeUnitLabels.simultaneousLifo},
                {SelectionModeForSimultaneousEventsEnum.random, TimeUnitLabels.simultaneousRandom},

                {AgentLinkTypeEnum.COLLECTION_OF_LINKS, TimeUnitLabels.linkCollection},
                {AgentLinkTypeEnum.SINGLE_LINK, TimeUnitLabels.linkSingle},

                {TimeWindowsMovementTypeEnum.MOVEMENT_WITH_TIME, TimeUnitLabels.timeWindowMovesWithTime},
                {TimeWindowsMovementTypeEnum.MOVEMENT_WITH_DATA, TimeUnitLabels.timeWindowMovesWithData},

                {FileChooserTypeEnum.UPLOAD, TimeUnitLabels.fileChooserUpload},
                {FileChooserTypeEnum.DOWNLOAD, TimeUnitLabels.fileChooserDownload},

                {NavigationTypeEnum.full, TimeUnitLabels.navigationFull},
                {NavigationTypeEnum.limitedToZAboveZero, TimeUnitLabels.navigationLimitedToZAboveZero},
                {NavigationTypeEnum.rotationOnly, TimeUnitLabels.navigationRotationOnly},
                {NavigationTypeEnum.none, TimeUnitLabels.none},

                {LineArrowEnum.NONE, TimeUnitLabels.arrowNone},
                {LineArrowEnum.THIN, TimeUnitLabels.arrowThin},
                {LineArrowEnum.FILLED, TimeUnitLabels.arrowFilled},

                {LineArrowPositionEnum.CENTER, TimeUnitLabels.arrowCenter},
                {LineArrowPositionEnum.END, TimeUnitLabels.arrowEnd},

                {AttractorsLayoutEnum.random, TimeUnitLabels.random},
                {AttractorsLayoutEnum.arranged, TimeUnitLabels.arranged},

                {JibCraneType.industrial, TimeUnitLabels.jibCraneIndustrial},
                {JibCraneType.towerCatHead, TimeUnitLabels.jibCraneTowerCatHead},
                {JibCraneType.towerFlatTop, TimeUnitLabels.jibCraneTowerFlatTop},

                {LiftPlatformDrawingTypeEnum.FLAT, TimeUnitLabels.liftPlatformFlat},
                {LiftPlatformDrawingTypeEnum.ROLLER, TimeUnitLabels.liftPlatformRoller},

                {ElevatorDoorsConfiguration.FRONT, TimeUnitLabels.doorsFront},
                {ElevatorDoorsConfiguration.FRONT_REAR, TimeUnitLabels.doorsFrontRear},

                {OverheadCraneGirderType.singleFlat, TimeUnitLabels.girderSingleFlat},
                {OverheadCraneGirderType.doubleTie, TimeUnitLabels.girderDoubleTie},

                {OverheadCraneType.bridge, TimeUnitLabels.craneBridge},
                {OverheadCraneType.gantry, TimeUnitLabels.craneGantry},

                {RackConfigurationTypeEnum.SINGLE_BAY, TimeUnitLabels.rackSingleBay},
                {RackConfigurationTypeEnum.BACK_TO_BACK, TimeUnitLabels.rackBackToBack},

                {RackSkuFlowTypeEnum.FIFO, TimeUnitLabels.skuFlowFifo},
                {RackSkuFlowTypeEnum.LIFO, TimeUnitLabels.skuFlowLifo},
                {RackSkuFlowTypeEnum.DOUBLE_ENTRY, TimeUnitLabels.skuFlowDoubleEntry},

                {RackTypeEnum.GRAVITY, TimeUnitLabels.rackGravity},
                {RackTypeEnum.PUSH_BACK, TimeUnitLabels.rackPushBack},
                {RackTypeEnum.CUSTOM, TimeUnitLabels.rackCustom},
                {RackTypeEnum.DRIVE_THROUGH, TimeUnitLabels.rackDriveThrough},
                {RackTypeEnum.SELECTIVE, TimeUnitLabels.rackSelective},

                {PathTypeEnum.dashedLine, TimeUnitLabels.pathDashedLine},
                {PathTypeEnum.line, TimeUnitLabels.pathLine},
                {PathTypeEnum.road, TimeUnitLabels.pathRoad},
                {PathTypeEnum.railroad, TimeUnitLabels.pathRailroad},
                {PathTypeEnum.conveyor, TimeUnitLabels.pathConveyor},

                {DensityMapPeriod.COMPLETE, TimeUnitLabels.densityPeriodComplete},
                {DensityMapPeriod.WINDOW, TimeUnitLabels.densityPeriodWindow},

                {ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE, TimeUnitLabels.queueExtendToFreeSpace},
                {ExceededQueuePolicyEnum.CROWD_ROUND_AT_THE_QUEUE_END, TimeUnitLabels.queueCrowdRoundAtEnd},

                {FlowStatisticsDirectionEnum.left, TimeUnitLabels.flowDirectionLeft},
                {FlowStatisticsDirectionEnum.right, TimeUnitLabels.flowDirectionRight},
                {FlowStatisticsDirectionEnum.both, TimeUnitLabels.flowDirectionBoth},

                {ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY, TimeUnitLabels.groupAllMembersIndividually},
                {ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_QUEUE, TimeUnitLabels.groupOneMemberOthersInQueue},
                {ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_AREA, TimeUnitLabels.groupOneMemberOthersInArea},

                {ServiceGroupBehaviorModeEnum.SAME_FOR_ALL_GROUPS, TimeUnitLabels.groupModeSameForAll},
                {ServiceGroupBehaviorModeEnum.DEPENDS_ON_INCOMING_GROUP, TimeUnitLabels.groupModeDependsOnGroup},

                {ServiceQueueChoicePolicyEnum.LONGEST_QUEUE, TimeUnitLabels.queueChoiceLongest},
                {ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT, TimeUnitLabels.queueChoiceClosestStrict},
                {ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY, TimeUnitLabels.queueChoiceClosestNonEmpty},
                {ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE, TimeUnitLabels.queueChoiceRoundRobin},
                {ServiceQueueChoicePolicyEnum.PRIORITY_QUEUE, TimeUnitLabels.queueChoicePriority},
                {ServiceQueueChoicePolicyEnum.MANUAL, TimeUnitLabels.queueChoiceManual},

                {RailwaySwitchType.ALL_TO_ALL, TimeUnitLabels.switchAllToAll},
                {RailwaySwitchType.SINGLE_SLIP, TimeUnitLabels.switchSingleSlip},
                {RailwaySwitchType.DOUBLE_SLIP, TimeUnitLabels.switchDoubleSlip},

                {StorageDirectionEnum.noDirection, TimeUnitLabels.storageNoDirection},
                {StorageDirectionEnum.leftToRight, TimeUnitLabels.storageLeftToRight},
                {StorageDirectionEnum.rightToLeft, TimeUnitLabels.storageRightToLeft},

                {WallFillingTypeEnum.NO_FILL, TimeUnitLabels.wallNoFill},
                {WallFillingTypeEnum.SOLID_FILL, TimeUnitLabels.wallSolidFill},
                {WallFillingTypeEnum.HATCHED_AREA, TimeUnitLabels.wallHatchedArea},

                {RoutingMethodEnum.FASTEST, TimeUnitLabels.routingFastest},
                {RoutingMethodEnum.SHORTEST, TimeUnitLabels.routingShortest},

                {TransportTypeEnum.CAR, TimeUnitLabels.transportCar},
                {TransportTypeEnum.RAIL, TimeUnitLabels.transportRail},
                {TransportTypeEnum.BIKE, TimeUnitLabels.transportBike},
                {TransportTypeEnum.FOOT, TimeUnitLabels.transportFoot},

                {InterpolationMethodEnum.NONE, TimeUnitLabels.none},
                {InterpolationMethodEnum.STEP, TimeUnitLabels.step},
                {InterpolationMethodEnum.LINEAR, TimeUnitLabels.linear},
                {InterpolationMethodEnum.SPLINE, TimeUnitLabels.interpolationSpline},
                {InterpolationMethodEnum.APPROXIMATION, TimeUnitLabels.interpolationApproximation},

                {OutOfRangeBehaviourEnum.ERROR, TimeUnitLabels.outOfRangeError},
                {OutOfRangeBehaviourEnum.NEAREST, TimeUnitLabels.outOfRangeNearest},
                {OutOfRangeBehaviourEnum.REPEATING, TimeUnitLabels.outOfRangeRepeating},
                {OutOfRangeBehaviourEnum.CUSTOM, TimeUnitLabels.custom},
                {OutOfRangeBehaviourEnum.EXTRAPOLATE, TimeUnitLabels.outOfRangeExtrapolate},

                {EventTimeoutModeEnum.userControls, TimeUnitLabels.timeoutUserControls},
                {EventTimeoutModeEnum.occuresOnce, TimeUnitLabels.timeoutOccursOnce},
                {EventTimeoutModeEnum.cyclic, TimeUnitLabels.timeoutCyclic},

                {EventTriggerTypeEnum.timeout, TimeUnitLabels.triggerTimeout},
                {EventTriggerTypeEnum.rate, TimeUnitLabels.triggerRate},
                {EventTriggerTypeEnum.condition, TimeUnitLabels.triggerCondition},

                {ValueTypeEnum.onOff, TimeUnitLabels.valueOnOff},
                {ValueTypeEnum.integer, TimeUnitLabels.valueInteger},
                {ValueTypeEnum.double_, TimeUnitLabels.valueDouble},

                {ModelTimeUnitEnum.Millisecond, TimeUnitLabels.modelMillisecond},
                {ModelTimeUnitEnum.Second, TimeUnitLabels.modelSecond},
                {ModelTimeUnitEnum.Minute, TimeUnitLabels.modelMinute},
                {ModelTimeUnitEnum.Hour, TimeUnitLabels.modelHour},
                {ModelTimeUnitEnum.Day, TimeUnitLabels.modelDay},
                {ModelTimeUnitEnum.Week, TimeUnitLabels.modelWeek},
                {ModelTimeUnitEnum.Month, TimeUnitLabels.modelMonth},
                {ModelTimeUnitEnum.Year, TimeUnitLabels.modelYear},

                {TimeUnitsIntervalEnum.milliseconds, TimeUnitLabels.milliseconds},
                {TimeUnitsIntervalEnum.seconds, TimeUnitLabels.seconds},
                {TimeUnitsIntervalEnum.minutes, TimeUnitLabels.minutes},
                {TimeUnitsIntervalEnum.hours, TimeUnitLabels.hours},
                {TimeUnitsIntervalEnum.days, TimeUnitLabels.days},
                {TimeUnitsIntervalEnum.weeks, TimeUnitLabels.weeks},
                {TimeUnitsIntervalEnum.months, TimeUnitLabels.months},
                {TimeUnitsIntervalEnum.years, TimeUnitLabels.years},

                {TimeoutUnitEnum.MODEL_TIME_UNIT, TimeUnitLabels.modelTimeUnit},
                {TimeoutUnitEnum.SECOND, TimeUnitLabels.seconds},
                {TimeoutUnitEnum.MINUTE, TimeUnitLabels.minutes},
                {TimeoutUnitEnum.HOUR, TimeUnitLabels.hours},
                {TimeoutUnitEnum.DAY, TimeUnitLabels.days},
                {TimeoutUnitEnum.WEEK, TimeUnitLabels.weeks},
                {TimeoutUnitEnum.MONTH, TimeUnitLabels.months},
                {TimeoutUnitEnum.YEAR, TimeUnitLabels.years},

                {UnitType.NONE, TimeUnitLabels.unitTypeNone},
                {UnitType.TIME, TimeUnitLabels.unitTypeTime},
                {UnitType.RATE, TimeUnitLabels.unitTypeRate},
                {UnitType.LENGTH, TimeUnitLabels.unitTypeLength},
                {UnitType.VELOCITY, TimeUnitLabels.unitTypeVelocity},
                {UnitType.ACCELERATION, TimeUnitLabels.unitTypeAcceleration},
                {UnitType.AREA, TimeUnitLabels.unitTypeArea},
                {UnitType.AMOUNT, TimeUnitLabels.unitTypeAmount},
                {UnitType.FLOW_RATE, TimeUnitLabels.unitTypeFlowRate},
                {UnitType.ANGLE, TimeUnitLabels.unitTypeAngle},
                {UnitType.ROTATION_SPEED, TimeUnitLabels.unitTypeRotationSpeed},

                {SpeedUnits.MPS, TimeUnitLabels.speedMps},
                {SpeedUnits.KPH, TimeUnitLabels.speedKph},
                {SpeedUnits.FPS, TimeUnitLabels.speedFps},
                {SpeedUnits.FPM, TimeUnitLabels.speedFpm},
                {SpeedUnits.MPH, TimeUnitLabels.speedMph},
                {SpeedUnits.KN, TimeUnitLabels.speedKnots},

                {AccelerationUnits.MPS_SQ, TimeUnitLabels.accelerationMpsSq},
                {AccelerationUnits.FPS_SQ, TimeUnitLabels.accelerationFpsSq},

                {TimeUnits.MILLISECOND, TimeUnitLabels.timeMillisecond},
                {TimeUnits.SECOND, TimeUnitLabels.timeSecond},
                {TimeUnits.MINUTE, TimeUnitLabels.timeMinute},
                {TimeUnits.HOUR, TimeUnitLabels.timeHour},
                {TimeUnits.DAY, TimeUnitLabels.timeDay},
                {TimeUnits.WEEK, TimeUnitLabels.timeWeek},
                {TimeUnits.MONTH, TimeUnitLabels.timeMonth},
                {TimeUnits.YEAR, TimeUnitLabels.timeYear},

                {LengthUnits.MILLIMETER, TimeUnitLabels.lengthMillimeter},
                {LengthUnits.CENTIMETER, TimeUnitLabels.lengthCentimeter},
                {LengthUnits.METER, TimeUnitLabels.lengthMeter},
                {LengthUnits.KILOMETER, TimeUnitLabels.lengthKilometer},
                {LengthUnits.INCH, TimeUnitLabels.lengthInch},
                {LengthUnits.FOOT, TimeUnitLabels.lengthFoot},
                {LengthUnits.YARD, TimeUnitLabels.lengthYard},
                {LengthUnits.MILE, TimeUnitLabels.lengthMile},
                {LengthUnits.NAUTICAL_MILE, TimeUnitLabels.lengthNauticalMile},

                {AreaUnits.SQ_MILLIMETER, TimeUnitLabels.areaSqMillimeter},
                {AreaUnits.SQ_CENTIMETER, TimeUnitLabels.areaSqCentimeter},
                {AreaUnits.SQ_METER, TimeUnitLabels.areaSqMeter},
                {AreaUnits.SQ_KILOMETER, TimeUnitLabels.areaSqKilometer},
                {AreaUnits.SQ_INCH, TimeUnitLabels.areaSqInch},
                {AreaUnits.SQ_FOOT, TimeUnitLabels.areaSqFoot},
                {AreaUnits.SQ_YARD, TimeUnitLabels.areaSqYard},
                {AreaUnits.SQ_MILE, TimeUnitLabels.areaSqMile},
                {AreaUnits.SQ_NAUTICAL_MILE, TimeUnitLabels.areaSqNauticalMile},

                {RateUnits.PER_MILLISECOND, TimeUnitLabels.ratePerMillisecond},
                {RateUnits.PER_SECOND, TimeUnitLabels.ratePerSecond},
                {RateUnits.PER_MINUTE, TimeUnitLabels.ratePerMinute},
                {RateUnits.PER_HOUR, TimeUnitLabels.ratePerHour},
                {RateUnits.PER_DAY, TimeUnitLabels.ratePerDay},
                {RateUnits.PER_WEEK, TimeUnitLabels.ratePerWeek},
                {RateUnits.PER_MONTH, TimeUnitLabels.ratePerMonth},
                {RateUnits.PER_YEAR, TimeUnitLabels.ratePerYear},

                {AmountUnits.LITER, TimeUnitLabels.amountLiter},
                {AmountUnits.OIL_BARREL, TimeUnitLabels.amountOilBarrel},
                {AmountUnits.CUBIC_METER, TimeUnitLabels.amountCubicMeter},
                {AmountUnits.KILOGRAM, TimeUnitLabels.amountKilogram},
                {AmountUnits.TON, TimeUnitLabels.amountTon},

                {FlowRateUnits.LITER_PER_SECOND, TimeUnitLabels.flowLiterPerSecond},
                {FlowRateUnits.OIL_BARREL_PER_SECOND, TimeUnitLabels.flowOilBarrelPerSecond},
                {FlowRateUnits.CUBIC_METER_PER_SECOND, TimeUnitLabels.flowCubicMeterPerSecond},
                {FlowRateUnits.KILOGRAM_PER_SECOND, TimeUnitLabels.flowKilogramPerSecond},
                {FlowRateUnits.TON_PER_SECOND, TimeUnitLabels.flowTonPerSecond},

                {AngleUnits.TURN, TimeUnitLabels.angleTurn},
                {AngleUnits.RADIAN, TimeUnitLabels.angleRadian},
                {AngleUnits.DEGREE, TimeUnitLabels.angleDegree},

                {RotationSpeedUnits.RPM, TimeUnitLabels.rotationRpm},
                {RotationSpeedUnits.RAD_PER_SECOND, TimeUnitLabels.rotationRadPerSecond},
                {RotationSpeedUnits.DEG_PER_SECOND, TimeUnitLabels.rotationDegPerSecond},

                {InspectionWindowColorTheme.DEFAULT, TimeUnitLabels.themeDefault},
                {InspectionWindowColorTheme.MONOCHROME, TimeUnitLabels.themeMonochrome},
                {InspectionWindowColorTheme.DARK, TimeUnitLabels.themeDark},
                {InspectionWindowColorTheme.LIGHT, TimeUnitLabels.themeLight},
                {InspectionWindowColorTheme.CLOUD, TimeUnitLabels.themeCloud},
                {InspectionWindowColorTheme.WARM, TimeUnitLabels.themeWarm},
                {InspectionWindowColorTheme.MIREMEX, TimeUnitLabels.themeMireMex},
                {InspectionWindowColorTheme.GREEN, TimeUnitLabels.themeGreen},

                {ChartType.BAR_CHART, ObjectModelMessages.barChart},
                {ChartType.PIE_CHART, ObjectModelMessages.pieChart},
                {ChartType.STACK_CHART, ObjectModelMessages.stackChart},
                {ChartType.TIME_STACK_CHART, ObjectModelMessages.timeStackChart},
                {ChartType.TIME_COLOR_CHART, ObjectModelMessages.timeColorChart},
                {ChartType.TIME_PLOT, ObjectModelMessages.timePlot},
                {ChartType.HISTOGRAM, ObjectModelMessages.histogram},
        };

        // each custom filter is shown by its own constant name
        Object[][] m =
                Stream.of(
                        Stream.of(pairs),
                        Stream.of(EditorControlCustomFilterEnum.values())
                                .map(eccfe -> new Object[]{eccfe, eccfe.name()}))
                        .flatMap(s -> s)
                        .toArray(Object[][]::new);

        // The combined array holds the explicit pairs first and then one row per
        // EditorControlCustomFilterEnum constant. A custom filter added to that enum gets a label
        // automatically, with no edit to the table above.
        textMap = new EnumMapper<String>(m);
    }

    /**
     * Resolves display text in a fixed order: table entry, then IHumanReadable.getText(), then the
     * constant name. The constant name is logged as an error, so a new constant left out of every
     * source still shows something instead of failing.
     */
    public static String getText(Enum<?> e) {
        // A null from this lookup, whatever its cause, is treated as no text in the table and
        // sends e on to the checks below.
        String s = textMap.get(e);
        // Any non-null table value wins, including the empty string, so a constant mapped to ""
        // never reaches the IHumanReadable fallback.
        if (s != null)
            return s;
        // Only consulted for constants absent from the table. An enum that implements
        // IHumanReadable but also appears above uses the table text.
        if (e instanceof IHumanReadable)
            return ((IHumanReadable) e).getText();
        // Reached when the table has no text and the enum is not IHumanReadable. The log names the
        // enum class and constant, so the row to add can be found. For example, a missing FOO in
        // a.b.Bar logs "Unknown text for enum a.b.Bar.FOO".
        ErrorHandlingUtils.error("Unknown text for enum %s.%s", e.getClass().getCanonicalName(), e.name());
        // The raw constant name, such as "SHOW_BINS", is shown untranslated; callers get this
        // instead of null.
        return e.name();
    }

}
