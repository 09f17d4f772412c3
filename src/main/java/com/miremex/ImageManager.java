/*
 * Maps objects from the model tree to icon descriptors stored under "/icons/" in an OSGi bundle,
 * and loads per-class icons out of library jar files. findObjectImage asks findImageName for a
 * base name, first from the exact-class table filled in the static block and then from per-class
 * rules, turns it into a bundle path with findImage(name, type), and caches one descriptor per
 * path in the instance's descriptorCache. getInstance keeps one manager per bundle in a static
 * map, so managers obtained that way share a cache for each bundle. The static library-icon
 * methods read an icon entry from a library jar, scale it to DEFAULT_PROPERTIES_ICON_SIZE square
 * and store it in an ImageRegistry passed in by the caller.
 */
package com.miremex;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.JavaTypeEnum;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseLogGroup;
import com.miremex.objectmodel.elements.database.DatabaseLogTablesGroup;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Break;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.miremex.objectmodel.elements.graphical.connectivity.Query;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Update;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.LevelGate;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.NetworkPort;
import com.miremex.objectmodel.elements.graphical.markup.OvalWall;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.Pathway;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleWall;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.TargetLine;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.fluid.BulkConveyorBelt;
import com.miremex.objectmodel.elements.graphical.markup.fluid.Pipe;
import com.miremex.objectmodel.elements.graphical.markup.fluid.StorageTank;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.TurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Escalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.Arc;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Canvas;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.Image;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.Oval;
import com.miremex.objectmodel.elements.graphical.shapes.Rectangle;
import com.miremex.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.shapes.ViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Line;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.graphical.statechart.Branch;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.FinalState;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryStateTypeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.resources.ModelResourcesGroup;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.resources.ResourceGroup;
import com.miremex.objectmodel.elements.treegroups.ActionChartsGroup;
import com.miremex.objectmodel.elements.treegroups.AgentLinksGroup;
import com.miremex.objectmodel.elements.treegroups.AnalysisDataGroup;
import com.miremex.objectmodel.elements.treegroups.CollectionsGroup;
import com.miremex.objectmodel.elements.treegroups.ConnectivityGroup;
import com.miremex.objectmodel.elements.treegroups.ConnectorsGroup;
import com.miremex.objectmodel.elements.treegroups.CustomDistributionsGroup;
import com.miremex.objectmodel.elements.treegroups.DimensionsGroup;
import com.miremex.objectmodel.elements.treegroups.DynamicEventsGroup;
import com.miremex.objectmodel.elements.treegroups.DynamicVariablesGroup;
import com.miremex.objectmodel.elements.treegroups.EmbeddedObjectsGroup;
import com.miremex.objectmodel.elements.treegroups.EventsGroup;
import com.miremex.objectmodel.elements.treegroups.FunctionsGroup;
import com.miremex.objectmodel.elements.treegroups.InputsGroup;
import com.miremex.objectmodel.elements.treegroups.LinksGroup;
import com.miremex.objectmodel.elements.treegroups.OptionsListsGroup;
import com.miremex.objectmodel.elements.treegroups.OutputsGroup;
import com.miremex.objectmodel.elements.treegroups.ParametersGroup;
import com.miremex.objectmodel.elements.treegroups.PlainVariablesGroup;
import com.miremex.objectmodel.elements.treegroups.PortsGroup;
import com.miremex.objectmodel.elements.treegroups.PresentationGroup;
import com.miremex.objectmodel.elements.treegroups.SchedulesGroup;
import com.miremex.objectmodel.elements.treegroups.StatechartsGroup;
import com.miremex.objectmodel.elements.treegroups.UnresolvedActionChartElementsGroup;
import com.miremex.objectmodel.elements.treegroups.UnresolvedStatechartElementsGroup;
import com.miremex.objectmodel.elements.treegroups.ViewAreasGroup;
import com.miremex.objectmodel.elements.util.JavaClassTypeScanner;
import com.miremex.objectmodel.elements.util.StateChartUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Each instance resolves icon paths against its own bundle and keeps its own descriptor cache; the
 * class-to-name table and the global registry are static and shared by all instances.
 */
public class ImageManager {

	/**
	 * Side length in pixels that library icons are scaled to when their width or height differs.
	 * It is not final, but the registry ids used by the library-icon methods do not include the
	 * size, so icons cached before a change keep their old size.
	 */
	public static int 												DEFAULT_PROPERTIES_ICON_SIZE = 16;
	
	/**
	 * Appended to an element name to form the descriptorCache key of a 3D-decorated descriptor,
	 * keeping it apart from the plain descriptor stored under its icon path.
	 */
	public static final String 											SUFFIX_3D_OVERLAY = "_3D_Overlay"; //$NON-NLS-1$
	/**
	 * Name findImageName returns for an ImageDescriptor object that has no exact-class entry; with
	 * ImageType.OBJECT it resolves to "/icons/obj16/Property_obj.gif".
	 */
	public static final String                                          OBJ_PROPERTY = "Property";
	/**
	 * Passed to findImage with ImageType.OBJECT, this name resolves to
	 * "/icons/obj16/CustomExpression_obj.gif".
	 */
	public static final String                                          CUSTOM_EXPRESSION = "CustomExpression";
	/**
	 * Passed to findImage with ImageType.OBJECT, this name resolves to
	 * "/icons/obj16/ChartItem_obj.gif".
	 */
	public static final String											CHART_ITEM = "ChartItem"; //$NON-NLS-1$
	/**
	 * The icon name differs from the constant name; with ImageType.OBJECT it resolves to
	 * "/icons/obj16/EOStatisticsItem_obj.gif".
	 */
	public static final String											STATISTICS_ITEM = "EOStatisticsItem"; //$NON-NLS-1$

