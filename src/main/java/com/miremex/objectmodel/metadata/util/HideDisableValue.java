/*
 * Defines a fixed set of named constants, each holding one object: null, a Boolean, or a single
 * constant from one of the many imported model enums (space and network types, chart parts,
 * storage and rack layouts, pedestrian services, event and transition triggers, schedule modes,
 * query types, USD links and more). During enum initialization the constructor stores that object
 * in the value field, and getValue returns the same reference, so one enum type carries values of
 * dozens of unrelated types. Each constant is itself an enum, so it can be named wherever Java
 * accepts only enum or other compile-time constants, which a plain Object cannot be. Some
 * constants wrap the same object, so going from a wrapped value back to a name does not give a
 * single answer.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.database.generation.QueryType;
import com.miremex.objectmodel.elements.OmniverseConnectionMode;
import com.miremex.objectmodel.elements.UsdBindingTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.dimension.DimensionTypeEnum;
import com.miremex.objectmodel.elements.experiment.RandomNumberGenerationType;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.simulation.ExecutionModeEnum;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.ComputationMomentEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectInitializationType;
import com.miremex.objectmodel.elements.graphical.EoPresentationScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.InitializationDatabaseType;
import com.miremex.objectmodel.elements.graphical.LineArrowEnum;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.QueryMappingTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.QueryTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.FileChooserTypeEnum;
import com.miremex.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.miremex.objectmodel.elements.graphical.event.EventTriggerTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.RulerScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.JibCraneType;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneIOSystemTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageBaysDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageUnitsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneType;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DencityMapColorSchemeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapDisplayedValue;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapPeriod;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorPedestrianBehavior;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorSlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceGroupBehaviorModeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailwaySwitchType;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.InternalLightingEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.MessageFilterTypeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.miremex.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.miremex.objectmodel.elements.graphical.tablefunction.OutOfRangeBehaviourEnum;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.units.UnitType;

/**
 * Declaration order fixes ordinal() and the order returned by values(). Constants that wrap the
 * same enum are not kept together; PathTypeEnum, StorageTypeEnum and ModificatorEnum each appear
 * in two places. Search the whole list before adding a constant, since it may already exist.
 */
public enum HideDisableValue {
    /**
     * Each constant wraps one value that property metadata compares against when deciding whether
     * a property is hidden or disabled. The constant name is only a key; getValue() returns the
     * wrapped object, which is what gets compared.
     */
    NULL((Object) null),
    /**
     * BOOLEAN_TRUE and BOOLEAN_FALSE wrap autoboxed Boolean objects, so they match boolean-typed
     * properties and not the strings "true" or "false".
     */
    BOOLEAN_TRUE(true),
    BOOLEAN_FALSE(false),

