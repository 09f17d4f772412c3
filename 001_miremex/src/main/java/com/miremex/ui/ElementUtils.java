package com.miremex.ui;

import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.JavaTypeEnum;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMFolder;
import com.miremex.objectmodel.elements.OMGISMultiRegion;
import com.miremex.objectmodel.elements.OMJavaClass;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.OMUsdAttribute;
import com.miremex.objectmodel.elements.cloud.OMOutput;
import com.miremex.objectmodel.elements.cloud.OMRunConfiguration;
import com.miremex.objectmodel.elements.cloud.OMRunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.OMRunConfigurationOutput;
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.database.OMDatabaseColumn;
import com.miremex.objectmodel.elements.database.OMDatabaseGroup;
import com.miremex.objectmodel.elements.database.OMDatabaseTable;
import com.miremex.objectmodel.elements.database.OMDatabaseView;
import com.miremex.objectmodel.elements.database.OMDatabaseViewColumn;
import com.miremex.objectmodel.elements.dimension.OMDimension;
import com.miremex.objectmodel.elements.experiment.OMTestExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.OMCompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OMOptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.OMParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.OMSimulationExperiment;
import com.miremex.objectmodel.elements.graphical.OMAgentLink;
import com.miremex.objectmodel.elements.graphical.OMContainerLink;
import com.miremex.objectmodel.elements.graphical.OMCustomDistribution;
import com.miremex.objectmodel.elements.graphical.OMFunction;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.OMInspectionWindow;
import com.miremex.objectmodel.elements.graphical.OMOmniverseConnector;
import com.miremex.objectmodel.elements.graphical.OMRouteProvider;
import com.miremex.objectmodel.elements.graphical.action.OMActionChart;
import com.miremex.objectmodel.elements.graphical.action.OMBreak;
import com.miremex.objectmodel.elements.graphical.action.OMCode;
import com.miremex.objectmodel.elements.graphical.action.OMDecision;
import com.miremex.objectmodel.elements.graphical.action.OMDoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.OMForLoop;
import com.miremex.objectmodel.elements.graphical.action.OMLocalVariable;
import com.miremex.objectmodel.elements.graphical.action.OMReturn;
import com.miremex.objectmodel.elements.graphical.action.OMWhileLoop;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMBarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMHistogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.OMTimeStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMDataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMHistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.OMStatistics;
import com.miremex.objectmodel.elements.graphical.connections.OMConnector;
import com.miremex.objectmodel.elements.graphical.connections.OMFlow;
import com.miremex.objectmodel.elements.graphical.connections.OMLink;
import com.miremex.objectmodel.elements.graphical.connectivity.OMDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.OMExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.OMTextFile;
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
import com.miremex.objectmodel.elements.graphical.event.OMDynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.OMEvent;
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
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMBulkConveyorBelt;
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMPipe;
import com.miremex.objectmodel.elements.graphical.markup.fluid.OMStorageTank;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.OMGISRoute;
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
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailyard;
import com.miremex.objectmodel.elements.graphical.markup.road.OMBusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.OMLaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.OMParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoad;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.OMPort;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.shapes.OMArc;
import com.miremex.objectmodel.elements.graphical.shapes.OMCADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.OMCamera3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMCanvas;
import com.miremex.objectmodel.elements.graphical.shapes.OMFrame;
import com.miremex.objectmodel.elements.graphical.shapes.OMGISMap;
import com.miremex.objectmodel.elements.graphical.shapes.OMGroup;
import com.miremex.objectmodel.elements.graphical.shapes.OMImage;
import com.miremex.objectmodel.elements.graphical.shapes.OMLight3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMObject3D;
import com.miremex.objectmodel.elements.graphical.shapes.OMOval;
import com.miremex.objectmodel.elements.graphical.shapes.OMRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.OMRoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.OMText;
import com.miremex.objectmodel.elements.graphical.shapes.OMViewArea;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMCurve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMLine;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMPolyline;
import com.miremex.objectmodel.elements.graphical.statechart.OMBranch;
import com.miremex.objectmodel.elements.graphical.statechart.OMEntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.OMFinalState;
import com.miremex.objectmodel.elements.graphical.statechart.OMHistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.OMInitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.OMState;
import com.miremex.objectmodel.elements.graphical.statechart.OMTransition;
import com.miremex.objectmodel.elements.graphical.tablefunction.OMTableFunction;
import com.miremex.objectmodel.elements.graphical.variables.OMAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.OMCollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.graphical.variables.OMPlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMShadow;
import com.miremex.objectmodel.elements.graphical.variables.OMStockVariable;
import com.miremex.objectmodel.elements.library.OMLibrary;
import com.miremex.objectmodel.elements.options.OMOptionsList;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Utilities for elements
 */
