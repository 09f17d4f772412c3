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
import com.miremex.objectmodel.elements.database.QueryType;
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
import com.miremex.ui.DialogMessages;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.ui.UiLabels;
import com.miremex.util.EnumMapper;
import com.miremex.util.Logger;

import java.util.stream.Stream;

/**
 * Maps model enum constants to the text shown for them in the UI. Lookups go through a fixed table
 * built once when the class loads; constants missing from the table fall back to their own
 * IHumanReadable text, or else to their constant name.
 */
public class HumanReadableEnums {

    /**
     * Built once in the static initializer and never reassigned. Label strings are read from
     * UiLabels, DialogMessages and ObjectModelMessages at class-load time, so a later change to
     * those fields is not seen here.
     */
    private static final EnumMapper<String> textMap;

    static {
        Object[][] pairs = {
                {OptimizationEngineEnum.NATIVE, UiLabels.optimizationEngineNative},
                {OptimizationEngineEnum.OPTQUEST, UiLabels.optimizationEngineOptQuest},

                {QueryType.SELECT_UNIQUE_VALUE, DialogMessages.querySelectValue},
                {QueryType.SELECT_FIRST_VALUE, DialogMessages.querySelectValue},
                {QueryType.SELECT_LIST_OF_VALUES, DialogMessages.querySelectListOfValues},
                {QueryType.SELECT_COUNT, DialogMessages.querySelectCount},
                {QueryType.CHECK_EXISTS, DialogMessages.queryCheckExists},
                {QueryType.SELECT_RECORDS, DialogMessages.querySelectRecords},
                {QueryType.ITERATE_OVER_RECORDS, DialogMessages.queryIterateOverRecords},

                {SpaceTypeEnum.CONTINUOUS, UiLabels.continuous},
                {SpaceTypeEnum.CONTINUOUS_3D, UiLabels.continuous},
                {SpaceTypeEnum.DISCRETE, UiLabels.discrete},
                {SpaceTypeEnum.GIS, UiLabels.gis},

                {UsdBindingTypeEnum.NO_LINK, UiLabels.usdBindingNoLink},
                {UsdBindingTypeEnum.EXISTING_PRIM, UiLabels.usdBindingExistingPrim},
                {UsdBindingTypeEnum.NEW_PRIM, UiLabels.usdBindingNewPrim},

                {OmniverseConnectionMode.PLUGIN, UiLabels.omniverseConnectionPlugin},
                {OmniverseConnectionMode.LIVE_SESSION, UiLabels.omniverseConnectionLiveSession},

                {DatabaseQueryConditionOperator.EQUALS, UiLabels.conditionEquals},
                {DatabaseQueryConditionOperator.NOT_EQUAL, UiLabels.conditionNotEqual},
                {DatabaseQueryConditionOperator.GREATER, UiLabels.conditionGreater},
                {DatabaseQueryConditionOperator.GREATER_OR_EQUAL, UiLabels.conditionGreaterOrEqual},
                {DatabaseQueryConditionOperator.LESS, UiLabels.conditionLess},
                {DatabaseQueryConditionOperator.LESS_OR_EQUAL, UiLabels.conditionLessOrEqual},
                {DatabaseQueryConditionOperator.LIKE, UiLabels.conditionLike},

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

                {InterpolationEnum.LINEAR, UiLabels.linear},
                {InterpolationEnum.STEP, UiLabels.step},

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

                {ScaleTypeEnum.AUTO, UiLabels.scaleAuto},
                {ScaleTypeEnum.FIXED, UiLabels.scaleFixed},
                {ScaleTypeEnum.HUNDRED_PERCENTS, UiLabels.scaleHundredPercents},

                {ServiceWithLineTypeEnum.POINT, UiLabels.point},
                {ServiceWithLineTypeEnum.LINEAR, UiLabels.linear},

                {LightTypeEnum.ambient, UiLabels.lightAmbient},
                {LightTypeEnum.directional, UiLabels.lightDirectional},
                {LightTypeEnum.point, UiLabels.point},
                {LightTypeEnum.spot, UiLabels.lightSpot},

                {EnumLineStyle.SOLID, "solid"},
                {EnumLineStyle.DOTTED, "dotted"},
                {EnumLineStyle.DASHED, "dashed"},

                {ModificatorEnum.STATIC, UiLabels.modificatorStatic},
                {ModificatorEnum.DYNAMIC, UiLabels.modificatorDynamic},
                {ModificatorEnum.ACTION, UiLabels.modificatorAction},

                {OperationEnum.EQUALS, "=="},
                {OperationEnum.NOT_EQUALS, "!="},

                {ShapeDrawModeEnum.SHAPE_DRAW_2D3D, UiLabels.shapeDraw2d3d},
                {ShapeDrawModeEnum.SHAPE_DRAW_2D, UiLabels.shapeDraw2d},
                {ShapeDrawModeEnum.SHAPE_DRAW_3D, UiLabels.shapeDraw3d},

                {FlowChartsUsage.ENTITY, UiLabels.flowChartsEntity},
                {FlowChartsUsage.RESOURCE_UNIT, UiLabels.flowChartsResourceUnit},
                {FlowChartsUsage.MATERIAL_ITEM, UiLabels.flowChartsMaterialItem},
                {FlowChartsUsage.TRANSPORTER, UiLabels.transporter},
                {FlowChartsUsage.PED, UiLabels.pedestrian},
                {FlowChartsUsage.RAIL_CAR, UiLabels.flowChartsRailCar},
                {FlowChartsUsage.TRAIN, UiLabels.flowChartsTrain},
                {FlowChartsUsage.CAR, UiLabels.flowChartsCar},

                {LightPredefinedTypeEnum.STREET_LIGHT, UiLabels.lightStreetLight},
                {LightPredefinedTypeEnum.CAR_HEADLIGHT, UiLabels.lightCarHeadlight},
                {LightPredefinedTypeEnum.DAYLIGHT, UiLabels.lightDaylight},
                {LightPredefinedTypeEnum.MOONLIGHT, UiLabels.lightMoonlight},
                {LightPredefinedTypeEnum.CUSTOM, UiLabels.custom},

                {PathfindingAlgorithmEnum.ASTARBI, "bidirectional A*"},
                {PathfindingAlgorithmEnum.DIJKSTRABI, "Dijkstra bidirectional"},

                {LabelFormatEnum.MODEL_TIME_UNITS, UiLabels.labelFormatModelTimeUnits},
                {LabelFormatEnum.MODEL_DATE_DATE_AND_TIME, UiLabels.labelFormatDateAndTime},
                {LabelFormatEnum.SHORT_DATE_AND_TIME, UiLabels.labelFormatDateAndTime},
                {LabelFormatEnum.MODEL_DATE_DATE_ONLY, UiLabels.labelFormatDateOnly},
                {LabelFormatEnum.SHORT_DATE_ONLY, UiLabels.labelFormatDateOnly},
                {LabelFormatEnum.MODEL_DATE_TIME_ONLY, UiLabels.labelFormatTimeOnly},
                {LabelFormatEnum.SHORT_TIME_ONLY, UiLabels.labelFormatTimeOnly},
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

                {TriggerEnum.timeout, UiLabels.triggerTimeout},
                {TriggerEnum.rate, UiLabels.triggerRate},
                {TriggerEnum.condition, UiLabels.triggerCondition},
                {TriggerEnum.message, UiLabels.triggerMessage},
                {TriggerEnum.arrival, UiLabels.triggerArrival},

                {InternalLightingEnum.OFF, UiLabels.internalLightingOff},
                {InternalLightingEnum.INSIDE, UiLabels.internalLightingInside},
                {InternalLightingEnum.GLOBAL, UiLabels.internalLightingGlobal},

                {ParkingTypeEnum.PARALLEL, UiLabels.parkingParallel},
                {ParkingTypeEnum.PERPENDICULAR, UiLabels.parkingPerpendicular},
                {ParkingTypeEnum.DIAGONAL, UiLabels.parkingDiagonal},

                {RoadDrivingDirectionEnum.RIGHT_HAND, UiLabels.drivingRightHand},
                {RoadDrivingDirectionEnum.LEFT_HAND, UiLabels.drivingLeftHand},

                {RoadLineStyleEnum.SINGLE, UiLabels.roadLineSingle},
                {RoadLineStyleEnum.SINGLE_DASHED, UiLabels.roadLineSingleDashed},
                {RoadLineStyleEnum.DOUBLE, UiLabels.roadLineDouble},
                {RoadLineStyleEnum.DOUBLE_DASHED, UiLabels.roadLineDoubleDashed},

                {TrafficLightType.JUNCTION_STOP_LINES, UiLabels.trafficLightJunctionStopLines},
                {TrafficLightType.JUNCTION_DIRECTION_LINES, UiLabels.trafficLightJunctionDirectionLines},
                {TrafficLightType.STOP_LINES, UiLabels.trafficLightStopLines},

                {AccessTypeEnum.publicAccess, UiLabels.accessPublic},
                {AccessTypeEnum.privateAccess, UiLabels.accessPrivate},
                {AccessTypeEnum.protectedAccess, UiLabels.accessProtected},
                {AccessTypeEnum.defaultAccess, UiLabels.accessDefault},

                {NetworkTypeEnum.USER_DEF, UiLabels.userDefined},
                {NetworkTypeEnum.RANDOM, UiLabels.random},
                {NetworkTypeEnum.DISTANCE_BASED, UiLabels.networkDistanceBased},
                {NetworkTypeEnum.RING_LATTICE, UiLabels.networkRingLattice},
                {NetworkTypeEnum.SMALL_WORLD, UiLabels.networkSmallWorld},
                {NetworkTypeEnum.SCALE_FREE, UiLabels.networkScaleFree},

                {DimensionTypeEnum.enumeration, UiLabels.dimensionEnumeration},
                {DimensionTypeEnum.range, UiLabels.dimensionRange},

                {ObjectiveEnum.MINIMIZE, UiLabels.objectiveMinimize},
                {ObjectiveEnum.MAXIMIZE, UiLabels.objectiveMaximize},

                {RandomNumberGenerationType.randomSeed, UiLabels.randomSeed},
                {RandomNumberGenerationType.fixedSeed, UiLabels.fixedSeed},
                {RandomNumberGenerationType.customGenerator, UiLabels.customGenerator},

                {ExecutionModeEnum.virtualTime, UiLabels.executionVirtualTime},
                {ExecutionModeEnum.realTimeScaled, UiLabels.executionRealTimeScaled},

                {StopOptionsEnum.STOP_AT_TIME, UiLabels.stopAtTime},
                {StopOptionsEnum.STOP_AT_DATE, UiLabels.stopAtDate},
                {StopOptionsEnum.STOP_NEVER, UiLabels.stopNever},

                {AgentInitialLocationEnum.AT_ANIMATION_POSITION, ""},
                {AgentInitialLocationEnum.XYZ, UiLabels.initialLocationXyz},
                {AgentInitialLocationEnum.NODE, UiLabels.initialLocationNode},
                {AgentInitialLocationEnum.LOCATION_NAME, UiLabels.initialLocationName},

                {ShowTypeEnum.SHOW_ENVELOPES, UiLabels.showEnvelopes},
                {ShowTypeEnum.SHOW_BINS, UiLabels.showBins},

                {ComputationMomentEnum.ON_SIMULATION_END, UiLabels.computeOnSimulationEnd},
                {ComputationMomentEnum.AT_MODEL_TIME, UiLabels.computeAtModelTime},
                {ComputationMomentEnum.AT_CALENDAR_DATE, UiLabels.computeAtCalendarDate},
                {ComputationMomentEnum.MANUALLY, UiLabels.computeManually},

                {DatabaseTypeEnum.EXCEL_ACCESS, UiLabels.databaseExcelAccess},
                {DatabaseTypeEnum.MS_SQL_SERVER, UiLabels.databaseMsSqlServer},
                {DatabaseTypeEnum.POSTGRESQL, UiLabels.databasePostgreSql},
                {DatabaseTypeEnum.ORACLE, UiLabels.databaseOracle},
                {DatabaseTypeEnum.MARIADB, UiLabels.databaseMariaDb},
                {DatabaseTypeEnum.OTHER, UiLabels.databaseOther},

                {FileModeEnum.READ, UiLabels.fileModeRead},
                {FileModeEnum.WRITE, UiLabels.fileModeWrite},
                {FileModeEnum.WRITE_APPEND, UiLabels.fileModeWriteAppend},

                {TextFileTypeEnum.FILE, UiLabels.textFileFile},
                {TextFileTypeEnum.URL, UiLabels.textFileUrl},

                {OrientationEnum.VERTICAL, UiLabels.orientationVertical},
                {OrientationEnum.HORIZONTAL, UiLabels.orientationHorizontal},

                {CustomDistributionDefinitionTypeEnum.RANGES, UiLabels.distributionRanges},
                {CustomDistributionDefinitionTypeEnum.FREQUENCY_TABLE, UiLabels.distributionFrequencyTable},
                {CustomDistributionDefinitionTypeEnum.OBSERVED_SAMPLES, UiLabels.distributionObservedSamples},
                {CustomDistributionDefinitionTypeEnum.OPTIONS, UiLabels.distributionOptions},

                {CustomDistributionTypeEnum.CONTINUOUS, UiLabels.continuous},
                {CustomDistributionTypeEnum.DISCRETE, UiLabels.discrete},

                {EmbeddedObjectCollectionType.ARRAY_LIST_BASED, UiLabels.collectionArrayListBased},
                {EmbeddedObjectCollectionType.LINKED_HASH_SET_BASED, UiLabels.collectionLinkedHashSetBased},

                {EmbeddedObjectInitializationType.EMPTY, UiLabels.initializationEmpty},
                {EmbeddedObjectInitializationType.SPECIFIED_NUMBER, UiLabels.initializationSpecifiedNumber},
                {EmbeddedObjectInitializationType.LOAD_FROM_DATABASE, UiLabels.initializationLoadFromDatabase},

                {EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED, UiLabels.scaleAutomaticallyCalculated},
                {EoPresentationScaleTypeEnum.DEFINED_EXPLICITLY, UiLabels.definedExplicitly},

                {InitializationDatabaseType.ONE_AGENT_PER_DATABASE_RECORD, UiLabels.databaseOneAgentPerRecord},
                {InitializationDatabaseType.MULTIPLE_AGENTS_PER_RECORD, UiLabels.databaseMultipleAgentsPerRecord},
                {InitializationDatabaseType.CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN, UiLabels.databaseChooseRandomlyByWeight},

                {LineZOrderEnum.UNDER_AGENTS, UiLabels.zOrderUnderAgents},
                {LineZOrderEnum.ABOVE_AGENTS, UiLabels.zOrderAboveAgents},

                {StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS, UiLabels.storageCount},
                {StorageBaysDefinitionTypeEnum.BAY_WIDTH, UiLabels.storageDimension},

                {StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS, UiLabels.storageCount},
                {StorageUnitsDefinitionTypeEnum.RACK_DEPTH, UiLabels.storageDimension},

                {EscalatorSlopeTypeEnum.ANGLE, UiLabels.escalatorSlopeAngle},
                {EscalatorSlopeTypeEnum.RISE, UiLabels.escalatorSlopeRise},

                {ServiceWithLineQueueTypeEnum.LINE, UiLabels.queueLine},
                {ServiceWithLineQueueTypeEnum.SERPENTINE, UiLabels.queueSerpentine},

                {RulerScaleTypeEnum.BASED_ON_LENGTH, UiLabels.rulerBasedOnLength},
                {RulerScaleTypeEnum.EXPLICITLY_DEFINED, UiLabels.rulerExplicitlyDefined},

                {SlopeTypeEnum.angle, UiLabels.slopeAngle},
                {SlopeTypeEnum.dz, UiLabels.slopeDz},

                {StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS, UiLabels.definedExplicitly},
                {StorageCellsDefinitionTypeEnum.CELL_WIDTH, UiLabels.cellWidth},

                {StorageTypeEnum.oneAisle, UiLabels.storageOneAisle},
                {StorageTypeEnum.twoAisles, UiLabels.storageTwoAisles},
                {StorageTypeEnum.twoStorages, UiLabels.storageTwoStorages},

                {ReturnModificatorEnum.VOID, UiLabels.returnsVoid},
                {ReturnModificatorEnum.RETURNS_VALUE, UiLabels.returnsValue},

                {FirstDayOfWeekEnum.sunday, UiLabels.sunday},
                {FirstDayOfWeekEnum.monday, UiLabels.monday},

                {RepeatTimeIntervalEnum.days, UiLabels.days},
                {RepeatTimeIntervalEnum.weeks, UiLabels.weeks},

                {RepresentationModeEnum.intervals, UiLabels.representationIntervals},
                {RepresentationModeEnum.exactTimes, UiLabels.representationExactTimes},

                {RepresentationTypeEnum.week, UiLabels.representationWeek},
                {RepresentationTypeEnum.calendar, UiLabels.calendar},
                {RepresentationTypeEnum.timeUnits, UiLabels.representationTimeUnits},

                {RouteProviderTypeEnum.WEB_SERVICE, UiLabels.routeProviderWebService},
                {RouteProviderTypeEnum.FILE_BASED, UiLabels.routeProviderFileBased},
                {RouteProviderTypeEnum.STRAIGHT, UiLabels.routeProviderStraight},

                {HistoryStateTypeEnum.deep, UiLabels.historyDeep},
                {HistoryStateTypeEnum.shallow, UiLabels.historyShallow},

                {MessageFilterTypeEnum.unconditionally, UiLabels.messageFilterUnconditionally},
                {MessageFilterTypeEnum.equalsTo, UiLabels.messageFilterEqualsTo},
                {MessageFilterTypeEnum.satisfies, UiLabels.messageFilterSatisfies},

                {StatisticsTypeEnum.count, UiLabels.statisticsCount},
                {StatisticsTypeEnum.sum, UiLabels.statisticsSum},
                {StatisticsTypeEnum.average, UiLabels.statisticsAverage},
                {StatisticsTypeEnum.min, UiLabels.statisticsMin},
                {StatisticsTypeEnum.max, UiLabels.statisticsMax},

                {EditorControlEnum.TEXT_BOX, UiLabels.editorTextBox},
                {EditorControlEnum.CHECK_BOX, UiLabels.editorCheckBox},
                {EditorControlEnum.RADIO_BUTTONS, UiLabels.editorRadioButtons},
                {EditorControlEnum.COMBO, UiLabels.editorCombo},
                {EditorControlEnum.EDITABLE_COMBO, UiLabels.editorEditableCombo},
                {EditorControlEnum.SLIDER, UiLabels.editorSlider},
                {EditorControlEnum.CALENDAR, UiLabels.calendar},
                {EditorControlEnum.FILE_CHOOSER, UiLabels.editorFileChooser},
                {EditorControlEnum.HYPER_ARRAY_EDITOR, UiLabels.editorHyperArrayEditor},
                {EditorControlEnum.AGENT_CREATOR, UiLabels.editorAgentCreator},
                {EditorControlEnum.PROFILE_CREATOR, UiLabels.editorProfileCreator},
                {EditorControlEnum.COLOR_PICKER, UiLabels.editorColorPicker},
                {EditorControlEnum.ELEMENT_CHOOSER, UiLabels.editorElementChooser},
                {EditorControlEnum.AGENT_CLASS, UiLabels.editorAgentClass},
                {EditorControlEnum.ONE_DIMENSIONAL_ARRAY, UiLabels.editorOneDimensionalArray},
                {EditorControlEnum.ROTATION_EDITOR, UiLabels.editorRotationEditor},
                {EditorControlEnum.TWO_DIMENSIONAL_ARRAY, UiLabels.editorTwoDimensionalArray},
                {EditorControlEnum.UNIT_EDITOR, UiLabels.editorUnitEditor},
                {EditorControlEnum.DATABASE_TABLE_COMBO, UiLabels.editorDatabaseTableCombo},

                {EquationStyleEnum.classic, UiLabels.equationStyleClassic},
                {EquationStyleEnum.custom, UiLabels.equationStyleCustom},

                {AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON, UiLabels.newtonModified},
                {AlgebraicEquationsNumericalMethodEnum.FAST_NEWTON, UiLabels.newtonFast},
                {AlgebraicEquationsNumericalMethodEnum.CLASSICAL_NEWTON, UiLabels.newtonClassical},

                {DiffEquationsNumericalMethodEnum.EULER, UiLabels.methodEuler},
                {DiffEquationsNumericalMethodEnum.RK4, UiLabels.methodRk4},

                {RouteNotFoundEnum.CREATE_STRAIGHT_LINE, UiLabels.routeNotFoundStraightLine},
                {RouteNotFoundEnum.SHOW_ERROR_DIALOG, UiLabels.routeNotFoundErrorDialog},

                {DencityMapColorSchemeEnum.LOGARITHMIC, UiLabels.colorSchemeLogarithmic},
                {DencityMapColorSchemeEnum.LINEAR, UiLabels.linear},
                {DencityMapColorSchemeEnum.CUSTOM, UiLabels.custom},

                {DensityMapDisplayedValue.MAX, UiLabels.densityMax},
                {DensityMapDisplayedValue.MEAN, UiLabels.densityMean},

                {DensityMapTypeEnum.PEDESTRIAN, UiLabels.pedestrian},
                {DensityMapTypeEnum.TRANSPORTER, UiLabels.transporter},

                {EscalatorMovementDirection.UP, UiLabels.escalatorUp},
                {EscalatorMovementDirection.DOWN, UiLabels.escalatorDown},

                {EscalatorPedestrianBehavior.ESCALATOR_STAY_ALL, UiLabels.escalatorStayAll},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ALL, UiLabels.escalatorWalkAll},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_LEFT_SIDE, UiLabels.escalatorWalkOnLeft},
                {EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_RIGHT_SIDE, UiLabels.escalatorWalkOnRight},

