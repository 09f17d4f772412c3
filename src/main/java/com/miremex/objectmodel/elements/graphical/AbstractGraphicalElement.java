/*
 * Holds the state shared by the graphical model elements: a position (x, y), three display flags
 * and an optional attached Label. Each field has a getter and a setter. Each setter reads the
 * current value, stores the new one and then calls firePropertyChange with the old and new values
 * under the same string the field's @Property annotation uses, so observers of the element hear of
 * every edit made through the setters. The large annotation blocks on the fields hold no logic;
 * they tell the property editor, for each element class, which section a field goes in, which
 * widget edits it, what label and neighbour it has, and when it is hidden or disabled. setLabel
 * keeps the link between this element and its Label two-way by updating the label's parent each
 * time the field changes. The coordinate accessors are marked @Override, and the class implements
 * IMovable, so moving code can reach them without knowing the concrete element type.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.agents.CarFakeAgent;
import com.miremex.objectmodel.elements.agents.EntityFakeAgent;
import com.miremex.objectmodel.elements.agents.FakeAgent;
import com.miremex.objectmodel.elements.agents.PedFakeAgent;
import com.miremex.objectmodel.elements.agents.RailCarFakeAgent;
import com.miremex.objectmodel.elements.agents.ResourceUnitFakeAgent;
import com.miremex.objectmodel.elements.agents.TrainFakeAgent;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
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
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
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
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

/**
 * Abstract base that concrete elements extend to get position, visibility flags and a label. The
 * field annotations name concrete element classes directly, so how each field shows up in the
 * editor for a given type depends only on which lists that type's class appears in. When adding a
 * new element type, go through every hideFor, customWidget, customSection, customAdjacent and
 * condition list here and decide where it belongs. A type left out of a list gets whatever the
 * annotation gives to classes that are not listed.
 */
public abstract class AbstractGraphicalElement extends AbstractModelElement implements IMovable {

