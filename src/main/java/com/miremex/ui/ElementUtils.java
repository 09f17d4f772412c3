/*
 * Creates model elements from a class object, derives new element names, and builds a Java class
 * element with generated source. Both newElement forms scan a fixed class table in array order and
 * ask OM8 to build the first entry that is the requested class or one of its supertypes. The
 * one-argument form uses the standalone table; the two-argument form uses the embedded table and
 * passes a parent. incrementNumericSuffix bumps a trailing number in a name. The free-name methods
 * climb to the nearest ancestor that ModelUtilities does not treat as a container and ask it for
 * an unused name.
 */
package com.miremex.ui;

import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.JavaTypeEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Folder;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.UsdAttribute;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.InspectionWindow;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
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
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Utilities for elements
 */
public class ElementUtils {
    /** Supported top level classes */
    private static final Class<? extends AbstractModelElement>[] TOP_LEVEL_CLASSES = new Class[] {
            Model.class,
            ActiveObjectClass.class,
            SimulationExperiment.class,
            OptimizationExperiment.class,
            ParamVariationExperiment.class,
            CompareRunsExperiment.class,
            TestExperiment.class,
            Library.class,
            Dimension.class,
            OptionsList.class,
            JavaClass.class,
            RunConfiguration.class,
            CustomExpression.class,
            GenericParameter.class,
            Folder.class,
            UsdAttribute.class
    };