                {LayoutTypeEnum.USER_DEF, UiLabels.userDefined},
                {LayoutTypeEnum.RANDOM, UiLabels.random},
                {LayoutTypeEnum.ARRANGED, UiLabels.arranged},
                {LayoutTypeEnum.RING, UiLabels.layoutRing},
                {LayoutTypeEnum.SPRING_MASS, UiLabels.layoutSpringMass},

                {NeigborhoodTypeEnum.MOORE, UiLabels.neighborhoodMoore},
                {NeigborhoodTypeEnum.EUCLIDIAN, UiLabels.neighborhoodEuclidean},

                {SelectionModeForSimultaneousEventsEnum.FIFO, UiLabels.simultaneousFifo},
                {SelectionModeForSimultaneousEventsEnum.LIFO, UiLabels.simultaneousLifo},
                {SelectionModeForSimultaneousEventsEnum.random, UiLabels.simultaneousRandom},

                {AgentLinkTypeEnum.COLLECTION_OF_LINKS, UiLabels.linkCollection},
                {AgentLinkTypeEnum.SINGLE_LINK, UiLabels.linkSingle},

                {TimeWindowsMovementTypeEnum.MOVEMENT_WITH_TIME, UiLabels.timeWindowMovesWithTime},
                {TimeWindowsMovementTypeEnum.MOVEMENT_WITH_DATA, UiLabels.timeWindowMovesWithData},

