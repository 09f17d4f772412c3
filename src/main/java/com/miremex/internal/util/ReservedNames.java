/*
 * Builds four read-only string sets once, when the class is initialized: reserved member names,
 * names from the public static API of several classes, reserved type names and reserved package
 * names. Each static initializer fills a local HashSet and then publishes it through
 * Collections.unmodifiableSet, so callers can only query it. Three sets come from literal lists.
 * apiMemberNames is gathered by reflection from the named classes, so its contents follow whatever
 * those classes declare at run time. The private helpers only add to the set they are passed and
 * keep no state of their own.
 */
package com.miremex.internal.util;

import com.miremex.engine.AgentConstants;
import com.miremex.engine.EnvironmentConstants;
import com.miremex.engine.HyperArray;
import com.miremex.engine.Presentable;
import com.miremex.engine.Utilities;
import com.miremex.engine.UtilitiesArray;
import com.miremex.engine.presentation.UtilitiesColor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A static holder only. Each public field is assigned in one of the static initializers below, and
 * the JVM runs them in textual order on first use of the class.
 */
public class ReservedNames {
	/**
	 * Private and throwing, so the class cannot be instantiated. A reflective call that makes this
	 * constructor accessible still reaches the throw.
	 */
	private ReservedNames() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Filled from the literal list in the first static block. Lookups on a HashSet match whole
	 * strings and are case-sensitive, so "index" and "Index" differ.
	 */
	public static final Set<String> reservedMemberNames;

	/**
	 * Filled by reflection in the second static block, so its size and entries depend on the
	 * members of the six named classes plus Math.
	 */
	public static final Set<String> apiMemberNames;

	/**
	 * Holds general names, a few interface names and the long hard-coded list from
	 * addApiClassNames, all merged into one set.
	 */
	public static final Set<String> reservedTypeNames;

	/**
	 * Holds a single entry.
	 */
	public static final Set<String> reservedPackageNames;

	static {
		// A local builder that is wrapped only after every add. No other code ever receives this
		// modifiable reference.
		Set<String> s = new HashSet<>();

		// Reserved variable names
		s.add("_p");
		s.add("_msg");
		s.add("_autoCreatedDS_xjal");
		s.add("_stubForDefaultParamValues");
		s.add("_ext");
		s.add("_e");
		s.add("_panel");
		s.add("_g");
		s.add("_publicOnly");
		s.add("_state");
		s.add("_destination");
		s.add("_t");
		s.add("_dt");
		s.add("_statechart");
		s.add("_a");
		s.add("_d");
		s.add("_variableNameCode");
		s.add("_dr");
		s.add("_ar");
		s.add("_stubForCodeCompletion");
		s.add("_index");
		s.add("_cnt");
		// Both "index" and "_index" are listed because membership matches exact strings only. No
		// underscore prefix is stripped or added here.
		s.add("index");
		s.add("_presentation_content");
		s.add("_icon_content");
		s.add("shape");
		s.add("_shape");
		s.add("_units");
		s.add("clickx");
		s.add("clicky");
		s.add("panel");
		s.add("graphics");
		s.add("value");
		s.add("values");
		s.add("oldValue");
		s.add("_stubForReplication");
		s.add("percent");

		s.add("_prop");
		s.add("_item");
		s.add("_items");
		s.add("_visible");
		s.add("_titles");
		s.add("_appearances");

		s.add("_min");
		s.add("_max");
		s.add("_value");
		s.add("_x_xjal");
		s.add("_y_xjal");
		s.add("_z_xjal");
		s.add("_v1_xjal");
		s.add("_v2_xjal");
		s.add("_v3_xjal");
		s.add("_result_xjal");

		s.add("_stream");

		s.add("item");
		s.add("selectedIndices");
		s.add("removedIndex");
		s.add("programmatically");

		// readObject and writeObject match the private hook method names that Java object
		// serialization looks up on a class.
		s.add("readObject");
		s.add("writeObject");

		s.add("self");

		// The wrapper rejects add or remove with UnsupportedOperationException. Because s is not
		// kept anywhere else, the set's contents are fixed from this point on.
		reservedMemberNames = Collections.unmodifiableSet(s);
	}

