package com.miremex.ui;

import com.miremex.engine.presentation.ColorConstants;
import com.miremex.objectmodel.OMFactory;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMExpression;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.OMTableFunctionValue;
import com.miremex.objectmodel.elements.cloud.OMRunConfiguration;
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.OMDatabaseTableQuery;
import com.miremex.objectmodel.elements.database.OMImportSettings;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.OMExperiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.OMCompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.OMSimulationExperiment;
import com.miremex.objectmodel.elements.geometry.OMDimension;
import com.miremex.objectmodel.elements.geometry.OMDimension2D;
import com.miremex.objectmodel.elements.geometry.OMPointList;
import com.miremex.objectmodel.elements.geometry3d.GPrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectInitializationType;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.OMAgentLink;
import com.miremex.objectmodel.elements.graphical.OMCustomDistribution;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMEntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.OMLabel;
import com.miremex.objectmodel.elements.graphical.action.OMForLoop;
import com.miremex.objectmodel.elements.graphical.analysis.IDataUpdatingElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMAbstractOrdinaryChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMAbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMAbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMBarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DoubleCompareTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMDataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMDataSequenceExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMHistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.OMPlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.OMChartArea;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMDataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMStatistics;
import com.miremex.objectmodel.elements.graphical.connections.OMFlow;
import com.miremex.objectmodel.elements.graphical.connectivity.OMDatabase;
import com.miremex.objectmodel.elements.graphical.controls.OMButton;
import com.miremex.objectmodel.elements.graphical.controls.OMCheckBox;
import com.miremex.objectmodel.elements.graphical.controls.OMComboBox;
import com.miremex.objectmodel.elements.graphical.controls.OMEditBox;
import com.miremex.objectmodel.elements.graphical.controls.OMFileChooser;
import com.miremex.objectmodel.elements.graphical.controls.OMProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.OMRadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.OMSlider;
import com.miremex.objectmodel.elements.graphical.controls.OMWindow3D;
import com.miremex.objectmodel.elements.graphical.event.OMEvent;
import com.miremex.objectmodel.elements.graphical.event.OMRecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.OMLevel;
import com.miremex.objectmodel.elements.graphical.markup.OMOvalWall;
import com.miremex.objectmodel.elements.graphical.markup.OMPointNode;
import com.miremex.objectmodel.elements.graphical.markup.OMPolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.OMRectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.OMRectangleWall;
import com.miremex.objectmodel.elements.graphical.markup.OMScale;
import com.miremex.objectmodel.elements.graphical.markup.OMSlope;
import com.miremex.objectmodel.elements.graphical.markup.OMWall;
import com.miremex.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRegion;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.OMCustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OMOverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.OMTransferTable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMEscalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMEscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMQueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailTrack;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.ports.OMPort;
import com.miremex.objectmodel.elements.graphical.schedule.OMDatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.shapes.OMCamera3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMFrame;
import com.miremex.objectmodel.elements.graphical.shapes.OMLight3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMText;
import com.miremex.objectmodel.elements.graphical.shapes.OMViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMCurve;
import com.miremex.objectmodel.elements.graphical.statechart.OMTransition;
import com.miremex.objectmodel.elements.graphical.tablefunction.OMTableFunction;
import com.miremex.objectmodel.elements.graphical.variables.OMAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.graphical.variables.OMStockVariable;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.factory.AMEInitializationPlanDTO;
import com.miremex.util.Logger;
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

    private void configureAll() {
        // The plan must be loaded before any configure step, because each getInitializer call
        // needs a descriptor for its class and fails with NullPointerException otherwise. The
        // configure steps then only attach setup code to descriptors that already exist.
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

    private void configureShapes() {
        getInitializer(OMText.class).setup(text -> {
            text.setText(text.getName());
            text.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        }).legacySetup((text, container) -> text.setText(text.getName()));

        getInitializer(OMCurve.class).setup(curve -> curve.setPointList(new GPrecisionPointList<>(ModelDefaultValues.DEFAULT_CURVE_POINTS())));

        getInitializer(OMLight3D.class).setup(l -> l.setZ(100));

        getInitializer(OMCamera3D.class).setup(c -> c.setZ(100));
    }

    private void configureControls() {
        getInitializer(OMWindow3D.class).setup(w->{
            w.setWidth(500);
            w.setHeight(300);
        });
        getInitializer(OMButton.class).setup(b -> {
            applySize(b, ModelDefaultValues.DEFAULT_BUTTON_SIZE);

            b.setLabelText(b.getName());
        });
        getInitializer(OMCheckBox.class).setup(cb->{
            applySize(cb, ModelDefaultValues.DEFAULT_CHECKBOX_SIZE);

            cb.setLabelText(cb.getName());
            cb.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });

        getInitializer(OMRadioButtons.class).setup(rb -> {
            applySize(rb, ModelDefaultValues.DEFAULT_RADIOBUTTONS_SIZE);

            rb.setValues(new String[]{"choice1", "choice2"});
            rb.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });

        getInitializer(OMComboBox.class).setup(sizeSetter(ModelDefaultValues.DEFAULT_COMBOBOX_SIZE));

        getInitializer(OMEditBox.class).setup(sizeSetter(ModelDefaultValues.DEFAULT_EDITBOX_SIZE));

        getInitializer(OMFileChooser.class).setup(sizeSetter(ModelDefaultValues.DEFAULT_FILECHOOSER_SIZE));

        getInitializer(OMProgressBar.class).setup(sizeSetter(ModelDefaultValues.DEFAULT_PROGRESSBAR_SIZE));

        getInitializer(OMSlider.class).setup(s -> {
            applySize(s, ModelDefaultValues.DEFAULT_SLIDER_SIZE);

            s.setFillColor(ModelDefaultValues.DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR);
        });
    }

    /**
     * This is shared legacy setup: it converts the update timing of charts and data elements to
     * the model time unit of the container.
     */
    private static final BiConsumer<IDataUpdatingElement, IContainer> updateTimeInitializer =
        (uel, container) -> convertRecurrenceUnits(uel.getUpdateTimeProperties(), container);

    private void configureCharts() {
        Stream.of(OMBarChart.class, OMPieChart.class, OMStackChart.class,
                  OMPlot.class, OMTimePlot.class, OMTimeColorChart.class, OMTimeStackChart.class,
                  OMHistogram.class, OMHistogram2D.class)
            .forEach(c -> getInitializer(c).legacySetup(updateTimeInitializer));

        // This regular setup is added on top of the legacy setup given to histograms above; both
        // are kept on the same descriptor.
        getInitializer(OMHistogram.class).setup(h -> h.setAutoUpdate(false));

        getInitializer(OMPieChart.class).setup(c -> {
            // These are fixed pixel values for the legend and plot area of a new pie chart. The
            // border color is cleared.
            c.getLegend().setSize(40);

            OMChartArea ar = c.getChartArea();
            ar.setWidth(140);
            ar.setHeight(140);
            ar.setXOffset(50);
            ar.setYOffset(10);
            ar.setBorderColor(null);
        });


        getInitializer(OMTimeColorChart.class).setup(c -> {
            // A new time color chart gets two mappings that split at zero: values of 0 or more are
            // blue and values below 0 are red. Their titles are the base title and the base title
            // followed by "1".
            OMColorMapping cm = factory.newAME(OMColorMapping.class, null);
            cm.setTitle(colorMappingTitle);
            cm.setCompareType(DoubleCompareTypeEnum.GREATER_OR_EQUALS);
            cm.setExpression(factory.newCodeValue("0"));
            cm.setColor(ColorConstants.blue.getRGB());

            c.addModelElement(cm);

            cm = factory.newAME(OMColorMapping.class, null);
            cm.setTitle(colorMappingTitle + "1");
            cm.setCompareType(DoubleCompareTypeEnum.LESS);
            cm.setExpression(factory.newCodeValue("0"));
            cm.setColor(ColorConstants.red.getRGB());

            c.addModelElement(cm);
        });



    }

    private void configureScales() {
        getInitializer(OMScale.class).setup(s -> {
            s.setY(-150);

            s.setShowAtRuntime(false);
        });
    }

    private void configureMarkupNodes() {
        getInitializer(OMPointNode.class).setup(pn -> pn.setColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR));

        getInitializer(OMRectangleNode.class).setup(rn -> {
            rn.setFillColor(null);
            rn.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            rn.setSlope(factory.newAME(OMSlope.class, null));
        });

        getInitializer(OMPolygonNode.class).setup(p -> {
            p.setFillColor(null);
            p.setLineColor(ModelDefaultValues.DEFAULT_MARKUP_COLOR);
            p.setSlope(factory.newAME(OMSlope.class, null));
        });

        getInitializer(OMSlope.class).setup(s -> {
            // The slope created for rectangle and polygon nodes above is itself configured here,
            // when it goes through initialization.
            s.setName(ElementNames.slopeName);
            s.setX(0);
            s.setY(10.0);
            s.setType(SlopeTypeEnum.angle);
        });
    }

    private void configureWalls() {
        getInitializer(OMWall.class).setup(w -> w.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR));

        getInitializer(OMRectangleWall.class).setup(rw -> {
            rw.setWidth(80);
            rw.setHeight(40);
            rw.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR);
        });

        getInitializer(OMOvalWall.class).setup(ow -> {
            ow.setRadiusX(20);
            ow.setRadiusY(20);
            ow.setLineColor(ModelDefaultValues.DEFAULT_WALL_COLOR);
        });

        getInitializer(OMServiceWithArea.class).setup(swa -> {

            // The waiting area is built as an outline from x,y pairs and drawn with the service
            // color of the element.
            OMPolygonNode poli = factory.newAME(OMPolygonNode.class, null);
            poli.setLineWidth(2);
            poli.setLineColor(swa.getServiceColor());
            poli.setPointList(new GPrecisionPointList<>(new double[] { 0.0, 0.0, 0.0, 70.0, 20.0, 70.0, 20.0, 30.0,
                    70.0, 30.0, 70.0, 0.0 }));
            swa.setWaitingArea(poli);

            // Two service points are placed at x 100, one at y 10 and one at y 30, since y grows
            // by 20 per point.
            double x = 100.0;
            double y = 10.0;
            for (int i = 0; i < 2; i++) {
                OMServicePoint sp = factory.newAME(OMServicePoint.class, null);
                sp.setX(x);
                sp.setY(y);
                sp.setRotation(0.0f);
                y += 20.0;

                swa.addModelElement(sp);
            }
        }).legacySetup((swa, c) -> {

            swa.getWaitingArea().setName(c.getFreeElementName(ElementNames.waitingAreaName));

            assignFreeNames(swa.getChildren(), c, OMServicePoint.class, ElementNames.servicePointName);
        });

        getInitializer(OMServiceWithLine.class).setup(swl -> {
            OMPolygonNode poli = factory.newAME(OMPolygonNode.class, null);
            poli.setLineWidth(2);
            poli.setLineColor(swl.getServiceColor());
            poli.setPointList(new GPrecisionPointList<>(new double[] { 0, 0, 0, 70, 20, 70, 20, 30, 70, 30, 70, 0 }));
            swl.setWaitingArea(poli);

            // This is a template point list. Each queue line gets its own copy, so the lines never
            // share one list.
            OMPointList ql = new GPrecisionPointList<>(new double[] { 0, 0, -25, 0, 25, 0, 60, 0, 15, 0, 0, 0 });

            // For each of the two servers there is a queue line at x 0 and a service point at x
            // 80, both at y 0 and y 20. The y vector fixes the number of servers.
            double x = 0.0;
            double x1 = x + 80.0;
            double[] yVector = { 0.0, 20.0 };
            int nServers = yVector.length;
            for (int i = 0; i < nServers; i++) {
                OMQueueLine ql2 = factory.newAME(OMQueueLine.class, null);
                ql2.setPointList(ql.getCopy());
                ql2.setX(x);
                ql2.setY(yVector[i]);

                swl.addModelElement(ql2);
            }

            for (int i = 0; i < nServers; i++) {
                OMServicePoint sp = factory.newAME(OMServicePoint.class, null);
                sp.setX(x1);
                sp.setY(yVector[i]);
                sp.setRotation(0.0f);

                swl.addModelElement(sp);
            }
        }).legacySetup((swl, c) -> {

            swl.getWaitingArea().setName(c.getFreeElementName(ElementNames.waitingAreaName));

            // Service points and queue lines are named in two separate passes, each over the same
            // child list.
            List<OMAbstractModelElement> children = swl.getChildren();
            assignFreeNames(children, c, OMServicePoint.class, ElementNames.servicePointName);
            assignFreeNames(children, c, OMQueueLine.class, ElementNames.queueLineName);
        });

        // A new escalator group starts with one escalator, which is named only by the legacy
        // setup.
        getInitializer(OMEscalatorGroup.class).setup(eg -> eg.addModelElement(factory.newAME(OMEscalator.class, null)))
            .legacySetup((eg, container) -> assignFreeNames(eg.getChildren(), container, OMEscalator.class, ElementNames.escalatorName));
    }

    /**
     * The free names are requested for the whole collection, although only elements of
     * elementClass use them. The index advances only on a match, so it never goes past the list.
     * The names are handed out in iteration order.
     */
    private static void assignFreeNames(Collection<? extends OMAbstractModelElement> collection, IContainer container,
            Class<? extends OMAbstractModelElement> elementClass, String namePrefix) {
        List<String> freeNames = container.getFreeElementNames(namePrefix, collection.size());

        int i = 0;
        for (OMAbstractModelElement elem : collection) {
            if (elementClass.isInstance(elem)) {
                elem.setName(freeNames.get(i++));
            }

        }
    }

    private void configureRailTracks() {
        getInitializer(OMRailTrack.class).setup(t -> {
            t.setPathType(PathTypeEnum.railroad);
            t.setWidth(ModelDefaultValues.DEFAULT_RAIL_TRACK_WIDTH);
            t.setLineColor(ModelDefaultValues.BLACK);
        });
    }

    private void configureGisRegions() {
        getInitializer(OMGISRegion.class).setup(r -> r.setPointList(new GPrecisionPointList<>(new double[] { 0.0, 0.0, 40.0, 0.0, 60.0, 60.0, 0.0, 80.0 })));
    }

    private void doNothing() {
    }

    private void configureTrafficLights() {
        getInitializer(OMTrafficLight.class).setup(tl -> {
            // Durations and default states are matched by index: two phases, lasting 10 and 15,
            // both starting red.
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

    private void configureStations() {
        getInitializer(OMTransferTable.class).setup(tt -> tt.setFillColor(ModelDefaultValues.DEFAULT_TRANSFER_TABLE_COLOR));

        getInitializer(OMConveyorSpur.class).setup(cs -> cs.setLineColor(null));

        getInitializer(OMCustomStation.class).setup(cs -> cs.setFillColor(ModelDefaultValues.DEFAULT_CUSTOM_STATION_FILL_COLOR));

        getInitializer(OMOverheadCrane.class).setup(c -> {
            OMOverheadCraneBridge ocb = factory.newAME(OMOverheadCraneBridge.class, null);
            // The bridge is set up from the number of bridges of the crane before it is added as a
            // child.
            ModelUtilities.setupCraneBridgeParameters(ocb, c.getNumberOfBridges(), c);
            c.addModelElement(ocb);
        }).legacySetup((c, container) -> assignFreeNames(c.getChildren(), container, OMOverheadCraneBridge.class, ElementNames.craneBridgeName));
    }

    private void configureFrames() {
        getInitializer(OMFrame.class).setup(f -> {
            f.setX(0);
            f.setY(0);
            f.setWidth(1000);
            f.setHeight(600);
        });

        getInitializer(OMViewArea.class).setup(va -> {
            va.setWidth(100);
            va.setHeight(100);
        });
    }

    private void configureModelElements() {
        getInitializer(OMEmbeddedObject.class).setup(eo -> eo.setInitializationDatabaseTableQuery(factory.newAME(OMDatabaseTableQuery.class, null)));
        // Entity embedded objects get a fixed name here. Because setup runs after plan naming,
        // this value replaces any free name given from the prefix.
        getInitializer(OMEntityEmbeddedObject.class).setup(eo -> {
            eo.setInitializationDatabaseTableQuery(factory.newAME(OMDatabaseTableQuery.class, null));
            eo.setName("abcde");
            eo.setReplicatedFlag(true);
            eo.setInitializationType(EmbeddedObjectInitializationType.LOAD_FROM_DATABASE);
        });

        getInitializer(OMParameter.class).setup(p -> p.setType("double"));
        getInitializer(OMAuxVariable.class).setup(v -> {
            v.setFormula("0");
            v.setValue("0");
        });

        getInitializer(OMStockVariable.class).setup(v -> v.setInitialValue("0"));

        getInitializer(OMCausalLoop.class).setup(l -> l.setType("B"));

        getInitializer(OMFlow.class).setup(f -> f.setFormula("0"));

        // The legacy step rewrites the existing timeout and rate in the time unit of the enclosing
        // model; rate uses the matching rate unit.
        getInitializer(OMTransition.class).legacySetup((tr, container) -> {
            ModelTimeUnitEnum time = getModelTimeUnit(container);
            tr.setTimeout(ModelUtilities.toUnitValue(tr.getTimeout(), TimeUnits.valueOf(time)));
            tr.setRate(ModelUtilities.toUnitValue(tr.getRate(), RateUnits.valueOf(time)));
        });
        
        getInitializer(OMEvent.class).legacySetup((e, container) -> {
            ModelTimeUnitEnum time = getModelTimeUnit(container);
            e.setTimeout(ModelUtilities.toUnitValue(e.getTimeout(), TimeUnits.valueOf(time)));
            e.setRate(ModelUtilities.toUnitValue(e.getRate(), RateUnits.valueOf(time)));

            // Events also carry recurring timeout properties, which are converted in the same way
            // as chart update times.
            convertRecurrenceUnits(e.getTimeoutEventProperties(), container);
        });

        getInitializer(OMPort.class).setup(p -> {
            p.setIncomingMessageType("Object");
            p.setOutgoingMessageType("Object");
        });

        getInitializer(OMSchedule.class).setup(s -> s.setIntervalsQuery(factory.newAME(OMDatabaseScheduleIntervalQuery.class, null)));

        getInitializer(OMTableFunction.class).setup(tf -> {
            // A table function starts with a single point at argument 0 and value 0, plus an empty
            // database query.
            OMTableFunctionValue valuePoint = factory.newDO(OMTableFunctionValue.class);
            valuePoint.setArgument(0.0);
            valuePoint.setValue(0.0);

            List<OMTableFunctionValue> values = new ArrayList<>();
            values.add(valuePoint);
            tf.setValues(values);

            tf.setValuesQuery(factory.newAME(OMDatabaseTableFunctionQuery.class, null));
        });

        getInitializer(OMCustomDistribution.class).setup(cd -> {
            cd.setRangesQuery(factory.newAME(OMDatabaseCustomDistributionRangesQuery.class, null));
            cd.setFrequencyQuery(factory.newAME(OMDatabaseCustomDistributionFrequencyQuery.class, null));
            cd.setSampleQuery(factory.newAME(OMDatabaseCustomDistributionSampleQuery.class, null));
            cd.setOptionQuery(factory.newAME(OMDatabaseCustomDistributionOptionsQuery.class, null));
        });

        getInitializer(OMForLoop.class).setup(fl->{
            fl.setConditionCode("i < 10");
            fl.setWidth(160);
        });

        // These data elements share the update-time legacy setup with the charts.
        Stream.of(OMDataSet.class, OMStatistics.class, OMHistogramData.class, OMHistogram2DData.class)
            .forEach(c -> getInitializer(c).legacySetup(updateTimeInitializer));

        getInitializer(OMDataSet.class).setup(ds -> {
            ds.setAutoUpdate(false);
            ds.setFreezeXAxis(true);
        });

        getInitializer(OMDatabase.class).setup(db -> db.setHost("localhost"));
    }

    /**
     * Example: "dataset" becomes the default title itself. "dataset1" becomes the default title, a
     * space and "1". The replace call changes every occurrence of toReplace, not just the first.
     */
    private static String replaceOrKeep(String name, String toReplace, String replacement) {
        return name.equals(toReplace) ? replacement : name.replace(toReplace, replacement + " ");
    }

    private static final String defaultTitle = ElementNames.defaultItemName;
    private static final String datasetName = "dataset";
    private static final String dataName = "data";
    private static final String histogram2dDataName = "histogram2d_data";

    private void configureDataItems() {
        getInitializer(OMDataItem.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression("0");
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((elem, container) -> {
            // Inside an ordinary chart, the item gets the color after those already used there and
            // a title not yet taken, numbered with a space separator. In any other container the
            // defaults from setup are kept and only a warning is logged.
            if (container instanceof OMAbstractOrdinaryChart) {
                elem.setColor(ChartItemUtil.nextColorAfter(container.getChildren(), OMDataItem.class, OMColoredExpression::getColor));
                String title = ChartItemUtil.uniqueName(container.getChildren(), OMDataItem.class, OMColoredExpression::getTitle, defaultTitle, " ");
                elem.setTitle(title);
            } else {
                Logger.warning("Strange container for %s: %s", OMDataItem.class.getSimpleName(), container);
            }
        });

        getInitializer(OMPlotExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setValueExpression("0");
            i.setUseValueExpression(true);
            i.setHorizontalAxisValueExpression("0");
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((e, container) -> {
            // The expression name is made unique first, and the title is then derived from it, so
            // "dataset2" is titled with the default title followed by " 2".
            if (container instanceof OMAbstractPlot) {
                e.setColor(ChartItemUtil.nextColorAfter(container.getChildren(), OMPlotExpression.class, OMColoredExpression::getColor));
                String exp = ChartItemUtil.uniqueName(container.getChildren(), OMPlotExpression.class, OMDataSequenceExpression::getExpression,
                    datasetName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, datasetName, defaultTitle));
            } else {
                Logger.warning("Strange container for %s: %s", OMPlotExpression.class.getSimpleName(), container);
            }

            // This check is separate from the one above, so the point style is cleared for a time
            // plot whatever the outcome of that check.
            if (container instanceof OMTimePlot) {
                e.setPointStyle(PointStyleEnum.NONE);
            }

        });

        getInitializer(OMColoredExpression.class).setup(i->{
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup((e, container) -> {
            // This is the same scheme as for plot expressions, but the name is based on the 2D
            // histogram data name.
            if (container instanceof OMHistogram2D) {
                e.setColor(ChartItemUtil.nextColorAfter(container.getChildren(), OMColoredExpression.class, OMColoredExpression::getColor));
                String exp = ChartItemUtil.uniqueName(container.getChildren(), OMColoredExpression.class, OMExpression::getExpression,
                    histogram2dDataName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, histogram2dDataName, defaultTitle));
            } else {
                Logger.warning("Strange container for %s: %s", OMColoredExpression.class.getSimpleName(), container);
            }
        });

        getInitializer(OMDataSequenceExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(datasetName);
            i.setValueExpression("0");
            i.setUseValueExpression(true);
            i.setColor(ColorConstants.gray.getRGB());
        }).legacySetup( (e, container) -> {
            if (container instanceof OMAbstractTimeChart) {
                e.setColor(ChartItemUtil.nextColorAfter(container.getChildren(), OMDataSequenceExpression.class, OMColoredExpression::getColor));
                String exp = ChartItemUtil.uniqueName(container.getChildren(), OMDataSequenceExpression.class, OMDataSequenceExpression::getExpression,
                    datasetName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, datasetName, defaultTitle));
            } else {
                Logger.warning("Strange container for %s: %s", OMDataSequenceExpression.class.getSimpleName(), container);
            }
        });

        getInitializer(OMHistogramExpression.class).setup(i -> {
            i.setTitle(defaultTitle);
            i.setExpression(dataName);
            i.setColorPDF(ColorConstants.gray.getRGB());
            i.setColorCDF(ColorConstants.black.getRGB());
            i.setColorLowPercent(ColorConstants.blue.getRGB());
            i.setColorHighPercent(ColorConstants.green.getRGB());
            i.setLineWidth(1);
        }).legacySetup((e, container) -> {
            if (container instanceof OMHistogram) {
                // Each of the five histogram colors is chosen separately, after the colors already
                // used for that role in the same histogram.
                e.setColorPDF(ChartItemUtil.nextColorAfter(container.getChildren(), OMHistogramExpression.class, OMHistogramExpression::getColorPDF));
                e.setColorCDF(ChartItemUtil.nextColorAfter(container.getChildren(), OMHistogramExpression.class, OMHistogramExpression::getColorCDF));
                e.setColorMean(ChartItemUtil.nextColorAfter(container.getChildren(), OMHistogramExpression.class, OMHistogramExpression::getColorMean));
                e.setColorLowPercent(ChartItemUtil.nextColorAfter(container.getChildren(), OMHistogramExpression.class, OMHistogramExpression::getColorLowPercent));
                e.setColorHighPercent(ChartItemUtil.nextColorAfter(container.getChildren(), OMHistogramExpression.class, OMHistogramExpression::getColorHighPercent));

                String exp = ChartItemUtil.uniqueName(container.getChildren(), OMHistogramExpression.class, OMExpression::getExpression,
                    dataName, "");
                e.setExpression(exp);
                e.setTitle(replaceOrKeep(exp, dataName, defaultTitle));
            } else {
                Logger.warning("Strange container for %s: %s", OMHistogramExpression.class.getSimpleName(), container);
            }
        });

        getInitializer(OMColorMapping.class).setup(c -> c.setCompareType(DoubleCompareTypeEnum.LESS)).legacySetup((e, container) -> {
            if (container instanceof OMTimeColorChart) {
                OMTimeColorChart c=(OMTimeColorChart)container;
                // Title uniqueness is checked against the color condition expressions of the
                // chart, while the color is picked from all of its children.
                e.setTitle(ChartItemUtil.uniqueName(c.getColorConditionExpressions(), OMColorMapping.class, OMColorMapping::getTitle, colorMappingTitle, ""));
                e.setColor(ChartItemUtil.nextColorAfter(container.getChildren(), OMColorMapping.class, OMColorMapping::getColor));

                // The expression is the number of color mappings already among the children plus
                // one. For example, two existing mappings give "3".
                long colorMappingCount = container.getChildren().stream().filter(OMColorMapping.class::isInstance).count();
                e.setExpression(factory.newCodeValue(String.valueOf(colorMappingCount + 1)));
            } else {
                Logger.warning("Strange container for %s: %s", OMColorMapping.class.getSimpleName(), container);
            }
        });
    }

    public static final String colorMappingTitle = ElementNames.defaultItemName + " ";

    private void configureModelAndExperiments() {
        getInitializer(OMModel.class).setup(model->{
            model.setDatabase(factory.newAME(OMMireMexDatabase.class, model));
            model.setFrame(factory.newAME(OMFrame.class, model));
            model.setEngineVersion("6");
        });

        getInitializer(OMActiveObjectClass.class).setup(aoc -> {
            // The link is both added as a child and registered as the agent link of the class, so
            // it must be the same object in both places.
            OMAgentLink link = factory.newAME(OMAgentLink.class, aoc);
            link.setName(ElementNames.agentLinkName);
            link.setType(AgentLinkTypeEnum.COLLECTION_OF_LINKS);
            link.setBidirectional(true);
            link.setVisibleOnUpperLevel(false);
            link.setX(50);
            link.setY(-50);
            aoc.addModelElement(link);
            aoc.setAgentLink(link);

            OMScale scale = factory.newAME(OMScale.class, aoc);
            scale.setName(ElementNames.scaleName);
            scale.setVisibleOnUpperLevel(false);

            aoc.addModelElement(scale);

            List<OMGenericParameter> generics = new ArrayList<>();
            generics.add(factory.newAME(OMGenericParameter.class, aoc));
            aoc.setGenericParameters(generics);

            // The level must be added as a child before it is made the current level.
            OMLevel level = factory.newAME(OMLevel.class, aoc);
            aoc.addModelElement(level);

            aoc.setCurrentLevel(level);
        }).legacySetup((aoc, container) -> {
            convertRecurrenceUnits(aoc.getDatasetsUpdateTimeProperties(), container);
        });

        // Each experiment class gets its own frame, parented to the new experiment.
        for (Class<? extends OMExperiment> exClass : Arrays.asList(OMSimulationExperiment.class, OMOptimizationExperiment.class,
            OMParamVariationExperiment.class, OMCompareRunsExperiment.class)) {
            getInitializer(exClass).setup(v -> v.setFrame(factory.newAME(OMFrame.class, v)));
        }
        getInitializer(OMRunConfiguration.class).setup(oe -> {
            oe.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_AT_TIME);
            oe.getAnimationProperties().setEnableDeveloperPanel(false);
        });

        getInitializer(OMGenericParameter.class).setup(p -> {
            p.setLabel(UiTexts.genericParameterLabel);
            p.setValue(factory.newCodeValue("T extends Agent"));
        });

        getInitializer(OMImportSettings.class).setup(i -> i.setConnectionProperties(factory.newAME(OMDatabase.class, null)));
    }

    private final OMFactory factory;
    private final Map<Class<? extends OMAbstractModelElement>, ElementDescriptor<?>> initializers;
    private final Set<Class<? extends OMAbstractModelElement>> unresolvedClasses;

    /**
     * The two maps are created before configureAll, since loading the plan and every configure
     * step write into them.
     */
    public ElementConfigurator(OMFactory factory) {
        this.factory = factory;

        initializers = new HashMap<>();
        unresolvedClasses = new HashSet<>();
        configureAll();
    }

    private void loadInitializationPlan() {
        AMEInitializationPlanDTO[] initializationList = readInitializationPlan();
        try {
            for (AMEInitializationPlanDTO e : initializationList) {
                // The cast is unchecked. A name in the plan that is not a model element class is
                // not caught here and only shows up later, when the descriptor is used.
                @SuppressWarnings("unchecked")
                Class<? extends OMAbstractModelElement> modelElementClass = (Class<? extends OMAbstractModelElement>) Class.forName(e.ameClass);
                // When an entry has a label array, its first two values become the label x and y
                // and the label flag is true. Without one, the default label coordinates are used
                // and the flag is false.
                ElementDescriptor<? extends OMAbstractModelElement> value = new ElementDescriptor<>(modelElementClass,
                    e.namePrefix, e.visibleOnUpperLevel, e.label != null,
                    e.label != null ? new Pair<>(e.label[0], e.label[1]) : ModelDefaultValues.DEFAULT_LABEL_COORDS, e.labelVisible);

                // Each plan entry must name a distinct class. A second entry for the same class
                // throws IllegalArgumentException instead of silently replacing the first
                // descriptor.
                if (initializers.put(modelElementClass, value) != null) {
                    throw new IllegalArgumentException("Multiple initializers for " + modelElementClass);
                }

            }
        } catch (ClassNotFoundException e) {
            // A class name in the plan that cannot be loaded aborts construction of the whole
            // configurator.
            throw new RuntimeException(e);
        }
    }

    private static AMEInitializationPlanDTO[] readInitializationPlan() {
        ObjectMapper mapper = new ObjectMapper();
        // The resource name is relative, so the JSON file is looked up in the package of
        // AMEInitializationPlanDTO, not in this package.
        try (InputStream is = AMEInitializationPlanDTO.class.getResourceAsStream("ame_initialization_plan.json")) {
            return mapper.readValue(is, AMEInitializationPlanDTO[].class);
        } catch (IOException e) {
            // The failure is logged here and then rethrown unchecked, so the constructor cannot
            // finish without a plan.
            Logger.log(e, "Error reading AME initialization plan json");
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This is the strict lookup used while configuring: only exact keys from the plan are
     * accepted. A class absent from the JSON file fails fast with a message naming it.
     */
    private <T extends OMAbstractModelElement> ElementDescriptor<T> getInitializer(Class<T> modelClass) {
        return Objects.requireNonNull((ElementDescriptor<T>) initializers.get(modelClass),
            () -> String.format("Class %s is not registered in the ame_initialization_plan.json file",
                modelClass.getCanonicalName()));
    }

    /**
     * Only interfaces the class declares directly are checked, not those inherited. Returns null
     * when none matches and throws when two match, so the result is unique.
     */
    private static Class<? extends OMAbstractModelElement> findOmInterfaceParent(Class<? extends OMAbstractModelElement> modelClass) {
        Class<? extends OMAbstractModelElement> omInterface = null;
        for (Class<?> i : modelClass.getInterfaces()) {
            if (isOmInterface(i)) {
                if (omInterface != null) {
                    throw new RuntimeException(String.format("Multiple OM Interface parents for %s: %s and %s",
                            modelClass, omInterface, i));
                }
                omInterface = (Class<? extends OMAbstractModelElement>) i;
            }
        }
        return omInterface;
    }

    /**
     * This is the lenient lookup used at runtime. It tries the exact class first, then a negative
     * cache, then the class hierarchy.
     */
    ElementDescriptor<?> findInitializer(Class modelClass) {
        ElementDescriptor<?> initializer = initializers.get(modelClass);
        if (initializer != null) {
            return initializer;
        }

        // Classes already known to have no plan return null at once, without walking the hierarchy
        // or logging the warning again.
        if (unresolvedClasses.contains(modelClass)) {
            return null;
        }

        // find from the hierarchy
        initializer = ModelUtilities.findFirstMappingFromHierarchy(modelClass,
                (Class<?> c) -> initializers.get(c));
        // A descriptor found through the hierarchy is stored under the concrete class, so the next
        // lookup is a direct hit. After this, isRegistered and findClassBySimpleName also see that
        // concrete class.
        if (initializer != null) {
            initializers.put(modelClass, initializer);
            return initializer;
        }

        // The warning is logged only once per class, because the class is recorded as unresolved
        // right after.
        Logger.warning("Initialization plan not found for %s", modelClass);
        unresolvedClasses.add(modelClass);
        return null;
    }

    /**
     * Order matters here: label, visibility and name are applied before the setup code. Setup code
     * that copies getName, such as for texts, buttons and check boxes, therefore sees the final
     * free name.
     */
    public void initializeElement(OMAbstractModelElement uiAmeCopy, IContainer container) {
        ElementDescriptor<?> descriptor = findInitializer(uiAmeCopy.getClass());
        if (descriptor == null) {
            // Elements with no plan anywhere in their hierarchy are left untouched.
            return;
        }

        // Label and upper-level visibility apply only to graphical elements; other elements go
        // straight to naming and setup.
        if (uiAmeCopy instanceof OMAbstractGraphicalElement) {
            OMAbstractGraphicalElement graphic = (OMAbstractGraphicalElement)uiAmeCopy;
            if (descriptor.resizable) {
                OMLabel label = createLabel(graphic, descriptor.defaultSize.getValue0(), descriptor.defaultSize.getValue1());
                graphic.setLabel(label);
                graphic.setShowLabel(descriptor.copyable);
            }
            graphic.setVisibleOnUpperLevel(descriptor.selectable);
        }
        if (descriptor.typeName != null) {
            String name = descriptor.typeName;
            // With a container the prefix is turned into a name not yet used there. Without one,
            // the raw prefix is used as the name.
            if (container != null) {
                name = container.getFreeElementName(name);
            }
            uiAmeCopy.setName(name);
        }

        descriptor.applySetup(uiAmeCopy, container);
    }

    /**
     * The legacy path runs only the legacy setup code. It does no labelling or naming and does not
     * run the regular setup code.
     */
    @Deprecated
    public void initializeElementLegacy(OMAbstractModelElement ameCopy, IContainer container) {
        ElementDescriptor<?> descriptor = findInitializer(ameCopy.getClass());
        if (descriptor == null) {
            return;
        }

        descriptor.applyLegacySetup(ameCopy, container);
    }

    public boolean isRegistered(Class<?> aClass) {
        return initializers.containsKey(aClass);
    }

    /**
     * This searches only the registered classes, including concrete classes cached by
     * findInitializer. The map is a HashMap, so if two classes share a simple name, which one is
     * returned is not defined. Returns null when nothing matches.
     */
    public Class<? extends OMAbstractModelElement> findClassBySimpleName(String simpleName) {
        Map.Entry<Class<? extends OMAbstractModelElement>, ElementDescriptor<?>> entry =
            initializers.entrySet().stream()
                .filter(e -> e.getKey().getSimpleName().equals(simpleName))
                .findFirst()
                .orElse(null);
        if (entry == null) {
            return null;
        }
        return entry.getKey();
    }

    private OMLabel createDefaultLabel(OMAbstractGraphicalElement element) {
        return createLabel(element, ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue0(), ModelDefaultValues.DEFAULT_LABEL_COORDS.getValue1());
    }

    private OMLabel createLabel(OMAbstractGraphicalElement element, int x, int y) {
        OMLabel label = factory.newAME(OMLabel.class, null);
        label.setParent(element);
        label.setX(x);
        label.setY(y);
        return label;
    }

    /**
     * Falls back to the default model time unit when the container is not a model element or has
     * no enclosing model.
     */
    private static ModelTimeUnitEnum getModelTimeUnit(IContainer container) {
        if (container instanceof OMAbstractModelElement) {
            OMModel model = ModelUtilities.getModel((OMAbstractModelElement)container);
            if (model != null) {
                return model.getModelTimeUnit();
            }
        }

        return ModelDefaultValues.DEFAULT_MODEL_TIME_UNITS;
    }

    /**
     * Both the first occurrence time and the recurrence period are rewritten in the model time
     * unit of the container.
     */
    private static void convertRecurrenceUnits(OMRecurringEventProperties ep, IContainer container) {
        TimeUnits timeUnit = TimeUnits.valueOf(getModelTimeUnit(container));
        ep.setOccurrenceTimeCode(ModelUtilities.toUnitValue(ep.getOccurrenceTimeCode(), timeUnit));
        ep.setRecurrenceCode(ModelUtilities.toUnitValue(ep.getRecurrenceCode(), timeUnit));
    }

    /**
     * The pattern requires "OM", then an uppercase letter, then at least one more word character.
     * For example "OMFlow" matches, while "OMflow" and "OMA" do not.
     */
    private static final Pattern omClassPattern = Pattern.compile("OM[A-Z]\\w+");

    /**
     * The class must be an interface, extend the model element type and match the name pattern.
     * Concrete OM classes are therefore rejected.
     */
    public static boolean isOmInterface(Class<?> c) {
        if (c.isInterface() &&
                OMAbstractModelElement.class.isAssignableFrom(c) &&
                omClassPattern.matcher(c.getSimpleName()).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Only integer sizes are supported; a double-precision dimension throws instead of being
     * rounded.
     */
    private static void applySize(IResizable g, OMDimension dim) {
        if (dim instanceof OMDimension2D) {
            throw new UnsupportedOperationException("double-precision size is not implemented (because not needed)");
        }
        g.setWidth(dim.getWidthInt());
        g.setHeight(dim.getHeightInt());
    }

    /**
     * This wraps applySize so that controls needing only a default size can be set up with one
     * call.
     */
    private static <E extends IResizable> Consumer<E> sizeSetter(OMDimension size) {
        return elem -> applySize(elem, size);
    }
}