                {FileChooserTypeEnum.UPLOAD, UiLabels.fileChooserUpload},
                {FileChooserTypeEnum.DOWNLOAD, UiLabels.fileChooserDownload},

                {NavigationTypeEnum.full, UiLabels.navigationFull},
                {NavigationTypeEnum.limitedToZAboveZero, UiLabels.navigationLimitedToZAboveZero},
                {NavigationTypeEnum.rotationOnly, UiLabels.navigationRotationOnly},
                {NavigationTypeEnum.none, UiLabels.none},

                {LineArrowEnum.NONE, UiLabels.arrowNone},
                {LineArrowEnum.THIN, UiLabels.arrowThin},
                {LineArrowEnum.FILLED, UiLabels.arrowFilled},

                {LineArrowPositionEnum.CENTER, UiLabels.arrowCenter},
                {LineArrowPositionEnum.END, UiLabels.arrowEnd},

                {AttractorsLayoutEnum.random, UiLabels.random},
                {AttractorsLayoutEnum.arranged, UiLabels.arranged},

                {JibCraneType.industrial, UiLabels.jibCraneIndustrial},
                {JibCraneType.towerCatHead, UiLabels.jibCraneTowerCatHead},
                {JibCraneType.towerFlatTop, UiLabels.jibCraneTowerFlatTop},

