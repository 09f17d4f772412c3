/*
 * Builds new model elements with their default settings and gives them unique names.
 * createModelElement makes top-level items that need no container, such as models, agent classes,
 * experiments and run configurations. createElement makes elements inside an IContainer: it takes
 * a free name from the container, builds the element, attaches a Label, assigns an IdGenerator id,
 * optionally sets 3D defaults and converts timed settings to the model's time unit. Some elements
 * are assembled from other elements through recursive createElement calls. The remaining helpers
 * find free names by counting up a trailing digit run, prepare an Eclipse Java project for
 * generated sources, and create chart expressions, Java classes, flow-stock connections and
 * database id columns.
 */
package com.miremex.ui;

import com.miremex.codegen.ISourceManager;
import com.miremex.codegen.ISourceManagerFactory;
import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.GISMultiRegion;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.JavaTypeEnum;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeSQL;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.Label;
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
import com.miremex.objectmodel.elements.graphical.analysis.IDataUpdatingElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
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
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DoubleCompareTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.miremex.objectmodel.elements.graphical.connectivity.MappingTable;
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
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.LevelGate;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.NetworkPort;
import com.miremex.objectmodel.elements.graphical.markup.OvalWall;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Pathway;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleWall;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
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
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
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
import com.miremex.objectmodel.elements.graphical.shapes.IShape3D;
import com.miremex.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.miremex.objectmodel.elements.graphical.shapes.Image;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.Oval;
import com.miremex.objectmodel.elements.graphical.shapes.Rectangle;
import com.miremex.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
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
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ColorTools;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.IdGenerator;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.internal.localstore.FileSystemResourceManager;
import org.eclipse.core.internal.resources.ResourceException;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Has only static members, so the two public static flags below are shared by every caller in the
 * process, and changing one affects all later calls.
 */
public class ModelElementFactory {
    /**
     * Read only by getSourceManager. While it is false, which is the initial value, an existing
     * workspace project with the requested name is deleted before the project is prepared. When it
     * is true, an existing project is kept, and it is then opened or refreshed instead of being
     * recreated.
     */
    public static boolean deleteExistingProjects = false;
    /**
     * When true, Model.initialize leaves the compiler options of a new Java project as created.
     */
    public static boolean skipJavaProjectSetup = false;
    /**
     * Captures the run of decimal digits at the very end of a string as group 1, so "queue12"
     * yields "12" and "queue" yields no match.
     */
    public static Pattern trailingNumberPattern = Pattern.compile("(\\d+)$", 32);