    /**
     * These two wrap StorageTypeEnum twoStorages and twoAisles; the third storage type, oneAisle,
     * is wrapped by STORAGE_TYPE_ONE_AISLE further down, so the full set spans both places.
     */
    STORAGE_TYPE_TWO_STORAGES(StorageTypeEnum.twoStorages),
    STORAGE_TYPE_TWO_AISLES(StorageTypeEnum.twoAisles),
    /**
     * These three wrap PathTypeEnum road, railroad and conveyor; dashedLine and line of the same
     * enum are wrapped by PATH_TYPE_DASHED_LINE and PATH_TYPE_LINE after the modificator
     * constants.
     */
    PATH_TYPE_ROAD(PathTypeEnum.road),
    PATH_TYPE_RAILROAD(PathTypeEnum.railroad),
    PATH_TYPE_CONVEYOR(PathTypeEnum.conveyor),
    /**
     * LIGHT_CUSTOM wraps LightPredefinedTypeEnum.CUSTOM; the car, street, day and moon presets of
     * that enum come after the storage-cell constants, while the LIGHT_TYPE_ constants wrap the
     * separate LightTypeEnum.
     */
    LIGHT_CUSTOM(LightPredefinedTypeEnum.CUSTOM),
    /**
     * SERVICE_TYPE_POINT and SERVICE_TYPE_LINEAR wrap ServiceWithLineTypeEnum, whereas
     * SERVICE_QUEUE_TYPE_SERPENTINE wraps a different enum, ServiceWithLineQueueTypeEnum, and is
     * its only constant here.
     */
    SERVICE_TYPE_POINT(ServiceWithLineTypeEnum.POINT),
    SERVICE_TYPE_LINEAR(ServiceWithLineTypeEnum.LINEAR),
    SERVICE_QUEUE_TYPE_SERPENTINE(ServiceWithLineQueueTypeEnum.SERPENTINE),
    /**
     * The name says custom, but the wrapped value is DEPENDS_ON_INCOMING_GROUP. Matching uses the
     * wrapped value, not the name.
     */
    SERVICE_BEHAVIOR_MODE_IS_CUSTOM(ServiceGroupBehaviorModeEnum.DEPENDS_ON_INCOMING_GROUP),
    /**
     * SPACE_TYPE_GIS is the only space type declared at this point; CONTINUOUS and DISCRETE of
     * SpaceTypeEnum appear later as SPACE_TYPE_CONTINUOUS and SPACE_TYPE_DISCRETE.
     */
    SPACE_TYPE_GIS(SpaceTypeEnum.GIS),
    /**
     * Both chart-scale constants wrap the chart ScaleTypeEnum, a type unrelated to
     * RulerScaleTypeEnum and EoPresentationScaleTypeEnum, which other scale-named constants wrap.
     */
    CHART_SCALE_AUTO(ScaleTypeEnum.AUTO),
    CHART_SCALE_HUNDRED_PERCENTS(ScaleTypeEnum.HUNDRED_PERCENTS),
    /**
     * VIRTUAL_TIME wraps ExecutionModeEnum.virtualTime and is the only execution-mode constant in
     * the enum.
     */
    VIRTUAL_TIME(ExecutionModeEnum.virtualTime),
    /**
     * ModificatorEnum is split: ACTION and STATIC are here, and DYNAMIC is declared later as
     * MODIFICATOR_DYNAMIC. JUST_ACTION wraps ReturnModificatorEnum, a different type, so
     * MODIFICATOR_ACTION and JUST_ACTION never hold equal values.
     */
    MODIFICATOR_ACTION(ModificatorEnum.ACTION),
    MODIFICATOR_STATIC(ModificatorEnum.STATIC),
    PATH_TYPE_DASHED_LINE(PathTypeEnum.dashedLine),
    PATH_TYPE_LINE(PathTypeEnum.line),
    /**
     * RULER_SCALE_GRAPHICALLY wraps BASED_ON_LENGTH and RULER_SCALE_EXPLICITLY wraps
     * EXPLICITLY_DEFINED. Likewise, the two storage-cell constants below wrap NUMBER_OF_CELLS and
     * CELL_WIDTH; in each case the wrapped value decides matching, not the name.
     */
    RULER_SCALE_GRAPHICALLY(RulerScaleTypeEnum.BASED_ON_LENGTH),
    RULER_SCALE_EXPLICITLY(RulerScaleTypeEnum.EXPLICITLY_DEFINED),
    STORAGE_TYPE_ONE_AISLE(StorageTypeEnum.oneAisle),
    STORAGE_CELLS_DEF_EXPLICITLY(StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS),
    STORAGE_CELLS_DEF_BASED(StorageCellsDefinitionTypeEnum.CELL_WIDTH),
    LIGHT_CAR(LightPredefinedTypeEnum.CAR_HEADLIGHT),
    LIGHT_STREET(LightPredefinedTypeEnum.STREET_LIGHT),
    LIGHT_DAY(LightPredefinedTypeEnum.DAYLIGHT),
    LIGHT_MOON(LightPredefinedTypeEnum.MOONLIGHT),

    /**
     * These wrap lowercase LightTypeEnum values and differ from the LIGHT_ preset constants above
     * only by the TYPE part of the name, which also means a different wrapped enum.
     */
    LIGHT_TYPE_AMBIENT(LightTypeEnum.ambient),
    LIGHT_TYPE_DIRECTIONAL(LightTypeEnum.directional),
    LIGHT_TYPE_POINT(LightTypeEnum.point),

    /**
     * OFF is the only InternalLightingEnum value with a constant here.
     */
    OBJECT3D_INTERNAL_LIGHTING_OFF(InternalLightingEnum.OFF),