                {LiftPlatformDrawingTypeEnum.FLAT, UiLabels.liftPlatformFlat},
                {LiftPlatformDrawingTypeEnum.ROLLER, UiLabels.liftPlatformRoller},

                {ElevatorDoorsConfiguration.FRONT, UiLabels.doorsFront},
                {ElevatorDoorsConfiguration.FRONT_REAR, UiLabels.doorsFrontRear},

                {OverheadCraneGirderType.singleFlat, UiLabels.girderSingleFlat},
                {OverheadCraneGirderType.doubleTie, UiLabels.girderDoubleTie},

                {OverheadCraneType.bridge, UiLabels.craneBridge},
                {OverheadCraneType.gantry, UiLabels.craneGantry},

                {RackConfigurationTypeEnum.SINGLE_BAY, UiLabels.rackSingleBay},
                {RackConfigurationTypeEnum.BACK_TO_BACK, UiLabels.rackBackToBack},

                {RackSkuFlowTypeEnum.FIFO, UiLabels.skuFlowFifo},
                {RackSkuFlowTypeEnum.LIFO, UiLabels.skuFlowLifo},
                {RackSkuFlowTypeEnum.DOUBLE_ENTRY, UiLabels.skuFlowDoubleEntry},

                {RackTypeEnum.GRAVITY, UiLabels.rackGravity},
                {RackTypeEnum.PUSH_BACK, UiLabels.rackPushBack},
                {RackTypeEnum.CUSTOM, UiLabels.rackCustom},
                {RackTypeEnum.DRIVE_THROUGH, UiLabels.rackDriveThrough},
                {RackTypeEnum.SELECTIVE, UiLabels.rackSelective},