	/**
	 * Created on the first call to getGlobalImageRegistry and shared by every manager. JFace's
	 * no-argument ImageRegistry constructor needs an SWT Display on the calling thread, so that
	 * first call belongs on the UI thread.
	 */
	private static ImageRegistry										globalImageRegistry;
	
	
	/**
	 * Picks the icons subfolder and file-name suffix in findImage(name, type, wizard, enabled).
	 * TOOLBAR also depends on the wizard flag and ACTION_BAR on the enabled flag. WIZARD is the
	 * only type that loads a .png; every other type loads a .gif.
	 */
	public static enum ImageType {
		OBJECT,
		TOOLBAR,
		VIEW,
		DECORATION,
		ACTION_BAR,
		STATUS,
		WIZARD,
		ROOT
	}
	
	
	/**
	 * Source of all icon entries: findImage(path) and getImageData resolve their paths with
	 * bundle.getEntry, so a null bundle makes both throw.
	 */
	private Bundle bundle; 
	/**
	 * Filled only by getInstance. Managers built directly with a constructor are not put here and
	 * get a separate, empty descriptor cache.
	 */
	private final static 												Map<Bundle, ImageManager> managersByBundle =
			new HashMap<Bundle, ImageManager>();
	/**
	 * Keys are full bundle paths such as "/icons/obj16/Event_obj.gif", plus name +
	 * SUFFIX_3D_OVERLAY keys for decorated icons. Entries are never removed, so the first
	 * descriptor stored for a key is returned for the life of the manager.
	 */
	private final Map<String, ImageDescriptor> 							descriptorCache =
			new HashMap<String, ImageDescriptor>();
	/**
	 * Looked up with obj.getClass(), so only the exact class matches. A subclass of a listed class
	 * gets no entry and falls through to the rules in findImageName.
	 */
	private static final 												Map<Class, String> imageNamesByClass =
			new HashMap<Class, String>();
	
	
	static {
	
		// Keys are exact classes, and several classes share one image name: GISNetwork uses
		// "Network", MireMexDatabase uses "Database", InputsGroup uses "ParametersGroup", both
		// database group kinds use "TablesGroup" and both resource group kinds use "Folder".
		// Statechart and RunConfiguration are put twice with the same value, so the later put
		// changes nothing.
		imageNamesByClass.put(Model.class, "MireMexProject");
		imageNamesByClass.put(OptionsList.class, "OptionsList");
		imageNamesByClass.put(Dimension.class, "Dimension");
		imageNamesByClass.put(DimensionItem.class, "DimensionElement");
		imageNamesByClass.put(RunConfiguration.class, "RunConfiguration");
		
		imageNamesByClass.put(SimulationExperiment.class, "SimulationExperiment");
		imageNamesByClass.put(OptimizationExperiment.class, "OptimizationExperiment");
		imageNamesByClass.put(ParamVariationExperiment.class, "ParamVariationExperiment");
		imageNamesByClass.put(CompareRunsExperiment.class, "CompareRunsExperiment");
		imageNamesByClass.put(CustomExperiment.class, "CustomExperiment");
		imageNamesByClass.put(RLExperiment.class, "RLExperiment");
		
		imageNamesByClass.put(Library.class, "Library");
		imageNamesByClass.put(PlainVariablesGroup.class, "PlainVariablesGroup");
		imageNamesByClass.put(ParametersGroup.class, "ParametersGroup");
		imageNamesByClass.put(EventsGroup.class, "EventsGroup");
		imageNamesByClass.put(CollectionsGroup.class, "CollectionsGroup");
		// The value is the icon base name, not the class name; PresentationGroup loads
		// "/icons/obj16/ShapesGroup_obj.gif".
		imageNamesByClass.put(PresentationGroup.class, "ShapesGroup");
		imageNamesByClass.put(DynamicEventsGroup.class, "DynamicEventsGroup");	
		imageNamesByClass.put(EmbeddedObjectsGroup.class, "EmbeddedObjectsGroup");
		imageNamesByClass.put(OptionsListsGroup.class, "OptionsListsGroup");
		imageNamesByClass.put(DimensionsGroup.class, "DimensionsGroup");
		imageNamesByClass.put(SchedulesGroup.class, "SchedulesGroup");
		imageNamesByClass.put(FunctionsGroup.class, "FunctionsGroup");		
		imageNamesByClass.put(CustomDistributionsGroup.class, "CustomDistributionsGroup");
		imageNamesByClass.put(AgentLinksGroup.class, "AgentLinksGroup");
		imageNamesByClass.put(DynamicVariablesGroup.class, "DynamicVariablesGroup");
		imageNamesByClass.put(LinksGroup.class, "LinksGroup");
		imageNamesByClass.put(StatechartsGroup.class, "StatechartsGroup");
		imageNamesByClass.put(PortsGroup.class, "PortsGroup");		
		imageNamesByClass.put(ConnectorsGroup.class, "ConnectorsGroup");
		imageNamesByClass.put(Statechart.class, "Statechart");
		// Both unresolved-element groups, here and for action charts below, use names that drop
		// the word "Elements" from the class name.
		imageNamesByClass.put(UnresolvedStatechartElementsGroup.class, "UnresolvedStatechartGroup");
		imageNamesByClass.put(AnalysisDataGroup.class, "AnalysisDataGroup");
		imageNamesByClass.put(ActionChartsGroup.class, "ActionGroup");
		imageNamesByClass.put(ViewAreasGroup.class, "ViewAreasGroup");
		
		// Parameter, AuxVariable, Flow, CausalLoop, Link, State, HistoryState, Resource,
		// JavaClass, ActiveObjectClass and Shadow have no entry in this table. Their names come
		// from the rules in findImageName, and a table entry for any of them would be found first
		// and skip the state-dependent choice made there.
		imageNamesByClass.put(PlainVariable.class, "PlainVariable");
		imageNamesByClass.put(CollectionVariable.class, "CollectionVariable");
		imageNamesByClass.put(StockVariable.class, "StockVariable");
		imageNamesByClass.put(Event.class, "Event");
		imageNamesByClass.put(DynamicEvent.class, "DynamicEvent");			
		imageNamesByClass.put(Schedule.class, "Schedule"); 
		imageNamesByClass.put(Function.class, "Function");
		imageNamesByClass.put(TableFunction.class, "TableFunction");
		imageNamesByClass.put(EmbeddedObject.class, "EmbeddedObject"); 
		imageNamesByClass.put(EmbeddedObjectPresentation.class, "EmbeddedObjectPresentation"); 

		imageNamesByClass.put(Port.class, "Port");
		imageNamesByClass.put(Connector.class, "Connector");
		imageNamesByClass.put(ActionChart.class, "ActionChart");
		imageNamesByClass.put(Code.class, "Code");
		imageNamesByClass.put(LocalVariable.class, "LocalVariable");
		imageNamesByClass.put(WhileLoop.class, "WhileLoop");
		imageNamesByClass.put(Decision.class, "Decision");
		imageNamesByClass.put(DoWhileLoop.class, "DoWhileLoop");
		imageNamesByClass.put(ForLoop.class, "ForLoop");
		imageNamesByClass.put(Return.class, "Return");
		imageNamesByClass.put(Break.class, "Break");
		imageNamesByClass.put(UnresolvedActionChartElementsGroup.class, "UnresolvedActionChartGroup");
			
		imageNamesByClass.put(Frame.class, "Frame");
		imageNamesByClass.put(Line.class, "Line");
		imageNamesByClass.put(Curve.class, "Curve");
		imageNamesByClass.put(Polyline.class, "Polyline");
		imageNamesByClass.put(Rectangle.class, "Rectangle");
		imageNamesByClass.put(RoundRectangle.class, "RoundRectangle");
		imageNamesByClass.put(Oval.class, "Oval");
		imageNamesByClass.put(Text.class, "Text");
		imageNamesByClass.put(Image.class, "Image");
		imageNamesByClass.put(Canvas.class, "Canvas");
		imageNamesByClass.put(CADDrawing.class, "CADDrawing");
		imageNamesByClass.put(GISMap.class, "GISMap");
		imageNamesByClass.put(Group.class, "Group");
		imageNamesByClass.put(Arc.class, "Arc");
		imageNamesByClass.put(ViewArea.class, "ViewArea");
		imageNamesByClass.put(Window3D.class, "Window3D");
		imageNamesByClass.put(Object3D.class, "Object3D");
		imageNamesByClass.put(Camera3D.class, "Camera3D");
		imageNamesByClass.put(Light3D.class, "Light3D");
		
		imageNamesByClass.put(Button.class, "Button");
		imageNamesByClass.put(EditBox.class, "EditBox");
		imageNamesByClass.put(CheckBox.class, "CheckBox");
		imageNamesByClass.put(RadioButtons.class, "RadioButtons");
		imageNamesByClass.put(ComboBox.class, "ComboBox");
		imageNamesByClass.put(ProgressBar.class, "ProgressBar");
		imageNamesByClass.put(ListBox.class, "ListBox");
		imageNamesByClass.put(Slider.class, "Slider");
		imageNamesByClass.put(FileChooser.class, "FileChooser");
		
		imageNamesByClass.put(Network.class, "Network");
		imageNamesByClass.put(Path.class, "Path");
		imageNamesByClass.put(RectangleNode.class, "RectangleNode");
		imageNamesByClass.put(PointNode.class, "PointNode");
		imageNamesByClass.put(PolygonNode.class, "PolygonNode");
		imageNamesByClass.put(Wall.class, "Wall");
		imageNamesByClass.put(RectangleWall.class, "RectangleWall");
		imageNamesByClass.put(OvalWall.class, "OvalWall");
		
		imageNamesByClass.put(EscalatorGroup.class, "EscalatorGroup");
		imageNamesByClass.put(Escalator.class, "Escalator");
		imageNamesByClass.put(DensityMap.class, "DensityMap");
		imageNamesByClass.put(GISPoint.class, "GISPoint");
		imageNamesByClass.put(GISRegion.class, "GISRegion");
		imageNamesByClass.put(GISMultiRegion.class, "GISMultiRegion");
		imageNamesByClass.put(GISRoute.class, "GISRoute");
		imageNamesByClass.put(GISNetwork.class, "Network");
		imageNamesByClass.put(Pipe.class, "Pipe");
		imageNamesByClass.put(BulkConveyorBelt.class, "BulkConveyorBelt");
		imageNamesByClass.put(StorageTank.class, "StorageTank");		
		imageNamesByClass.put(RoadNetwork.class, "RoadNetwork");
		imageNamesByClass.put(Road.class, "Road");
		imageNamesByClass.put(RoadStopline.class, "RoadStopline");
		imageNamesByClass.put(BusStop.class, "BusStop");
		imageNamesByClass.put(ParkingLot.class, "ParkingLot");
		imageNamesByClass.put(RoadJunction.class, "RoadJunction");
		imageNamesByClass.put(TrafficLight.class, "TrafficLight");
		
		imageNamesByClass.put(Statechart.class, "Statechart");
		imageNamesByClass.put(Transition.class, "Transition");
		imageNamesByClass.put(InitialStatePointer.class, "InitialStatePointer");
		// EntryPoint uses the icon name "StatechartEntry", so its file is
		// "/icons/obj16/StatechartEntry_obj.gif".
		imageNamesByClass.put(EntryPoint.class, "StatechartEntry");
		imageNamesByClass.put(FinalState.class, "FinalState");
		imageNamesByClass.put(Branch.class, "Branch");		
		
		imageNamesByClass.put(Statistics.class, "Statistics");
		imageNamesByClass.put(DataSet.class, "DataSet"); 
		imageNamesByClass.put(Histogram2DData.class, "Histogram2DData");
		imageNamesByClass.put(HistogramData.class, "HistogramData");			
		imageNamesByClass.put(Output.class, "Output");
		imageNamesByClass.put(BarChart.class, "BarChart");
		imageNamesByClass.put(PieChart.class, "PieChart");
		imageNamesByClass.put(StackChart.class, "StackChart");
		imageNamesByClass.put(Histogram.class, "Histogram");
		imageNamesByClass.put(Histogram2D.class, "Histogram2D");
		imageNamesByClass.put(Plot.class, "Plot");
		imageNamesByClass.put(TimePlot.class, "TimePlot");
		imageNamesByClass.put(TimeColorChart.class, "TimeColorChart");
		imageNamesByClass.put(TimeStackChart.class, "TimeStackChart");
		
		imageNamesByClass.put(ConnectivityGroup.class, "ConnectivityGroup");
		imageNamesByClass.put(Database.class, "Database");
		imageNamesByClass.put(Query.class, "Query");
		imageNamesByClass.put(KeyValueTable.class, "KeyValueTable");
		imageNamesByClass.put(Insert.class, "Insert");
		imageNamesByClass.put(Update.class, "Update");	
		imageNamesByClass.put(TextFile.class, "TextFile");	
		imageNamesByClass.put(ExcelFile.class, "ExcelFile");	
		
		imageNamesByClass.put(AgentLink.class, "AgentLink");
		imageNamesByClass.put(Attractor.class, "Attractor");
		imageNamesByClass.put(ContainerLink.class, "ContainerLink");
		imageNamesByClass.put(CustomDistribution.class, "CustomDistribution");
		imageNamesByClass.put(FlowStatistics.class, "FlowStatistics");
		imageNamesByClass.put(Level.class, "Level");
		imageNamesByClass.put(QueueLine.class, "QueueLine");
		imageNamesByClass.put(QueueSerpentine.class, "QueueSerpentine");
		imageNamesByClass.put(Scale.class, "Scale");
		imageNamesByClass.put(ServiceLine.class, "ServiceLine");
		imageNamesByClass.put(ServicePoint.class, "ServicePoint");
		imageNamesByClass.put(ServiceWithArea.class, "ServiceWithArea");
		imageNamesByClass.put(ServiceWithLine.class, "ServiceWithLine");
		imageNamesByClass.put(Storage.class, "Storage");
		imageNamesByClass.put(TargetLine.class, "TargetLine");
		imageNamesByClass.put(Pathway.class, "Pathway");
		
		imageNamesByClass.put(RailTrack.class, "RailTrack");
		imageNamesByClass.put(RailroadSwitch.class, "RailroadSwitch");
		imageNamesByClass.put(RailStopline.class, "RailStopline");
		imageNamesByClass.put(Railyard.class, "Railyard");

		imageNamesByClass.put(ConveyorNetwork.class, "ConveyorNetwork");
		imageNamesByClass.put(Conveyor.class, "Conveyor");
		imageNamesByClass.put(TransferTable.class, "TransferTable");
		imageNamesByClass.put(Turntable.class, "Turntable");
		imageNamesByClass.put(TurnStation.class, "TurnStation");
		imageNamesByClass.put(ConveyorSimpleStation.class, "ConveyorSimpleStation");
		imageNamesByClass.put(PositionOnConveyor.class, "PositionOnConveyor");
		imageNamesByClass.put(CustomStation.class, "CustomStation");
		imageNamesByClass.put(NetworkPort.class, "NetworkPort");
		imageNamesByClass.put(LevelGate.class, "LevelGate");
		imageNamesByClass.put(Crane.class, "Crane");
		imageNamesByClass.put(OverheadCrane.class, "OverheadCrane");
		imageNamesByClass.put(OverheadCraneBridge.class, "OverheadCraneBridge");
		imageNamesByClass.put(Lift.class, "Lift");
		imageNamesByClass.put(ConveyorSpur.class, "ConveyorSpur");
		// RouteProvider is looked up by exact class like the others, so only objects whose runtime
		// class is RouteProvider itself get this icon.
		imageNamesByClass.put(RouteProvider.class, "RouteProvider");

		imageNamesByClass.put(MireMexDatabase.class, "Database");
		imageNamesByClass.put(DatabaseLogGroup.class, "LogGroup");
		imageNamesByClass.put(DatabaseView.class, "DatabaseView");
		imageNamesByClass.put(DatabaseTable.class, "DatabaseTable");
		imageNamesByClass.put(DatabaseLogTablesGroup.class, "TablesGroup");
		imageNamesByClass.put(DatabaseGroup.class, "TablesGroup");

		imageNamesByClass.put(RunConfiguration.class, "RunConfiguration");
		imageNamesByClass.put(InputsGroup.class, "ParametersGroup");
		imageNamesByClass.put(OutputsGroup.class, "OutputsGroup");
		
		imageNamesByClass.put(ModelResourcesGroup.class, "Folder");
		imageNamesByClass.put(ResourceGroup.class, "Folder");
		
	}
	
	
	/**
	 * Platform.getBundle returns null when no bundle by that name is installed. The bundle field
	 * is then null, and the later path lookups in findImage(path) and getImageData throw. The new
	 * manager is not registered in managersByBundle.
	 */
	public ImageManager(String bundleName) {
		bundle = Platform.getBundle(bundleName);
	}
	
