/*
 * Keeps static lookup tables for model element types: a supplier that builds each registered
 * element, a supplier for each data-object type, and a two-way mapping between implementation
 * classes and the OM interface that each class level declares. The static initializer first fills
 * the element suppliers. It then calls each of them once and walks every resulting class up
 * through its AbstractModelElement superclasses to fill the two mapping tables, and finally adds
 * the data-object suppliers, which take no part in linking. After initialization nothing writes to
 * the four maps again, and the four public getters are plain map reads that return null on a miss.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ClassPathEntry;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.Folder;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.MaintenanceProfileWithLink;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ClassPathEntry;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.Folder;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.MaintenanceProfileWithLink;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.UsdAttribute;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.UsdAttribute;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.InspectionWindow;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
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
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataSequenceExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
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
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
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
import com.miremex.objectmodel.elements.graphical.markup.Slope;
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
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.Robot;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.TurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Elevator;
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
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.Arc;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Canvas;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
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
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.HideCondition;
import com.miremex.objectmodel.elements.graphical.variables.LogicalTreeNode;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.resources.LibraryResource;
import com.miremex.objectmodel.elements.resources.LibraryResource;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.resources.Resource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Registry for object model elements: mapping between impl classes and interfaces, construction functions.
 */
public class ModelElementRegistry {