                {PathTypeEnum.dashedLine, UiLabels.pathDashedLine},
                {PathTypeEnum.line, UiLabels.pathLine},
                {PathTypeEnum.road, UiLabels.pathRoad},
                {PathTypeEnum.railroad, UiLabels.pathRailroad},
                {PathTypeEnum.conveyor, UiLabels.pathConveyor},

                {DensityMapPeriod.COMPLETE, UiLabels.densityPeriodComplete},
                {DensityMapPeriod.WINDOW, UiLabels.densityPeriodWindow},

                {ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE, UiLabels.queueExtendToFreeSpace},
                {ExceededQueuePolicyEnum.CROWD_ROUND_AT_THE_QUEUE_END, UiLabels.queueCrowdRoundAtEnd},

                {FlowStatisticsDirectionEnum.left, UiLabels.flowDirectionLeft},
                {FlowStatisticsDirectionEnum.right, UiLabels.flowDirectionRight},
                {FlowStatisticsDirectionEnum.both, UiLabels.flowDirectionBoth},

                {ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY, UiLabels.groupAllMembersIndividually},
                {ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_QUEUE, UiLabels.groupOneMemberOthersInQueue},
                {ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_AREA, UiLabels.groupOneMemberOthersInArea},

                {ServiceGroupBehaviorModeEnum.SAME_FOR_ALL_GROUPS, UiLabels.groupModeSameForAll},
                {ServiceGroupBehaviorModeEnum.DEPENDS_ON_INCOMING_GROUP, UiLabels.groupModeDependsOnGroup},

