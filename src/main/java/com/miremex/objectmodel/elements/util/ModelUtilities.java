/*
 * Provides static helpers that answer questions about a model's element tree: which agent classes,
 * parameters, libraries and type names exist, whether an element is ignored, locked, public or
 * drawn in 3D, and how code values are owned, copied and converted. Most queries walk upward
 * through getParent or an agent class's extends reference, or downward through container children,
 * so each answer reflects the current tree and nothing is cached except the constant tables built
 * in the static initializers. Geometry helpers build curve control points, test whether a polyline
 * outline can be filled, place slopes inside areas and pick the main track at a rail switch.
 * Another group fills run configurations and builds cloud output names from experiments and chart
 * items. No mutable state is shared, and the private constructor throws, so the class is used only
 * through its static members.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.engine.LengthUnits;
import com.miremex.engine.Utilities;
import com.miremex.engine.UtilitiesCollection;
import com.miremex.engine.analysis.Chart;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.internal.util.PlatformHelper;
import com.miremex.internal.util.ColorParser;
import com.miremex.internal.util.DateParser;
import com.miremex.internal.util.ElementNames;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.IAMECodeValue;
import com.miremex.objectmodel.elements.ICodeNotUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.ICustomModifierCode;
import com.miremex.objectmodel.elements.IGraphicalContainer;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.ITypedElement;
import com.miremex.objectmodel.elements.ITypedUnitableElement;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.ui.ModelElementFactory;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IExperiment;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperimentPresentationProperties;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IMethod;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.ITimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.LabelFormatEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DoubleCompareTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ITitledExpression;
import com.miremex.objectmodel.elements.graphical.analysis.data.AxisDataElement;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractWall;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.IAttractable;
import com.miremex.objectmodel.elements.graphical.markup.ILevelElement;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.INetworkElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.LevelGate;
import com.miremex.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Pathway;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.TargetLine;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.resources.ModelResourcesGroup;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.resources.ResourceFolderGroup;
import com.miremex.objectmodel.elements.resources.ResourceGroupType;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractShape;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Canvas;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.IPure3DElement;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.Object3DColorMapping;
import com.miremex.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.ModelCodeRewriter;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.ui.ConnectableGeometry;
import com.miremex.util.AMESelection;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.ui.IHumanReadable;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Collection of generic utility methods for the object model.
 */
@SuppressWarnings("null")
public final class ModelUtilities implements ModelDefaultValues {
	/**
	 * The package of the process modeling library.
	 */
	public static final String STANDARD_LIBRARY_PACKAGE = "com.miremex.libraries.processmodeling";

	/**
	 * The package of material handling library.
	 */
	public static final String MATERIAL_HANDLING_LIBRARY_PACKAGE = "com.miremex.libraries.material_handling";
    /**
     *  The markup descriptors module package.
     */
    public static final String MARKUP_DESCRIPTORS_MODULE_PACKAGE = "com.miremex.libraries.modules.markup_descriptors";
    /**
	 * The package of enterprise library.
	 */
	public static final String ENTERPRISE_LIBRARY_PACKAGE = "com.miremex.libraries.enterprise";

	/**
	 * The package of pedestrian library.
	 */
	public static final String PEDESTRIAN_LIBRARY_PACKAGE = "com.miremex.libraries.pedestrian";

	/**
	 * The package of pedestrian6 library.
	 */
	public static final String PEDESTRIAN_LIBRARY_6_PACKAGE = "com.miremex.libraries.pedestrian6";

	/**
	 * The package of railyard library.
	 */
	public static final String RAILYARD_LIBRARY_PACKAGE = "com.miremex.libraries.railyard";
	
	/**
	 * The package of rail library.
	 */
	public static final String RAIL_LIBRARY_PACKAGE = "com.miremex.libraries.rail";

	/**
	 * The package of rail6 library.
	 */
	public static final String RAIL_LIBRARY_6_PACKAGE = "com.miremex.libraries.rail6";

	/**
	 * The package of roadtraffic library.
	 */
	public static final String ROAD_TRAFFIC_LIBRARY_6_PACKAGE = "com.miremex.libraries.roadtraffic";

	/**
	 * The package of road traffic library.
	 */
	public static final String ROAD_TRAFFIC_LIBRARY_PACKAGE = "com.miremex.libraries.road";

	/**
	 * The package of fluid library.
	 */
	public static final String FLUID_LIBRARY_PACKAGE = "com.miremex.libraries.fluid";

	/**
	 * The package of Bonsai reinforcement learning library.
	 */
	public static final String RL_BONSAI_LIBRARY_PACKAGE = "com.miremex.rl.libraries.bonsai";

	public static final String RL_PATHMIND_LIBRARY_PACKAGE = "pathmind.policyhelper";

	/**
	 * Names under the older package prefix; none of them belongs to any of the package sets
	 * declared below.
	 */
	@Deprecated
	public static final String STANDARD_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.processmodeling";

	@Deprecated
	public static final String ENTERPRISE_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.enterprise";

	@Deprecated
	public static final String PEDESTRIAN_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.pedestrian";

	@Deprecated
	public static final String PEDESTRIAN_LIBRARY_6_PACKAGE_XJ = "com.xj.miremex.libraries.pedestrian6";

	@Deprecated
	public static final String RAILYARD_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.railyard";

	@Deprecated
	public static final String RAIL_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.rail";
	
	@Deprecated
	public static final String RAIL_LIBRARY_6_PACKAGE_XJ = "com.xj.miremex.libraries.rail6";

	@Deprecated
	public static final String ROAD_TRAFFIC_LIBRARY_PACKAGE_XJ = "com.xj.miremex.libraries.roadtraffic";