    SERVICE_POLICY_LONGEST(ServiceQueueChoicePolicyEnum.LONGEST_QUEUE),
    /**
     * SERVICE_POLICY_CLOSEST wraps CLOSEST_QUEUE_STRICT, while SERVICE_POLICY_CLOSEST_NOT_EMPTY on
     * the next line wraps CLOSEST_QUEUE_NON_EMPTY, so the two names select different policies.
     */
    SERVICE_POLICY_CLOSEST(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT),
    SERVICE_POLICY_CLOSEST_NOT_EMPTY(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY),
    SERVICE_POLICY_NEXT_ROUND_ROBIN(ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE),
    SERVICE_POLICY_PRIOTITY(ServiceQueueChoicePolicyEnum.PRIORITY_QUEUE),
    SERVICE_POLICY_MANUAL(ServiceQueueChoicePolicyEnum.MANUAL),
    /**
     * SLOPE_TYPE_ constants wrap the lowercase SlopeTypeEnum values angle and dz. The
     * ESCALATOR_SLOPE_TYPE_ constants wrap the separate EscalatorSlopeTypeEnum, whose second value
     * is RISE rather than dz.
     */
    SLOPE_TYPE_ANGLE(SlopeTypeEnum.angle),
    SLOPE_TYPE_DZ(SlopeTypeEnum.dz),
    ESCALATOR_SLOPE_TYPE_ANGLE(EscalatorSlopeTypeEnum.ANGLE),
    ESCALATOR_SLOPE_TYPE_RISE(EscalatorSlopeTypeEnum.RISE),
    /**
     * The five TRANSITION_..._TRIGGER constants wrap TriggerEnum. EVENT_TIMEOUT, EVENT_CONDITION
     * and EVENT_RATE further down wrap EventTriggerTypeEnum, and constants of different enum types
     * are never equal, so TRANSITION_TIMEOUT_TRIGGER and EVENT_TIMEOUT never hold equal values.
     */
    TRANSITION_CONDITION_TRIGGER(TriggerEnum.condition),
    TRANSITION_RATE_TRIGGER(TriggerEnum.rate),
    TRANSITION_TIMEOUT_TRIGGER(TriggerEnum.timeout),
    TRANSITION_ARRIVAL_TRIGGER(TriggerEnum.arrival),
    TRANSITION_MESSAGE_TRIGGER(TriggerEnum.message),
    /**
     * JUST_ACTION and FUNCTION_VOID_RETURN_VALUE both wrap ReturnModificatorEnum.VOID. Either name
     * yields the same value, so both match the same property state.
     */
    JUST_ACTION(ReturnModificatorEnum.VOID),
    /**
     * These three wrap MessageFilterTypeEnum, with TRANSITION_MESSAGE_EQUALS holding equalsTo;
     * they are distinct from TRANSITION_MESSAGE_TRIGGER, which wraps TriggerEnum.message.
     */
    TRANSITION_MESSAGE_UNCONDITIONALLY(MessageFilterTypeEnum.unconditionally),
    TRANSITION_MESSAGE_EQUALS(MessageFilterTypeEnum.equalsTo),
    TRANSITION_MESSAGE_SATISFIES(MessageFilterTypeEnum.satisfies),
    SPACE_TYPE_CONTINUOUS(SpaceTypeEnum.CONTINUOUS),
    SPACE_TYPE_DISCRETE(SpaceTypeEnum.DISCRETE),
    /**
     * All six wrap NetworkTypeEnum, and each name matches its value except NETWORK_TYPE_USERS_DEF,
     * which wraps USER_DEF.
     */
    NETWORK_TYPE_SMALL_WORLD(NetworkTypeEnum.SMALL_WORLD),
    NETWORK_TYPE_RING_LATTICE(NetworkTypeEnum.RING_LATTICE),
    NETWORK_TYPE_USERS_DEF(NetworkTypeEnum.USER_DEF),
    NETWORK_TYPE_DISTANCE_BASED(NetworkTypeEnum.DISTANCE_BASED),
    NETWORK_TYPE_RANDOM(NetworkTypeEnum.RANDOM),
    NETWORK_TYPE_SCALE_FREE(NetworkTypeEnum.SCALE_FREE),
    FUNCTION_VOID_RETURN_VALUE(ReturnModificatorEnum.VOID),
    /**
     * UP, DOWN, LEFT and RIGHT wrap the chart DirectionEnum. PLACE_ENUM_SOUTH and PLACE_ENUM_NORTH
     * wrap PlaceEnum; no other PlaceEnum value has a constant here.
     */
    UP(DirectionEnum.UP), DOWN(DirectionEnum.DOWN), LEFT(DirectionEnum.LEFT),
    RIGHT(DirectionEnum.RIGHT), PLACE_ENUM_SOUTH(PlaceEnum.SOUTH),
    PLACE_ENUM_NORTH(PlaceEnum.NORTH),