                {ServiceQueueChoicePolicyEnum.LONGEST_QUEUE, UiLabels.queueChoiceLongest},
                {ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT, UiLabels.queueChoiceClosestStrict},
                {ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY, UiLabels.queueChoiceClosestNonEmpty},
                {ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE, UiLabels.queueChoiceRoundRobin},
                {ServiceQueueChoicePolicyEnum.PRIORITY_QUEUE, UiLabels.queueChoicePriority},
                {ServiceQueueChoicePolicyEnum.MANUAL, UiLabels.queueChoiceManual},

                {RailwaySwitchType.ALL_TO_ALL, UiLabels.switchAllToAll},
                {RailwaySwitchType.SINGLE_SLIP, UiLabels.switchSingleSlip},
                {RailwaySwitchType.DOUBLE_SLIP, UiLabels.switchDoubleSlip},

                {StorageDirectionEnum.noDirection, UiLabels.storageNoDirection},
                {StorageDirectionEnum.leftToRight, UiLabels.storageLeftToRight},
                {StorageDirectionEnum.rightToLeft, UiLabels.storageRightToLeft},

                {WallFillingTypeEnum.NO_FILL, UiLabels.wallNoFill},
                {WallFillingTypeEnum.SOLID_FILL, UiLabels.wallSolidFill},
                {WallFillingTypeEnum.HATCHED_AREA, UiLabels.wallHatchedArea},

                {RoutingMethodEnum.FASTEST, UiLabels.routingFastest},
                {RoutingMethodEnum.SHORTEST, UiLabels.routingShortest},

                {TransportTypeEnum.CAR, UiLabels.transportCar},
                {TransportTypeEnum.RAIL, UiLabels.transportRail},
                {TransportTypeEnum.BIKE, UiLabels.transportBike},
                {TransportTypeEnum.FOOT, UiLabels.transportFoot},