	/**
	 * Nine library packages, wrapped read-only so any add or remove throws. The fluid package, the
	 * reinforcement learning packages, the railyard package and the older-prefix names are not
	 * members. A HashSet backs it, so iteration order is not the listed order.
	 */
	public static final Set<String> LIBRARY_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			STANDARD_LIBRARY_PACKAGE,
			MATERIAL_HANDLING_LIBRARY_PACKAGE,
			PEDESTRIAN_LIBRARY_6_PACKAGE,
			ENTERPRISE_LIBRARY_PACKAGE,
			PEDESTRIAN_LIBRARY_PACKAGE,
			RAIL_LIBRARY_PACKAGE,
			RAIL_LIBRARY_6_PACKAGE,
			ROAD_TRAFFIC_LIBRARY_PACKAGE,
			ROAD_TRAFFIC_LIBRARY_6_PACKAGE)));

	/**
	 * Five packages, all also members of LIBRARY_PACKAGES.
	 */
	public static final Set<String> AGENT_FLOW_LIBRARY_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			STANDARD_LIBRARY_PACKAGE,
			MATERIAL_HANDLING_LIBRARY_PACKAGE,
			PEDESTRIAN_LIBRARY_PACKAGE,
			RAIL_LIBRARY_PACKAGE,
			ROAD_TRAFFIC_LIBRARY_PACKAGE)));


	/**
	 * Contains the fluid package, which LIBRARY_PACKAGES lacks, so this set is not a subset of it.
	 */
	public static final Set<String> MODERN_LIBRARY_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			STANDARD_LIBRARY_PACKAGE,
			MATERIAL_HANDLING_LIBRARY_PACKAGE,
			PEDESTRIAN_LIBRARY_PACKAGE,
			RAIL_LIBRARY_PACKAGE,
			FLUID_LIBRARY_PACKAGE,
			ROAD_TRAFFIC_LIBRARY_PACKAGE)));

	/**
	 * Assigned once in the static block below and never changed afterwards.
	 */
	public static final Set<String> LEGACY_LIBRARY_PACKAGES;
	static {
		// Starts from a mutable copy so that removeAll leaves the shared read-only set untouched.
		Set<String> legacy = new HashSet<>(LIBRARY_PACKAGES);
		// Set difference: of the nine library packages, pedestrian6, enterprise, rail6 and
		// roadtraffic remain. Removing the fluid package has no effect because it was never in the
		// copy.
		legacy.removeAll(MODERN_LIBRARY_PACKAGES);
		LEGACY_LIBRARY_PACKAGES = Collections.unmodifiableSet(legacy);
	}

	/**
	 * A LinkedHashSet keeps the listed order, so anyone iterating this set sees the packages in a
	 * fixed sequence.
	 */
	public static final Set<String> GENERATED_ENGINE_IMPORTED_PACKAGES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
			"com.miremex.engine",
			"com.miremex.engine.analysis",
			"com.miremex.engine.connectivity",
			"com.miremex.engine.database",
			"com.miremex.engine.gis",
			"com.miremex.engine.markup",
			"com.miremex.engine.routing",
			"com.miremex.engine.presentation",
			"com.miremex.engine.gui"
			)));


	/**
	 * Logical font family names, which Java maps to a concrete installed font on each platform.
	 */
	public static final String FONT_SERIF = "Serif";

	public static final String FONT_SANS_SERIF = "SansSerif";

	public static final String FONT_DIALOG = "Dialog";

	/**
	 * Filled in the static block below; isCollectionInitializable consults it.
	 */
	public static final Set<String> COLLECTION_VARIABLE_MAP_CLASSES;
	static {
		// The five map class names, each stored twice: as written and qualified with java.util.
		List<String> names = Arrays.asList("HashMap", "LinkedHashMap", "TreeMap", "IdentityHashMap", "WeakHashMap");
		HashSet<String> collectionMapNames = new HashSet<>(names);
		for ( String name : names ) {
			// Adding the qualified form lets a match succeed whether the user typed "TreeMap" or
			// "java.util.TreeMap"; the finished set has ten entries.
			collectionMapNames.add("java.util." + name);
		}
		COLLECTION_VARIABLE_MAP_CLASSES = Collections.unmodifiableSet(collectionMapNames);
	}

	/**
	 * Maps each of the eight primitive names to its wrapper's simple name, for example "int" to
	 * "Integer".
	 */
	private static final Map<String, String> AUTOBOXING_MAP;
	/**
	 * Maps wrapper names, simple and java.lang-qualified, to primitives, and the qualified String
	 * and Date names to their simple names. Simple "String" has no entry and falls through
	 * unchanged in getStandardType.
	 */
	private static final Map<String, String> CUSTOM_PARAMETER_TYPE_TO_STANDARD_TYPE_MAP;

	static {
		Map<String, String> autoboxingMap = new HashMap<>();
		autoboxingMap.put("long", "Long");
		autoboxingMap.put("int", "Integer");
		autoboxingMap.put("short", "Short");
		autoboxingMap.put("byte", "Byte");
		autoboxingMap.put("double", "Double");
		autoboxingMap.put("float", "Float");
		autoboxingMap.put("boolean", "Boolean");
		autoboxingMap.put("char", "Character");
		// Wrapped read-only because UNBOXING_MAP and getAutoboxedType rely on these exact eight
		// pairs.
		AUTOBOXING_MAP = Collections.unmodifiableMap(autoboxingMap);

		Map<String, String> customParamerTypeToStandardTypeMap = new HashMap<>();
		customParamerTypeToStandardTypeMap.put("Long", "long");
		customParamerTypeToStandardTypeMap.put("Integer", "int");
		customParamerTypeToStandardTypeMap.put("Short", "short");
		customParamerTypeToStandardTypeMap.put("Byte", "byte");
		customParamerTypeToStandardTypeMap.put("Double", "double");
		customParamerTypeToStandardTypeMap.put("Float", "float");
		customParamerTypeToStandardTypeMap.put("Boolean", "boolean");
		customParamerTypeToStandardTypeMap.put("Character", "char");
		customParamerTypeToStandardTypeMap.put("java.lang.Long", "long");
		customParamerTypeToStandardTypeMap.put("java.lang.Integer", "int");
		customParamerTypeToStandardTypeMap.put("java.lang.Short", "short");
		customParamerTypeToStandardTypeMap.put("java.lang.Byte", "byte");
		customParamerTypeToStandardTypeMap.put("java.lang.Double", "double");
		customParamerTypeToStandardTypeMap.put("java.lang.Float", "float");
		customParamerTypeToStandardTypeMap.put("java.lang.Boolean", "boolean");
		customParamerTypeToStandardTypeMap.put("java.lang.Character", "char");
		customParamerTypeToStandardTypeMap.put("java.lang.String", "String");
		customParamerTypeToStandardTypeMap.put("java.util.Date", "Date");
		CUSTOM_PARAMETER_TYPE_TO_STANDARD_TYPE_MAP = Collections.unmodifiableMap(customParamerTypeToStandardTypeMap);
	}

	/**
	 * Excludes boolean and char, so isNumericType("char") is false.
	 */
	public static final List<String> NUMERIC_PRIMITIVE_TYPES = Collections.unmodifiableList(Arrays.asList("long", "int", "short", "byte", "double", "float"));

	/**
	 * Maps boxed type names to primitive type names.
	 */
	private static final Map<String, String> UNBOXING_MAP;

	static {
		// Built by inverting AUTOBOXING_MAP, so it holds exactly the eight simple wrapper names.
		// "Integer" maps to "int", but "java.lang.Integer" is absent and passes through
		// getUnboxedType unchanged.
		Map<String, String> unboxingMap = new HashMap<>();
		// Each primitive is a key and each wrapper a value, so no inverted key collides.
		for (String name : AUTOBOXING_MAP.keySet()) {
			unboxingMap.put(AUTOBOXING_MAP.get(name), name);
		}
		UNBOXING_MAP = Collections.unmodifiableMap(unboxingMap);
	}

	/**
	 * One entry per StandardJavaType constant, in the enum's declaration order.
	 */
	public static final String[] UNBOXED_STANDARD_JAVA_TYPES = Arrays.stream(StandardJavaType.values())
			.map(StandardJavaType::getType)
			.toArray(String[]::new);

	/**
	 * Set form of the same names, for constant-time membership tests.
	 */
	public static final Set<String> UNBOXED_STANDARD_JAVA_TYPES_SET = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(UNBOXED_STANDARD_JAVA_TYPES)));

	/**
	 * Appended after model types by getStandardTypeNames and its siblings, so these two names
	 * always come last in their suggestions.
	 */
	public static final String[] AGENT_AND_OBJECT_TYPES = new String[] { "Object", "Agent" };

	/**
	 * The wrapper names offered alongside the primitives in
	 * getStandardTypeNamesIncludingAutoboxing.
	 */
	public static final String[] AUTOBOXED_STANDARD_JAVA_TYPES = {"Boolean", "Integer", "Double", "String"};

	/**
	 * Two pi. checkPolylineMayBeFilled uses it to bring negative angle differences into the range
	 * 0 to 2π.
	 */
	private static final double DOUBLE_PI = Math.PI
			+ Math.PI;

	/**
	 * List of database drivers. Each string array contains driver's class name and name of static field constant
	 * which points to the driver class name.
	 */
	public static final String[][] SUPPORTED_SQL_SERVER_DRIVERS = new String[][] {
		{ "sun.jdbc.odbc.JdbcOdbcDriver", "Database.DRIVER_SUN_JDBC_ODBC" },
		{ "com.microsoft.sqlserver.jdbc.SQLServerDriver", "Database.DRIVER_JDBC_MICROSOFT_SQLSERVER" },
		{ "net.sourceforge.jtds.jdbc.Driver", "Database.DRIVER_JTDS_JDBC" }
	};

	/**
	 * Each pair is a raw character and its Java escape. They are applied only after backslashes
	 * have been doubled; in the other order the backslashes inserted here would be doubled a
	 * second time.
	 */
	private static final String[][] TEXT_CODEGEN_REPLACEMENT = {
		{ "\n", "\\n" },
		{ "\r", "\\r" },
		{ "\t", "\\t" },
		{ "\"", "\\\"" },
	};
	/**
	 * Matches code that starts with '{' after optional comments and whitespace.
	 */
	private static final Pattern ARRAY_SIMPLIFIED_INITIALIZER_PATTERN = Pattern.compile(
			"(?:\\/\\/[^\\r\\n]*?$" //single line comment 
			+ "|\\/\\*.*?(?:\\*\\/|\\z)" //multiline comment
			+ "|\\s+)*"  // whitespace
			+ "\\{.*", //'{' with anything that comes after it
			Pattern.MULTILINE | Pattern.DOTALL
	);


	/**
	 * Matches auto-filled chart item titles; group 1 holds the optional number suffix.
	 */
	private static final Pattern STANDARD_CHART_ITEM_NAME_PATTERN = Pattern.compile("(?:item|Dataset Title)\\s*(\\d*)");

	/**
	 * This class is not meant to be instantiated.
	 */
	private ModelUtilities() {
		// Throwing, instead of only hiding the constructor, also stops creation through
		// reflection.
		throw new UnsupportedOperationException();
	}

	/**
	 * Fails at once on a null class instead of partway through the walk.
	 */
	public static Collection<AbstractGraphicalElement> getIconElements(ActiveObjectClass aoc) {
		Objects.requireNonNull(aoc);
		// Descends only into graphical containers and keeps the elements for which isEmbeddedIcon
		// holds, so an icon flag set inside a container counts only when the containers above it
		// are also public. The caller gets a read-only view over a freshly built list.
		return Collections.unmodifiableCollection(
				getChildrenDeep(
						aoc.getGraphicalChildren(),
						element -> element instanceof IGraphicalContainer,
						AbstractGraphicalElement.class,
						element -> isEmbeddedIcon(element)));
	}

	public static boolean isEOPresentationEnabled(EmbeddedObject element) {
		// Enabled only when a presentation exists, is not excluded from build, and some public
		// non-icon element of the embedded class, or of one of its superclasses, would be visible
		// through it.
		EmbeddedObjectPresentation eoPresent = element.getPresentation();
		if (eoPresent == null || eoPresent.isExcludeFromBuild() || !isPresentationVisible(eoPresent)) {
			return false;
		}
		return true;
	}

	public static boolean isPresentationVisible(EmbeddedObjectPresentation element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		// The presentation holds nothing of its own to check, so the answer is decided entirely by
		// the embedded object that owns it.
		return isPresentationVisible(element.getOwner());
	}

	public static boolean isPresentationVisible(EmbeddedObject element) {
		if (element == null) {
			throw new IllegalArgumentException("Embedded Object must be not null");
		}
		// A missing class reference is a broken model and throws. An unresolved reference only
		// makes the result false.
		if (element.getAocReference() == null) {
			throw new IllegalArgumentException("Embedded Object reference to class must be not null");
		}
		if (element.getPresentation() == null || !element.getAocReference().isResolved()) {
			return false;
		}

		// The cast relies on isResolved above; the resolved element of an embedded object's class
		// reference is taken to be an agent class.
		return isPresentationVisible((ActiveObjectClass) element.getAocReference().getElement());
	}

	public static boolean isPresentationVisible(ActiveObjectClass aoc) {
		// True on the first public element that is not an icon. A nested embedded-object
		// presentation counts only if its own embedded class is visible in turn, checked
		// recursively.
		for (AbstractGraphicalElement el : ObjModelUtils.getGraphicalElements(aoc)) {
			if (el.isPublicFlag() && !el.isEmbeddedIcon()) {
				if (!(el instanceof EmbeddedObjectPresentation) || isPresentationVisible((EmbeddedObjectPresentation) el)) {
					return true;
				}
			}
		}

		// Nothing visible in this class, so visibility inherited from the superclass chain is
		// tried next; the chain's top returns false.
		ActiveObjectClass superAOC = getSuperClass(aoc);
		if (superAOC != null) {
			return isPresentationVisible(superAOC);
		}

		return false;
	}

	/**
	 * Gives the literal used to initialise a field of the given type. All integral primitives give
	 * "0", float gives "0.0f", char gives the NUL character literal, and void gives an empty
	 * initializer. Every other name, including wrappers such as "Integer" and a null type, gives
	 * "null".
	 */
	public static String getJavaDefaultValue(String type) {
		if (type != null) {
			// trim type string to avoid case like "double "
			type = type.trim();
			if (type.equals("int")) {
				return "0";
			} else if (type.equals("double")) {
				return "0.0";
			} else if (type.equals("boolean")) {
				return "false";
			} else if (type.equals("long") || type.equals("short") || type.equals("byte")) {
				return "0";
			} else if (type.equals("float")) {
				return "0.0f";
			} else if (type.equals("char")) {
				// the null character literal
				return "'\\0'";
			} else if (type.equals("void")) {
				return "";
			}
		}
		return "null";
	}

	/**
	 * Prepare user text to be codegenned: escape backslashes, line breaks, tabs and double quotes.
	 * @param text any user input
	 * @return processed text
	 */
	public static String prepareUserTextForCodegen(String text) {
		// Null passes through, so callers may feed optional text straight in.
		if (text == null) {
			return null;
		}

		// Backslashes are doubled first. For example, a\b becomes a\\b and then, after the table
		// is applied, a"b becomes a\"b, and a newline becomes the two characters backslash and n.
		String result = text.replace("\\", "\\\\");
		for (String[] replace : TEXT_CODEGEN_REPLACEMENT) {
			result = result.replace(replace[0], replace[1]);
		}
		return result;
	}

	/**
	 * Runs action on element with change events switched off, then restores the previous state.
	 */
	public static <T extends AbstractModelElement> void changeNoFire(T element, Consumer<? super T> action) {
		// The previous state is captured before disabling, so nested calls each restore what they
		// found rather than blindly turning events back on.
		boolean fireEnabled = element.isFireEnabled();
		element.setFireEnabled(false);
		try {
			action.accept(element);
		} finally {
			// The finally block restores the flag even when the action throws, so a failed edit
			// does not leave the element silent.
			element.setFireEnabled(fireEnabled);
		}
	}

	/**
	 * Replaces the contents of target by those of source, keeping the target instance.
	 */
	public static <T> void doSetList(List<T> target, Collection<? extends T> source) {
		// The target is cleared even when source is null, which leaves it empty; the list instance
		// itself is kept, so other holders of it see the change.
		target.clear();
		if (source != null) {
			target.addAll(source);
		}
	}

	/**
	 * A name starting with prefix that no element of elements (or their children) uses.
	 */
	public static String makeUniqueName(String prefix, Collection<? extends AbstractModelElement> elements) {
		// Delegates to ModelElementFactory; the collection passed in is what the name is checked
		// against.
		return ModelElementFactory.getFreeElementName2(prefix, elements);
	}

	public static void addPropertyChangeListener(AbstractModelElement element, PropertyChangeListener listener) {
		element.addPropertyChangeListener(listener);
	}

	public static void removePropertyChangeListener(AbstractModelElement element, PropertyChangeListener listener) {
		element.removePropertyChangeListener(listener);
	}

	public static boolean isConveyorReversible(Conveyor conveyor) {
		// Reversibility is the conveyor's bidirectional flag, nothing more.
		return conveyor.isBidirectional();
	}

	/**
	 * Returns the model's Omniverse connector, or null if the model has none.
	 */
	public static OmniverseConnector getModelOmniverseConnector(Model model) {
		// Searches the whole model; when several connectors exist, the first one found is
		// returned.
		List<OmniverseConnector> connectors = ObjModelUtils.findElements(model, OmniverseConnector.class);
		return connectors.isEmpty() ? null : connectors.get(0);
	}

	/**
	 * Names generated containers of containerClass uniquely among the elements parent holds at any
	 * depth (parent does not hold them yet), then their children of the given classes uniquely
	 * among themselves.
	 */
	public static void fixGeneratedContainersNames(Collection<? extends AbstractModelElement> containers, IContainer parent,
			Class<? extends AbstractModelElement> containerClass, Class<?>[] childClasses) {
		// Only the members of containers that are instances of containerClass are renamed; the
		// rest are ignored.
		List<AbstractModelElement> generated = containers.stream().filter(containerClass::isInstance).collect(Collectors.toList());
		List<AbstractModelElement> named = new ArrayList<>();
		// Collects every element parent holds at any depth, so new names avoid clashes anywhere
		// inside it.
		addContainerChildren(named, parent);
		// Each container is added to the taken names right after renaming, so two generated
		// containers with the same name end up with different names.
		for (AbstractModelElement container : generated) {
			container.setName(makeUniqueName(container.getName(), named));
			named.add(container);
		}
		// The children of the renamed containers are gathered into one list and filtered to the
		// requested classes, so they are made unique across all generated containers together, not
		// per container.
		List<AbstractModelElement> children = generated.stream()
				.filter(IReadContainer.class::isInstance)
				.flatMap(container -> ((IReadContainer) container).getChildren().stream())
				.filter(child -> Arrays.stream(childClasses).anyMatch(childClass -> childClass.isInstance(child)))
				.collect(Collectors.toList());
		// The empty second argument means the children are checked only against each other, not
		// against the existing elements of parent.
		ElementNames.assignUniqueNames(children, Collections.emptyList());
	}

	/**
	 * Creates an element of class childClass (no-argument constructor) owned by parent for its
	 * whole life, as a complex property rather than a container child: only its parent is set.
	 */
	public static <T extends AbstractModelElement> T createFinalChildFor(AbstractModelElement parent, Class<T> childClass) {
		try {
			// Needs a public or accessible no-argument constructor; anything else ends up in the
			// catch below.
			T child = childClass.getDeclaredConstructor().newInstance();
			// Only the parent link is set; the child is not added to the parent's children list.
			child.setParent(parent);
			return child;
		} catch (ReflectiveOperationException e) {
			// Reflection failures of every kind are rethrown unchecked, naming the class, with the
			// original exception as the cause.
			throw new IllegalArgumentException("Unable to create " + childClass.getName(), e);
		}
	}

	/**
	 * Tree content of the resource folder folderPath (null: the model folder itself) for one
	 * resource type: a folder group for each subfolder holding such resources, then the
	 * resources lying directly in the folder.
	 */
	public static Stream<ITreeNode> streamAllStructuredByTypeResources(Model model, java.nio.file.Path folderPath,
			ModelResourcesGroup group, ResourceGroupType type, Predicate<Resource> filter) {
		// A TreeSet both sorts the subfolders and merges resources that share one, so each folder
		// appears once.
		Set<java.nio.file.Path> subfolders = new TreeSet<>();
		List<ITreeNode> resources = new ArrayList<>();
		model.getResourceManager().streamAll(type).filter(filter).forEach(resource -> {
			java.nio.file.Path parent = resource.getPath().getParent();
			// A resource with no parent path or an absolute parent path is treated as lying at the
			// model's top level.
			boolean topLevel = parent == null || parent.isAbsolute();
			// Top-level resources appear only in the root listing (null folderPath); any other
			// resource must sit directly in folderPath.
			if (topLevel ? folderPath == null : parent.equals(folderPath)) {
				resources.add(resource);
			} else if (!topLevel && (folderPath == null || parent.startsWith(folderPath))) {
				int depth = folderPath == null ? 0 : folderPath.getNameCount();
				subfolders.add(parent.subpath(0, depth + 1));
			}
		});
		List<ITreeNode> result = new ArrayList<>();
		for (java.nio.file.Path subfolder : subfolders) {
			// Each folder group is labelled with the last name element of its path and keeps the
			// full relative path for the next level down.
			result.add(new ResourceFolderGroup(group, type, subfolder.getFileName().toString(), subfolder));
		}
		// Folder groups are listed first, in path order, then the files in the order the resource
		// manager streamed them.
		result.addAll(resources);
		return result.stream();
	}

	public static <T extends ITreeNode & Comparable<? super T>> List<T> sortList(Collection<T> collection) {
		// An empty input gets the shared immutable empty list, so callers must not add to the
		// result in that case.
		if (collection.size() == 0) {
			return Collections.emptyList();
		}
		// Sorts a copy by natural order and leaves the input collection untouched.
		List<T> list = new ArrayList<>(collection);
		Collections.sort(list);
		return list;
	}

	public static List<AbstractActionElement> getUnresolvedActionChartElements(ActiveObjectClass aoc) {
		List<AbstractActionElement> result = new ArrayList<>();
		for (AbstractActionElement e : aoc.getActionChartElements()) {
			// Keeps only elements placed directly in the class whose chain of previous elements
			// never reaches an action chart; a chart itself is never reported.
			if (e.getParent() == aoc && isNotInActionChart(e)) {
				result.add(e);
			}
		}
		return result;
	}

	private static boolean isNotInActionChart(AbstractActionElement elem) {
		if (elem instanceof ActionChart) {
			return false;
		}

		// Follows the previous links backward until they end. Reaching an ActionChart at any step
		// means the element is attached.
		while (elem.getPrevious() != null) {
			if (elem.getPrevious() instanceof ActionChart) {
				return false;
			}
			elem = elem.getPrevious();
		}
		return true;
	}

	public static boolean isExternalFAV(IConnectable c) {
		// A reference to an element of an embedded object is unwrapped once, so the check applies
		// to the referenced variable itself.
		if (c instanceof EmbeddedConnectableReference) {
			c = ((EmbeddedConnectableReference) c).getItem();
		}
		if (c instanceof AbstractFormulaVariable) {
			if (((AbstractFormulaVariable) c).isExternal()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects elements with the given name found in the container, its nested containers and the containers of its
	 * super classes.
	 */
	public static List<AbstractModelElement> findElements(AbstractModelElement aoc, String elementName,
			boolean resolveRecursiverlyBelonging, List<AbstractModelElement> result) {
		// A filter that accepts every child, so only the name decides.
		return findElements(aoc, elementName, resolveRecursiverlyBelonging, result, child -> {
			return true;
		});
	}

	/**
	 * Collects elements with the given name, visiting only children accepted by the filter.
	 */
	public static List<AbstractModelElement> findElements(AbstractModelElement aoc, String elementName,
			boolean resolveRecursiverlyBelonging, List<AbstractModelElement> result,
			Predicate<AbstractModelElement> childFilter) {

		// The list is created on demand and returned, so callers may pass null and use the return
		// value.
		if (result == null) {
			result = new ArrayList<>();
		}

		// A null name matches nothing, and the result comes back unchanged.
		if (elementName == null) {
			return result;
		}
		// Only containers are searched; for any other element the call returns right away, which
		// ends the recursion at leaves.
		if ((aoc instanceof IContainer) && ((aoc instanceof AbstractContainerElement) || (isContainer(aoc)))) {
			// The superclass is searched before the class's own children, so inherited matches
			// come first in the result.
			if (aoc instanceof ActiveObjectClass) {
				ClassReference superRef = ((ActiveObjectClass) aoc).getExtendsReference();
				if ((superRef != null) && (superRef.isResolved()) && (superRef.getElement() instanceof ActiveObjectClass)) {
					findElements((ActiveObjectClass) superRef.getElement(), elementName, resolveRecursiverlyBelonging,
							result, childFilter);
				}
			}
			for (AbstractModelElement child : ((IContainer) aoc).getChildren()) {
				if (childFilter.test(child)) {
					// When the flag is set, an excluded child is skipped along with its whole
					// subtree, not just its own name.
					if (!resolveRecursiverlyBelonging || !child.isExcludeFromBuild()) {
						String name = child.getName();
						if ((name != null) && (name.equals(elementName))) {
							result.add(child);
						}
						// Recursion into every accepted child also finds matches inside nested
						// containers; the check above stops it at non-containers.
						findElements(child, elementName, resolveRecursiverlyBelonging, result, childFilter);
					}
				}
			}
		}
		return result;
	}

	
	public static void addContainerChildren(Collection<AbstractModelElement> elements, IContainer container) {
		// Direct children are added before descending, so the result holds each container's
		// children before their own descendants.
		elements.addAll(container.getChildren());
		for(AbstractModelElement element : container.getChildren()) {
			if(element instanceof IContainer) {
				addContainerChildren(elements, (IContainer) element);
			}
		}
	}
	
	/**
	 * Converts list of vertices into pointList, which consists of 3 control points per vertex - coordinates of the source vertex, and two guide points,
	 * which define the segment curvature.
	 * @param points
	 * @param isClosed true/false, if polyline (or curve) is closed.  
	 */
	public static PointList toControlPointList(PointList points, boolean isClosed) {
		// Copies the input and then empties it, so the result starts empty with the same point
		// list type.
		PointList result = (PointList) points.getCopy();
		result.setSize(0);
		Point p = new Point();
		Point next = new Point();
		Point prev = new Point();


		// Three output points per vertex: the vertex, the handle leaving it and the handle
		// entering the next vertex, so the result has 3n points.
		int n = points.size();
		for (int node = 0; node < n; node++) {
			if (node == (n - 1)) {
				points.getPoint(p, 0);
			} else {
				points.getPoint(p, node + 1);
			}


			// Indices wrap with modulo, so for the last vertex the target is vertex 0 even on an
			// open line.
			Point source = points.getPoint(node);
			Point target = points.getPoint((node + 1) % n);	

			//calculating guide points
			Point guidePoint1;
			// An open line has no vertex before the first one, so the leaving handle at the start
			// coincides with the vertex.
			if (node == 0 && !isClosed) {
				guidePoint1 = source;
			} else {
				prev = points.getPoint((node - 1 + n) % n);
				// The leaving handle is the vertex moved by a third of the vector from the
				// previous to the next vertex. With prev (0,0), source (3,0) and target (6,3), it
				// is (3+2, 0+1) = (5,1).
				guidePoint1 = new PrecisionPoint(source.preciseX() + (target.preciseX() - prev.preciseX()) / 3.0, source.preciseY() + (target.preciseY() - prev.preciseY()) / 3.0);
			};

			Point guidePoint2;
			// On an open line, the handle entering the final vertex coincides with that vertex.
			if (node == n - 2 && !isClosed) {
				guidePoint2 = points.getPoint(node + 1);
			} else {
				// The entering handle is the target moved back by a third of the vector from
				// source to the vertex after target, mirroring the rule for the leaving handle.
				guidePoint2 = new PrecisionPoint(target.preciseX() - (points.getPoint((node + 2) % n).preciseX() - source.preciseX()) / 3.0, target.preciseY() - (points.getPoint((node + 2) % n).preciseY() - source.preciseY()) / 3.0);
			}

			result.addPoint(source);
			result.addPoint(guidePoint1);
			result.addPoint(guidePoint2);
		}

		return result;
	}

	/**
	 * Returns whether the nearest container of the element is an agent class.
	 */
	public static boolean isAOCParent(AbstractModelElement element) {
		// getContainer also counts the element itself, so an agent class passed in yields true.
		AbstractModelElement parent = getContainer(element);
		return parent instanceof ActiveObjectClass;
	}

	/**
	 * Returns whether element is pure 3D.
	 */
	public final static boolean isPure3DElement(AbstractModelElement child) {
		// Types that are 3D by nature answer true without looking at any children.
		if (child instanceof IPure3DElement) {
			return true;
		}
		if (child instanceof Window3D) {
			return true;
		}
		if(child instanceof Object3D) {
			return true;
		}
		if (child instanceof Group) {
			boolean is3D = false;
			// A group is pure 3D when at least one child is, checked recursively; an empty group
			// is not.
			for (AbstractModelElement elem : ((Group) child).getChildren()) {
				is3D = is3D || isPure3DElement(elem);
			}
			return is3D;
		}
		return false;
	}

	//to make polyline fill available:
	//1) there should be no self-intersection (also of the outline offset by the line width)
	//2) Z-coordinate must be zero
	public static boolean checkPolylineMayBeFilled(Polyline line) {
		// A polyline not shown in 3D passes without any further checks.
		if (!getDrawMode(line).isShowIn3D())
			return true;

		boolean mayBeFilled = true;
		PointList3D list = line.getPointList3D();
		// Any point off the ground plane rules out filling.
		for (Vector3D pointVector : list) {
			if (pointVector.getZ() != 0)
				return false;
		}

		//check point list sizes:
		int n = list.size();

		// With two points or fewer there are no segments to intersect, and the outline code below
		// would see an empty list.
		if (n <= 2)
			return true; //otherwise in case of two points we get empty points list

		//copy point coordinates, removing consecutive duplicates
		double[] xCoords = new double[n];
		// Both arrays are sized for every point, but only the first n1 entries are filled.
		double[] yCoords = new double[n];
		// Note: yCoords values are negated right after retrieval
		double previousX = Double.NaN;
		// NaN compares unequal to everything, so the first point is always kept.
		double previousY = Double.NaN;
		int n1 = 0;
		for (int i = 0; i < n; i++) {
			Vector3D point = list.get(i);
			double currX = point.getX();
			// The y coordinate is negated, flipping the vertical axis for all the orientation and
			// angle math below.
			double currY = -point.getY();
			// Drops a point only when it repeats the point just before it; equal points further
			// apart are kept and show up later as intersections.
			if (currX != previousX || currY != previousY) {
				previousX = currX;
				xCoords[n1] = currX;
				previousY = currY;
				yCoords[n1] = currY;
				n1++;
			} // if we have equal points don't consider them
		}
		// A closed line whose last point repeats the first would produce a zero-length closing
		// segment, so the repeat is dropped.
		if (line.isClosed() && n1 >= 2 && xCoords[0] == xCoords[n1 - 1] && yCoords[0] == yCoords[n1 - 1]) {
			n1--;
		}	//remove equal first and last points
		// From here on, n counts only the distinct points; the duplicated tail of the arrays is
		// ignored.
		n = n1;

		//check for self-intersections
		if (checkSelfIntersections(xCoords, yCoords, n))
			return false;


		// The outline test runs only when a visible line is drawn, since only then can its
		// thickness cause overlaps.
		if (line.getLineColor() != null && line.getLineWidth() > 0) {
			// Each vertex adds at most two outline points, so 2n slots suffice.
			double[] outLineXCoords = new double[2 * n];
			double[] outLineYCoords = new double[2 * n];
			double w2 = line.getLineWidth() / 2;
			// This variable holds the isCounterClockwise result, and at every vertex it selects
			// which of the two perpendicular offset points traces the outline.
			boolean clockwise = isCounterClockwise(xCoords, yCoords, n);

			// The walk starts at vertex 0 with the last vertex as its predecessor, so the closing
			// segment is treated like any other.
			double prevX = xCoords[n - 1];
			double prevY = yCoords[n - 1];
			double thisX = xCoords[0];
			double thisY = yCoords[0];

			// Direction from the current vertex back toward the previous one, matching the form
			// that prevAngle takes after each step.
			double prevAngle = Math.atan2(-(thisY - prevY), -(thisX - prevX));
			Point2D.Double prevPos1 = new Point2D.Double();
			Point2D.Double prevPos2 = new Point2D.Double();
			Point2D.Double startPos1 = new Point2D.Double();
			Point2D.Double startPos2 = new Point2D.Double();

			double dx = thisX - prevX;
			double dy = thisY - prevY;
			double h1 = Double.NaN;   //cached h for optimization

			// Offsets the previous vertex sideways by half the line width, then the lines below
			// shift it along the segment, giving the offset points at the current vertex on the
			// incoming edge.
			getPerpendicular(prevX, prevY, dx, dy, startPos1, startPos2, w2);
			startPos1.x += dx;
			startPos1.y += dy;
			startPos2.x += dx;
			startPos2.y += dy;

			// generate outline for verification (necessary to check for intersections after offsetting)
			int np = 0; // index in out[XY]Coords
			// Each pass handles one vertex. It emits one or two outline points depending on the
			// turn, then shifts the previous, current and next references forward.
			for (int i = 0; i < n; i++) {

				// Wraps to vertex 0 so the closing segment is included.
				int nextI = (i + 1) % n;
				double nextX = xCoords[nextI];
				double nextY = yCoords[nextI];

				dx = nextX - thisX;
				dy = nextY - thisY;

				// a is the direction of the outgoing segment; prevPos1 and prevPos2 become the
				// offset points at this vertex on that segment.
				double a = Math.atan2(dy, dx);
				getPerpendicular(thisX, thisY, dx, dy, prevPos1, prevPos2, w2);

				// check if angle is 180, or other invalid angle: it is not filling-capable
				double methodAngle = prevAngle - a; // method=0 at straight lines
				// The difference between the back direction and the outgoing direction is brought
				// into the range 0 to 2π. A straight continuation gives exactly π: incoming along
				// +x makes the back direction π, outgoing along +x makes a = 0.
				if (methodAngle < 0)
					methodAngle += DOUBLE_PI;

				// A straight-through vertex needs no join, so a single offset point is emitted and
				// the cached segment length is dropped.
				if (methodAngle == Math.PI) {
					// angle is 180: place only a corner
					outLineXCoords[np] = clockwise ? prevPos2.x : prevPos1.x;
					outLineYCoords[np] = clockwise ? prevPos2.y : prevPos1.y;

					np++;
					h1 = Double.NaN;
				} else if (methodAngle == 0 || methodAngle == DOUBLE_PI) {
					// An angle of 0 or 2π means the outgoing segment doubles back over the
					// incoming one, which cannot be filled.
					return false; // is not filling-capable
				} else if (methodAngle > Math.PI && clockwise || methodAngle < Math.PI && !clockwise) {
					// angle is convex, need fillets on both sides

					//check h1 of previous angle; check if it's not greater then the width of the previous segment
					double h2 = w2 / Math.abs(Math.tan(methodAngle / 2));
					// h2 is how far along the outgoing segment the offset join reaches: half-width
					// divided by |tan(angle/2)|. For half-width 1 at a right angle, tan(π/4) = 1
					// gives h2 = 1; on a segment of length 4, fillet2 is 0.25.
					double l2 = Math.hypot(dx, dy);
					double fillet2 = h2 / l2;

					// A join longer than the outgoing segment would overrun the next vertex.
					if (fillet2 > 1) {
						return false;
					} // fillet is greater than the length, not filling-capable

					// h1 caches the previous segment length and is computed only when no earlier
					// step left it set.
					if (Double.isNaN(h1)) {
						h1 = Math.hypot(thisX - prevX, thisY - prevY);
					}

					// A join that reaches back further than the previous segment's length also
					// overruns.
					if (h2 > h1) {
						return false;
					}

					// The current segment length becomes the previous one for the next vertex.
					h1 = l2;

					// generate a fillet
					outLineXCoords[np] = (clockwise ? prevPos2.x : prevPos1.x) + dx * fillet2;
					// The outline point slides along the outgoing segment by the fraction fillet2
					// of its length.
					outLineYCoords[np] = (clockwise ? prevPos2.y : prevPos1.y) + dy * fillet2;

					np++;
				} else if (methodAngle < Math.PI && clockwise || methodAngle > Math.PI && !clockwise) {
					// angle is concave: add line intersection on the outer side
					outLineXCoords[np] = clockwise ? startPos2.x : startPos1.x;
					// A concave corner gets two points: where the offset incoming edge ends, then
					// the offset start of the outgoing edge.
					outLineYCoords[np] = clockwise ? startPos2.y : startPos1.y;

					np++;
					// corner on the inner side
					outLineXCoords[np] = clockwise ? prevPos2.x : prevPos1.x;
					outLineYCoords[np] = clockwise ? prevPos2.y : prevPos1.y;

					np++;
					h1 = Double.NaN;
				} else {
					// No branch above applied, so nothing is emitted and only the cache is reset.
					h1 = Double.NaN;
				}

				prevX = thisX;
				prevY = thisY;
				thisX = nextX;
				thisY = nextY;
				// Reverses the outgoing direction by π, choosing the sign that keeps the angle
				// within -π to π, so the next step again measures from the back direction. For a =
				// π/2 this gives -π/2.
				prevAngle = a + (a > 0 ? -Math.PI : Math.PI);
				// Moves the offset points from this vertex along the segment to the next vertex,
				// where they serve as the incoming edge's end points.
				startPos1.x = prevPos1.x + dx;
				startPos1.y = prevPos1.y + dy;
				startPos2.x = prevPos2.x + dx;
				startPos2.y = prevPos2.y + dy;
			}

			// check path for intersections
			if (checkSelfIntersections(outLineXCoords, outLineYCoords, np)) {
				// The generated outline must itself be free of crossings; otherwise the thick line
				// folds over itself.
				return false;
			}
		}

		return mayBeFilled;
	}


	private static void getPerpendicular(double x, double y, double vx, double vy, Point2D.Double point1, Point2D.Double point2, double w2) {
		// Normalizes the direction; a zero-length vector would divide by zero, which the duplicate
		// removal above avoids for consecutive points.
		double l = Math.hypot(vx, vy);
		vx /= l;
		vy /= l;

		// perpendicular to the direction
		double ux1 = vy;
		double uy1 = -vx;

		// choose the side of the perpendicular
		double a = 1.0;
		// Each branch flips the initial normal (vy, -vx), so in every case the normal used is
		// (-vy, vx), the direction turned a quarter turn. For v = (1,0), w2 = 2 and a point at (x,
		// y), point1 becomes (x, y+2) and point2 becomes (x, y-2).
		if (vx == 0) {
			if (vy > 0) {
				a = -Math.signum(ux1);
			} else {
				a = Math.signum(ux1);
			}
		} else if (vx > 0) {
			a = Math.signum(uy1);
		} else {
			a = -Math.signum(uy1);
		}

		if (a < 0) {
			ux1 = -ux1;
			uy1 = -uy1;
		}

		// Offsets by half the width on both sides; the results are rounded through float before
		// being stored.
		double px = ux1 * w2;
		double py = uy1 * w2;

		//add precise point coords
		point1.x = (float) (x + px);
		point1.y = (float) (y + py);
		point2.x = (float) (x - px);
		point2.y = (float) (y - py);
	}

	/**
	 * Checks the orientation of the polygon by the turn at its leftmost vertex.
	 */
	static boolean isCounterClockwise(double[] xCoords, double[] yCoords, int n) {
		// first find the leftmost point (our base)
		int bi = 0;
		// Finds the leftmost vertex, keeping the first on ties. The turn at an extreme vertex
		// always has the polygon's overall orientation.
		double bx = Double.POSITIVE_INFINITY;

		for (int i = 0; i < n; i++) {
			if (xCoords[i] < bx) {
				bx = xCoords[i];
				bi = i;
			}
		}

		// neighbours of the base point
		int i0 = (bi + n - 1) % n;
		// Neighbours wrap around, so vertex 0 and the last vertex are adjacent.
		int i2 = (bi + 1) % n;

		// A zero cross product, from collinear neighbours, counts as counterclockwise too.
		return crossProduct(xCoords[bi], yCoords[bi], xCoords[i0], yCoords[i0], xCoords[i2], yCoords[i2]) >= 0;
	}

	private static double crossProduct(double x0, double y0, double x1, double y1, double x2, double y2) {
		// Cross product of (p1 - p0) and (p2 - p0); its sign says which side of the line through
		// p0 and p1 the point p2 lies on.
		double dx01 = x1 - x0;
		double dy01 = y1 - y0;

		double dx12 = x2 - x0;
		double dy12 = y2 - y0;

		return dx01 * dy12 - dy01 * dx12;
	}

	// returns true if any self-intersection is found
	public static boolean checkSelfIntersections(double[] xCoords, double[] yCoords, int n) {
		// A closed polygon of three points is a triangle, whose edges meet only at shared
		// vertices.
		if (n <= 3) // 2 points: no lines or a single segment, can't self-intersect
			return false; // 3 segments points can't self-intersect

		// O(n^2) search all segments for intersections
		for (int i = 0; i < n; i++) {
			// get segment p1 - p2
			double x1 = xCoords[i];
			// Segment i runs from vertex i to vertex i+1, wrapping to vertex 0 for the closing
			// segment.
			double y1 = yCoords[i];

			double x2 = xCoords[(i + 1) % n];
			double y2 = yCoords[(i + 1) % n];

			// For segment 0 the last segment is skipped, because the two share vertex 0. With n =
			// 5, segment 0 is tested against segments 2 and 3, and segment 1 against 3 and 4.
			int m = i == 0 ? n - 1 : n;

			// intersecting all segments past the next one
			for (int j = i + 2; j < m; j++) {
				// Starts two segments ahead, since the next segment shares a vertex and would
				// always report contact. Line2D.linesIntersect counts touching end points and
				// collinear overlaps as intersections.
				if (Line2D.linesIntersect(x1, y1, x2, y2, xCoords[j], yCoords[j], xCoords[(j + 1) % n], yCoords[(j + 1) % n])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Function to check if the model has elements that require GIS support.
	 */
	public static boolean containsGISElement(Model model) {
		// Classes excluded from build are skipped, and only their animation layer elements are
		// checked.
		for (ActiveObjectClass currentAoc : model.getActiveObjectClasses()) {
			if (!currentAoc.isExcludeFromBuild()) {
				Collection<? extends AbstractAnimationLayerElement> elements = currentAoc.getAnimationLayerElements();
				for (AbstractModelElement element : elements) {
					if (checkGisElement(element, true)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean checkGisElement(AbstractModelElement element, boolean checkExcludeFromBuild) {
		// With the flag set, an excluded element hides everything it contains.
		if (checkExcludeFromBuild && element.isExcludeFromBuild()) {
			return false;
		}

		if (element instanceof GISMap) {
			return true;
		}

		// Only groups and levels are searched inside; a GIS map nested in any other kind of
		// container is not found.
		if (!(element instanceof Group) && !(element instanceof Level)) {
			return false;
		}

		for (AbstractModelElement el : ((IGraphicalContainer) element).getGraphicalChildren()) {
			if (checkGisElement(el, checkExcludeFromBuild)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns whether given expression is an arrayed expression.
	 */
	public static boolean isArrayedExpression(Parameter parameter, String initialValue) {
		// A null initial value, or a parameter that is not an array, never counts as arrayed.
		if (initialValue != null && isArray(parameter)) {
			return isConstantArraySimplifiedInitializer(initialValue);
		}

		return false;
	}

	/**
	 * Returns whether given parameter is an array.
	 */
	public static boolean isArray(Parameter parameter) {
		// Surrounding spaces in the type are ignored, but the comparison is case-sensitive.
		return "HyperArray".equals( //$NON-NLS-1$ 
				parameter.getType().trim());
	}

	/**
	 * Checks whether the given link is considered as a "link for initial formula".
	 */
	public static boolean isLinkInitial(Link link) {
		IConnectable connectionSource;

		// Links that end on a shadow are treated as ending on the variable the shadow stands for.
		IConnectable connectionTarget = link.getTarget();
		if (connectionTarget instanceof Shadow) {
			connectionTarget = (IConnectable) ((Shadow) connectionTarget).getParent();
		}

		if (connectionTarget instanceof StockVariable) {
			StockVariable target = (StockVariable) connectionTarget;

			// For a classic-style stock, every incoming link counts as initial.
			if (target.getEquationStyle() == EquationStyleEnum.classic) {
				return true;
			}

			// The source is normalized the same way, so a shadow's name is looked up as its
			// variable's name.
			connectionSource = link.getSource();
			if (connectionSource instanceof Shadow) {
				connectionSource = (IConnectable) ((Shadow) connectionSource).getParent();
			}

			// A source that is neither a variable nor a reference into an embedded object has no
			// name to look for, so the link is taken as initial.
			String sourceName;
			if (connectionSource instanceof Variable) {
				sourceName = ((Variable) connectionSource).getName();
			} else if (connectionSource instanceof EmbeddedConnectableReference) {
				sourceName = ((EmbeddedConnectableReference) connectionSource).formatName();
			} else {
				return true;
			}

			// The alternatives consume string literals, line comments and block comments whole, so
			// a name inside them is not captured. Only the last alternative sets group 1: the name
			// as an identifier not preceded by a dot or word character and not followed by a word
			// character or an opening parenthesis. For source rate, "x * rate" captures it;
			// "\"rate\"", "obj.rate" and "rate()" do not.
			@SuppressWarnings("null")
			Pattern pattern = Pattern.compile("\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)" + "|(?<!\\.|\\w)\\s*(" + Pattern.quote(sourceName) + ")(?!\\w|\\s*\\()", Pattern.DOTALL | Pattern.MULTILINE);

			// For an array stock the per-element expressions are searched. A link whose name
			// appears in any of them feeds the equation and so is not initial.
			if (target.isArray()) {
				for (CustomExpression expression : target.getCustomExpressions()) {
					if (expression.getExpression() != null) {
						Matcher matcher = pattern.matcher(expression.getExpression());
						while (matcher.find()) {
							if (matcher.group(1) != null) {
								return false;
							}
						}
					}
				}

				return true;
			}

			// A stock with no formula cannot use the source, so the link can only feed the initial
			// value.
			if (target.getExpression() == null) {
				return true;
			}

			// Matches with group 1 null are literals or comments and are passed over; only a real
			// use of the name returns false.
			Matcher matcher = pattern.matcher(target.getExpression());
			while (matcher.find()) {
				if (matcher.group(1) != null) {
					return false;
				}
			}

			return true;
		} else if (connectionTarget instanceof AbstractFormulaVariable) {
			// For other formula variables, a link is initial exactly when the target is constant.
			return ((AbstractFormulaVariable) connectionTarget).isConstant();
		}

		return false;
	}

	/**
	 * Get the children of the container followed by elements of nested groups and levels and shadows of dynamic variables.
	 */
	public static Collection<AbstractModelElement> getChildren(AbstractContainerElement container) {
		// Works on a copy, so changes to the returned collection never reach the container.
		Collection<AbstractModelElement> childrenCopy = new ArrayList<>(container.getChildren());

		Collection<AbstractModelElement> list = new ArrayList<>();
		for (AbstractModelElement e : childrenCopy) {
			// Groups and levels stay in the result themselves, and their leaf contents are
			// appended after all direct children. Dynamic variables add their shadows.
			if ((e instanceof Group) || (e instanceof Level)) {
				list.addAll(getAnimationChildren((IReadContainer) e));
			} else if (e instanceof DynamicVariable) {
				list.addAll(((DynamicVariable) e).getShadows());
			}
		}

		// Appending only when both lists have items leaves the copy unchanged in every other case.
		if (childrenCopy.size() > 0 && list.size() > 0) {
			childrenCopy.addAll(list);
		}

		return childrenCopy;
	}

	private static Collection<AbstractModelElement> getAnimationChildren(IReadContainer container) {
		Collection<AbstractModelElement> list = new ArrayList<>();
		// Flattens nested groups and levels fully and returns only the non-group leaves, in
		// depth-first order.
		for (AbstractModelElement e : container.getChildren()) {
			if ((e instanceof Group) || (e instanceof Level)) {
				list.addAll(getAnimationChildren((IReadContainer) e));
			} else {
				list.add(e);
			}
		}

		return list;
	}


	/**
	 * Checks whether the code is a simplified constant array initializer.
	 * 
	 * @param code possibly simplified constant hyperarray initializer expression (e.g. "{ 0, 1, 2 }")
	 * @return true if the code starts with '{' after optional comments and whitespace
	 */
	public static boolean isConstantArraySimplifiedInitializer(ICodeValue code) {
		// A null code value, or one whose code is null, is not an initializer.
		if (code != null && isConstantArraySimplifiedInitializer(code.getCode())) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the code is a simplified constant array initializer.
	 * 
	 * @param code possibly simplified constant hyperarray initializer expression (e.g. "{ 0, 1, 2 }")
	 * @return true if the code starts with '{' after optional comments and whitespace
	 * @deprecated use identical {@link #isConstantArraySimplifiedInitializer(ICodeValue)} whenever possible instead.
	 */
	@Deprecated
	public static boolean isConstantArraySimplifiedInitializer(String code) {
		// matches() must cover the whole string, but the pattern lets any text follow the brace.
		// "// note\n { 1, 2 }" matches; "x = {1}" does not, because something other than a comment
		// or whitespace comes before the brace.
		if (code != null && ARRAY_SIMPLIFIED_INITIALIZER_PATTERN.matcher(code).matches()) {
			return true;
		}
		return false;
	}

	
	/**
	 * Sets the link position from the connection point of its source and its direction from the connection point
	 * of its target.
	 * 
	 * @param point
	 * @param link
	 */
	public static void setupLinkCoordinates(Point point, Link link) {
		// The point argument is scratch space and is overwritten: first with the source's
		// connection point, which becomes the link's position.
		if (link.getSource() instanceof AbstractGraphicalElement) {
			ConnectableGeometry.findConnectablePoint(link.getSource(), point);
			link.setX(point.x);
			link.setY(point.y);
		}
		if (link.getTarget() instanceof AbstractGraphicalElement) {
			ConnectableGeometry.findConnectablePoint(link.getTarget(), point);
			// Direction is stored relative to the position. If the source is not graphical, it is
			// relative to whatever position the link already had.
			link.setDirection(new PrecisionPoint(point.preciseX() - link.getX(), point.preciseY() - link.getY()));
		}
	}
	public static void setupLinkCoordinates(Link link) {
		// A fresh scratch point, so callers without one to reuse need not allocate it.
		setupLinkCoordinates(new Point(), link);
	}


	/**
	 * Whether parameter is a method.
	 */
	public static boolean isMethod(Parameter parameter) {
		return parameter.getModificator().isMethod();
	}

	/**
	 * Whether parameter is an action.
	 */
	public static boolean isAction(Parameter parameter) {
		switch (parameter.getModificator()) {
		// A dynamic parameter counts as an action only when its type is exactly "void", with no
		// trimming.
		case DYNAMIC: {
			return "void".equals(parameter.getType()); //$NON-NLS-1$
		}
		case ACTION:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Whether the method returns no value.
	 */
	public static boolean isActionOnly(IMethod method) {
		switch (method.getReturnModificator()) {
		case VOID:
			return true;
		// A method marked as returning a value but typed "void" still counts as returning nothing.
		case RETURNS_VALUE:
			return "void".equals(method.getReturnType());
		default:
			return false;
		}
	}

	/**
	 * Whether the return element belongs to an action chart returning a value.
	 */
	public static boolean isReturningValue(Return r) {
		ActionChart chart = getActionChart(r);
		// A return element not linked back to any chart is assumed to return a value.
		return chart == null || !isActionOnly(chart);
	}
	
	public static boolean isReplicated(EmbeddedObject element) {
		if (!element.isReplicatedFlag()) {
			return false;
		} else {
			// Both the flag and some code in the replication field are required; a flag with empty
			// or blank code means a single instance.
			return StringUtilities.containsCode(element.getReplicationCode());
		}
	}
	
	public static boolean isReplicated(IReplicatable element) {
		if (element instanceof EmbeddedObject) {
			return isReplicated((EmbeddedObject) element);
		}
		if (element instanceof EmbeddedObjectPresentation) {
			EmbeddedObjectPresentation presentation = (EmbeddedObjectPresentation) element;
			// A presentation is replicated exactly when the embedded object it shows is.
			return isReplicated(presentation.getOwner());
		}
		return StringUtilities.containsCode(element.getReplicationCode());
	}

	@CodeGenMethod
	public static Collection<Parameter> getParameters(ActiveObjectClass element, boolean methods) {
		Objects.requireNonNull(element);
		// Splits parameters into methods and plain parameters, by methods; excluded ones are not
		// filtered out here. The result is read-only.
		return Collections.unmodifiableCollection(UtilitiesCollection
				.filter(element.getParameters(), parameter -> isMethod(parameter) == methods));
	}

	public static Iterable<Parameter> getParametersWithInheritance(ActiveObjectClass element, boolean methods) {
		Objects.requireNonNull(element);
		// Lazy: each iterator() call starts a new walk from the given class, so later model edits
		// are seen by every new iteration.
		return () -> new MultiIterator<Parameter>() {
			ActiveObjectClass currentAOC;

			@Override
			protected void init() {
				currentAOC = element;
			}

			@Override
			protected Iterator<Parameter> nextIterator() {
				Iterator<Parameter> iterator = null;
				if (currentAOC != null) {
					// Yields this class's non-excluded parameters of the requested kind, then
					// steps to the superclass, returning null once the chain runs out.
					iterator = new FilterIterator<Parameter>(currentAOC.getParameters().iterator(), p -> !p.isExcludeFromBuild() && ModelUtilities.isMethod(p) == methods);
					currentAOC = ModelUtilities.getSuperClass(currentAOC);
				}
				return iterator;
			}
		};
	}

	/**
	 * @return {@code true} if the agent link is standard.
	 */
	public static boolean isAgentLinkStandard(AgentLink element) {
		// Standard means the link is the agent link its parent class itself designates, compared
		// by identity.
		return element.getParent() instanceof ActiveObjectClass && ((ActiveObjectClass) element.getParent()).getAgentLink() == element;
	}

	/**
	 * @return {@code true} if the element is bidirectional and not a standard agent link.
	 */
	public static boolean isAgentLinkBidirectionalNotStandard(AgentLink element) {
		return element.isBidirectional() && isAgentLinkNotStandard(element);
	}

	/**
	 * @return {@code true} if the parent container is not {@link Experiment}.
	 */
	public static boolean isParentIsNotExperiment(AbstractModelElement element) {
		return !(getContainer(element) instanceof Experiment);
	}

	/**
	 * @return {@code true} if the agent link is not standard.
	 */
	public static boolean isAgentLinkNotStandard(AgentLink element) {
		return !isAgentLinkStandard(element);
	}

	/**
	 * @return {@code true} if the agent link is symmetrical.
	 */
	public static boolean isAgentLinkSymmetrical(AgentLink element) {
		// Besides the standard link, a bidirectional link whose agent type is its own class and
		// whose peer is itself also counts as symmetrical.
		return isAgentLinkStandard(element) || (element.isBidirectional() && element.getAgentType() == element.getParent() && element.getBidirectionalPeer() == element);
	}

	/**
	 * @return {@code true} if the transition exits from branch.
	 */
	public static boolean isTransitionExitsFromBranch(Transition element) {
		return element.exitsFromBranch();
	}

	/**
	 * @return {@code true} if the transition exits from base state.
	 */
	public static boolean isTransitionExitsFromBaseState(Transition element) {
		return !element.exitsFromBranch();
	}

	/**
	 * @return {@code true} if the transition is a non-default branch exit or is triggered by condition.
	 */
	public static boolean isConditional(Transition element) {
		// A branch exit is conditional unless it is the default exit; a state exit is conditional
		// only when its trigger is a condition.
		return element.exitsFromBranch() && !element.isDefaultTransition() || !element.exitsFromBranch() && element.getTrigger() == TriggerEnum.condition;
	}

	public static boolean isInEnvironment(EmbeddedObjectPresentation presentation) {
		// Needs both the owner's in-environment flag and an enabled environment in the class that
		// contains the presentation.
		return presentation.getOwner().isInEnvironment() && isEnvironmentEnabled((ActiveObjectClass) getContainer(presentation));
	}

	public static boolean isContinuousSpace(EmbeddedObject element) {
		// Only objects embedded directly in an agent class have a space.
		if (!(element.getParent() instanceof ActiveObjectClass)) {
			return false;
		}
		ActiveObjectClass aoc = (ActiveObjectClass) element.getParent();
		// Anything not placed in an enabled environment counts as continuous, even in a class
		// whose space is discrete.
		if (getSpaceType(aoc) != SpaceTypeEnum.CONTINUOUS && isInEnvironmentOf(element, aoc)) {
			return false;
		}
		return true;
	}

	public static boolean isDiscreteSpace(EmbeddedObject element) {
		if (!(element.getParent() instanceof ActiveObjectClass)) {
			return false;
		}
		ActiveObjectClass aoc = (ActiveObjectClass) element.getParent();
		// Unlike the continuous check, discrete and GIS require the object to actually be in the
		// environment.
		return getSpaceType(aoc) == SpaceTypeEnum.DISCRETE && isInEnvironmentOf(element, aoc);
	}

	public static boolean isGisSpace(EmbeddedObject element) {
		if (!(element.getParent() instanceof ActiveObjectClass)) {
			return false;
		}
		ActiveObjectClass aoc = (ActiveObjectClass) element.getParent();
		return getSpaceType(aoc) == SpaceTypeEnum.GIS && isInEnvironmentOf(element, aoc);
	}

	public static boolean isEnvironmentEnabled(ActiveObjectClass element) {
		// Needs a class with no agent superclass and at least one embedded object that can take
		// part in the environment.
		return isEnvironmentAllowed(element) && element.getEmbeddedObjects().stream().anyMatch(eo -> isEnvironmentCapable(eo));
	}

	public static boolean isEnvironmentAllowed(ActiveObjectClass element) {
		ClassReference extendsAOC = element.getExtendsReference();
		// An unresolved or non-agent superclass still allows the environment.
		return extendsAOC == null || !(extendsAOC.getElement() instanceof ActiveObjectClass);
	}

	public static boolean isEnvironmentCapable(EmbeddedObject embeddedObject) {
		// Excluded objects and broken class references are not capable; neither are objects whose
		// class is excluded or is a flowchart block.
		if (embeddedObject.isExcludeFromBuild() || !ReferenceUtil.isOK(embeddedObject.getAocReference())) {
			return false;
		}
		ActiveObjectClass reference = (ActiveObjectClass) embeddedObject.getAocReference().getElement();
		return !(reference.isExcludeFromBuild() || reference.isFlowchartBlock());
	}

	/**
	 * @return {@code true} if the class of the embedded object is a flowchart block.
	 */
	public static boolean isFlowchartBlock(EmbeddedObject embeddedObject) {
		// Falls back to false when the reference is broken, instead of throwing.
		return ReferenceUtil.isOK(embeddedObject.getAocReference()) && ((ActiveObjectClass) embeddedObject.getAocReference().getElement()).isFlowchartBlock();
	}

	/**
	 * @return {@code true} if embedded object is in environment of given aoc.
	 */
	private static boolean isInEnvironmentOf(EmbeddedObject element, ActiveObjectClass aoc) {
		// Both conditions must hold: the object's own flag and an enabled environment in that
		// class.
		return element.isInEnvironment() && isEnvironmentEnabled(aoc);
	}

	/**
	 * Whether the embedded object lives in the enabled environment (space) of its agent type.
	 */
	public static boolean isInSpace(EmbeddedObject element) {
		return element.getParent() instanceof ActiveObjectClass && isInEnvironmentOf(element, (ActiveObjectClass) element.getParent());
	}

	/**
	 * Whether the embedded object lives in a space whose layout is user-defined.
	 */
	public static boolean isInUserDefinedLayout(EmbeddedObject element) {
		// The layout type is read from the class's environment properties only after isInSpace has
		// confirmed the parent is an agent class.
		return isInSpace(element)
				&& ((ActiveObjectClass) element.getParent()).getEnvironmentProperties().getLayoutType() == com.miremex.objectmodel.elements.agents.LayoutTypeEnum.USER_DEF;
	}

	/**
	 * @return number of cells according to {@link StorageCellsDefinitionTypeEnum the set strategy}
	 */
	public static int getNumberOfCells(Storage p) {
		if (p.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
			// Cells come from how many whole cell widths fit, with a zero width giving zero cells.
			// Width 25 with cell width 10 gives floor(2.5) = 2.
			return p.getCellWidth() != 0 ? (int) Math.floor(p.getWidth() / p.getCellWidth()) : 0;
		} else {
			return p.getNumberOfCells();
		}
	}

	/**
	 * @return the storage cell width or its estimation from the number of cells and storage
	 * width according to {@link StorageCellsDefinitionTypeEnum the set strategy}
	 */
	public static double getCellWidth(Storage p) {
		if (p.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
			return p.getCellWidth();
		} else {
			// The inverse estimate, divided evenly without rounding: width 25 with 4 cells gives
			// 6.25, and zero cells give width 0.
			return p.getNumberOfCells() != 0 ? p.getWidth() / p.getNumberOfCells() : 0;
		}
	}


	public static boolean isSlopeInsideArea(Slope slope) {
		// No pending property change, so the slope and area are checked with their current values.
		return isSlopeInsideArea(slope, null, null, null, null);
	}

	/**
	 * Check if slope is inside of area. If the {@code slopeType} is angle check only start point of the slope. If
	 * {@code slopeType} is gradient check start and end points of the slope.
	 * 
	 * @param slope the slope to check
	 * @param areaProperty the name of the area property to check new value {@code areaValue}
	 * @param areaValue area property new value
	 * @param property the name of the property to check a slope type. should be Slope Type or some another
	 * @param type expected value for {@code property}
	 * @return true if slope is inside of area. false otherwise
	 */
	public static boolean isSlopeInsideArea(Slope slope, String areaProperty, Object areaValue, String property, Object type) {
		// The area may be measured with a pending width, height or point list substituted, so a
		// proposed edit can be checked before it is applied.
		PointList pl = getAreaPointList(slope.getArea(), areaProperty, areaValue);
		// An area with neither rectangle nor polygon shape gives no points and is treated as
		// always containing the slope.
		if (pl != null) {
			// Coordinates are truncated to int for the polygon test.
			boolean contains = Geometry.polygonContainsPoint(pl, (int) slope.getX(), (int) slope.getY());
			SlopeTypeEnum slopeType;
			// A pending change to the slope type overrides the stored type, so a type switch can
			// be validated in advance.
			if ("Slope Type".equals(property) && (type instanceof SlopeTypeEnum)) {
				slopeType = (SlopeTypeEnum) type;
			} else {
				slopeType = slope.getType();
			}
			if (slopeType == SlopeTypeEnum.angle) {
				return contains;
			} else {
				// A gradient slope must also have its end point, the start plus (dX, dY), inside
				// the area.
				double x = slope.getX() + slope.getDX();
				double y = slope.getY() + slope.getDY();
				return contains && Geometry.polygonContainsPoint(pl, (int) x, (int) y);
			}
		}
		return true;
	}

	/**
	 * Return points of the area, taking into account changes of width and height of the specified rectangular area
	 * or of the point list of a polygonal area, or null for other areas.
	 * 
	 * @param area
	 * @param areaProperty
	 * @param areaValue
	 */
	public static PointList getAreaPointList(AbstractAreaMarkup area, String areaProperty, Object areaValue) {
		PointList pl = null;
		// The rectangle is built in its own frame from (0,0), with rotation fixed at zero.
		if (area instanceof AbstractRectangleMarkup) {
			AbstractRectangleMarkup ratangularArea = (AbstractRectangleMarkup) area;
			double x = 0;
			double y = 0;
			// A pending width or height is used only when it is a Double; any other value type
			// falls back to the stored size.
			double dx = "Width".equals(areaProperty) && areaValue instanceof Double ? (Double) areaValue : ratangularArea.getWidth();
			double dy = "Height".equals(areaProperty) && areaValue instanceof Double ? (Double) areaValue : ratangularArea.getHeight();
			double sin = 0;
			double cos = 1;

			double[] areaPoint = new double[8];
			// Corners are listed in order around the edge. Width 100 and height 50 give (0,0),
			// (100,0), (100,50), (0,50).
			areaPoint[0] = x;
			areaPoint[1] = y;
			areaPoint[2] = x + cos * (dx);
			areaPoint[3] = y + sin * (dx);
			areaPoint[4] = x + cos * (dx) + sin * (dy);
			areaPoint[5] = y + sin * (dx) + cos * (dy);
			areaPoint[6] = x + sin * (dy);
			areaPoint[7] = y + cos * (dy);
			pl = new PointList();
			for (int i = 0; i < areaPoint.length / 2; i++) {
				pl.addPoint(new PrecisionPoint(areaPoint[2 * i], areaPoint[2 * i + 1]));
			}
		} else if (area instanceof AbstractPolygonMarkup) {
			// A pending point list replaces the stored one only under this exact property name.
			if ("pointlist changed".equals(areaProperty) && areaValue instanceof PointList) {
				pl = (PointList) areaValue;
			} else {
				pl = ((AbstractPolygonMarkup) area).getPointList();
			}
		}
		return pl;
	}

	public static PrecisionPoint getDefaultSlopePosition(AbstractAreaMarkup area, String areaProperty, Object areaValue) {
		PointList pl = getAreaPointList(area, areaProperty, areaValue);
		if (pl == null) {
			return null;
		}

		// Candidates sit 10 units from the area's origin; they are tried in order starting at
		// (10,10), and the first inside the polygon is used.
		int[] dx = new int[] { 10, 0, -10, -10, -10, 0, 10, 10 };
		int[] dy = new int[] { 10, 10, 10, 0, -10, -10, -10, 0 };

		for (int i = 0; i < dx.length; i++) {
			if (Geometry.polygonContainsPoint(pl, dx[i], dy[i])) {
				return new PrecisionPoint(dx[i], dy[i]);
			}
		}

		// No candidate lies inside, so the slope starts at the origin itself.
		return new PrecisionPoint(0, 0);
	}

	public static PrecisionPoint getSlopeDz(Slope slope, String areaProperty, SlopeTypeEnum slopeType) {
		PointList pl = getAreaPointList(slope.getArea(), null, null);
		if (pl == null) {
			return null;
		}

		// Eight offsets 10 units from the slope's position, stepping around in 45° turns starting
		// along +x; the first one inside the area is returned.
		int[] dx = new int[] { 10, 10, 0, -10, -10, -10, 0, 10 };
		int[] dy = new int[] { 0, 10, 10, 10, 0, -10, -10, -10 };

		for (int i = 0; i < dx.length; i++) {
			if (Geometry.polygonContainsPoint(pl, (int) slope.getX() + dx[i], (int) slope.getY() + dy[i])) {
				return new PrecisionPoint(dx[i], dy[i]);
			}
		}

		// Null when no neighbouring point lies inside, for example in an area only a few units
		// wide.
		return null;
	}

	public static PrecisionPoint getSlopeRectangleDz(Slope slope, String areaProperty, SlopeTypeEnum slopeType) {
		AbstractAreaMarkup area = slope.getArea();

		if (!(area instanceof AbstractRectangleMarkup)) {
			return null;
		}

		AbstractRectangleMarkup rectangleArea = (AbstractRectangleMarkup) area;

		double x = slope.getX();
		double y = slope.getY();

		double w = rectangleArea.getWidth();
		double h = rectangleArea.getHeight();

		// Exact comparisons: the slope must lie precisely on an edge of the rectangle, at x = 0 or
		// w, or at y = 0 or h.
		boolean xWBorder = x == w;
		boolean xWBorder2 = xWBorder || x == 0;

		boolean yHBorder = y == h;
		boolean yHBorder2 = yHBorder || y == 0;

		boolean horizontal = w >= h;
		double deltaX = 0.0, deltaY = 0.0;

		// In a corner the slope runs along the longer side; a square (w equal to h) goes along x.
		if (xWBorder2 && yHBorder2) {
			// slope in a corner: go along the longer side
			if (horizontal) {
				deltaX = w;
			} else {
				deltaY = h;
			}
		} else if (xWBorder2) {
			deltaX = w;
		} else if (yHBorder2) {
			deltaY = h;
		} else {
			// A slope away from every edge gets no rectangle direction.
			return null;
		}

		// From the far edge the slope must point back inward. For w = 100, h = 40 and a slope at
		// (100, 20): deltaX = 100 becomes -100, giving (-100, 0). At corner (0,0) the result is
		// (100, 0).
		if (xWBorder) {
			deltaX *= -1;
		}

		if (yHBorder) {
			deltaY *= -1;
		}

		return new PrecisionPoint(deltaX, deltaY);
	}

	public static ActionChart getActionChart(AbstractActionElement el) {
		// Walks back along previous links; the first ActionChart reached owns the element. Null
		// when the chain ends without one.
		while (el != null) {
			if (el instanceof ActionChart) {
				return (ActionChart) el;
			} else {
				el = el.getPrevious();
			}
		}
		return null;
	}

	/**
	 * Returns the x axis label for frozen data depending on the parent of the data element.
	 * @param dataSet
	 * @param parent
	 */
	public static String labelToDataFreezeXAxisValue(AxisDataElement dataSet, AbstractModelElement parent) {
		if (parent instanceof ActiveObjectClass) {
			// Inside an agent class the agent label is used whatever the data element is.
			return TimeUnitLabels.xAxisLabelAgent;
		}
		if (dataSet instanceof DataSet) {
			if (parent instanceof SimulationExperiment || parent instanceof CompareRunsExperiment) {
				return TimeUnitLabels.xAxisLabelRun;
			} else  if (parent instanceof OptimizationExperiment || parent instanceof ParamVariationExperiment) {
				return TimeUnitLabels.xAxisLabelIteration;
			}
		}
		// Any other combination of parent and data element gets an empty label.
		return "";
	}

	/**
	 * Whether the parent is an agent class.
	 */
	public static boolean parentIsAO(AbstractModelElement element) {
		return element.getParent() instanceof ActiveObjectClass;
	}
	
	/**
	 * Whether the parent is an agent class or the element is a data set.
	 */
	public static boolean parentIsAOOrDataSet(AbstractModelElement element) {
		return (element.getParent() instanceof ActiveObjectClass) || (element instanceof DataSet) ;
	}
	

	/**
	 * Whether the chart is a time chart placed in an agent class.
	 */
	public static boolean isShowedTimeWindowMoves (AbstractChart element) {
		// True only for time charts whose nearest container is an agent class.
		return (element instanceof ITimeChart && getContainer(element) instanceof ActiveObjectClass);
	}
	
	public static AbstractContainerElement getContainer(AbstractModelElement element) {
		// The element itself counts when it is a container. Climbs through parents and returns
		// null when no container lies above.
		AbstractModelElement container = element;
		while (container != null && !(container instanceof AbstractContainerElement)) {
			container = container.getParent();
		}
		return (AbstractContainerElement) container;
	}
	
	public static ActiveObjectClass getParentAoc(AbstractModelElement element) {
		AbstractContainerElement container = getContainer(element);
		// Null when the nearest container is not an agent class, for example an experiment.
		if (container instanceof ActiveObjectClass) {
			return (ActiveObjectClass) container;
		}
		return null;
	}

	public static double findAvailableY(ActiveObjectClass aoc, double x, double startY) {
		// One free slot, searching upward in steps of 50.
		return findAvailableY(aoc, x, startY, false, 1, 50).get(0);
	}
	
	
	public static List<Double> findAvailableY(ActiveObjectClass aoc, double x, double startY, boolean isFromBottom, int n, int d) {
		// Elements within 20 units horizontally of x count as occupying their y; the same 20 is
		// the minimum vertical clearance.
		final double distance = 20;
		List<Double> list = new ArrayList<>();
		// Animation layer elements, controls and charts are not taken as obstacles.
		for (AbstractGraphicalElement animationElement : aoc.getGraphicalChildren()) {
			if (!(animationElement instanceof AbstractAnimationLayerElement) && !(animationElement instanceof Control) && !(animationElement instanceof AbstractChart)) {
				if (Math.abs(x - animationElement.getX()) < distance)
					list.add(animationElement.getY());
			}
		}

		List<Double> result = new ArrayList<>();

		double y = startY;
		// Sorted so obstacles can be consumed in one pass; when searching downward the order is
		// reversed.
		Collections.sort(list);
		if (isFromBottom)
			Collections.reverse(list);
		// iter starts at the obstacle nearest the search side: the largest y when going up, the
		// smallest when going down.
		int iter = list.size() - 1;

		// Each pass moves y, records a slot or drops an obstacle. With start 100, obstacles at 60
		// and 90, n = 1 and d = 50: 90 is too close, so y = 50; 90 lies past it and is dropped; 60
		// is too close, so y = 0; with no obstacles left, 0 is returned.
		while (n > 0) {
			// Once all obstacles are consumed, an infinite value on the far side lets every
			// remaining y qualify.
			double avail = isFromBottom ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
			if (iter >= 0)
				avail = list.get(iter);

			if (Math.abs(avail - y) < distance) {
				y += isFromBottom ? d : -d;
				continue;
			}
			// The nearest obstacle lies beyond y in the search direction, so y is free; later
			// slots step on by d and are still checked against the same obstacle.
			if (avail < y && !isFromBottom || avail > y && isFromBottom) {
				result.add(y);
				n--;
				y += (isFromBottom ? d : -d);
				continue;
			}
			// The obstacle lies behind y and can no longer block, so the next one is examined.
			iter--;
		}

		return result;
	}

	public static List<String> getAOCsNames(Model model, boolean includeExcludedElements) {
		List<String> classes = new ArrayList<>();
		// Names come out in the sorted order produced by getAOCs.
		for (ActiveObjectClass aoc : getAOCs(model, includeExcludedElements)) {
			classes.add(aoc.getName());
		}
		return classes;
	}

	public static List<ActiveObjectClass> getAOCs(Model model, boolean includeExcluded) {
		if ( model == null) {
			// No model gives the shared immutable empty list.
			return Collections.emptyList();
		}
		List<ActiveObjectClass> result = new ArrayList<>();
		for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
			if (!includeExcluded && aoc.isExcludeFromBuild()) {
				continue;
			}
			result.add(aoc);
		}
		// Sorted by the classes' natural order on a new list; the model's own collection is not
		// reordered.
		Collections.sort(result);
		return result;
	}

	//get AOC class by name
	public static ActiveObjectClass getAocByName(String qualifiedName, AbstractModelElement targetElement) {
		if (qualifiedName == null || targetElement == null) {
			return null;
		}
		Model model = targetElement.getModel();
		List<ActiveObjectClass> allAOCs = getAOCs(model, false);
		for (ActiveObjectClass aoc : allAOCs) {
			// Accepts the simple name or the name qualified with the model's Java package; classes
			// excluded from build are never matched.
			if (model != null && (qualifiedName.equals(aoc.getName()) || qualifiedName.equals(model.getJavaPackageName() + "." + aoc.getName()))) {
				return aoc;
			}
		}
		return null;
	}

	public static String[] getCollectionClasses() {
		// A new array on each call, so callers may change it freely.
		return new String[] {
				"ArrayList",
				"LinkedList",
				"LinkedHashSet",
				"TreeSet",
				"TreeMap",
				"LinkedHashMap"
		};
	}

	public static List<String> getDatabaseNamesByModel(AbstractModelElement element) {
		List<String> databaseNames = new ArrayList<>();
		Model model = element.getModel();
		if (model == null) {
			return Collections.emptyList();
		}
		Collection<ActiveObjectClass> aoClasses = model.getActiveObjectClasses();

		// Gathers databases from every class in the model, excluded ones included; duplicate names
		// are kept, and the list is sorted at the end.
		for (ActiveObjectClass currentAOC : aoClasses) {
			Collection<Database> results = currentAOC.getDatabases();
			for (Database db : results) {
				databaseNames.add(db.getName());
			}
		}
		Collections.sort(databaseNames);
		return databaseNames;
	}

	public static double getPathWidth(Path path) {
		// Line-style paths use their stroke width. Others convert their width property through
		// UnitUtilities, with 3.0 as the fallback argument.
		double width = path.getPathType() == PathTypeEnum.line || path.getPathType() == PathTypeEnum.dashedLine ? path.getLineWidth()
				: UnitUtilities.getDoubleValue(path, path.getWidth(), 3.0);
		if (path.getPathType() == PathTypeEnum.railroad) { 
			// Railroad paths report twice their width.
			width *= 2;
		}
		return width;
	}

	public static double getSwitchRadius(RailroadSwitch rs) {
		ActiveObjectClass aoc = getParentAoc(rs);
		if(aoc == null) {
			// With no parent class, the radius is 4.5, which equals the no-track fallback below:
			// 6.0 / 2 * 1.5.
			return 4.5;
		}
		// Half the first track's width, times 1.5; width 4 gives 3.0.
		return aoc.getRailTracksStream().mapToDouble(ModelUtilities::getPathWidth)
				.findFirst().orElse(6.0) / 2 * 1.5;
	}

	/**
	 * Returns track which is likely the main (i.e., common) two-way track for given switch
	 * @param rs
	 * @return track or null if computation failed
	 */
	public static RailTrack getMainTrack(RailroadSwitch rs){
		ActiveObjectClass aoc = getParentAoc(rs);
		if(aoc == null) {
			return null;
		}
		// Finds the tracks that start or end at this switch; getConnections keeps the stream
		// order, so toArray below lines up with the loop.
		Collection<RailTrack> connections = getConnections(rs, aoc.getRailTracksStream());
		// With exactly two tracks, the first is taken as main; any count other than two or three
		// cannot be judged.
		if(connections.size() == 2){
			return connections.iterator().next();
		}
		if(connections.size() != 3){
			return null;
		}
		RailTrack[] ts = connections.toArray(new RailTrack[3]);
		double[][] vs = new double[3][2];
		int i = 0;
		// Only track ends within four switch radii of the switch are matched to it.
		double radius = getSwitchRadius(rs) * 4;
		// For each track: find which end touches the switch, then build a vector from a point
		// slightly inside the track to that end.
		for(RailTrack t : connections){
			List<ShapePathBuilder> sps = t.getSegments();
			ShapePathBuilder ps = sps.get(0);
			PrecisionPoint tp = new PrecisionPoint();
			ps.addPointAtAngle(tp, 0);
			ShapePathBuilder pe = sps.get(sps.size() - 1);
			PrecisionPoint ep = new PrecisionPoint();
			pe.addPointAtAngle(ep, pe.getCurrentAngle());

			int side = 0;
			PrecisionPoint tp1 = null;
			ShapePathBuilder p1 = null;
			// Segment points are relative to the track, so the track's position is added before
			// measuring distance to the switch.
			double ds = Point2D.distance(rs.getX(), rs.getY(), t.getX() + tp.x, t.getY() + tp.y);
			double de = Point2D.distance(rs.getX(), rs.getY(), t.getX() + ep.x, t.getY() + ep.y);
			if(ds < de && ds < radius){
				side	= 0;
				p1 = sps.get(0);
				tp1 = tp;
			} else if(de < ds && de < radius){
				side	= 1;
				p1 = sps.get(sps.size() - 1);
				tp1 = ep;
			}
			// A track with neither end near the switch makes the whole result unknown.
			if(p1 == null){
				return null;
			}
			// Samples the end segment at most radius from the switch end; for the far end the
			// parameter is counted back from the segment's total.
			double a = Math.min(p1.getCurrentAngle(), radius);
			if(side != 0){
				a = p1.getCurrentAngle() - a;
			}
			PrecisionPoint p = new PrecisionPoint();
			p1.addPointAtAngle(p, a);
			// The vector points from inside the track toward the switch.
			vs[i][0] = tp1.x - p.x;
			vs[i][1] = tp1.y - p.y;
			i++;
		}
		// A positive dot product means two tracks approach the switch from the same side, so they
		// are the two branches and the remaining one is the main track.
		double product0 = vs[0][0] * vs[1][0] + vs[0][1] * vs[1][1];
		double product1 = vs[1][0] * vs[2][0] + vs[1][1] * vs[2][1];
		double product2 = vs[2][0] * vs[0][0] + vs[2][1] * vs[0][1];
		// More than one approaching pair means the geometry is ambiguous.
		if(product0 > 0 && product1 > 0 || product1 > 0 && product2 > 0 || product2 > 0 && product0 > 0){
			return null;
		}
		// Tracks 0 and 1 share a side, so track 2 is main; likewise for the other pairs. With no
		// positive pair, track 0 is returned.
		if(product0 > 0){
			return ts[2];
		}
		if(product2 > 0){
			return ts[1];
		}
		return ts[0];
	}


	public static <T extends IConnection> Collection<T> getConnections(IConnectable port, Stream<T> connections){
		// Consumes the stream. Identity comparison means a port counts only as the exact connected
		// object.
		return connections.filter(c -> c.getSource() == port || c.getTarget() == port).collect(Collectors.toList());
	}

	/**
	 * Identifies whether the ActiveObjectClass extends another ActiveObjectClass.
	 */
	public static boolean isAOCExtendsAOC(ActiveObjectClass element) {
		ClassReference<?> reference = element.getExtendsReference();
		if (reference != null) {
			// An unresolved reference, or one that points to a non-agent class, is not counted as
			// extending.
			IClassReferencable referencable = reference.getElement();
			if (referencable instanceof ActiveObjectClass) {
				return true;
			}
		}
		return false;
	}

	public static JavaClass[] getJavaClasses(Model model, boolean includeExcluded) {
		// A null model yields an empty array, never null.
		if (model == null) {
			return new JavaClass[0];
		}
		List<JavaClass> javaClasses = new ArrayList<>();
		for (JavaClass javaClass : model.getJavaClasses()) {
			if (includeExcluded || !javaClass.isExcludeFromBuild()) {
				javaClasses.add(javaClass);
			}
		}
		return javaClasses.toArray(new JavaClass[0]);
	}

	public static Collection<String> getJavaClassesNames(Model model, boolean includeExcluded) {
		List<String> javaClasses = new ArrayList<>();
		for (JavaClass javaClass : getJavaClasses(model, includeExcluded)) {
			javaClasses.add(javaClass.getName());
		}
		// Sorted alphabetically, unlike getJavaClasses, which keeps model order.
		Collections.sort(javaClasses);
		return javaClasses;
	}

	public static Date getEventFirstDate() {
		// Read from the clock each time: asks Utilities for a date near now with the time set to
		// 8:00:00.
		return Utilities.getDateWithTimeNextTo(new Date(), 8, 0, 0);
	}

	/**
	 * Get list of optionlists.
	 * @param model
	 * @param includeExcluded include optionlists excluded from build
	 */
	public static List<OptionsList> getOptionLists(Model model, boolean includeExcluded) {
		List<OptionsList> optionsLists = new ArrayList<>();
		// A null model gives the shared immutable empty list; otherwise a new list in model order.
		if (model == null) {
			return Collections.emptyList();
		}
		for (OptionsList optionList : model.getOptionsLists()) {
			if (includeExcluded || !optionList.isExcludeFromBuild()) {
				optionsLists.add(optionList);
			}
		}
		return optionsLists;
	}

	public static Collection<String> getOptionListNames(Model model, boolean includeExcluded){
		List<String> optionlists = new ArrayList<>();
		for (OptionsList optionList : getOptionLists(model, includeExcluded)) {
			optionlists.add(optionList.getName());
		}
		// Sorted alphabetically on a new list.
		Collections.sort(optionlists);
		return optionlists;
	}
	
	public static Collection<String> getModelTypeNames(AbstractModelElement element, boolean includeExcluded) {
		return getModelTypeNames(element.getModel(), includeExcluded);
	}

	public static Collection<String> getModelTypeNames(Model model, boolean includeExcluded) {
		// Agent class names, options list names and Java class names joined in that order; each
		// part is sorted on its own, but the whole is not.
		return new JointCollection<>(getAOCsNames(model, includeExcluded), getOptionListNames(model, includeExcluded), getJavaClassesNames(model, includeExcluded));
	}
	
	public static List<String> getStandardTypeNames(AbstractModelElement element, boolean includeExcluded) {
		// A new mutable list: standard primitive names first, then model types, then "Object" and
		// "Agent".
		return Stream.concat(
				Stream.concat(Stream.of(UNBOXED_STANDARD_JAVA_TYPES), getModelTypeNames(element, includeExcluded).stream()),
				Stream.of(AGENT_AND_OBJECT_TYPES))
				.collect(Collectors.toList());
	}

	public static Collection<String> getStandardAutoboxedTypeNames(AbstractModelElement element, boolean includeExcluded) {
		// Same structure as getStandardTypeNames, but with wrapper names in place of primitives.
		return new JointCollection<>(Arrays.asList(AUTOBOXED_STANDARD_JAVA_TYPES), 
				getModelTypeNames(element, includeExcluded),
				Arrays.asList(AGENT_AND_OBJECT_TYPES));
	}

	public static Collection<String> getStandardTypeNamesIncludingAutoboxing(AbstractModelElement element, boolean includeExcluded) {
		// Primitives, wrappers, model types, then "Object" and "Agent".
		return new JointCollection<>(
				Arrays.asList(UNBOXED_STANDARD_JAVA_TYPES),
				Arrays.asList(AUTOBOXED_STANDARD_JAVA_TYPES),
				getModelTypeNames(element, includeExcluded),
				Arrays.asList(AGENT_AND_OBJECT_TYPES));
	}

	public static boolean isNestedContainer(AbstractModelElement element) {
		if (!(element instanceof IOrderableContainer)) {
			return false;
		}
		// Only orderable containers qualify, and among them only groups and markup containers.
		return (element instanceof Group) || isMarkupContainer(element);
	}
	
	public static boolean isMarkupContainer(AbstractModelElement element) {
		return element instanceof MarkupAggregator || element instanceof Services;
	}
	
	public static boolean isContainer(AbstractModelElement element) {
		// These are the kinds whose flags (lock, public, icon, ignored) pass down to their
		// children in the checks below. getParent can return null, and null fails every instanceof
		// test here.
		return isNestedContainer(element) 
				|| element instanceof IAttractable 
				|| element instanceof GISMap 
				|| element instanceof EscalatorGroup 
				|| element instanceof Road
				|| element instanceof RoadJunction
				|| element instanceof RailTrack
				|| element instanceof Conveyor
				|| element instanceof OverheadCrane;
	}
	
	public static boolean isLevelElement(AbstractModelElement element) {
		// Levels themselves are excluded, though they may implement the level element interface.
		return element instanceof ILevelElement && !(element instanceof Level);
	}

	public static boolean isLocked(AbstractAnimationLayerElement element) {
		// Locked when the element's own lock is set or any container ancestor that is an animation
		// layer element is locked.
		if (element.isLock()) {
			return true;
		} else if (element.getParent() instanceof AbstractAnimationLayerElement 
				&& (isContainer(element.getParent()))) {
			return isLocked((AbstractAnimationLayerElement) element.getParent());
		}
		return false;
	}
	
	public static boolean isOverriddenLocked(AbstractGraphicalElement element) {
		// True only when the lock comes from an ancestor, so an editor can tell an inherited lock
		// from the element's own.
		if (element.getParent() instanceof AbstractAnimationLayerElement 
				&& isContainer(element.getParent())
				&& isLocked((AbstractAnimationLayerElement) element.getParent())) {
			return true;
		}
		return false;
	}
	
	public static boolean isEmbeddedIcon(AbstractGraphicalElement element) {
		// An element that is not effectively public is never an icon.
		if (!isPublicFlag(element)) {
			return false;
		}
		AbstractModelElement parent = element.getParent();
		// Inside a container other than a level, the container's icon status decides and the
		// element's own flag is ignored.
		if (isContainer(parent) && !(parent instanceof Level)) {
			return isEmbeddedIcon((AbstractGraphicalElement) parent);
		} else if (getContainer(element) instanceof ActiveObjectClass && element.isEmbeddedIcon()) {
			return true;
		}
		return false;
	}

	public static boolean isOverriddenEmbeddedIcon(AbstractGraphicalElement element) {
		AbstractModelElement parent = element.getParent();
		// True whenever a non-level container above decides the icon status.
		if (isContainer(parent) && !(parent instanceof Level)) {
			return true;
		}
		return false;
	}
	
	public static boolean isPublicFlag(AbstractGraphicalElement element) {
		// Public only if its own flag and every container ancestor's flag are set.
		if (!element.isPublicFlag()) {
			return false;
		}
		if (isContainer(element.getParent())) {
			return isPublicFlag((AbstractGraphicalElement) element.getParent());
		}
		return true;
	}
	
	public static boolean isOverriddenPublicFlag(AbstractGraphicalElement element) {
		// True when the element's flag is being overridden by a container that is not public.
		if (isContainer(element.getParent()) && !isPublicFlag((AbstractGraphicalElement) element.getParent())) {
			return true;
		}
		return false;
	}
	
	public static ShapeDrawModeEnum getDrawMode(AbstractAnimationLayerElement element) {
		// Anything placed directly in an experiment is drawn in 2D only.
		if (element.getParent() instanceof Experiment) {
			return ShapeDrawModeEnum.SHAPE_DRAW_2D;
		}
		if (element instanceof Curve || element instanceof RoundRectangle) {
			return ShapeDrawModeEnum.SHAPE_DRAW_2D;
		} else if (element instanceof Scale || element instanceof CADDrawing || element instanceof Canvas) {
			return ShapeDrawModeEnum.SHAPE_DRAW_2D;
		} else if (element instanceof Camera3D || element instanceof Light3D) {
			return ShapeDrawModeEnum.SHAPE_DRAW_3D;
		} else if (element instanceof MarkupAggregator) {
			// A markup aggregator's own setting is used as is.
			return element.getDrawMode();
		} else if (element instanceof FlowStatistics || element instanceof TargetLine
				|| element instanceof ServicePoint || element instanceof ServiceLine || element instanceof QueueLine 
				|| element instanceof QueueSerpentine || element instanceof Pathway 
				|| element instanceof Attractor || element instanceof ServiceWithArea
				|| element instanceof DensityMap || element instanceof LevelGate) {
			return ShapeDrawModeEnum.SHAPE_DRAW_2D;
		} else if (element instanceof AbstractMarkup) {
			// Other markups take the mode of the ancestor that forces one.
			AbstractAnimationLayerElement realSelf = getElementForcingDrawMode(element);
			return realSelf.getDrawMode();
		} else if (element instanceof AbstractShape) {
			AbstractAnimationLayerElement realSelf = getElementForcingDrawMode(element);
			// Shapes do the same, except that embedded icons are always 2D.
			return isEmbeddedIcon(realSelf) ? ShapeDrawModeEnum.SHAPE_DRAW_2D : realSelf.getDrawMode();
		} else {
			// Every other kind supports both 2D and 3D.
			return ShapeDrawModeEnum.SHAPE_DRAW_2D3D;
		}
	}
	
	public static boolean isShowIn3D(AbstractModelElement element) {
		// Non-layer elements never show in 3D.
		return element instanceof AbstractAnimationLayerElement 
				? getDrawMode((AbstractAnimationLayerElement) element).isShowIn3D() 
						: false;
	}
	
	public static boolean isOverriddenDrawMode(AbstractAnimationLayerElement element) {
		// Placed in an experiment at any depth, the mode is always forced.
		if (getContainer(element) instanceof Experiment) {
			return true;
		}
		if (element instanceof Curve || element instanceof RoundRectangle) {
			return true;
		} else if (element instanceof Scale || element instanceof GISMap || element instanceof CADDrawing || element instanceof Canvas) {
			return true;
		} else if (element instanceof Camera3D || element instanceof Light3D) {
			return true;
		} else if (element instanceof FlowStatistics || element instanceof TargetLine || element instanceof ServicePoint 
				|| element instanceof ServiceLine || element instanceof QueueLine || element instanceof Pathway 
				|| element instanceof Attractor || element instanceof ServiceWithLine || element instanceof ServiceWithArea
				|| element instanceof RailroadSwitch || element instanceof RailStopline || element instanceof DensityMap
				|| element instanceof LevelGate) {
			return true;
		} else if (element instanceof MarkupAggregator) {
			return false;
		} else if (element instanceof AbstractMarkup || element instanceof AbstractShape) {
			AbstractAnimationLayerElement realSelf = getElementForcingDrawMode(element);
			// Overridden when an ancestor, not the element, supplies the mode.
			return realSelf != element;
		} else {
			return false;
		}
	}
	
	public static AbstractAnimationLayerElement getElementForcingDrawMode(AbstractAnimationLayerElement element) {
		// Starts with the element itself, so it is returned when no ancestor fixes a mode.
		AbstractAnimationLayerElement realSelf  = element;
		AbstractModelElement parent = element.getParent();
		// Climbs through animation layer ancestors; every later ancestor with a mode other than
		// 2D3D overwrites the answer, so the outermost such ancestor wins. A 2D3D shape in a 3D
		// group inside a 2D group yields the 2D group.
		while (parent instanceof AbstractAnimationLayerElement) {
			// On reaching a level, the ancestor just below it is returned when it is an embedded
			// icon, and the level's mode is not applied.
			if (parent instanceof Level && isEmbeddedIcon(element)) {
				return element;
			}
			element = (AbstractAnimationLayerElement) parent;
			// Ancestors set to 2D3D leave the current answer unchanged.
			if (element.getDrawMode() != ShapeDrawModeEnum.SHAPE_DRAW_2D3D) {
				realSelf = element;
			}
			parent = element.getParent();
		}
		return realSelf;
	}

	public static boolean isIgnored(AbstractModelElement element) {
		// Checks inherited exclusion by default.
		return isIgnored(element, true);
	}
	
	public static boolean isIgnored(AbstractModelElement element, boolean checkContainers) {
		// The element's own exclusion flag decides first.
		if (element.isExcludeFromBuild()) {
			return true;
		}
		if (element instanceof EmbeddedObject) {
			EmbeddedObject eo = (EmbeddedObject) element;
			// An element managed by a library controller is ignored when that controlled element
			// is.
			if (eo instanceof LibraryElementController && isIgnored((AbstractModelElement) ((LibraryElementController) eo).getControlledElement())) {
				return true;
			}
			// Entity embedded objects are always kept. Other embedded objects are kept only when
			// their class reference resolves to a class that is not ignored. Embedded objects
			// return here before the container check.
			if (eo instanceof EntityEmbeddedObject || !ReferenceUtil.isEmptyOrUnresolved(eo.getAocReference())
					&& !isIgnored((AbstractModelElement) eo.getAocReference().getElement())) {
				return false;
			}
			return true;
		}
		// An action element is ignored when its chart is.
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart)) {
			ActionChart chart = getActionChart((AbstractActionElement) element);
			if (chart != null && isIgnored(chart, checkContainers)) {
				return true;
			}
		}
		// A statechart element is ignored when its statechart's entry point is.
		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint)) {
			Statechart chart = ((AbstractStateChartElement) element).getStatechart();
			if (chart != null) {
				EntryPoint entryPoint = chart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint, checkContainers)) {
					return true;
				}
			}
		}
		// Inside a container the parent decides next; the recursive call always checks containers
		// further up too.
		if (checkContainers && isContainer(element.getParent())) {
			return isIgnored(element.getParent());
		}
		return false;
	}

	public static boolean isNotIgnored(AbstractModelElement element) {
		return !isIgnored(element);
	}
	
	public static boolean isOverriddenIgnored(AbstractModelElement element) {
		if (element instanceof EmbeddedObject) {
			EmbeddedObject eo = (EmbeddedObject) element;
			// Embedded objects are overridden when their class is unresolved or excluded; only the
			// class's own flag is consulted, not isIgnored.
			if (eo.getAocReference() != null && eo.getAocReference().isResolved() && !((ActiveObjectClass) eo.getAocReference().getElement()).isExcludeFromBuild()) {
				return false;
			}
			return true;
		}
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart)) {
			ActionChart chart = getActionChart((AbstractActionElement) element);
			if (chart != null && isIgnored(chart)) {
				return true;
			}
		}
		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint)) {
			Statechart chart = ((AbstractStateChartElement) element).getStatechart();
			if (chart != null) {
				EntryPoint entryPoint = chart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint)) {
					return true;
				}
			}
		}
		// True only when the ignored status comes from a container ancestor.
		if (isContainer(element.getParent()) && isIgnored(element.getParent())) {
			return true;
		}
		return false;
	}
	
	public static <T extends AbstractModelElement> List<T> filterIgnored(Collection<T> elements){
		// Null passes through; otherwise a list containing only the elements that are not ignored.
		return elements == null ? null : UtilitiesCollection.filter(elements, ModelUtilities::isNotIgnored);
	}
	
	public static <T extends AbstractModelElement> void fillNotIgnored(Collection<? extends T> elements, List<T> filtered){
		Objects.requireNonNull(filtered);
		// A null source adds nothing, but a null target list throws at once.
		if(elements != null){
			filtered.addAll(ModelUtilities.filterIgnored(elements));
		}
	}
	
	public static WallFillingTypeEnum getFillingType(AbstractWall element) {
		// An open wall cannot be filled, whatever its setting.
		if (element instanceof Wall && !((Wall) element).isClosed()) {
			return WallFillingTypeEnum.NO_FILL;
		}
		return element.getFillingType();
	}
	
	public static boolean isCollectionInitializable(CollectionVariable element) {
		// Map classes, simple or java.util-qualified, cannot take an initial element list.
		// "java.util.TreeMap" gives false; "ArrayList" gives true.
		return !COLLECTION_VARIABLE_MAP_CLASSES.contains(element.getCollectionClass());
	}

	public static AbstractGraphicalElement getParentGroup(AbstractGraphicalElement element) {
		Group parentGroup = null;
		// A network or level membership takes priority over grouping.
		if (element instanceof INetworkElement) {
			return ((INetworkElement) element).getNetwork();
		} else if (element instanceof ILevelElement) {
			return ((ILevelElement) element).getLevel();
		} else if (element instanceof IGroupable) {
			parentGroup = ((IGroupable) element).getGroup();
			if (parentGroup != null) {
				// Climbs to the outermost group; an ungrouped element, or one of none of these
				// kinds, gets null.
				while (parentGroup.getGroup() != null) {
					parentGroup = parentGroup.getGroup();
				}
			}
		}
		return parentGroup;
	}
	
	
	public static boolean isUserDefinedColors(Object3D element) {
		List<Object3DColorMapping> colorTable = element.getColorTable();
		// Custom only when some mapping actually sets a color; an all-null table counts as
		// default.
		if (colorTable !=null && colorTable.stream().anyMatch(x -> x.getColor() != null)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Finds a parameter's default value, using the most derived ParamValue element in the hierarchy corresponding to the
	 * parameter, if one exists. Otherwise returns the default value from the Parameter.
	 *
	 * @param context the AOC for which the default value is going to be found
	 * @param param a parameter
	 * @return a code value or null if one has not been set
	 */
	public static ICodeValue getDefaultParameterValue(ActiveObjectClass context, Parameter param) {
		// Walk: at each class below the one that declares the parameter, a non-empty override
		// wins. If A declares p with default 5, B extends A and sets 7, and C extends B with no
		// value, then C resolves to 7.
		ActiveObjectClass currentContext = context;
		Parameter currentParam = param;
		while (true) {
			// Reaching the declaring class ends the search, since overrides exist only in
			// subclasses.
			if (currentParam.getParent() != currentContext) {
				ParamValue mostDerived = currentContext.getParamValue(currentParam);
				if (mostDerived != null) {
					ICodeValue paramValue = mostDerived.getValue();
					// An override with an empty value is skipped, so the search continues upward.
					if (!isEmpty(paramValue)) {
						return paramValue;
					}
				}
				// A missing superclass also ends the search, and the parameter's own default is
				// returned.
				currentContext = getSuperClass(currentContext);
				if (currentContext == null) {
					break;
				}
			} else {
				break;
			}
		}
		return param.getDefaultValue();
	}

	public static IUnitEnum getParameterUnitOfValue(ActiveObjectClass context, Parameter param) {
		// Only the parameter is consulted; the context class does not change the unit.
		return param.getUnitOfValue();
	}
	

	public static ActiveObjectClass getTopSuperClass(AbstractContainerElement element) {
		ActiveObjectClass topSuperClass = null;
		// Climbs until no superclass remains; a class with no agent superclass gets null, not
		// itself.
		ActiveObjectClass superClass = getSuperClass(element);
		while (superClass != null) {
			topSuperClass = superClass;
			superClass = getSuperClass(superClass);
		}
		return topSuperClass;
	}
	
	
	public static ActiveObjectClass getSuperClass(AbstractContainerElement element) {
		if (!(element instanceof ActiveObjectClass)) {
			return null;
		}
		ActiveObjectClass aoc = (ActiveObjectClass) element;
		if (aoc.getExtendsReference() != null) {
			// A reference to something other than an agent class gives null.
			IClassReferencable superA = (IClassReferencable) aoc.getExtendsReference().getElement();
			return superA instanceof ActiveObjectClass ? (ActiveObjectClass) superA : null;
		} else if (aoc.getExtendsText() != null && aoc.getModel() != null) {
			return aoc.getModel().findActiveObject(aoc.getExtendsText());
		}
		return null;
	}

	public static List<Parameter> getFullParameterList(ActiveObjectClass aoc) {
		List<Parameter> params = new ArrayList<>();
		ActiveObjectClass currentClass = aoc;
		while (currentClass != null) {
			// Own parameters come first, then each superclass's in turn. Only resolved references
			// are followed; the extends text is not.
			params.addAll(currentClass.getParameters());
			IClassReferencable superClass = currentClass.getExtendsReference() != null
					? (IClassReferencable) currentClass.getExtendsReference().getElement() : null;
			currentClass = superClass instanceof ActiveObjectClass ? (ActiveObjectClass) superClass : null;
		}
		return params;
	}
	
	public static List<Parameter> getFullStaticParameterList(ActiveObjectClass aoc) {
		// Keeps only parameters marked STATIC, in the same order.
		return getFullParameterList(aoc).stream().filter(p -> p.getModificator() == ModificatorEnum.STATIC).collect(Collectors.toList());
	}
	
	public static String getFullyQualifiedClassName(AbstractContainerElement element) {
		// Qualified with the model's package, else the library's, else the bare name.
		IModule parent = element.getModel();
		if (parent == null) {
			parent = element.getLibrary();
		}
		return parent != null ? parent.getJavaPackageName() + "." + element.getName() : element.getName();
	}
	
	public static List<Parameter> convertToParameters(List<ParamValue> modifiedList) {
		List<Parameter> parameterList = new ArrayList<>();
		for (ParamValue p : modifiedList) {
			// One parameter per value, in the same order; duplicates are kept.
			parameterList.add(p.getParameter());
		}
		return parameterList;
	}

	/**
	 * Returns true if the given parameter is hidden in given embedded object.
	 *
	 * @param eo embedded object
	 * @param eoAOC class for eo
	 * @param param parameter
	 * @return true if hidden
	 */
	public static boolean isParameterHidden(EmbeddedObject eo, ActiveObjectClass eoAOC, Parameter param) {
		// Evaluates the hide tree. Each condition compares the current value of another parameter
		// in this embedded object, falling back to the class default and then to the Java default
		// of its type.
		return param.getParamEditor().getHideConditionsTree().evaluate(condition -> {
			Parameter p = condition.getParameter();
			ICodeValue eoParamValue = getEOParamValue(eo, p);

			// An unset value takes the class-level default, including any override a superclass
			// sets.
			if (isEmpty(eoParamValue)) {
				eoParamValue = getDefaultParameterValue(eoAOC, p);
			}

			// Still empty, so the Java default literal of the generated type stands in, for
			// example "0" for int.
			if (isEmpty(eoParamValue)) {
				eoParamValue = new CodeValue(getJavaDefaultValue(getGeneratedType(p)));
			}

			switch (condition.getOperation()) {
			case EQUALS:
				if (eoParamValue.equals(condition.getValue())) {
					return true;
				}
				break;
			// check whether eoParamValue is valid for editor
			case NOT_EQUALS:
				// Inequality hides only when the current value is valid for that parameter's
				// editor. A check box holding "maybe" under a condition "!= true" does not hide
				// the parameter.
				if (!eoParamValue.equals(condition.getValue())) {
					if (isValueValidForEditor(p, eoParamValue)) {
						return true;
					}
				}
				break;
			default:
				break;
			}

			return false;
		});
	}

	private static @Nullable ICodeValue getEOParamValue(EmbeddedObject eo, Parameter p) {
		// Values stored as ParamValue are read through the indexed property "Parameter Value N",
		// not through the ParamValue object directly.
		ParamValue pv = eo.getParamValue(p);
		if (pv != null) {
			int index = eo.getParamValues().indexOf(pv);
			return (ICodeValue) eo.getPropertyValue("Parameter Value " + index);
		} else {
			// Otherwise the name-value pairs are searched by parameter name; the first match wins.
			for(ParamNameValue nameParam : eo.getParamNameValues()) {
				if(nameParam.getName().equals(p.getName())) {
					return nameParam.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Returns true if given value is valid for parameter editor.
	 *
	 * @param param parameter to check
	 * @param value value to check for given parameter editor control type
	 * @return true if such value is valid for the editor control of the parameter
	 */
	private static boolean isValueValidForEditor(Parameter param, ICodeValue value) {
		String code = value.getCode();
		ParameterEditor paramEditor = param.getParamEditor();
		// Validity depends on the editor control. For a text box, the parameter's generated type
		// picks the parser.
		switch (paramEditor.getEditorContolType()) {
		case TEXT_BOX:
			String generatedType = getGeneratedType(param);
			// Only the exact literals "true" and "false" pass; "TRUE" does not.
			if (generatedType.equals("boolean")) {
				if (code.equals(Boolean.toString(true)) || code.equals(Boolean.toString(false))) {
					return true;
				}
				return false;
			} else if (generatedType.equals("int")) {
				try {
					Integer.parseInt(code);
					return true;
				} catch (NumberFormatException ignored) {
					return false;
				}
			} else if (generatedType.equals("double")) {
				try {
					Double.parseDouble(code);
					return true;
				} catch (NumberFormatException ignored) {
					return false;
				}
			} else if (generatedType.equals("String")) {
				return true;
			}
			// Text boxes for other types never count as valid.
			return false;
		case CHECK_BOX:
			if (code.equals(Boolean.toString(true)) || code.equals(Boolean.toString(false))) {
				return true;
			}
			return false;
		// Choice controls accept only one of the predefined values, compared with equals.
		case COMBO:
		case RADIO_BUTTONS:
		case EDITABLE_COMBO:
			for (PredefParamValue value2 : paramEditor.getPredefParamValues()) {
				if (value.equals(value2.getValue())) {
					return true;
				}
			}
			return false;
		// Sliders and rotation editors need a number.
		case SLIDER:
		case ROTATION_EDITOR:
			try {
				Double.parseDouble(code);
				return true;
			} catch (NumberFormatException ignored) {
				return false;
			}
		// A parse error leaves cal null, which reports invalid.
		case CALENDAR:
			Calendar cal = null;
			try {
				cal = DateParser.parseCalendar(code);
			} catch (ParseException ignored) {
				// cal is null when checked
			}
			if (cal != null) {
				return true;
			}
			return false;
		case COLOR_PICKER:
			// Valid when ColorParser recognises the code.
			if (ColorParser.parseColor(code) != null) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	public static String getGeneratedType(ITypedElement element) {
		if (element instanceof Parameter) {
			Parameter p = (Parameter)element;
		    // Actions are void whatever their declared type.
		    if (p.getModificator() ==  ModificatorEnum.ACTION) {
		        return "void"; //$NON-NLS-1$
		     }

			// A unit-carrying parameter always generates as double.
			if (p.getUnitType() != UnitType.NONE) {
				return "double";
			}
			
			// A system dynamics array generates as HyperArray; it is checked only after actions
			// and units.
			if (p.isSystemDynamicsArray()) {
				return "HyperArray";
			}
		}
		// Other elements with units also become double; otherwise the declared type is returned
		// unchanged.
		if (element instanceof ITypedUnitableElement) {
			if (((ITypedUnitableElement) element).getUnitType() != UnitType.NONE) {
				return "double";
			}
		}
		return element.getType();
	}

	/**
	 * Use standard type names instead of custom classes. We use "int" instead of "Integer", for example.
	 *
	 * @param element typed element
	 * @return type it has with standard name if needed
	 */
	public static String getStandardType(ITypedElement element) {
		// Applied after unit and action adjustments, so a Double parameter with units becomes
		// "double".
		return getStandardType(getGeneratedType(element));
	}

	public static String getAutoboxedType(String primitiveType) {
		// Non-primitive names pass through: "int" gives "Integer", "String" stays "String".
		String boxedType = AUTOBOXING_MAP.get(primitiveType);
		return boxedType != null ? boxedType : primitiveType;
	}

	/** Returns the primitive type if the given type is an autoboxed Java primitive type, otherwise the given type. */
	public static String getUnboxedType(String type) {
		if (type == null) {
			return null;
		}
		
		// trim type string to avoid case like " Double "
		String res = UNBOXING_MAP.get(type.trim());
		return res != null ? res : type;
	}

	/**
	 * Returns the name of the message type Java class when messaging is used: the boxed type name for primitive
	 * types, otherwise the given type.
	 *
	 * @param elementType element type
	 */
	public static String getMessageTypeClassName(String elementType) {
		if (elementType == null) {
			return null;
		}
		// Trims before boxing, so " int " gives "Integer".
		elementType = elementType.trim(); // trim the string to avoid case like " Double "
		return getAutoboxedType(elementType);
	}

	public static List<Dimension> getSuperDimensionCandidates(Dimension dimension) {
		List<Dimension> candidates = new ArrayList<>();
		Model parent = dimension.getModel();
		if (parent == null) {
			return Collections.emptyList();
		}
		for (Dimension d : parent.getDimensions()) {
			// Skips itself by name, and duplicates.
			if (!candidates.contains(d) && !dimension.getName().equals(d.getName())) {
				// A dimension with no resolved super dimension can never lead back, so it is
				// always a candidate.
				if (d.getSuperDimensionReference() == null || !d.getSuperDimensionReference().isResolved()) {
					candidates.add(d);
				} else { // search for cycles when assigning a new superDim
					// A dimension whose super dimension is this one is excluded, since choosing it
					// would close a loop.
					if (!d.getSuperDimensionReference().referencesTo(dimension)) {
						boolean isAdded = true;
						// Follows the chain upward; reaching this dimension anywhere also excludes
						// d. For B over A, A cannot take B.
						Dimension curr = d.getSuperDimensionReference().getElement();
						Dimension currSuperDim = curr.getSuperDimensionReference() != null && curr.getSuperDimensionReference().isResolved() ? curr.getSuperDimensionReference().getElement() : null;

						while (currSuperDim != null) {
							if (currSuperDim.equals(dimension)) {
								isAdded = false;
								break;
							}

							currSuperDim = currSuperDim.getSuperDimensionReference() != null && currSuperDim.getSuperDimensionReference().isResolved() ? currSuperDim.getSuperDimensionReference().getElement() : null;
						}

						if (isAdded) {
							candidates.add(d);
						}
					}
				}
			}
		}
		return candidates;
	}
	
	public static String formatAsText(ICodeValue value) {
		String text = value != null ? value.getCode() : null;
		// Null, or empty code, gives an empty string.
		if (text == null || text.length() == 0) {
			return ""; //$NON-NLS-1$
		}
		if (value instanceof ICodeUnitValue) {
			// Appends the unit text in parentheses: code 5 with unit text u gives "5 (u)".
			text +=	" (" + ((IUnitEnum) ((ICodeUnitValue<?, ?>) value).getUnit()).getText() + ")";
		}
		return text;
	}

	public static SpaceTypeEnum getSpaceType(ActiveObjectClass aoc) {
		// A GIS map element anywhere forces GIS space, whatever the setting.
		if (getGISMap(aoc) != null) {
			return SpaceTypeEnum.GIS;
		}
		SpaceTypeEnum result = aoc.getEnvironmentProperties().getSpaceType();
		// GIS without GISMap element works like Continuous
		if (result == SpaceTypeEnum.GIS) {
			result = SpaceTypeEnum.CONTINUOUS;
		}
		return result;
	}

	/**
	 * Returns GISMap element or null.
	 *
	 * @param element container to search in, including nested groups and levels
	 * @return first GISMap element
	 */
	public static GISMap getGISMap(IOrderableContainer element) {
		// Depth-first through groups and levels; the first map in layer order wins.
		for (AbstractAnimationLayerElement e : element.getAnimationLayerElements()) {
			if (e instanceof GISMap) {
				return (GISMap) e;
			} else if ((e instanceof Group) || (e instanceof Level)) {
				GISMap map = getGISMap((IOrderableContainer) e);
				if (map != null) {
					return map;
				}
			}
		}
		return null;
	}


	public static <T extends ICodeValue> T processCodeValueChange(T old, T n, AbstractModelElement p) {
		// The old value is detached from its owner: string values lose their owner, element values
		// their parent. Any other kind throws.
		if (old != null) {
			if (old instanceof IStringCodeValue) {
				((IStringCodeValue) old).setOwner(null);
			} else if (isAmeCodeValue(old)) {
				IAMECodeValue oldAMEValue = (IAMECodeValue) toNotUnitValue(old);
				oldAMEValue.getParent();
				oldAMEValue.setParent(null);
			} else {
				throw new IllegalArgumentException();
			}
		}
		// The new value is always copied, never shared, and the copy is attached to p.
		return processCodeValueCloning(n, p);
	}

	public static <T extends ICodeValue> T processCodeValueCloning(T n, AbstractModelElement p) {
		if (n == null) {
			return null;
		}
		// The caller must store the returned copy; the argument itself stays unattached.
		T copy = (T) n.copy();
		// String values get an owner, element values a parent; anything else throws.
		if (n instanceof IStringCodeValue) {
			((IStringCodeValue) copy).setOwner(p);
		} else if (isAmeCodeValue(n)) {
			IAMECodeValue newAMEValue = (IAMECodeValue) toNotUnitValue(copy);
			newAMEValue.setParent(p);
		} else {
			throw new IllegalArgumentException();
		}
		return copy;
	}

	public static <T extends IDatabaseColumnType> T processDatabaseColumnTypeChange(T old, T n, AbstractModelElement p) {
		// Only options-list types carry a parent link; other column types are passed through.
		if (old != null) {
			if (old instanceof DatabaseColumnTypeOptionsList) {
				((DatabaseColumnTypeOptionsList) old).setParent(null);
			}
		}

		if (n != null) {
			if (n instanceof DatabaseColumnTypeOptionsList) {
				((DatabaseColumnTypeOptionsList) n).setParent(p);
			}
		}

		// Returns the same instance, not a copy.
		return n;
	}

	public static boolean isEmpty(ICodeValue codeValue) {
		// Null counts as empty.
		return codeValue == null || codeValue.isEmpty();
	}

	/**
	 * Converts ICodeValue to ICodeNotUnitValue.
	 */
	public static ICodeNotUnitValue toNotUnitValue(ICodeValue codeValue) {
		if (codeValue == null) {
			return null;
		} else if (codeValue instanceof ICodeNotUnitValue) {
			// A value without units is returned as is; a value with units is stripped of its unit.
			return (ICodeNotUnitValue) codeValue;
		} else if (codeValue instanceof ICodeUnitValue) {
			return ((ICodeUnitValue<ICodeNotUnitValue, ?>) codeValue).toNotUnitValue();
		} else {
			throw new IllegalArgumentException("ICodeValue should also implement ICodeNotUnitValue or ICodeUnitValue");
		}
	}

	/**
	 * Converts ICodeValue to ICodeUnitValue with the given unit.
	 */
	public static <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(ICodeValue codeValue, U unit) {
		if (codeValue == null) {
			return null;
		} else if (codeValue instanceof ICodeNotUnitValue) {
			// Either kind is rebuilt with the given unit; a value with units drops its old unit
			// first.
			return ((ICodeNotUnitValue) codeValue).toUnitValue(unit);
		} else if (codeValue instanceof ICodeUnitValue) {
			return ((ICodeUnitValue<ICodeNotUnitValue, ?>) codeValue).toNotUnitValue().toUnitValue(unit);
		} else {
			throw new IllegalArgumentException("ICodeValue should also implement ICodeNotUnitValue or ICodeUnitValue");
		}
	}

	public static boolean hasUnits(Parameter parameter) {
		// Actions never carry units, whatever their unit type.
		return parameter.getModificator() != ModificatorEnum.ACTION && parameter.getUnitType() != UnitType.NONE;
	}

	/**
	 * Parses the value as a number, converted to the parameter's unit of value if the units differ.
	 */
	public static double calculateCodeValue(ICodeValue value, Parameter parameter) {
		// Trims and parses the code as a number; non-numeric code throws NumberFormatException.
		double rval = Double.parseDouble(value.getCode().trim());
		if (parameter.getUnitType() != UnitType.NONE) {
			if (value instanceof ICodeUnitValue) {
				IUnitEnum fromUnit = ((ICodeUnitValue<?, ?>) value).getUnit();
				IUnitEnum toUnit = parameter.getUnitOfValue();
				// Converts only when the stored unit differs from the parameter's, using the
				// engine units of both.
				if (fromUnit != toUnit) {
					rval = fromUnit.getEngineUnits().convertTo(rval, toUnit.getEngineUnits());
				}
			} else {
				// A parameter with units whose value has none is reported through
				// PlatformHelper.checkFormatted with a false condition.
				PlatformHelper.checkFormatted(false, "Parameter has unit type but non-unit value: %s, %s", parameter,
						value);
			}
		}
		return rval;
	}

	/**
	 * Sets the value string, always use ICodeValue cloning logic
	 * @param v
	 * @param value
	 */
	public static Object setCodeValue(Object v, String value) {
		// A string is replaced outright; a string code value is copied with the new code, and the
		// original is left unchanged.
		if (v instanceof String) {
			v = value;
		} else if (v instanceof IStringCodeValue) {
			v = (Object) ((IStringCodeValue) v).copy(value);
		} else
			throw new IllegalArgumentException("IStringCodeValue or String required: " + v);
		// Callers must keep the returned object, since the argument is never modified.
		return v;
	}

	/**
	 * Gets the value string
	 * @param v
	 */
	public static String getCodeValue(Object v) {
		if (v instanceof String) {
			return (String) v;
		} else if (v instanceof ICodeValue) {
			return ((ICodeValue) v).getCode();
		} else if (v == null) {
			return null;
		} else
			throw new IllegalArgumentException("ICodeValue or String required: " + v);
	}

	public static boolean isAgentTypeDesignedForGIS(ActiveObjectClass aoc) {
		for (ActiveObjectClass aocToAnalyze : aoc.getModel().getActiveObjectClasses()) {
			// The class's own embeddings of itself are skipped.
			if (aocToAnalyze == aoc) {
				continue;
			}

			for (EmbeddedObject eo : aocToAnalyze.getEmbeddedObjects()) {
				// True when some other class places this one in a GIS space.
				if (eo.getAocReference().referencesTo(aoc) && isGisSpace(eo)) {
					return true;
				}
			}
		}

		return false;
	}
	
	public static boolean isInternalAPI(ICustomModifierCode e) {
		String s = e.getCustomModifierCode();
		// Comments are stripped first, so a commented-out annotation does not count; the match is
		// a plain substring.
		return s != null ? StringUtilities.removeJavaComments(s).contains("@MireMexInternalAPI") : false;
	}

	public static boolean isHiddenAPI(ICustomModifierCode e) {
		String s = e.getCustomModifierCode();
		if (s == null) {
			return false;
		}
		String code = StringUtilities.removeJavaComments(s);
		// Any one of the four annotation names, found after comments are stripped, hides the
		// element.
		return code.contains("@MireMexInternalAPI")
				|| code.contains("@Deprecated")
				|| code.contains("@MireMexLegacyAPI")
				|| code.contains("@MireMexInternalCodegenAPI");
	}

	public static String getTextByValue(Object object) {
		if (object instanceof String) {
			return (String) object;
		}

		if (object instanceof IHumanReadable) {
			return ((IHumanReadable) object).getText();
		}

		// Only strings and human-readable objects are accepted.
		throw new IllegalArgumentException("incorrect data in combo");
	}

	public static ParamNameValue findParamNameValueByName(EmbeddedObject object, String name) {
		// Exact name comparison; the first match wins.
		for (ParamNameValue element : object.getParamNameValues()) {
			if (name.equals(element.getName())) {
				return element;
			}
		}

		return null;
	}

	public static ParamValue findParamValueByName(EmbeddedObject object, String name) {
		// Same lookup over the parameter values.
		for (ParamValue element : object.getParamValues()) {
			if (name.equals(element.getName())) {
				return element;
			}
		}

		return null;
	}

	public static String getGenericTypeName(GenericParameter parameter) {
		CodeValue typeCodeValue = parameter.getValue();

		// An empty type value gives null.
		if (isEmpty(typeCodeValue)) {
			return null;
		}

		String code = typeCodeValue.getCode().trim();

		Matcher matcher = StringUtilities.SIMPLE_NAME_PATTERN.matcher(code);
		// Only a name starting at the first character of the trimmed code counts; its match of
		// StringUtilities.SIMPLE_NAME_PATTERN is returned.
		if (matcher.find() && matcher.start() == 0) {
			return matcher.group();
		}

		return null;
	}

	public static @Nullable ActiveObjectClass getParentAOC(EmbeddedObject eo) {
		AbstractModelElement parent = eo.getParent();
		// Only the direct parent is checked.
		if (parent instanceof ActiveObjectClass) {
			return (ActiveObjectClass) parent;
		}

	
		return null;
	}

	public static double getEscalatorWidth(EscalatorGroup escalatorGroup) {
		// n escalators plus the n - 1 balustrades between them. Three escalators of width 1 with
		// balustrade 0.2 give 3.4.
		return escalatorGroup.getEscalators().size() * escalatorGroup.getWidth()
				+ (escalatorGroup.getEscalators().size() - 1) * escalatorGroup.getInternalBalustradeWidth();
	}

	public static String getShxFileName(GISShapeFile gisShapeFile) {
		String shxFileName = ""; //$NON-NLS-1$
		// Replaces only a trailing .shp; a name without that suffix is returned unchanged.
		if (gisShapeFile.getShapeFileName().length() > 0) {
			shxFileName = gisShapeFile.getShapeFileName().replaceFirst("\\.shp$", ".shx");
		}
		return shxFileName;
	}

	public static Set<Model> getAMEModels(AbstractModelElement owner) {
		Model model = owner.getModel();
		// Always a one-element set holding this element's model.
		return Collections.singleton(model);
	}

	public static Set<Model> getAMEModels(Collection<? extends AbstractModelElement> elements) {
		// Distinct models of all the elements.
		Set<Model> models = new HashSet<>();
		for (AbstractModelElement el : elements) {
			models.add(el.getModel());
		}
		return models;
	}

	public static boolean isAmeCodeValue(ICodeValue codeValue) {
		// Looks through unit wrappers before testing.
		return toNotUnitValue(codeValue) instanceof IAMECodeValue;
	}

	public static AbstractModelElement getAME(ICodeValue codeValue) {
		ICodeNotUnitValue notUnit = toNotUnitValue(codeValue);
		// Non-element values give null.
		return notUnit instanceof IAMECodeValue 
				? (AbstractModelElement) notUnit 
				: null;
	}

	public static Collection<AbstractModelElement> getAmeCodeValues(ICodeValue...codeValues ){
		ArrayList<AbstractModelElement> result = new ArrayList<>();
		addAmeCodeValues(result, codeValues);
		return result;
	}

	public static void addAmeCodeValues(Collection<AbstractModelElement> target, ICodeValue... codeValues ) {
		// Adds only element-backed values, unwrapped from any unit.
		for(ICodeValue codeValue : codeValues){
			if(isAmeCodeValue(codeValue)){
				target.add((AbstractModelElement) toNotUnitValue(codeValue));
			}
		}
	}

	/**
	 * Returns standard Java type name corresponding to the given type. Returns the given type if the standard type name was not found.
	 */
	public static String getStandardType(String type) {
		// Exact lookup without trimming; "java.lang.Integer" and "Integer" both give "int", and
		// unknown names pass through.
		String res = CUSTOM_PARAMETER_TYPE_TO_STANDARD_TYPE_MAP.get(type);
		return res != null ? res : type;
	}

	/**
	 * @return true if the given type corresponds to a primitive numeric type.
	 */
	public static boolean isNumericType(String type) {
		return NUMERIC_PRIMITIVE_TYPES.contains(type);
	}

	/**
	 * Check that properties of the two elements are equal.
	 * 
	 * The comparison is performed using properties' entries that are retrieved by AnnotationAnalyser.
	 *
	 * @param first element to check properties from
	 * @param second element to check properties from
	 * @return if properties of two elements are equal
	 */
	public static <T extends AbstractModelElement> boolean checkPropertiesEquals(T first, T second) {
		// Properties are listed from the first element's class only.
		List<PropertyEntry<T>> propertyEntries = AnnotationAnalyser.getPropertyEntries(first);
	
		for (PropertyEntry propertyEntry : propertyEntries) {
			Object value1 = first.getPropertyValue(propertyEntry.getPropertyName());
			Object value2 = second.getPropertyValue(propertyEntry.getPropertyName());
			// Null equals only null; everything else is compared with equals.
			if (value1 == null) {
				if (value2 != null) {
					return false;
				}
				continue;
			}
	
			if (!value1.equals(value2)) {
				return false;
			}
		}
	
		return true;
	}

	public static float getScaleOnAgent(Object3D element) {
		float scale;
	
	    scale = element.getScale();
	    // With auto-scaling on and a scale element found, the model scale is adjusted by the ruler
	    // scale, the metric coefficient and the engine's default pixels per meter.
	    if (element.isAutoScale()) {
	      Scale s = ScaleUtilities.getScale(element);
	      if (s != null) {
	        scale *= ScaleUtilities.getRulerScale(s) / ScaleUtilities.getMetricCoef(s) / com.miremex.engine.Scale.DEFAULT_SCALE.pixelsPerUnit(LengthUnits.METER);
	      }
	    }
	    return scale;
	}
	
	/**
	 * Create chart item name as required by cloud presentation
	 * @param output
	 * @param item
	 * @param omitIndex true to omit item index in list from the label, does not change suffix numbers
	 * @param index of the item in the list
	 */
	public static String getChartItemCloudOutputName(RunConfigurationOutput output, ITitledExpression item, boolean omitIndex, int index) {
		String itemName = item.getTitle();
		
		// Default titles such as "item", "item 2" and "Dataset Title" are replaced by the output
		// name plus any number.
		Matcher matcher = STANDARD_CHART_ITEM_NAME_PATTERN.matcher(itemName);
		if(matcher.matches()) { //comparing to pattern is faster then checking for item starting with 'item'
			String suffix = matcher.group(1);
			if(!suffix.isEmpty()) {
				suffix = " " + suffix;
			}
			// Output "Queue" with title "item 2" gives "Queue 2"; a bare "item" gives "Queue".
			itemName = output.getName() + suffix;
		}
		// Pipes separate the parts, so any pipe in the title becomes a backslash: "Queue|Queue 2
		// [0]", or without the index "Queue|Queue 2".
		return output.getName() + '|' + itemName.replace('|', '\\') + (omitIndex ? "" : (" [" + index + "]"));
	}
	
	/**
	 * Get human readable string for color mapping with coloring condition, e.g. "&gt; 3".
	 * @param coloring item with color property
	 */
	public static String getColorMappingLabel(ColorMapping coloring) {
		String expression = coloring.getExpression().getCode();
		String comp;
		DoubleCompareTypeEnum cmp =coloring.getCompareType();
		// Each comparison becomes its symbol before the expression: GREATER with "3" gives "> 3".
		switch(cmp){ 
			case GREATER: comp = ">"; break;
			case GREATER_OR_EQUALS: comp = "\u2265"; break;
			case LESS: comp = "<"; break;
			case LESS_OR_EQUALS: comp = "\u2264"; break;
			// Equality shows the bare expression.
			case EQUALS: return expression;  
			case NOT_EQUALS: comp = "\u2260"; break; 
			// An unknown type is logged and shown by its enum text.
			default:
				ErrorHandlingUtils.log(new Exception("Unsupported colormapping comparison type: " + cmp));
				comp = cmp.getText();
		}
		return comp + " " + expression;
	}

	/**
	 * Create chart item name as required by cloud presentation generator
	 * @param output
	 * @param coloring
	 * @param omitIndex true to omit item index in list from the label
	 * @param index
	 */
	public static String getChartItemCloudOutputName(RunConfigurationOutput output, ColorMapping coloring, boolean omitIndex, int index) {
		// Forms output|colors|label, plus the index unless omitted.
		return output.getName() + '|' + "colors" + '|' + getColorMappingLabel(coloring).replace('|', '\\') + (omitIndex ? "" : (" [" + index + "]"));
	}

	/**
	 * Java expression for a Cloud output reference.
	 * @param ref
	 */
	public static String getCloudOutputJavaCode(IReference<IOutput> ref, ActiveObjectClass aoc) {
		// Only the referenced element's name is used; the class is not consulted.
		return ref.getElementName();
	}

	/**
	 * Copies time properties from the source {@link IModelTimePropertiesProvider IModelTimePropertiesProvider} to the target one.
	 * @param target
	 * @param source
	 */
	public static void copyModelTimeProperties(IModelTimePropertiesProvider target, IModelTimePropertiesProvider source) {
		ExperimentModelTimeProperties oldMTP = source.getModelTimeProperties();
		ExperimentModelTimeProperties newMTP = target.getModelTimeProperties();
		// Times and dates are always copied.
		newMTP.setInitialTime(oldMTP.getInitialTime());
		newMTP.setFinalTime(oldMTP.getFinalTime());
		newMTP.setInitialDate(oldMTP.getInitialDate());
		newMTP.setFinalDate(oldMTP.getFinalDate());
		
		// The stop option is copied, except that a never-stop from a simulation experiment carries
		// over only to another simulation experiment.
		if(!((source instanceof SimulationExperiment) && (oldMTP.getStopOption() == StopOptionsEnum.STOP_NEVER)) || 
				(target instanceof SimulationExperiment)) {
			newMTP.setStopOption(oldMTP.getStopOption()); //'Stop at Never' of a simulation experiment is transferred only to a simulation experiment
		}
	}

	public static ActiveObjectClass getRootAOCCandidate(Model model) {
		// Order of preference: the run configuration's class, the root experiment's class, a
		// non-excluded class named "Main", then the alphabetically first non-excluded class with
		// no agent superclass, else null.
		return Optional.ofNullable(model.getRunConfiguration())
				.map(RunConfiguration::getActiveObjectClass)
				.orElseGet(() ->  Optional.ofNullable(getRootExperimentCandidate(model))
						.map(Experiment::getActiveObjectClass)
						.orElseGet(() -> model.getActiveObjectClasses().stream()
								.filter(x -> "Main".equals(x.getName()) && !x.isExcludeFromBuild()).findFirst()
								.orElseGet(
										() -> model.getActiveObjectClasses().stream()
												.filter(ModelUtilities::notIgnored)
												.filter(ModelUtilities::isRootCapable)
												.min(Comparator.comparing(AbstractModelElement::getName))
												.orElse(null))));
	}

	public static Experiment getRootExperimentCandidate(Model model) {
		// Simulation experiments are preferred, alphabetically first; otherwise any non-excluded
		// experiment; null when there are none.
		return model.getExperiments().stream()
				.filter(SimulationExperiment.class::isInstance)
				.filter(ModelUtilities::notIgnored)
				.min(Comparator.comparing(AbstractModelElement::getName))
				.orElseGet(() -> model.getExperiments().stream()
						.filter(ModelUtilities::notIgnored)
						.min(Comparator.comparing(AbstractModelElement::getName))
						.orElse(null));
	}

	public static boolean isRootCapable(ActiveObjectClass aoc) {
		// Root-capable when no resolved agent superclass exists.
		return aoc.getExtendsReference() == null || !aoc.getExtendsReference().isResolved()
				|| !(aoc.getExtendsReference().getElement() instanceof ActiveObjectClass);
	}

	public static boolean notIgnored(AbstractModelElement x) {
		// Only the element's own flag, unlike isNotIgnored.
		return !x.isExcludeFromBuild();
	}

	/**
	 * Sets up a new run configuration from the root experiment candidate and the root agent class candidate of the model.
	 * @param model
	 * @param target
	 */
	public static void setupNewRC(Model model, RunConfiguration target) {
		Experiment srcExp = getRootExperimentCandidate(model);
		ActiveObjectClass rootAoc = getRootAOCCandidate(model);

		if(srcExp != null) {
			// Copies times and, for a simulation experiment, execution mode, real-time scale, zoom
			// and the never-stop flag.
			copyModelTimeProperties(target, srcExp);
			if (srcExp instanceof SimulationExperiment) {
				final SimulationExperimentPresentationProperties props = ((SimulationExperiment) srcExp).getPresentationProperties();
				target.getAnimationProperties().setExecutionMode(props.getExecutionMode());
				target.getAnimationProperties().setRealTimeScale(props.getRealTimeScale());
				target.getAnimationProperties().setEnableZoomAndPanning(props.isEnableZoomAndPanning());
				target.getAnimationProperties().setStopNever(srcExp.getModelTimeProperties().getStopOption() == StopOptionsEnum.STOP_NEVER);
			}
		}
		// Without a candidate, the target keeps the class it already has.
		if(rootAoc != null) {
			target.setActiveObjectClass(rootAoc);								
		}
	}
	
	/**
	 * Returns date format pattern for the label format, or null for model time units.
	 * @param labelFormat
	 */
	public static String getDateFormatPattern(LabelFormatEnum labelFormat) {
		switch(labelFormat) {
		case MODEL_TIME_UNITS: return null;
		case MODEL_DATE_DATE_AND_TIME: return Chart.DEFAULT_DATE_TIME_PATTERN;
		case SHORT_DATE_AND_TIME: return Chart.SHORT_DATE_TIME_PATTERN;
		case MODEL_DATE_DATE_ONLY: return Chart.DEFAULT_DATE_PATTERN;
		case SHORT_DATE_ONLY: return Chart.SHORT_DATE_PATTERN;
		case MODEL_DATE_TIME_ONLY: return Chart.DEFAULT_TIME_PATTERN;
		case SHORT_TIME_ONLY: return Chart.SHORT_TIME_PATTERN;
		// Any other format uses its own custom pattern.
		default: return labelFormat.getCustomFormatPattern();
		}
	}

	/**
	 * Returns the element whose properties are shown for the given element: its library controller, if any.
	 * 
	 * @param element
	 * @return element itself or corresponding controller
	 */
	public static AbstractModelElement getElementForPRS(AbstractModelElement element) {
		LibraryElementController controller = getLibraryControllerForElement(element);
		// The element itself when no controller exists.
		return controller != null ? controller : element;
	}

	public static LibraryElementController getLibraryControllerForElement(AbstractModelElement element) {
		return element instanceof ILibraryControlledElement ? ((ILibraryControlledElement) element).getLibraryController() : null;
	}
	
	public static AMESelection<?> getSelectionForPRS(AMESelection<?> selection) {
		// A single element is replaced by its controller.
		if (selection.isSingle()) {
			AbstractModelElement element = (AbstractModelElement) selection.getElement();
			AbstractModelElement controller = getElementForPRS(element);
			if (controller != element) {
				selection = new AMESelection<>(controller);
			}
		} else if(selection.isMulti()) {		
			// In a multi-selection, swapping happens only when every element has the same runtime
			// class and at least one has a controller.
			Class<?> uniformClass = null;
			boolean transform = false;
			
			for(Object l : selection.toList()) {
				AbstractModelElement element = (AbstractModelElement) l;
				// Mixed classes leave the selection unchanged.
				if(uniformClass != null && uniformClass != element.getClass()) {
					uniformClass = null;
					break;
				}
				uniformClass = element.getClass();
				transform |= getElementForPRS(element) != element;
			}
			
			// Elements without a controller stay as they are in the new selection.
			if (uniformClass != null && transform) {
				List<AbstractModelElement> unwrappedElements = selection.elementStream().map(ModelUtilities::getElementForPRS).collect(Collectors.toList());
				selection = new AMESelection<>(unwrappedElements);
			}
		}
		return selection;
	}
	
	/**
	 * Return the closest parent that can be selected in properties view. Do not include Expression, StatisticsItem, and some others.
	 * @param element
	 */
	public static AbstractModelElement getSelectableElement(AbstractModelElement element) {
		AbstractModelElement selectableEl = element;
		// Climbs past helper elements and synthetic embedded objects; a null parent ends the loop
		// and is returned.
		while (selectableEl instanceof Expression || selectableEl instanceof StatisticsItem || selectableEl instanceof DimensionItem
				|| selectableEl instanceof GISShapeFile || selectableEl instanceof GenericParameter
				|| selectableEl instanceof GenericParameterSubstitute || selectableEl instanceof ParamValue || (selectableEl instanceof EmbeddedObject) && ((EmbeddedObject) selectableEl).isSynthetic()) {
			selectableEl = selectableEl.getParent();
		}
		return selectableEl;
	}
	
	public static <T extends AbstractModelElement> Collection<T> getChildrenDeep(
			Collection<? extends AbstractModelElement> roots,
			Predicate<AbstractModelElement> filterChildren, // null - consider node and its children; false - reject children
			Class<T> clazz, Predicate<T> filterNodes // evaluated only on instances of clazz, null - not filter
			) {
		// filterNodes applies only to instances of clazz; null accepts them all.
		ArrayList<T> result = new ArrayList<T>();
		// Roots are included, and each node is visited before its children.
		visitChildrenDeep(roots, filterChildren, el -> {
			if (clazz.isInstance(el)) {
				T t = (T) el;
				if (filterNodes == null || filterNodes.test(t)) {
					result.add(t);
				}
			}
		});	
		return result;
	}	
	public static void visitChildrenDeep(
			Collection<? extends AbstractModelElement> roots, 
			Predicate<AbstractModelElement> filterChildren, // null - consider node and its children; false - reject children
			Consumer<AbstractModelElement> acceptor) { // visit node
		// A null filter accepts every container; a null acceptor throws before any work.
		visitRecursively(roots, filterChildren != null ? filterChildren : el -> true, Objects.requireNonNull(acceptor));
	}

	private static void visitRecursively(Collection<? extends AbstractModelElement> roots, Predicate<AbstractModelElement> filterChildren, Consumer<AbstractModelElement> accepter) {
		for (AbstractModelElement elem : roots) {
			accepter.accept(elem);
			// Pre-order: the element is accepted, then its children, if the filter allows
			// descending.
			if (elem instanceof IReadContainer && filterChildren.test(elem)) {
				visitRecursively(((IReadContainer) elem).getChildren(), filterChildren, accepter);
			}
		}
	}
	
	/**
	 * Returns true if container contains a Window3D in itself or its subcontainers.
	 * @param container
	 */
	public static boolean containsWindow3D(IContainer container) {
		for (AbstractModelElement next : container.getChildren()) {
			// Containers are searched recursively; a Window3D is found only among non-container
			// children.
			if (next instanceof IContainer) {
				if (containsWindow3D((IContainer) next)) {
					return true;
				}
			} else if (next instanceof Window3D) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any container of the model has Excel files.
	 * @param model
	 */
	public static boolean containsExcelFile(Model model) {
		// True on the first container with any Excel file.
		for (AbstractContainerElement element : model.getContainers()) {
			if (!element.getExcelFiles().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if model contains OptimizationExperiment or a custom experiment using COptQuest.
	 */
	public static boolean containsOptimizationExperiment(Model model) {
		// An optimization experiment, or a custom experiment whose code text contains the searched
		// class name, counts.
		if (!(model.getExperiments().stream().anyMatch(OptimizationExperiment.class::isInstance) || 
				model.getCustomExperiments().stream().anyMatch(ModelUtilities::isCOptQuestExperiment))) {
			return false;
		}
		return true;
	}
	
	private static boolean isCOptQuestExperiment(CustomExperiment exp) {
		// Plain substring search; comments and strings count.
		return exp.getCode().contains("COptQuest");
	}
	
	/**
	 * Returns true if any container of the model has Database elements.
	 */
	public static boolean containsDatabaseElement(Model model) {
		for (AbstractContainerElement element : model.getContainers()) {
			// True on the first container with any database.
			if (!element.getDatabases().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the model uses the MireMex database.
	 */
	public static boolean containsMireMexDatabase(Model model) {
		// Asks the workspace database manager.
		return MiremexWorkspace.getWorkspace().getDatabaseManager().isDatabaseUsed(model);
	}

	/**
	 * Returns true if model contains any RLExperiments.
	 * @param model
	 */
	public static boolean containsRLExperiment(Model model) {
		// Any RL experiment counts.
		return !model.getRLExperiments().isEmpty();
	}

	/**
	 * Returns all Object3D elements with a file name inside any level or group in any active object class in the model.
	 * @param model
	 */
	public static Collection<Object3D> get3DObjects(Model model, boolean skipExcludedElements) {
		Collection<Object3D> result = new ArrayList<>();
		// Excluded classes are skipped only on request.
		for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
			if (skipExcludedElements && aoc.isExcludeFromBuild()) {
				continue;
			}
			
			for (AbstractModelElement next : aoc.getAnimationLayerElements()) {
				collectObject3D(result, next, skipExcludedElements);
			}
		}
		return result;
	}

	private static void collectObject3D(Collection<? super Object3D> collection, AbstractModelElement element, boolean skipExcludedElements) {
		// Excluded elements and their contents are skipped only on request.
		if (element.isExcludeFromBuild() && skipExcludedElements) {
			return;
		}

		if (element instanceof Object3D) {
			Object3D obj = (Object3D) element;
			String path = obj.getFileName();
			// Objects without a file name are left out.
			if (path != null && path.length() > 0) {
				collection.add(obj);
			}

		} else if ((element instanceof Group) || (element instanceof Level)) {
			// Only groups and levels are entered.
			for (AbstractModelElement e : ((IReadContainer) element).getChildren()) {
				collectObject3D(collection, e, skipExcludedElements);
			}
		}

	}

	/**
	 * Returns Object3D elements from the collection of elements, including those inside levels and groups.
	 * @param container
	 */
	public static List<Object3D> get3DObjects(List<? extends AbstractModelElement> container) {
		List<Object3D> result = new ArrayList<Object3D>();
		for (AbstractModelElement element : container) {
			// No file-name or exclusion filter here.
			if (element instanceof Object3D) {
				result.add((Object3D) element);
			} else if (element instanceof Group || element instanceof Level) {
				// Recurses through the animation layer elements of groups and levels.
				result.addAll(get3DObjects(((IOrderableContainer) element).getAnimationLayerElements()));
			}
		}
		
		return result;
	}

	public static ICodeUnitValue<?, ?> getDefaultEODimension(EmbeddedObject eo, String pname) {
		// A resolved class supplies the value of the named property.
		if (eo.getAocReference().isResolved()) {
			return (ICodeUnitValue<?, ?>) ((ActiveObjectClass)eo.getAocReference().getElement()).getPropertyValue(pname);
		}

		// Unresolved: fixed defaults, "1" for the sizes and "10" for the speed; any other name
		// throws.
		switch (pname) {
			case "Physical length":
				return new CodeUnitValue<>("1", SpeedUnits.MPS, eo); // Length
			case "Physical width":
				return new CodeUnitValue<>("1", SpeedUnits.MPS, eo); // Length
			case "Physical height":
				return new CodeUnitValue<>("1", SpeedUnits.MPS, eo); // Length
			case "Initial Speed Code":
				return new CodeUnitValue<>("10", SpeedUnits.MPS, eo); // Speed
			default:
				throw new IllegalArgumentException();
		}
	}

	
	/**
	 * Check if the markup aggregator consists only of a single connection.
	 * @param element
	 */
	public static boolean isSingleElementNetwork(IGraphicalContainer element) {
		Collection<? extends AbstractGraphicalElement> children = element.getGraphicalChildren();  
		// Only an aggregator with exactly one child, which is a connection.
		return element instanceof MarkupAggregator 
				&& children.size() == 1
				&& children.iterator().next() instanceof IConnection;
	}


	/**
	 * Clears code fields of the accepted elements whose code contains a match of the pattern.
	 *
	 * @param allModels plain list of model elements for searching through
	 * @param erasedExtension filter of elements whose code fields are checked
	 * @param emptyCodeFields pattern to search for in the code fields
	 */
	public static void eraseCodeFields(List<AbstractModelElement> allModels, Predicate<AbstractModelElement> erasedExtension, Pattern emptyCodeFields) {
		// Only accepted elements are visited, and their nested elements are filtered again.
		allModels.stream().filter(erasedExtension).forEach(elem -> {

			ModelCodeRewriter.visitTree(elem, new ModelCodeRewriter.ModelElementVisitor() {
				@Override
				public boolean visitCodeField(AbstractModelElement element, String property, CodeKind kind, ModelCodeRewriter.Invoker get, ModelCodeRewriter.Invoker set) {
					if (!erasedExtension.test(element)) {
						return true;
					}

					try {
						Object getVal = get.invoke(element);
						// Only string and string-code fields are checked.
						if(getVal instanceof IStringCodeValue || getVal instanceof String){
							boolean isICodeValue = getVal instanceof IStringCodeValue;
							String code = isICodeValue ? ((IStringCodeValue)getVal).getCode() : (String)getVal;
							// find() matches anywhere in the code.
							Matcher m = emptyCodeFields.matcher(code);
							if(m.find()){
								// The field is cleared to an empty value of the same kind.
								set.invoke(element, isICodeValue ? new CodeValue("") : "");
							}
						}
					} catch (Exception e) {
						// Failures are logged per field, and visiting continues.
						ErrorHandlingUtils.log(e);
					}
					return true;
				}
			});
		});
	}
	
	/**
	 * Gets available MireMex libraries.
	 * @return workspace libraries except hidden developer mode libraries
	 */
	public static List<Library> getAvailableLibs() {
		List<Library> availableLibs = new ArrayList<Library>();
		for (Library lib : MiremexWorkspace.getWorkspace().getLibraries()) {
			// Hidden developer libraries are skipped.
			if (isHiddenDevLibrary(lib)) { 
				continue;
			}
			availableLibs.add(lib);
		}
		
		return availableLibs;
	}
	
	/**
	 * Checks is a provided AOC <code>aoc</code> is a  direct  or indirect subclass of a provided AOC <code>superAoc</code>.
	 * 
	 * @param aoc
	 * @param superAoc
	 */
	public static boolean isSubclassOf(ActiveObjectClass aoc, ActiveObjectClass superAoc) {
		// Null on either side gives false.
		if ((aoc == null) || (superAoc == null)) {
			return false;
		}

		// Strict: a class is not its own subclass. Only resolved agent superclasses are followed.
		while((aoc.getExtendsReference() != null) && (aoc.getExtendsReference().getElement() instanceof ActiveObjectClass)) {
			aoc = (ActiveObjectClass)aoc.getExtendsReference().getElement();
			if (aoc == superAoc) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether a given library is a developer mode library hidden by the current settings.
	 * 
	 * @param lib
	 */
	public static boolean isHiddenDevLibrary(Library lib) {
		if (lib.isDeveloperMode()) {
			// Developer libraries are shown only when the starter jar is missing and the developer
			// mode preference is on.
			if (PlatformHelper.isStarterJarMissing() && MireMexPreferences.getPreferenceStore().getBoolean("LibraryDeveloperMode")) {
				return false;
			} else {
				return true; //invisible for models
			}
		} else {
			return false;
		}
	}

	/**
	 * Return true if experiment can be ran through MireMex Experiment Manager. False otherwise
	 * @param experiment experiment to check
	 * @return whether experiment should be available for Experiment Manager
	 */
	public static boolean isExperimentRunnable(IExperiment experiment) {
		// Excluded experiments and RL experiments are not runnable.
		return !((AbstractModelElement) experiment).isExcludeFromBuild() && !(experiment instanceof RLExperiment);
	}

	/**
	 * Returns the first non-null mapping of the class, its superclasses or, after those, the
	 * interfaces they implement (nearest class first); null when none of them is mapped.
	 */
	public static <V> V findFirstMappingFromHierarchy(Class<?> clazz, Function<Class<?>, V> mapping) {
		// Classes are checked first, nearest first. For ArrayList with only List mapped, the class
		// chain finds nothing and the interface pass finds List.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			V value = mapping.apply(c);
			if (value != null) {
				return value;
			}
		}
		// Then the interfaces of each class, nearest class first.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Class<?> itfc : c.getInterfaces()) {
				// Recursion checks each interface and then its superinterfaces.
				V value = findFirstMappingFromHierarchy(itfc, mapping);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}
}
