/*
 * Applies default settings to object model elements when they are created. It uses one descriptor
 * per class, built from the "ame_initialization_plan.json" resource. The constructor loads the
 * plan into a class-to-descriptor map and then runs a fixed series of configure steps, each of
 * which looks up registered classes and appends code to their descriptors' setup or legacy chains.
 * At runtime initializeElement finds a descriptor for the element's concrete class, either
 * directly or through its type hierarchy, and caches it. It then sets the label, the public flag
 * and a free name, and runs the setup chain. initializeElementLegacy runs the separate legacy
 * chain, which names children, picks chart colors and titles, and converts time values to the
 * container's model time unit.
 */
package com.miremex.ui;

import com.miremex.engine.presentation.ColorConstants;
import com.miremex.objectmodel.OMFactory;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PointList;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectInitializationType;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.analysis.IDataUpdatingElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractOrdinaryChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DoubleCompareTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataSequenceExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.ChartArea;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.OvalWall;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleWall;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Escalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.shapes.ViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.factory.AMEInitializationPlanDTO;
import com.miremex.util.ColorTools;
import com.miremex.util.ErrorHandlingUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.javatuples.Pair;

/**
 * The purpose of the class is to initialize certain fields of MireMex Object Model
 * elements, like sizes, default values. The classes to initialize, their name prefixes
 * and label settings are read from the "ame_initialization_plan.json" file.
 */
public class ElementConfigurator {

    /**
     * The plan must be loaded first, because every later step uses getInitializer, which throws
     * for a class absent from the map. Because setup and legacySetup append to a chain, the order
     * of these calls is the order in which code registered for the same class runs.
     */
    private void configureAll() {
        loadInitializationPlan();
        configureModelAndExperiments();
        configureDataItems();
        configureModelElements();
        configureFrames();
        configureShapes();
        configureControls();
        configureCharts();
        configureScales();
        configureMarkupNodes();
        configureGisRegions();
        configureWalls();
        configureRailTracks();
        doNothing();
        configureTrafficLights();
        configureStations();
    }

    /**
     * Text shows its own name in both chains. Since initializeElement assigns the free name before
     * running setup, getName here already returns that name.
     */
    private void configureShapes() {
        getInitializer(Text.class).setup(text -> {
            text.setText(text.getName());
            text.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        }).legacySetup((text, container) -> text.setText(text.getName()));

        // A new PrecisionPointList is built for each curve from the default curve points.
        getInitializer(Curve.class).setup(curve -> curve.setPointList(new PrecisionPointList(ModelDefaultValues.DEFAULT_CURVE_POINTS())));

        // Lights and cameras are raised to Z 100 while keeping their X and Y.
        getInitializer(Light3D.class).setup(l -> l.setZ(100));

        getInitializer(Camera3D.class).setup(c -> c.setZ(100));
    }

    /**
     * Fixed control sizes come from Dimension constants on each control class and go through
     * applySize, which accepts only integer Dimensions.
     */
    private void configureControls() {
        getInitializer(Window3D.class).setup(w->{
            w.setWidth(500);
            w.setHeight(300);
        });
        // Button and CheckBox copy their already assigned free name into the label text, which
        // relies on initializeElement naming the element before setup runs.
        getInitializer(Button.class).setup(b -> {
            applySize(b, Button.DEFAULT_BUTTON_SIZE);

            b.setLabelText(b.getName());
        });
        getInitializer(CheckBox.class).setup(cb->{
            applySize(cb, CheckBox.DEFAULT_CHECKBOX_SIZE);

            cb.setLabelText(cb.getName());
            // CheckBox, RadioButtons and Slider all get the shared transparent background fill
            // constant.
            cb.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });

        getInitializer(RadioButtons.class).setup(rb -> {
            applySize(rb, RadioButtons.DEFAULT_RADIOBUTTONS_SIZE);

            // A new radio group starts with two placeholder choices.
            rb.setValues(new String[]{"choice1", "choice2"});
            rb.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });

        // Controls that need only a size use sizeSetter, which wraps applySize as a Consumer
        // accepted by setup.
        getInitializer(ComboBox.class).setup(sizeSetter(ComboBox.DEFAULT_COMBOBOX_SIZE));

        getInitializer(EditBox.class).setup(sizeSetter(EditBox.DEFAULT_EDITBOX_SIZE));

        getInitializer(FileChooser.class).setup(sizeSetter(FileChooser.DEFAULT_FILECHOOSER_SIZE));

        getInitializer(ProgressBar.class).setup(sizeSetter(ProgressBar.DEFAULT_PROGRESSBAR_SIZE));

        getInitializer(Slider.class).setup(s -> {
            applySize(s, Slider.DEFAULT_SLIDER_SIZE);

            s.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });
    }

    /**
     * Shared legacy step for elements with update-time properties: it converts their occurrence
     * and recurrence codes to the model time unit of the container. It holds no state, so this one
     * instance is appended to the legacy chain of every chart and data class that lists it.
     */
    private static final BiConsumer<IDataUpdatingElement, IContainer> updateTimeInitializer =
        (uel, container) -> convertRecurrenceUnits(uel.getUpdateTimeProperties(), container);