	/**
	 * Each call maps an OM interface to the constructor of its element class. Order does not
	 * matter because the entries go into a HashMap. Registering the same interface twice keeps
	 * only the later supplier. Every supplier listed here is called once while the class is being
	 * initialized, so each constructor must work with no model context.
	 */
	private static void registerElements() {
		// Key and supplier name the same class here, as in ConveyorSimpleStation::new. The runtime
		// class that linkImplementations obtains therefore equals the key, and the superclass walk
		// starts from the key itself. With a constructor reference, each get() on the stored
		// supplier builds a separate new object, so the factories hand out fresh elements rather
		// than shared ones.
		register(ConveyorSimpleStation.class,           ConveyorSimpleStation::new);
		register(GenericParameter.class,                GenericParameter::new);
		register(ColorMapping.class,                    ColorMapping::new);
		register(Database.class,                        Database::new);
		register(RoundRectangle.class,                  RoundRectangle::new);
		register(Rectangle.class,                       Rectangle::new);
		register(ParamVariationExperiment.class,        ParamVariationExperiment::new);
		register(Statistics.class,                      Statistics::new);
		register(GISRoute.class,                        GISRoute::new);
		register(QueueLine.class,                       QueueLine::new);
		register(RLExperiment.class,                    RLExperiment::new);
		// The lambda passes null as the single constructor argument. That null-argument instance
		// is also the throwaway one that linkImplementations builds during initialization, so the
		// AOCEntry constructor has to accept null for the registry to load at all. Every element
		// obtained from this factory starts with that argument unset.
		register(AOCEntry.class,                        () -> new AOCEntry(null));
		register(DatabaseContextTableColumnCodeValue.class,   DatabaseContextTableColumnCodeValue::new);
		register(QueueSerpentine.class,                 QueueSerpentine::new);
		register(ExcelFile.class,                       ExcelFile::new);
		register(Line.class,                            Line::new);
		register(LaneConnector.class,                   LaneConnector::new);
		register(GISRegion.class,                       GISRegion::new);
		register(ParameterEditor.class,                 ParameterEditor::new);
		register(DatabaseContextTableCodeValue.class,   DatabaseContextTableCodeValue::new);
		register(StackChart.class,                      StackChart::new);
		register(DatabaseCustomDistributionFrequencyQuery.class,     DatabaseCustomDistributionFrequencyQuery::new);
		register(CompareRunsExperiment.class,           CompareRunsExperiment::new);
		register(EntityEmbeddedObject.class,            EntityEmbeddedObject::new);
		register(ServiceWithArea.class,                 ServiceWithArea::new);
		register(State.class,                           State::new);
		register(RunConfigurationInput.class,           RunConfigurationInput::new);
		register(StatisticsItem.class,                  StatisticsItem::new);
		register(Model.class,                           Model::new);
		register(MireMexDatabase.class,                MireMexDatabase::new);
		register(Branch.class,                          Branch::new);
		register(PlotExpression.class,                  PlotExpression::new);
		register(ColoredExpression.class,               ColoredExpression::new);
		register(DataSequenceExpression.class,          DataSequenceExpression::new);
		register(DoWhileLoop.class,                     DoWhileLoop::new);
		register(CustomExpression.class,                CustomExpression::new);
		register(DatabaseColumn.class,                  DatabaseColumn::new);
		register(Conveyor.class,                        Conveyor::new);
		register(PolygonNode.class,                     PolygonNode::new);
		register(RouteProvider.class,                   RouteProvider::new);
		register(OmniverseConnector.class,              OmniverseConnector::new);
		register(HistogramData.class,                   HistogramData::new);
		register(Attractor.class,                       Attractor::new);
		register(Wall.class,                            Wall::new);
		register(EntityCodeValue.class,                 EntityCodeValue::new);
		register(Resource.class,                        Resource::new);
		register(LibraryResource.class,                 LibraryResource::new);
		register(OptimizationExperiment.class,          OptimizationExperiment::new);
		register(TextFile.class,                        TextFile::new);
		register(Arc.class,                             Arc::new);
		register(TurnStation.class,                     TurnStation::new);
		register(Shadow.class,                          Shadow::new);
		register(Histogram2D.class,                     Histogram2D::new);
		register(ConveyorSpur.class,                    ConveyorSpur::new);
		register(PredefParamValue.class,                PredefParamValue::new);
		register(PlainVariable.class,                   PlainVariable::new);
		register(Elevator.class,                        Elevator::new);
		register(EscalatorGroup.class,                  EscalatorGroup::new);
		register(Escalator.class,                       Escalator::new);
		register(PieChart.class,                        PieChart::new);
		register(AuxVariable.class,                     AuxVariable::new);
		register(DimensionItem.class,                   DimensionItem::new);
		register(Window3D.class,                        Window3D::new);
		register(FlowStatistics.class,                  FlowStatistics::new);
		register(DatabaseScheduleIntervalQuery.class,   DatabaseScheduleIntervalQuery::new);
		register(DatabaseTableQuery.class,              DatabaseTableQuery::new);
		register(Lift.class,                            Lift::new);
		register(Button.class,                          Button::new);
		register(RailroadSwitch.class,                  RailroadSwitch::new);
		register(GISPoint.class,                        GISPoint::new);
		register(Light3D.class,                         Light3D::new);
		register(BusStop.class,                         BusStop::new);
		register(ViewArea.class,                        ViewArea::new);
		register(ActionChart.class,                     ActionChart::new);
		register(Oval.class,                            Oval::new);
		register(ServicePoint.class,                    ServicePoint::new);
		register(Curve.class,                           Curve::new);
		register(Polyline.class,                        Polyline::new);
		register(ActiveObjectClass.class,               ActiveObjectClass::new);
		register(FileChooser.class,                     FileChooser::new);
		register(EntryPoint.class,                      EntryPoint::new);
		register(InitialStatePointer.class,             InitialStatePointer::new);
		register(PositionOnConveyor.class,              PositionOnConveyor::new);
		register(CausalLoop.class,                      CausalLoop::new);
		register(ProgressBar.class,                     ProgressBar::new);
		register(TimeColorChart.class,                  TimeColorChart::new);
		register(GISMap.class,                          GISMap::new);
		register(MaintenanceProfileWithLink.class,      MaintenanceProfileWithLink::new);
		register(Function.class,                        Function::new);
		register(HistogramExpression.class,             HistogramExpression::new);
		register(LibraryElementController.class,        LibraryElementController::new);
		register(EmbeddedObject.class,                  EmbeddedObject::new);
		register(ServiceWithLine.class,                 ServiceWithLine::new);
		register(TimePlot.class,                        TimePlot::new);
		register(OptionsList.class,                     OptionsList::new);
		register(RunConfigurationOutput.class,          RunConfigurationOutput::new);
		register(Port.class,                            Port::new);
		register(DatabaseCustomDistributionRangesQuery.class, DatabaseCustomDistributionRangesQuery::new);
		register(DynamicEvent.class,                    DynamicEvent::new);
		register(AgentLink.class,                       AgentLink::new);
		register(GISNetwork.class,                      GISNetwork::new);
		register(CustomStation.class,                   CustomStation::new);
		register(Network.class,                         Network::new);
		register(Crane.class,                           Crane::new);
		register(WhileLoop.class,                       WhileLoop::new);
		register(Histogram2DData.class,                 Histogram2DData::new);
		register(GenericParameterSubstitute.class,      GenericParameterSubstitute::new);
		register(Image.class,                           Image::new);
		register(RackStorage.class,                     RackStorage::new);
		register(BulkConveyorBelt.class,                BulkConveyorBelt::new);
		register(DatabaseTable.class,                   DatabaseTable::new);
		register(Decision.class,                        Decision::new);
		register(RailStopline.class,                    RailStopline::new);
		register(Connector.class,                       Connector::new);
		register(Scale.class,                           Scale::new);
		register(Schedule.class,                        Schedule::new);
		register(CADDrawing.class,                      CADDrawing::new);
		register(Road.class,                            Road::new);
		register(DensityMap.class,                      DensityMap::new);
		register(Camera3D.class,                        Camera3D::new);
		register(Storage.class,                         Storage::new);
		register(Break.class,                           Break::new);
		register(CollectionVariable.class,              CollectionVariable::new);
		register(ConveyorNetwork.class,                 ConveyorNetwork::new);
		register(RadioButtons.class,                    RadioButtons::new);
		register(DatabaseViewColumn.class,              DatabaseViewColumn::new);
		register(NetworkPort.class,                     NetworkPort::new);
		register(ComboBox.class,                        ComboBox::new);
		register(Library.class,                         Library::new);
		register(Return.class,                          Return::new);
		register(DatabaseCustomDistributionSampleQuery.class, DatabaseCustomDistributionSampleQuery::new);
		register(Label.class,                           Label::new);
		register(Turntable.class,                       Turntable::new);
		register(EmbeddedObjectPresentation.class,      EmbeddedObjectPresentation::new);
		register(Slider.class,                          Slider::new);
		register(Slope.class,                           Slope::new);
		register(HistoryState.class,                    HistoryState::new);
		register(PointNode.class,                       PointNode::new);
		register(RecurringEventProperties.class,        RecurringEventProperties::new);
		register(ConveyorPointNode.class,               ConveyorPointNode::new);
		register(GISMultiRegion.class,                  GISMultiRegion::new);
		register(GISShapeFile.class,                    GISShapeFile::new);
		register(ImportSettings.class,                  ImportSettings::new);
		register(ServiceLine.class,                     ServiceLine::new);
		register(TrafficLight.class,                    TrafficLight::new);
		register(Dimension.class,                       Dimension::new);
		register(DataItem.class,                        DataItem::new);
		register(RoadNetwork.class,                     RoadNetwork::new);
		register(DatabaseCustomDistributionOptionsQuery.class, DatabaseCustomDistributionOptionsQuery::new);
		register(TargetLine.class,                      TargetLine::new);
		register(Level.class,                           Level::new);
		register(DataSet.class,                         DataSet::new);
		register(EditBox.class,                         EditBox::new);
		register(DatabaseQueryCodeValue.class,          DatabaseQueryCodeValue::new);
		// Parameter gets its own entry here. The Parameter created inside the ParamValue supplier
		// further down is only a constructor argument and is never inspected by linking, so this
		// line is what puts the Parameter class into the mapping tables.
		register(Parameter.class,                       Parameter::new);
		register(SimulationExperiment.class,            SimulationExperiment::new);
		register(Pathway.class,                         Pathway::new);
		register(Transition.class,                      Transition::new);
		register(CheckBox.class,                        CheckBox::new);
		register(Flow.class,                            Flow::new);
		register(FinalState.class,                      FinalState::new);
		register(Plot.class,                            Plot::new);
		register(StockVariable.class,                   StockVariable::new);
		register(RoadJunction.class,                    RoadJunction::new);
		register(TransferTable.class,                   TransferTable::new);
		register(Link.class,                            Link::new);
		register(Event.class,                           Event::new);
		register(Canvas.class,                          Canvas::new);
		register(RectangleNode.class,                   RectangleNode::new);
		register(Output.class,                          Output::new);
		register(OvalWall.class,                        OvalWall::new);
		register(StorageTank.class,                     StorageTank::new);
		register(Frame.class,                           Frame::new);
		register(Object3D.class,                        Object3D::new);
		register(Code.class,                            Code::new);
		register(LevelGate.class,                       LevelGate::new);
		register(CustomDistribution.class,              CustomDistribution::new);
		register(RailTrack.class,                       RailTrack::new);
		register(Path.class,                            Path::new);
		register(HideCondition.class,                   HideCondition::new);
		register(Option.class,                          Option::new);
		register(OverheadCraneBridge.class,             OverheadCraneBridge::new);
		register(ContainerLink.class,                   ContainerLink::new);
		register(TimeStackChart.class,                  TimeStackChart::new);
		register(Text.class,                            Text::new);
		register(RunConfiguration.class,                RunConfiguration::new);
		register(Railyard.class,                        Railyard::new);
		// Each get() constructs two objects: a fresh Parameter, and a ParamValue built around it
		// with a null second argument. No two calls pass the same Parameter instance. During
		// linking only the ParamValue's runtime class is examined, and the inner Parameter is
		// created and then dropped together with the throwaway ParamValue.
		register(ParamValue.class,                      () -> new ParamValue(new Parameter(), null));
		register(Histogram.class,                       Histogram::new);
		register(ForLoop.class,                         ForLoop::new);
		register(EmbeddedConnectableReference.class,    EmbeddedConnectableReference::new);
		register(DatabaseGroup.class,                   DatabaseGroup::new);
		// A lambda passes null as the single constructor argument. That null-argument constructor
		// also runs during initialization, so a DatabaseColumnTypeOptionsList constructor that
		// rejected null would stop the whole registry from loading.
		register(DatabaseColumnTypeOptionsList.class,   () -> new DatabaseColumnTypeOptionsList(null));
		register(RectangleWall.class,                   RectangleWall::new);
		register(DatabaseQueryCondition.class,          DatabaseQueryCondition::new);
		register(JavaClass.class,                       JavaClass::new);
		register(DatabaseView.class,                    DatabaseView::new);
		register(ListBox.class,                         ListBox::new);
		// The lambda fixes all three constructor arguments, null and two false values. Every
		// ClassPathEntry from this factory, including the throwaway instance built during linking,
		// therefore starts from the same values.
		register(ClassPathEntry.class,                  () -> new ClassPathEntry(null, false, false));
		register(ParkingLot.class,                      ParkingLot::new);
		register(TableFunction.class,                   TableFunction::new);
		register(CustomExperiment.class,                CustomExperiment::new);
		register(BarChart.class,                        BarChart::new);
		register(Pipe.class,                            Pipe::new);
		register(LocalVariable.class,                   LocalVariable::new);
		register(DatabaseTableFunctionQuery.class,      DatabaseTableFunctionQuery::new);
		register(OverheadCrane.class,                   OverheadCrane::new);
		register(Group.class,                           Group::new);
		register(RoadStopline.class,                    RoadStopline::new);
		register(TestExperiment.class,                  TestExperiment::new);
		register(Folder.class,                          Folder::new);
		register(Robot.class,                           Robot::new);
		register(UsdAttribute.class,                    UsdAttribute::new);
		// When this last call returns, elementFactories is complete. The static block then hands
		// it to linkImplementations, which builds one throwaway instance per entry, so
		// initialization cost grows with the number of lines in this method and with the work each
		// constructor does.
		register(InspectionWindow.class,                InspectionWindow::new);
	}