    /**
     * Chooses a branch by exact class equality, so a subclass of a listed type is rejected with
     * IllegalArgumentException just like an unknown type. Elements built here have no parent
     * container, unlike those from createElement. Helper elements made inside a branch, such as
     * the agent link, scale, level and frames, get their own ids through createElement; the
     * returned element gets its id at the end.
     */
    public static <T extends AbstractModelElement> T createModelElement(Class<T> clazz) {

        // A null class fails here with a clear message rather than with a NullPointerException
        // from the first equals call.
        if(clazz == null)
            throw new IllegalArgumentException("Class is null");

        AbstractModelElement e= null;

        if(clazz.equals(Model.class))
            e= new Model();
        else if (ActiveObjectClass.class.equals(clazz)) {
            // The new agent class serves as the parent container of its own default children, so
            // the createElement calls below ask it for their free names. createElement does not
            // add anything to the container, which is why each child is added explicitly.
            ActiveObjectClass aoc = new ActiveObjectClass();
            AgentLink link = createElement(AgentLink.class, aoc);
            // The generated link name is replaced with the fixed default name. The link is set up
            // as a private, bidirectional collection of links at position 50, -50, which is
            // outside the usual drawing area near the origin.
            link.setName(ObjectModelElementNames.DEFAULT_AGENT_LINK);
            link.setType(AgentLinkTypeEnum.COLLECTION_OF_LINKS);
            link.setBidirectional(true);
            link.setPublicFlag(false);
            link.setX(50);
            link.setY(-50);
            // The link is added as a child and also registered through setAgentLink. The scale
            // below is only added as a child.
            aoc.addModelElement(link);
            aoc.setAgentLink(link);
            // The Scale branch already makes the scale private, hides its label, moves it to y =
            // -150 and hides it at runtime. Here it also gets the fixed scale name instead of a
            // generated one.
            Scale scale = createElement(Scale.class, aoc);
            scale.setName(ObjectModelElementNames.SCALE);
            scale.setPublicFlag(false);
            aoc.addModelElement(scale);
            // disable dataset autocreation unless it is enabled in preferences
            if (!MireMexPreferences.getPreferenceStore().getBoolean(
                    "MireMex.\ufffdreateDatasetsForDynamicVariables"))
                aoc.setAutocreate(false);

            // default parameter type - 'T extends Agent'
            List<GenericParameter> parameters = new ArrayList<GenericParameter>();
            // The recursive call goes through the GenericParameter branch of this method, so the
            // parameter already has its label, its code value and its own id. It becomes the only
            // entry of the list passed to the class.
            GenericParameter p = (GenericParameter)createModelElement(GenericParameter.class);
            parameters.add(p);
            aoc.setGenericParameters(parameters);

            // A first Level is created for the class and made current, so a new agent class starts
            // with one level selected. createElement only builds the level, so it is also added as
            // a child here.
            Level level = createElement(Level.class, aoc);
            aoc.addModelElement(level);
            aoc.setCurrentLevel(level);

            e = aoc;
        }else if (SimulationExperiment.class.equals(clazz)){
            // Each of the four experiment types gets a Frame with the experiment as its parent.
            // The Frame branch ignores the parent's names and uses a fixed name, position 0, 0 and
            // size 1000 by 600.
            SimulationExperiment exp = new SimulationExperiment();
            exp.setFrame(createElement(Frame.class, exp));
            e = exp;
        }else if (OptimizationExperiment.class.equals(clazz)){
            OptimizationExperiment exp = new OptimizationExperiment();
            exp.setFrame(createElement(Frame.class, exp));
            e = exp;
        }else if (ParamVariationExperiment.class.equals(clazz)){
            ParamVariationExperiment exp = new ParamVariationExperiment();
            exp.setFrame(createElement(Frame.class, exp));
            e = exp;
        }else if (CompareRunsExperiment.class.equals(clazz)){
            CompareRunsExperiment exp = new CompareRunsExperiment();
            exp.setFrame(createElement(Frame.class, exp));
            e = exp;
        }else if (Library.class.equals(clazz)){
            e = new Library();
        }else if (Dimension.class.equals(clazz)){
            e = new Dimension();
        }else if (OptionsList.class.equals(clazz)){
            e = new OptionsList();
        }else if (JavaClass.class.equals(clazz)){
            e = new JavaClass();
        }else if (RunConfiguration.class.equals(clazz)){
            // A new run configuration stops at a set model time and has the developer panel turned
            // off. Its other properties keep the values from the RunConfiguration constructor.
            RunConfiguration rc = new RunConfiguration();
            rc.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_AT_TIME);
            rc.getAnimationProperties().setEnableDeveloperPanel(false);
            e = rc;
        }else if (CustomExpression.class.equals(clazz)){
            e = new CustomExpression();
        }else if (GenericParameter.class.equals(clazz)) {
            // The code value is tied to the parameter that owns it through the second constructor
            // argument.
            GenericParameter aoml = new GenericParameter();
            aoml.setLabel(TimeUnitLabels.genericParameterLabel);
            aoml.setValue(new CodeValue("T extends Agent", aoml));
            e = aoml;
        } else
            throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element",
                    clazz.getName()));

        // The id is set only after all branch setup, so the new element has no IdGenerator id
        // while its branch runs, even though child elements built during setup already have
        // theirs.
        e.setId(IdGenerator.getId());

        // The unchecked cast holds because each branch builds an instance of exactly the class
        // that was requested.
        return (T)e;
    }

    public static<T extends AbstractModelElement> T createElement(Class<T> clazz,
                                                      IContainer parent)
    {
        // Leaves 3D properties as the constructors set them. Draw mode and Z height are set only
        // when the three-argument form receives true.
        return createElement(clazz, parent, false);
    }

    /**
     * Creates element of specified {@code clazz} in {@code parent}
     * @param clazz type to create
     * @param parent container where element will be created
     * @param initShape3DProperties flag to init default draw mode and height for 3D shapes
     *
     */
    public static<T extends AbstractModelElement> T
            createElement(Class<T> clazz, IContainer parent, boolean initShape3DProperties)
    {
        // Only the class is checked. A null parent is not rejected here and fails later in any
        // branch that asks it for a name.
        if(clazz == null)
            throw new IllegalArgumentException("Class is null");

        // Many branches follow one pattern: ask parent for a free name built from a prefix
        // constant, construct the element with that name, set the public flag, attach a Label and
        // then set type-specific defaults. createElement never adds the result to parent; callers
        // do that. Shadow, Link, Slope, Frame, CustomExpression, MireMexDatabase, DatabaseView,
        // DatabaseViewColumn and the run configuration input and output branches never call
        // parent, so only they work with a null parent.
        AbstractModelElement e = null;

        if(Parameter.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.PARAMETER);

            // Parameters start private, with type double and a label at its default place.
            Parameter param = new Parameter(name);
            param.setPublicFlag(false);
            param.setLabel(new Label(param));
            param.setType("double");

            e = param;
        }
        else if (FlowAuxVariable.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.FLOW_AUX_VARIABLE);

            FlowAuxVariable flowAux = new FlowAuxVariable(name);
            flowAux.setPublicFlag(false);
            // The label is built with the extra values 0 and -20. Aux variables, stock variables
            // and shadows use the same pair.
            flowAux.setLabel(new Label(flowAux, 0, -20));

            e = flowAux;
        }
        else if (AuxVariable.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.AUX_VARIABLE);

            AuxVariable auxVar = new AuxVariable(name);
            auxVar.setPublicFlag(false);
            auxVar.setLabel(new Label(auxVar, 0, -20));
            // Formula and current value both start as the text "0", so a new aux variable has an
            // expression before the user edits it.
            auxVar.setFormula("0");
            auxVar.setValue("0");

            e = auxVar;
        }
        else if (StockVariable.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.STOCK_VARIABLE);

            StockVariable stockVar = new StockVariable(name);
            stockVar.setPublicFlag(false);
            stockVar.setLabel(new Label(stockVar, 0, -20));
            // Only the initial value is set. A stock's formula is formed from its flows elsewhere,
            // not here.
            stockVar.setInitialValue("0");

            e = stockVar;
        }
        else if (Shadow.class.equals(clazz))
        {
              // A shadow gets no name and no public flag here. It receives only a label, plus the
              // id and time unit handling applied to every element at the end of this method.
              Shadow shadow = new Shadow();
              shadow.setLabel(new Label(shadow, 0, -20));

              e = shadow;
        }
        else if (Link.class.equals(clazz))
        {
            // Links are unnamed and never ask parent for a name. Their label is built with the
            // values 40 and -50.
            Link link = new Link();
            link.setPublicFlag(false);
            link.setLabel(new Label(link, 40, -50));
            e = link;
        }
        else if (Flow.class.equals(clazz))
        {

            // Unlike the variable types, a flow is built with the no-argument constructor and
            // named afterwards with setName. Its formula starts as "0".
            Flow flow = new Flow();
            String name = parent.getFreeElementName(ObjectModelElementNames.FLOW);

            flow.setName(name);
            flow.setPublicFlag(false);
            flow.setLabel(new Label(flow, 0, -20));
            flow.setFormula("0");

            e = flow;
        }
        else if (State.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.STATE);

            State state = new State(name);
            state.setPublicFlag(false);
            // The state label is moved to 10, 10 after construction. Rectangles, rounded
            // rectangles and arcs use the same label position.
            Label label = new Label(state);
            label.setX(10);
            label.setY(10);
            state.setLabel(label);

            e = state;
        }
        else if (Transition.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.TRANSITION);

            // Transitions are one of the types whose timeout and rate are rewritten at the end of
            // this method by convertElementTimeUnits, when the model time unit is not SECOND.
            Transition transition = new Transition(name);
            transition.setPublicFlag(false);
            transition.setLabel(new Label(transition));

            e = transition;
        }
        else if (InitialStatePointer.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.INITIAL_STATE_POINTER);

            // The statechart elements here, from the initial state pointer through the history
            // state, differ only in name prefix and class. All are private with a default label.
            InitialStatePointer isp = new InitialStatePointer(name);
            isp.setPublicFlag(false);
            isp.setLabel(new Label(isp));

            e = isp;
        }
        else if (EntryPoint.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.ENTRY_POINT);

            EntryPoint entryPoint = new EntryPoint(name);
            entryPoint.setPublicFlag(false);
            entryPoint.setLabel(new Label(entryPoint));

            e = entryPoint;
        }
        else if (Branch.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.BRANCH);

            Branch branch = new Branch(name);
            branch.setPublicFlag(false);
            branch.setLabel(new Label(branch));

            e = branch;
        }
        else if (FinalState.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.FINAL_STATE);

            FinalState finalState = new FinalState(name);
            finalState.setPublicFlag(false);
            finalState.setLabel(new Label(finalState));

            e = finalState;
        }
        else if (HistoryState.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.HISTORY_STATE);

            HistoryState historyState = new HistoryState(name);
            historyState.setPublicFlag(false);
            historyState.setLabel(new Label(historyState));

            e = historyState;
        }
        else if(Event.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.EVENT);

            // Events have their timeout, rate and timeout schedule converted to the model time
            // unit at the end of this method.
            Event event = new Event(name);
            event.setPublicFlag(false);
            event.setLabel(new Label(event));

            e = event;
        }
        else if(DynamicEvent.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.DYNAMIC_EVENT);
            // A dynamic event is not one of the types that convertElementTimeUnits handles, so it
            // keeps its constructor timing as built.
            DynamicEvent dyna = new DynamicEvent(name);
            dyna.setPublicFlag(false);
            dyna.setLabel(new Label(dyna));
            e = dyna;
        }
        else if(Port.class.equals(clazz))
        {

            String name = parent.getFreeElementName(ObjectModelElementNames.PORT);

            // Ports start public, unlike the statechart and variable elements above. They accept
            // and send Object messages in both directions until the user narrows the types.
            Port port = new Port(name);
            port.setPublicFlag(true);
            port.setLabel(new Label(port));

            port.setIncomingMessageType("Object");
            port.setOutgoingMessageType("Object");

            e = port;
        }
        else if(Connector.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.CONNECTOR);

            Connector connector = new Connector(name);
            connector.setPublicFlag(false);
            connector.setLabel(new Label(connector));

            e = connector;
        }
        else if(PlainVariable.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.VARIABLE);

            // Plain variables default to type double, the same as parameters.
            PlainVariable param = new PlainVariable(name);
            param.setPublicFlag(false);
            param.setLabel(new Label(param));
            param.setType("double");

            e = param;
        }
        else if(CollectionVariable.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.COLLECTION);

            // No type is set for a collection variable, so it keeps whatever type its constructor
            // sets.
            CollectionVariable param = new CollectionVariable(name);
            param.setPublicFlag(false);
            param.setLabel(new Label(param));

            e = param;
        }
        else if(Polyline.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.POLYLINE);

            // The shapes from here on start public. Lines keep their label at its default place.
            Polyline pl = new Polyline(name);
            pl.setPublicFlag(true);
            Label label = new Label(pl);
            pl.setLabel(label);

            e = pl;
        }
        else if(Curve.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.CURVE);

            Curve curve = new Curve(name);
            curve.setPublicFlag(true);
            Label label = new Label(curve);
            curve.setLabel(label);

            e = curve;
        }
        else if(Line.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.LINE);

            Line line = new Line(name);
            line.setPublicFlag(true);
            Label label = new Label(line);
            line.setLabel(label);

            e = line;
        }
        else if(Rectangle.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.RECTANGLE);

            Rectangle rectangle = new Rectangle(name);
            rectangle.setPublicFlag(true);
            Label label = new Label(rectangle);
            label.setX(10);
            label.setY(10);
            rectangle.setLabel(label);

            e = rectangle;
        }
        else if(RoundRectangle.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROUND_RECTANGLE);

            RoundRectangle rectangle = new RoundRectangle(name);
            rectangle.setPublicFlag(true);
            Label label = new Label(rectangle);
            label.setX(10);
            label.setY(10);
            rectangle.setLabel(label);

            e = rectangle;
        }
        else if(Oval.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.OVAL);

            // The oval label is placed explicitly at 0, 0.
            Oval oval = new Oval(name);
            oval.setPublicFlag(true);
            Label label = new Label(oval);
            label.setX(0);
            label.setY(0);
            oval.setLabel(label);

            e = oval;
        }
        else if(Text.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.TEXT);

            // Text, images, canvases, CAD drawings, GIS maps, controls and most charts put the
            // label at 0, -10.
            Text text = new Text(name);
            text.setPublicFlag(true);
            Label label = new Label(text);
            label.setX(0);
            label.setY(-10);
            text.setLabel(label);

            e = text;
        }
        else if(Image.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.IMAGE);

            Image image = new Image(name);
            image.setPublicFlag(true);
            Label label = new Label(image);
            label.setX(0);
            label.setY(-10);
            image.setLabel(label);

            e = image;
        }
        else if(Canvas.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.CANVAS);

            Canvas canvas = new Canvas(name);
            canvas.setPublicFlag(true);
            Label label = new Label(canvas);
            label.setX(0);
            label.setY(-10);
            canvas.setLabel(label);

            e = canvas;
        }
        else if(CADDrawing.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.CAD_DRAWING);

            CADDrawing drawing = new CADDrawing(name);
            drawing.setPublicFlag(true);
            Label label = new Label(drawing);
            label.setX(0);
            label.setY(-10);
            drawing.setLabel(label);

            e = drawing;
        }
        else if(GISMap.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.GIS_MAP);

            GISMap gisMap = new GISMap(name);
            gisMap.setPublicFlag(true);
            Label label = new Label(gisMap);
            label.setX(0);
            label.setY(-10);
            gisMap.setLabel(label);

            e = gisMap;
        }
        else if(RouteProvider.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROUTE_PROVIDER);
            // The route provider's public flag is not touched and keeps whatever value its
            // constructor sets.
            RouteProvider routeProvider = new RouteProvider(name);
            routeProvider.setLabel(new Label(routeProvider));
            e = routeProvider;
        }
        else if(Group.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.GROUP);

            // Groups are public with a default label and no other settings; their members are
            // added by the caller.
            Group group = new Group(name);
            group.setPublicFlag(true);
            Label label = new Label(group);
            group.setLabel(label);

            e = group;
        }
        else if(Arc.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.ARC);

            Arc arc = new Arc(name);
            arc.setPublicFlag(true);
            Label label = new Label(arc);
            label.setX(10);
            label.setY(10);
            arc.setLabel(label);

            e = arc;
        }
        else if(Schedule.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.SCHEDULE);

            Schedule schedule = new Schedule(name);
            schedule.setPublicFlag(true);
            Label label = new Label(schedule);
            schedule.setLabel(label);

            e = schedule;
        }
        else if(Function.class.equals(clazz))
        {
            // Functions are private and get no argument list or body here.
            String name = parent.getFreeElementName(ObjectModelElementNames.FUNCTION);

            Function function = new Function(name);
            function.setPublicFlag(false);
            Label label = new Label(function);
            function.setLabel(label);

            e = function;
        }
        else if(TableFunction.class.equals(clazz))
        {
            String name = parent.getFreeElementName(ObjectModelElementNames.TABLE_FUNCTION);

            TableFunction tableFunction = new TableFunction(name);
            tableFunction.setPublicFlag(false);
            Label label = new Label(tableFunction);
            tableFunction.setLabel(label);

            // The table function starts with exactly one point, argument 0.0 and value 0.0, so the
            // value list is never empty on a new element.
            List<TableFunctionValue> values = new ArrayList<TableFunctionValue>();
            TableFunctionValue value = new TableFunctionValue(0.0, 0.0);
            values.add(value);
            tableFunction.setValues(values);

            e = tableFunction;
        }
        else if (Button.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.BUTTON);
            Button b = new Button(name);
            // The visible caption is the generated name itself, so a new button shows its own
            // element name until the caption is edited. The check box does the same.
            b.setLabelText(name);
            b.setPublicFlag(true);
            Label label = new Label(b);
            label.setX(0);
            label.setY(-10);
            b.setLabel(label);

            e = b;
        } else if (CheckBox.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHECK_BOX);
            CheckBox v = new CheckBox(name);
            v.setLabelText(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (EditBox.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.EDIT_BOX);
            EditBox v = new EditBox(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (RadioButtons.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RADIO_BUTTONS);
            RadioButtons v = new RadioButtons(name);
            // Radio buttons start with the two default option strings, in that order.
            v.setValues(new String[] {
                    ObjectModelElementNames.OPTION_1,
                    ObjectModelElementNames.OPTION_2
            });
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (ComboBox.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.COMBO_BOX);
            ComboBox v = new ComboBox(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (ListBox.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.LIST_BOX);
            ListBox v = new ListBox(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (FileChooser.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.FILE_CHOOSER);
            FileChooser v = new FileChooser(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (Slider.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SLIDER);
            Slider v = new Slider(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if (ProgressBar.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PROGRESS_BAR);
            ProgressBar v = new ProgressBar(name);
            v.setPublicFlag(true);
            Label label = new Label(v);
            label.setX(0);
            label.setY(-10);
            v.setLabel(label);

            e = v;
        } else if(ActiveObjectClass.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ACTIVE_OBJECT_CLASS);

            // This path only names the agent class. Unlike createModelElement, it adds no agent
            // link, scale, generic parameter or level.
            e = new ActiveObjectClass(name);
        }else if (Statistics.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.STATISTICS);
            Statistics p = new Statistics(name);
            p.setPublicFlag(false);
            // Data elements such as statistics, data sets, histogram data and outputs are private.
            // Their label is built with the values 15 and 0.
            Label label = new Label(p, 15, 0);
            p.setLabel(label);
            e = p;
        } else if (DataSet.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.DATA_SET);
            DataSet p = new DataSet(name);
            p.setPublicFlag(false);
            Label label = new Label(p, 15, 0);
            p.setLabel(label);
            e = p;
        } else if (HistogramData.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.HISTOGRAM_DATA);
            HistogramData p = new HistogramData(name);
            p.setPublicFlag(false);
            Label label = new Label(p, 15, 0);
            p.setLabel(label);
            e = p;
        } else if (Histogram2DData.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.HISTOGRAM_DATA);
            Histogram2DData p = new Histogram2DData(name);
            p.setPublicFlag(false);
            Label label = new Label(p, 15, 0);
            p.setLabel(label);
            e = p;
        } else if (Output.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.OUTPUT);
            Output p = new Output(name);
            p.setPublicFlag(false);
            Label label = new Label(p, 15, 0);
            p.setLabel(label);
            e = p;
        } else if (StackChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            StackChart p = new StackChart(name);
            // Charts and plots are public and place the label at 0, -10.
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (BarChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            BarChart p = new BarChart(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (PieChart.class.equals(clazz)) { // pie chart area without border
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            PieChart p = new PieChart(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.getChartArea().setBorderColor(null);
            e = p;
        } else if (Histogram.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            Histogram p = new Histogram(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (Histogram2D.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            Histogram2D p = new Histogram2D(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (StackChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            StackChart p = new StackChart(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (TimePlot.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PLOT);
            TimePlot p = new TimePlot(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (TimeColorChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            TimeColorChart p = new TimeColorChart(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            // Two color rules split every value at zero: a value of 5 matches GREATER_OR_EQUALS 0
            // and is drawn blue, and a value of -1 matches LESS 0 and is drawn red. 0 itself is
            // blue. The colors are stored as integer ARGB values.
            p.addColorConditionExpression(new ColorMapping(DoubleCompareTypeEnum.GREATER_OR_EQUALS, "0", ColorTools.getIntegerArgb(UtilitiesColor.blue)));
            p.addColorConditionExpression(new ColorMapping(DoubleCompareTypeEnum.LESS, "0", ColorTools.getIntegerArgb(UtilitiesColor.red)));
            e = p;
        } else if (TimeStackChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CHART);
            TimeStackChart p = new TimeStackChart(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (Plot.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PLOT);
            Plot p = new Plot(name);
            p.setPublicFlag(true);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            e = p;
        } else if (Database.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.DATABASE);

            Database db = new Database(name);
            // A new database connection points at the host "localhost". Other connection settings
            // keep their constructor defaults.
            db.setHost("localhost");
            Label label = new Label(db);
            db.setLabel(label);

            e = db;
        } else if (Query.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.QUERY);

            Query query = new Query(name);
            // The query refers to the database by the default database name constant and reads
            // from the default table name. It works without edits only if the database element
            // keeps that name.
            query.setDatabaseCode(ObjectModelElementNames.DATABASE);
            query.setTableName(ObjectModelMessages.DEFAULT_TABLE_NAME);
            query.setLabel(new Label(query));

            e = query;
        } else if (KeyValueTable.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.KEY_VALUE_TABLE);

            KeyValueTable query = new KeyValueTable(name);
            query.setDatabaseCode(ObjectModelElementNames.DATABASE);
            query.setTableName(ObjectModelMessages.DEFAULT_TABLE_NAME);
            // Key-value tables read the key and value from the default column names.
            query.setKeyColumnName(ObjectModelMessages.DEFAULT_KEY_COLUMN);
            query.setValueColumnName(ObjectModelMessages.DEFAULT_VALUE_COLUMN);
            query.setLabel(new Label(query));

            e = query;
        } else if (Insert.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.INSERT);
            Insert insert = new Insert(name);
            insert.setDatabaseCode(ObjectModelElementNames.DATABASE);
            insert.setTableName(ObjectModelMessages.DEFAULT_TABLE_NAME);
            insert.setLabel(new Label(insert));

            // Insert starts with one mapping pair: the column "COLUMN" receives the expression
            // "value".
            Pair<String, String> insertMappingPair = new Pair<String, String>("COLUMN", "value");
            insert.addMappingPair(insertMappingPair);

            e = insert;
        } else if (Update.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.UPDATE);

            Update update = new Update(name);
            update.setDatabaseCode(ObjectModelElementNames.DATABASE);
            update.setTableName(ObjectModelMessages.DEFAULT_TABLE_NAME);
            update.setKeyColumn(ObjectModelMessages.DEFAULT_KEY_COLUMN);
            update.setLabel(new Label(update));

            // Update holds a list of mapping tables. The first one selects rows whose key column
            // equals "key_value" and writes "value" into "COLUMN".
            MappingTable mappingTable = new MappingTable();
            mappingTable.setKeyValue("key_value");
            Pair<String, String> updateMappingPair = new Pair<String, String>("COLUMN", "value");
            mappingTable.addMappingPair(updateMappingPair);

            update.addMappingTable(mappingTable);

            e = update;
        } else if (TextFile.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.TEXT_FILE);

            // Text and Excel files get only a name and a label; file paths and modes keep their
            // constructor values.
            TextFile body = new TextFile(name);
            body.setLabel(new Label(body));

            e = body;
        } else if (ExcelFile.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.EXCEL_FILE);
            ExcelFile file = new ExcelFile(name);
            file.setLabel(new Label(file));

            e = file;
        } else if (ActionChart.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ACTION_CHART);

            ActionChart ac = new ActionChart(name);

            Label label = new Label(ac);
            // The action chart label is moved to -30, -10.
            label.setX(-30);
            label.setY(-10);
            ac.setLabel(label);

            e = ac;
        } else if (Code.class.equals(clazz)) {
            // Code, decision, loop, local variable, return and break blocks get only a name. No
            // label or public flag is set for them.
            String name = parent.getFreeElementName(ObjectModelElementNames.CODE);

             e = new Code(name);
        } else if (Decision.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.DECISION);

                e = new Decision(name);
        } else if (WhileLoop.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.WHILE_LOOP);

                e = new WhileLoop(name);
        } else if (DoWhileLoop.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.DO_WHILE_LOOP);

                e = new DoWhileLoop(name);
        } else if (ForLoop.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.FOR_LOOP);

                e = new ForLoop(name);
        } else if (LocalVariable.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.LOCAL_VARIABLE);

                e = new LocalVariable(name);
        } else if (Return.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RETURN);

                e = new Return(name);
        } else if (Break.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.BREAK);

                e = new Break(name);
        } else if (ViewArea.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.VIEW_AREA);
            ViewArea p = new ViewArea(name);
            // A view area starts as a 100 by 100 square with its label hidden.
            p.setWidth(100);
            p.setHeight(100);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.setShowLabel(false);
            e = p;
        } else if (Window3D.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.WINDOW_3D);
            Window3D p = new Window3D(name);
            // A 3D window starts 500 wide and 300 high with its label hidden.
            p.setWidth(500);
            p.setHeight(300);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.setShowLabel(false);
            e = p;
        } else if (Object3D.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.OBJECT_3D);
            // 3D objects, lights and cameras hide their label and leave the public flag as the
            // constructor sets it.
            Object3D p = new Object3D(name);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.setShowLabel(false);
            e = p;
        } else if (Light3D.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.LIGHT_3D);
            Light3D p = new Light3D(name);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.setShowLabel(false);
            e = p;
        } else if (Camera3D.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CAMERA_3D);
            Camera3D p = new Camera3D(name);
            Label label = new Label(p);
            label.setX(0);
            label.setY(-10);
            p.setLabel(label);
            p.setShowLabel(false);
            e = p;
        } else if (CausalLoop.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CAUSAL_LOOP);

            CausalLoop dg = new CausalLoop(name);

            dg.setLabel(new Label(dg));
            dg.setShowLabel(false);
            // The causal loop is created with type "B" and a hidden label.
            dg.setType("B");

            e = dg;
        } else if (Path.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PATH);

            // The markup elements from here on are public and hide their label. Only the settings
            // listed in a branch differ from the constructor values.
            Path path = new Path(name);
            path.setPublicFlag(true);

            Label label = new Label(path);
            path.setLabel(label);
            path.setShowLabel(false);

            e = path;
        } else if (RectangleNode.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.NODE);

            RectangleNode node = new RectangleNode(name);
            node.setPublicFlag(true);
            // A null fill color leaves the node unfilled, so only the outline in the default
            // markup color is drawn.
            node.setFillColor(null);

            Label label = new Label(node);
            node.setLabel(label);
            node.setShowLabel(false);
            node.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            // The Slope comes from the recursive Slope branch with a fixed name, position 0, 10
            // and its own id. It is built with the same parent but without the 3D flag, and it is
            // kept by the node rather than added to parent.
            node.setSlope(createElement(Slope.class, parent));

            e = node;
        } else if (PointNode.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.NODE);

            PointNode node = new PointNode(name);
            node.setPublicFlag(true);

            Label label = new Label(node);
            node.setLabel(label);
            node.setShowLabel(false);
            // Point nodes have a single color instead of separate fill and line colors.
            node.setColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);

            e = node;
        } else if (PolygonNode.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.NODE);

            PolygonNode node = new PolygonNode(name);
            node.setFillColor(null);
            node.setPublicFlag(true);

            Label label = new Label(node);
            node.setLabel(label);
            node.setShowLabel(false);
            node.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            node.setSlope(createElement(Slope.class, parent));

            e = node;
        } else if (Wall.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.WALL);

            Wall wall = new Wall(name);
            wall.setPublicFlag(true);

            Label label = new Label(wall);
            wall.setLabel(label);
            wall.setShowLabel(false);

            e = wall;
        } else if (RectangleWall.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.WALL);

            RectangleWall wall = new RectangleWall(name);
            wall.setPublicFlag(true);

            Label label = new Label(wall);
            wall.setLabel(label);
            wall.setShowLabel(false);

            // A rectangular wall starts 80 wide and 40 high.
            wall.setWidth(80d);
            wall.setHeight(40d);

            e = wall;
        } else if (OvalWall.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.WALL);

            OvalWall wall = new OvalWall(name);

            // Both radii are 20, so a new oval wall is a circle 40 units across.
            wall.setRadiusX(20d);
            wall.setRadiusY(20d);

            wall.setPublicFlag(true);

            Label label = new Label(wall);
            wall.setLabel(label);
            wall.setShowLabel(false);

            e = wall;
        } else if (Attractor.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ATTRACTOR);

            Attractor attractor = new Attractor(name);

            attractor.setPublicFlag(true);

            Label label = new Label(attractor);
            attractor.setLabel(label);
            attractor.setShowLabel(false);

            e = attractor;
        } else if (Scale.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SCALE);

            // The scale gets a generated name here. createModelElement renames it to the fixed
            // scale name when it builds an agent class.
            Scale scale = new Scale(name);

            scale.setPublicFlag(false);

            Label label = new Label(scale);
            scale.setLabel(label);
            scale.setShowLabel(false);

            // The scale sits at y = -150 and is not drawn at runtime.
            scale.setY(-150d);

            scale.setShowAtRuntime(false);

            e = scale;

        } else if (Storage.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.STORAGE);

            Storage storage = new Storage(name);

            storage.setPublicFlag(true);

            Label label = new Label(storage);
            storage.setLabel(label);
            storage.setShowLabel(false);

            e = storage;

        } else if(CustomExpression.class.equals(clazz)){
            // CustomExpression needs no parent name, so parent may be null in this case.
            e = new CustomExpression();
        } else if (Pathway.class.equals(clazz)){
            String name = parent.getFreeElementName(ObjectModelElementNames.PATHWAY);

            Pathway pathway = new Pathway(name);

            pathway.setPublicFlag(true);

            Label label = new Label(pathway);
            pathway.setLabel(label);
            pathway.setShowLabel(false);

            e = pathway;
        } else if (TargetLine.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.TARGET_LINE);

            TargetLine path = new TargetLine(name);
            path.setPublicFlag(true);

            Label label = new Label(path);
            path.setLabel(label);
            path.setShowLabel(false);

            e = path;
        } else if (ServicePoint.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SERVICE_POINT);

            // A service point created alone is public with a hidden label. ServiceWithArea and
            // ServiceWithLine reuse this branch for their own points.
            ServicePoint service = new ServicePoint(name);

            service.setPublicFlag(true);

            Label label = new Label(service);
            service.setLabel(label);
            service.setShowLabel(false);

            e = service;

        } else if (ServiceLine.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SERVICE_LINE);

            ServiceLine serviceLine = new ServiceLine(name);
            serviceLine.setPublicFlag(true);

            Label label = new Label(serviceLine);
            serviceLine.setLabel(label);
            serviceLine.setShowLabel(false);

            e = serviceLine;

        } else if (FlowStatistics.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.FLOW_STATISTICS);

            FlowStatistics flowStatistics = new FlowStatistics(name);
            flowStatistics.setPublicFlag(true);

            Label label = new Label(flowStatistics);
            flowStatistics.setLabel(label);
            flowStatistics.setShowLabel(false);

            e = flowStatistics;

        } else if (QueueLine.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.QUEUE_LINE);

            QueueLine queueLine = new QueueLine(name);
            queueLine.setPublicFlag(true);

            Label label = new Label(queueLine);
            queueLine.setLabel(label);
            queueLine.setShowLabel(false);

            e = queueLine;

        } else if (ServiceWithArea.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SERVICE);

            ServiceWithArea serviceWithArea = new ServiceWithArea(name);
            serviceWithArea.setPublicFlag(true);

            Label label = new Label(serviceWithArea);
            serviceWithArea.setLabel(label);
            serviceWithArea.setShowLabel(false);

            // The waiting area is a separate PolygonNode, built with the same parent and 3D flag,
            // so it also gets its own Slope and id. Its generated node name is then replaced by a
            // waiting-area name from parent.
            PolygonNode waitingArea = createElement(PolygonNode.class, parent, initShape3DProperties);
            waitingArea.setName(parent.getFreeElementName(ObjectModelElementNames.WAITING_AREA));
            waitingArea.setLineWidth(2.0d);
            // The outline is drawn 2 units wide in the service's own color, read from the service
            // just built.
            waitingArea.setLineColor(serviceWithArea.getServiceColor());
            // The twelve numbers are six x, y pairs: (0,0), (0,70), (20,70), (20,30), (70,30),
            // (70,0). Together they outline an L-shaped area 70 by 70 with a 50 by 40 notch.
            waitingArea.setPointList(new PrecisionPointList(new double[] { 0d, 0d, 0d, 70d, 20d, 70d, 20d, 30d, 70d, 30d, 70d, 0d}));

            serviceWithArea.setWaitingArea(waitingArea);

            double pX = 100.0d;
            double pY = 10.0d;
            int nservicePoints = 2;

            // Both service point names are requested in one call. They then replace the name each
            // point received inside its own createElement call.
            List<String> freeNames = parent.getFreeElementNames(ObjectModelElementNames.SERVICE_POINT, nservicePoints);
            // With pX = 100 and pY starting at 10 and growing by 20, the two points land at (100,
            // 10) and (100, 30), to the right of the 70-wide waiting area.
            for (int i = 0; i < nservicePoints; ++i) {
                ServicePoint servicePoint = createElement(ServicePoint.class, parent, initShape3DProperties);
                servicePoint.setX(pX);
                servicePoint.setY(pY);
                servicePoint.setRotation(0.0f);
                servicePoint.setName(freeNames.get(i));
                pY += 20.0d;

                // The points become children of the service, not of parent, because createElement
                // added nothing to parent.
                serviceWithArea.addModelElement(servicePoint);
            }

            e = serviceWithArea;

        } else if (ServiceWithLine.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.SERVICE);

            ServiceWithLine serviceWithLine = new ServiceWithLine(name);
            serviceWithLine.setPublicFlag(true);

            Label label = new Label(serviceWithLine);
            serviceWithLine.setLabel(label);
            serviceWithLine.setShowLabel(false);

            // Same waiting area shape, width and coloring as in ServiceWithArea, but taken from
            // the line-based service.
            PolygonNode waitingArea = createElement(PolygonNode.class, parent, initShape3DProperties);
            waitingArea.setName(parent.getFreeElementName(ObjectModelElementNames.WAITING_AREA));
            waitingArea.setLineWidth(2.0d);
            waitingArea.setLineColor(serviceWithLine.getServiceColor());
            waitingArea.setPointList(new PrecisionPointList(new double[] { 0d, 0d, 0d, 70d, 20d, 70d, 20d, 30d, 70d, 30d, 70d, 0d}));

            serviceWithLine.setWaitingArea(waitingArea);

            // Six x, y pairs that all have y = 0: (0,0), (-25,0), (25,0), (60,0), (15,0), (0,0).
            // This makes a flat line that runs back and forth along the x axis from -25 to 60.
            PointList pointList = new PrecisionPointList(new double[] { 0d, 0d, -25d, 0d, 25d, 0d, 60d, 0d, 15d, 0d, 0d, 0d});
            double pX = 0.0d;
            // Each service point sits 80 to the right of its queue line, just past the 60 where
            // the line ends.
            double servicePX = pX + 80.0d;
            double[] pY_Collection = new double[] { 0.0d, 20.0d };
            int queueLineCount = 2;

            // The two name lists are fetched before the loops, so each queue line and service
            // point gets a name from one batch. These names replace the ones set inside
            // createElement.
            List<String> servicePointNames = parent.getFreeElementNames(ObjectModelElementNames.SERVICE_POINT, queueLineCount);
            List<String> queueLineNames = parent.getFreeElementNames(ObjectModelElementNames.QUEUE_LINE, queueLineCount);
            for (int i = 0; i < queueLineCount; ++i) {
                QueueLine queueLine = createElement(QueueLine.class, parent, initShape3DProperties);
                // getCopy gives each queue line its own PointList, so moving the points of one
                // line does not change the other.
                queueLine.setPointList(pointList.getCopy());
                queueLine.setX(pX);
                // Queue lines are stacked at y = 0 and y = 20. The service points below use the
                // same two y values, so each point is level with its line.
                queueLine.setY(pY_Collection[i]);
                queueLine.setName(queueLineNames.get(i));

                serviceWithLine.addModelElement(queueLine);
            }

            for (int i = 0; i < queueLineCount; ++i) {
                ServicePoint servicePoint = createElement(ServicePoint.class, parent, initShape3DProperties);
                servicePoint.setX(servicePX);
                servicePoint.setY(pY_Collection[i]);
                // Rotation 0 keeps each service point unrotated, facing the same way as its queue
                // line.
                servicePoint.setRotation(0.0f);
                servicePoint.setName(servicePointNames.get(i));

                serviceWithLine.addModelElement(servicePoint);
            }

            e = serviceWithLine;

        } else if (Level.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.LEVEL);

            // Levels are public with a hidden label.
            Level dimensionLevel = new Level(name);

            dimensionLevel.setPublicFlag(true);

            Label label = new Label(dimensionLevel);
            dimensionLevel.setLabel(label);
            dimensionLevel.setShowLabel(false);

            e = dimensionLevel;

        } else if (AgentLink.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.AGENT_LINK);

            AgentLink al = new AgentLink(name);

            al.setPublicFlag(true);
            // Agent links created here are public with the label built from 15 and 0. The default
            // link of a new agent class is made private by createModelElement afterwards.
            al.setLabel(new Label(al, 15, 0));

            e = al;
        } else if (ContainerLink.class.equals(clazz)) {
            // The container link uses the literal prefix "link" instead of a name constant.
            String name = parent.getFreeElementName("link");

            ContainerLink link = new ContainerLink(name);

            link.setPublicFlag(false);
            link.setLabel(new Label(link));

            e = link;
        } else if (CustomDistribution.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.CUSTOM_DISTRIBUTION);

            // Custom distributions are private, with the same label values as the data elements.
            CustomDistribution pc = new CustomDistribution(name);
            pc.setPublicFlag(false);

            pc.setLabel(new Label(pc, 15, 0));

            e = pc;
        } else if (Slope.class.equals(clazz)) {
            Slope slope = new Slope();
            // The slope ignores parent and always gets the fixed slope name, position 0, 10 and
            // the angle type. Several nodes in one container therefore share the same slope name.
            slope.setName(ObjectModelElementNames.SLOPE);
            slope.setX(0d);
            slope.setY(10d);
            slope.setType(SlopeTypeEnum.angle);

            e = slope;
        } else if (Frame.class.equals(clazz)) {
            Frame frame = new Frame();
            // The frame ignores parent and uses a fixed name at the origin, 1000 wide and 600
            // high. This is the frame the experiments in createModelElement receive.
            frame.setName(ObjectModelElementNames.FRAME);
            frame.setX(0d);
            frame.setY(0d);
            frame.setWidth(1000d);
            frame.setHeight(600d);

            e = frame;
        } else if (RailroadSwitch.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RAILROAD_SWITCH);

            RailroadSwitch railroadSwitch = new RailroadSwitch(name);

            railroadSwitch.setPublicFlag(true);

            Label label = new Label(railroadSwitch);
            railroadSwitch.setLabel(label);
            railroadSwitch.setShowLabel(false);

            e = railroadSwitch;

        } else if (RailTrack.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RAIL_TRACK);

            RailTrack path = new RailTrack(name);

            path.setPublicFlag(true);

            Label label = new Label(path);
            path.setLabel(label);
            path.setShowLabel(false);

            // A rail track is a path whose path type is switched to railroad.
            path.setPathType(PathTypeEnum.railroad);

            e = path;

        } else if (Railyard.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RAILYARD);

            Railyard railyard = new Railyard(name);

            railyard.setPublicFlag(true);

            Label label = new Label(railyard);
            railyard.setLabel(label);
            railyard.setShowLabel(false);

            e = railyard;

        } else if (RailStopline.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.RAIL_STOPLINE);

            RailStopline stopline = new RailStopline(name);

            stopline.setPublicFlag(true);

            Label label = new Label(stopline);
            stopline.setLabel(label);
            stopline.setShowLabel(false);

            e = stopline;

        } else if (Network.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.NETWORK);

            Network ped = new Network(name);

            ped.setPublicFlag(true);

            Label label = new Label(ped);
            ped.setLabel(label);
            ped.setShowLabel(false);

            e = ped;
        } else if (DensityMap.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.DENSITY_MAP);

            DensityMap map = new DensityMap(name);

            map.setPublicFlag(true);

            // The density map label is built with the values -15 and -10 and is hidden.
            Label label = new Label(map, -15, -10);
            map.setLabel(label);
            map.setShowLabel(false);

            e = map;
        } else if (Dimension.class.equals(clazz)) {
             // The dimension gets an id inside createModelElement, and the id assigned at the end
             // of this method then replaces it.
             e = createModelElement(Dimension.class);
        } else if (GISPoint.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.GIS_POINT);
            GISPoint gisPoint = new GISPoint(name);
            gisPoint.setPublicFlag(true);

            Label label = new Label(gisPoint);
            gisPoint.setLabel(label);
            gisPoint.setShowLabel(false);

            e = gisPoint;
        } else if (GISRoute.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.GIS_ROUTE);
            GISRoute gisRoute = new GISRoute(name);
            gisRoute.setPublicFlag(true);
            Label label = new Label(gisRoute);
            gisRoute.setLabel(label);
            gisRoute.setShowLabel(false);

            e = gisRoute;
        } else if (GISRegion.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.GIS_REGION);
            GISRegion gisRegion = new GISRegion(name);
            gisRegion.setPublicFlag(true);
            Label label = new Label(gisRegion);
            gisRegion.setLabel(label);
            gisRegion.setShowLabel(false);

            // The new region is a four-corner shape with the points (0,0), (40,0), (60,60) and
            // (0,80).
            gisRegion.setPointList(new PrecisionPointList(new double[] { 0, 0, 40, 0, 60, 60, 0, 80}));

            e = gisRegion;
        } else if (GISMultiRegion.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.GIS_REGION);
            // A GIS multi-region uses the region prefix but gets no label or public flag here.
            GISMultiRegion gisRegion = new GISMultiRegion(name);
            e = gisRegion;
        } else if (GISNetwork.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.NETWORK);
            GISNetwork gridRailwayNetwork = new GISNetwork(name);

            gridRailwayNetwork.setPublicFlag(true);

            Label label = new Label(gridRailwayNetwork);
            gridRailwayNetwork.setLabel(label);
            gridRailwayNetwork.setShowLabel(false);

            e = gridRailwayNetwork;
        } else if (EscalatorGroup.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ESCALATOR_GROUP);

            EscalatorGroup group = new EscalatorGroup(name);

            // The escalator placed inside the group is built with the same parent and 3D flag, so
            // its name comes from parent, not from the group.
            group.setPublicFlag(true);

            Label label = new Label(group);
            group.setLabel(label);
            group.setShowLabel(false);

            // create new escalator inside group

            group.addModelElement(createElement(Escalator.class, parent, initShape3DProperties));

            e = group;
        } else if (Escalator.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ESCALATOR);

            Escalator escalator = new Escalator(name);

            escalator.setPublicFlag(true);

            Label label = new Label(escalator);
            escalator.setLabel(label);
            escalator.setShowLabel(false);

            e = escalator;
        } else if (StorageTank.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.STORAGE_TANK);

            // Storage tanks, pipes and bulk conveyor belts use the no-argument constructor and are
            // named afterwards.
            StorageTank tank = new StorageTank();

            tank.setName(name);
            tank.setPublicFlag(true);
            Label label = new Label(tank);
            tank.setLabel(label);
            tank.setShowLabel(false);

            e = tank;
        } else if (Pipe.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PIPE);

            Pipe pipe = new Pipe();

            pipe.setName(name);
            pipe.setPublicFlag(true);
            Label label = new Label(pipe);
            pipe.setLabel(label);
            pipe.setShowLabel(false);

            e = pipe;
        } else if (BulkConveyorBelt.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.BULK_CONVEYOR_BELT);

            BulkConveyorBelt belt = new BulkConveyorBelt();

            belt.setName(name);
            belt.setPublicFlag(true);
            Label label = new Label(belt);
            belt.setLabel(label);
            belt.setShowLabel(false);

            e = belt;
        } else if (QueueSerpentine.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.QUEUE_SERPENTINE);

            QueueSerpentine pl = new QueueSerpentine(name);

            pl.setPublicFlag(true);

            Label label = new Label(pl);
            pl.setLabel(label);
            pl.setShowLabel(false);

            e = pl;
        } else if (MireMexDatabase.class.equals(clazz)) {
            // The database element gets no name here.
            e = new MireMexDatabase();
        } else if (DatabaseTable.class.equals(clazz)) {
            DatabaseTable table = new DatabaseTable();
            // Tables and columns are named from parent. createIdColumn renames its column
            // afterwards.
            table.setName(parent.getFreeElementName(ObjectModelElementNames.DATABASE_TABLE));
            e = table;
        } else if (DatabaseColumn.class.equals(clazz)) {
            DatabaseColumn column = new DatabaseColumn();
            column.setName(parent.getFreeElementName(ObjectModelElementNames.DATABASE_COLUMN));
            e = column;
        } else if (DatabaseView.class.equals(clazz)) {
            e = new DatabaseView();
        } else if (DatabaseViewColumn.class.equals(clazz)) {
            e = new DatabaseViewColumn();
        } else if (DatabaseGroup.class.equals(clazz)) {
            DatabaseGroup group = new DatabaseGroup();
            // Inside a MireMexDatabase, group names come from the database's own group naming. Any
            // other container gives an ordinary free element name.
            if (parent instanceof MireMexDatabase) {
                group.setName(((MireMexDatabase) parent).getFreeGroupName(ObjectModelElementNames.DATABASE_GROUP));
            } else {
                group.setName(parent.getFreeElementName(ObjectModelElementNames.DATABASE_GROUP));
            }
            e = group;
        } else if (Road.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROAD);

            Road path = new Road(name);

            path.setPublicFlag(true);

            Label label = new Label(path);
            path.setLabel(label);
            path.setShowLabel(false);

            e = path;
        } else if (RoadJunction.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROAD_JUNCTION);

            RoadJunction junction = new RoadJunction(name);

            junction.setPublicFlag(true);

            Label label = new Label(junction);
            junction.setLabel(label);
            junction.setShowLabel(false);

            e = junction;
        } else if (RoadStopline.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROAD_STOPLINE);

            RoadStopline stopline = new RoadStopline(name);

            stopline.setPublicFlag(true);

            Label label = new Label(stopline);
            stopline.setLabel(label);
            stopline.setShowLabel(false);

            e = stopline;
        } else if (BusStop.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.BUS_STOP);

            BusStop busStop = new BusStop(name);

            busStop.setPublicFlag(true);

            Label label = new Label(busStop);
            busStop.setLabel(label);
            busStop.setShowLabel(false);

            e = busStop;
        } else if (ParkingLot.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.PARKING_LOT);
            ParkingLot parkingLot = new ParkingLot(name);

            parkingLot.setPublicFlag(true);

            Label label = new Label(parkingLot);
            parkingLot.setLabel(label);
            parkingLot.setShowLabel(false);

            e = parkingLot;
        } else if (LaneConnector.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.LANE_CONNECTOR);

            LaneConnector laneConnector = new LaneConnector(name);

            laneConnector.setPublicFlag(true);

            Label label = new Label(laneConnector);
            laneConnector.setLabel(label);
            laneConnector.setShowLabel(false);

            e = laneConnector;
        } else if (RoadNetwork.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.ROAD_NETWORK);

            RoadNetwork roadNetwork = new RoadNetwork(name);

            roadNetwork.setPublicFlag(true);

            Label label = new Label(roadNetwork);
            roadNetwork.setLabel(label);
            roadNetwork.setShowLabel(false);

            e = roadNetwork;
        } else if (TrafficLight.class.equals(clazz)) {
            String name = parent.getFreeElementName(ObjectModelElementNames.TRAFFIC_LIGHT);
            TrafficLight tl = new TrafficLight(name);
            // Traffic lights are private and, unlike the other road elements, show their label at
            // 0, -20. The label is positioned after setLabel, which works because the light holds
            // the same Label object.
            tl.setPublicFlag(false);

            Label label = new Label(tl);
            tl.setLabel(label);
            label.setX(0d);
            label.setY(-20d);
            tl.setShowLabel(true);

            e = tl;
        } else if (RunConfigurationInput.class.equals(clazz)) {
            e = new RunConfigurationInput();
        } else if (RunConfigurationOutput.class.equals(clazz)) {
            e = new RunConfigurationOutput();
        } else if (Conveyor.class.equals(clazz)) {
            // The material-handling elements from here on use literal name prefixes such as
            // "conveyor" and "station" instead of name constants.
            String name = parent.getFreeElementName("conveyor");
            Conveyor conveyor = new Conveyor(name);

            conveyor.setPublicFlag(true);

            Label label = new Label(conveyor);
            conveyor.setLabel(label);
            conveyor.setShowLabel(false);

            e = conveyor;
        } else if (ConveyorSimpleStation.class.equals(clazz)) {
            String name = parent.getFreeElementName("station");
            ConveyorSimpleStation cs = new ConveyorSimpleStation(name);

            cs.setPublicFlag(true);

            Label label = new Label(cs);
            cs.setLabel(label);
            cs.setShowLabel(false);

            e = cs;
        } else if (Turntable.class.equals(clazz)) {
            String name = parent.getFreeElementName("turntable");
            Turntable turntable = new Turntable(name);

            turntable.setPublicFlag(true);

            Label label = new Label(turntable);
            turntable.setLabel(label);
            turntable.setShowLabel(false);

            e = turntable;
        } else if (ConveyorNetwork.class.equals(clazz)) {
            String name = parent.getFreeElementName("conveyorNetwork");
            ConveyorNetwork conveyorNetwork = new ConveyorNetwork(name);

            conveyorNetwork.setPublicFlag(true);

            Label label = new Label(conveyorNetwork);
            conveyorNetwork.setLabel(label);
            conveyorNetwork.setShowLabel(false);

            e = conveyorNetwork;
        } else if (PositionOnConveyor.class.equals(clazz)) {
            String name = parent.getFreeElementName("positionOnConveyor");
            PositionOnConveyor positionOnConveyor = new PositionOnConveyor(name);

            positionOnConveyor.setPublicFlag(true);

            Label label = new Label(positionOnConveyor);
            positionOnConveyor.setLabel(label);
            positionOnConveyor.setShowLabel(false);

            e = positionOnConveyor;
        } else if (TurnStation.class.equals(clazz)) {
            String name = parent.getFreeElementName("turnStation");
            TurnStation turnStation = new TurnStation(name);

            turnStation.setPublicFlag(true);

            Label label = new Label(turnStation);
            turnStation.setLabel(label);
            turnStation.setShowLabel(false);

            e = turnStation;
        } else if (TransferTable.class.equals(clazz)) {
            String name = parent.getFreeElementName("transferTable");
            TransferTable transferTable = new TransferTable(name);

            transferTable.setPublicFlag(true);

            Label label = new Label(transferTable);
            transferTable.setLabel(label);
            transferTable.setShowLabel(false);

            // Transfer tables are filled with their own default color instead of being left
            // unfilled.
            transferTable.setFillColor(ModelDefaultValues.DEFAULT_TRANSFER_TABLE_COLOR);

            e = transferTable;
        } else if (CustomStation.class.equals(clazz)) {
            String name = parent.getFreeElementName("customStation");
            CustomStation customStation = new CustomStation(name);

            customStation.setPublicFlag(true);

            Label label = new Label(customStation);
            customStation.setLabel(label);
            customStation.setShowLabel(false);

            e = customStation;
        } else if (ConveyorPointNode.class.equals(clazz)) {
            String name = parent.getFreeElementName("conveyorPointNode");
            ConveyorPointNode conveyorPointNode = new ConveyorPointNode(name);

            conveyorPointNode.setPublicFlag(true);

            Label label = new Label(conveyorPointNode);
            conveyorPointNode.setLabel(label);
            conveyorPointNode.setShowLabel(false);

            e = conveyorPointNode;
        } else if (NetworkPort.class.equals(clazz)) {
            String name = parent.getFreeElementName("networkPort");
            NetworkPort networkPort = new NetworkPort(name);

            networkPort.setPublicFlag(true);

            Label label = new Label(networkPort);
            networkPort.setLabel(label);
            networkPort.setShowLabel(false);

            e = networkPort;
        } else if (Crane.class.equals(clazz)) {
            String name = parent.getFreeElementName("crane");
            Crane craneNetwork = new Crane(name);

            craneNetwork.setPublicFlag(true);

            Label label = new Label(craneNetwork);
            craneNetwork.setLabel(label);
            craneNetwork.setShowLabel(false);

            e = craneNetwork;
        } else if (Lift.class.equals(clazz)) {
            String name = parent.getFreeElementName("lift");
            Lift liftNetwork = new Lift(name);

            liftNetwork.setPublicFlag(true);

            Label label = new Label(liftNetwork);
            liftNetwork.setLabel(label);
            liftNetwork.setShowLabel(false);

            e = liftNetwork;
        } else if (ConveyorSpur.class.equals(clazz)) {
            String name = parent.getFreeElementName("conveyorSpur");
            ConveyorSpur conveyorSpur = new ConveyorSpur(name);

            conveyorSpur.setPublicFlag(true);

            Label label = new Label(conveyorSpur);
            conveyorSpur.setLabel(label);
            conveyorSpur.setShowLabel(false);
            // A null line color means no outline is drawn for a new conveyor spur.
            conveyorSpur.setLineColor(null);

            e = conveyorSpur;
        } else if (Level.class.equals(clazz)) {
            String name = parent.getFreeElementName("level");
            Level levelNetwork = new Level(name);

            levelNetwork.setPublicFlag(true);

            Label label = new Label(levelNetwork);
            levelNetwork.setLabel(label);
            levelNetwork.setShowLabel(false);

            e = levelNetwork;
        } else if (LevelGate.class.equals(clazz)) {
            String name = parent.getFreeElementName("levelGate");
            LevelGate levelGate = new LevelGate(name);

            levelGate.setPublicFlag(true);

            Label label = new Label(levelGate);
            levelGate.setLabel(label);
            levelGate.setShowLabel(false);

            e = levelGate;
        } else if (OverheadCrane.class.equals(clazz)) {
            String name = parent.getFreeElementName("overheadCrane");
            OverheadCrane oc = new OverheadCrane(name);

            oc.setPublicFlag(true);

            Label label = new Label(oc);
            oc.setLabel(label);
            oc.setShowLabel(false);

            // The bridge is built through its own branch with the same parent and 3D flag, so it
            // gets a generated "craneBridge" name and its own id before setupBridgeParameters fits
            // it to this crane's bridge count.
            OverheadCraneBridge bridge = createElement(OverheadCraneBridge.class, parent, initShape3DProperties);

            MaterialUtilities.setupBridgeParameters(bridge, oc.getNumberOfBridges(), oc);

            // The bridge becomes a child of the crane, not of parent.
            oc.addModelElement(bridge);
            e = oc;
        } else if (OverheadCraneBridge.class.equals(clazz)) {
            String name = parent.getFreeElementName("craneBridge");
            OverheadCraneBridge bridge = new OverheadCraneBridge(name);

            bridge.setPublicFlag(true);

            Label label = new Label(bridge);
            bridge.setLabel(label);
            bridge.setShowLabel(false);

            e = bridge;
        } else if (StackerCraneSystem.class.equals(clazz)) {
            String name = parent.getFreeElementName("stackerCraneSystem");
            StackerCraneSystem system = new StackerCraneSystem(name);

            system.setPublicFlag(true);

            Label label = new Label(system);
            system.setLabel(label);
            system.setShowLabel(false);

            // A generated system starts with one crane; the generation step names the cranes.
            system.addModelElement(new StackerCrane("stackerCrane"));
            e = system;
        } else {
            throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element",
                    clazz.getName()));
        }

        // Every branch either assigns e or throws, so this holds. The assert is only checked when
        // assertions are enabled.
        assert e != null;

        // The id is assigned last, after composite branches have already given ids to their inner
        // elements.
        e.setId(IdGenerator.getId());

        // init depth and draw mode for 3D shapes
        if (initShape3DProperties && e instanceof IShape3D)
            initShape3DDefaults((IShape3D) e);

        // Runs for every element. It changes values only for transitions, events, data updating
        // elements and agent classes, and only when parent belongs to a model whose time unit is
        // not SECOND.
        convertElementTimeUnits(e, parent);

        return (T)e;
    }



    /**
     * Convert time units of a specific model element based on model time units
     *
     * @param element AbstractModelElement to convert
     * @param parent parent of element
     */
    public static void convertElementTimeUnits(AbstractModelElement element, IContainer parent) {
        // Both stay null when parent is not an AbstractModelElement or has no model, and the
        // method then leaves the element unchanged.
        TimeUnits mtu = null;
        RateUnits mru = null;
        if (parent instanceof AbstractModelElement) {
            AbstractModelElement pe = (AbstractModelElement) parent;
            if (pe.getModel() != null) {
                ModelTimeUnitEnum code = pe.getModel().getModelTimeUnit();
                // The same model unit code gives the time unit for timeouts and recurrences, and
                // the rate unit for rates.
                mtu = TimeUnits.valueOf(code);
                mru = RateUnits.valueOf(code);
            }
        }
        // SECOND needs no conversion, so elements keep their values. Any other model unit rewrites
        // the timed values below through ModelUtilities.toUnitValue.
        if (mtu == null || mtu == TimeUnits.SECOND)
            return;

        RecurringEventProperties rp = null;

        // A transition's timeout and rate are converted and the method returns, so the schedule
        // handling below never runs for transitions.
        if (element instanceof Transition) {
            Transition t = (Transition) element;
            t.setTimeout(ModelUtilities.toUnitValue(t.getTimeout(), mtu));
            t.setRate(ModelUtilities.toUnitValue(t.getRate(), mru));
            return;
        }

        // The checks run in order and the first match wins, so an element that is also an Event or
        // an agent class is treated only as a data updating element.
        if (element instanceof IDataUpdatingElement)
            rp = ((IDataUpdatingElement) element).getUpdateTimeProperties();
        else if (element instanceof Event) {
            Event e = (Event) element;
            rp = e.getTimeoutEventProperties();
            // Events convert their own timeout and rate, and also pass their timeout schedule to
            // the common conversion below.
            e.setTimeout(ModelUtilities.toUnitValue(e.getTimeout(), mtu));
            e.setRate(ModelUtilities.toUnitValue(e.getRate(), mru));
        } else if (element instanceof ActiveObjectClass)
            rp = ((ActiveObjectClass) element).getDatasetsUpdateTimeProperties();

        // Occurrence time and recurrence of the chosen schedule are both converted to the model
        // time unit.
        if (rp != null) {
            rp.setOccurrenceTimeCode(ModelUtilities.toUnitValue(rp.getOccurrenceTimeCode(), mtu));
            rp.setRecurrenceCode(ModelUtilities.toUnitValue(rp.getRecurrenceCode(), mtu));
        }
    }


    /**
     * Initialize default values for properties of {@link IShape3D}.
     * <br><br>
     * These values are defined for {@link AbstractAnimationLayerElement} and {@link IShape3DHeight} <br>
     * If shape {@link IShape3D} doesn't fit any of these types - it is ignored
     */
    private static void initShape3DDefaults(IShape3D shape) {
        // set default draw mode if shape is draw mode holder (2D for text)
        if (shape instanceof AbstractAnimationLayerElement) {
            // The two checks are independent, so a shape that is both kinds gets a draw mode and a
            // Z height. DEFAULT_Z_HEIGHT is cut to an int with intValue before it is stored.
            AbstractAnimationLayerElement actual = (AbstractAnimationLayerElement) shape;

            ShapeDrawModeEnum sdme = ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE;
            // Text is forced to 2D drawing. Every other animation layer shape gets the default
            // draw mode.
            if (shape instanceof Text)
                sdme = ShapeDrawModeEnum.SHAPE_DRAW_2D;

            actual.setDrawMode(sdme);
        }

        // set shape depth
        if (shape instanceof IShape3DHeight) {
            ((IShape3DHeight) shape).setZHeight(ModelDefaultValues.DEFAULT_Z_HEIGHT.intValue());
        }
    }

    /**
     * Prepares the workspace project named projectName for the model's generated sources and
     * returns a source manager attached to it. The project is deleted first unless
     * deleteExistingProjects is true. A missing project is then created, a closed one is opened or
     * rebuilt, and an open one is refreshed.
     */
    public static ISourceManager getSourceManager(Model model, String projectName, ISourceManagerFactory factory)
            throws CoreException {

        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // getProject only returns a handle. The project may not exist yet, which the exists checks
        // below handle.
        IProject java_prj = workspace.getRoot().getProject(projectName);

        // Delete project if it already exists
        try {
            // Any failure while deleting is printed to standard error and ignored. The code below
            // then works with whatever state the project is left in.
            if (java_prj.exists() && !deleteExistingProjects)
                java_prj.delete(true, null);
        } catch (Throwable e) {
            System.err.println(e);
        }

        if (!java_prj.exists()) {
            // Creation also opens the project and gives it the Java nature.
            createEclipseProject(projectName, workspace, java_prj);
        }else if ( !java_prj.isOpen()) {
            try {
                java_prj.open(IResource.NONE, null);
            } catch (Throwable e) {
                // project cannot be opened: delete it and create it again
                try {
                    // FORCE together with ALWAYS_DELETE_PROJECT_CONTENT removes the project and
                    // its files on disk, so the project is recreated from nothing. A failure here
                    // is logged, and the recreation is still attempted.
                    java_prj.delete(IProject.FORCE | IResource.ALWAYS_DELETE_PROJECT_CONTENT, null);
                } catch (Throwable e2) {
                    ErrorHandlingUtils.log(e2);
                }

                createEclipseProject(projectName, workspace, java_prj);
            }
        } else {
            // An open project that is kept is refreshed to full depth so the workspace sees file
            // changes made outside it.
            java_prj.refreshLocal(IResource.DEPTH_INFINITE, null);
        }
        // The project is attached before organizeFolders is called, so the source manager works
        // against the project prepared above.
        ISourceManager sm = factory.newSourceManager(model);
        sm.setEclipseProject(java_prj);
        sm.organizeFolders();
        return sm;
    }

    private static void createEclipseProject(String projectName, IWorkspace workspace, IProject java_prj)
            throws CoreException {
        // A null location places the project in the workspace's default location.
        IProjectDescription desc = workspace.newProjectDescription(projectName);
        desc.setLocation(null);

        if (!java_prj.exists()) {
            try {
                // A ResourceException here is handled only when a saved description exists on
                // disk. Then the stored .project file is deleted and creation is tried once more.
                // Without a saved description, nothing is retried and control continues to the
                // open call.
                java_prj.create(desc, null);
            } catch (ResourceException re) {
                // remove a saved .project file and create the project again
                FileSystemResourceManager fsrm = ((Workspace) workspace).getFileSystemManager();
                if (fsrm.hasSavedDescription(java_prj)) {
                    IFileStore fstore = fsrm.getStore(java_prj);
                    IFileStore pfstore = fstore.getChild(".project");
                    pfstore.delete(EFS.NONE, null);
                    java_prj.create(desc, null);
                }
            }

        }

        // open or reopen
        java_prj.open(IResource.NONE, null);

        // The nature list is replaced by the Java nature alone, so any other natures in the
        // description are dropped. FORCE applies the change even if the description file is out of
        // sync with the workspace.
        IProjectDescription d = java_prj.getDescription();
        String jnature = "org.eclipse.jdt.core.javanature";
        d.setNatureIds(new String[] { jnature });
        java_prj.setDescription(d, IProject.FORCE, null);
    }

    /**
     * Generates a name that is not used by <code>elements</code> or their children.
     * Trailing digits of <code>prefix</code> give the start number; their count is kept by zero padding,
     * e.g. (new_name01234) --&gt; new_name01234 or new_name01235
     */
    public static String getFreeElementName2(String prefix, Collection<? extends AbstractModelElement> elements) {
        // Asks for one name and returns it, with the same digit handling as getFreeElementNames.
        return getFreeElementNames(prefix, 1, elements).get(0);
    }

    /**
     * Generates <code>count</code> names that are not used by <code>elements</code> or their children.
     * Trailing digits of <code>prefix</code> give the start number; their count is kept by zero padding.
     * Without trailing digits the first name is <code>prefix</code> itself.
     * @param count desired number of names
     */
    public static List<String> getFreeElementNames(String prefix, int count, Collection<? extends AbstractModelElement> elements) {

        // Only a prefix that ends in digits sets numberLength, the width of that digit run, and
        // startInd, its value. For "queue12" they are 2 and 12, and the prefix becomes "queue".
        int numberLength = 0;
        long startInd = 0;
        try {
            StringBuilder sb = new StringBuilder(prefix);
            // Counts digits back from the end of the string until a non-digit or the start of the
            // string is reached. For "abc" the count is 0, and for "007" it is 3.
            for (; sb.length() > numberLength && Character.isDigit(sb.charAt(sb.length() - numberLength - 1)); ++numberLength) {
            /*empty*/
        }
            if (numberLength > 0) {
                // A digit run too long for a long throws NumberFormatException. The handler then
                // resets numberLength while startInd stays 0 and the prefix keeps its digits.
                startInd = Long.valueOf(sb.substring(sb.length() - numberLength));
            } else {
                startInd = 0L;
            }
            prefix = sb.substring(0, sb.length() - numberLength);
        } catch (NumberFormatException ignored) {
            // After this reset the full prefix, digits included, is used as is, and numbering
            // starts at prefix+"1".
            numberLength = 0;
        }


        // collect names of elements and their children that start with prefix
        Set<String> names = new TreeSet<String>();
        // Locks the collection during the walk, so code that also synchronizes on it cannot change
        // it mid-iteration.
        synchronized (elements)
        {
            for(AbstractModelElement e: elements)
                collectMatchingNames(names, e, prefix);
        }


        // Without trailing digits, the first candidate is the bare prefix. With digits, it is the
        // prefix plus the start number padded to the original width, for example "name007".
        String current = numberLength == 0 ? prefix : prefix + padNumber(numberLength, startInd);

        List<String> newNames = new ArrayList<String>(count);
        long ind = startInd;
        // Trace for prefix "queue12" with "queue12" and "queue13" taken and count 2. "queue12" is
        // taken, so ind becomes 13; "queue13" is taken, so ind becomes 14; "queue14" is free and
        // added. ind then becomes 15, and "queue15" is added. For "port" with "port" taken, the
        // results are "port1", "port2".
        for(int i = 0; i < count; ++i) {
            // skip occupied names
            while(names.contains(current)) {
                // ind only grows, so a skipped name is never tested again, and removing it does
                // not change the result.
                names.remove(current);
                ++ind;
                current = prefix + padNumber(numberLength, ind);
            }

            newNames.add(current);

            //next number
            ++ind;
            // padNumber never cuts digits: with width 3, number 999 becomes "999", and 1000
            // becomes "1000", which is longer than the original run.
            current = prefix + padNumber(numberLength, ind);
        }

        return newNames;
    }

    private static void collectMatchingNames(Set<String> names, AbstractModelElement e, String prefix) {
        // Only names that start with the prefix can ever match a candidate, so only those are
        // stored. The walk goes down through every container level.
        if (e.getName().startsWith(prefix))
            names.add(e.getName());
        if(ModelUtilities.isContainer(e))
            for(AbstractModelElement c: ((IContainer)e).getChildren())
                collectMatchingNames(names, c, prefix);
    }

    /**
     * Increments number of name while preserving length of digit part
     */
    public static String incrementName(String name) {
        // Same digit scan as getFreeElementNames, but there is no check against existing names and
        // no handler for a run too long for a long, so that NumberFormatException reaches the
        // caller.
        int numberLength = 0;

        StringBuilder sb = new StringBuilder(name);
        for (; sb.length() > numberLength && Character.isDigit(sb.charAt(sb.length() - numberLength - 1)); ++numberLength) {
        /*empty*/
        }
        long startInd;
        if (numberLength > 0) {
            startInd = Long.valueOf(sb.substring(sb.length() - numberLength));
        } else {
            startInd = 0L;
        }

        String prefix = sb.substring(0, sb.length() - numberLength);

        // Examples: "item09" becomes "item10", "item99" becomes "item100", and "abc" becomes
        // "abc1" because width 0 adds no padding.
        return prefix + padNumber(numberLength, startInd + 1L);
    }

    /**
     * Pad number with zeros up to {@code length} of string representation
     */
    static String padNumber(int length, Long number) {
        // Adds zeros on the left until the width is reached. For example, width 3 turns 7 into
        // "007", and width 0 leaves 12 as "12".
        String name = String.valueOf(number);
        while (name.length() < length) {
            name = "0" + name; //$NON-NLS-1$
        }
        return name;
    }

    /**
     * Generates unique name for element in its parent according to element's name
     */
    public static String getFreeNameOf(AbstractModelElement element) {
        // Uses the element's current parent, so an element without a parent ends up in the
        // IllegalArgumentException below.
        return getFreeNameInParent(element, element.getParent());
    }

    /**
     * Generates unique name for element in the given parent according to element's name
     */
    public static String getFreeNameInParent(AbstractModelElement element, AbstractModelElement parentContainer) {
        // Both checks run before the loop, so the element's own parent must be a non-null
        // IContainer even though the name lookup may happen higher up.
        if (parentContainer == null) {
            throw new IllegalArgumentException("Element must belong to container.");
        }

        if (!(parentContainer instanceof IContainer)) {
            throw new IllegalArgumentException("Parent of element must be valid container");
        }

        // walk up while the current element is a container
        while (ModelUtilities.isContainer(parentContainer)) {
            parentContainer = parentContainer.getParent();
        }

        // The container reached by the loop is asked for a free name, with the element's current
        // name as the prefix.
        return ((IContainer) parentContainer).getFreeElementName(element.getName());
    }


    /**
     * Creates a flow-stock dependency connection with given source and target elements.
     * If source is a StockVariable and target is a FlowAuxVariable, source and target
     * are swapped and <code>reverse</code> is set to <code>false</code>.
     * <br><br>
     * If the source and target are not a FlowAuxVariable and a StockVariable, throws an IllegalArgumentException.
     *
     * @param source Source variable for the dependence
     * @param target Target variable for the dependence
     * @param reverse value passed to {@link FlowStockDependenceConnection#setDirect(boolean)}
     *
     * @return flow-stock dependence connection with new id, name and links to variables
     */
    @Deprecated
    public static FlowStockDependenceConnection createFlowStockDependence(DynamicVariable source, DynamicVariable target, boolean reverse) {
        // These flags describe the two ends. The only accepted pairs are a flow source with a
        // stock target, or a stock source with a flow target, which is swapped into the first
        // form.
        boolean sourceFlow = source instanceof FlowAuxVariable;
        boolean targetFlow = target instanceof FlowAuxVariable;
        boolean sourceStock = source instanceof StockVariable;
        boolean targetStock = target instanceof StockVariable;

        if ( sourceStock && targetFlow )
        {
            // swap source and target
            DynamicVariable dv = source;
            source = target;
            target = dv;

            // The three XOR steps swap the two flags without a temporary. With sourceFlow false
            // and targetFlow true, they give true, then false, then true, so sourceFlow ends true
            // and targetFlow false. The stock flags are swapped the same way.
            sourceFlow = sourceFlow ^ targetFlow;
            targetFlow = sourceFlow ^ targetFlow;
            sourceFlow = sourceFlow ^ targetFlow;

            sourceStock = sourceStock ^ targetStock;
            targetStock = sourceStock ^ targetStock;
            sourceStock = sourceStock ^ targetStock;

            // When the swap happens, the caller's reverse value is dropped and the connection is
            // always marked with false.
            reverse = false;
        }
        
        // This also rejects a pair with no flow, a pair with no stock, and two variables of the
        // same kind.
        if ( !(sourceFlow && targetStock) )
            throw new IllegalArgumentException("Source and Target of flow-stock dependency must be FlowAuxVariable and StockVariable");

        FlowStockDependenceConnection connection = new FlowStockDependenceConnection();
        connection.setId(IdGenerator.getId());
        // The name is just the new id written as text, so it is unique as long as ids are.
        connection.setName(String.valueOf(connection.getId()));
        connection.setSource(source);
        // The connection is registered on both variables as well as pointing to them, so each end
        // can find it.
        source.addOutgoingConnection(connection);
        connection.setTarget(target);
        target.addIncomingConnection(connection);

        connection.setDirect(reverse);

        return connection;
    }

    /**
     * Creates new instance of JavaClass with generated source text.
     *
     * @param newElementName name of the new class
     * @param aoc_name       name passed to the source generator
     * @param isActiveModel  flag passed to the source generator
     * @param gpList         generic parameter list passed to the source generator
     */
    public static JavaClass createJavaClass(String newElementName, String aoc_name, boolean isActiveModel,
                                            Collection<LabeledOption> gpList, boolean windows, boolean linux){


        // createModelElement gives the class its id. The name is then set, because that method
        // leaves JavaClass unnamed.
        JavaClass javaClass = createModelElement(JavaClass.class);
        javaClass.setName(newElementName);

        // The source text comes from JavaClassSourceBuilder with the given arguments. The same
        // newElementName is used for the element name and passed to the builder.
        String fileText = new JavaClassSourceBuilder().generate(newElementName,
                aoc_name, isActiveModel, gpList, windows, linux);

        javaClass.setText(fileText);
        // The type is set explicitly to a plain Java class.
        javaClass.setType(JavaTypeEnum.JAVA_CLASS);

        return javaClass;
    }
    /**
     * Picks a numbered suffix that no existing expression uses, with "my_dataset" as the base, and
     * builds both the title and the expression from it. If the suffix is empty, the result is
     * "Dataset Title" with expression "my_dataset". If it is "2", the result is "Dataset Title 2"
     * with "my_dataset2".
     */
    public static PlotExpression createPlotExpression(List<PlotExpression> elements, Integer color, AbstractPlot plot){
        UniqueNameGenerator<PlotExpression> nameGenerator = new UniqueNameGenerator<PlotExpression>("my_dataset", elements) {
            @Override
            public String nameOf(PlotExpression item) {
                // Existing items are compared by their expression text, not by their title.
                return item.getExpression();
            }
        };

        String title = nameGenerator.nextNumberSuffix();
        PlotExpression expression = new PlotExpression(
                "Dataset Title" + ("".equals(title) ? "" : " " + title),
                "my_dataset" + title,
                "0",//$NON-NLS-1$
                "0",//$NON-NLS-1$
                color
        );
        // Time plots get no point markers on a new data set. Other plots keep the point style from
        // the constructor.
        if(plot instanceof  TimePlot){
            expression.setPointStyle(PointStyleEnum.NONE);
        }
        return expression;
    }


    public static ColoredExpression createColoredExpression(List<ColoredExpression> elements, Integer color, String nameBase, String defaultValue, String titleBase) {
        // Always asks for a numbered suffix.
        return createColoredExpression(elements, color, nameBase, defaultValue, titleBase, true);
    }

    public static ColoredExpression createColoredExpression(List<ColoredExpression> elements, Integer color, String nameBase, String defaultValue, String titleBase, boolean nameSuffix) {
        String title = "";
        // With nameSuffix false, the title stays empty, so titleBase, nameBase and defaultValue
        // are used unchanged, even if an existing item already has that expression.
        if (nameSuffix) {
            UniqueNameGenerator nameGenerator = new UniqueNameGenerator<ColoredExpression>(nameBase, elements) {
                @Override
                public String nameOf(ColoredExpression coloredExpression) {
                    return coloredExpression.getExpression();
                }
            };
            title = nameGenerator.nextNumberSuffix();
        }
        // One suffix is added to all three strings. With nameBase "value", defaultValue "data",
        // titleBase "Value" and suffix "3", the result is title "Value 3", expression "value3" and
        // default "data3".
        return new ColoredExpression(
                titleBase + ("".equals(title) ? "" : " " + title),
                nameBase + title,
                defaultValue + title,
                color
        );
    }

    public static DataItem createDataItem(List<DataItem> elements, Integer color) {
        // Data items are compared by their titles, and nextName returns a complete name rather
        // than only a suffix. The new item's value starts as "0".
        UniqueNameGenerator nameGenerator = new UniqueNameGenerator<DataItem>(ObjectModelElementNames.DATA_ITEM, elements) {
            @Override
            public String nameOf(DataItem dataItem) {
                return dataItem.getTitle();
            }
        };
        return new DataItem(nameGenerator.nextName(), "0", color);
    }
    public static HistogramExpression createHistogramExpression(List<HistogramExpression> elements){
        // Each of the five resolvers reads one color slot from the existing expressions, so
        // resolveColor works out each color separately from the values already used in that slot.
        ListColorResolver colorPDF = new ListColorResolver<HistogramExpression>(elements) {
            @Override
            public Integer getItemColor(HistogramExpression item) {
                return item.getColorPDF();
            }
        };

        ListColorResolver colorCDF = new ListColorResolver<HistogramExpression>(elements) {
            @Override
            public Integer getItemColor(HistogramExpression item) {
                return item.getColorCDF();
            }
        };

        ListColorResolver colorMean = new ListColorResolver<HistogramExpression>(elements){
            @Override
            public Integer getItemColor(HistogramExpression item) {
                return item.getColorMean();
            }
        };

        ListColorResolver colorLowPercent = new ListColorResolver<HistogramExpression>(elements){
            @Override
            public Integer getItemColor(HistogramExpression item) {
                return item.getColorLowPercent();
            }
        };

        ListColorResolver colorHighPercent = new ListColorResolver<HistogramExpression>(elements){
            @Override
            public Integer getItemColor(HistogramExpression item) {
                return item.getColorHighPercent();
            }
        };

        // Existing histogram expressions are compared by expression text, with "my_data" as the
        // base.
        UniqueNameGenerator<HistogramExpression> nameGenerator = new UniqueNameGenerator<HistogramExpression>("my_data", elements) {
            @Override
            public String nameOf(HistogramExpression item) {
                return item.getExpression();
            }
        };

        String title = nameGenerator.nextNumberSuffix();
        // Title and expression follow the same suffix scheme as createPlotExpression, for example
        // "Histogram Data Title 2" with "my_data2".
        HistogramExpression expression = new HistogramExpression(
                "Histogram Data Title" + ("".equals(title) ? "" : " " + title),
                "my_data" + title,
                colorPDF.resolveColor(),
                colorCDF.resolveColor(),
                colorMean.resolveColor(),
                colorLowPercent.resolveColor(),
                colorHighPercent.resolveColor()
        );
        return expression;
    }

    public static DatabaseColumn createIdColumn(DatabaseTable parent) {
        // The column is first named from the table's free names and then given the fixed name
        // "al_id". It is not added to the table here.
        DatabaseColumn column = createElement(DatabaseColumn.class, parent);
        column.setName("al_id");
        // The SQL type is the default definition for the JDBC INTEGER type. The column is indexed,
        // unique and auto-incremented, so each row gets its own generated id.
        column.setType(new DatabaseColumnTypeSQL(DatabaseJDBCType.INTEGER.getDefaultSQLTypeDefinition()));
        column.setIndex(true);
        column.setUnique(true);
        column.setAutoIncrement(true);
        return column;
    }

}