	// Names of public static constants (and, for some classes, methods) of the API classes
	static {
		Set<String> s = new HashSet<>();
		// Collects fields only. For these four classes static methods are not gathered, and a
		// field counts only if it is public, static and final.
		addPublicStaticFieldNames(s,
				AgentConstants.class,
				EnvironmentConstants.class,
				Presentable.class,
				Utilities.class);
		// Collects both fields and public static method names. For example, Math contributes its
		// constants E and PI plus method names such as abs, max and sqrt, each once however many
		// overloads it has.
		addPublicStaticMemberNames(s,
				Math.class,
				UtilitiesColor.class,
				UtilitiesArray.class,
				HyperArray.class);
		// Like the other sets, the result is read-only, but its entries are decided when this
		// block runs, not written in source.
		apiMemberNames = Collections.unmodifiableSet(s);
	}

	static {
		// Mixes general names, such as java.lang and java.util simple names, with interface names.
		// The API class list is added at the end.
		Set<String> s = new HashSet<>();
		s.add("HyperArrays");
		s.add("DBDescriptor");
		s.add("java");
		s.add("icon");
		s.add("presentation");
		// E and PI also reach apiMemberNames through Math's public static final fields. Here they
		// are held again as type names, in an independent set.
		s.add("E");
		s.add("PI");
		s.add("System");
		s.add("List");
		s.add("Set");
		s.add("Collection");
		s.add("Map");
		s.add("Date");
		s.add("Random");

		s.add("IResourceUnit");
		s.add("IPedestrian");
		s.add("IRailCar");
		s.add("ITrain");
		s.add("ICar");

		// Adds the long literal API class list into the same set. Because this is a HashSet, a
		// name that is already present is simply kept once.
		addApiClassNames(s);
		reservedTypeNames = Collections.unmodifiableSet(s);
	}

	static {
		// The same string "java" is also in reservedTypeNames. The two sets are independent, so
		// changing one does not affect the other.
		Set<String> s = new HashSet<>();
		s.add("java");
		reservedPackageNames = Collections.unmodifiableSet(s);
	}

	/**
	 * Class.getFields returns public fields, including those inherited from superclasses and
	 * superinterfaces, so a constant declared on a parent type is collected too. Interface
	 * constants are implicitly public static final and always pass the filter below.
	 */
	private static void addPublicStaticFieldNames(Set<String> set, Class<?>... clazzes) {
		for (Class<?> clazz : clazzes)
			for (Field field : clazz.getFields()) {
				int mod = field.getModifiers();
				// Skips instance fields and non-final statics. For example, a public static int
				// counter that is not final is left out, while a public static final double
				// constant is kept.
				if (!Modifier.isStatic(mod) || !Modifier.isFinal(mod) || !Modifier.isPublic(mod))
					continue;

				set.add(field.getName());
			}
	}

	private static void addPublicStaticMemberNames(Set<String> set, Class<?>... clazzes) {
		// Runs the field pass first with the same filter. Fields here therefore still require
		// final, while the methods below need only public and static.
		addPublicStaticFieldNames(set, clazzes);
		// getMethods also returns inherited public methods. Object's public methods are all
		// instance methods, so the static check drops them and only the class's own static API
		// remains.
		for (Class<?> clazz : clazzes)
			for (Method method : clazz.getMethods()) {
				int mod = method.getModifiers();
				if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod))
					continue;