	/**
	 * These entries go into a separate map and are not linked to implementation classes. That is
	 * why they need no AbstractModelElement implementation and can be added after linking.
	 */
	private static void registerDataObjects() {
		// Data-object constructors are not called at initialization. A broken supplier here shows
		// up only when getDataObjectFactory's result is used.
		registerDataObject(LogicalTreeNode.class,       LogicalTreeNode::new);
		// All three constructor arguments are null for every ParamNameValue this factory produces.
		// getDataObjectFactory hands out the supplier rather than an object, so this constructor
		// runs once per get() on the caller's side and never during registration.
		registerDataObject(ParamNameValue.class,        () -> new ParamNameValue(null, null, null));
		// Both constructor arguments are null, fixed the same way for every TableFunctionValue
		// that this factory produces. Nothing builds one here, so the registry learns nothing
		// about the runtime class of the result.
		registerDataObject(TableFunctionValue.class,    () -> new TableFunctionValue(null, null));
	}

	//region Impl

	private static final Map<Class<? extends AbstractModelElement>, Supplier<? extends AbstractModelElement>> elementFactories = new HashMap<>();
	/**
	 * Like elementFactories, this map is filled only during static initialization and is only read
	 * afterwards. The class-initialization guarantee of the JVM makes those entries visible to any
	 * thread that uses the registry.
	 */
	private static final Map<Class<? extends OMDataObject>, Supplier<? extends OMDataObject>> dataObjectFactories = new HashMap<>();
	/**
	 * The key is the OM interface declared directly on an implementation class, not necessarily
	 * the key passed to register. Superclasses are linked too, so interfaces of abstract base
	 * classes also have entries. If two classes declare the same OM interface, the one linked last
	 * wins, and that order follows HashMap iteration.
	 */
	private static final Map<Class<? extends AbstractModelElement>, Class<? extends AbstractModelElement>> omToImpl = new HashMap<>();
	/**
	 * This map includes every AbstractModelElement superclass reached while walking up from
	 * registered classes, not only the registered ones.
	 */
	private static final Map<Class<? extends AbstractModelElement>, Class<? extends AbstractModelElement>> implToOm = new HashMap<>();