    private void configureCharts() {
        // Each of these nine chart classes gets the update-time conversion appended to its legacy
        // chain. The Stream only iterates the class literals and collects nothing.
        Stream.of(BarChart.class, PieChart.class, StackChart.class,
                  Plot.class, TimePlot.class, TimeColorChart.class, TimeStackChart.class,
                  Histogram.class, Histogram2D.class)
            .forEach(c -> getInitializer(c).legacySetup(updateTimeInitializer));

        // Histogram starts with automatic update switched off.
        getInitializer(Histogram.class).setup(h -> h.setAutoUpdate(false));

        // PieChart gets legend size 40 and a square chart area of 140 by 140, offset 50 right and
        // 10 down, with its border removed by a null color.
        getInitializer(PieChart.class).setup(c -> {
            c.getLegend().setSize(40);

            ChartArea ar = c.getChartArea();
            ar.setWidth(140);
            ar.setHeight(140);
            ar.setXOffset(50);
            ar.setYOffset(10);
            ar.setBorderColor(null);
        });


        // Two color mappings split the value range at zero: values greater than or equal to 0 map
        // to blue, values below 0 map to red. The titles are colorMappingTitle and
        // colorMappingTitle followed by 1.
        getInitializer(TimeColorChart.class).setup(c -> {
            ColorMapping cm = factory.newAME(ColorMapping.class, null);
            cm.setTitle(colorMappingTitle);
            cm.setCompareType(DoubleCompareTypeEnum.GREATER_OR_EQUALS);
            cm.setExpression(factory.newCodeValue("0"));
            cm.setColor(ColorConstants.blue.getRGB());

            c.addModelElement(cm);

            // The variable is reused for the second mapping only after the first has been added to
            // the chart.
            cm = factory.newAME(ColorMapping.class, null);
            cm.setTitle(colorMappingTitle + "1");
            cm.setCompareType(DoubleCompareTypeEnum.LESS);
            cm.setExpression(factory.newCodeValue("0"));
            cm.setColor(ColorConstants.red.getRGB());

            c.addModelElement(cm);
        });



    }

    /**
     * Scale is placed at Y -150 and hidden at runtime.
     */
    private void configureScales() {
        getInitializer(Scale.class).setup(s -> {
            s.setY(-150);

            s.setShowAtRuntime(false);
        });
    }

    /**
     * Rectangle and polygon nodes have no fill and use the markup color for lines. Each gets its
     * own new Slope element, so no two nodes share one slope.
     */
    private void configureMarkupNodes() {
        getInitializer(PointNode.class).setup(pn -> pn.setColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR));

        getInitializer(RectangleNode.class).setup(rn -> {
            rn.setFillColor(null);
            rn.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            rn.setSlope(factory.newAME(Slope.class, null));
        });

        getInitializer(PolygonNode.class).setup(p -> {
            p.setFillColor(null);
            p.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            p.setSlope(factory.newAME(Slope.class, null));
        });

