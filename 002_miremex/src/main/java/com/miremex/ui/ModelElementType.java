package com.miremex.ui;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Kinds of model elements together with their display names.
 */
public enum ModelElementType {

	/**
	 * Empty display name, so this value shows as blank text wherever getDisplayName is shown.
	 */
	NOT_SPECIFIED(""),

	/**
	 * Declaration order fixes ordinal() and the order of values(); adding constants at the end
	 * keeps existing ordinals, inserting or reordering shifts them.
	 */
	STOP_LINE(ObjectModelMessages.StopLine),
	CAMERA_3D(ObjectModelMessages.Camera3D),
	RUN_CONFIGURATION(ObjectModelMessages.RunConfiguration),
	RUN_CONFIGURATION_INPUT(ObjectModelMessages.RunConfigurationInput),
	RUN_CONFIGURATION_OUTPUT(ObjectModelMessages.RunConfigurationOutput),
	SIMULATION_EXPERIMENT(ObjectModelMessages.SimulationExperiment),
	UPDATE(ObjectModelMessages.Update),
	IMAGE(ObjectModelMessages.Image),
	ROAD_JUNCTION(ObjectModelMessages.RoadJunction),
	COLLECTION_VARIABLE(ObjectModelMessages.CollectionVariable),
	EDIT_BOX(ObjectModelMessages.EditBox),
	EVENT(ObjectModelMessages.Event),
	POLYGON_NODE(ObjectModelMessages.PolygonNode),
	CAD_DRAWING(ObjectModelMessages.CadDrawing),
	CANVAS(ObjectModelMessages.Canvas),
	PARKING_LOT(ObjectModelMessages.ParkingLot),
	MODEL(ObjectModelMessages.Model),
	SERVICE_WITH_AREA(ObjectModelMessages.ServiceWithArea),
	RECTANGLE(ObjectModelMessages.Rectangle),
	STORAGE_TANK(ObjectModelMessages.StorageTank),
	DENSITY_MAP(ObjectModelMessages.DensityMap),
	GIS_MAP(ObjectModelMessages.GisMap),
	DYNAMIC_EVENT(ObjectModelMessages.DynamicEvent),
	FINAL_STATE(ObjectModelMessages.FinalState),
	LINK(ObjectModelMessages.Link),
	CAUSAL_LOOP(ObjectModelMessages.CausalLoop),
	DATABASE(ObjectModelMessages.Database),
	ACTION_CHART(ObjectModelMessages.ActionChart),
	TABLE_FUNCTION(ObjectModelMessages.TableFunction),
	LIBRARY(ObjectModelMessages.Library),
	TEXT_FILE(ObjectModelMessages.TextFile),
	POLYLINE(ObjectModelMessages.Polyline),
	CONNECTOR(ObjectModelMessages.Connector),
	KEY_VALUE_TABLE(ObjectModelMessages.KeyValueTable),
	PIE_CHART(ObjectModelMessages.PieChart),
	VIEW_AREA(ObjectModelMessages.ViewArea),
	ACTIVE_OBJECT_CLASS(ObjectModelMessages.ActiveObjectClass),
	PIPE(ObjectModelMessages.Pipe),
	POINT_NODE(ObjectModelMessages.PointNode),
	PARAMETER(ObjectModelMessages.Parameter),
	LINE(ObjectModelMessages.Line),
	HISTOGRAM_DATA(ObjectModelMessages.HistogramData),
	CHECK_BOX(ObjectModelMessages.CheckBox),
	FUNCTION(ObjectModelMessages.Function),
	STORAGE(ObjectModelMessages.Storage),
	DO_WHILE_LOOP(ObjectModelMessages.DoWhileLoop),
	TRAFFIC_LIGHT(ObjectModelMessages.TrafficLight),
	OPTIONS_LIST(ObjectModelMessages.OptionsList),
	LIGHT3_D(ObjectModelMessages.Light3D),
	SLOPE(ObjectModelMessages.Slope),
	CODE(ObjectModelMessages.Code),
	STACK_CHART(ObjectModelMessages.StackChart),
	RAIL_TRACK(ObjectModelMessages.RailTrack),
	AUX_VARIABLE(ObjectModelMessages.AuxVariable),
	FILE_CHOOSER(ObjectModelMessages.FileChooser),
	G_I_S_ROUTE(ObjectModelMessages.GisRoute),
	COMPARE_RUNS_EXPERIMENT(ObjectModelMessages.CompareRunsExperiment),
	PARAM_VARIATION_EXPERIMENT(ObjectModelMessages.ParamVariationExperiment),
	OPTION(ObjectModelMessages.Option),
	WHILE_LOOP(ObjectModelMessages.WhileLoop),
	ROUND_RECTANGLE(ObjectModelMessages.RoundRectangle),
	LIST_BOX(ObjectModelMessages.ListBox),
	HISTOGRAM2_D_DATA(ObjectModelMessages.Histogram2DData),
	FOR_LOOP(ObjectModelMessages.ForLoop),
	SLIDER(ObjectModelMessages.Slider),
	BULK_CONVEYOR_BELT(ObjectModelMessages.BulkConveyorBelt),
	PATH(ObjectModelMessages.Path),
	WALL(ObjectModelMessages.Wall),
	TRANSITION(ObjectModelMessages.Transition),
	OPTIMIZATION_EXPERIMENT(ObjectModelMessages.OptimizationExperiment),
	STOCK_VARIABLE(ObjectModelMessages.StockVariable),
	INITIAL_STATE_POINTER(ObjectModelMessages.InitialStatePointer),
	RAILYARD(ObjectModelMessages.Railyard),
	OBJECT3_D(ObjectModelMessages.Object3D),
	ESCALATOR_GROUP(ObjectModelMessages.EscalatorGroup),
	ATTRACTOR(ObjectModelMessages.Attractor),
	PLAIN_VARIABLE(ObjectModelMessages.PlainVariable),
	RAIL_STOPLINE(ObjectModelMessages.RailStopline),
	OVAL_WALL(ObjectModelMessages.OvalWall),
	TIME_PLOT(ObjectModelMessages.TimePlot),
	HISTORY_STATE(ObjectModelMessages.HistoryState),
	ROAD_NETWORK(ObjectModelMessages.RoadNetwork),
	SCHEDULE(ObjectModelMessages.Schedule),
	HISTOGRAM2_D(ObjectModelMessages.Histogram2D),
	SERVICE_POINT(ObjectModelMessages.ServicePoint),
	SERVICE_WITH_LINE(ObjectModelMessages.ServiceWithLine),
	ARC(ObjectModelMessages.Arc),
	CONTAINER_LINK(ObjectModelMessages.ContainerLink),
	INSERT(ObjectModelMessages.Insert),
	ROUTE_PROVIDER(ObjectModelMessages.RouteProvider),
	HISTOGRAM(ObjectModelMessages.Histogram),
	BREAK(ObjectModelMessages.Break),
	TIME_STACK_CHART(ObjectModelMessages.TimeStackChart),
	LOCAL_VARIABLE(ObjectModelMessages.LocalVariable),
	DIMENSION_ITEM(ObjectModelMessages.DimensionItem),
	RECTANGLE_NODE(ObjectModelMessages.RectangleNode),
	COMBO_BOX(ObjectModelMessages.ComboBox),
	ENTRY_POINT(ObjectModelMessages.EntryPoint),
	CUSTOM_DISTRIBUTION(ObjectModelMessages.CustomDistribution),
	CURVE(ObjectModelMessages.Curve),
	SCALE(ObjectModelMessages.Scale),
	RAILROAD_SWITCH(ObjectModelMessages.RailroadSwitch),
	FLOW(ObjectModelMessages.Flow),
	DIMENSION(ObjectModelMessages.Dimension),
	STATISTICS(ObjectModelMessages.Statistics),
	OVAL(ObjectModelMessages.Oval),
	RECTANGLE_WALL(ObjectModelMessages.RectangleWall),
	QUERY(ObjectModelMessages.Query),
	ROAD(ObjectModelMessages.Road),
	BRANCH(ObjectModelMessages.Branch),
	BAR_CHART(ObjectModelMessages.BarChart),
	TARGET_LINE(ObjectModelMessages.TargetLine),
	RETURN(ObjectModelMessages.Return),
	BUTTON(ObjectModelMessages.Button),
	AGENT_LINK(ObjectModelMessages.AgentLink),
	EXCEL_FILE(ObjectModelMessages.ExcelFile),
	TIME_COLOR_CHART(ObjectModelMessages.TimeColorChart),
	PROGRESS_BAR(ObjectModelMessages.ProgressBar),
	QUEUE_LINE(ObjectModelMessages.QueueLine),
	GROUP(ObjectModelMessages.Group),
	JAVA_CLASS(ObjectModelMessages.JavaClass),
	DATA_SET(ObjectModelMessages.DataSet),
	STATE(ObjectModelMessages.State),
	PORT(ObjectModelMessages.Port),
	G_I_S_REGION(ObjectModelMessages.GisRegion),
	DECISION(ObjectModelMessages.Decision),
	ESCALATOR(ObjectModelMessages.Escalator),
	RADIO_BUTTONS(ObjectModelMessages.RadioButtons),
	TEXT(ObjectModelMessages.Text),
	PLOT(ObjectModelMessages.Plot),
	PATHWAY(ObjectModelMessages.Pathway),
	G_I_S_POINT(ObjectModelMessages.GisPoint),
	SERVICE_LINE(ObjectModelMessages.ServiceLine),
	WINDOW3_D(ObjectModelMessages.Window3D),
	BUS_STOP(ObjectModelMessages.BusStop),
	LANE_CONNECTOR(ObjectModelMessages.LaneConnector),
	FLOW_STATISTICS(ObjectModelMessages.FlowStatistics),
	/**
	 * Plain literal, unlike the others, so this name stays the same whatever messages are loaded.
	 */
	FAKE_AGENT("Fake Agent"),
	GROUND(ObjectModelMessages.Ground),
	DATABASE_TABLE(ObjectModelMessages.DatabaseTable),
	DATABASE_VIEW(ObjectModelMessages.DatabaseView),
	PREDEFINED_PARAMETER_VALUE(ObjectModelMessages.PredefinedParameterValue),
	RL_EXPERIMENT(ObjectModelMessages.RlExperiment),
	CUSTOM_EXPERIMENT(ObjectModelMessages.CustomExperiment),
	GIS_MULTI_REGION(ObjectModelMessages.GisMultiRegion),
	FRAME(ObjectModelMessages.Frame),
	NETWORK(ObjectModelMessages.Network),
	DATABASE_COLUMN(ObjectModelMessages.DatabaseColumn),
	DATABASE_GROUP(ObjectModelMessages.DatabaseGroup),
	QUEUE_SERPENTINE(ObjectModelMessages.QueueSerpentine),
	MAPPING_TABLE(ObjectModelMessages.MappingTable),
	LABEL(ObjectModelMessages.Label),
	AGENT_PED(ObjectModelMessages.AgentPed),
	AGENT_TRAIN(ObjectModelMessages.AgentTrain),
	AGENT_RAIL_CAR(ObjectModelMessages.AgentRailCar),
	AGENT_CAR(ObjectModelMessages.AgentCar),
	AGENT_ENTITY(ObjectModelMessages.AgentEntity),
	AGENT_RESOURCE_UNIT(ObjectModelMessages.AgentResourceUnit),
	AGENT_MATERIAL_ITEM(ObjectModelMessages.AgentMaterialItem),
	AGENT_TRANSPORTER(ObjectModelMessages.AgentTransporter),
	DATABASE_VIEW_COLUMN(ObjectModelMessages.DatabaseViewColumn),
	DATABASE_QUERY(ObjectModelMessages.DatabaseQuery),
	GIS_NETWORK(ObjectModelMessages.GisNetwork),
	EMBEDDED_OBJECT_PRESENTATION(ObjectModelMessages.EmbeddedObjectPresentation),
	PARAMETER_EDITOR(ObjectModelMessages.ParameterEditor),
	PARAMETER_VALUE(ObjectModelMessages.ParameterValue),
	EMBEDDED_OBJECT_STATISTICS(ObjectModelMessages.EmbeddedObjectStatistics),
	SHADOW(ObjectModelMessages.Shadow),
	AGENT(ObjectModelMessages.Agent),
	OUTPUT(ObjectModelMessages.Output),
	TURNTABLE(ObjectModelMessages.Turntable),
	CONVEYOR(ObjectModelMessages.Conveyor),
	STATION(ObjectModelMessages.Station),
	CUSTOM_STATION(ObjectModelMessages.CustomStation),
	CONVEYOR_NETWORK(ObjectModelMessages.ConveyorNetwork),
	POSITION_ON_CONVEYOR(ObjectModelMessages.PositionOnConveyor),
	TURN_STATION(ObjectModelMessages.TurnStation),
	CONVEYOR_POINT_NODE(ObjectModelMessages.ConveyorPointNode),
	TRANSFER_TABLE(ObjectModelMessages.TransferTable),
	RESOURCE(ObjectModelMessages.Resource),
	RESOURCES(ObjectModelMessages.Resources),
	NETWORK_PORT(ObjectModelMessages.NetworkPort),
	CRANE(ObjectModelMessages.Crane),
	LIFT(ObjectModelMessages.Lift),
	CONVEYOR_SPLIT_MERGE(ObjectModelMessages.ConveyorSplitMerge),
	/**
	 * Same message as GROUND, so LEVEL and GROUND share one display name; the display name cannot
	 * tell these two constants apart.
	 */
	LEVEL(ObjectModelMessages.Ground),
	LEVEL_GATE(ObjectModelMessages.LevelGate),
	OVERHEAD_CRANE(ObjectModelMessages.OverheadCrane),
	OVERHEAD_CRANE_BRIDGE(ObjectModelMessages.OverheadCraneBridge);
	
	/**
	 * Set once per constant in the constructor and only read afterwards.
	 */
	private @NonNull String displayName; 
	
	/**
	 * The message fields are read when the enum is initialized, so every display name is fixed at
	 * that point.
	 */
	private ModelElementType(@NonNull String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Never null per the annotation, but may be empty, as for NOT_SPECIFIED.
	 */
	public @NonNull String getDisplayName() {
		return displayName;
	}
	
	
}