	static {
		// This call must run before linkImplementations, which iterates over elementFactories. If
		// it ran after, no element would be linked and both lookup maps would stay empty.
		registerElements();
		// Any exception thrown here or in a constructor aborts static initialization. The first
		// use of the class then fails with ExceptionInInitializerError, and later uses fail with
		// NoClassDefFoundError.
		linkImplementations();
		// All three calls rely on the map fields being declared above this static block. Static
		// field initializers and static blocks run in textual order, so moving the block above
		// those declarations would make the first put hit a null map and fail class
		// initialization.
		registerDataObjects();
	}

	/**
	 * The bound Supplier<? extends T> for Class<T> is what makes the unchecked casts in the
	 * getters hold: a supplier stored under a key always produces a subtype of that key.
	 */
	private static final <T extends AbstractModelElement> void register(Class<T> omClass, Supplier<? extends T> supplier) {
		// Type inference ties the two arguments together. For register(Line.class, Line::new), T
		// is Line and the supplier must produce a Line or a subtype, so a mismatched pair is
		// rejected at compile time instead of surfacing at lookup. The previous value returned by
		// put is discarded.
		elementFactories.put(omClass, supplier);
	}

	/**
	 * Creates one throwaway instance per registered supplier, only to learn its runtime class.
	 * That class can be a subclass of the registered interface's main implementation, and linking
	 * starts from whatever class is actually returned.
	 */
	private static final void linkImplementations() {
		// The loop only reads elementFactories, while linkInterface writes only to omToImpl and
		// implToOm. Iterating this entry set while linking therefore never modifies the map being
		// iterated.
		for (Map.Entry<Class<? extends AbstractModelElement>, Supplier<? extends AbstractModelElement>> entry: elementFactories.entrySet()) {
			Class<? extends AbstractModelElement> key = entry.getKey();

			// A supplier that returns null fails here with a NullPointerException during class
			// initialization.
			AbstractModelElement e = entry.getValue().get();
			// getClass gives the object's runtime class. A supplier such as the ParamValue lambda
			// therefore links ParamValue, and objects passed as constructor arguments, like the
			// inner Parameter, play no part. The raw Class type is handed to linkInterface through
			// an unchecked conversion.
			Class impl = e.getClass();
			// Every registered OM interface must be built by an AbstractModelElement subclass.
			// Otherwise it could not appear in omToImpl or implToOm, and initialization stops with
			// this exception.
			if (!AbstractModelElement.class.isAssignableFrom(impl)) {
				// String.format renders the key through Class.toString, so the message names the
				// key with its "class " or "interface " prefix and full package name, which
				// identifies the failing register line.
				throw new IllegalArgumentException(String.format("Constructor creates not AME impl for itfc %s", key));
			}
			// check interfaces are correct
			linkInterface(impl);
		}
	}

