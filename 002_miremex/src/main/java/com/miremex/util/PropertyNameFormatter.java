package com.miremex.util;

import com.miremex.ui.PropertyConstants;
import com.miremex.ui.UiLabels;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the internal property names used as keys to their display labels, which come from
 * PropertyConstants and UiLabels. Keys are matched exactly, including case and trailing spaces, so
 * "x" and "X" are different keys.
 */
public class PropertyNameFormatter {
    /**
     * Filled only by the static block below and never changed after class initialisation. From
     * then on it is only read, so a plain HashMap is enough for concurrent lookups.
     */
    private static final Map<String, String> propertyNames = new HashMap<>();

    static {
        propertyNames.put("Additional Code", PropertyConstants.ADDITIONAL_CODE);
        propertyNames.put("Name", PropertyConstants.NAME);
        propertyNames.put("Active Object Class", PropertyConstants.ACTIVE_OBJECT_CLASS);
        propertyNames.put("Type", PropertyConstants.TYPE);
        propertyNames.put("Collection Class", PropertyConstants.COLLECTION_CLASS);
        propertyNames.put("Element Class", PropertyConstants.ELEMENT_CLASS);
        propertyNames.put("Value Element Class", PropertyConstants.VALUE_ELEMENT_CLASS);
        propertyNames.put("Formula", PropertyConstants.FORMULA);
        propertyNames.put("Value", PropertyConstants.VALUE);
        propertyNames.put("Initial Value", PropertyConstants.INITIAL_VALUE);
        // The trailing space is part of the key. This entry and the other space-ending keys are
        // how numbered names like "Parameter Value 2" resolve in getFormattedName.
        propertyNames.put("Parameter Value ", PropertyConstants.PARAMETER_VALUE);
        propertyNames.put("Freeform Parameter Value ", PropertyConstants.FREEFORM_PARAMETER_VALUE);
        propertyNames.put("Range Variation Parameter Value ", PropertyConstants.RANGE_VARIATION_PARAMETER_VALUE);
        propertyNames.put("OnChangeValue", PropertyConstants.ON_CHANGE_VALUE);
        propertyNames.put("On Selection Change Code", PropertyConstants.ON_SELECTION_CHANGE_CODE);
        propertyNames.put("Expression", PropertyConstants.EXPRESSION);
        propertyNames.put("Implements", PropertyConstants.IMPLEMENTS);
        propertyNames.put("Import", PropertyConstants.IMPORT);
        // Single-letter keys are case-sensitive. "x" matches only lowercase input.
        propertyNames.put("x", PropertyConstants.X);
        propertyNames.put("y", PropertyConstants.Y);
        propertyNames.put("x Code", PropertyConstants.X_CODE);
        propertyNames.put("y Code", PropertyConstants.Y_CODE);
        propertyNames.put("Rotation", PropertyConstants.ROTATION);
        propertyNames.put("Rotation Code", PropertyConstants.ROTATION_CODE);
        propertyNames.put("Width", PropertyConstants.WIDTH);
        propertyNames.put("Latitude", PropertyConstants.LATITUDE);
        propertyNames.put("Longitude", PropertyConstants.LONGITUDE);
        propertyNames.put("Scale", PropertyConstants.SCALE);
        propertyNames.put("Width Code", PropertyConstants.WIDTH_CODE);
        propertyNames.put("Height", PropertyConstants.HEIGHT);
        propertyNames.put("Height Code", PropertyConstants.HEIGHT_CODE);
        propertyNames.put("Fill Color Code", PropertyConstants.FILL_COLOR_CODE);
        propertyNames.put("Line Width", PropertyConstants.LINE_WIDTH);
        propertyNames.put("Line Width Code", PropertyConstants.LINE_WIDTH_CODE);
        propertyNames.put("Visible Code", PropertyConstants.VISIBLE_CODE);
        propertyNames.put("Points Code", PropertyConstants.POINTS_CODE);
        propertyNames.put("Radius", PropertyConstants.RADIUS);
        propertyNames.put("Radius Code", PropertyConstants.RADIUS_CODE);
        propertyNames.put("Entry Action Code", PropertyConstants.ENTRY_ACTION_CODE);
        propertyNames.put("Exit Action Code", PropertyConstants.EXIT_ACTION_CODE);
        propertyNames.put("Guard Code", PropertyConstants.GUARD_CODE);
        propertyNames.put("Action Code", PropertyConstants.ACTION_CODE);
        propertyNames.put("Rate", PropertyConstants.RATE);
        propertyNames.put("Timeout", PropertyConstants.TIMEOUT);
        propertyNames.put("Condition", PropertyConstants.CONDITION);
        propertyNames.put("Condition Code", PropertyConstants.CONDITION_CODE);
        propertyNames.put("Parameters", PropertyConstants.PARAMETERS);
        propertyNames.put("Filters", PropertyConstants.FILTERS);
        propertyNames.put("Body", PropertyConstants.BODY);
        propertyNames.put("ReturnType", PropertyConstants.RETURN_TYPE);
        propertyNames.put("ReplicationCode", PropertyConstants.REPLICATION_CODE);
        propertyNames.put("Startup Code", PropertyConstants.STARTUP_CODE);
        propertyNames.put("Description", PropertyConstants.DESCRIPTION);
        propertyNames.put("VM Args", PropertyConstants.VM_ARGS);
        propertyNames.put("Text", PropertyConstants.TEXT);
        propertyNames.put("Font Size", PropertyConstants.FONT_SIZE);
        propertyNames.put("Bold Font Style", PropertyConstants.BOLD_FONT_STYLE);
        propertyNames.put("Italic Font Style", PropertyConstants.ITALIC_FONT_STYLE);
        propertyNames.put("Font Code", PropertyConstants.FONT_CODE);
        propertyNames.put("Text Code", PropertyConstants.TEXT_CODE);
        propertyNames.put("Alignment Code", PropertyConstants.ALIGNMENT_CODE);
        propertyNames.put("Original Size", PropertyConstants.ORIGINAL_SIZE);
        propertyNames.put("Title", PropertyConstants.TITLE);
        propertyNames.put("File Choose Type", PropertyConstants.FILE_CHOOSE_TYPE);
        propertyNames.put("Enable Expression", PropertyConstants.ENABLE_EXPRESSION);
        propertyNames.put("Label Text", PropertyConstants.LABEL_TEXT);
        propertyNames.put("Control Action Code", PropertyConstants.CONTROL_ACTION_CODE);
        propertyNames.put("Value Code", PropertyConstants.VALUE_CODE);
        propertyNames.put("Determinate Code", PropertyConstants.DETERMINATE_CODE);
        propertyNames.put("Progress String", PropertyConstants.PROGRESS_STRING);
        propertyNames.put("Progress String Code", PropertyConstants.PROGRESS_STRING_CODE);
        propertyNames.put("Multiple Selection", PropertyConstants.MULTIPLE_SELECTION);
        propertyNames.put("String Values", PropertyConstants.STRING_VALUES);
        propertyNames.put("Maximum Value", PropertyConstants.MAXIMUM_VALUE);
        propertyNames.put("Minimum Value", PropertyConstants.MINIMUM_VALUE);
        propertyNames.put("Parameter Editor Minimum Value", PropertyConstants.PARAMETER_EDITOR_MINIMUM_VALUE);
        propertyNames.put("Parameter Editor Maximum Value", PropertyConstants.PARAMETER_EDITOR_MAXIMUM_VALUE);
        propertyNames.put("Constructor Code", PropertyConstants.CONSTRUCTOR_CODE);
        propertyNames.put("On Send Action", PropertyConstants.ON_SEND_ACTION);
        propertyNames.put("On Receive Action", PropertyConstants.ON_RECEIVE_ACTION);
        propertyNames.put("File Name", PropertyConstants.FILE_NAME);
        propertyNames.put("CAD layers", PropertyConstants.CAD_LAYERS);
        propertyNames.put("Image Index Code", PropertyConstants.IMAGE_INDEX_CODE);
        propertyNames.put("On Click Code", PropertyConstants.ON_CLICK_CODE);
        propertyNames.put("On Draw Code", PropertyConstants.ON_DRAW_CODE);
        propertyNames.put("Time to stop", PropertyConstants.TIME_TO_STOP);
        propertyNames.put("Radius X Code", PropertyConstants.RADIUS_X_CODE);
        propertyNames.put("Radius Y Code", PropertyConstants.RADIUS_Y_CODE);
        propertyNames.put("Angle Code", PropertyConstants.ANGLE_CODE);
        propertyNames.put("Start Angle Code", PropertyConstants.START_ANGLE_CODE);
        propertyNames.put("Default Value Code", PropertyConstants.DEFAULT_VALUE_CODE);
        propertyNames.put("Label Code", PropertyConstants.LABEL_CODE);
        propertyNames.put("Text Color Code", PropertyConstants.TEXT_COLOR_CODE);
        propertyNames.put("Statistics Value Code", PropertyConstants.STATISTICS_VALUE_CODE);
        propertyNames.put("Histogram Data Value Code", PropertyConstants.HISTOGRAM_DATA_VALUE_CODE);
        propertyNames.put("Histogram Data Number Of Intervals", PropertyConstants.HISTOGRAM_DATA_NUMBER_OF_INTERVALS);
        propertyNames.put("Histogram Data Range Minimum", PropertyConstants.HISTOGRAM_DATA_RANGE_MINIMUM);
        propertyNames.put("Histogram Data Range Maximum", PropertyConstants.HISTOGRAM_DATA_RANGE_MAXIMUM);
        propertyNames.put("Histogram Data Initial Internal Size", PropertyConstants.HISTOGRAM_DATA_INITIAL_INTERNAL_SIZE);
        propertyNames.put("Histogram Data Low Percent", PropertyConstants.HISTOGRAM_DATA_LOW_PERCENT);
        propertyNames.put("Histogram Data High Percent", PropertyConstants.HISTOGRAM_DATA_HIGH_PERCENT);
        propertyNames.put("Histogram Data 2d Horizontal Intervals", PropertyConstants.HISTOGRAM_DATA_2D_HORIZONTAL_INTERVALS);
        propertyNames.put("Histogram Data 2d Vertical Intervals", PropertyConstants.HISTOGRAM_DATA_2D_VERTICAL_INTERVALS);
        propertyNames.put("Histogram Data 2d Vertical Range From Code", PropertyConstants.HISTOGRAM_DATA_2D_VERTICAL_RANGE_FROM_CODE);
        propertyNames.put("Histogram Data 2d Vertical Range To Code", PropertyConstants.HISTOGRAM_DATA_2D_VERTICAL_RANGE_TO_CODE);
        propertyNames.put("Histogram Data 2d Horizontal Range From Code", PropertyConstants.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_FROM_CODE);
        propertyNames.put("Histogram Data 2d Horizontal Range To Code", PropertyConstants.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_TO_CODE);
        propertyNames.put("Axis Data Horizontal X Axis Code", PropertyConstants.AXIS_DATA_HORIZONTAL_X_AXIS_CODE);
        propertyNames.put("Axis Data Vertical Y Axis Code", PropertyConstants.AXIS_DATA_VERTICAL_Y_AXIS_CODE);
        propertyNames.put("Dataset Samples To Keep", PropertyConstants.DATASET_SAMPLES_TO_KEEP);
        propertyNames.put("Bars Relative Width", PropertyConstants.BARS_RELATIVE_WIDTH);
        propertyNames.put("Chart Area X Offset", PropertyConstants.CHART_AREA_X_OFFSET);
        propertyNames.put("Chart Area Y Offset", PropertyConstants.CHART_AREA_Y_OFFSET);
        propertyNames.put("Chart Area Width", PropertyConstants.CHART_AREA_WIDTH);
        propertyNames.put("Chart Area Height", PropertyConstants.CHART_AREA_HEIGHT);
        propertyNames.put("Labels Horizontal Position", PropertyConstants.LABELS_HORIZONTAL_POSITION);
        propertyNames.put("Labels Vertical Position", PropertyConstants.LABELS_VERTICAL_POSITION);
        propertyNames.put("Legend Size", PropertyConstants.LEGEND_SIZE);
        propertyNames.put("Chart Scale From Code", PropertyConstants.CHART_SCALE_FROM_CODE);
        propertyNames.put("Chart Scale To Code", PropertyConstants.CHART_SCALE_TO_CODE);
        propertyNames.put("Chart Horizontal Scale From Code", PropertyConstants.CHART_HORIZONTAL_SCALE_FROM_CODE);
        propertyNames.put("Chart Horizontal Scale To Code", PropertyConstants.CHART_HORIZONTAL_SCALE_TO_CODE);
        propertyNames.put("Chart Vertical Scale From Code", PropertyConstants.CHART_VERTICAL_SCALE_FROM_CODE);
        propertyNames.put("Chart Vertical Scale To Code", PropertyConstants.CHART_VERTICAL_SCALE_TO_CODE);
        propertyNames.put("Time Window Expression Code", PropertyConstants.TIME_WINDOW_EXPRESSION_CODE);
        propertyNames.put("Experiment Command Line Arguments", PropertyConstants.EXPERIMENT_COMMAND_LINE_ARGUMENTS);
        propertyNames.put("Maximum Available Memory", PropertyConstants.MAXIMUM_AVAILABLE_MEMORY);
        propertyNames.put("Random Number Generation Type", PropertyConstants.RANDOM_NUMBER_GENERATION_TYPE);
        propertyNames.put("Seed Value", PropertyConstants.SEED_VALUE);
        propertyNames.put("Custom Generator Code", PropertyConstants.CUSTOM_GENERATOR_CODE);
        propertyNames.put("Initial Setup Code", PropertyConstants.INITIAL_SETUP_CODE);
        propertyNames.put("Before Each Experiment Run Code", PropertyConstants.BEFORE_EACH_EXPERIMENT_RUN_CODE);
        propertyNames.put("Before Simulation Run code", PropertyConstants.BEFORE_SIMULATION_RUN_CODE);
        propertyNames.put("After Simulation Run Code", PropertyConstants.AFTER_SIMULATION_RUN_CODE);
        propertyNames.put("Final Date", PropertyConstants.FINAL_DATE);
        propertyNames.put("Final Time", PropertyConstants.FINAL_TIME);
        propertyNames.put("Initial Date", PropertyConstants.INITIAL_DATE);
        propertyNames.put("Initial Time", PropertyConstants.INITIAL_TIME);
        propertyNames.put("Model Time Unit", PropertyConstants.MODEL_TIME_UNIT);
        propertyNames.put("Real Time Scale", PropertyConstants.REAL_TIME_SCALE);
        // Reuses the plain TITLE label, so "Experiment Title" and "Title" display identically.
        propertyNames.put("Experiment Title", PropertyConstants.TITLE);
        propertyNames.put("Library icon file name", PropertyConstants.LIBRARY_ICON_FILE_NAME);
        propertyNames.put("Library version major", PropertyConstants.LIBRARY_VERSION_MAJOR);
        propertyNames.put("Library version minor", PropertyConstants.LIBRARY_VERSION_MINOR);
        propertyNames.put("Library version build", PropertyConstants.LIBRARY_VERSION_BUILD);
        propertyNames.put("Library provider", PropertyConstants.LIBRARY_PROVIDER);
        propertyNames.put("Incoming Message Type", PropertyConstants.INCOMING_MESSAGE_TYPE);
        propertyNames.put("Outgoing Message Type", PropertyConstants.OUTGOING_MESSAGE_TYPE);
        propertyNames.put("Line Style Code", PropertyConstants.LINE_STYLE_CODE);
        propertyNames.put("Use Model Date Labels", PropertyConstants.USE_MODEL_DATE_LABELS);
        propertyNames.put("Label Format", PropertyConstants.LABEL_FORMAT);
        propertyNames.put("dX", PropertyConstants.DX);
        propertyNames.put("dY", PropertyConstants.DY);
        propertyNames.put("Line Color Code", PropertyConstants.LINE_COLOR_CODE);
        propertyNames.put("Radius X", PropertyConstants.RADIUS_X);
        propertyNames.put("Radius Y", PropertyConstants.RADIUS_Y);
        propertyNames.put("X Scale Code", PropertyConstants.X_SCALE_CODE);
        propertyNames.put("Y Scale Code", PropertyConstants.Y_SCALE_CODE);
        propertyNames.put("dX Code", PropertyConstants.DX_CODE);
        propertyNames.put("dY Code", PropertyConstants.DY_CODE);
        propertyNames.put("Color Code", PropertyConstants.COLOR_CODE);
        propertyNames.put("Super Dimension", PropertyConstants.SUPER_DIMENSION);
        propertyNames.put("Dimension range", PropertyConstants.DIMENSION_RANGE);
        propertyNames.put("Start Angle", PropertyConstants.START_ANGLE);
        propertyNames.put("Angle", PropertyConstants.ANGLE);
        propertyNames.put("Equals Expression", PropertyConstants.EQUALS_EXPRESSION);
        propertyNames.put("Message Type", PropertyConstants.MESSAGE_TYPE);
        propertyNames.put("Satisfies Expression", PropertyConstants.SATISFIES_EXPRESSION);
        propertyNames.put("Out Of Range Value", PropertyConstants.OUT_OF_RANGE_VALUE);
        propertyNames.put("Lookup Values changed", PropertyConstants.LOOKUP_VALUES_CHANGED);
        propertyNames.put("Objective Function Code", PropertyConstants.OBJECTIVE_FUNCTION_CODE);
        propertyNames.put("Model Absolute Accuracy", PropertyConstants.MODEL_ABSOLUTE_ACCURACY);
        propertyNames.put("Model Relative Accuracy", PropertyConstants.MODEL_RELATIVE_ACCURACY);
        propertyNames.put("Model Time Accuracy", PropertyConstants.MODEL_TIME_ACCURACY);
        propertyNames.put("Model Fixed Time Step", PropertyConstants.MODEL_FIXED_TIME_STEP);
        propertyNames.put("Experiment After Iteration Code", PropertyConstants.EXPERIMENT_AFTER_ITERATION_CODE);
        propertyNames.put("Optimization Experiment Iteration Count", PropertyConstants.OPTIMIZATION_EXPERIMENT_ITERATION_COUNT);
        propertyNames.put("Experiment Replications Per Iteration", PropertyConstants.EXPERIMENT_REPLICATIONS_PER_ITERATION);
        propertyNames.put("Experiment Minimum Replications", PropertyConstants.EXPERIMENT_MINIMUM_REPLICATIONS);
        propertyNames.put("Experiment Maximum Replications", PropertyConstants.EXPERIMENT_MAXIMUM_REPLICATIONS);
        propertyNames.put("Experiment Confidence Level", PropertyConstants.EXPERIMENT_CONFIDENCE_LEVEL);
        propertyNames.put("Experiment Confidence Error Percent", PropertyConstants.EXPERIMENT_CONFIDENCE_ERROR_PERCENT);
        // The trailing space lets "Requirement 1", "Requirement 2" and so on resolve through
        // getFormattedName. Removing it would make those numbered names fall through to an exact
        // lookup.
        propertyNames.put("Requirement ", PropertyConstants.REQUIREMENT);
        propertyNames.put("Constraint ", PropertyConstants.CONSTRAINT);
        propertyNames.put("Stop Condition ", PropertyConstants.STOP_CONDITION);
        propertyNames.put("Icon 16", PropertyConstants.ICON_16);
        propertyNames.put("Envelopes", PropertyConstants.ENVELOPES);
        propertyNames.put("Item Expression", PropertyConstants.ITEM_EXPRESSION);
        propertyNames.put("Item Value Expression", PropertyConstants.ITEM_VALUE_EXPRESSION);
        propertyNames.put("Item Title", PropertyConstants.ITEM_TITLE);
        propertyNames.put("Item Line Width", PropertyConstants.ITEM_LINE_WIDTH);
        propertyNames.put("Java Package Name", PropertyConstants.JAVA_PACKAGE_NAME);
        propertyNames.put("Param Variation Number Of Runs", PropertyConstants.PARAM_VARIATION_NUMBER_OF_RUNS);
        propertyNames.put("Param Variation Expression For Confidence Computation", PropertyConstants.PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION);
        propertyNames.put("ICON 32", PropertyConstants.ICON_32);
        propertyNames.put("Label", PropertyConstants.LABEL);
        propertyNames.put("Destroy Code", PropertyConstants.DESTROY_CODE);
        propertyNames.put("Step Duration Code", PropertyConstants.STEP_DURATION_CODE);
        propertyNames.put("Connection Range Code", PropertyConstants.CONNECTION_RANGE_CODE);
        propertyNames.put("M code", PropertyConstants.M_CODE);
        propertyNames.put("Neighborhood Link Fraction", PropertyConstants.NEIGHBORHOOD_LINK_FRACTION);
        propertyNames.put("Agent On Step Code", PropertyConstants.AGENT_ON_STEP_CODE);
        propertyNames.put("Agent Before Step Code", PropertyConstants.AGENT_BEFORE_STEP_CODE);
        propertyNames.put("After Step Code", PropertyConstants.AFTER_STEP_CODE);
        propertyNames.put("Before Step Code", PropertyConstants.BEFORE_STEP_CODE);
        propertyNames.put("Columns Count Code", PropertyConstants.COLUMNS_COUNT_CODE);
        propertyNames.put("Connections Per Agent", PropertyConstants.CONNECTIONS_PER_AGENT);
        propertyNames.put("Row Count Code", PropertyConstants.ROW_COUNT_CODE);
        propertyNames.put("On Arrival Code", PropertyConstants.ON_ARRIVAL_CODE);
        propertyNames.put("On Receive Code", PropertyConstants.ON_RECEIVE_CODE);
        propertyNames.put("Initial Speed Code", PropertyConstants.INITIAL_SPEED_CODE);
        propertyNames.put("Row Code", PropertyConstants.ROW_CODE);
        propertyNames.put("Column Code", PropertyConstants.COLUMN_CODE);
        propertyNames.put("Environment Code", PropertyConstants.ENVELOPES);
        propertyNames.put("DB Database Name", PropertyConstants.DB_DATABASE_NAME);
        propertyNames.put("DB Host", PropertyConstants.DB_HOST);
        propertyNames.put("DB_RESOURCE_PROP", PropertyConstants.DB_RESOURCE_PROP);
        propertyNames.put("DB Login", PropertyConstants.DB_LOGIN);
        propertyNames.put("DB Password", PropertyConstants.DB_PASSWORD);
        propertyNames.put("DB Connection Url", PropertyConstants.DB_CONNECTION_URL);
        propertyNames.put("TEXT_FILE_URL_PROP", PropertyConstants.TEXT_FILE_URL_PROP);
        propertyNames.put("TEXT_FILE_RESOURCE_PROP", PropertyConstants.TEXT_FILE_URL_PROP);
        propertyNames.put("Excel Load On Startup", PropertyConstants.EXCEL_LOAD_ON_STARTUP);
        propertyNames.put("EXCEL_RESOURCE_PROP", PropertyConstants.EXCEL_RESOURCE_PROP);
        propertyNames.put("Excel Save On Dispose", PropertyConstants.EXCEL_SAVE_ON_DISPOSE);
        propertyNames.put("Auto-create Datasets", PropertyConstants.AUTO_CREATE_DATASETS);
        propertyNames.put("Decision Action Code", PropertyConstants.DECISION_ACTION_CODE);
        propertyNames.put("Decision Condition Code", PropertyConstants.DECISION_CONDITION_CODE);
        propertyNames.put("Decision For Initializer Code", PropertyConstants.DECISION_FOR_INITIALIZER_CODE);
        propertyNames.put("Decision For Counting Code", PropertyConstants.DECISION_FOR_COUNTING_CODE);
        propertyNames.put("Decision Declaration Code", PropertyConstants.DECISION_DECLARATION_CODE);
        propertyNames.put("Decision Return Code", PropertyConstants.DECISION_RETURN_CODE);
        propertyNames.put("Comment for Code", PropertyConstants.COMMENT_FOR_CODE);
        propertyNames.put("Decision For Item Code", PropertyConstants.DECISION_FOR_ITEM_CODE);
        propertyNames.put("Decision For Collection Code", PropertyConstants.DECISION_FOR_COLLECTION_CODE);
        propertyNames.put("Latitude Code", PropertyConstants.LATITUDE_CODE);
        propertyNames.put("Longitude Code", PropertyConstants.LONGITUDE_CODE);
        propertyNames.put("Velocity GIS Code", PropertyConstants.VELOCITY_GIS_CODE);
        propertyNames.put("Custom Experiment Code", PropertyConstants.CUSTOM_EXPERIMENT_CODE);
        propertyNames.put("Approximation Order", PropertyConstants.APPROXIMATION_ORDER);
        propertyNames.put("Specular Color", PropertyConstants.SPECULAR_COLOR);
        propertyNames.put("Ambient Color", PropertyConstants.AMBIENT_COLOR);
        propertyNames.put("Line Style", PropertyConstants.LINE_STYLE);
        propertyNames.put("Text File Separators", PropertyConstants.TEXT_FILE_SEPARATORS);
        propertyNames.put("Editor Control", PropertyConstants.EDITOR_CONTROL);
        propertyNames.put("z Height", PropertyConstants.Z_HEIGHT);
        propertyNames.put("Z Scale Code", PropertyConstants.Z_SCALE_CODE);
        propertyNames.put("Histogram Data Calculate CDF", PropertyConstants.HISTOGRAM_DATA_CALCULATE_CDF);
        propertyNames.put("Fill Color", PropertyConstants.FILL_COLOR);
        propertyNames.put("z", PropertyConstants.Z);
        propertyNames.put("Axis Order", PropertyConstants.AXIS_ORDER);
        propertyNames.put("INTERNAL_LIGHTING", PropertyConstants.INTERNAL_LIGHTING);
        // Unlike its neighbours, this entry takes its label from UiLabels rather than
        // PropertyConstants.
        propertyNames.put("IGNORE_SCENE_LIGHTS", UiLabels.IGNORE_SCENE_LIGHTS);
        propertyNames.put("File Mode", PropertyConstants.FILE_MODE);
        propertyNames.put("Interpolation", PropertyConstants.INTERPOLATION);
        propertyNames.put("Constant", PropertyConstants.CONSTANT);
        propertyNames.put("Load Root From Snapshot", PropertyConstants.LOAD_ROOT_FROM_SNAPSHOT);
        propertyNames.put("Draw Line", PropertyConstants.DRAW_LINE);
        propertyNames.put("Fill Area Under Line", PropertyConstants.FILL_AREA_UNDER_LINE);
        propertyNames.put("Selection Mode For Simultaneous Events", PropertyConstants.SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS);
        propertyNames.put("Embedded Object Collection Type", PropertyConstants.EMBEDDED_OBJECT_COLLECTION_TYPE);
        propertyNames.put("Statechart Refs", PropertyConstants.STATECHART_REFS);
        propertyNames.put("Item Color Low Percent", PropertyConstants.ITEM_COLOR_LOW_PERCENT);
        propertyNames.put("Chart Area Border Color", PropertyConstants.CHART_AREA_BORDER_COLOR);
        propertyNames.put("Item Is Value Expression", PropertyConstants.ITEM_IS_VALUE_EXPRESSION);
        // This key is put again further down with a UiLabels value. HashMap keeps the last put, so
        // that later value is the one returned.
        propertyNames.put("Occures At Time", PropertyConstants.OCCURES_AT_TIME);
        propertyNames.put("Out Of Range Behaviour", PropertyConstants.OUT_OF_RANGE_BEHAVIOUR);
        propertyNames.put("Item Color Mean", PropertyConstants.ITEM_COLOR_MEAN);
        propertyNames.put("Statecharts", PropertyConstants.STATECHARTS);
        propertyNames.put("History Type", PropertyConstants.HISTORY_TYPE);
        propertyNames.put("Line Color", PropertyConstants.LINE_COLOR);
        propertyNames.put("Histogram Data Calculate Percentilies", PropertyConstants.HISTOGRAM_DATA_CALCULATE_PERCENTILIES);
        propertyNames.put("Dimension Type", PropertyConstants.DIMENSION_TYPE);
        propertyNames.put("Item Point Style", PropertyConstants.ITEM_POINT_STYLE);
        propertyNames.put("Custom Port", PropertyConstants.CUSTOM_PORT);
        propertyNames.put("DB Connection On Startup", PropertyConstants.DB_CONNECTION_ON_STARTUP);
        propertyNames.put("Histogram Data Min Max Or Autodetect", PropertyConstants.HISTOGRAM_DATA_MIN_MAX_OR_AUTODETECT);
        propertyNames.put("Attenuation Quadratic Value", PropertyConstants.ATTENUATION_QUADRATIC_VALUE);
        propertyNames.put("Neighborhood Type", PropertyConstants.NEIGHBORHOOD_TYPE);
        propertyNames.put("Delimeter type", PropertyConstants.DELIMETER_TYPE);
        propertyNames.put("Angle Z Code", PropertyConstants.ANGLE_Z_CODE);
        propertyNames.put("Font", PropertyConstants.FONT);
        propertyNames.put("Decision Break is Continue", PropertyConstants.DECISION_BREAK_IS_CONTINUE);
        propertyNames.put("Rotation Y Code", PropertyConstants.ROTATION_Y_CODE);
        propertyNames.put("Save In Snapshot", PropertyConstants.SAVE_IN_SNAPSHOT);
        propertyNames.put("Experiment Use Replications", PropertyConstants.EXPERIMENT_USE_REPLICATIONS);
        propertyNames.put("Font Style", PropertyConstants.FONT_STYLE);
        propertyNames.put("Object Type Name", PropertyConstants.OBJECT_TYPE_NAME);
        propertyNames.put("Border Color", PropertyConstants.BORDER_COLOR);
        propertyNames.put("Histogram Show CDF Type", PropertyConstants.HISTOGRAM_SHOW_CDF_TYPE);
        propertyNames.put("Polyline closed", PropertyConstants.POLYLINE_CLOSED);
        propertyNames.put("z Height Code", PropertyConstants.Z_HEIGHT_CODE);
        propertyNames.put("Angle X", PropertyConstants.ANGLE_X);
        propertyNames.put("Rotation X Code", PropertyConstants.ROTATION_X_CODE);
        propertyNames.put("dZ", PropertyConstants.DZ);
        propertyNames.put("Axis Data Freeze X Axis", PropertyConstants.AXIS_DATA_FREEZE_X_AXIS);
        propertyNames.put("Extends Text", PropertyConstants.EXTENDS_TEXT);
        propertyNames.put("DB Type", PropertyConstants.DB_TYPE);
        propertyNames.put("Scale Code", PropertyConstants.SCALE_CODE);
        propertyNames.put("Optimization Experiment Automatic Stop", PropertyConstants.OPTIMIZATION_EXPERIMENT_AUTOMATIC_STOP);
        propertyNames.put("Rotation Z", PropertyConstants.ROTATION_Z);
        propertyNames.put("Access Type", PropertyConstants.ACCESS_TYPE);
        propertyNames.put("UnresolvedStatecharts", PropertyConstants.UNRESOLVED_STATECHARTS);
        propertyNames.put("Editable", PropertyConstants.EDITABLE);
        propertyNames.put("Item Color PDF", PropertyConstants.ITEM_COLOR_PDF);
        propertyNames.put("Environment Defines Init Location", PropertyConstants.ENVIRONMENT_DEFINES_INIT_LOCATION);
        propertyNames.put("Dimensions", PropertyConstants.DIMENSIONS);
        propertyNames.put("Item Color High Percent", PropertyConstants.ITEM_COLOR_HIGH_PERCENT);
        propertyNames.put("Item Horizontal Axis Value Expression", PropertyConstants.ITEM_HORIZONTAL_AXIS_VALUE_EXPRESSION);
        propertyNames.put("Text File CharSet", PropertyConstants.TEXT_FILE_CHARSET);
        propertyNames.put("Color", PropertyConstants.COLOR);
        propertyNames.put("Font Name", PropertyConstants.FONT_NAME);
        propertyNames.put("Show label", PropertyConstants.SHOW_LABEL);
        propertyNames.put("Trigger Type", PropertyConstants.TRIGGER_TYPE);
        propertyNames.put("Shape File Name", PropertyConstants.SHAPE_FILE_NAME);
        propertyNames.put("Analysis Auto Update", PropertyConstants.ANALYSIS_AUTO_UPDATE);
        propertyNames.put("Model Algebraic Equations Method", PropertyConstants.MODEL_ALGEBRAIC_EQUATIONS_METHOD);
        propertyNames.put("External", PropertyConstants.EXTERNAL);
        propertyNames.put("Camera", PropertyConstants.CAMERA);
        propertyNames.put("Follow Camera", PropertyConstants.FOLLOW_CAMERA);
        propertyNames.put("Bars Direction", PropertyConstants.BARS_DIRECTION);
        propertyNames.put("Dimension Items", PropertyConstants.DIMENSION_ITEMS);
        propertyNames.put("Legend Text Color", PropertyConstants.LEGEND_TEXT_COLOR);
        propertyNames.put("Alignment", PropertyConstants.ALIGNMENT);
        propertyNames.put("Static", PropertyConstants.STATIC);
        propertyNames.put("Show At Runtime", PropertyConstants.SHOW_AT_RUNTIME);
        propertyNames.put("Snapshot File", PropertyConstants.SNAPSHOT_FILE);
        propertyNames.put("Embedded Object Class", PropertyConstants.EMBEDDED_OBJECT_CLASS);
        propertyNames.put("Execution Mode", PropertyConstants.EXECUTION_MODE);
        propertyNames.put("Param Variation Use Freeform Parameters", PropertyConstants.PARAM_VARIATION_USE_FREEFORM_PARAMETERS);
        propertyNames.put("Attenuation Constant Value", PropertyConstants.ATTENUATION_CONSTANT_VALUE);
        propertyNames.put("Histogram 2d Show Type", PropertyConstants.HISTOGRAM_2D_SHOW_TYPE);
        propertyNames.put("dZ Code", PropertyConstants.DZ_CODE);
        propertyNames.put("DB Test Status", PropertyConstants.DB_TEST_STATUS);
        propertyNames.put("Array", PropertyConstants.ARRAY);
        propertyNames.put("Light Type", PropertyConstants.LIGHT_TYPE);
        propertyNames.put("Lock Shape", PropertyConstants.LOCK_SHAPE);
        propertyNames.put("Chart Horizontal Scale Type", PropertyConstants.CHART_HORIZONTAL_SCALE_TYPE);
        propertyNames.put("Network Type", PropertyConstants.NETWORK_TYPE);
        propertyNames.put("Abstract Chart Border Color", PropertyConstants.ABSTRACT_CHART_BORDER_COLOR);
        propertyNames.put("Histogram Show PDF Type", PropertyConstants.HISTOGRAM_SHOW_PDF_TYPE);
        propertyNames.put("Data Title", PropertyConstants.DATA_TITLE);
        propertyNames.put("Filter Type", PropertyConstants.FILTER_TYPE);
        propertyNames.put("Space Type", PropertyConstants.SPACE_TYPE);
        propertyNames.put("Cut Off Angle", PropertyConstants.CUT_OFF_ANGLE);
        propertyNames.put("Rotation Z Code", PropertyConstants.ROTATION_Z_CODE);
        propertyNames.put("Link", PropertyConstants.LINK);
        propertyNames.put("Generic", PropertyConstants.GENERIC);
        propertyNames.put("Abstract Chart Background Color", PropertyConstants.ABSTRACT_CHART_BACKGROUND_COLOR);
        propertyNames.put("Navigation Type", PropertyConstants.NAVIGATION_TYPE);
        propertyNames.put("Rotation X", PropertyConstants.ROTATION_X);
        propertyNames.put("Statistics Discrete Type", PropertyConstants.STATISTICS_DISCRETE_TYPE);
        propertyNames.put("Item Color CDF", PropertyConstants.ITEM_COLOR_CDF);
        propertyNames.put("Model Differention Equations Method", PropertyConstants.MODEL_DIFFERENTION_EQUATIONS_METHOD);
        propertyNames.put("Java Class Type", PropertyConstants.JAVA_CLASS_TYPE);
        propertyNames.put("Library java clasees", PropertyConstants.LIBRARY_JAVA_CLASEES);
        propertyNames.put("Library AOC entries", PropertyConstants.LIBRARY_AOC_ENTRIES);
        propertyNames.put("Labels Text Color", PropertyConstants.LABELS_TEXT_COLOR);
        propertyNames.put("Model Mixed Equations Method", PropertyConstants.MODEL_MIXED_EQUATIONS_METHOD);
        propertyNames.put("Angle Z", PropertyConstants.ANGLE_Z);
        propertyNames.put("Chart Vertical Scale Type", PropertyConstants.CHART_VERTICAL_SCALE_TYPE);
        propertyNames.put("Text Color", PropertyConstants.TEXT_COLOR);
        propertyNames.put("Chart Area Grid Color", PropertyConstants.CHART_AREA_GRID_COLOR);
        propertyNames.put("Instance Class Name", PropertyConstants.INSTANCE_CLASS_NAME);
        propertyNames.put("Stop Option", PropertyConstants.STOP_OPTION);
        propertyNames.put("Enabled Code", PropertyConstants.ENABLED_CODE);
        propertyNames.put("Orientation", PropertyConstants.ORIENTATION);
        propertyNames.put("Attenuation Linear Value", PropertyConstants.ATTENUATION_LINEAR_VALUE);
        propertyNames.put("Chart Area Background Color", PropertyConstants.CHART_AREA_BACKGROUND_COLOR);
        propertyNames.put("PublicElement", PropertyConstants.PUBLIC_ELEMENT);
        propertyNames.put("Name Column Index", PropertyConstants.NAME_COLUMN_INDEX);
        propertyNames.put("DB JDBC Driver Class Name", PropertyConstants.DB_JDBC_DRIVER_CLASS_NAME);
        propertyNames.put("Drop Off Rate", PropertyConstants.DROP_OFF_RATE);
        propertyNames.put("Optimization Experiment Stop After Iteration Count", PropertyConstants.OPTIMIZATION_EXPERIMENT_STOP_AFTER_ITERATION_COUNT);
        propertyNames.put("Enables Steps", PropertyConstants.ENABLES_STEPS);
        propertyNames.put("Interpolation Method", PropertyConstants.INTERPOLATION_METHOD);
        propertyNames.put("Embedded Icon", PropertyConstants.EMBEDDED_ICON);
        propertyNames.put("Experiment Fixed Replications Number", PropertyConstants.EXPERIMENT_FIXED_REPLICATIONS_NUMBER);
        propertyNames.put("Histogram Show Mean Type", PropertyConstants.HISTOGRAM_SHOW_MEAN_TYPE);
        propertyNames.put("Layout Type", PropertyConstants.LAYOUT_TYPE);
        propertyNames.put("Diffuse Color", PropertyConstants.DIFFUSE_COLOR);
        propertyNames.put("Angle X Code", PropertyConstants.ANGLE_X_CODE);
        propertyNames.put("Chart Scale Type", PropertyConstants.CHART_SCALE_TYPE);
        propertyNames.put("Link To", PropertyConstants.LINK_TO);
        propertyNames.put("Show Legend", PropertyConstants.SHOW_LEGEND);
        propertyNames.put("Enable Zoom and Panning", PropertyConstants.ENABLE_ZOOM_AND_PANNING);
        propertyNames.put("Text File Type", PropertyConstants.TEXT_FILE_TYPE);
        propertyNames.put("z Code", PropertyConstants.Z_CODE);
        propertyNames.put("Default Transition", PropertyConstants.DEFAULT_TRANSITION);
        propertyNames.put("Legend Place", PropertyConstants.LEGEND_PLACE);
        propertyNames.put("Collection Iterator", PropertyConstants.COLLECTION_ITERATOR);
        propertyNames.put("Item Color", PropertyConstants.ITEM_COLOR);
        propertyNames.put("Objective", PropertyConstants.OBJECTIVE);
        propertyNames.put("Mode", PropertyConstants.MODE);
        propertyNames.put("Images", PropertyConstants.IMAGES);
        propertyNames.put("Make Default View Area", PropertyConstants.MAKE_DEFAULT_VIEW_AREA);
        propertyNames.put("Invert Default Colors", PropertyConstants.INVERT_DEFAULT_COLORS);
        propertyNames.put("Use Antialiasing", PropertyConstants.USE_ANTIALIASING);
        propertyNames.put("Snap to", PropertyConstants.SNAP_TO);
        propertyNames.put("Default Value", PropertyConstants.DEFAULT_VALUE);
        propertyNames.put("First day of week", PropertyConstants.FIRST_DAY_OF_WEEK);
        propertyNames.put("Time units interval", PropertyConstants.TIME_UNITS_INTERVAL);
        propertyNames.put("Value type", PropertyConstants.VALUE_TYPE);
        propertyNames.put("Repeat time interval", PropertyConstants.REPEAT_TIME_INTERVAL);
        propertyNames.put("All day exception mode", PropertyConstants.ALL_DAY_EXCEPTION_MODE);
        propertyNames.put("Representation type", PropertyConstants.REPRESENTATION_TYPE);
        propertyNames.put("Repeat time", PropertyConstants.REPEAT_TIME);
        propertyNames.put("Is snap to", PropertyConstants.IS_SNAP_TO);
        propertyNames.put("Representation mode", PropertyConstants.REPRESENTATION_MODE);
        propertyNames.put("Allow Parallel Evaluations", PropertyConstants.ALLOW_PARALLEL_EVALUATIONS);
        propertyNames.put("Circle", PropertyConstants.CIRCLE);
        propertyNames.put("Routing algorithm", UiLabels.ROUTING_ALGORITHM);
        propertyNames.put("Routing method", UiLabels.ROUTING_METHOD);
        propertyNames.put("Transport type", UiLabels.TRANSPORT_TYPE);
        propertyNames.put("EO_AOC_REFERENCE", UiLabels.EO_AOC_REFERENCE);
        propertyNames.put("Route not found", UiLabels.ROUTE_NOT_FOUND);
        propertyNames.put("Read Only", UiLabels.READ_ONLY);
        // The label is built from two UiLabels parts joined by a single space. Changing either
        // part changes the displayed text.
        propertyNames.put("Generalization depends on map scale", UiLabels.MAP_SCALE_GENERALIZATION_LEFT +
                " " + UiLabels.MAP_SCALE_GENERALIZATION_RIGHT);
        propertyNames.put("Generalization depends on absolute value", UiLabels.GENERALIZATION_ABSOLUTE_VALUE);
        propertyNames.put("Inherited From Parent Agent Type", UiLabels.INHERITED_FROM_PARENT_AGENT_TYPE);
        propertyNames.put("Initialization code of custom route provider for GIS", UiLabels.INITIALIZATION_CODE_OF_CUSTOM_ROUTE_PROVIDER_FOR_GIS);
        propertyNames.put("Custom route provider for GIS", UiLabels.CUSTOM_ROUTE_PROVIDER_FOR_GIS);
        propertyNames.put("Route provider type for GIS", UiLabels.ROUTE_PROVIDER_TYPE_FOR_GIS);
        propertyNames.put("Tile URL", UiLabels.TILE_URL);
        propertyNames.put("Is custom tile URL", UiLabels.IS_CUSTOM_TILE_URL);
        propertyNames.put("Show tiles", UiLabels.SHOW_TILES);
        propertyNames.put("Options", UiLabels.OPTIONS);
        propertyNames.put("Custom color", UiLabels.CUSTOM_COLOR);
        propertyNames.put("Transparency", UiLabels.TRANSPARENCY);
        propertyNames.put("Enable Attenuation", UiLabels.ENABLE_ATTENUATION);
        propertyNames.put("Critical Density", UiLabels.CRITICAL_DENSITY);
        propertyNames.put("Density Map Color Scheme", UiLabels.DENSITY_MAP_COLOR_SCHEME);

        propertyNames.put("Options List", UiLabels.OPTIONS_LIST);
        propertyNames.put("Line Arrow Position", UiLabels.LINE_ARROW_POSITION);
        propertyNames.put("Line Arrow", UiLabels.LINE_ARROW);
        propertyNames.put("Time Windows Movement Type", UiLabels.TIME_WINDOWS_MOVEMENT_TYPE);
        propertyNames.put("Flowchart block", UiLabels.FLOWCHART_BLOCK);
        propertyNames.put("Sloped", UiLabels.SLOPED);
        propertyNames.put("Slope Type", UiLabels.SLOPE_TYPE);
        propertyNames.put("Exceeded Queue Policy", UiLabels.EXCEEDED_QUEUE_POLICY);
        propertyNames.put("Limited Capacity", UiLabels.LIMITED_CAPACITY);
        propertyNames.put("Queue Priority Choice", UiLabels.QUEUE_PRIORITY_CHOICE);
        propertyNames.put("Manual Queue Choice", UiLabels.MANUAL_QUEUE_CHOICE);
        propertyNames.put("Override Queue Choice Policy", UiLabels.OVERRIDE_QUEUE_CHOICE_POLICY);
        // Same key and value as the line above. The second put leaves the map unchanged.
        propertyNames.put("Override Queue Choice Policy", UiLabels.OVERRIDE_QUEUE_CHOICE_POLICY);
        propertyNames.put("Group Behavior", UiLabels.GROUP_BEHAVIOR);
        // Two keys map to the same label. Different internal names can share one display text, as
        // with "Experiment Title" and "Title".
        propertyNames.put("Group Behavior Mode", UiLabels.GROUP_BEHAVIOR);
        propertyNames.put("Reverse Queue Color", UiLabels.REVERSE_QUEUE_COLOR);
        propertyNames.put("Queue Color", UiLabels.QUEUE_COLOR);
        propertyNames.put("Service color", UiLabels.SERVICE_COLOR);
        propertyNames.put("Bidirectional", UiLabels.BIDIRECTIONAL);
        propertyNames.put("Services Type", UiLabels.SERVICES_TYPE);
        propertyNames.put("Wait for exit", UiLabels.WAIT_FOR_EXIT);
        propertyNames.put("Waiting Are Enabled", UiLabels.WAITING_ARE_ENABLED);
        propertyNames.put("Path bidirection", UiLabels.PATH_BIDIRECTION);
        propertyNames.put("Path Type", UiLabels.PATH_TYPE);
        propertyNames.put("Clockwise", UiLabels.CLOCKWISE);
        propertyNames.put("Polarity", UiLabels.POLARITY);
        propertyNames.put("Delay Sign", UiLabels.DELAY_SIGN);
        propertyNames.put("Apply Shading", UiLabels.APPLY_SHADING);
        propertyNames.put("Light Predefined Type", UiLabels.LIGHT_PREDEFINED_TYPE);
        propertyNames.put("FlowStatistics Direction", UiLabels.FLOW_STATISTICS_DIRECTION);
        propertyNames.put("Storage Cells between Legs", UiLabels.STORAGE_CELLS_BETWEEN_LEGS);
        propertyNames.put("Storage Draw Legs", UiLabels.STORAGE_DRAW_LEGS);
        propertyNames.put("Storage Number of Levels", UiLabels.STORAGE_NUMBER_OF_LEVELS);
        propertyNames.put("Storage Level Height", UiLabels.STORAGE_LEVEL_HEIGHT);
        propertyNames.put("Storage Aisle Height", UiLabels.STORAGE_AISLE_HEIGHT);
        // Reuses the flow-statistics direction label for the storage direction property.
        propertyNames.put("Storage Direction", UiLabels.FLOW_STATISTICS_DIRECTION);
        propertyNames.put("Storage Right Aisle Height", UiLabels.STORAGE_RIGHT_AISLE_HEIGHT);
        propertyNames.put("Storage Right Height", UiLabels.STORAGE_RIGHT_HEIGHT);
        // Shares the PATH_TYPE label, as "Custom Distribution Type" does at the end of this block.
        propertyNames.put("Storage Type", UiLabels.PATH_TYPE);
        propertyNames.put("Storage Number of Deep Positions", UiLabels.STORAGE_NUMBER_OF_DEEP_POSITIONS);
        propertyNames.put("Storage Number of Cells", UiLabels.STORAGE_NUMBER_OF_CELLS);
        propertyNames.put("Storage Cell Width", UiLabels.STORAGE_CELL_WIDTH);
        propertyNames.put("Storage Cell Definition Type", UiLabels.STORAGE_CELL_DEFINITION_TYPE);
        propertyNames.put("Recurrence", UiLabels.RECURRENCE);
        propertyNames.put("Occurrence Date", UiLabels.OCCURRENCE_DATE);
        propertyNames.put("Occurence Time Code", UiLabels.OCCURENCE_TIME_CODE);
        // Replaces the PropertyConstants value stored earlier under the same key, because the
        // later put wins.
        propertyNames.put("Occures At Time", UiLabels.OCCURES_AT_TIME);
        propertyNames.put("Agent Reference", UiLabels.AGENT_REFERENCE);
        propertyNames.put("Extends", UiLabels.EXTENDS);
        propertyNames.put("Handle Receive in Connections", UiLabels.HANDLE_RECEIVE_IN_CONNECTIONS);
        propertyNames.put("On Exit Flowchart Block Code", UiLabels.ON_EXIT_FLOWCHART_BLOCK_CODE);
        propertyNames.put("On Enter Flowchart Block Code", UiLabels.ON_ENTER_FLOWCHART_BLOCK_CODE);
        propertyNames.put("Generic Parameters Substitute", UiLabels.GENERIC_PARAMETERS_SUBSTITUTE);
        propertyNames.put("GENERIC_PARAMETER_TYPE_OUT_REFERENCES", UiLabels.GENERIC_PARAMETER_TYPE_OUT_REFERENCES);
        propertyNames.put("GENERIC_PARAMETER_TYPE_IN_REFERENCE", UiLabels.GENERIC_PARAMETER_TYPE_IN_REFERENCE);
        propertyNames.put("Generic Parameter", UiLabels.GENERIC_PARAMETER);
        propertyNames.put("Generic Parameter Label", UiLabels.GENERIC_PARAMETER_LABEL);
        propertyNames.put("Wall Filling Type", UiLabels.WALL_FILLING_TYPE);
        propertyNames.put("Node Code", UiLabels.NODE_CODE);
        propertyNames.put("Location Name Code", UiLabels.LOCATION_NAME_CODE);
        propertyNames.put("GIS scale for fixed Embedded Object Presentation size", UiLabels.GIS_SCALE_FOR_FIXED_EMBEDDED_OBJECT_PRESENTATION_SIZE);
        propertyNames.put("GIS scale for real Embedded Object Presentation size", UiLabels.GIS_SCALE_FOR_REAL_EMBEDDED_OBJECT_PRESENTATION_SIZE);
        propertyNames.put("Embedded Object Presentation Scale Type", UiLabels.LENGTH_MODEL);
        propertyNames.put("Force Animation In Space", UiLabels.FORCE_ANIMATION_IN_SPACE);
        propertyNames.put("Time Window Units", UiLabels.TIME_WINDOW_UNITS);
        propertyNames.put("Enabled", UiLabels.ENABLED);
        propertyNames.put("Replication", UiLabels.REPLICATION);
        propertyNames.put("ReturnModificator", UiLabels.RETURN_MODIFICATOR);
        propertyNames.put("Shape Draw Mode", UiLabels.SHAPE_DRAW_MODE);
        propertyNames.put("Attractors Layout", UiLabels.ATTRACTORS_LAYOUT);
        propertyNames.put("Length Units", UiLabels.LENGTH_UNITS);
        propertyNames.put("Length Model", UiLabels.LENGTH_MODEL);
        propertyNames.put("Length", UiLabels.LENGTH);
        propertyNames.put("Agent Initial Location Type", UiLabels.AGENT_INITIAL_LOCATION_TYPE);

        propertyNames.put("Equation Style", UiLabels.EQUATION_STYLE);
        // "Unit", "Length Units" and "Unit Of Value" all display the same LENGTH_UNITS label.
        propertyNames.put("Unit", UiLabels.LENGTH_UNITS);
        propertyNames.put("Use Units", UiLabels.USE_UNITS);
        propertyNames.put("Custom Modifier Code", UiLabels.CUSTOM_MODIFIER_CODE);
        propertyNames.put("Rotate Animation Vertically", UiLabels.ROTATE_ANIMATION_VERTICALLY);
        propertyNames.put("Rotate Animation Towards Movement", UiLabels.ROTATE_ANIMATION_TOWARDS_MOVEMENT);
        propertyNames.put("On Release Resource", UiLabels.ON_RELEASE_RESOURCE);
        propertyNames.put("On Seize Resource", UiLabels.ON_SEIZE_RESOURCE);
        propertyNames.put("Flowcharts Usage", UiLabels.FLOWCHARTS_USAGE);
        propertyNames.put("Unit Of Value", UiLabels.LENGTH_UNITS);
        propertyNames.put("Colleciton Initializer Code", UiLabels.COLLECITON_INITIALIZER_CODE);
        propertyNames.put("Limit the number of array elements", UiLabels.LIMIT_THE_NUMBER_OF_ARRAY_ELEMENTS);
        // Joined from two label parts with one space. The key spelling "Conrol Points" must match
        // the callers' name exactly to be found.
        propertyNames.put("Conrol Points", UiLabels.CONTROL_POINTS_FIRST + " " + UiLabels.CONTROL_POINTS_SECOND);
        propertyNames.put("Number of Queues", UiLabels.NUMBER_OF_QUEUES);
        propertyNames.put("Number of Services", UiLabels.NUMBER_OF_SERVICES);
        propertyNames.put("Queue Choice Policy", UiLabels.QUEUE_CHOICE_POLICY);
        propertyNames.put("Enable developer panel", UiLabels.ENABLE_DEVELOPER_PANEL);
        propertyNames.put("Show developer panel on start", UiLabels.SHOW_DEVELOPER_PANEL_ON_START);
        propertyNames.put("Custom Distribution Type", UiLabels.PATH_TYPE);
    }