    @Clone
    @Section(
            value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {
                    Network.class,
                    Level.class,
                    Pathway.class,
                    Railyard.class,
                    GISPoint.class,
                    GISRoute.class,
                    GISRegion.class,
                    ParkingLot.class,

                    BusStop.class,
                    RoadStopline.class,

                    ConveyorSimpleStation.class,
                    PositionOnConveyor.class,
                    ConveyorSpur.class,
                    OverheadCraneBridge.class,
            })
    @Widget(customWidget = {
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE,
                    widthPolicy = WidthPolicy.HALF,
                    dualWith = "x Code",
                    classes = {
                            TimePlot.class,
                            Oval.class,
                            ProgressBar.class,
                            Image.class,
                            ListBox.class,
                            Line.class,
                            PieChart.class,
                            Histogram2D.class,
                            StackChart.class,
                            RoundRectangle.class,
                            Histogram.class,
                            Arc.class,
                            RadioButtons.class,
                            Button.class,
                            Rectangle.class,
                            FileChooser.class,
                            EditBox.class,
                            BarChart.class,
                            TimeStackChart.class,
                            ComboBox.class,
                            CheckBox.class,
                            Slider.class,
                            Plot.class,
                            TimeColorChart.class
                    }
            ),
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE,
                    dualWith = "x Code",
                    classes = {
                            Camera3D.class,
                            Group.class,
                            Curve.class,
                            Object3D.class,
                            EmbeddedObjectPresentation.class,
                            Polyline.class,
                            Text.class,
                            Light3D.class,
                    }
            ),
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DOUBLE,
                    widthPolicy= WidthPolicy.HALF,
                    classes = {
                        OvalWall.class,
                        Attractor.class,
                        FlowStatistics.class,
                        DensityMap.class,
                        Storage.class,
                        PolygonNode.class,
                        RectangleNode.class,
                        Path.class,
                        RailTrack.class,
                        CADDrawing.class,
                        Scale.class,
                        QueueLine.class,
                        QueueSerpentine.class,
                        Wall.class,
                        ServiceLine.class,
                        ViewArea.class,
                        ServicePoint.class,
                        PointNode.class,
                        RectangleWall.class,
                        TargetLine.class,
                        GISMap.class,
                        Window3D.class,
                        Slope.class,
                        Canvas.class,
                        EscalatorGroup.class,

                        StorageTank.class,
                        Pipe.class,
                        BulkConveyorBelt.class,

                        Road.class,
                        Conveyor.class,
                        TurnStation.class,
                        Turntable.class,
                        TransferTable.class,
                        CustomStation.class,
                        ConveyorPointNode.class,
                        Crane.class,
                        Lift.class,

                        LevelGate.class,
                        OverheadCrane.class,
                    }
            ),

            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DOUBLE_UNEDITABLE,
                    classes = {
                            LaneConnector.class
                    }
            )
    })
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.X)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    value = "Level",
                    classes = {
                            Wall.class,
                            RectangleWall.class,
                            Pathway.class,
                            TargetLine.class,
                            FlowStatistics.class,
                            LevelGate.class,
                            DensityMap.class,
                            Crane.class,
                            OverheadCrane.class,
                            Lift.class,

                            StorageTank.class,
                            Pipe.class,
                            BulkConveyorBelt.class,

                            Line.class,
                            Rectangle.class,
                            Polyline.class,
                            Curve.class,
                            Rectangle.class,
                            RoundRectangle.class,
                            Oval.class,
                            Arc.class,
                            Text.class,
                            Image.class,
                            Canvas.class,
                            Object3D.class,
                            Camera3D.class,
                            Light3D.class,
                            CADDrawing.class,
                            BarChart.class,
                            StackChart.class,
                            PieChart.class,
                            Plot.class,
                            TimePlot.class,
                            TimeStackChart.class,
                            TimeColorChart.class,
                            Histogram.class,
                            Histogram2D.class,
                            Button.class,
                            CheckBox.class,
                            EditBox.class,
                            RadioButtons.class,
                            Slider.class,
                            ComboBox.class,
                            ListBox.class,
                            FileChooser.class,
                            ProgressBar.class,
                            Group.class,

                            PointNode.class,
                            RectangleNode.class,
                            PolygonNode.class,
                            Storage.class,
                            Window3D.class,
                            GISMap.class,
                    }
            ),
            @CustomAdjacent(
                    value = "Circle",
                    classes = {
                            Arc.class,
                            OvalWall.class,
                            Oval.class
                    }
            ),
            @CustomAdjacent(
                    value = "FAKE",
                    classes = EmbeddedObjectPresentation.class
            )
    })

    @Disable(customCondition = @CustomCondition(
            classes = Light3D.class,
            ruleConditions = @RuleCondition(
                    propertyNames = {"Light Predefined Type", "Light Type"},
                    rules = RuleEnum.LIGHT_LOCATABLE
            )
    ))
    @Hide(customCondition = @CustomCondition(
            classes = EmbeddedObjectPresentation.class,
            ruleConditions = @RuleCondition(
                    propertyNames = {"Embedded Object Presentation Scale Type"},
                    rules = RuleEnum.EO_PRESENTATION_GIS_TYPE
            )
    ))
    @Property("x")
    private double x;

    @Clone
    @Section(
            value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {
                    Network.class,
                    Level.class,
                    Pathway.class,
                    Railyard.class,
                    GISPoint.class,
                    GISRoute.class,
                    GISRegion.class,
                    ParkingLot.class,

                    BusStop.class,
                    RoadStopline.class,

                    ConveyorSimpleStation.class,
                    PositionOnConveyor.class,
                    ConveyorSpur.class,
                    OverheadCraneBridge.class,
            })
    @Widget(customWidget = {
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE,
                    widthPolicy = WidthPolicy.HALF,
                    dualWith = "y Code",
                    classes = {
                            Rectangle.class,
                            StackChart.class,
                            TimeStackChart.class,
                            BarChart.class,
                            EditBox.class,
                            Button.class,
                            Slider.class,
                            CheckBox.class,
                            Oval.class,
                            PieChart.class,
                            ComboBox.class,
                            ProgressBar.class,
                            Histogram.class,
                            Histogram2D.class,
                            TimeColorChart.class,
                            TimePlot.class,
                            FileChooser.class,
                            RadioButtons.class,
                            Arc.class,
                            Line.class,
                            ListBox.class,
                            RoundRectangle.class,
                            Plot.class,
                            Image.class
                    }
            ),
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE,
                    dualWith = "y Code",
                    classes = {
                            Text.class,
                            Group.class,
                            Polyline.class,
                            Camera3D.class,
                            EmbeddedObjectPresentation.class,
                            Curve.class,
                            Light3D.class,
                            Object3D.class,
                    }
            ),
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DOUBLE,
                    widthPolicy = WidthPolicy.HALF,
                    classes = {
                                ServiceLine.class,
                                ServicePoint.class,
                                CADDrawing.class,
                                Attractor.class,
                                QueueLine.class,
                                QueueSerpentine.class,
                                RectangleNode.class,
                                Scale.class,
                                GISMap.class,
                                Canvas.class,
                                Slope.class,
                                RectangleWall.class,
                                Window3D.class,
                                OvalWall.class,
                                Path.class,
                                RailTrack.class,
                                Storage.class,
                                TargetLine.class,
                                PolygonNode.class,
                                Wall.class,
                                ViewArea.class,
                                FlowStatistics.class,
                                PointNode.class,
                                DensityMap.class,

                                EscalatorGroup.class,

                                StorageTank.class,
                                Pipe.class,
                                BulkConveyorBelt.class,

                                Road.class,
                                Conveyor.class,
                                TurnStation.class,
                                Turntable.class,
                                TransferTable.class,
                                CustomStation.class,
                                ConveyorPointNode.class,
                                Crane.class,
                                Lift.class,

                                LevelGate.class,
                                OverheadCrane.class,
                    }
            ),
            @CustomWidget(
                    value = WidgetType.TEXT_EDITOR_DOUBLE_UNEDITABLE,
                    classes = {
                            LaneConnector.class
                    }
            )
    })
    @TopAdjacent("x")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.Y)
    @Disable(customCondition = @CustomCondition(
            classes = Light3D.class,
            ruleConditions = @RuleCondition(
                    propertyNames = {"Light Predefined Type", "Light Type"},
                    rules = RuleEnum.LIGHT_LOCATABLE
            )
    ))
    @Hide(customCondition = @CustomCondition(
            classes = EmbeddedObjectPresentation.class,
            ruleConditions = @RuleCondition(
                    propertyNames = {"Embedded Object Presentation Scale Type"},
                    rules = RuleEnum.EO_PRESENTATION_GIS_TYPE
            )
    ))
    @Property("y")
    private double y;

    /**
     * Flag edited as the visible-on-upper-level checkbox and stored under the property name
     * PublicElement; it defaults to true. It appears in the name section for classes outside
     * hideFor, which covers variables, data, connectivity, statechart, action-chart, experiment,
     * GIS and some 3D elements. For EmbeddedObject and TrafficLight it moves to the advanced
     * section and sits beneath 'Show At Runtime'. For every class, the checkbox is hidden while
     * PARENT_IS_EXPERIMENT holds and disabled under PUBLIC_FLAG_ENABLED.
     */
    @Clone
    @Section(
            value = SectionName.NAME_SECTION,
            hideFor = {
                    ViewArea.class,
                    Window3D.class,
                    Camera3D.class,

                    Parameter.class,
                    PlainVariable.class,
                    CollectionVariable.class,
                    Function.class,
                    TableFunction.class,
                    Schedule.class,
                    CustomDistribution.class,

                    Connector.class,
                    Event.class,
                    DynamicEvent.class,
                    AgentLink.class,
                    ContainerLink.class,

                    DataSet.class,
                    Statistics.class,
                    HistogramData.class,
                    Histogram2DData.class,

                    ExcelFile.class,
                    Database.class,
                    TextFile.class,
                    Query.class,
                    KeyValueTable.class,
                    Insert.class,
                    Update.class,

                    EntryPoint.class,
                    State.class,
                    Transition.class,
                    Branch.class,
                    FinalState.class,
                    InitialStatePointer.class,
                    HistoryState.class,

                    ActionChart.class,
                    Code.class,
                    Decision.class,
                    WhileLoop.class,
                    DoWhileLoop.class,
                    LocalVariable.class,
                    ForLoop.class,
                    Break.class,
                    Return.class,

                    Link.class,
                    CausalLoop.class,
                    Shadow.class,

                    SimulationExperiment.class,
                    ParamVariationExperiment.class,
                    CompareRunsExperiment.class,
                    OptimizationExperiment.class,
                    ActiveObjectClass.class,

                    GISPoint.class,
                    GISRoute.class,
                    GISRegion.class,
                    Output.class,

                    Level.class,
                    OverheadCraneBridge.class,
            },
            customSection = @CustomSection(
                    value = SectionName.ADVANCED_SECTION,
                    classes = {
                            EmbeddedObject.class,
                            TrafficLight.class
                    }
            ))
    @Widget(value = WidgetType.CHECKBOX_VISIBLE_ON_UPPER_LEVEL)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.VISIBLE_ON_UPPER_LEVEL)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    value = "Show At Runtime",
                    classes = {
                            EmbeddedObject.class,
                            TrafficLight.class
                    }
            )
    })
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT))
    @Disable(ruleConditions = @RuleCondition(rules = RuleEnum.PUBLIC_FLAG_ENABLED))
    @Property("PublicElement")
    private boolean publicFlag = true;

    /**
     * Runtime visibility flag, defaulting to true and stored under 'Show At Runtime', the name
     * that publicFlag uses as its neighbour for EmbeddedObject and TrafficLight. The base widget
     * is an inherited dual switcher paired with 'Visible Code'. The long custom list of markup,
     * variable, data, statechart, network, road, rail and conveyor classes gets
     * SWITCHER_SHOW_AT_RUNTIME instead. It is labelled LabelsRepo.VISIBLE except on Level, which
     * uses VISIBLE_AT_RUNTIME. It is hidden for RectangleNode and PolygonNode while OUT_OF_SERVICE
     * holds, and for EmbeddedObject it sits below 'Additional Code'.
     */
    @Clone
    @Section(
            value = SectionName.NAME_SECTION,
            hideFor = {
                    ViewArea.class,
                    Window3D.class,
                    Camera3D.class,
                    Light3D.class,
                    Attractor.class,
                    Slope.class,
                    ServicePoint.class,
                    ServiceLine.class,
                    QueueLine.class,
                    QueueSerpentine.class,

                    Button.class,
                    CheckBox.class,
                    EditBox.class,
                    RadioButtons.class,
                    Slider.class,
                    ComboBox.class,
                    ListBox.class,
                    FileChooser.class,
                    ProgressBar.class,

                    BarChart.class,
                    StackChart.class,
                    PieChart.class,
                    Plot.class,
                    TimePlot.class,
                    TimeStackChart.class,
                    TimeColorChart.class,
                    Histogram.class,
                    Histogram2D.class,

                    State.class,
                    Transition.class,
                    Branch.class,
                    FinalState.class,
                    InitialStatePointer.class,
                    HistoryState.class,

                    Code.class,
                    Decision.class,
                    WhileLoop.class,
                    DoWhileLoop.class,
                    LocalVariable.class,
                    ForLoop.class,
                    Break.class,
                    Return.class,

                    Link.class,
                    CausalLoop.class,
                    Shadow.class,

                    SimulationExperiment.class,
                    ParamVariationExperiment.class,
                    CompareRunsExperiment.class,
                    OptimizationExperiment.class,
                    ActiveObjectClass.class,

                    LaneConnector.class,

                    PedFakeAgent.class,
                    FakeAgent.class,
                    RailCarFakeAgent.class,
                    TrainFakeAgent.class,
                    ResourceUnitFakeAgent.class,
                    Frame.class,
                    EntityFakeAgent.class,
                    CarFakeAgent.class,

                    EntityEmbeddedObject.class,
                    Escalator.class,
                    Label.class,

                    NetworkPort.class,
                    OverheadCraneBridge.class,
            },
            customSection = @CustomSection(
                    value = SectionName.ADVANCED_SECTION,
                    classes = {
                            EmbeddedObject.class,
                            TrafficLight.class
                    }
            ))
    @Widget(
            value = WidgetType.SWITCHER_DUAL_INHERITED,
            dualWith = "Visible Code",
            customWidget = @CustomWidget(
                    value = WidgetType.SWITCHER_SHOW_AT_RUNTIME,
                    classes = {
                            CADDrawing.class,
                            GISMap.class,
                            Path.class,
                            RectangleNode.class,
                            PointNode.class,
                            PolygonNode.class,
                            Scale.class,
                            Storage.class,

                            Network.class,
                            Level.class,
                            FlowStatistics.class,
                            Wall.class,
                            RectangleWall.class,
                            OvalWall.class,
                            TargetLine.class,
                            Pathway.class,
                            ServiceWithArea.class,
                            ServiceWithLine.class,
                            DensityMap.class,

                            Parameter.class,
                            Output.class,
                            PlainVariable.class,
                            CollectionVariable.class,
                            Function.class,
                            TableFunction.class,
                            Schedule.class,
                            CustomDistribution.class,

                            Port.class,
                            Connector.class,
                            Event.class,
                            DynamicEvent.class,
                            AgentLink.class,
                            ContainerLink.class,

                            DataSet.class,
                            Statistics.class,
                            HistogramData.class,
                            Histogram2DData.class,

                            ExcelFile.class,
                            Database.class,
                            TextFile.class,
                            Query.class,
                            KeyValueTable.class,
                            Insert.class,
                            Update.class,

                            EntryPoint.class,
                            ActionChart.class,
                            StockVariable.class,
                            Flow.class,
                            AuxVariable.class,

                            EmbeddedObject.class,

                            RailTrack.class,
                            RailroadSwitch.class,
                            RailStopline.class,

                            TrafficLight.class,
                            RoadStopline.class,
                            RoadJunction.class,
                            ParkingLot.class,

                            StorageTank.class,
                            Pipe.class,
                            BulkConveyorBelt.class,

                            Railyard.class,
                            EscalatorGroup.class,
                            RoadNetwork.class,
                            RouteProvider.class,
                            Road.class,
                            Escalator.class,

                            GISNetwork.class,
                            BusStop.class,

                            ConveyorNetwork.class,
                            Conveyor.class,
                            ConveyorSimpleStation.class,
                            PositionOnConveyor.class,
                            Turntable.class,
                            TransferTable.class,
                            TurnStation.class,
                            ConveyorSpur.class,
                            Crane.class,
                            Lift.class,
                            CustomStation.class,
                            ConveyorPointNode.class,

                            LevelGate.class,
                            OverheadCrane.class,
                    }
            )
    )
    @com.miremex.objectmodel.metadata.annotation.Label(value = LabelsRepo.VISIBLE, customLabel = @CustomLabel(
            value = LabelsRepo.VISIBLE_AT_RUNTIME,
            classes = Level.class
    ))
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    value = "Additional Code",
                    classes = EmbeddedObject.class
            ),
            @CustomAdjacent(
                    value = "",
                    classes = TrafficLight.class
            )
    })
    @Hide(customCondition = @CustomCondition(
            classes = {
                    RectangleNode.class,
                    PolygonNode.class
            },
            ruleConditions = @RuleCondition(
                    rules = RuleEnum.OUT_OF_SERVICE
            )
    ))
    @Property("Show At Runtime")
    private boolean showAtRuntime = true;

    /**
     * Whether the element's name is shown; it defaults to true and is edited as a checkbox
     * labelled LabelsRepo.SHOW_NAME. It lives in the advanced section, is absent for the hideFor
     * classes and moves to the name section for the customSection list. Its neighbour depends on
     * the class: ReplicationCode for controls, 'Time Windows Movement Type' for charts, 'On Click
     * Code' for shapes, 'On Draw Code' for Group, 'Shape Draw Mode' for space markup and
     * material-handling elements, and a dedicated property for a few others. Because the field is
     * protected, a subclass writing it directly bypasses setShowLabel and its change event.
     */
    @Clone
    @Section(
            value = SectionName.ADVANCED_SECTION,
            hideFor = {
                    Scale.class,
                    Network.class,
                    ConveyorNetwork.class,
                    Level.class,
                    Railyard.class,
                    RoadNetwork.class,
                    Attractor.class,
                    RailroadSwitch.class,
                    Slope.class,
                    CausalLoop.class,
                    Link.class,
                    Code.class,
                    Decision.class,
                    WhileLoop.class,
                    DoWhileLoop.class,
                    LocalVariable.class,
                    ForLoop.class,
                    Break.class,
                    Return.class,
                    SimulationExperiment.class,
                    ParamVariationExperiment.class,
                    CompareRunsExperiment.class,
                    OptimizationExperiment.class,
                    ActiveObjectClass.class,
                    GISMap.class,
                    EntityEmbeddedObject.class,
                    LaneConnector.class},
            customSection = @CustomSection(
                    value = SectionName.NAME_SECTION,
                    classes = {
                            ViewArea.class,
                            Camera3D.class,

                            ServicePoint.class,
                            ServiceLine.class,
                            QueueLine.class,
                            QueueSerpentine.class,

                            Parameter.class,
                            PlainVariable.class,
                            CollectionVariable.class,
                            Function.class,
                            TableFunction.class,
                            Schedule.class,
                            CustomDistribution.class,

                            Port.class,
                            Connector.class,
                            Event.class,
                            DynamicEvent.class,
                            AgentLink.class,
                            EmbeddedObject.class,
                            ContainerLink.class,

                            DataSet.class,
                            StatisticsItem.class,
                            HistogramData.class,
                            Histogram2DData.class,

                            ExcelFile.class,
                            Database.class,
                            TextFile.class,
                            Query.class,
                            KeyValueTable.class,
                            Insert.class,
                            Update.class,

                            EntryPoint.class,
                            State.class,
                            Transition.class,
                            Branch.class,
                            FinalState.class,
                            InitialStatePointer.class,
                            HistoryState.class,

                            ActionChart.class,
                            StockVariable.class,
                            AuxVariable.class,
                            Flow.class,
                            Shadow.class,
                            TrafficLight.class,
                            Output.class
                    }
            ))
    @Widget(value = WidgetType.CHECKBOX)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    value = "ReplicationCode",
                    classes = {
                            Button.class,
                            CheckBox.class,
                            EditBox.class,
                            RadioButtons.class,
                            Slider.class,
                            ComboBox.class,
                            ListBox.class,
                            FileChooser.class,
                            ProgressBar.class,
                    }
                    ),
            @CustomAdjacent(
                    value = "Time Windows Movement Type",
                    classes = {
                            BarChart.class,
                            StackChart.class,
                            PieChart.class,
                            Plot.class,
                            TimePlot.class,
                            TimeStackChart.class,
                            TimeColorChart.class,
                            Histogram.class,
                            Histogram2D.class,
                            }
                    ),
            @CustomAdjacent(
                    value = "On Click Code",
                    classes = {
                            Polyline.class,

                            Rectangle.class,
                            RoundRectangle.class,
                            Line.class,
                            Oval.class,
                            Arc.class,
                            Text.class,
                            Image.class,

                            Canvas.class,
                            }
                    ),
            @CustomAdjacent(
                    value = "Conrol Points",
                    classes = Curve.class
                    ),
            @CustomAdjacent(
                    value = "On Draw Code",
                    classes = Group.class
            ),
            @CustomAdjacent(
                    value = "Use Antialiasing",
                    classes = CADDrawing.class
            ),
            @CustomAdjacent(
                    value = "Embedded Object Presentation Drawing Mode",
                    classes = EmbeddedObjectPresentation.class
            ),
            @CustomAdjacent(
                    value = "Shape Draw Mode",
                    classes = {
                            Wall.class,
                            RectangleNode.class,
                            OvalWall.class,
                            Pathway.class,
                            FlowStatistics.class,
                            TargetLine.class,
                            Path.class,
                            RailTrack.class,
                            Storage.class,
                            PointNode.class,
                            PolygonNode.class,
                            RectangleWall.class,
                            ServiceWithArea.class,
                            ServiceWithLine.class,
                            DensityMap.class,

                            GISNetwork.class,

                            RoadNetwork.class,
                            EscalatorGroup.class,

                            StorageTank.class,
                            Pipe.class,
                            BulkConveyorBelt.class,

                            Road.class,
                            RoadStopline.class,
                            BusStop.class,
                            ParkingLot.class,
                            RoadJunction.class,

                            Canvas.class,

                            ConveyorNetwork.class,
                            Conveyor.class,
                            ConveyorSimpleStation.class,
                            PositionOnConveyor.class,
                            TurnStation.class,
                            Turntable.class,
                            TransferTable.class,
                            CustomStation.class,
                            ConveyorPointNode.class,
                            Crane.class,
                            Lift.class,
                            ConveyorSpur.class,

                            LevelGate.class,
                            OverheadCrane.class,
                    }
            ),
            @CustomAdjacent(
                    value = "Apply Shading",
                    classes = Object3D.class
            ),
            @CustomAdjacent(
                    value = "Make Default View Area",
                    classes = Window3D.class
            ),
            @CustomAdjacent(
                    value = "Enabled Code",
                    classes = Light3D.class
            )
    })
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SHOW_NAME)
    @Property("Show label")
    protected boolean showLabel = true;

    @Clone
    private Label label = null;

    /**
     * This base class keeps no embedded-icon state, so every call throws
     * UnsupportedOperationException whatever the argument, before anything is changed. Code that
     * writes this flag needs a subclass that overrides the method, and such an override also needs
     * a matching isEmbeddedIcon so that reads reflect writes.
     */
    public void setEmbeddedIcon(boolean embeddedIcon) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always false here, which matches the setter refusing every value: at this level an element
     * never has an embedded icon. Callers can use this read without risk of the exception the
     * setter throws.
     */
    public boolean isEmbeddedIcon() {
        return false;
    }

    /**
     * Delegates to the base class's no-argument constructor. Java runs this class's field
     * initializers right after super() returns, so publicFlag, showAtRuntime and showLabel are
     * true, x and y are 0.0 and label is null before any subclass constructor body runs.
     */
    public AbstractGraphicalElement() {
        super();
    }

    /**
     * Passes the name to the base class unchanged, with no check here. The same field defaults as
     * in the no-argument constructor apply afterwards.
     */
    public AbstractGraphicalElement(String name) {
        super(name);
    }

    /**
     * Replaces the attached label and keeps the parent link on both sides consistent. Example:
     * with L1 attached, setLabel(L2) sets L1's parent to null, stores L2 and sets L2's parent to
     * this element. setLabel(null) only detaches L1. Passing the label already attached clears its
     * parent and then sets it back to this, so the end state is unchanged. Only this element's
     * field is updated; if the new label is still held in another element's label field, that
     * field keeps it even though its parent moves here.
     */
    public void setLabel(Label label) {
        // Detach the outgoing label first so it stops reporting this element as its parent. The
        // null check skips this when nothing was attached, which avoids a NullPointerException on
        // the first call.
        if (this.label != null) {
            this.label.setParent(null);
        }

        // Null is accepted here and simply leaves the element without a label.
        this.label = label;

        // Link the incoming label last, after the old one has been released; a null argument ends
        // here with nothing to link.
        if (label != null) {
            label.setParent(this);
        }
    }

    /**
     * Returns the stored label as is, which may be null when none has been attached or after
     * setLabel(null). Callers must check for null before using it.
     */
    public Label getLabel() {
        return label;
    }

    /**
     * Returns the PublicElement flag, true unless a setter has changed it.
     */
    public boolean isPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(boolean publicFlag) {
        // Captures the old value before the assignment, boxed to Boolean. Reading it afterwards
        // would send identical old and new values. Example: flag true, setPublicFlag(false)
        // reports old true and new false.
        Boolean oldValue = this.publicFlag;
        this.publicFlag = publicFlag;
        // Fired after the field is written, so a listener that runs during this call and reads
        // isPublicFlag sees the new value.
        firePropertyChange("PublicElement", oldValue, Boolean.valueOf(this.publicFlag));
    }

    /**
     * Returns showLabel. Subclasses can also change the field directly, in which case no event
     * accompanies the change.
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * Same store-then-report order as the other setters, under 'Show label'. The new value comes
     * from the parameter, which equals the field once it has been assigned.
     */
    public void setShowLabel(boolean showLabel) {
        // Saved before overwriting so the event carries the real previous value; for example, true
        // before setShowLabel(false) gives old true and new false.
        Boolean oldValue = this.showLabel;
        this.showLabel = showLabel;
        // The name must stay exactly 'Show label', including the space and the lower-case l, to
        // match the @Property value on the field.
        firePropertyChange("Show label", oldValue, Boolean.valueOf(showLabel));
    }

    /**
     * Returns the 'Show At Runtime' flag, true by default.
     */
    public boolean isShowAtRuntime() {
        return showAtRuntime;
    }

    public void setShowAtRuntime(boolean showAtRuntime) {
        // Old value boxed before overwriting; both old and new values are then passed as Boolean
        // objects.
        Boolean oldValue = this.showAtRuntime;
        this.showAtRuntime = showAtRuntime;
        // Reads the field back after the assignment, so the new value sent is the stored one.
        firePropertyChange("Show At Runtime", oldValue, Boolean.valueOf(this.showAtRuntime));
    }

    /**
     * Returns the stored horizontal coordinate unchanged, with no offset or conversion applied.
     */
    @Override
    public double getX() {
        return x;
    }

    /**
     * Accepts any double with no range check, so negative, NaN and infinite coordinates are stored
     * as given. Example: with x at 10.0, setX(25.5) stores 25.5 and reports 'x' with old 10.0 and
     * new 25.5.
     */
    @Override
    public void setX(double x) {
        // Kept before overwriting; without it the event would carry the new coordinate twice.
        double oldX = this.x;
        this.x = x;
        // Reported under 'x', matching @Property("x"); the parameter passed as the new value
        // equals the field at this point.
        firePropertyChange("x", oldX, x);
    }

    /**
     * Returns the stored vertical coordinate unchanged.
     */
    @Override
    public double getY() {
        return y;
    }

    /**
     * Mirrors setX for the vertical axis, with no range check. Example: with y at 0.0, setY(-4.0)
     * stores -4.0 and reports 'y' with old 0.0 and new -4.0.
     */
    @Override
    public void setY(double y) {
        // Captured before the write so the event can carry the previous coordinate.
        double oldY = this.y;
        this.y = y;
        // Reported under 'y', matching @Property("y"), after the field has been updated.
        firePropertyChange("y", oldY, y);
    }
}