	/**
	 * Links an implementation class and each AbstractModelElement superclass to the one OM
	 * interface it declares itself. The walk stops at the first superclass that is already linked,
	 * or at the first one outside the AbstractModelElement hierarchy. Because several registered
	 * classes share base classes, shared bases are processed only once.
	 */
	private static void linkInterface(Class<? extends AbstractModelElement> implClass) {
		// On this level (/for this class) look for interfaces, which are sub-interfaces of AbstractModelElement
		Class<? extends AbstractModelElement> itfc = null;
		// getInterfaces returns only the interfaces named in this class's own implements clause,
		// not inherited ones, so each class level is linked to the OM interface it declares itself,
		// or to itself.
		for (Class<?> c: implClass.getInterfaces()) {
			// Interfaces outside the AbstractModelElement type tree are skipped. A class level may
			// therefore implement any number of unrelated interfaces alongside the one OM
			// interface that the mapping records.
			if (AbstractModelElement.class.isAssignableFrom(c)) {
				// At most one OM sub-interface per class level is allowed. Two would make the
				// interface-to-class mapping ambiguous, so initialization fails instead.
				if (itfc != null) {
					// A class that names two OM sub-interfaces in its own implements clause stops
					// initialization here, with both types in the message. Spreading them across
					// levels passes, because a class and its superclass are checked separately and
					// each keeps its own interface.
					throw new RuntimeException(String.format("Multiple OM interfaces for one implementation class (%s): %s and %s", implClass, itfc, c));
				}
				// The cast is unchecked at runtime. It matches the isAssignableFrom test just
				// above, which confirmed that c is an AbstractModelElement subtype.
				itfc = (Class<? extends AbstractModelElement>) c;
			}
		}
		// Elements are registered under their own class, so a class level that declares no OM
		// interface stands for itself. This applies to superclasses too.
		if (itfc == null) {
			// For example, if Rectangle declares no OM sub-interface, both maps get
			// Rectangle.class on each side. getImplementation(Rectangle.class) and
			// getOmInterface(Rectangle.class) then both return Rectangle.class.
			itfc = implClass;
		}
		// A plain put, so an interface already mapped to another class is silently remapped to
		// this one.
		omToImpl.put(itfc, implClass);
		// The implToOm entry is written before the superclass is visited, and it is the marker
		// that the containsKey check below uses. Any class level that gets here is never descended
		// into again from another registered class.
		implToOm.put(implClass, itfc);

		// repeat for superclass, unless in registry
		Class<?> superClass = implClass.getSuperclass();
		// Checking implToOm first stops repeated descent into base classes already linked through
		// another registered element. HashMap accepts a null key here, so containsKey(null) on a
		// class with no superclass simply returns false.
		if (!implToOm.containsKey(superClass)) {
			// Walking ends once the superclass is no longer an AbstractModelElement, for example
			// Object.
			if (AbstractModelElement.class.isAssignableFrom(superClass)) {
				// The recursion goes one call per level of the class hierarchy. A registered class
				// that was already reached as another class's superclass is linked again when its
				// own entry comes up. In that case it puts the same pair as before, and the walk
				// stops at its already-linked superclass.
				linkInterface((Class<? extends AbstractModelElement>) superClass);
			}
		}
	}