    /**
     * Returns the display label for a property name. If no label is found, it logs the miss and
     * returns the input unchanged, so callers always get a non-null string. For example, "Unknown"
     * comes back as "Unknown".
     */
    public static String format(String propertyName) {
        String formattedPropertyName = getFormattedName(propertyName);
        if (formattedPropertyName == null) {
            // Reports each unmapped name so a missing table entry can be found. The caller still
            // gets usable text from the next line.
            Logger.error("Property Name message not found: " + propertyName);
            return propertyName;
        }
        return formattedPropertyName;
    }

    /**
     * Looks up the label for a name and returns null when no mapping exists. A null name gives the
     * literal "<null>" instead. Names that end in " <digits>" are resolved through their prefix,
     * and the number is appended to the result.
     */
    public static String getFormattedName(String name) {
        if (name == null) {
            return "<null>";
        }
        // Count trailing digits, e.g. "Parameter Value 3" is looked up as "Parameter Value " plus the number
        int i = 0;
        // The bound length - 1 never lets the first character count as a trailing digit, so the
        // prefix is never empty. For example, "12" counts one digit, leaves prefix "1", and falls
        // through to a whole-name lookup.
        while (i < name.length() - 1 && Character.isDigit(name.charAt(name.length() - i - 1))) {
            i++;
        }
        if (i > 0) {
            String prefix = name.substring(0, name.length() - i);
            // Only a prefix ending in a space makes the trailing digits an index. "Parameter Value
            // 3" splits into "Parameter Value " and 3, while "Icon 16" keeps its digits and
            // matches its own key. The "Icon 16" entry is reached only because the map has no
            // "Icon " key, which would otherwise be tried first.
            if (prefix.endsWith(" ")) {
                String numberString = name.substring(name.length() - i);
                // Parses before the prefix lookup, so even an unmapped prefix can throw here. More
                // than about ten digits, as in "X 99999999999", overflows int and throws
                // NumberFormatException. Leading zeros are dropped: "Parameter Value 007" gives
                // the label followed by "7".
                int number = Integer.valueOf(numberString);
                String formattedPrefix = propertyNames.get(prefix);
                // Concatenates with no separator of its own. Any space between the label and the
                // number must already be in the mapped label. When a spaced prefix is not mapped,
                // the result is null, and the whole name is not tried as a key.
                return formattedPrefix != null ? formattedPrefix + number : null;
            }
        }

        // Exact lookup for names with no " <digits>" suffix. Keys with a trailing space, such as
        // "Requirement ", also match here when passed as-is.
        return propertyNames.get(name);

    }
}