    /**
     * Creates element by class
     * @param clazz element class
     * @return created element
     */
    public static <T extends AbstractModelElement> T newElement(Class<T> clazz) {
        // isAssignableFrom throws NullPointerException on a null argument, and the error message
        // below reads clazz.getName(). Null is therefore rejected up front with a clearer
        // IllegalArgumentException.
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }
        // TOP_LEVEL_CLASSES is walked in array order, and the first entry that equals clazz or is
        // one of its supertypes wins. Moving an entry ahead of one of its own subclasses would
        // change which type gets built. Every type in this table is created here without a parent.
        for (Class<? extends AbstractModelElement> eltype : TOP_LEVEL_CLASSES) {
            if (eltype.isAssignableFrom(clazz)) {
                // OM8 receives the matched table entry, not clazz itself, so a subclass request
                // builds the listed supertype. The result comes back as an unchecked cast to T;
                // for JavaClass.class the match is the JavaClass entry itself.
                return (T) OM8.newAME(eltype);
            }
        }
        // Reached only when no table entry is clazz or a supertype of it.
        throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element", clazz.getName()));
    }

    /** Supported embedded element classes */
    private static final Class<? extends AbstractModelElement>[] ELEMENT_CLASSES = new Class[] {
            Parameter.class,
            AuxVariable.class,
            StockVariable.class,
            Shadow.class,
            CausalLoop.class,
            Link.class,
            Flow.class,
            State.class,
            Transition.class,
            EntryPoint.class,
            InitialStatePointer.class,
            Branch.class,
            FinalState.class,
            HistoryState.class,
            Event.class,
            DynamicEvent.class,
            Port.class,
            Connector.class,
            PlainVariable.class,
            CollectionVariable.class,
            Schedule.class,
            Function.class,
            TableFunction.class,
            AgentLink.class,
            ContainerLink.class,
            CustomDistribution.class,
            RouteProvider.class,
            OmniverseConnector.class,
            DatabaseTable.class,
            DatabaseColumn.class,
            DatabaseView.class,
            DatabaseViewColumn.class,
            DatabaseGroup.class,
            Statistics.class,
            DataSet.class,
            HistogramData.class,
            Histogram2DData.class,
            Output.class,
            Database.class,
            TextFile.class,
            ExcelFile.class,
            ActionChart.class,
            Code.class,
            Decision.class,
            WhileLoop.class,
            DoWhileLoop.class,
            ForLoop.class,
            LocalVariable.class,
            Return.class,
            Break.class,
            Curve.class,
            Polyline.class,
            Line.class,
            RoundRectangle.class,
            Rectangle.class,
            Oval.class,
            Text.class,
            Image.class,
            Canvas.class,
            CADDrawing.class,
            GISMap.class,
            Group.class,
            Arc.class,
            Object3D.class,
            Light3D.class,
            Camera3D.class,
            Window3D.class,
            Button.class,
            CheckBox.class,
            EditBox.class,
            RadioButtons.class,
            ComboBox.class,
            ListBox.class,
            FileChooser.class,
            Slider.class,
            ProgressBar.class,
            StackChart.class,
            BarChart.class,
            PieChart.class,
            Histogram.class,
            Histogram2D.class,
            StackChart.class,
            TimePlot.class,
            TimeColorChart.class,
            TimeStackChart.class,
            Plot.class,
            Scale.class,
            ViewArea.class,
            Level.class,
            DensityMap.class,
            GISNetwork.class,
            GISPoint.class,
            GISRoute.class,
            GISRegion.class,
            GISMultiRegion.class,
            Network.class,
            PointNode.class,
            RectangleNode.class,
            PolygonNode.class,
            Slope.class,
            Attractor.class,
            Storage.class,
            Wall.class,
            RectangleWall.class,
            OvalWall.class,
            Pathway.class,
            TargetLine.class,
            ServicePoint.class,
            ServiceLine.class,
            FlowStatistics.class,
            QueueLine.class,
            ServiceWithArea.class,
            ServiceWithLine.class,
            Elevator.class,
            EscalatorGroup.class,
            Escalator.class,
            QueueSerpentine.class,
            Railyard.class,
            RailroadSwitch.class,
            RailTrack.class,
            Path.class,
            RailStopline.class,
            StorageTank.class,
            Pipe.class,
            BulkConveyorBelt.class,
            RoadNetwork.class,
            Road.class,
            RoadJunction.class,
            RoadStopline.class,
            BusStop.class,
            ParkingLot.class,
            LaneConnector.class,
            TrafficLight.class,
            ConveyorNetwork.class,
            Conveyor.class,
            ConveyorSimpleStation.class,
            Turntable.class,
            PositionOnConveyor.class,
            TurnStation.class,
            TransferTable.class,
            CustomStation.class,
            ConveyorPointNode.class,
            NetworkPort.class,
            Crane.class,
            Lift.class,
            ConveyorSpur.class,
            Level.class,
            LevelGate.class,
            OverheadCrane.class,
            OverheadCraneBridge.class,
            RackStorage.class,
            Robot.class,
            ActiveObjectClass.class,
            MireMexDatabase.class,
            Frame.class,
            Dimension.class,
            CustomExpression.class,
            RunConfigurationInput.class,
            RunConfigurationOutput.class,
            InspectionWindow.class
    };

    /**
     * Creates element by class
     * @param clazz element class
     * @param container parent of new element
     * @return created element
     */
    public static <T extends AbstractModelElement> T newElement(Class<T> clazz, IContainer container) {
        // Null is refused before the loop for the same reason as in the one-argument form.
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }
        // Same first-match rule, over ELEMENT_CLASSES. ActiveObjectClass, Dimension and
        // CustomExpression are in both lists, so they can be made either standalone or inside a
        // container.
        for (Class<? extends AbstractModelElement> eltype : ELEMENT_CLASSES) {
            // A listed supertype catches all of its subclasses, because OM8 is given the entry and
            // not clazz. A new subclass therefore needs its own entry, placed before its
            // supertype, only if it must be built as its own type.
            if (eltype.isAssignableFrom(clazz)) {
                // The container is handed to OM8 unchanged. This method does not check it for null
                // or for whether it accepts the element type.
                return (T) OM8.newAME(eltype, container);
            }
        }
        // A class found only in TOP_LEVEL_CLASSES and related to no entry here ends up at this
        // throw, so it has to be made with the one-argument form.
        throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element", clazz.getName()));
    }

    /**
     * Increment number in suffix.
     */
    public static String incrementNumericSuffix(String originalName) {
        // Counts the trailing digits: "agent12" gives 2 and "agent" gives 0.
        int numericSufixLength = 0;
        StringBuilder sb = new StringBuilder(originalName);
        // Scans backward one char at a time from the end with no lower bound. An empty name, or
        // one made only of digits, reaches index -1 and throws StringIndexOutOfBoundsException. A
        // null name fails earlier, in the StringBuilder constructor, with NullPointerException.
        while (Character.isDigit(sb.charAt(sb.length() - numericSufixLength - 1))) {
            numericSufixLength++;
        }
        // With no digit suffix the previous number counts as 0, so "agent" is continued with 1.
        long nPrevSuffix = 0;
        if (numericSufixLength > 0) {
            // Parses the whole digit run, leading zeros included, so "box007" yields 7. A run too
            // large for a long makes Long.valueOf throw NumberFormatException.
            nPrevSuffix = Long.valueOf(sb.substring(sb.length() - numericSufixLength));
        }
        // Keeps everything before the digit run, for example "box" from "box007" or the whole
        // string when there are no trailing digits.
        String strNameWOSuffix = sb.substring(0, sb.length() - numericSufixLength);
        // The old suffix width goes to padNumber together with the next value. "box007" is rebuilt
        // from "box" with width 3 and value 8, and "agent" from "agent" with width 0 and value 1.
        // How the number is padded is decided by padNumber.
        return strNameWOSuffix + ModelElementFactory.padNumber(numericSufixLength, nPrevSuffix + 1);
    }

    /**
     * Matches the run of digits at the very end of the input and captures it as group 1, for
     * example "12" in "agent12". The pattern has no dot, so the DOTALL flag does not change what
     * it matches.
     */
    public static Pattern NUMERIC_SUFFIX_PATTERN = Pattern.compile("(\\d+)$", Pattern.DOTALL);

    /**
     * Conveniently name a element contained in its parent container
     * @param element element to name
     * @return free name for the element
     */
    public static String getFreeElementName2(AbstractModelElement element) {
        // Uses the element's current parent as the search scope. An element with no parent makes
        // the callee throw IllegalArgumentException.
        return getFreeElementNameInContainer(element, element.getParent());
    }

    /**
     * Conveniently name a element contained in the container (to be independent of the actual parent)
     * @see #getFreeElementName2( com.miremex.objectmodel.elements.AbstractModelElement)
     * @param element element to name
     * @param container container to search a free name in
     */
    public static String getFreeElementNameInContainer(AbstractModelElement element, AbstractModelElement container) {
        // The element is read only for its name, so it need not be inside container yet.
        AbstractModelElement parent = container;
        if (parent == null) {
            throw new IllegalArgumentException("Element must belong to container.");
        }
        // Only the container passed in is checked against IContainer; the ancestor reached by the
        // climb below is not checked again.
        if (!(parent instanceof IContainer)) {
            throw new IllegalArgumentException("Parent of element must be valid container");
        }
        // Climbs while ModelUtilities.isContainer reports true. The name is therefore looked up in
        // the nearest ancestor-or-self that it does not classify as a container, which is not
        // necessarily container itself.
        while (ModelUtilities.isContainer(parent)) {
            parent = parent.getParent();
        }
        String baseName = element.getName();
        // The cast needs the ancestor reached to implement IContainer, or ClassCastException is
        // thrown. The element's own name is the base that getFreeElementName starts from.
        return ((IContainer)parent).getFreeElementName(baseName);
    }

    /** Create java class */
    public static JavaClass createJavaClass(String name, String packageClassName, boolean insertOverride, Collection<LabeledOption> members, boolean inInterface, boolean isInner) {
        // JavaClass is in TOP_LEVEL_CLASSES, so this yields a standalone element with no parent;
        // attaching it anywhere is left to the caller.
        JavaClass javaclass = newElement(JavaClass.class);
        javaclass.setName(name);
        // The generated source uses the same name as the element. The package-qualified name,
        // override flag, members and the interface and inner-class flags are passed through
        // unchanged to ClassSourceGenerator.describe.
        String text = new ClassSourceGenerator().describe(name, packageClassName, insertOverride, members, inInterface, isInner);
        javaclass.setText(text);
        // The type is set to JAVA_CLASS explicitly, so the element is marked as a plain class
        // whatever value OM8 gave it at creation.
        javaclass.setType(JavaTypeEnum.JAVA_CLASS);
        return javaclass;
    }
}