	/**
	 * Works like register but for OMDataObject types. Key and supplier are paired at compile time
	 * the same way, and a later call for the same key replaces the earlier supplier. No instance
	 * is built and no class is linked.
	 */
	private static final <T extends OMDataObject> void registerDataObject(Class<T> omClass, Supplier<? extends T> supplier) {
		// These keys are separate from omToImpl and implToOm. getImplementation and getOmInterface
		// return null for a data-object class unless that class was also linked as an element.
		dataObjectFactories.put(omClass, supplier);
	}

	/**
	 * Returns null for an interface that was never passed to register. Interfaces that appear only
	 * in omToImpl, such as those of abstract base classes, have no factory.
	 */
	public static <T extends AbstractModelElement> Supplier<? extends T> getElementFactory(Class<T> omClass) {
		//noinspection unchecked
		return (Supplier<? extends T>) elementFactories.get(omClass);
	}

	/**
	 * Returns null for any class not passed to registerDataObject.
	 */
	public static <T extends OMDataObject> Supplier<? extends T> getDataObjectFactory(Class<T> omClass) {
		//noinspection unchecked
		return (Supplier<? extends T>) dataObjectFactories.get(omClass);
	}

	/**
	 * Returns null for an interface declared by no linked class. The class returned may be
	 * abstract if the interface was found on a base class.
	 */
	public static Class<? extends AbstractModelElement> getImplementation(Class<? extends AbstractModelElement> omClass) {
		// Keys are whatever linkInterface chose for each class level. If a registered class
		// declares an OM interface, only that interface is a key here, and passing the registered
		// class itself returns null unless some other level maps it.
		return omToImpl.get(omClass);
	}

	/**
	 * Only classes reached during linking are known. An unregistered subclass that is not itself a
	 * linked base class yields null, even when one of its superclasses is mapped.
	 */
	public static Class<? extends AbstractModelElement> getOmInterface(Class<? extends AbstractModelElement> implClass) {
		// Every registered class has an entry, because linkImplementations calls linkInterface on
		// each of them directly. For those classes this never returns null after a successful
		// initialization. The value is either the OM interface that the class declares itself or,
		// when it declares none, the class itself.
		return implToOm.get(implClass);
	}

	//endregion

}