    /**
     * The AUTOMATIC constant wraps AUTOMATICALLY_CALCULATED, and the next one wraps
     * DEFINED_EXPLICITLY, both from EoPresentationScaleTypeEnum.
     */
    EO_PRESENTATION_AUTOMATIC_SCALE_TYPE(EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED),
    EO_PRESENTATION_DEFINED_EXPLICITLY_SCALE_TYPE(EoPresentationScaleTypeEnum.DEFINED_EXPLICITLY),

    MODIFICATOR_DYNAMIC(ModificatorEnum.DYNAMIC),

    /**
     * CUSTOM wraps RepresentationTypeEnum.timeUnits and DAYS_AND_WEEKS wraps calendar. DAYS and
     * MOMENTS wrap constants from other schedule enums, so each constant matches only a property
     * of its own enum type.
     */
    WEEK(RepresentationTypeEnum.week), CUSTOM(RepresentationTypeEnum.timeUnits),
    DAYS_AND_WEEKS(RepresentationTypeEnum.calendar), DAYS(RepeatTimeIntervalEnum.days),
    MOMENTS(RepresentationModeEnum.exactTimes),
    /**
     * DB_OTHER wraps DatabaseTypeEnum.OTHER, the third database type here after EXCEL_ACCESS and
     * MS_SQL_SERVER.
     */
    EXCEL_ACCESS(DatabaseTypeEnum.EXCEL_ACCESS),
    MS_SQL_SERVER(DatabaseTypeEnum.MS_SQL_SERVER),
    DB_OTHER(DatabaseTypeEnum.OTHER),

    /**
     * WRITE and WRITE_APPEND wrap FileModeEnum, and ACTIVE_OBJECT and COLLECTION two lines down
     * wrap QueryMappingTypeEnum. Several enum types share each line here, so go by the wrapped
     * type of each constant, not by how the lines are grouped.
     */
    WRITE(FileModeEnum.WRITE), WRITE_APPEND(FileModeEnum.WRITE_APPEND),
    SQL(QueryTypeEnum.SQL), TABLE(QueryTypeEnum.TABLE),
    ACTIVE_OBJECT(QueryMappingTypeEnum.ACTIVE_OBJECT), COLLECTION(QueryMappingTypeEnum.COLLECTION),

    /**
     * RANDOM_SEED, FIXED_SEED and CUSTOM_GENERATOR wrap RandomNumberGenerationType, while the
     * EVENT_ constants sharing these lines wrap EventTriggerTypeEnum.
     */
    RANDOM_SEED(RandomNumberGenerationType.randomSeed), FIXED_SEED(RandomNumberGenerationType.fixedSeed),
    CUSTOM_GENERATOR(RandomNumberGenerationType.customGenerator), EVENT_TIMEOUT(EventTriggerTypeEnum.timeout),
    EVENT_CONDITION(EventTriggerTypeEnum.condition), EVENT_RATE(EventTriggerTypeEnum.rate),

    /**
     * STOP_NEVER and STOP_AT_TIME wrap StopOptionsEnum; STOP_AT_DATE of the same enum is declared
     * after the interpolation constants.
     */
    STOP_NEVER(StopOptionsEnum.STOP_NEVER),
    STOP_AT_TIME(StopOptionsEnum.STOP_AT_TIME),

    OUT_OF_RANGE_BEHAVIOUR_ERROR(OutOfRangeBehaviourEnum.ERROR),
    OUT_OF_RANGE_BEHAVIOUR_NEAREST(OutOfRangeBehaviourEnum.NEAREST),
    OUT_OF_RANGE_BEHAVIOUR_REPEATING(OutOfRangeBehaviourEnum.REPEATING),
    OUT_OF_RANGE_BEHAVIOUR_EXTRAPOLATE(OutOfRangeBehaviourEnum.EXTRAPOLATE),

    /**
     * INTERPOLATION_METHOD_NONE wraps InterpolationMethodEnum.NONE, which is never equal to the
     * NONE values wrapped by LINE_ARROW_NONE or UNIT_TYPE_NONE.
     */
    INTERPOLATION_METHOD_NONE(InterpolationMethodEnum.NONE),
    INTERPOLATION_METHOD_STEP(InterpolationMethodEnum.STEP),
    INTERPOLATION_METHOD_LINEAR(InterpolationMethodEnum.LINEAR),
    INTERPOLATION_METHOD_SPLINE(InterpolationMethodEnum.SPLINE),