        // A Slope is named with the SLOPE constant and set to an angle slope with X 0 and Y 10.0.
        getInitializer(Slope.class).setup(s -> {
            s.setName(ObjectModelElementNames.SLOPE);
            s.setX(0);
            s.setY(10.0);
            s.setType(SlopeTypeEnum.angle);
        });
    }

    /**
     * Plain walls keep their geometry and only get the wall color. Rectangle and oval walls also
     * get a starting size: 80 by 40, and radius 20 on both axes.
     */
    private void configureWalls() {
        getInitializer(Wall.class).setup(w -> w.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR));

        getInitializer(RectangleWall.class).setup(rw -> {
            rw.setWidth(80);
            rw.setHeight(40);
            rw.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR);
        });

        getInitializer(OvalWall.class).setup(ow -> {
            ow.setRadiusX(20);
            ow.setRadiusY(20);
            ow.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR);
        });

        // A service with area gets a polygon waiting area drawn in its own service color, plus two
        // service points stacked to its right.
        getInitializer(ServiceWithArea.class).setup(swa -> {

            PolygonNode poli = factory.newAME(PolygonNode.class, null);
            poli.setLineWidth(2);
            poli.setLineColor(swa.getServiceColor());
            // Six vertices as x,y pairs: (0,0), (0,70), (20,70), (20,30), (70,30), (70,0).
            // Together they form an L shape 70 wide and 70 tall.
            poli.setPointList(new PrecisionPointList(new double[] { 0.0, 0.0, 0.0, 70.0, 20.0, 70.0, 20.0, 30.0,
                    70.0, 30.0, 70.0, 0.0 }));
            swa.setWaitingArea(poli);

            // Service points share X 100. Y starts at 10 and grows by 20 after each point, so the
            // two points sit at (100,10) and (100,30).
            double x = 100.0;
            double y = 10.0;
            for (int i = 0; i < 2; i++) {
                ServicePoint sp = factory.newAME(ServicePoint.class, null);
                sp.setX(x);
                sp.setY(y);
                sp.setRotation(0.0f);
                y += 20.0;

                swa.addModelElement(sp);
            }
        }).legacySetup((swa, c) -> {

            // The legacy chain gives the waiting area one free name from the container and passes
            // the service-point children to assignFreeNames.
            swa.getWaitingArea().setName(c.getFreeElementName(ObjectModelElementNames.WAITING_AREA));

            assignFreeNames(swa.getChildren(), c, ServicePoint.class, ObjectModelElementNames.SERVICE_POINT);
        });

        // Same waiting area as ServiceWithArea, plus one queue line at X 0 and one service point
        // at X 80 for each entry of yVector, that is at Y 0 and Y 20.
        getInitializer(ServiceWithLine.class).setup(swl -> {
            PolygonNode poli = factory.newAME(PolygonNode.class, null);
            poli.setLineWidth(2);
            poli.setLineColor(swl.getServiceColor());
            poli.setPointList(new PrecisionPointList(new double[] { 0, 0, 0, 70, 20, 70, 20, 30, 70, 30, 70, 0 }));
            swl.setWaitingArea(poli);

            // Template queue line, six coordinates as x,y pairs along Y 0. Each queue line
            // receives its own copy through getCopy, so no two queue lines share one PointList.
            PointList ql = new PrecisionPointList(new double[] { 0, 0, -25, 0, 25, 0, 60, 0, 15, 0, 0, 0 });

            double x = 0.0;
            double x1 = x + 80.0;
            double[] yVector = { 0.0, 20.0 };
            int nServers = yVector.length;
            // nServers follows the length of yVector, so adding a Y entry adds both a queue line
            // and a service point. All queue lines are added before any service point.
            for (int i = 0; i < nServers; i++) {
                QueueLine ql2 = factory.newAME(QueueLine.class, null);
                ql2.setPointList(ql.getCopy());
                ql2.setX(x);
                ql2.setY(yVector[i]);

                swl.addModelElement(ql2);
            }

            for (int i = 0; i < nServers; i++) {
                ServicePoint sp = factory.newAME(ServicePoint.class, null);
                sp.setX(x1);
                sp.setY(yVector[i]);
                sp.setRotation(0.0f);

                swl.addModelElement(sp);
            }
        }).legacySetup((swl, c) -> {

            // Both calls request one name per child, then hand the names out in child order to the
            // matching class only. For example, with two queue lines and two service points, four
            // service-point names are requested and the first two are used.
            swl.getWaitingArea().setName(c.getFreeElementName(ObjectModelElementNames.WAITING_AREA));

            List<? extends AbstractModelElement> children = swl.getChildren();
            assignFreeNames(children, c, ServicePoint.class, ObjectModelElementNames.SERVICE_POINT);
            assignFreeNames(children, c, QueueLine.class, ObjectModelElementNames.QUEUE_LINE);
        });

        // An escalator group starts with one Escalator child, which the legacy chain renames with
        // the ESCALATOR prefix.
        getInitializer(EscalatorGroup.class).setup(eg -> eg.addModelElement(factory.newAME(Escalator.class, null)))
            .legacySetup((eg, container) -> assignFreeNames(eg.getChildren(), container, Escalator.class, ObjectModelElementNames.ESCALATOR));
    }

    /**
     * Names each element of the given class in the collection with a free name from the container.
     * It requests one name per collection element, not per matching element, and advances the
     * index only on a match, so the index never passes the number requested. For example, 4
     * children of which 2 match yield 4 names, and the matching children in iteration order get
     * the first two. Elements of other classes keep their names.
     */
    private static void assignFreeNames(Collection<? extends AbstractModelElement> collection, IContainer container,
            Class<? extends AbstractModelElement> elementClass, String namePrefix) {
        List<String> freeNames = container.getFreeElementNames(namePrefix, collection.size());

        int i = 0;
        for (AbstractModelElement elem : collection) {
            if (elementClass.isInstance(elem)) {
                elem.setName(freeNames.get(i++));
            }

        }
    }

    /**
     * Rail tracks use the railroad path type, the default track width and black lines.
     */
    private void configureRailTracks() {
        getInitializer(RailTrack.class).setup(t -> {
            t.setPathType(PathTypeEnum.railroad);
            t.setWidth(ModelDefaultValues.DEFAULT_RAIL_TRACK_WIDTH);
            t.setLineColor(ColorTools.BLACK);
        });
    }

    private void configureGisRegions() {
        // Four vertices as x,y pairs: (0,0), (40,0), (60,60), (0,80).
        getInitializer(GISRegion.class).setup(r -> r.setPointList(new PrecisionPointList(new double[] { 0.0, 0.0, 40.0, 0.0, 60.0, 60.0, 0.0, 80.0 })));
    }

    private void doNothing() {
    }

    /**
     * Durations and default states are parallel lists of equal length: two phases with code values
     * 10 and 15, both starting in state RED.
     */
    private void configureTrafficLights() {
        getInitializer(TrafficLight.class).setup(tl -> {
            List durations = new ArrayList<>();
            durations.add(factory.newCodeValue("10"));
            durations.add(factory.newCodeValue("15"));
            tl.setDurations(durations);

            List<TrafficLightState> states = new ArrayList<>();
            states.add(TrafficLightState.RED);
            states.add(TrafficLightState.RED);
            tl.setDefaultStates(states);
        });
    }

    /**
     * Transfer tables and custom stations get their default fill colors, and conveyor spurs have
     * their line color removed with null.
     */
    private void configureStations() {
        getInitializer(TransferTable.class).setup(tt -> tt.setFillColor(ModelDefaultValues.DEFAULT_TRANSFER_TABLE_COLOR));

        getInitializer(ConveyorSpur.class).setup(cs -> cs.setLineColor(null));

        getInitializer(CustomStation.class).setup(cs -> cs.setFillColor(ModelDefaultValues.DEFAULT_CUSTOM_STATION_FILL_COLOR));

        // An overhead crane starts with one bridge, whose parameters MaterialUtilities fills from
        // the crane and its bridge count before the bridge is added. The legacy chain renames
        // bridge children with the prefix craneBridge.
        getInitializer(OverheadCrane.class).setup(c -> {
            OverheadCraneBridge ocb = factory.newAME(OverheadCraneBridge.class, null);
            MaterialUtilities.setupBridgeParameters(ocb, c.getNumberOfBridges(), c);
            c.addModelElement(ocb);
        }).legacySetup((c, container) -> assignFreeNames(c.getChildren(), container, OverheadCraneBridge.class, "craneBridge"));
    }

    /**
     * Frame sits at the origin with size 1000 by 600. ViewArea is 100 by 100.
     */
    private void configureFrames() {
        getInitializer(Frame.class).setup(f -> {
            f.setX(0);
            f.setY(0);
            f.setWidth(1000);
            f.setHeight(600);
        });

        getInitializer(ViewArea.class).setup(va -> {
            va.setWidth(100);
            va.setHeight(100);
        });
    }

    /**
     * Embedded objects each get a new DatabaseTableQuery for database initialization. The entity
     * variant is also marked replicated and set to load from the database.
     */
    private void configureModelElements() {
        getInitializer(EmbeddedObject.class).setup(eo -> eo.setInitializationDatabaseTableQuery(factory.newAME(DatabaseTableQuery.class, null)));
        getInitializer(EntityEmbeddedObject.class).setup(eo -> {
            eo.setInitializationDatabaseTableQuery(factory.newAME(DatabaseTableQuery.class, null));
            eo.setName("abcde");
            eo.setReplicatedFlag(true);
            eo.setInitializationType(EmbeddedObjectInitializationType.LOAD_FROM_DATABASE);
        });

        // System dynamics defaults: double parameters, zero formulas and values for variables and
        // flows, and loop type B.
        getInitializer(Parameter.class).setup(p -> p.setType("double"));
        getInitializer(AuxVariable.class).setup(v -> {
            v.setFormula("0");
            v.setValue("0");
        });

        getInitializer(StockVariable.class).setup(v -> v.setInitialValue("0"));

        getInitializer(CausalLoop.class).setup(l -> l.setType("B"));

        getInitializer(Flow.class).setup(f -> f.setFormula("0"));

        // Transition and Event legacy chains convert timeouts to time units and rates to rate
        // units. Both are based on the model time unit found from the container, which falls back
        // to the default unit when no model can be reached.
        getInitializer(Transition.class).legacySetup((tr, container) -> {
            ModelTimeUnitEnum time = getModelTimeUnit(container);
            tr.setTimeout(ModelUtilities.toUnitValue(tr.getTimeout(), TimeUnits.valueOf(time)));
            tr.setRate(ModelUtilities.toUnitValue(tr.getRate(), RateUnits.valueOf(time)));
        });
        
        getInitializer(Event.class).legacySetup((e, container) -> {
            ModelTimeUnitEnum time = getModelTimeUnit(container);
            e.setTimeout(ModelUtilities.toUnitValue(e.getTimeout(), TimeUnits.valueOf(time)));
            e.setRate(ModelUtilities.toUnitValue(e.getRate(), RateUnits.valueOf(time)));

            // Event also converts the occurrence and recurrence codes of its timeout event
            // properties.
            convertRecurrenceUnits(e.getTimeoutEventProperties(), container);
        });

        // Ports start with Object as both incoming and outgoing message type.
        getInitializer(Port.class).setup(p -> {
            p.setIncomingMessageType("Object");
            p.setOutgoingMessageType("Object");
        });

        getInitializer(Schedule.class).setup(s -> s.setIntervalsQuery(factory.newAME(DatabaseScheduleIntervalQuery.class, null)));

        // A table function starts with one point, argument 0 and value 0, and a new database query
        // object for its values.
        getInitializer(TableFunction.class).setup(tf -> {
            TableFunctionValue valuePoint = factory.newDO(TableFunctionValue.class);
            valuePoint.setArgument(0.0);
            valuePoint.setValue(0.0);

            List<TableFunctionValue> values = new ArrayList<>();
            values.add(valuePoint);
            tf.setValues(values);

            tf.setValuesQuery(factory.newAME(DatabaseTableFunctionQuery.class, null));
        });

        // Each of the four distribution query slots gets its own new query object.
        getInitializer(CustomDistribution.class).setup(cd -> {
            cd.setRangesQuery(factory.newAME(DatabaseCustomDistributionRangesQuery.class, null));
            cd.setFrequencyQuery(factory.newAME(DatabaseCustomDistributionFrequencyQuery.class, null));
            cd.setSampleQuery(factory.newAME(DatabaseCustomDistributionSampleQuery.class, null));
            cd.setOptionQuery(factory.newAME(DatabaseCustomDistributionOptionsQuery.class, null));
        });

        // A for loop starts with condition i < 10 and width 160.
        getInitializer(ForLoop.class).setup(fl->{
            fl.setConditionCode("i < 10");
            fl.setWidth(160);
        });

        // These four data classes share updateTimeInitializer with the charts, so their
        // update-time codes are converted the same way.
        Stream.of(DataSet.class, Statistics.class, HistogramData.class, Histogram2DData.class)
            .forEach(c -> getInitializer(c).legacySetup(updateTimeInitializer));

        // DataSet starts with auto update off and a frozen X axis.
        getInitializer(DataSet.class).setup(ds -> {
            ds.setAutoUpdate(false);
            ds.setFreezeXAxis(true);
        });

        // The database host defaults to localhost.
        getInitializer(Database.class).setup(db -> db.setHost("localhost"));
    }

    /**
     * Turns an expression name into a title. An exact match maps to the replacement; otherwise
     * every occurrence of toReplace becomes the replacement plus a space. For example, with
     * toReplace dataset, the name dataset gives just the replacement, and dataset2 gives the
     * replacement, a space and 2.
     */
    private static String replaceOrKeep(String name, String toReplace, String replacement) {
        return name.equals(toReplace) ? replacement : name.replace(toReplace, replacement + " ");
    }

    /**
     * Base names: DATA_ITEM for titles, dataset for plot and time-chart expressions, data for
     * histograms, and histogram2d_data for 2D histograms.
     */
    private static final String defaultTitle = ObjectModelElementNames.DATA_ITEM;
    private static final String datasetName = "dataset";
    private static final String dataName = "data";
    private static final String histogram2dDataName = "histogram2d_data";

    /**
     * Each chart data class gets a neutral setup: a default title, a placeholder expression and
     * gray colors. Its legacy step checks that the container is the expected chart kind, then
     * picks the next palette color and a unique title or expression among sibling items of the
     * same class. For any other container it only logs a warning, and the setup values stay.
     */
    private void configureDataItems() {
        getInitializer(DataItem.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression("0");
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((elem, container) -> {
            if (container instanceof AbstractOrdinaryChart) {
                // Color and title both come from the container's existing DataItem children. A
                // space is passed as separator between the base title and its suffix, while the
                // items below pass an empty separator.
                elem.setColor(ColorPalette.nextColorAfter(container.getChildren(), DataItem.class, ColoredExpression::getColor));
                String title = ColorPalette.uniqueName(container.getChildren(), DataItem.class, ColoredExpression::getTitle, defaultTitle, " ");
                elem.setTitle(title);
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", DataItem.class.getSimpleName(), container);
            }
        });

        getInitializer(PlotExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setExpression2("0");
            i.setExpression2(true);
            i.setHorizontalAxisExpression("0");
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((e, container) -> {
            if (container instanceof AbstractPlot) {
                e.setColor(ColorPalette.nextColorAfter(container.getChildren(), PlotExpression.class, ColoredExpression::getColor));
                String exp = ColorPalette.uniqueName(container.getChildren(), PlotExpression.class, PlotExpression::getExpression,
                    datasetName, "");
                e.setExpression(exp);
                // The title follows the unique expression. For example, an expression dataset1
                // produces the DATA_ITEM title, a space and 1.
                e.setTitle(replaceOrKeep(exp, datasetName, defaultTitle));
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", PlotExpression.class.getSimpleName(), container);
            }

            // This test is independent of the plot test above, so a TimePlot container always gets
            // no point markers, even after the warning branch.
            if (container instanceof TimePlot) {
                e.setPointStyle(PointStyleEnum.NONE);
            }

        });

        getInitializer(ColoredExpression.class).setup(i->{
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((e, container) -> {
            // Only a Histogram2D container qualifies, and the base name for the unique expression
            // is histogram2d_data.
            if (container instanceof Histogram2D) {
                e.setColor(ColorPalette.nextColorAfter(container.getChildren(), ColoredExpression.class, ColoredExpression::getColor));
                String exp = ColorPalette.uniqueName(container.getChildren(), ColoredExpression.class, Expression::getExpression,
                    histogram2dDataName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, histogram2dDataName, defaultTitle));
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", ColoredExpression.class.getSimpleName(), container);
            }
        });

        // Time charts follow the same scheme as plots with the dataset base name. The
        // AbstractTimeChart test decides which containers qualify.
        getInitializer(DataSequenceExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setExpression2("0");
            i.setExpression2(true);
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup( (e, container) -> {
            if (container instanceof AbstractTimeChart) {
                e.setColor(ColorPalette.nextColorAfter(container.getChildren(), DataSequenceExpression.class, ColoredExpression::getColor));
                String exp = ColorPalette.uniqueName(container.getChildren(), DataSequenceExpression.class, DataSequenceExpression::getExpression,
                    datasetName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, datasetName, defaultTitle));
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", DataSequenceExpression.class.getSimpleName(), container);
            }
        });

        // Histogram items keep separate PDF, CDF, low-percent and high-percent colors. The legacy
        // step picks each of these, plus the mean color, independently from the siblings' values
        // of that same property.
        getInitializer(HistogramExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(dataName);
            i.setColorPDF(ColorConstants.gray.getRGB());
            i.setColorCDF(ColorConstants.black.getRGB());
            i.setColorLowPercent(ColorConstants.blue.getRGB());
            i.setColorHighPercent(ColorConstants.green.getRGB());
            i.setLineWidth(1);
        }).legacySetup((e, container) -> {
            if (container instanceof Histogram) {
                e.setColorPDF(ColorPalette.nextColorAfter(container.getChildren(), HistogramExpression.class, HistogramExpression::getColorPDF));
                e.setColorCDF(ColorPalette.nextColorAfter(container.getChildren(), HistogramExpression.class, HistogramExpression::getColorCDF));
                e.setColorMean(ColorPalette.nextColorAfter(container.getChildren(), HistogramExpression.class, HistogramExpression::getColorMean));
                e.setColorLowPercent(ColorPalette.nextColorAfter(container.getChildren(), HistogramExpression.class, HistogramExpression::getColorLowPercent));
                e.setColorHighPercent(ColorPalette.nextColorAfter(container.getChildren(), HistogramExpression.class, HistogramExpression::getColorHighPercent));

                String exp = ColorPalette.uniqueName(container.getChildren(), HistogramExpression.class, Expression::getExpression,
                    dataName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, dataName, defaultTitle));
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", HistogramExpression.class.getSimpleName(), container);
            }
        });

        // In the legacy step the title is made unique among the chart's color condition
        // expressions, while the color is chosen by looking at all of its children.
        getInitializer(ColorMapping.class).setup(c -> c.setCompareType(DoubleCompareTypeEnum.LESS)).legacySetup((e, container) -> {
            if (container instanceof TimeColorChart) {
                TimeColorChart c=(TimeColorChart)container;
                e.setTitle(ColorPalette.uniqueName(c.getColorConditionExpressions(), ColorMapping.class, ColorMapping::getTitle, colorMappingTitle, ""));
                e.setColor(ColorPalette.nextColorAfter(container.getChildren(), ColorMapping.class, ColorMapping::getColor));

                // The expression becomes the number of existing ColorMapping children plus one.
                // For example, with two mappings already present, the new one gets code value 3.
                long colorMappingCount = container.getChildren().stream().filter(ColorMapping.class::isInstance).count();
                e.setExpression(factory.newCodeValue(String.valueOf(colorMappingCount + 1)));
            } else {
                ErrorHandlingUtils.warning("Strange container for %s: %s", ColorMapping.class.getSimpleName(), container);
            }
        });
    }

    /**
     * Base title for color mappings: the DATA_ITEM name plus a trailing space. The TimeColorChart
     * setup uses it too.
     */
    public static final String colorMappingTitle = ObjectModelElementNames.DATA_ITEM + " ";

    /**
     * Model gets a new database and a new frame, both created with the model as the parent
     * argument, and engine version string 6.
     */
    private void configureModelAndExperiments() {
        getInitializer(Model.class).setup(model->{
            model.setDatabase(factory.newAME(MireMexDatabase.class, model));
            model.setFrame(factory.newAME(Frame.class, model));
            model.setEngineVersion("6");
        });

        // Each new agent class gets an agent link: a bidirectional collection of links at (50,-50)
        // with the public flag off, registered both as a child and as the agent link. It also gets
        // a scale with the public flag off, one generic parameter, and a level that is added as a
        // child and then made the current level.
        getInitializer(ActiveObjectClass.class).setup(aoc -> {
            AgentLink link = factory.newAME(AgentLink.class, aoc);
            link.setName(ObjectModelElementNames.DEFAULT_AGENT_LINK);
            link.setType(AgentLinkTypeEnum.COLLECTION_OF_LINKS);
            link.setBidirectional(true);
            link.setPublicFlag(false);
            link.setX(50);
            link.setY(-50);
            aoc.addModelElement(link);
            aoc.setAgentLink(link);

            Scale scale = factory.newAME(Scale.class, aoc);
            scale.setName(ObjectModelElementNames.SCALE);
            scale.setPublicFlag(false);

            aoc.addModelElement(scale);

            List<GenericParameter> generics = new ArrayList<>();
            generics.add(factory.newAME(GenericParameter.class, aoc));
            aoc.setGenericParameters(generics);

            Level level = factory.newAME(Level.class, aoc);
            aoc.addModelElement(level);

            aoc.setCurrentLevel(level);
        }).legacySetup((aoc, container) -> {
            convertRecurrenceUnits(aoc.getDatasetsUpdateTimeProperties(), container);
        });

        // The four experiment kinds each get their own frame, created with the experiment as the
        // parent argument.
        for (Class<? extends Experiment> exClass : Arrays.asList(SimulationExperiment.class, OptimizationExperiment.class,
            ParamVariationExperiment.class, CompareRunsExperiment.class)) {
            getInitializer(exClass).setup(v -> v.setFrame(factory.newAME(Frame.class, v)));
        }
        // Run configurations stop at a set time and start with the developer panel disabled.
        getInitializer(RunConfiguration.class).setup(oe -> {
            oe.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_AT_TIME);
            oe.getAnimationProperties().setEnableDeveloperPanel(false);
        });

        // The generic parameter label comes from TimeUnitLabels, and the default value is the code
        // T extends Agent.
        getInitializer(GenericParameter.class).setup(p -> {
            p.setLabel(TimeUnitLabels.genericParameterLabel);
            p.setValue((CodeValue) factory.newCodeValue("T extends Agent"));
        });

        // Import settings get a new Database element as their connection properties.
        getInitializer(ImportSettings.class).setup(i -> i.setConnectionProperties(factory.newAME(Database.class, null)));
    }

    /**
     * What the initialization plan says about one element class (name prefix, label, visibility
     * on the upper level), plus the setup code that the configure steps attach to it.
     */
    static class ElementDescriptor<T extends AbstractModelElement> {
        /**
         * Class this descriptor was built for. It is used to cast elements before either chain
         * runs.
         */
        final Class<T> modelClass;
        /**
         * Name prefix from the plan. When null, initializeElement leaves the element's name
         * unchanged.
         */
        final String typeName;
        /**
         * The plan's visibleOnUpperLevel value. initializeElement copies it into the public flag
         * of graphical elements.
         */
        final boolean selectable;
        /**
         * True when the plan entry has a label array. A label is created only when this is true.
         */
        final boolean resizable;
        /**
         * Label X and Y: the plan's label coordinates, or the default label coordinates when the
         * entry has none.
         */
        final Pair<Integer, Integer> defaultSize;
        /**
         * The plan's labelVisible value. It becomes the show-label flag whenever a label is
         * created.
         */
        final boolean copyable;
        /**
         * Chain run by initializeElement. It starts as a no-op and grows with each setup call.
         */
        private BiConsumer<? super T, IContainer> setup = (e, c) -> {};
        /**
         * Chain run by initializeElementLegacy, built in the same way.
         */
        private BiConsumer<? super T, IContainer> legacySetup = (e, c) -> {};

        ElementDescriptor(Class<T> modelClass, String namePrefix, boolean visibleOnUpperLevel, boolean hasLabel,
                Pair<Integer, Integer> labelCoords, boolean labelVisible) {
            this.modelClass = modelClass;
            this.typeName = namePrefix;
            this.selectable = visibleOnUpperLevel;
            this.resizable = hasLabel;
            this.defaultSize = labelCoords;
            this.copyable = labelVisible;
        }

        /**
         * Appends code after the chain so far and returns this, so calls can be chained. For
         * example, setup(a).setup(b) builds a chain that runs a and then b on each element. The
         * container is passed along the chain but not to the code given here.
         */
        ElementDescriptor<T> setup(Consumer<? super T> code) {
            BiConsumer<? super T, IContainer> before = setup;
            // The previous chain is captured in a local first. Reading the field inside the lambda
            // would fetch the new chain at call time and recurse into itself without end.
            setup = (T e, IContainer c) -> { before.accept(e, c); code.accept(e); };
            return this;
        }

        /**
         * Appends to the legacy chain the same way, but also passes the container to the new code.
         */
        ElementDescriptor<T> legacySetup(BiConsumer<? super T, IContainer> code) {
            BiConsumer<? super T, IContainer> before = legacySetup;
            legacySetup = (T e, IContainer c) -> { before.accept(e, c); code.accept(e, c); };
            return this;
        }

        /**
         * Casting through modelClass makes an element of the wrong type fail with
         * ClassCastException before any setup code runs.
         */
        void applySetup(AbstractModelElement element, IContainer container) {
            setup.accept(modelClass.cast(element), container);
        }

        /**
         * Same cast check as applySetup, applied before the legacy chain runs.
         */
        void applyLegacySetup(AbstractModelElement element, IContainer container) {
            legacySetup.accept(modelClass.cast(element), container);
        }
    }

    /**
     * Factory used by the configure steps to create child elements, queries and code values.
     */
    private final OMFactory factory;
    /**
     * Map from class to descriptor. It is filled from the plan and later extended by
     * findInitializer with classes resolved through their hierarchy, which share their ancestor's
     * descriptor object.
     */
    private final Map<Class<? extends AbstractModelElement>, ElementDescriptor<?>> initializers;
    /**
     * Classes for which no descriptor was found. Recording them means the hierarchy search and the
     * warning happen only once per class.
     */
    private final Set<Class<? extends AbstractModelElement>> unresolvedClasses;

    /**
     * All descriptors are built and configured here. Construction throws on a plan read failure,
     * an unknown class name, a duplicate entry, or a configure step that names an unregistered
     * class.
     */
    public ElementConfigurator(OMFactory factory) {
        this.factory = factory;

        initializers = new HashMap<>();
        unresolvedClasses = new HashSet<>();
        configureAll();
    }

    /**
     * Builds one descriptor per plan entry. Each class name is loaded with Class.forName and cast
     * without a check, and a missing class is rethrown as a RuntimeException. When the label field
     * is present, it is read as an array whose first two entries are X and Y.
     */
    private void loadInitializationPlan() {
        AMEInitializationPlanDTO[] initializationList = readInitializationPlan();
        try {
            for (AMEInitializationPlanDTO e : initializationList) {
                @SuppressWarnings("unchecked")
                Class<? extends AbstractModelElement> modelElementClass = (Class<? extends AbstractModelElement>) Class.forName(e.ameClass);
                ElementDescriptor<? extends AbstractModelElement> value = new ElementDescriptor<>(modelElementClass,
                    e.namePrefix, e.visibleOnUpperLevel, e.label != null,
                    e.label != null ? new Pair<>(e.label[0], e.label[1]) : ModelDefaultValues.DEFAULT_LABEL_COORDS, e.labelVisible);

                // Map.put returns the previous value, so a second entry for the same class is
                // detected and rejected.
                if (initializers.put(modelElementClass, value) != null) {
                    throw new IllegalArgumentException("Multiple initializers for " + modelElementClass);
                }

            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The resource name has no leading slash, so it is resolved relative to the package of
     * AMEInitializationPlanDTO. A read failure is logged and rethrown as an unchecked exception.
     */
    private static AMEInitializationPlanDTO[] readInitializationPlan() {
        ObjectMapper mapper = new ObjectMapper();
        try (InputStream is = AMEInitializationPlanDTO.class.getResourceAsStream("ame_initialization_plan.json")) {
            return mapper.readValue(is, AMEInitializationPlanDTO[].class);
        } catch (IOException e) {
            ErrorHandlingUtils.log(e, "Error reading AME initialization plan json");
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Looks up exact map entries only. During construction the map holds only plan entries, each
     * stored under its own class, which keeps the unchecked cast consistent. A class that is not
     * in the map throws NullPointerException with a message naming the class and the plan file.
     */
    private <T extends AbstractModelElement> ElementDescriptor<T> getInitializer(Class<T> modelClass) {
        return Objects.requireNonNull((ElementDescriptor<T>) initializers.get(modelClass),
            () -> String.format("Class %s is not registered in the ame_initialization_plan.json file",
                modelClass.getCanonicalName()));
    }

    /**
     * Returns the one directly implemented interface that passes isOmInterface, or null when none
     * does, and throws when two pass. Only interfaces declared on this class itself are checked,
     * not those inherited from superclasses.
     */
    private static Class<? extends AbstractModelElement> findOmInterfaceParent(Class<? extends AbstractModelElement> modelClass) {
        Class<? extends AbstractModelElement> omInterface = null;
        for (Class<?> i : modelClass.getInterfaces()) {
            if (isOmInterface(i)) {
                if (omInterface != null) {
                    throw new RuntimeException(String.format("Multiple OM Interface parents for %s: %s and %s",
                            modelClass, omInterface, i));
                }
                omInterface = (Class<? extends AbstractModelElement>) i;
            }
        }
        return omInterface;
    }

    /**
     * Resolution order: the exact entry, then the set of unresolved classes, then the first
     * mapping found walking the class hierarchy. A descriptor found on an ancestor is stored under
     * the queried class, so later calls hit the first branch, and isRegistered then reports that
     * class as well.
     */
    ElementDescriptor<?> findInitializer(Class modelClass) {
        ElementDescriptor<?> initializer = initializers.get(modelClass);
        if (initializer != null) {
            return initializer;
        }

        if (unresolvedClasses.contains(modelClass)) {
            return null;
        }

        // find from the hierarchy
        initializer = ModelUtilities.findFirstMappingFromHierarchy(modelClass,
                (Class<?> c) -> initializers.get(c));
        if (initializer != null) {
            initializers.put(modelClass, initializer);
            return initializer;
        }

        // Logged only once per class, because the class is recorded as unresolved right after.
        ErrorHandlingUtils.warning("Initialization plan not found for %s", modelClass);
        unresolvedClasses.add(modelClass);
        return null;
    }

    /**
     * Applies plan settings in a fixed order: label and public flag for graphical elements, then a
     * free name, then the setup chain. Setup code that reads getName therefore sees the assigned
     * name. A class with no descriptor is skipped, with only the warning from findInitializer.
     */
    public void initializeElement(AbstractModelElement uiAmeCopy, IContainer container) {
        ElementDescriptor<?> descriptor = findInitializer(uiAmeCopy.getClass());
        if (descriptor == null) {
            return;
        }

        if (uiAmeCopy instanceof AbstractGraphicalElement) {
            AbstractGraphicalElement graphic = (AbstractGraphicalElement)uiAmeCopy;
            // The label goes to the plan's coordinates, and its visibility comes from the copyable
            // field.
            if (descriptor.resizable) {
                Label label = createLabel(graphic, descriptor.defaultSize.getValue0(), descriptor.defaultSize.getValue1());
                graphic.setLabel(label);
                graphic.setShowLabel(descriptor.copyable);
            }
            // The public flag is set on every graphical element, whether or not it gets a label.
            graphic.setPublicFlag(descriptor.selectable);
        }
        if (descriptor.typeName != null) {
            String name = descriptor.typeName;
            // Without a container the bare prefix becomes the name; with a container, the
            // container supplies a free name for that prefix.
            if (container != null) {
                name = container.getFreeElementName(name);
            }
            uiAmeCopy.setName(name);
        }

        descriptor.applySetup(uiAmeCopy, container);
    }

    /**
     * Runs only the legacy chain. There is no label, flag or naming step, only the code added with
     * legacySetup, which receives the container.
     */
    @Deprecated
    public void initializeElementLegacy(AbstractModelElement ameCopy, IContainer container) {
        ElementDescriptor<?> descriptor = findInitializer(ameCopy.getClass());
        if (descriptor == null) {
            return;
        }

        descriptor.applyLegacySetup(ameCopy, container);
    }

    /**
     * Exact key check. It also returns true for classes added by earlier hierarchy lookups in
     * findInitializer.
     */
    public boolean isRegistered(Class<?> aClass) {
        return initializers.containsKey(aClass);
    }

    /**
     * Linear search of the map keys by simple name, returning null when nothing matches. If two
     * registered classes share a simple name, which one is returned depends on HashMap iteration
     * order.
     */
    public Class<? extends AbstractModelElement> findClassBySimpleName(String simpleName) {
        Map.Entry<Class<? extends AbstractModelElement>, ElementDescriptor<?>> entry =
            initializers.entrySet().stream()
                .filter(e -> e.getKey().getSimpleName().equals(simpleName))
                .findFirst()
                .orElse(null);
        if (entry == null) {
            return null;
        }
        return entry.getKey();
    }

    /**
     * Creates a label at the default label coordinates from ModelDefaultValues.
     */
    private Label createDefaultLabel(AbstractGraphicalElement element) {
        return createLabel(element, ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue0(), ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue1());
    }

    /**
     * The label is created without a parent argument and then attached through setParent. It is
     * returned rather than set on the element, so the caller must call setLabel.
     */
    private Label createLabel(AbstractGraphicalElement element, int x, int y) {
        Label label = factory.newAME(Label.class, null);
        label.setParent(element);
        label.setX(x);
        label.setY(y);
        return label;
    }

    /**
     * Finds the model time unit through the container's model. A null container, a container that
     * is not a model element, or an element with no model all yield the default unit.
     */
    private static ModelTimeUnitEnum getModelTimeUnit(IContainer container) {
        if (container instanceof AbstractModelElement) {
            Model model = ((AbstractModelElement)container).getModel();
            if (model != null) {
                return model.getModelTimeUnit();
            }
        }

        return ModelDefaultValues.DEFAULT_MODEL_TIME_UNITS;
    }

    /**
     * Rewrites both the occurrence time code and the recurrence code as values in the container's
     * model time unit, using the same unit for both.
     */
    private static void convertRecurrenceUnits(RecurringEventProperties ep, IContainer container) {
        TimeUnits timeUnit = TimeUnits.valueOf(getModelTimeUnit(container));
        ep.setOccurrenceTimeCode(ModelUtilities.toUnitValue(ep.getOccurrenceTimeCode(), timeUnit));
        ep.setRecurrenceCode(ModelUtilities.toUnitValue(ep.getRecurrenceCode(), timeUnit));
    }

    /**
     * The pattern requires "OM", then an uppercase letter, then at least one more word character.
     * For example "Flow" matches, while "OMflow" and "OMA" do not.
     */
    private static final Pattern omClassPattern = Pattern.compile("OM[A-Z]\\w+");

    /**
     * All three tests must hold: the class is an interface, it is a subtype of
     * AbstractModelElement, and its simple name matches omClassPattern.
     */
    public static boolean isOmInterface(Class<?> c) {
        if (c.isInterface() &&
                AbstractModelElement.class.isAssignableFrom(c) &&
                omClassPattern.matcher(c.getSimpleName()).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Only integer Dimension values are accepted. A PrecisionDimension is rejected before any size
     * is written, so the element stays unchanged.
     */
    private static void applySize(IResizable g, Dimension dim) {
        if (dim instanceof PrecisionDimension) {
            throw new UnsupportedOperationException("double-precision size is not implemented (because not needed)");
        }
        g.setWidth(dim.width);
        g.setHeight(dim.height);
    }

    /**
     * Returns a Consumer that applies the fixed size, in the form that setup accepts.
     */
    private static <E extends IResizable> Consumer<E> sizeSetter(Dimension size) {
        return elem -> applySize(elem, size);
    }
}