                {InterpolationMethodEnum.NONE, UiLabels.none},
                {InterpolationMethodEnum.STEP, UiLabels.step},
                {InterpolationMethodEnum.LINEAR, UiLabels.linear},
                {InterpolationMethodEnum.SPLINE, UiLabels.interpolationSpline},
                {InterpolationMethodEnum.APPROXIMATION, UiLabels.interpolationApproximation},

                {OutOfRangeBehaviourEnum.ERROR, UiLabels.outOfRangeError},
                {OutOfRangeBehaviourEnum.NEAREST, UiLabels.outOfRangeNearest},
                {OutOfRangeBehaviourEnum.REPEATING, UiLabels.outOfRangeRepeating},
                {OutOfRangeBehaviourEnum.CUSTOM, UiLabels.custom},
                {OutOfRangeBehaviourEnum.EXTRAPOLATE, UiLabels.outOfRangeExtrapolate},

                {EventTimeoutModeEnum.userControls, UiLabels.timeoutUserControls},
                {EventTimeoutModeEnum.occuresOnce, UiLabels.timeoutOccursOnce},
                {EventTimeoutModeEnum.cyclic, UiLabels.timeoutCyclic},

                {EventTriggerTypeEnum.timeout, UiLabels.triggerTimeout},
                {EventTriggerTypeEnum.rate, UiLabels.triggerRate},
                {EventTriggerTypeEnum.condition, UiLabels.triggerCondition},

                {ValueTypeEnum.onOff, UiLabels.valueOnOff},
                {ValueTypeEnum.integer, UiLabels.valueInteger},
                {ValueTypeEnum.double_, UiLabels.valueDouble},

                {ModelTimeUnitEnum.Millisecond, UiLabels.modelMillisecond},
                {ModelTimeUnitEnum.Second, UiLabels.modelSecond},
                {ModelTimeUnitEnum.Minute, UiLabels.modelMinute},
                {ModelTimeUnitEnum.Hour, UiLabels.modelHour},
                {ModelTimeUnitEnum.Day, UiLabels.modelDay},
                {ModelTimeUnitEnum.Week, UiLabels.modelWeek},
                {ModelTimeUnitEnum.Month, UiLabels.modelMonth},
                {ModelTimeUnitEnum.Year, UiLabels.modelYear},

                {TimeUnitsIntervalEnum.milliseconds, UiLabels.milliseconds},
                {TimeUnitsIntervalEnum.seconds, UiLabels.seconds},
                {TimeUnitsIntervalEnum.minutes, UiLabels.minutes},
                {TimeUnitsIntervalEnum.hours, UiLabels.hours},
                {TimeUnitsIntervalEnum.days, UiLabels.days},
                {TimeUnitsIntervalEnum.weeks, UiLabels.weeks},
                {TimeUnitsIntervalEnum.months, UiLabels.months},
                {TimeUnitsIntervalEnum.years, UiLabels.years},

                {TimeoutUnitEnum.MODEL_TIME_UNIT, UiLabels.modelTimeUnit},
                {TimeoutUnitEnum.SECOND, UiLabels.seconds},
                {TimeoutUnitEnum.MINUTE, UiLabels.minutes},
                {TimeoutUnitEnum.HOUR, UiLabels.hours},
                {TimeoutUnitEnum.DAY, UiLabels.days},
                {TimeoutUnitEnum.WEEK, UiLabels.weeks},
                {TimeoutUnitEnum.MONTH, UiLabels.months},
                {TimeoutUnitEnum.YEAR, UiLabels.years},

                {UnitType.NONE, UiLabels.unitTypeNone},
                {UnitType.TIME, UiLabels.unitTypeTime},
                {UnitType.RATE, UiLabels.unitTypeRate},
                {UnitType.LENGTH, UiLabels.unitTypeLength},
                {UnitType.VELOCITY, UiLabels.unitTypeVelocity},
                {UnitType.ACCELERATION, UiLabels.unitTypeAcceleration},
                {UnitType.AREA, UiLabels.unitTypeArea},
                {UnitType.AMOUNT, UiLabels.unitTypeAmount},
                {UnitType.FLOW_RATE, UiLabels.unitTypeFlowRate},
                {UnitType.ANGLE, UiLabels.unitTypeAngle},
                {UnitType.ROTATION_SPEED, UiLabels.unitTypeRotationSpeed},

                {SpeedUnits.MPS, UiLabels.speedMps},
                {SpeedUnits.KPH, UiLabels.speedKph},
                {SpeedUnits.FPS, UiLabels.speedFps},
                {SpeedUnits.FPM, UiLabels.speedFpm},
                {SpeedUnits.MPH, UiLabels.speedMph},
                {SpeedUnits.KN, UiLabels.speedKnots},

                {AccelerationUnits.MPS_SQ, UiLabels.accelerationMpsSq},
                {AccelerationUnits.FPS_SQ, UiLabels.accelerationFpsSq},

