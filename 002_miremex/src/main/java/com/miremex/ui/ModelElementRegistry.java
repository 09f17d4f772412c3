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
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMClassPathEntry;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.objectmodel.elements.OMEntityCodeValue;
import com.miremex.objectmodel.elements.OMFolder;
import com.miremex.objectmodel.elements.OMGISMultiRegion;
import com.miremex.objectmodel.elements.OMJavaClass;
import com.miremex.objectmodel.elements.OMMaintenanceProfileWithLink;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.OMParamNameValue;
import com.miremex.objectmodel.elements.OMParamValue;
import com.miremex.objectmodel.elements.OMTableFunctionValue;
import com.miremex.objectmodel.elements.OMUsdAttribute;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.UsdAttribute;
import com.miremex.objectmodel.elements.cloud.OMOutput;
import com.miremex.objectmodel.elements.cloud.OMRunConfiguration;
import com.miremex.objectmodel.elements.cloud.OMRunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.OMRunConfigurationOutput;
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
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.database.OMDatabaseColumn;
import com.miremex.objectmodel.elements.database.OMDatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.OMDatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.OMDatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseGroup;
import com.miremex.objectmodel.elements.database.OMDatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.OMDatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.OMDatabaseTable;
import com.miremex.objectmodel.elements.database.OMDatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseTableQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseView;
import com.miremex.objectmodel.elements.database.OMDatabaseViewColumn;
import com.miremex.objectmodel.elements.database.OMImportSettings;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.dimension.OMDimension;
import com.miremex.objectmodel.elements.dimension.OMDimensionItem;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.OMCustomExperiment;
import com.miremex.objectmodel.elements.experiment.OMRLExperiment;
import com.miremex.objectmodel.elements.experiment.OMTestExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.OMCompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.OMSimulationExperiment;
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
import com.miremex.objectmodel.elements.graphical.OMAgentLink;
import com.miremex.objectmodel.elements.graphical.OMContainerLink;
import com.miremex.objectmodel.elements.graphical.OMCustomDistribution;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.OMEntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMFunction;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.OMGenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.OMInspectionWindow;
import com.miremex.objectmodel.elements.graphical.OMLabel;
import com.miremex.objectmodel.elements.graphical.OMLibraryElementController;
import com.miremex.objectmodel.elements.graphical.OMOmniverseConnector;
import com.miremex.objectmodel.elements.graphical.OMRouteProvider;
import com.miremex.objectmodel.elements.graphical.OMStatisticsItem;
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
import com.miremex.objectmodel.elements.graphical.action.OMActionChart;
import com.miremex.objectmodel.elements.graphical.action.OMBreak;
import com.miremex.objectmodel.elements.graphical.action.OMCode;
import com.miremex.objectmodel.elements.graphical.action.OMDecision;
import com.miremex.objectmodel.elements.graphical.action.OMDoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.OMForLoop;
import com.miremex.objectmodel.elements.graphical.action.OMLocalVariable;
import com.miremex.objectmodel.elements.graphical.action.OMReturn;
import com.miremex.objectmodel.elements.graphical.action.OMWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMBarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeStackChart;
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
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMDataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMDataSequenceExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMHistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMPlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMDataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMStatistics;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connections.OMConnector;
import com.miremex.objectmodel.elements.graphical.connections.OMEmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.OMFlow;
import com.miremex.objectmodel.elements.graphical.connections.OMLink;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.OMDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.OMExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.OMTextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.OMButton;
import com.miremex.objectmodel.elements.graphical.controls.OMCheckBox;
import com.miremex.objectmodel.elements.graphical.controls.OMComboBox;
import com.miremex.objectmodel.elements.graphical.controls.OMEditBox;
import com.miremex.objectmodel.elements.graphical.controls.OMFileChooser;
import com.miremex.objectmodel.elements.graphical.controls.OMListBox;
import com.miremex.objectmodel.elements.graphical.controls.OMProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.OMRadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.OMSlider;
import com.miremex.objectmodel.elements.graphical.controls.OMWindow3D;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.OMDynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.OMEvent;
import com.miremex.objectmodel.elements.graphical.event.OMRecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.LevelGate;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.NetworkPort;
import com.miremex.objectmodel.elements.graphical.markup.OMAttractor;
import com.miremex.objectmodel.elements.graphical.markup.OMGISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.OMLevel;
import com.miremex.objectmodel.elements.graphical.markup.OMLevelGate;
import com.miremex.objectmodel.elements.graphical.markup.OMNetwork;
import com.miremex.objectmodel.elements.graphical.markup.OMNetworkPort;
import com.miremex.objectmodel.elements.graphical.markup.OMOvalWall;
import com.miremex.objectmodel.elements.graphical.markup.OMPath;
import com.miremex.objectmodel.elements.graphical.markup.OMPathway;
import com.miremex.objectmodel.elements.graphical.markup.OMPointNode;
import com.miremex.objectmodel.elements.graphical.markup.OMPolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.OMRectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.OMRectangleWall;
import com.miremex.objectmodel.elements.graphical.markup.OMScale;
import com.miremex.objectmodel.elements.graphical.markup.OMSlope;
import com.miremex.objectmodel.elements.graphical.markup.OMStorage;
import com.miremex.objectmodel.elements.graphical.markup.OMTargetLine;
import com.miremex.objectmodel.elements.graphical.markup.OMWall;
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
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMBulkConveyorBelt;
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMPipe;
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMStorageTank;
import com.miremex.objectmodel.elements.graphical.markup.fluid.Pipe;
import com.miremex.objectmodel.elements.graphical.markup.fluid.StorageTank;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRoute;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.OMCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OMCustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OMLift;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.OMPositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRobot;
import com.miremex.objectmodel.elements.graphical.markup.material.OMTransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.OMTurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OMTurntable;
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
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMDensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMElevator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMEscalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMEscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMFlowStatistics;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMQueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMQueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailyard;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMBusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.OMLaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoad;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.OMPort;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.OMDatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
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
import com.miremex.objectmodel.elements.graphical.shapes.OMArc;
import com.miremex.objectmodel.elements.graphical.shapes.OMCADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.OMCamera3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMCanvas;
import com.miremex.objectmodel.elements.graphical.shapes.OMFrame;
import com.miremex.objectmodel.elements.graphical.shapes.OMGISMap;
import com.miremex.objectmodel.elements.graphical.shapes.OMGISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.OMGroup;
import com.miremex.objectmodel.elements.graphical.shapes.OMImage;
import com.miremex.objectmodel.elements.graphical.shapes.OMLight3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMObject3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMOval;
import com.miremex.objectmodel.elements.graphical.shapes.OMRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.OMRoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.OMText;
import com.miremex.objectmodel.elements.graphical.shapes.OMViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.Oval;
import com.miremex.objectmodel.elements.graphical.shapes.Rectangle;
import com.miremex.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.shapes.ViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Line;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMCurve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMLine;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMPolyline;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.graphical.statechart.Branch;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.FinalState;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.OMBranch;
import com.miremex.objectmodel.elements.graphical.statechart.OMEntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.OMFinalState;
import com.miremex.objectmodel.elements.graphical.statechart.OMHistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.OMInitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.OMState;
import com.miremex.objectmodel.elements.graphical.statechart.OMTransition;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.OMTableFunction;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.HideCondition;
import com.miremex.objectmodel.elements.graphical.variables.LogicalTreeNode;
import com.miremex.objectmodel.elements.graphical.variables.OMAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.OMCollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.OMHideCondition;
import com.miremex.objectmodel.elements.graphical.variables.OMLogicalTreeNode;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.graphical.variables.OMParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.OMPlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMPredefParamValue;
import com.miremex.objectmodel.elements.graphical.variables.OMShadow;
import com.miremex.objectmodel.elements.graphical.variables.OMStockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.library.OMAOCEntry;
import com.miremex.objectmodel.elements.library.OMLibrary;
import com.miremex.objectmodel.elements.options.OMOption;
import com.miremex.objectmodel.elements.options.OMOptionsList;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.resources.LibraryResource;
import com.miremex.objectmodel.elements.resources.OMLibraryResource;
import com.miremex.objectmodel.elements.resources.OMResource;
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
		register(OMConveyorSimpleStation.class,           ConveyorSimpleStation::new);
		register(OMGenericParameter.class,                GenericParameter::new);
		register(OMColorMapping.class,                    ColorMapping::new);
		register(OMDatabase.class,                        Database::new);
		register(OMRoundRectangle.class,                  RoundRectangle::new);
		register(OMRectangle.class,                       Rectangle::new);
		register(OMParamVariationExperiment.class,        ParamVariationExperiment::new);
		register(OMStatistics.class,                      Statistics::new);
		register(OMGISRoute.class,                        GISRoute::new);
		register(OMQueueLine.class,                       QueueLine::new);
		register(OMRLExperiment.class,                    RLExperiment::new);
		register(OMAOCEntry.class,                        AOCEntry::new);
		register(OMDatabaseContextTableColumnCodeValue.class,   DatabaseContextTableColumnCodeValue::new);
		register(OMQueueSerpentine.class,                 QueueSerpentine::new);
		register(OMExcelFile.class,                       ExcelFile::new);
		register(OMLine.class,                            Line::new);
		register(OMLaneConnector.class,                   LaneConnector::new);
		register(OMGISRegion.class,                       GISRegion::new);
		register(OMParameterEditor.class,                 ParameterEditor::new);
		register(OMDatabaseContextTableCodeValue.class,   DatabaseContextTableCodeValue::new);
		register(OMStackChart.class,                      StackChart::new);
		register(OMDatabaseCustomDistributionFrequencyQuery.class,     DatabaseCustomDistributionFrequencyQuery::new);
		register(OMCompareRunsExperiment.class,           CompareRunsExperiment::new);
		register(OMEntityEmbeddedObject.class,            EntityEmbeddedObject::new);
		register(OMServiceWithArea.class,                 ServiceWithArea::new);
		register(OMState.class,                           State::new);
		register(OMRunConfigurationInput.class,           RunConfigurationInput::new);
		register(OMStatisticsItem.class,                  StatisticsItem::new);
		register(OMModel.class,                           Model::new);
		register(OMMireMexDatabase.class,                MireMexDatabase::new);
		register(OMBranch.class,                          Branch::new);
		register(OMPlotExpression.class,                  PlotExpression::new);
		register(OMColoredExpression.class,               ColoredExpression::new);
		register(OMDataSequenceExpression.class,          DataSequenceExpression::new);
		register(OMDoWhileLoop.class,                     DoWhileLoop::new);
		register(OMCustomExpression.class,                CustomExpression::new);
		register(OMDatabaseColumn.class,                  DatabaseColumn::new);
		register(OMConveyor.class,                        Conveyor::new);
		register(OMPolygonNode.class,                     PolygonNode::new);
		register(OMRouteProvider.class,                   RouteProvider::new);
		register(OMOmniverseConnector.class,              OmniverseConnector::new);
		register(OMHistogramData.class,                   HistogramData::new);
		register(OMAttractor.class,                       Attractor::new);
		register(OMWall.class,                            Wall::new);
		register(OMEntityCodeValue.class,                 EntityCodeValue::new);
		register(OMResource.class,                        Resource::new);
		register(OMLibraryResource.class,                 LibraryResource::new);
		register(OMOptimizationExperiment.class,          OptimizationExperiment::new);
		register(OMTextFile.class,                        TextFile::new);
		register(OMArc.class,                             Arc::new);
		register(OMTurnStation.class,                     TurnStation::new);
		register(OMShadow.class,                          Shadow::new);
		register(OMHistogram2D.class,                     Histogram2D::new);
		register(OMConveyorSpur.class,                    ConveyorSpur::new);
		register(OMPredefParamValue.class,                PredefParamValue::new);
		register(OMPlainVariable.class,                   PlainVariable::new);
		register(OMElevator.class,                        Elevator::new);
		register(OMEscalatorGroup.class,                  EscalatorGroup::new);
		register(OMEscalator.class,                       Escalator::new);
		register(OMPieChart.class,                        PieChart::new);
		register(OMAuxVariable.class,                     AuxVariable::new);
		register(OMDimensionItem.class,                   DimensionItem::new);
		register(OMWindow3D.class,                        Window3D::new);
		register(OMFlowStatistics.class,                  FlowStatistics::new);
		register(OMDatabaseScheduleIntervalQuery.class,   DatabaseScheduleIntervalQuery::new);
		register(OMDatabaseTableQuery.class,              DatabaseTableQuery::new);
		register(OMLift.class,                            Lift::new);
		register(OMButton.class,                          Button::new);
		register(OMRailroadSwitch.class,                  RailroadSwitch::new);
		register(OMGISPoint.class,                        GISPoint::new);
		register(OMLight3D.class,                         Light3D::new);
		register(OMBusStop.class,                         BusStop::new);
		register(OMViewArea.class,                        ViewArea::new);
		register(OMActionChart.class,                     ActionChart::new);
		register(OMOval.class,                            Oval::new);
		register(OMServicePoint.class,                    ServicePoint::new);
		register(OMCurve.class,                           Curve::new);
		register(OMPolyline.class,                        Polyline::new);
		register(OMActiveObjectClass.class,               ActiveObjectClass::new);
		register(OMFileChooser.class,                     FileChooser::new);
		register(OMEntryPoint.class,                      EntryPoint::new);
		register(OMInitialStatePointer.class,             InitialStatePointer::new);
		register(OMPositionOnConveyor.class,              PositionOnConveyor::new);
		register(OMCausalLoop.class,                      CausalLoop::new);
		register(OMProgressBar.class,                     ProgressBar::new);
		register(OMTimeColorChart.class,                  TimeColorChart::new);
		register(OMGISMap.class,                          GISMap::new);
		register(OMMaintenanceProfileWithLink.class,      MaintenanceProfileWithLink::new);
		register(OMFunction.class,                        Function::new);
		register(OMHistogramExpression.class,             HistogramExpression::new);
		register(OMLibraryElementController.class,        LibraryElementController::new);
		register(OMEmbeddedObject.class,                  EmbeddedObject::new);
		register(OMServiceWithLine.class,                 ServiceWithLine::new);
		register(OMTimePlot.class,                        TimePlot::new);
		register(OMOptionsList.class,                     OptionsList::new);
		register(OMRunConfigurationOutput.class,          RunConfigurationOutput::new);
		register(OMPort.class,                            Port::new);
		register(OMDatabaseCustomDistributionRangesQuery.class, DatabaseCustomDistributionRangesQuery::new);
		register(OMDynamicEvent.class,                    DynamicEvent::new);
		register(OMAgentLink.class,                       AgentLink::new);
		register(OMGISNetwork.class,                      GISNetwork::new);
		register(OMCustomStation.class,                   CustomStation::new);
		register(OMNetwork.class,                         Network::new);
		register(OMCrane.class,                           Crane::new);
		register(OMWhileLoop.class,                       WhileLoop::new);
		register(OMHistogram2DData.class,                 Histogram2DData::new);
		register(OMGenericParameterSubstitute.class,      GenericParameterSubstitute::new);
		register(OMImage.class,                           Image::new);
		register(OMRackStorage.class,                     RackStorage::new);
		register(OMBulkConveyorBelt.class,                BulkConveyorBelt::new);
		register(OMDatabaseTable.class,                   DatabaseTable::new);
		register(OMDecision.class,                        Decision::new);
		register(OMRailStopline.class,                    RailStopline::new);
		register(OMConnector.class,                       Connector::new);
		register(OMScale.class,                           Scale::new);
		register(OMSchedule.class,                        Schedule::new);
		register(OMCADDrawing.class,                      CADDrawing::new);
		register(OMRoad.class,                            Road::new);
		register(OMDensityMap.class,                      DensityMap::new);
		register(OMCamera3D.class,                        Camera3D::new);
		register(OMStorage.class,                         Storage::new);
		register(OMBreak.class,                           Break::new);
		register(OMCollectionVariable.class,              CollectionVariable::new);
		register(OMConveyorNetwork.class,                 ConveyorNetwork::new);
		register(OMRadioButtons.class,                    RadioButtons::new);
		register(OMDatabaseViewColumn.class,              DatabaseViewColumn::new);
		register(OMNetworkPort.class,                     NetworkPort::new);
		register(OMComboBox.class,                        ComboBox::new);
		register(OMLibrary.class,                         Library::new);
		register(OMReturn.class,                          Return::new);
		register(OMDatabaseCustomDistributionSampleQuery.class, DatabaseCustomDistributionSampleQuery::new);
		register(OMLabel.class,                           Label::new);
		register(OMTurntable.class,                       Turntable::new);
		register(OMEmbeddedObjectPresentation.class,      EmbeddedObjectPresentation::new);
		register(OMSlider.class,                          Slider::new);
		register(OMSlope.class,                           Slope::new);
		register(OMHistoryState.class,                    HistoryState::new);
		register(OMPointNode.class,                       PointNode::new);
		register(OMRecurringEventProperties.class,        RecurringEventProperties::new);
		register(OMConveyorPointNode.class,               ConveyorPointNode::new);
		register(OMGISMultiRegion.class,                  GISMultiRegion::new);
		register(OMGISShapeFile.class,                    GISShapeFile::new);
		register(OMImportSettings.class,                  ImportSettings::new);
		register(OMServiceLine.class,                     ServiceLine::new);
		register(OMTrafficLight.class,                    TrafficLight::new);
		register(OMDimension.class,                       Dimension::new);
		register(OMDataItem.class,                        DataItem::new);
		register(OMRoadNetwork.class,                     RoadNetwork::new);
		register(OMDatabaseCustomDistributionOptionsQuery.class, DatabaseCustomDistributionOptionsQuery::new);
		register(OMTargetLine.class,                      TargetLine::new);
		register(OMLevel.class,                           Level::new);
		register(OMDataSet.class,                         DataSet::new);
		register(OMEditBox.class,                         EditBox::new);
		register(OMDatabaseQueryCodeValue.class,          DatabaseQueryCodeValue::new);
		register(OMParameter.class,                       Parameter::new);
		register(OMSimulationExperiment.class,            SimulationExperiment::new);
		register(OMPathway.class,                         Pathway::new);
		register(OMTransition.class,                      Transition::new);
		register(OMCheckBox.class,                        CheckBox::new);
		register(OMFlow.class,                            Flow::new);
		register(OMFinalState.class,                      FinalState::new);
		register(OMPlot.class,                            Plot::new);
		register(OMStockVariable.class,                   StockVariable::new);
		register(OMRoadJunction.class,                    RoadJunction::new);
		register(OMTransferTable.class,                   TransferTable::new);
		register(OMLink.class,                            Link::new);
		register(OMEvent.class,                           Event::new);
		register(OMCanvas.class,                          Canvas::new);
		register(OMRectangleNode.class,                   RectangleNode::new);
		register(OMOutput.class,                          Output::new);
		register(OMOvalWall.class,                        OvalWall::new);
		register(OMStorageTank.class,                     StorageTank::new);
		register(OMFrame.class,                           Frame::new);
		register(OMObject3D.class,                        Object3D::new);
		register(OMCode.class,                            Code::new);
		register(OMLevelGate.class,                       LevelGate::new);
		register(OMCustomDistribution.class,              CustomDistribution::new);
		register(OMRailTrack.class,                       RailTrack::new);
		register(OMPath.class,                            Path::new);
		register(OMHideCondition.class,                   HideCondition::new);
		register(OMOption.class,                          Option::new);
		register(OMOverheadCraneBridge.class,             OverheadCraneBridge::new);
		register(OMContainerLink.class,                   ContainerLink::new);
		register(OMTimeStackChart.class,                  TimeStackChart::new);
		register(OMText.class,                            Text::new);
		register(OMRunConfiguration.class,                RunConfiguration::new);
		register(OMRailyard.class,                        Railyard::new);
		register(OMParamValue.class,                      ParamValue::new);
		register(OMHistogram.class,                       Histogram::new);
		register(OMForLoop.class,                         ForLoop::new);
		register(OMEmbeddedConnectableReference.class,    EmbeddedConnectableReference::new);
		register(OMDatabaseGroup.class,                   DatabaseGroup::new);
		register(OMDatabaseColumnTypeOptionsList.class,   DatabaseColumnTypeOptionsList::new);
		register(OMRectangleWall.class,                   RectangleWall::new);
		register(OMDatabaseQueryCondition.class,          DatabaseQueryCondition::new);
		register(OMJavaClass.class,                       JavaClass::new);
		register(OMDatabaseView.class,                    DatabaseView::new);
		register(OMListBox.class,                         ListBox::new);
		register(OMClassPathEntry.class,                  ClassPathEntry::new);
		register(OMParkingLot.class,                      ParkingLot::new);
		register(OMTableFunction.class,                   TableFunction::new);
		register(OMCustomExperiment.class,                CustomExperiment::new);
		register(OMBarChart.class,                        BarChart::new);
		register(OMPipe.class,                            Pipe::new);
		register(OMLocalVariable.class,                   LocalVariable::new);
		register(OMDatabaseTableFunctionQuery.class,      DatabaseTableFunctionQuery::new);
		register(OMOverheadCrane.class,                   OverheadCrane::new);
		register(OMGroup.class,                           Group::new);
		register(OMRoadStopline.class,                    RoadStopline::new);
		register(OMTestExperiment.class,                  TestExperiment::new);
		register(OMFolder.class,                          Folder::new);
		register(OMRobot.class,                           Robot::new);
		register(OMUsdAttribute.class,                    UsdAttribute::new);
		register(OMInspectionWindow.class,                InspectionWindow::new);
	}

	/**
	 * These entries go into a separate map and are not linked to implementation classes. That is
	 * why they need no AbstractModelElement implementation and can be added after linking.
	 */
	private static void registerDataObjects() {
		// Data-object constructors are not called at initialization. A broken supplier here shows
		// up only when getDataObjectFactory's result is used.
		registerDataObject(OMLogicalTreeNode.class,       LogicalTreeNode::new);
		registerDataObject(OMParamNameValue.class,        ParamNameValue::new);
		registerDataObject(OMTableFunctionValue.class,    TableFunctionValue::new);
	}

	//region Impl

	private static final Map<Class<? extends OMAbstractModelElement>, Supplier<? extends OMAbstractModelElement>> elementFactories = new HashMap<>();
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
	private static final Map<Class<? extends OMAbstractModelElement>, Class<? extends AbstractModelElement>> omToImpl = new HashMap<>();
	/**
	 * This map includes every AbstractModelElement superclass reached while walking up from
	 * registered classes, not only the registered ones.
	 */
	private static final Map<Class<? extends AbstractModelElement>, Class<? extends OMAbstractModelElement>> implToOm = new HashMap<>();

	static {
		// This call must run before linkImplementations, which iterates over elementFactories. If
		// it ran after, no element would be linked and both lookup maps would stay empty.
		registerElements();
		// Any exception thrown here or in a constructor aborts static initialization. The first
		// use of the class then fails with ExceptionInInitializerError, and later uses fail with
		// NoClassDefFoundError.
		linkImplementations();
		registerDataObjects();
	}

	/**
	 * The bound Supplier<? extends T> for Class<T> is what makes the unchecked casts in the
	 * getters hold: a supplier stored under a key always produces a subtype of that key.
	 */
	private static final <T extends OMAbstractModelElement> void register(Class<T> omClass, Supplier<? extends T> supplier) {
		elementFactories.put(omClass, supplier);
	}

	/**
	 * Creates one throwaway instance per registered supplier, only to learn its runtime class.
	 * That class can be a subclass of the registered interface's main implementation, and linking
	 * starts from whatever class is actually returned.
	 */
	private static final void linkImplementations() {
		for (Map.Entry<Class<? extends OMAbstractModelElement>, Supplier<? extends OMAbstractModelElement>> entry: elementFactories.entrySet()) {
			Class<? extends OMAbstractModelElement> key = entry.getKey();

			// A supplier that returns null fails here with a NullPointerException during class
			// initialization.
			OMAbstractModelElement e = entry.getValue().get();
			Class impl = e.getClass();
			// Every registered OM interface must be built by an AbstractModelElement subclass.
			// Otherwise it could not appear in omToImpl or implToOm, and initialization stops with
			// this exception.
			if (!AbstractModelElement.class.isAssignableFrom(impl)) {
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
		// On this level (/for this class) look for interfaces, which are sub-interfaces of OMAbstractModelElement
		Class<? extends OMAbstractModelElement> itfc = null;
		// getInterfaces returns only the interfaces named in this class's own implements clause,
		// not inherited ones. Every linked class level must therefore declare its own OM
		// interface.
		for (Class<?> c: implClass.getInterfaces()) {
			if (OMAbstractModelElement.class.isAssignableFrom(c)) {
				// At most one OM sub-interface per class level is allowed. Two would make the
				// interface-to-class mapping ambiguous, so initialization fails instead.
				if (itfc != null) {
					throw new RuntimeException(String.format("Multiple OM interfaces for one implementation class (%s): %s and %s", implClass, itfc, c));
				}
				itfc = (Class<? extends OMAbstractModelElement>) c;
			}
		}
		// A class in the hierarchy that declares no OM interface stops initialization. This
		// applies to superclasses too, as long as they extend AbstractModelElement.
		if (itfc == null) {
			throw new RuntimeException(String.format("No OM interfaces found for implementation class %s", implClass));
		}
		// A plain put, so an interface already mapped to another class is silently remapped to
		// this one.
		omToImpl.put(itfc, implClass);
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
				linkInterface((Class<? extends AbstractModelElement>) superClass);
			}
		}
	}

	private static final <T extends OMDataObject> void registerDataObject(Class<T> omClass, Supplier<? extends T> supplier) {
		dataObjectFactories.put(omClass, supplier);
	}

	/**
	 * Returns null for an interface that was never passed to register. Interfaces that appear only
	 * in omToImpl, such as those of abstract base classes, have no factory.
	 */
	public static <T extends OMAbstractModelElement> Supplier<? extends T> getElementFactory(Class<T> omClass) {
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
	public static Class<? extends AbstractModelElement> getImplementation(Class<? extends OMAbstractModelElement> omClass) {
		return omToImpl.get(omClass);
	}

	/**
	 * Only classes reached during linking are known. An unregistered subclass that is not itself a
	 * linked base class yields null, even when one of its superclasses is mapped.
	 */
	public static Class<? extends OMAbstractModelElement> getOmInterface(Class<? extends AbstractModelElement> implClass) {
		return implToOm.get(implClass);
	}

	//endregion

}