				// Only the simple name is stored. Overloads such as max(int,int) and
				// max(double,double) add the same string, which the set keeps once.
				set.add(method.getName());
			}
	}

	/**
	 * A hard-coded list rather than one read from classes. A name enters this set only if its
	 * literal appears here.
	 */
	private static void addApiClassNames(Set<String> set) {
		set.add("AbstractAgentPlainMovementData");
		set.add("AbstractLinkToAgent");
		set.add("AbstractShapeGISMap");
		set.add("AccelerationUnits");
		set.add("Agent");
		set.add("AgentArrayList");
		set.add("AgentConstants");
		set.add("AgentDestroyListener");
		set.add("AgentExtension");
		set.add("AgentExtensionFactory");
		set.add("AgentExtensionImpl");
		set.add("AgentLinkedHashSet");
		set.add("AgentList");
		set.add("AgentSpacePosition");
		set.add("AmountType");
		set.add("AmountUnits");
		set.add("MireMexCustomAliasProposal");
		set.add("MireMexCustomProposalPriority");
		set.add("MireMexCustomProposalType");
		set.add("MireMexCustomSerialization");
		set.add("MireMexCustomSerializationMode");
		set.add("MireMexInternalAPI");
		set.add("MireMexInternalCodegenAPI");
		set.add("MireMexInternalLibraryAPI");
		set.add("MireMexLegacyAPI");
		set.add("MireMexRuntimePreferences");
		set.add("Area2D");
		set.add("Area3D");
		set.add("AreaUnits");
		set.add("ArrivalCallback");
		set.add("CellDirection");
		set.add("CellPosition");
		set.add("CustomDistribution");
		set.add("CustomDistributionOfOptions");
		set.add("Dimension");
		set.add("DynamicEvent");
		set.add("Engine");
		set.add("Environment");
		set.add("EnvironmentConstants");
		set.add("Event");
		set.add("EventCondition");
		set.add("EventOriginator");
		set.add("EventRate");
		set.add("EventTimeout");
		set.add("Experiment");
		set.add("ExperimentCompareRuns");
		set.add("ExperimentCustom");
		set.add("ExperimentMultipleRuns");
		set.add("ExperimentOptimization");
		set.add("ExperimentParamVariation");
		set.add("ExperimentRunFast");
		set.add("ExperimentSimulation");
		set.add("ExtAgentContinuous");
		set.add("ExtAgentContinuousDelegate");
		set.add("ExtAgentDiscrete");
		set.add("ExtAgentGIS");
		set.add("ExtAgentInteractive");
		set.add("ExtAgentWithSpatialMetrics");
		set.add("ExtAgentWithSpatialMetricsDelegate");
		set.add("ExtAnimationParams");
		set.add("ExtDefaultAnimationProvider");
		set.add("ExtEntity");
		set.add("ExtEntityContinuousDelegate");
		set.add("ExtEntityDelegate");
		set.add("ExtEnvironmentContinuous");
		set.add("ExtEnvironmentDiscrete");
		set.add("ExtEnvironmentGIS");
		set.add("ExtEnvironmentInteractive");
		set.add("ExtEnvironmentWithLayout");
		set.add("ExtEnvironmentWithMetrics");
		set.add("ExtRootModelAgent");
		set.add("ExtSpace");
		set.add("ExtWithSpaceType");
		set.add("FlowchartActivityType");
		set.add("FlowchartBlock");
		set.add("FlowchartMappedPort");
		set.add("FlowchartPort");
		set.add("FlowRateUnits");
		set.add("HyperArray");
		set.add("IPathData");
		set.add("IRouteProvider");
		set.add("IRunConfiguration");
		set.add("IRunValueAccessor");
		set.add("IRunValueDescriptor");
		set.add("IRunValueDescriptorImpl");
		set.add("IUnits");
		set.add("LayoutType");
		set.add("LengthUnits");
		set.add("LinkToAgent");
		set.add("LinkToAgentAnimationSettings");
		set.add("LinkToAgentAnimationSettingsImpl");
		set.add("LinkToAgentCollection");
		set.add("LinkToAgentCollectionImpl");
		set.add("LinkToAgentImpl");
		set.add("LinkToAgentStandardImpl");
		set.add("Locatable2D");
		set.add("Locatable3D");
		set.add("MessageDeliveryType");
		set.add("ModelException");
		set.add("ModelProperties");
		set.add("ModelPropertyName");
		set.add("NeighborhoodType");
		set.add("NetworkType");
		set.add("OptimizationCallback");
		set.add("Pair");
		set.add("Path2D");
		set.add("Path3D");
		set.add("Point");
		set.add("Port");
		set.add("Position");
		set.add("Presentable");
		set.add("ProbabilityDistributionIllegalArgumentException");
		set.add("ProbabilityDistributionInfiniteLoopException");
		set.add("RateUnits");
		set.add("Scale");
		set.add("Schedule");
		set.add("ScheduleWithUnits");
		set.add("SDIntegrationManager");
		set.add("SDUtilities");
		set.add("Segment2D");
		set.add("Segment3D");
		set.add("SpaceType");
		set.add("SpeedUnits");
		set.add("Statechart");
		set.add("TableFunction");
		set.add("TableTransferable");
		set.add("TimeUnits");
		set.add("Transition");
		set.add("TransitionCondition");
		set.add("TransitionMessage");
		set.add("TransitionRate");
		set.add("TransitionTimeout");
		set.add("Utilities");
		set.add("UtilitiesArray");
		set.add("UtilitiesCollection");
		set.add("VariableDelay");
		set.add("BarChart");
		set.add("Chart");
		set.add("Chart1D");
		set.add("Chart1DSum");
		set.add("Chart2D");
		set.add("Chart2DPlot");
		set.add("ChartItem");
		set.add("DataItem");
		set.add("DataSet");
		// Entries are stored exactly as written, suffixes included. No pattern or prefix matching
		// is applied when the set is queried.
		set.add("DataUpdater_xjal");
		set.add("Histogram");
		set.add("Histogram2D");
		set.add("Histogram2DData");
		set.add("HistogramData");
		set.add("HistogramSimpleData");
		set.add("HistogramSmartData");
		set.add("PieChart");
		set.add("Plot");
		set.add("StackChart");
		set.add("StatisticsContinuous");
		set.add("StatisticsDiscrete");
		set.add("TimeColorChart");
		set.add("TimePlot");
		set.add("TimeStackChart");
		set.add("ConnectivityBase");
		set.add("Database");
		set.add("DatabaseAccessor");
		set.add("DatabaseExcelStreamingMode");
		set.add("ExcelFile");
		set.add("Insert");
		set.add("KeyValueTable");
		set.add("Query");
		set.add("ResultSet");
		set.add("Statement");
		set.add("TextFile");
		set.add("Update");
		set.add("CachedSelectQuery");
		set.add("CodeValue");
		set.add("DatabaseColumnTypeEnum");
		set.add("DatabaseCustomType");
		set.add("DatabaseDescriptor");
		set.add("DatabaseDescriptorFactory");
		set.add("DatabaseDescriptorRegistry");
		set.add("DatabaseLogFunctions");
		set.add("DatabaseLoggingObjectDescriptor");
		set.add("DatabaseLogProperties");
		set.add("DatabaseLogTableType");
		set.add("DatabaseLogViews");
		set.add("DatabaseStatements");
		set.add("DatabaseType");
		set.add("DBInfo");
		set.add("DeleteQuery");
		set.add("ILogEntry");
		set.add("InsertQuery");
		set.add("LogEntryFactory");
		set.add("LoggingType");
		set.add("ModelDatabase");
		set.add("SelectQuery");
		set.add("TableDataExporter");
		set.add("TableDataImporter");
		set.add("TableElementDatabaseBuilder");
		set.add("TableInput");
		set.add("UpdateQuery");
		set.add("UtilitiesDatabase");
		set.add("AbstractCachedNominatimSearch");
		set.add("AbstractGISRouteProvider");
		set.add("AbstractGISRouteProviderWithCache");
		set.add("AbstractNominatimSearch");
		set.add("ALCarEncoder");
		set.add("MireMexMapDB");
		set.add("MireMexOnlineRouteProvider");
		set.add("BRouterOSMRouteProvider");
		set.add("BuiltInTileCache");
		set.add("GISCoordinates");
		set.add("GISMarkupDescriptor");
		set.add("GISMultiRegion");
		set.add("GISMultiRegionDescriptor");
		set.add("GISPointDescriptor");
		set.add("GISRegionDescriptor");
		set.add("GraphHopperRouteProvider");
		set.add("IGeographicSearch");
		set.add("IGeographicSearchEntry");
		set.add("IGISRouteProvider");
		set.add("IImageLoadedListener");
		set.add("ITileURLProvider");
		set.add("JSONRouteProvider");
		set.add("NominatimSearch");
		set.add("PlainGISRouteProvider");
		set.add("RouteProviderTransportType");
		set.add("RoutingMethod");
		set.add("TileFactory");
		set.add("TileImageProvider");
		set.add("TileURLProviderImpl");
		set.add("YoursOSMRouteProvider");
		set.add("AbstractCurve");
		set.add("AbstractDrawableMarkupAggregator");
		set.add("AbstractFluidMarkup");
		set.add("AbstractLevelMarkup");
		set.add("AbstractMarkup");
		set.add("AbstractMarkupAggregator");
		set.add("AbstractMarkupSegment");
		set.add("AbstractMarkupSubunit");
		set.add("AbstractNetwork");
		set.add("AbstractNetworkCurve");
		set.add("AbstractRailwayMarkup");
		set.add("AbstractRoadConnectableElement");
		set.add("AbstractRoadMarkup");
		set.add("AbstractRoadPart");
		set.add("AbstractRoadSidePart");
		set.add("AbstractShapedWall");
		set.add("AbstractWall");
		set.add("AnimationMovingLocationProvider");
		set.add("AnimationStaticLocationProvider");
		set.add("AreaNode");
		set.add("Attractor");
		set.add("BulkConveyorBelt");
		set.add("BulkConveyorDataSource");
		set.add("BusStop");
		set.add("CircularCurve");
		set.add("CircularCurveImpl");
		set.add("CircularWall");
		set.add("ContinuousShortestPathData");
		set.add("Curve");
		set.add("DensityMap");
		set.add("DensityMapColorScheme");
		set.add("DensityMapDataSource");
		set.add("Escalator");
		set.add("EscalatorDataSource");
		set.add("EscalatorGroup");
		set.add("EscalatorMovementDirection");
		set.add("EscalatorPedestrianBehavior");
		set.add("ExceededQueuePolicy");
		set.add("FlowStatisticsDirection");
		set.add("GISCurve");
		set.add("GISMarkupElement");
		set.add("GISMarkupSegment");
		set.add("GISMarkupSegmentLine");
		set.add("GISNetwork");
		set.add("GISNode");
		set.add("GISPoint");
		set.add("GISRegion");
		set.add("GISRoute");
		set.add("GISShortestPathData");
		set.add("Level");
		set.add("LevelDataSource");
		set.add("LevelMarkup");
		set.add("IMarkupSegment");
		set.add("INetwork");
		set.add("INetworkMarkupElement");
		set.add("INode");
		set.add("Intersection");
		set.add("IPath");
		set.add("ISignalable");
		set.add("MarkupSegment");
		set.add("MarkupSegmentArc");
		set.add("MarkupSegmentLine");
		set.add("MarkupShape");
		set.add("MarkupShape3D");
		set.add("Network");
		set.add("NetworkMarkupElement");
		set.add("Node");
		set.add("NodeType");
		set.add("Obstacle");
		set.add("PalletRack");
		set.add("PalletRackAccess");
		set.add("PalletRackApproachDirection");
		set.add("PalletRackDirection");
		set.add("PalletRackLocation");
		set.add("PalletRackType");
		set.add("ParkingLot");
		set.add("ParkingLotDataSource");
		set.add("ParkingLotType");
		set.add("Path");
		set.add("PathDrawingType");
		set.add("Pathway");
		set.add("PedFlowStatistics");
		set.add("PedFlowStatisticsDataSource");
		set.add("Pipe");
		set.add("PipeDataSource");
		set.add("PointNode");
		set.add("PolygonalNode");
		set.add("PositionChoiceMode");
		set.add("PositionOnTrack");
		set.add("QueueArea");
		set.add("QueuePath");
		set.add("QueueSerpentine");
		set.add("QueueUnit");
		set.add("RailMarkup");
		set.add("RailwayNetwork");
		set.add("RailwaySwitch");
		set.add("RailwayTrack");
		set.add("RectangularNode");
		set.add("RectangularWall");
		set.add("Road");
		set.add("RoadBasicDataSource");
		set.add("RoadConnectionPoint");
		set.add("RoadDataSource");
		set.add("RoadDrivingDirection");
		set.add("RoadEnd");
		set.add("RoadLanesConnector");
		set.add("RoadLineStyle");
		set.add("RoadNetwork");
		set.add("RoadSignType");
		set.add("ServiceBase");
		set.add("ServiceDataSource");
		set.add("ServiceGroupBehavior");
		set.add("ServiceGroupBehaviorMode");
		set.add("ServiceLine");
		set.add("ServicePoint");
		set.add("ServiceQueueChoicePolicy");
		set.add("ServiceUnit");
		set.add("ServiceWArea");
		set.add("ServiceWLine");
		set.add("ServiceWLineType");
		set.add("ShortestPathData");
		set.add("SignalChangeListener");
		set.add("SimpleDirection");
		set.add("Slope");
		set.add("SlopeType");
		set.add("StopLine");
		set.add("StorageTank");
		set.add("StorageTankDataSource");
		set.add("SwitchDataSource");
		set.add("TargetLine");
		set.add("TrackDataSource");
		set.add("TrafficLight");
		set.add("TrafficLightDelegate");
		set.add("TrafficLightSignal");
		set.add("TrafficLightType");
		set.add("Wall");
		set.add("WallFillingType");
		// The list is grouped by area in source, but the grouping has no effect, because a HashSet
		// keeps no insertion order.
		set.add("AgentAnimationSettings");
		set.add("Camera3D");
		set.add("Configuration3D");
		set.add("Element3D_xjal");
		set.add("ElementOf3DScene");
		set.add("ImageCache");
		set.add("ImageChangedListener");
		set.add("Light3D");
		set.add("Light3DAmbient");
		set.add("Light3DDirectional");
		set.add("Light3DPoint");
		set.add("Light3DSpot");
		set.add("LineArrowStyle");
		set.add("LineStyle");
		set.add("LinkToAgentAnimator");
		set.add("Navigation3DType");
		set.add("NetworkActivityMonitor");
		set.add("NetworkActivityMonitorService");
		set.add("NetworkConnectionHandler");
		set.add("Object3DAxisOrder");
		set.add("Panel");
		set.add("Presentation");
		set.add("ProgressConsumer");
		set.add("ReplicatedShape");
		set.add("Shape");
		set.add("Shape3D");
		set.add("Shape3DGroup");
		set.add("Shape3DObject");
		set.add("Shape3DPhantom");
		set.add("ShapeAgentGroup_xjal");
		set.add("ShapeArc");
		set.add("ShapeButton");
		set.add("ShapeCAD");
		set.add("ShapeCheckBox");
		set.add("ShapeComboBox");
		set.add("ShapeControl");
		set.add("ShapeControlManager");
		set.add("ShapeCurve");
		set.add("ShapeDrawMode");
		set.add("ShapeEmbeddedObjectPresentation");
		set.add("ShapeFileChooser");
		set.add("ShapeGISMap");
		set.add("ShapeGroup");
		set.add("ShapeImage");
		set.add("ShapeLine");
		set.add("ShapeLineFill");
		set.add("ShapeListBox");
		set.add("ShapeMultiplePoints");
		set.add("ShapeOval");
		set.add("ShapePixel");
		set.add("ShapePolyLine");
		set.add("ShapeProgressBar");
		set.add("ShapeRadioButtonGroup");
		set.add("ShapeRectangle");
		set.add("ShapeRoundedRectangle");
		set.add("ShapeScale");
		set.add("ShapeSlider");
		set.add("ShapeText");
		set.add("ShapeTextField");
		set.add("ShapeTopLevelPresentationGroup");
		set.add("ShapeType");
		set.add("ShapeUIEventsManager");
		set.add("ShapeWindow3D");
		set.add("SnapshotEventListener");
		set.add("StatusBar");
		set.add("TextAlignment");
		set.add("Texture");
		set.add("ToolBar");
		set.add("UIEventData");
		set.add("UIEventListener");
		set.add("UIEventType");
		set.add("UIPointEventData");
		set.add("UtilitiesColor");
		set.add("UtilitiesDrawing");
		// This last add completes the caller's set in place. The static block that called this
		// method then wraps that set as read-only.
		set.add("ViewArea");
	}
}