	/**
	 * This manager is not registered in managersByBundle; use getInstance to share one manager,
	 * and its cache, per bundle.
	 */
	public ImageManager(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * 
	 * @param obj
	 * @return Returns an object image or <code>null</code>, if obj is unknown 
	 */
	public ImageDescriptor findObjectImage(Object obj) {
		// obj must not be null, because findImageName calls obj.getClass(). An Event, for example,
		// gives "Event", then "/icons/obj16/Event_obj.gif", and then decorateImage. Null is
		// returned only when no image name is found.
		String imageName = findImageName(obj);
		if (imageName != null) {
			// Object icons always use the OBJECT type, so the name gets the "obj16" folder and the
			// "_obj" suffix.
			ImageDescriptor imageDescriptor = findImage(imageName, ImageType.OBJECT);
			// augment the image
			imageDescriptor = decorateImage(obj, imageDescriptor);
			return imageDescriptor;
		} else {
			return null;
		}
	}

	/**
	 * The exact-class table is consulted first; the chain below runs only when the table has no
	 * entry. The chain is tested in order, and only the ImageDescriptor and Shadow checks use
	 * instanceof, so they also match subclasses; every other branch needs the exact class. Returns
	 * null when nothing matches.
	 */
	public String findImageName(Object obj) {
		Class objClazz = obj.getClass();
		String imageName = imageNamesByClass.get(objClazz);
		if (imageName == null) {
			// Checked before the Shadow and class-specific rules, so any ImageDescriptor without a
			// table entry gets OBJ_PROPERTY.
			if (obj instanceof ImageDescriptor) {
				imageName = OBJ_PROPERTY;
			} else if (obj instanceof Shadow) {
				// The name comes from the Shadow's parent plus "Shadow", and recursion covers a
				// parent that is itself a Shadow. A PlainVariable parent gives
				// "PlainVariableShadow". Because a null name concatenates as the text "null", a
				// parent with no name gives "nullShadow". This path returns at once, so nothing
				// after it runs.
				return findImageName(((Shadow)obj).getParent()) + "Shadow";
			} else if (objClazz.equals(ActiveObjectClass.class)) {
				imageName = "ActiveObject";
			} else if (objClazz.equals(JavaClass.class)) {
				JavaClass jc = (JavaClass) obj;
				JavaTypeEnum type = jc.getType();
				// With no stored type, the class text is parsed into a compilation unit and
				// scanned for its declaration kind. The result is not stored back on jc, so each
				// call for such a class parses its text again.
				if (type == null) {
					ASTNode methodASTNode = StringUtilities.parseJavaCompilationUnit(jc.getText());
					JavaClassTypeScanner scanner = new JavaClassTypeScanner();
					methodASTNode.accept(scanner);
					type = scanner.getType();
				}
				if (type != null) {
					// Only the four listed kinds set a name. Any other JavaTypeEnum value leaves
					// imageName null, unlike the null-type case below, which falls back to
					// "JavaClass".
					switch(type) {
						case JAVA_CLASS:
							imageName = "JavaClass";
							break;
						case JAVA_INTERFACE:
							imageName = "JavaInterface";
							break;
						case JAVA_ANNOTATION:
							imageName = "JavaAnnotation";
							break;
						case JAVA_ENUM:
							imageName = "JavaEnum";
							break;
					}
				} else {
					// Neither the stored type nor the scanner found a kind, so a plain class icon
					// is used.
					imageName = "JavaClass";
				}
			} else if (objClazz.equals(Flow.class)) {
				imageName = "FlowVariable";
			} else if (objClazz.equals(AuxVariable.class)) {
				imageName = "AuxVariable";
			} else if (objClazz.equals(CausalLoop.class)) {
				imageName = "CausalLoop";
			} else if (objClazz.equals(Link.class)) {
				imageName = "Link";
			} else if (objClazz.equals(Parameter.class)) {
				Parameter param = (Parameter)obj;
				// getModificator() must not return null, because a switch on a null enum throws
				// NullPointerException. DYNAMIC and ACTION share the "DynamicParameter" icon;
				// every other modificator gets "Parameter".
				switch (param.getModificator()) {
					case DYNAMIC: case ACTION:
						imageName = "DynamicParameter";
						break;
					default:
						imageName = "Parameter";
				}
			} else if (objClazz.equals(State.class)) {
				// StateChartUtilities.isComposite decides between the composite and simple icons,
				// so the same State object can change icon as the chart is edited.
				if (StateChartUtilities.isComposite((State)obj)) {
					imageName = "CompositeState";
				} else {
					imageName = "SimpleState";
				}
			} else if (objClazz.equals(HistoryState.class)) {
				// getType() must not return null, because equals is called on it. Only the deep
				// type gets "DeepHistoryState"; every other value gets "HistoryState".
				if (((HistoryState)obj).getType().equals(HistoryStateTypeEnum.deep)) {
					imageName = "DeepHistoryState";
				} else {
					imageName = "HistoryState";
				}
			} else if (objClazz.equals(Resource.class)) {
				// Unused is tested before existence, so a resource that is both unused and missing
				// shows "ResourceUnused". Only a used resource that exists gets "ResourceOK".
				if (((Resource)obj).isUnused()) {
					imageName = "ResourceUnused";
				} else if (!((Resource)obj).isExists()) {
					imageName = "ResourceNotExists";
				} else {
					imageName = "ResourceOK";
				}
			}
		}
		// Null here means no table entry and no rule matched, which findObjectImage passes on as a
		// null descriptor.
		return imageName;
	}
	
	/**
	 * 3D-based images are decorated with "3d" image.
	 */
	public ImageDescriptor decorateImage(Object obj, ImageDescriptor imageDescriptor) {
		// requires3DDecoration always returns false, so at present the descriptor is returned
		// unchanged. If decoration were enabled, obj would have to be an AbstractModelElement for
		// the cast. The cache key is the element name only, so two decorated elements with the
		// same name would share the first decorated icon built.
		if (requires3DDecoration(obj)) {
			String key = ((AbstractModelElement)obj).getName() + SUFFIX_3D_OVERLAY;
			ImageDescriptor descriptor = descriptorCache.get(key);
			if (descriptor != null) {
				imageDescriptor = descriptor;
			} else {
				// Add a '3d' overlay.
				ImageDescriptor overlay = findImage("3d", ImageType.DECORATION);
				if (overlay != null) {
					final DecorationOverlayIcon icon = 
							new DecorationOverlayIcon(imageDescriptor.createImage(), overlay, IDecoration.TOP_RIGHT);
					imageDescriptor = icon;
					// The decorated descriptor is cached only when the overlay was found;
					// otherwise the undecorated input is returned and the lookup runs again on the
					// next call.
					descriptorCache.put(key, imageDescriptor);
				}
			}
		}
		return imageDescriptor;
	}
	
	/**
	 * For the current moment - no 3D is supported
	 * @param obj
	 * @return
	 */
	public static boolean requires3DDecoration(Object obj) {
		// Returning false on every call keeps the decoration branch in decorateImage from running
		// for any object.
		return false;
	}

	public ImageDescriptor findImage(String name, ImageType type) {
		// Same as the four-argument form with wizard = false and enabled = true, so TOOLBAR icons
		// get "_edit" and ACTION_BAR icons come from "elcl16".
		return findImage(name, type,false);
	}
	
	public ImageDescriptor findImage(String name, ImageType type, boolean wizard) {
		// Fixes enabled to true, so ACTION_BAR icons come from the "elcl16" folder.
		return findImage(name, type, wizard, true);
	}

	/**
	 * Builds "/icons/" + folder + "/" + name + suffix + extension and looks that path up. For
	 * example, ("Run", TOOLBAR, true, true) gives "/icons/etool16/Run_wiz.gif", ("Stop",
	 * ACTION_BAR, false, false) gives "/icons/dlcl16/Stop.gif", ("New", WIZARD) gives
	 * "/icons/wizban/New_wizban.png", and ("Logo", ROOT) gives "/icons/Logo.gif". A null type
	 * throws NullPointerException at the switch.
	 */
	public ImageDescriptor findImage(String name, ImageType type, boolean wizard, boolean enabled) {
		String folder = "";
		String suffix = "";
		switch (type) {
			case OBJECT:
				folder = "obj16";
				suffix = "_obj";
				break;
			case TOOLBAR:
				folder = "etool16";
				suffix = wizard ? "_wiz" : "_edit";
				break;
			case VIEW:
				folder = "eview16";
				suffix = "_view";
				break;
			case DECORATION:
				folder = "ovr16";
				suffix = "_ovr";
				break;
			case ACTION_BAR:
				folder = enabled ? "elcl16" : "dlcl16";
				suffix = "";
				break;
			case STATUS:
				folder = "status16";
				suffix = "_misc";
				break;
			case WIZARD:
				folder = "wizban";
				suffix = "_wizban";
				break;
			case ROOT:
				folder = "";
				suffix = "";
				break;
			default:
				// Every ImageType constant has a case above, so this branch runs only if a
				// constant is added without one.
				throw new IllegalArgumentException("Illegal image type");
		}
		// The separator is left out when the folder is empty, which keeps ROOT paths from getting
		// a double slash. Every type except WIZARD uses ".gif".
		return findImage(
				"/icons/" + folder + (folder.equals("") ? "" : "/") + name + suffix + (type != ImageType.WIZARD ? ".gif" : ".png"));
	}

	/**
	 * The path is used both for bundle.getEntry and as the cache key, so callers must pass the
	 * same spelling to hit the cache. getEntry runs even when the descriptor is already cached. A
	 * descriptor built from a path that had no entry is cached like any other and is not retried.
	 */
	public ImageDescriptor findImage(String path) {
		URL url = bundle.getEntry(path);
		ImageDescriptor descriptor = this.descriptorCache.get(path);
		if (descriptor == null) {
			this.descriptorCache.put(path, descriptor = ImageDescriptor.createFromURL(url));
		}
		return descriptor;
	}

	/**
	 * Decodes the bytes with SWT's ImageData stream constructor on each call. Nothing is cached,
	 * and bytes that are not a supported image format make that constructor throw.
	 */
	public ImageDescriptor fromBytes(byte[] bytes) {
		return ImageDescriptor.createFromImageData(new ImageData(new ByteArrayInputStream(bytes)));
	}
	
	/**
	 * Returns the one manager registered for this bundle, creating and registering it on the first
	 * request, so all callers share its descriptor cache.
	 */
	public static ImageManager getInstance(Bundle bundle) {
		if (bundle == null) {
			throw new IllegalArgumentException("Bundle must be not null");
		}
		ImageManager result = managersByBundle.get(bundle);
		if (result == null) {
			result = new ImageManager(bundle);
			managersByBundle.put(bundle, result);
		}
		return result;
	}
	
	/**
	 * Only the last path segment of imageFileName is used, so "icons/agent16.png" is looked up as
	 * the jar entry "agent16.png" at the root of the library jar. The result is null when the name
	 * is null or empty, the entry is absent, or opening the jar throws IOException. The image is
	 * created on Display.getCurrent(), so this is meant for the UI thread.
	 */
	private static org.eclipse.swt.graphics.Image loadLibraryImage(Library library, String imageFileName) {
		org.eclipse.swt.graphics.Image image = null;
		if (imageFileName != null) {
			String fileName = new File(imageFileName).getName();
			if (!fileName.equals("")) {
				JarFile jar;
				try {
					jar = new JarFile(library.getLibraryFileName());
					JarEntry entry = jar.getJarEntry(fileName);
					if (entry != null) {
						image = new org.eclipse.swt.graphics.Image(Display.getCurrent(), jar.getInputStream(entry));
					}
				} catch (IOException e) {
				}
			}
		}
		return image;
	}
	
	/**
	 * Returns the 16-pixel icon of the library class that an embedded object refers to, or null at
	 * the first missing link. That can be an unresolved reference, no referenced element, no
	 * library, no AOCEntry for the class, or an icon that cannot be loaded. The referenced element
	 * must be an ActiveObjectClass, because it is cast without a check.
	 */
	public static org.eclipse.swt.graphics.Image getEOLIbraryImage(EmbeddedObject eo, ImageRegistry imageRegistry) {
		org.eclipse.swt.graphics.Image image = null;
		ClassReference classRef = eo.getAocReference();
		if (classRef != null && classRef.isResolved()) {
			if (classRef.getElement() != null) {
				ActiveObjectClass aoc = (ActiveObjectClass)classRef.getElement();
				Library library = aoc.getLibrary();
				if (library != null) {
					String iconPath = null;
					// The first entry whose class equals the referenced element supplies the icon
					// name; later entries for the same class are ignored.
					for (AOCEntry aocEntry : library.getAocEntries()) {
						if (aocEntry.getActiveObjectClass().equals(classRef.getElement())) {
							iconPath = aocEntry.getIcon16FileName();
							break;
						}
					}
					if (iconPath != null) {
						// The registry id combines library name and icon path, so two libraries
						// with the same icon file name keep separate images. Library "Lib" with
						// icon "icons/a.png" uses the id "Lib_icons/a.png".
						String id = library.getName() + "_" + iconPath;
						image = imageRegistry.get(id);
						if (image == null) {
							image = loadLibraryImage(library, iconPath);
							if (image != null) {
								// An icon that is not already DEFAULT_PROPERTIES_ICON_SIZE square
								// is replaced by a scaled copy; a 32x32 icon becomes 16x16. resize
								// disposes the original, so only the copy goes into the registry.
								if (image.getBounds().width != DEFAULT_PROPERTIES_ICON_SIZE || image.getBounds().height != DEFAULT_PROPERTIES_ICON_SIZE) {
									image = resize(image, DEFAULT_PROPERTIES_ICON_SIZE, DEFAULT_PROPERTIES_ICON_SIZE);
								}
								// Later calls with the same library and icon path find this image
								// in the registry and skip the jar read and the scaling.
								imageRegistry.put(id, image);
							}
						}
					}
				}
			}
		}
		return image;
	}
	
	/**
	 * Same lookup as getEOLIbraryImage, with the class and library given directly instead of read
	 * from an embedded object's reference. library must not be null, and aoc must not be null
	 * because equals is called on it. Returns null when no entry matches the class or the icon
	 * cannot be loaded.
	 */
	public static org.eclipse.swt.graphics.Image getEOLibraryImage(ActiveObjectClass aoc, Library library, ImageRegistry imageRegistry) {
		String iconPath = null;
		for (AOCEntry aocEntry : library.getAocEntries()) {
			if (aoc.equals(aocEntry.getActiveObjectClass())) {
				iconPath = aocEntry.getIcon16FileName();
				break;
			}
		}
		if (iconPath != null) {
			String id = library.getName() + "_" + iconPath;
			org.eclipse.swt.graphics.Image image = imageRegistry.get(id);
			if (image == null) {
				image = loadLibraryImage(library, iconPath);
				if (image != null) {
					// 32x32 or any other non-square or wrong-size icon is scaled to
					// DEFAULT_PROPERTIES_ICON_SIZE square. The source is disposed inside resize,
					// so image now refers only to the scaled copy.
					if (image.getBounds().width != DEFAULT_PROPERTIES_ICON_SIZE || image.getBounds().height != DEFAULT_PROPERTIES_ICON_SIZE) {
						image = resize(image, DEFAULT_PROPERTIES_ICON_SIZE, DEFAULT_PROPERTIES_ICON_SIZE);
					}
					imageRegistry.put(id, image);
				}
			}
			return image;
		} else {
			return null;
		}
	}
	
	/**
	 * Draws the whole source, stretched or shrunk, onto a new w x h image on the default display.
	 * For example, a 48x24 source is drawn into a 16x16 target, changing its aspect ratio. The
	 * caller owns the returned image and must not use the source afterwards.
	 */
	public static org.eclipse.swt.graphics.Image resize(org.eclipse.swt.graphics.Image image, int w, int h) {
		org.eclipse.swt.graphics.Image scaled = new org.eclipse.swt.graphics.Image(Display.getDefault(), w, h);
		GC gc = new GC(scaled);
		// Antialiasing and high interpolation smooth the result when a large library icon is
		// shrunk to 16 pixels.
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		gc.drawImage(image, 0, 0,
				image.getBounds().width, image.getBounds().height,
				0, 0, w, h);
		// The GC is disposed before the source image, so it no longer holds resources tied to the
		// scaled image when that image is returned.
		gc.dispose();
		image.dispose(); // the source image is replaced by the scaled copy
		return scaled;
	}
	
	/**
	 * Reads raw ImageData for a bundle path without going through the descriptor cache. The path
	 * must exist in the bundle, because a missing entry gives a null URL and openStream then
	 * throws. An IOException while reading returns null.
	 */
	public ImageData getImageData(String path) {
		ImageData id = null;
		URL url = bundle.getEntry(path);
		InputStream loc = null;
		try {
			loc = url.openStream();
	    	id = new ImageData(loc);
		} catch (IOException e) {	
		} finally {
			// The stream is closed in finally whether or not decoding succeeded; a failure while
			// closing is ignored and does not change the result.
			if (loc != null) {
				try {
					loc.close();
				} catch (IOException e) {
				}
			}
		}
		return id;
	}

	/**
	 * Creates the shared registry on the first call; every later call returns the same instance to
	 * all managers.
	 */
	public static ImageRegistry getGlobalImageRegistry() {
		if (globalImageRegistry == null) {
			globalImageRegistry = new ImageRegistry();
		}
		return globalImageRegistry;
	}
	
}