    STOP_AT_DATE(StopOptionsEnum.STOP_AT_DATE),

    /**
     * These short names such as DISCRETE and CONTINUOUS wrap CustomDistributionTypeEnum values.
     * They are distinct from SPACE_TYPE_DISCRETE and SPACE_TYPE_CONTINUOUS, which wrap
     * SpaceTypeEnum values of similar name.
     */
    DISCRETE(CustomDistributionTypeEnum.DISCRETE), OPTIONS(CustomDistributionTypeEnum.OPTIONS),
    CONTINUOUS(CustomDistributionTypeEnum.CONTINUOUS),
    /**
     * HISTOGRAM, SAMPLE and PDF wrap CustomDistributionDefinitionTypeEnum, a different type from
     * the CustomDistributionTypeEnum values on the lines above.
     */
    HISTOGRAM(CustomDistributionDefinitionTypeEnum.HISTOGRAM), SAMPLE(CustomDistributionDefinitionTypeEnum.SAMPLE),
    PDF(CustomDistributionDefinitionTypeEnum.PDF),

    /**
     * The three EVENTTIMEOUTMODE_ constants wrap EventTimeoutModeEnum and are distinct from
     * EVENT_TIMEOUT, which wraps EventTriggerTypeEnum.timeout.
     */
    EVENTTIMEOUTMODE_CYCLIC(EventTimeoutModeEnum.cyclic),

    EVENTTIMEOUTMODE_OCCURES_ONCE(EventTimeoutModeEnum.occuresOnce),

    EVENTTIMEOUTMODE_USER_CONTROLS(EventTimeoutModeEnum.userControls),

    LINE_ARROW_NONE(LineArrowEnum.NONE),

    /**
     * EQUATIONSTYLE_CUSTOM wraps EquationStyleEnum.custom. It is unrelated to CUSTOM, which wraps
     * RepresentationTypeEnum.timeUnits, and to CUSTOM_COLOR_SCHEME.
     */
    EQUATIONSTYLE_CLASSIC(EquationStyleEnum.classic),
    EQUATIONSTYLE_CUSTOM(EquationStyleEnum.custom),

    /**
     * These three wrap the density-map color scheme enum imported above. CUSTOM_COLOR_SCHEME is
     * one more custom-named constant whose value differs from the others.
     */
    LOGARITHMIC_COLOR_SCHEME(DencityMapColorSchemeEnum.LOGARITHMIC),
    LINEAR_COLOR_SCHEME(DencityMapColorSchemeEnum.LINEAR),
    CUSTOM_COLOR_SCHEME(DencityMapColorSchemeEnum.CUSTOM),

    /**
     * AgentInitialLocationEnum is split: these two are here, and NODE and LOCATION_NAME are
     * wrapped after ENUMERATION.
     */
    AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION(AgentInitialLocationEnum.AT_ANIMATION_POSITION),
    AGENT_INITIAL_LOCATION_XYZ(AgentInitialLocationEnum.XYZ),

    /**
     * ENUMERATION and DIMENSION_TYPE_ENUMERATION both wrap DimensionTypeEnum.enumeration, so
     * either name matches the same dimension type.
     */
    ENUMERATION(DimensionTypeEnum.enumeration),

    AGENT_INITIAL_LOCATION_NODE(AgentInitialLocationEnum.NODE),
    /**
     * The search-by-name constant wraps AgentInitialLocationEnum.LOCATION_NAME.
     */
    AGENT_INITIAL_LOCATION_SEARCH_BY_NAME(AgentInitialLocationEnum.LOCATION_NAME),

    /**
     * COUNT wraps StatisticsTypeEnum.count and is unrelated to SELECT_COUNT, which wraps
     * QueryType.SELECT_COUNT.
     */
    COUNT(StatisticsTypeEnum.count),

    DIMENSION_TYPE_RANGE(DimensionTypeEnum.range),
    DIMENSION_TYPE_ENUMERATION(DimensionTypeEnum.enumeration),

    /**
     * SHAPE_DRAW_MODE_DRAW_2D wraps SHAPE_DRAW_2D, the only ShapeDrawModeEnum value with a
     * constant here.
     */
    SHAPE_DRAW_MODE_DRAW_2D(ShapeDrawModeEnum.SHAPE_DRAW_2D),