public class ElementUtils {
    /** Supported top level classes */
    private static final Class<? extends OMAbstractModelElement>[] TOP_LEVEL_CLASSES = new Class[] {
            OMModel.class,
            OMActiveObjectClass.class,
            OMSimulationExperiment.class,
            OMOptimizationExperiment.class,
            OMParamVariationExperiment.class,
            OMCompareRunsExperiment.class,
            OMTestExperiment.class,
            OMLibrary.class,
            OMDimension.class,
            OMOptionsList.class,
            OMJavaClass.class,
            OMRunConfiguration.class,
            OMCustomExpression.class,
            OMGenericParameter.class,
            OMFolder.class,
            OMUsdAttribute.class
    };

    /**
     * Creates element by class
     * @param clazz element class
     * @return created element
     */
    public static <T extends OMAbstractModelElement> T newElement(Class<T> clazz) {
        // Rejected up front, because Class.isAssignableFrom would otherwise throw a
        // NullPointerException inside the loop.
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }
        // The first entry in TOP_LEVEL_CLASSES that is clazz or one of its supertypes decides the
        // result, so array order matters when clazz extends several listed types. Embedded element
        // kinds are not accepted here; they go through the overload that takes a container.
        for (Class<? extends OMAbstractModelElement> eltype : TOP_LEVEL_CLASSES) {
            if (eltype.isAssignableFrom(clazz)) {
                // The new element is of the listed type eltype, not of clazz; the cast to T is
                // unchecked, so a requested subclass that is not itself listed gets an instance of
                // its listed supertype.
                return (T) OM8.newAME(eltype);
            }
        }
        // Reached by any class that neither is nor extends a listed top-level type.
        throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element", clazz.getName()));
    }

    /** Supported embedded element classes */
    private static final Class<? extends OMAbstractModelElement>[] ELEMENT_CLASSES = new Class[] {
            OMParameter.class,
            OMAuxVariable.class,
            OMStockVariable.class,
            OMShadow.class,
            OMCausalLoop.class,
            OMLink.class,
            OMFlow.class,
            OMState.class,
            OMTransition.class,
            OMEntryPoint.class,
            OMInitialStatePointer.class,
            OMBranch.class,
            OMFinalState.class,
            OMHistoryState.class,
            OMEvent.class,
            OMDynamicEvent.class,
            OMPort.class,
            OMConnector.class,
            OMPlainVariable.class,
            OMCollectionVariable.class,
            OMSchedule.class,
            OMFunction.class,
            OMTableFunction.class,
            OMAgentLink.class,
            OMContainerLink.class,
            OMCustomDistribution.class,
            OMRouteProvider.class,
            OMOmniverseConnector.class,
            OMDatabaseTable.class,
            OMDatabaseColumn.class,
            OMDatabaseView.class,
            OMDatabaseViewColumn.class,
            OMDatabaseGroup.class,
            OMStatistics.class,
            OMDataSet.class,
            OMHistogramData.class,
            OMHistogram2DData.class,
            OMOutput.class,
            OMDatabase.class,
            OMTextFile.class,
            OMExcelFile.class,
            OMActionChart.class,
            OMCode.class,
            OMDecision.class,
            OMWhileLoop.class,
            OMDoWhileLoop.class,
            OMForLoop.class,
            OMLocalVariable.class,
            OMReturn.class,
            OMBreak.class,
            OMCurve.class,
            OMPolyline.class,
            OMLine.class,
            OMRoundRectangle.class,
            OMRectangle.class,
            OMOval.class,
            OMText.class,
            OMImage.class,
            OMCanvas.class,
            OMCADDrawing.class,
            OMGISMap.class,
            OMGroup.class,
            OMArc.class,
            OMObject3D.class,
            OMLight3D.class,
            OMCamera3D.class,
            OMWindow3D.class,
            OMButton.class,
            OMCheckBox.class,
            OMEditBox.class,
            OMRadioButtons.class,
            OMComboBox.class,
            OMListBox.class,
            OMFileChooser.class,
            OMSlider.class,
            OMProgressBar.class,
            OMStackChart.class,
            OMBarChart.class,
            OMPieChart.class,
            OMHistogram.class,
            OMHistogram2D.class,
            OMStackChart.class,
            OMTimePlot.class,
            OMTimeColorChart.class,
            OMTimeStackChart.class,
            OMPlot.class,
            OMScale.class,
            OMViewArea.class,
            OMLevel.class,
            OMDensityMap.class,
            OMGISNetwork.class,
            OMGISPoint.class,
            OMGISRoute.class,
            OMGISRegion.class,
            OMGISMultiRegion.class,
            OMNetwork.class,
            OMPointNode.class,
            OMRectangleNode.class,
            OMPolygonNode.class,
            OMSlope.class,
            OMAttractor.class,
            OMStorage.class,
            OMWall.class,
            OMRectangleWall.class,
            OMOvalWall.class,
            OMPathway.class,
            OMTargetLine.class,
            OMServicePoint.class,
            OMServiceLine.class,
            OMFlowStatistics.class,
            OMQueueLine.class,
            OMServiceWithArea.class,
            OMServiceWithLine.class,
            OMElevator.class,
            OMEscalatorGroup.class,
            OMEscalator.class,
            OMQueueSerpentine.class,
            OMRailyard.class,
            OMRailroadSwitch.class,
            OMRailTrack.class,
            OMPath.class,
            OMRailStopline.class,
            OMStorageTank.class,
            OMPipe.class,
            OMBulkConveyorBelt.class,
            OMRoadNetwork.class,
            OMRoad.class,
            OMRoadJunction.class,
            OMRoadStopline.class,
            OMBusStop.class,
            OMParkingLot.class,
            OMLaneConnector.class,
            OMTrafficLight.class,
            OMConveyorNetwork.class,
            OMConveyor.class,
            OMConveyorSimpleStation.class,
            OMTurntable.class,
            OMPositionOnConveyor.class,
            OMTurnStation.class,
            OMTransferTable.class,
            OMCustomStation.class,
            OMConveyorPointNode.class,
            OMNetworkPort.class,
            OMCrane.class,
            OMLift.class,
            OMConveyorSpur.class,
            OMLevel.class,
            OMLevelGate.class,
            OMOverheadCrane.class,
            OMOverheadCraneBridge.class,
            OMRackStorage.class,
            OMRobot.class,
            OMActiveObjectClass.class,
            OMMireMexDatabase.class,
            OMFrame.class,
            OMDimension.class,
            OMCustomExpression.class,
            OMRunConfigurationInput.class,
            OMRunConfigurationOutput.class,
            OMInspectionWindow.class
    };

    /**
     * Creates element by class
     * @param clazz element class
     * @param container parent of new element
     * @return created element
     */
    public static <T extends OMAbstractModelElement> T newElement(Class<T> clazz, IContainer container) {
        if (clazz == null) {
            throw new IllegalArgumentException("Class is null");
        }
        // Same first-match rule, over ELEMENT_CLASSES. OMActiveObjectClass, OMDimension and
        // OMCustomExpression are in both lists, so they can be made either standalone or inside a
        // container.
        for (Class<? extends OMAbstractModelElement> eltype : ELEMENT_CLASSES) {
            if (eltype.isAssignableFrom(clazz)) {
                // container is handed to OM8.newAME as the parent of the new element; this method
                // does not check it for null.
                return (T) OM8.newAME(eltype, container);
            }
        }
        // Reached by any class that neither is nor extends a listed embedded type.
        throw new IllegalArgumentException(String.format("Unknown class %s. Unable to create element", clazz.getName()));
    }

    /**
     * Increment number in suffix.
     */
    public static String incrementNumericSuffix(String originalName) {
        // Counts the run of trailing digits. For example, "Agent09" has a 2-digit suffix 9, so 10
        // is padded to width 2; "Agent" has no suffix, so 1 is appended with width 0.
        int numericSufixLength = 0;
        StringBuilder sb = new StringBuilder(originalName);
        // The name must be non-empty and hold a non-digit character: for "" or "123" the scan
        // reaches index -1 and charAt throws StringIndexOutOfBoundsException.
        while (Character.isDigit(sb.charAt(sb.length() - numericSufixLength - 1))) {
            numericSufixLength++;
        }
        // With no digit suffix the count starts from 0, so the appended number is 1.
        long nPrevSuffix = 0;
        if (numericSufixLength > 0) {
            // Leading zeroes vanish when the suffix is parsed, so "007" gives 7. A suffix of more
            // than 19 digits makes Long.valueOf throw NumberFormatException.
            nPrevSuffix = Long.valueOf(sb.substring(sb.length() - numericSufixLength));
        }
        String strNameWOSuffix = sb.substring(0, sb.length() - numericSufixLength);
        // The width passed on is the old suffix length, so it is 2 for "Agent99" even though 100
        // has three digits.
        return strNameWOSuffix + ModelUtilities.padWithZeroes(nPrevSuffix + 1, numericSufixLength);
    }

    /**
     * Group 1 captures the run of digits at the end of a name. Without MULTILINE, $ also matches
     * just before a final line terminator.
     */
    public static Pattern NUMERIC_SUFFIX_PATTERN = Pattern.compile("(\\d+)$", Pattern.DOTALL);

    /**
     * Conveniently name a element contained in its parent container
     * @param element element to name
     * @return free name for the element
     */
    public static String getFreeElementName2(OMAbstractModelElement element) {
        // The element's current parent is the starting container; a null parent ends in the
        // IllegalArgumentException thrown by getFreeElementNameInContainer.
        return getFreeElementNameInContainer(element, element.getParent());
    }

    /**
     * Conveniently name a element contained in the container (to be independent of the actual parent)
     * @see #getFreeElementName2( com.miremex.objectmodel.elements.OMAbstractModelElement)
     * @param element element to name
     * @param container container to search a free name in
     */
    public static String getFreeElementNameInContainer(OMAbstractModelElement element, OMAbstractModelElement container) {
        // container need not be the element's actual parent, so a name can be found for an element
        // before it is added to or moved into that container.
        OMAbstractModelElement parent = container;
        if (parent == null) {
            throw new IllegalArgumentException("Element must belong to container.");
        }
        if (!(parent instanceof IContainer)) {
            throw new IllegalArgumentException("Parent of element must be valid container");
        }
        // Climbs while ModelUtilities.isContainer holds, so the free name comes from the first
        // ancestor for which it does not. The cast below requires that ancestor to implement
        // IContainer; only the starting container is checked.
        while (ModelUtilities.isContainer(parent)) {
            parent = parent.getParent();
        }
        // The element's own name is the base the chosen ancestor derives a free name from; the
        // element itself is not renamed here, only the name is returned.
        String baseName = element.getName();
        return ((IContainer)parent).getFreeElementName(baseName);
    }

    /** Create java class */
    public static OMJavaClass createJavaClass(String name, String packageClassName, boolean insertOverride, Collection<ClassMemberSpec> members, boolean inInterface, boolean isInner) {
        // Created through the overload without a container, so the class has no parent; name, text
        // and type are all set afterwards.
        OMJavaClass javaclass = newElement(OMJavaClass.class);
        javaclass.setName(name);
        // The same name goes both to setName and into the generated source. insertOverride,
        // members, inInterface and isInner affect only this text.
        String text = new ClassSourceGenerator().describe(name, packageClassName, insertOverride, members, inInterface, isInner);
        javaclass.setText(text);
        // The type is always JAVA_CLASS, whatever inInterface or isInner say.
        javaclass.setType(JavaTypeEnum.JAVA_CLASS);
        return javaclass;
    }
}