                {TimeUnits.MILLISECOND, UiLabels.timeMillisecond},
                {TimeUnits.SECOND, UiLabels.timeSecond},
                {TimeUnits.MINUTE, UiLabels.timeMinute},
                {TimeUnits.HOUR, UiLabels.timeHour},
                {TimeUnits.DAY, UiLabels.timeDay},
                {TimeUnits.WEEK, UiLabels.timeWeek},
                {TimeUnits.MONTH, UiLabels.timeMonth},
                {TimeUnits.YEAR, UiLabels.timeYear},

                {LengthUnits.MILLIMETER, UiLabels.lengthMillimeter},
                {LengthUnits.CENTIMETER, UiLabels.lengthCentimeter},
                {LengthUnits.METER, UiLabels.lengthMeter},
                {LengthUnits.KILOMETER, UiLabels.lengthKilometer},
                {LengthUnits.INCH, UiLabels.lengthInch},
                {LengthUnits.FOOT, UiLabels.lengthFoot},
                {LengthUnits.YARD, UiLabels.lengthYard},
                {LengthUnits.MILE, UiLabels.lengthMile},
                {LengthUnits.NAUTICAL_MILE, UiLabels.lengthNauticalMile},

                {AreaUnits.SQ_MILLIMETER, UiLabels.areaSqMillimeter},
                {AreaUnits.SQ_CENTIMETER, UiLabels.areaSqCentimeter},
                {AreaUnits.SQ_METER, UiLabels.areaSqMeter},
                {AreaUnits.SQ_KILOMETER, UiLabels.areaSqKilometer},
                {AreaUnits.SQ_INCH, UiLabels.areaSqInch},
                {AreaUnits.SQ_FOOT, UiLabels.areaSqFoot},
                {AreaUnits.SQ_YARD, UiLabels.areaSqYard},
                {AreaUnits.SQ_MILE, UiLabels.areaSqMile},
                {AreaUnits.SQ_NAUTICAL_MILE, UiLabels.areaSqNauticalMile},

                {RateUnits.PER_MILLISECOND, UiLabels.ratePerMillisecond},
                {RateUnits.PER_SECOND, UiLabels.ratePerSecond},
                {RateUnits.PER_MINUTE, UiLabels.ratePerMinute},
                {RateUnits.PER_HOUR, UiLabels.ratePerHour},
                {RateUnits.PER_DAY, UiLabels.ratePerDay},
                {RateUnits.PER_WEEK, UiLabels.ratePerWeek},
                {RateUnits.PER_MONTH, UiLabels.ratePerMonth},
                {RateUnits.PER_YEAR, UiLabels.ratePerYear},

                {AmountUnits.LITER, UiLabels.amountLiter},
                {AmountUnits.OIL_BARREL, UiLabels.amountOilBarrel},
                {AmountUnits.CUBIC_METER, UiLabels.amountCubicMeter},
                {AmountUnits.KILOGRAM, UiLabels.amountKilogram},
                {AmountUnits.TON, UiLabels.amountTon},

                {FlowRateUnits.LITER_PER_SECOND, UiLabels.flowLiterPerSecond},
                {FlowRateUnits.OIL_BARREL_PER_SECOND, UiLabels.flowOilBarrelPerSecond},
                {FlowRateUnits.CUBIC_METER_PER_SECOND, UiLabels.flowCubicMeterPerSecond},
                {FlowRateUnits.KILOGRAM_PER_SECOND, UiLabels.flowKilogramPerSecond},
                {FlowRateUnits.TON_PER_SECOND, UiLabels.flowTonPerSecond},

                {AngleUnits.TURN, UiLabels.angleTurn},
                {AngleUnits.RADIAN, UiLabels.angleRadian},
                {AngleUnits.DEGREE, UiLabels.angleDegree},

                {RotationSpeedUnits.RPM, UiLabels.rotationRpm},
                {RotationSpeedUnits.RAD_PER_SECOND, UiLabels.rotationRadPerSecond},
                {RotationSpeedUnits.DEG_PER_SECOND, UiLabels.rotationDegPerSecond},

                {InspectionWindowColorTheme.DEFAULT, UiLabels.themeDefault},
                {InspectionWindowColorTheme.MONOCHROME, UiLabels.themeMonochrome},
                {InspectionWindowColorTheme.DARK, UiLabels.themeDark},
                {InspectionWindowColorTheme.LIGHT, UiLabels.themeLight},
                {InspectionWindowColorTheme.CLOUD, UiLabels.themeCloud},
                {InspectionWindowColorTheme.WARM, UiLabels.themeWarm},
                {InspectionWindowColorTheme.MIREMEX, UiLabels.themeMireMex},
                {InspectionWindowColorTheme.GREEN, UiLabels.themeGreen},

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
        Logger.error("Unknown text for enum %s.%s", e.getClass().getCanonicalName(), e.name());
        // The raw constant name, such as "SHOW_BINS", is shown untranslated; callers get this
        // instead of null.
        return e.name();
    }

}