    UNIT_TYPE_NONE(UnitType.NONE),

    ROUTE_PROVIDER_STRAIGHT(RouteProviderTypeEnum.STRAIGHT),
    ROUTE_PROVIDER_FILE_BASED(RouteProviderTypeEnum.FILE_BASED),
    ROUTE_PROVIDER_WEB_SERVICE(RouteProviderTypeEnum.WEB_SERVICE),

    /**
     * The MOVE names wrap WALK values of EscalatorPedestrianBehavior. For example,
     * PEDESTRIAN_BEHAVIOR_MOVE_ON_LEFT_SIDE holds ESCALATOR_WALK_ON_LEFT_SIDE.
     */
    PEDESTRIAN_BEHAVIOR_STAY_ALL(EscalatorPedestrianBehavior.ESCALATOR_STAY_ALL),
    PEDESTRIAN_BEHAVIOR_MOVE_ALL(EscalatorPedestrianBehavior.ESCALATOR_WALK_ALL),
    PEDESTRIAN_BEHAVIOR_MOVE_ON_LEFT_SIDE(EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_LEFT_SIDE),
    PEDESTRIAN_BEHAVIOR_MOVE_ON_RIGHT_SIDE(EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_RIGHT_SIDE),

    /**
     * Each of the three constants wraps the EmbeddedObjectInitializationType value of the same
     * name, minus the INITIALIZATION_TYPE_PROP_ prefix.
     */
    INITIALIZATION_TYPE_PROP_EMPTY(EmbeddedObjectInitializationType.EMPTY),
    INITIALIZATION_TYPE_PROP_LOAD_FROM_DATABASE(EmbeddedObjectInitializationType.LOAD_FROM_DATABASE),
    INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER(EmbeddedObjectInitializationType.SPECIFIED_NUMBER),

    ONE_AGENT_PER_DATABASE_RECORD(InitializationDatabaseType.ONE_AGENT_PER_DATABASE_RECORD),
    CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN(InitializationDatabaseType.CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN),

    /**
     * These wrap QueryType from the database generation package, not the connectivity
     * QueryTypeEnum wrapped by SQL and TABLE above; the two groups are not interchangeable.
     */
    SELECT_COUNT(QueryType.SELECT_COUNT),
    CHECK_EXISTS(QueryType.CHECK_EXISTS),
    SELECT_RECORDS(QueryType.SELECT_RECORDS),
    ITERATE_OVER_RECORDS(QueryType.ITERATE_OVER_RECORDS),
    /**
     * STOP_LINES wraps TrafficLightType.STOP_LINES, while the other STOP_ constants wrap
     * StopOptionsEnum, so the shared prefix says nothing about the wrapped type.
     */
    STOP_LINES(TrafficLightType.STOP_LINES),
    /**
     * The four COMPUTATION_MOMENT_ constants cover every ComputationMomentEnum value named in this
     * enum, one constant for each.
     */
    COMPUTATION_MOMENT_ON_SIMULATION_END(ComputationMomentEnum.ON_SIMULATION_END),
    COMPUTATION_MOMENT_AT_MODEL_TIME(ComputationMomentEnum.AT_MODEL_TIME),
    COMPUTATION_MOMENT_AT_CALENDAR_DATE(ComputationMomentEnum.AT_CALENDAR_DATE),
    COMPUTATION_MOMENT_MANUALLY(ComputationMomentEnum.MANUALLY),

    FILE_CHOOSER_UPLOAD(FileChooserTypeEnum.UPLOAD),
    FILE_CHOOSER_DOWNLOAD(FileChooserTypeEnum.DOWNLOAD),

    /**
     * FILE and URL wrap TextFileTypeEnum, not FileModeEnum, which WRITE wraps, or
     * FileChooserTypeEnum, which the FILE_CHOOSER_ constants wrap.
     */
    FILE(TextFileTypeEnum.FILE), URL(TextFileTypeEnum.URL),

    /**
     * The two crane constants wrap values of two different enums, JibCraneType.industrial and
     * OverheadCraneType.bridge.
     */
    INDUSTRIAL_JIB_CRANE(JibCraneType.industrial),
    BRIDGE_OVERHEAD_CRANE(OverheadCraneType.bridge),

    RAILSWITCH_TYPE_ALL_TO_ALL(RailwaySwitchType.ALL_TO_ALL),
    RAILSWITCH_TYPE_DOUBLE_SLIP(RailwaySwitchType.DOUBLE_SLIP),

    /**
     * DENSITY_MAP_SLIDING_WINDOW wraps DensityMapPeriod.WINDOW and DENSITY_MAP_COMPLETE_PERIOD
     * wraps COMPLETE. DENSITY_MAP_DISPLAYED_MEAN below wraps a different enum,
     * DensityMapDisplayedValue.
     */
    DENSITY_MAP_SLIDING_WINDOW(DensityMapPeriod.WINDOW),
    DENSITY_MAP_COMPLETE_PERIOD(DensityMapPeriod.COMPLETE),

    DENSITY_MAP_DISPLAYED_MEAN(DensityMapDisplayedValue.MEAN),

    RACK_TYPE_SELECTIVE(RackTypeEnum.SELECTIVE),
    /**
     * Several rack names differ from their wrapped values: DRIVE_IN holds DRIVE_THROUGH,
     * CONFIGURATION_MIXED holds BACK_TO_BACK, UNITS_BY_DIMENSIONS holds RACK_DEPTH and
     * BAYS_BY_DIMENSIONS holds BAY_WIDTH.
     */
    RACK_TYPE_DRIVE_IN(RackTypeEnum.DRIVE_THROUGH),
    RACK_TYPE_PUSH_BACK(RackTypeEnum.PUSH_BACK),
    RACK_TYPE_GRAVITY(RackTypeEnum.GRAVITY),
    RACK_CONFIGURATION_SINGLE_BAY(RackConfigurationTypeEnum.SINGLE_BAY),
    RACK_CONFIGURATION_MIXED(RackConfigurationTypeEnum.BACK_TO_BACK),
    RACK_UNITS_EXPLICITLY(StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS),
    RACK_UNITS_BY_DIMENSIONS(StorageUnitsDefinitionTypeEnum.RACK_DEPTH),
    RACK_BAYS_EXPLICITLY(StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS),
    RACK_BAYS_BY_DIMENSIONS(StorageBaysDefinitionTypeEnum.BAY_WIDTH),
    /**
     * STACKER_CRANES is the only StorageServiceTypeEnum value here, and the two IO-system
     * constants that follow wrap StackerCraneIOSystemTypeEnum.
     */
    STORAGE_IS_SERVED_WITH_STACKER_CRANES(StorageServiceTypeEnum.STACKER_CRANES),
    STACKER_CRANE_IO_SYSTEM_IS_CONVEYOR(StackerCraneIOSystemTypeEnum.CONVEYOR),
    STACKER_CRANE_IO_SYSTEM_IS_POINT_NODE(StackerCraneIOSystemTypeEnum.POINT_NODE),

    /**
     * The USD_CONNECTION_MODE_ constants wrap OmniverseConnectionMode, while the USD_LINK_TYPE_
     * constants wrap UsdBindingTypeEnum.
     */
    USD_CONNECTION_MODE_PLUGIN(OmniverseConnectionMode.PLUGIN),
    USD_CONNECTION_MODE_LIVE_SESSION(OmniverseConnectionMode.LIVE_SESSION),
    USD_LINK_TYPE_NO_LINK(UsdBindingTypeEnum.NO_LINK),
    USD_LINK_TYPE_EXISTING_PRIM(UsdBindingTypeEnum.EXISTING_PRIM),
    /**
     * The semicolon ends the constant list, so new constants go before it. Adding them at the end
     * leaves the ordinal() of every existing constant unchanged.
     */
    USD_LINK_TYPE_NEW_PRIM(UsdBindingTypeEnum.NEW_PRIM);

    /**
     * The field is set once in the constructor and has no setter, so a constant's value never
     * changes after class initialization.
     */
    private Object value;

    /**
     * Enum constructors are implicitly private, so this runs once per constant during class
     * initialization, in declaration order. A boolean argument arrives already autoboxed to
     * Boolean, and null from NULL is stored as given.
     */
    HideDisableValue(Object value) {
        this.value = value;
    }

    /**
     * May return null, but only for NULL; every other constant wraps a non-null enum constant or
     * Boolean.
     */
    public Object getValue() {
        // Returns the stored reference itself, not a copy. Enum constants and autoboxed
        // Boolean.TRUE and Boolean.FALSE are shared instances, so == and equals give the same
        // result on a non-null value.
        return this.value;
    }
}
