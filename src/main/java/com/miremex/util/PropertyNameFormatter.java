/*
 * Turns internal property names into display labels through one static lookup table that the class
 * initializer fills and nothing writes afterwards. format is the entry point: it asks
 * getFormattedName for a label and, when that gives null, reports the name through
 * ErrorHandlingUtils.error and hands the name back. getFormattedName treats a name ending in a
 * space and digits as indexed, looking up the text before the digits and appending the number, and
 * otherwise or on a miss looks up the whole name. Class initialization finishes before either
 * static method runs, so callers need no setup or call order.
 */
package com.miremex.util;

import com.miremex.ui.PropertyNameMessages;
import com.miremex.ui.TimeUnitLabels;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the internal property names used as keys to their display labels, which come from
 * PropertyNameMessages and TimeUnitLabels. Keys are matched exactly, including case and trailing spaces, so
 * "x" and "X" are different keys.
 */
public class PropertyNameFormatter {
    /**
     * Filled only by the static block below and never changed after class initialisation. From
     * then on it is only read, so a plain HashMap is enough for concurrent lookups.
     */
    private static final Map<String, String> propertyNames = new HashMap<>();

    static {
        // The JVM runs this static block once, during class initialization, which completes before
        // format or getFormattedName can read the map. Lookups never depend on the order of these
        // puts, since a HashMap keeps no order of its own; order matters only where a key is put
        // twice, and then the later value replaces the earlier one. Each value is whatever the
        // named field of PropertyNameMessages or TimeUnitLabels holds at the moment this block
        // runs, and the label text itself is defined in those classes, not here.
        propertyNames.put("Additional Code", PropertyNameMessages.ADDITIONAL_CODE);
        // Keys without a trailing space take no index. For "Name 2", getFormattedName counts one
        // trailing digit and tries the prefix "Name ", which is not a key, then looks up "Name 2"
        // whole, gets null, and format reports the miss and returns "Name 2" unchanged. Only keys
        // that end in a space, like "Parameter Value " below, take part in that split.
        propertyNames.put("Name", PropertyNameMessages.NAME);
        propertyNames.put("Active Object Class", PropertyNameMessages.ACTIVE_OBJECT_CLASS);
        propertyNames.put("Type", PropertyNameMessages.TYPE);
        propertyNames.put("Collection Class", PropertyNameMessages.COLLECTION_CLASS);
        propertyNames.put("Element Class", PropertyNameMessages.ELEMENT_CLASS);
        propertyNames.put("Value Element Class", PropertyNameMessages.VALUE_ELEMENT_CLASS);
        propertyNames.put("Formula", PropertyNameMessages.FORMULA);
        // Keys are never matched by partial text. "Initial Value" on the next line is its own
        // entry, and a name such as "Initial Value X" or "Value Extra" does not fall back to
        // "Value"; the only decomposition getFormattedName performs is splitting a digit run off
        // the end of a name after a space. Similar-looking pairs elsewhere, such as "Scale" and
        // "Scale Code", are likewise unrelated entries that happen to share words.
        propertyNames.put("Value", PropertyNameMessages.VALUE);
        propertyNames.put("Initial Value", PropertyNameMessages.INITIAL_VALUE);
        // The trailing space is part of the key. This entry and the other space-ending keys are
        // how numbered names like "Parameter Value 2" resolve in getFormattedName.
        propertyNames.put("Parameter Value ", PropertyNameMessages.PARAMETER_VALUE);
        // The prefix has to equal a key as a whole, not merely end with one. "Freeform Parameter
        // Value 4" splits into "Freeform Parameter Value " and 4 and uses this entry, never the
        // shorter "Parameter Value " key above, giving this label followed by "4". Without the
        // space at the end of this key, that name would find no prefix entry, and the whole-name
        // lookup would miss as well.
        propertyNames.put("Freeform Parameter Value ", PropertyNameMessages.FREEFORM_PARAMETER_VALUE);
        // Multi-digit indexes work the same way. For "Range Variation Parameter Value 10", the
        // digit loop counts the "0" and then the "1", stops at the space, and leaves this key as
        // the prefix; Integer.valueOf gives 10 and the result is this label followed by "10". An
        // index with no space before it, as in "Range Variation Parameter Value10", leaves a
        // prefix without a trailing space, so only the exact lookup runs and it misses.
        propertyNames.put("Range Variation Parameter Value ", PropertyNameMessages.RANGE_VARIATION_PARAMETER_VALUE);
        // Spacing and capitalization are part of the key, so only the unspaced "OnChangeValue"
        // matches. "On Change Value" or "onChangeValue" reaches format unmapped, triggers an
        // ErrorHandlingUtils.error call, and comes back exactly as given. The same holds for the
        // other unspaced keys in this table.
        propertyNames.put("OnChangeValue", PropertyNameMessages.ON_CHANGE_VALUE);
        propertyNames.put("On Selection Change Code", PropertyNameMessages.ON_SELECTION_CHANGE_CODE);
        propertyNames.put("Expression", PropertyNameMessages.EXPRESSION);
        propertyNames.put("Implements", PropertyNameMessages.IMPLEMENTS);
        propertyNames.put("Import", PropertyNameMessages.IMPORT);
        // Single-letter keys are case-sensitive. "x" matches only lowercase input.
        propertyNames.put("x", PropertyNameMessages.X);
        propertyNames.put("y", PropertyNameMessages.Y);
        // The lowercase x belongs to the key, so "X Code" finds nothing here. Longer keys such as
        // "Axis Data Horizontal X Axis Code" and "X Scale Code" use an uppercase X and are
        // separate entries, so the case a caller passes decides which entry, if any, is found. "x
        // Code 2" would not reach this entry either: its prefix "x Code " is not a key, and the
        // whole name is not one.
        propertyNames.put("x Code", PropertyNameMessages.X_CODE);
        propertyNames.put("y Code", PropertyNameMessages.Y_CODE);
        propertyNames.put("Rotation", PropertyNameMessages.ROTATION);
        propertyNames.put("Rotation Code", PropertyNameMessages.ROTATION_CODE);
        propertyNames.put("Width", PropertyNameMessages.WIDTH);
        propertyNames.put("Latitude", PropertyNameMessages.LATITUDE);
        propertyNames.put("Longitude", PropertyNameMessages.LONGITUDE);
        propertyNames.put("Scale", PropertyNameMessages.SCALE);
        propertyNames.put("Width Code", PropertyNameMessages.WIDTH_CODE);
        propertyNames.put("Height", PropertyNameMessages.HEIGHT);
        propertyNames.put("Height Code", PropertyNameMessages.HEIGHT_CODE);
        propertyNames.put("Fill Color Code", PropertyNameMessages.FILL_COLOR_CODE);
        propertyNames.put("Line Width", PropertyNameMessages.LINE_WIDTH);
        propertyNames.put("Line Width Code", PropertyNameMessages.LINE_WIDTH_CODE);
        propertyNames.put("Visible Code", PropertyNameMessages.VISIBLE_CODE);
        propertyNames.put("Points Code", PropertyNameMessages.POINTS_CODE);
        propertyNames.put("Radius", PropertyNameMessages.RADIUS);
        propertyNames.put("Radius Code", PropertyNameMessages.RADIUS_CODE);
        propertyNames.put("Entry Action Code", PropertyNameMessages.ENTRY_ACTION_CODE);
        propertyNames.put("Exit Action Code", PropertyNameMessages.EXIT_ACTION_CODE);
        propertyNames.put("Guard Code", PropertyNameMessages.GUARD_CODE);
        propertyNames.put("Action Code", PropertyNameMessages.ACTION_CODE);
        propertyNames.put("Rate", PropertyNameMessages.RATE);
        propertyNames.put("Timeout", PropertyNameMessages.TIMEOUT);
        propertyNames.put("Condition", PropertyNameMessages.CONDITION);
        propertyNames.put("Condition Code", PropertyNameMessages.CONDITION_CODE);
        propertyNames.put("Parameters", PropertyNameMessages.PARAMETERS);
        propertyNames.put("Filters", PropertyNameMessages.FILTERS);
        propertyNames.put("Body", PropertyNameMessages.BODY);
        // Unspaced keys such as "ReturnType" and, on the next line, "ReplicationCode" sit beside
        // spaced ones. Because the lookup is exact, each must be passed in exactly the form stored
        // here; "Return Type" would not find this entry, and neither would "returnType", since
        // HashMap compares keys with String.equals.
        propertyNames.put("ReturnType", PropertyNameMessages.RETURN_TYPE);
        propertyNames.put("ReplicationCode", PropertyNameMessages.REPLICATION_CODE);
        propertyNames.put("Startup Code", PropertyNameMessages.STARTUP_CODE);
        propertyNames.put("Description", PropertyNameMessages.DESCRIPTION);
        propertyNames.put("VM Args", PropertyNameMessages.VM_ARGS);
        propertyNames.put("Text", PropertyNameMessages.TEXT);
        propertyNames.put("Font Size", PropertyNameMessages.FONT_SIZE);
        propertyNames.put("Bold Font Style", PropertyNameMessages.BOLD_FONT_STYLE);
        propertyNames.put("Italic Font Style", PropertyNameMessages.ITALIC_FONT_STYLE);
        propertyNames.put("Font Code", PropertyNameMessages.FONT_CODE);
        propertyNames.put("Text Code", PropertyNameMessages.TEXT_CODE);
        propertyNames.put("Alignment Code", PropertyNameMessages.ALIGNMENT_CODE);
        propertyNames.put("Original Size", PropertyNameMessages.ORIGINAL_SIZE);
        propertyNames.put("Title", PropertyNameMessages.TITLE);
        propertyNames.put("File Choose Type", PropertyNameMessages.FILE_CHOOSE_TYPE);
        propertyNames.put("Enable Expression", PropertyNameMessages.ENABLE_EXPRESSION);
        propertyNames.put("Label Text", PropertyNameMessages.LABEL_TEXT);
        propertyNames.put("Control Action Code", PropertyNameMessages.CONTROL_ACTION_CODE);
        propertyNames.put("Value Code", PropertyNameMessages.VALUE_CODE);
        propertyNames.put("Determinate Code", PropertyNameMessages.DETERMINATE_CODE);
        propertyNames.put("Progress String", PropertyNameMessages.PROGRESS_STRING);
        propertyNames.put("Progress String Code", PropertyNameMessages.PROGRESS_STRING_CODE);
        propertyNames.put("Multiple Selection", PropertyNameMessages.MULTIPLE_SELECTION);
        propertyNames.put("String Values", PropertyNameMessages.STRING_VALUES);
        propertyNames.put("Maximum Value", PropertyNameMessages.MAXIMUM_VALUE);
        propertyNames.put("Minimum Value", PropertyNameMessages.MINIMUM_VALUE);
        // These keys end in the word "Value" without a space, so they take no index. "Parameter
        // Editor Minimum Value 2" splits off 2 but tries the prefix "Parameter Editor Minimum
        // Value ", which is not a key, then misses on the whole name and is returned unchanged by
        // format.
        propertyNames.put("Parameter Editor Minimum Value", PropertyNameMessages.PARAMETER_EDITOR_MINIMUM_VALUE);
        propertyNames.put("Parameter Editor Maximum Value", PropertyNameMessages.PARAMETER_EDITOR_MAXIMUM_VALUE);
        propertyNames.put("Constructor Code", PropertyNameMessages.CONSTRUCTOR_CODE);
        propertyNames.put("On Send Action", PropertyNameMessages.ON_SEND_ACTION);
        propertyNames.put("On Receive Action", PropertyNameMessages.ON_RECEIVE_ACTION);
        propertyNames.put("File Name", PropertyNameMessages.FILE_NAME);
        propertyNames.put("CAD layers", PropertyNameMessages.CAD_LAYERS);
        propertyNames.put("Image Index Code", PropertyNameMessages.IMAGE_INDEX_CODE);
        propertyNames.put("On Click Code", PropertyNameMessages.ON_CLICK_CODE);
        propertyNames.put("On Draw Code", PropertyNameMessages.ON_DRAW_CODE);
        // "Time to stop" uses lowercase after its first word, unlike most keys here; the lookup
        // compares every character, so "Time To Stop" misses and comes back from format as given.
        propertyNames.put("Time to stop", PropertyNameMessages.TIME_TO_STOP);
        propertyNames.put("Radius X Code", PropertyNameMessages.RADIUS_X_CODE);
        propertyNames.put("Radius Y Code", PropertyNameMessages.RADIUS_Y_CODE);
        propertyNames.put("Angle Code", PropertyNameMessages.ANGLE_CODE);
        propertyNames.put("Start Angle Code", PropertyNameMessages.START_ANGLE_CODE);
        propertyNames.put("Default Value Code", PropertyNameMessages.DEFAULT_VALUE_CODE);
        propertyNames.put("Label Code", PropertyNameMessages.LABEL_CODE);
        propertyNames.put("Text Color Code", PropertyNameMessages.TEXT_COLOR_CODE);
        propertyNames.put("Statistics Value Code", PropertyNameMessages.STATISTICS_VALUE_CODE);
        propertyNames.put("Histogram Data Value Code", PropertyNameMessages.HISTOGRAM_DATA_VALUE_CODE);
        propertyNames.put("Histogram Data Number Of Intervals", PropertyNameMessages.HISTOGRAM_DATA_NUMBER_OF_INTERVALS);
        propertyNames.put("Histogram Data Range Minimum", PropertyNameMessages.HISTOGRAM_DATA_RANGE_MINIMUM);
        propertyNames.put("Histogram Data Range Maximum", PropertyNameMessages.HISTOGRAM_DATA_RANGE_MAXIMUM);
        propertyNames.put("Histogram Data Initial Internal Size", PropertyNameMessages.HISTOGRAM_DATA_INITIAL_INTERNAL_SIZE);
        propertyNames.put("Histogram Data Low Percent", PropertyNameMessages.HISTOGRAM_DATA_LOW_PERCENT);
        propertyNames.put("Histogram Data High Percent", PropertyNameMessages.HISTOGRAM_DATA_HIGH_PERCENT);
        // The "2d" here lies inside the name, not at its end, so the trailing-digit loop in
        // getFormattedName stops at once on the final "s" and counts nothing; the name goes
        // straight to the exact lookup. Only digits in the last positions, preceded by a space,
        // are treated as an index.
        propertyNames.put("Histogram Data 2d Horizontal Intervals", PropertyNameMessages.HISTOGRAM_DATA_2D_HORIZONTAL_INTERVALS);
        propertyNames.put("Histogram Data 2d Vertical Intervals", PropertyNameMessages.HISTOGRAM_DATA_2D_VERTICAL_INTERVALS);
        propertyNames.put("Histogram Data 2d Vertical Range From Code", PropertyNameMessages.HISTOGRAM_DATA_2D_VERTICAL_RANGE_FROM_CODE);
        propertyNames.put("Histogram Data 2d Vertical Range To Code", PropertyNameMessages.HISTOGRAM_DATA_2D_VERTICAL_RANGE_TO_CODE);
        propertyNames.put("Histogram Data 2d Horizontal Range From Code", PropertyNameMessages.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_FROM_CODE);
        propertyNames.put("Histogram Data 2d Horizontal Range To Code", PropertyNameMessages.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_TO_CODE);
        propertyNames.put("Axis Data Horizontal X Axis Code", PropertyNameMessages.AXIS_DATA_HORIZONTAL_X_AXIS_CODE);
        propertyNames.put("Axis Data Vertical Y Axis Code", PropertyNameMessages.AXIS_DATA_VERTICAL_Y_AXIS_CODE);
        propertyNames.put("Dataset Samples To Keep", PropertyNameMessages.DATASET_SAMPLES_TO_KEEP);
        propertyNames.put("Bars Relative Width", PropertyNameMessages.BARS_RELATIVE_WIDTH);
        propertyNames.put("Chart Area X Offset", PropertyNameMessages.CHART_AREA_X_OFFSET);
        propertyNames.put("Chart Area Y Offset", PropertyNameMessages.CHART_AREA_Y_OFFSET);
        propertyNames.put("Chart Area Width", PropertyNameMessages.CHART_AREA_WIDTH);
        propertyNames.put("Chart Area Height", PropertyNameMessages.CHART_AREA_HEIGHT);
        propertyNames.put("Labels Horizontal Position", PropertyNameMessages.LABELS_HORIZONTAL_POSITION);
        propertyNames.put("Labels Vertical Position", PropertyNameMessages.LABELS_VERTICAL_POSITION);
        propertyNames.put("Legend Size", PropertyNameMessages.LEGEND_SIZE);
        propertyNames.put("Chart Scale From Code", PropertyNameMessages.CHART_SCALE_FROM_CODE);
        propertyNames.put("Chart Scale To Code", PropertyNameMessages.CHART_SCALE_TO_CODE);
        propertyNames.put("Chart Horizontal Scale From Code", PropertyNameMessages.CHART_HORIZONTAL_SCALE_FROM_CODE);
        propertyNames.put("Chart Horizontal Scale To Code", PropertyNameMessages.CHART_HORIZONTAL_SCALE_TO_CODE);
        propertyNames.put("Chart Vertical Scale From Code", PropertyNameMessages.CHART_VERTICAL_SCALE_FROM_CODE);
        propertyNames.put("Chart Vertical Scale To Code", PropertyNameMessages.CHART_VERTICAL_SCALE_TO_CODE);
        propertyNames.put("Time Window Expression Code", PropertyNameMessages.TIME_WINDOW_EXPRESSION_CODE);
        propertyNames.put("Experiment Command Line Arguments", PropertyNameMessages.EXPERIMENT_COMMAND_LINE_ARGUMENTS);
        propertyNames.put("Maximum Available Memory", PropertyNameMessages.MAXIMUM_AVAILABLE_MEMORY);
        propertyNames.put("Random Number Generation Type", PropertyNameMessages.RANDOM_NUMBER_GENERATION_TYPE);
        propertyNames.put("Seed Value", PropertyNameMessages.SEED_VALUE);
        propertyNames.put("Custom Generator Code", PropertyNameMessages.CUSTOM_GENERATOR_CODE);
        propertyNames.put("Initial Setup Code", PropertyNameMessages.INITIAL_SETUP_CODE);
        propertyNames.put("Before Each Experiment Run Code", PropertyNameMessages.BEFORE_EACH_EXPERIMENT_RUN_CODE);
        // Unlike the neighbouring "After Simulation Run Code", this key ends in a lowercase
        // "code", and callers must pass that exact spelling; "Before Simulation Run Code" would
        // not be found and would come back from format unchanged. Other keys in the table, such as
        // "M code", also use a lowercase word and follow the same rule.
        propertyNames.put("Before Simulation Run code", PropertyNameMessages.BEFORE_SIMULATION_RUN_CODE);
        propertyNames.put("After Simulation Run Code", PropertyNameMessages.AFTER_SIMULATION_RUN_CODE);
        propertyNames.put("Final Date", PropertyNameMessages.FINAL_DATE);
        propertyNames.put("Final Time", PropertyNameMessages.FINAL_TIME);
        propertyNames.put("Initial Date", PropertyNameMessages.INITIAL_DATE);
        propertyNames.put("Initial Time", PropertyNameMessages.INITIAL_TIME);
        propertyNames.put("Model Time Unit", PropertyNameMessages.MODEL_TIME_UNIT);
        propertyNames.put("Real Time Scale", PropertyNameMessages.REAL_TIME_SCALE);
        // Reuses the plain TITLE label, so "Experiment Title" and "Title" display identically.
        propertyNames.put("Experiment Title", PropertyNameMessages.TITLE);
        // The library keys mix case, "Library icon file name" beside "Library AOC entries" and
        // "Library java clasees" further down; each is found only by its exact stored text,
        // including the spelling shown.
        propertyNames.put("Library icon file name", PropertyNameMessages.LIBRARY_ICON_FILE_NAME);
        propertyNames.put("Library version major", PropertyNameMessages.LIBRARY_VERSION_MAJOR);
        propertyNames.put("Library version minor", PropertyNameMessages.LIBRARY_VERSION_MINOR);
        propertyNames.put("Library version build", PropertyNameMessages.LIBRARY_VERSION_BUILD);
        propertyNames.put("Library provider", PropertyNameMessages.LIBRARY_PROVIDER);
        propertyNames.put("Incoming Message Type", PropertyNameMessages.INCOMING_MESSAGE_TYPE);
        propertyNames.put("Outgoing Message Type", PropertyNameMessages.OUTGOING_MESSAGE_TYPE);
        propertyNames.put("Line Style Code", PropertyNameMessages.LINE_STYLE_CODE);
        propertyNames.put("Use Model Date Labels", PropertyNameMessages.USE_MODEL_DATE_LABELS);
        propertyNames.put("Label Format", PropertyNameMessages.LABEL_FORMAT);
        // "dX" and "dY" are case-sensitive like "x" and "y"; "dx" or "DX" is a different string
        // and misses. "dX Code" and "dY Code" further down are independent keys, not built from
        // these by appending " Code", and "dZ" appears only later in the block, which does not
        // affect lookup.
        propertyNames.put("dX", PropertyNameMessages.DX);
        propertyNames.put("dY", PropertyNameMessages.DY);
        propertyNames.put("Line Color Code", PropertyNameMessages.LINE_COLOR_CODE);
        propertyNames.put("Radius X", PropertyNameMessages.RADIUS_X);
        propertyNames.put("Radius Y", PropertyNameMessages.RADIUS_Y);
        propertyNames.put("X Scale Code", PropertyNameMessages.X_SCALE_CODE);
        propertyNames.put("Y Scale Code", PropertyNameMessages.Y_SCALE_CODE);
        propertyNames.put("dX Code", PropertyNameMessages.DX_CODE);
        propertyNames.put("dY Code", PropertyNameMessages.DY_CODE);
        propertyNames.put("Color Code", PropertyNameMessages.COLOR_CODE);
        propertyNames.put("Super Dimension", PropertyNameMessages.SUPER_DIMENSION);
        propertyNames.put("Dimension range", PropertyNameMessages.DIMENSION_RANGE);
        propertyNames.put("Start Angle", PropertyNameMessages.START_ANGLE);
        propertyNames.put("Angle", PropertyNameMessages.ANGLE);
        propertyNames.put("Equals Expression", PropertyNameMessages.EQUALS_EXPRESSION);
        propertyNames.put("Message Type", PropertyNameMessages.MESSAGE_TYPE);
        propertyNames.put("Satisfies Expression", PropertyNameMessages.SATISFIES_EXPRESSION);
        propertyNames.put("Out Of Range Value", PropertyNameMessages.OUT_OF_RANGE_VALUE);
        propertyNames.put("Lookup Values changed", PropertyNameMessages.LOOKUP_VALUES_CHANGED);
        propertyNames.put("Objective Function Code", PropertyNameMessages.OBJECTIVE_FUNCTION_CODE);
        propertyNames.put("Model Absolute Accuracy", PropertyNameMessages.MODEL_ABSOLUTE_ACCURACY);
        propertyNames.put("Model Relative Accuracy", PropertyNameMessages.MODEL_RELATIVE_ACCURACY);
        propertyNames.put("Model Time Accuracy", PropertyNameMessages.MODEL_TIME_ACCURACY);
        propertyNames.put("Model Fixed Time Step", PropertyNameMessages.MODEL_FIXED_TIME_STEP);
        propertyNames.put("Experiment After Iteration Code", PropertyNameMessages.EXPERIMENT_AFTER_ITERATION_CODE);
        propertyNames.put("Optimization Experiment Iteration Count", PropertyNameMessages.OPTIMIZATION_EXPERIMENT_ITERATION_COUNT);
        propertyNames.put("Experiment Replications Per Iteration", PropertyNameMessages.EXPERIMENT_REPLICATIONS_PER_ITERATION);
        propertyNames.put("Experiment Minimum Replications", PropertyNameMessages.EXPERIMENT_MINIMUM_REPLICATIONS);
        propertyNames.put("Experiment Maximum Replications", PropertyNameMessages.EXPERIMENT_MAXIMUM_REPLICATIONS);
        propertyNames.put("Experiment Confidence Level", PropertyNameMessages.EXPERIMENT_CONFIDENCE_LEVEL);
        propertyNames.put("Experiment Confidence Error Percent", PropertyNameMessages.EXPERIMENT_CONFIDENCE_ERROR_PERCENT);
        // The trailing space lets "Requirement 1", "Requirement 2" and so on resolve through
        // getFormattedName. Removing it would make those numbered names fall through to an exact
        // lookup.
        propertyNames.put("Requirement ", PropertyNameMessages.REQUIREMENT);
        // Like "Requirement ", this key is reached through an index. "Constraint 2" resolves to
        // this label followed by "2", while the bare "Constraint", with neither space nor digits,
        // matches no key and comes back from format unchanged. A name with two spaces, such as
        // "Constraint  2", leaves the prefix "Constraint  ", which is not a key either.
        propertyNames.put("Constraint ", PropertyNameMessages.CONSTRAINT);
        // A zero index is kept as a number: "Stop Condition 0" counts one digit, parses 0 and
        // returns this label followed by "0". Passing "Stop Condition " itself, with its space but
        // no digits, skips the split because the last character is not a digit, and the exact
        // lookup at the end of getFormattedName returns this label with no number.
        propertyNames.put("Stop Condition ", PropertyNameMessages.STOP_CONDITION);
        propertyNames.put("Icon 16", PropertyNameMessages.ICON_16);
        propertyNames.put("Envelopes", PropertyNameMessages.ENVELOPES);
        propertyNames.put("Item Expression", PropertyNameMessages.ITEM_EXPRESSION);
        propertyNames.put("Item Value Expression", PropertyNameMessages.ITEM_VALUE_EXPRESSION);
        propertyNames.put("Item Title", PropertyNameMessages.ITEM_TITLE);
        propertyNames.put("Item Line Width", PropertyNameMessages.ITEM_LINE_WIDTH);
        propertyNames.put("Java Package Name", PropertyNameMessages.JAVA_PACKAGE_NAME);
        propertyNames.put("Param Variation Number Of Runs", PropertyNameMessages.PARAM_VARIATION_NUMBER_OF_RUNS);
        propertyNames.put("Param Variation Expression For Confidence Computation", PropertyNameMessages.PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION);
        // The key is uppercase "ICON", so "Icon 32" and "ICON 16" both miss. Each number-ending
        // name first goes through the split, with prefix "ICON " or "Icon ", and only the exact
        // lookup that follows can reach this entry or "Icon 16". Adding a key "ICON " would send
        // "ICON 32" to that label plus 32 before this entry is ever consulted.
        propertyNames.put("ICON 32", PropertyNameMessages.ICON_32);
        propertyNames.put("Label", PropertyNameMessages.LABEL);
        propertyNames.put("Destroy Code", PropertyNameMessages.DESTROY_CODE);
        propertyNames.put("Step Duration Code", PropertyNameMessages.STEP_DURATION_CODE);
        propertyNames.put("Connection Range Code", PropertyNameMessages.CONNECTION_RANGE_CODE);
        // "M code" keeps a lowercase "code" and an uppercase "M"; a caller passing "M Code" or "m
        // code" gets its own name back from format. Short keys like this one still go through the
        // digit check, which stops immediately because the last character is a letter.
        propertyNames.put("M code", PropertyNameMessages.M_CODE);
        propertyNames.put("Neighborhood Link Fraction", PropertyNameMessages.NEIGHBORHOOD_LINK_FRACTION);
        propertyNames.put("Agent On Step Code", PropertyNameMessages.AGENT_ON_STEP_CODE);
        propertyNames.put("Agent Before Step Code", PropertyNameMessages.AGENT_BEFORE_STEP_CODE);
        propertyNames.put("After Step Code", PropertyNameMessages.AFTER_STEP_CODE);
        propertyNames.put("Before Step Code", PropertyNameMessages.BEFORE_STEP_CODE);
        propertyNames.put("Columns Count Code", PropertyNameMessages.COLUMNS_COUNT_CODE);
        propertyNames.put("Connections Per Agent", PropertyNameMessages.CONNECTIONS_PER_AGENT);
        propertyNames.put("Row Count Code", PropertyNameMessages.ROW_COUNT_CODE);
        propertyNames.put("On Arrival Code", PropertyNameMessages.ON_ARRIVAL_CODE);
        propertyNames.put("On Receive Code", PropertyNameMessages.ON_RECEIVE_CODE);
        propertyNames.put("Initial Speed Code", PropertyNameMessages.INITIAL_SPEED_CODE);
        propertyNames.put("Row Code", PropertyNameMessages.ROW_CODE);
        propertyNames.put("Column Code", PropertyNameMessages.COLUMN_CODE);
        propertyNames.put("Environment Code", PropertyNameMessages.ENVELOPES);
        propertyNames.put("DB Database Name", PropertyNameMessages.DB_DATABASE_NAME);
        propertyNames.put("DB Host", PropertyNameMessages.DB_HOST);
        // Constant-style keys with underscores, like this one, are ordinary strings here. The
        // lookup compares the text, so the caller must pass "DB_RESOURCE_PROP" literally, and a
        // spaced form such as "DB Resource Prop" misses. The key text and the name of the
        // PropertyNameMessages field match only by choice; nothing in the lookup ties them
        // together.
        propertyNames.put("DB_RESOURCE_PROP", PropertyNameMessages.DB_RESOURCE_PROP);
        propertyNames.put("DB Login", PropertyNameMessages.DB_LOGIN);
        propertyNames.put("DB Password", PropertyNameMessages.DB_PASSWORD);
        propertyNames.put("DB Connection Url", PropertyNameMessages.DB_CONNECTION_URL);
        propertyNames.put("TEXT_FILE_URL_PROP", PropertyNameMessages.TEXT_FILE_URL_PROP);
        propertyNames.put("TEXT_FILE_RESOURCE_PROP", PropertyNameMessages.TEXT_FILE_URL_PROP);
        propertyNames.put("Excel Load On Startup", PropertyNameMessages.EXCEL_LOAD_ON_STARTUP);
        propertyNames.put("EXCEL_RESOURCE_PROP", PropertyNameMessages.EXCEL_RESOURCE_PROP);
        propertyNames.put("Excel Save On Dispose", PropertyNameMessages.EXCEL_SAVE_ON_DISPOSE);
        propertyNames.put("Auto-create Datasets", PropertyNameMessages.AUTO_CREATE_DATASETS);
        propertyNames.put("Decision Action Code", PropertyNameMessages.DECISION_ACTION_CODE);
        propertyNames.put("Decision Condition Code", PropertyNameMessages.DECISION_CONDITION_CODE);
        propertyNames.put("Decision For Initializer Code", PropertyNameMessages.DECISION_FOR_INITIALIZER_CODE);
        propertyNames.put("Decision For Counting Code", PropertyNameMessages.DECISION_FOR_COUNTING_CODE);
        propertyNames.put("Decision Declaration Code", PropertyNameMessages.DECISION_DECLARATION_CODE);
        propertyNames.put("Decision Return Code", PropertyNameMessages.DECISION_RETURN_CODE);
        propertyNames.put("Comment for Code", PropertyNameMessages.COMMENT_FOR_CODE);
        propertyNames.put("Decision For Item Code", PropertyNameMessages.DECISION_FOR_ITEM_CODE);
        propertyNames.put("Decision For Collection Code", PropertyNameMessages.DECISION_FOR_COLLECTION_CODE);
        propertyNames.put("Latitude Code", PropertyNameMessages.LATITUDE_CODE);
        propertyNames.put("Longitude Code", PropertyNameMessages.LONGITUDE_CODE);
        propertyNames.put("Velocity GIS Code", PropertyNameMessages.VELOCITY_GIS_CODE);
        propertyNames.put("Custom Experiment Code", PropertyNameMessages.CUSTOM_EXPERIMENT_CODE);
        propertyNames.put("Approximation Order", PropertyNameMessages.APPROXIMATION_ORDER);
        propertyNames.put("Specular Color", PropertyNameMessages.SPECULAR_COLOR);
        propertyNames.put("Ambient Color", PropertyNameMessages.AMBIENT_COLOR);
        propertyNames.put("Line Style", PropertyNameMessages.LINE_STYLE);
        propertyNames.put("Text File Separators", PropertyNameMessages.TEXT_FILE_SEPARATORS);
        propertyNames.put("Editor Control", PropertyNameMessages.EDITOR_CONTROL);
        // The lowercase z matters here as it does for "x" and "y"; "Z Height" is not a key. "z
        // Height Code" further down is a separate entry and is not derived from this one, and "Z
        // Scale Code" on the next line uses an uppercase Z, so case varies between related keys
        // and each must be passed as stored.
        propertyNames.put("z Height", PropertyNameMessages.Z_HEIGHT);
        propertyNames.put("Z Scale Code", PropertyNameMessages.Z_SCALE_CODE);
        propertyNames.put("Histogram Data Calculate CDF", PropertyNameMessages.HISTOGRAM_DATA_CALCULATE_CDF);
        propertyNames.put("Fill Color", PropertyNameMessages.FILL_COLOR);
        // A single-character name like "z" never enters the digit loop, since its bound, length
        // minus one, is zero; it goes straight to the exact lookup. The same holds for a one-digit
        // name such as "5", which is looked up whole and, finding no key, comes back from format
        // unchanged.
        propertyNames.put("z", PropertyNameMessages.Z);
        propertyNames.put("Axis Order", PropertyNameMessages.AXIS_ORDER);
        propertyNames.put("INTERNAL_LIGHTING", PropertyNameMessages.INTERNAL_LIGHTING);
        // Unlike its neighbours, this entry takes its label from TimeUnitLabels rather than
        // PropertyNameMessages.
        propertyNames.put("IGNORE_SCENE_LIGHTS", TimeUnitLabels.IGNORE_SCENE_LIGHTS);
        propertyNames.put("File Mode", PropertyNameMessages.FILE_MODE);
        propertyNames.put("Interpolation", PropertyNameMessages.INTERPOLATION);
        propertyNames.put("Constant", PropertyNameMessages.CONSTANT);
        propertyNames.put("Load Root From Snapshot", PropertyNameMessages.LOAD_ROOT_FROM_SNAPSHOT);
        propertyNames.put("Draw Line", PropertyNameMessages.DRAW_LINE);
        propertyNames.put("Fill Area Under Line", PropertyNameMessages.FILL_AREA_UNDER_LINE);
        propertyNames.put("Selection Mode For Simultaneous Events", PropertyNameMessages.SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS);
        propertyNames.put("Embedded Object Collection Type", PropertyNameMessages.EMBEDDED_OBJECT_COLLECTION_TYPE);
        propertyNames.put("Statechart Refs", PropertyNameMessages.STATECHART_REFS);
        propertyNames.put("Item Color Low Percent", PropertyNameMessages.ITEM_COLOR_LOW_PERCENT);
        propertyNames.put("Chart Area Border Color", PropertyNameMessages.CHART_AREA_BORDER_COLOR);
        propertyNames.put("Item Is Value Expression", PropertyNameMessages.ITEM_IS_VALUE_EXPRESSION);
        // This key is put again further down with a TimeUnitLabels value. HashMap keeps the last put, so
        // that later value is the one returned.
        propertyNames.put("Occures At Time", PropertyNameMessages.OCCURES_AT_TIME);
        propertyNames.put("Out Of Range Behaviour", PropertyNameMessages.OUT_OF_RANGE_BEHAVIOUR);
        propertyNames.put("Item Color Mean", PropertyNameMessages.ITEM_COLOR_MEAN);
        propertyNames.put("Statecharts", PropertyNameMessages.STATECHARTS);
        propertyNames.put("History Type", PropertyNameMessages.HISTORY_TYPE);
        propertyNames.put("Line Color", PropertyNameMessages.LINE_COLOR);
        propertyNames.put("Histogram Data Calculate Percentilies", PropertyNameMessages.HISTOGRAM_DATA_CALCULATE_PERCENTILIES);
        propertyNames.put("Dimension Type", PropertyNameMessages.DIMENSION_TYPE);
        propertyNames.put("Item Point Style", PropertyNameMessages.ITEM_POINT_STYLE);
        propertyNames.put("Custom Port", PropertyNameMessages.CUSTOM_PORT);
        propertyNames.put("DB Connection On Startup", PropertyNameMessages.DB_CONNECTION_ON_STARTUP);
        propertyNames.put("Histogram Data Min Max Or Autodetect", PropertyNameMessages.HISTOGRAM_DATA_MIN_MAX_OR_AUTODETECT);
        propertyNames.put("Attenuation Quadratic Value", PropertyNameMessages.ATTENUATION_QUADRATIC_VALUE);
        propertyNames.put("Neighborhood Type", PropertyNameMessages.NEIGHBORHOOD_TYPE);
        // Keys are stored with the spellings shown, including "Delimeter type" with its lowercase
        // "type"; any other spelling or capitalization misses, is reported through
        // ErrorHandlingUtils.error, and falls through to the caller's name.
        propertyNames.put("Delimeter type", PropertyNameMessages.DELIMETER_TYPE);
        propertyNames.put("Angle Z Code", PropertyNameMessages.ANGLE_Z_CODE);
        propertyNames.put("Font", PropertyNameMessages.FONT);
        propertyNames.put("Decision Break is Continue", PropertyNameMessages.DECISION_BREAK_IS_CONTINUE);
        propertyNames.put("Rotation Y Code", PropertyNameMessages.ROTATION_Y_CODE);
        propertyNames.put("Save In Snapshot", PropertyNameMessages.SAVE_IN_SNAPSHOT);
        propertyNames.put("Experiment Use Replications", PropertyNameMessages.EXPERIMENT_USE_REPLICATIONS);
        propertyNames.put("Font Style", PropertyNameMessages.FONT_STYLE);
        propertyNames.put("Object Type Name", PropertyNameMessages.OBJECT_TYPE_NAME);
        propertyNames.put("Border Color", PropertyNameMessages.BORDER_COLOR);
        propertyNames.put("Histogram Show CDF Type", PropertyNameMessages.HISTOGRAM_SHOW_CDF_TYPE);
        propertyNames.put("Polyline closed", PropertyNameMessages.POLYLINE_CLOSED);
        propertyNames.put("z Height Code", PropertyNameMessages.Z_HEIGHT_CODE);
        propertyNames.put("Angle X", PropertyNameMessages.ANGLE_X);
        propertyNames.put("Rotation X Code", PropertyNameMessages.ROTATION_X_CODE);
        propertyNames.put("dZ", PropertyNameMessages.DZ);
        propertyNames.put("Axis Data Freeze X Axis", PropertyNameMessages.AXIS_DATA_FREEZE_X_AXIS);
        propertyNames.put("Extends Text", PropertyNameMessages.EXTENDS_TEXT);
        propertyNames.put("DB Type", PropertyNameMessages.DB_TYPE);
        propertyNames.put("Scale Code", PropertyNameMessages.SCALE_CODE);
        propertyNames.put("Optimization Experiment Automatic Stop", PropertyNameMessages.OPTIMIZATION_EXPERIMENT_AUTOMATIC_STOP);
        propertyNames.put("Rotation Z", PropertyNameMessages.ROTATION_Z);
        propertyNames.put("Access Type", PropertyNameMessages.ACCESS_TYPE);
        // "UnresolvedStatecharts" and "Statecharts" earlier are separate keys; the unspaced form
        // must be passed exactly, while "Unresolved Statecharts" with a space would miss.
        propertyNames.put("UnresolvedStatecharts", PropertyNameMessages.UNRESOLVED_STATECHARTS);
        propertyNames.put("Editable", PropertyNameMessages.EDITABLE);
        propertyNames.put("Item Color PDF", PropertyNameMessages.ITEM_COLOR_PDF);
        propertyNames.put("Environment Defines Init Location", PropertyNameMessages.ENVIRONMENT_DEFINES_INIT_LOCATION);
        propertyNames.put("Dimensions", PropertyNameMessages.DIMENSIONS);
        propertyNames.put("Item Color High Percent", PropertyNameMessages.ITEM_COLOR_HIGH_PERCENT);
        propertyNames.put("Item Horizontal Axis Value Expression", PropertyNameMessages.ITEM_HORIZONTAL_AXIS_VALUE_EXPRESSION);
        propertyNames.put("Text File CharSet", PropertyNameMessages.TEXT_FILE_CHARSET);
        propertyNames.put("Color", PropertyNameMessages.COLOR);
        propertyNames.put("Font Name", PropertyNameMessages.FONT_NAME);
        propertyNames.put("Show label", PropertyNameMessages.SHOW_LABEL);
        propertyNames.put("Trigger Type", PropertyNameMessages.TRIGGER_TYPE);
        propertyNames.put("Shape File Name", PropertyNameMessages.SHAPE_FILE_NAME);
        propertyNames.put("Analysis Auto Update", PropertyNameMessages.ANALYSIS_AUTO_UPDATE);
        propertyNames.put("Model Algebraic Equations Method", PropertyNameMessages.MODEL_ALGEBRAIC_EQUATIONS_METHOD);
        propertyNames.put("External", PropertyNameMessages.EXTERNAL);
        propertyNames.put("Camera", PropertyNameMessages.CAMERA);
        propertyNames.put("Follow Camera", PropertyNameMessages.FOLLOW_CAMERA);
        propertyNames.put("Bars Direction", PropertyNameMessages.BARS_DIRECTION);
        propertyNames.put("Dimension Items", PropertyNameMessages.DIMENSION_ITEMS);
        propertyNames.put("Legend Text Color", PropertyNameMessages.LEGEND_TEXT_COLOR);
        propertyNames.put("Alignment", PropertyNameMessages.ALIGNMENT);
        propertyNames.put("Static", PropertyNameMessages.STATIC);
        propertyNames.put("Show At Runtime", PropertyNameMessages.SHOW_AT_RUNTIME);
        propertyNames.put("Snapshot File", PropertyNameMessages.SNAPSHOT_FILE);
        propertyNames.put("Embedded Object Class", PropertyNameMessages.EMBEDDED_OBJECT_CLASS);
        propertyNames.put("Execution Mode", PropertyNameMessages.EXECUTION_MODE);
        propertyNames.put("Param Variation Use Freeform Parameters", PropertyNameMessages.PARAM_VARIATION_USE_FREEFORM_PARAMETERS);
        propertyNames.put("Attenuation Constant Value", PropertyNameMessages.ATTENUATION_CONSTANT_VALUE);
        propertyNames.put("Histogram 2d Show Type", PropertyNameMessages.HISTOGRAM_2D_SHOW_TYPE);
        propertyNames.put("dZ Code", PropertyNameMessages.DZ_CODE);
        propertyNames.put("DB Test Status", PropertyNameMessages.DB_TEST_STATUS);
        propertyNames.put("Array", PropertyNameMessages.ARRAY);
        propertyNames.put("Light Type", PropertyNameMessages.LIGHT_TYPE);
        propertyNames.put("Lock Shape", PropertyNameMessages.LOCK_SHAPE);
        propertyNames.put("Chart Horizontal Scale Type", PropertyNameMessages.CHART_HORIZONTAL_SCALE_TYPE);
        propertyNames.put("Network Type", PropertyNameMessages.NETWORK_TYPE);
        propertyNames.put("Abstract Chart Border Color", PropertyNameMessages.ABSTRACT_CHART_BORDER_COLOR);
        propertyNames.put("Histogram Show PDF Type", PropertyNameMessages.HISTOGRAM_SHOW_PDF_TYPE);
        propertyNames.put("Data Title", PropertyNameMessages.DATA_TITLE);
        propertyNames.put("Filter Type", PropertyNameMessages.FILTER_TYPE);
        propertyNames.put("Space Type", PropertyNameMessages.SPACE_TYPE);
        propertyNames.put("Cut Off Angle", PropertyNameMessages.CUT_OFF_ANGLE);
        propertyNames.put("Rotation Z Code", PropertyNameMessages.ROTATION_Z_CODE);
        propertyNames.put("Link", PropertyNameMessages.LINK);
        propertyNames.put("Generic", PropertyNameMessages.GENERIC);
        propertyNames.put("Abstract Chart Background Color", PropertyNameMessages.ABSTRACT_CHART_BACKGROUND_COLOR);
        propertyNames.put("Navigation Type", PropertyNameMessages.NAVIGATION_TYPE);
        propertyNames.put("Rotation X", PropertyNameMessages.ROTATION_X);
        propertyNames.put("Statistics Discrete Type", PropertyNameMessages.STATISTICS_DISCRETE_TYPE);
        propertyNames.put("Item Color CDF", PropertyNameMessages.ITEM_COLOR_CDF);
        propertyNames.put("Model Differention Equations Method", PropertyNameMessages.MODEL_DIFFERENTION_EQUATIONS_METHOD);
        propertyNames.put("Java Class Type", PropertyNameMessages.JAVA_CLASS_TYPE);
        propertyNames.put("Library java clasees", PropertyNameMessages.LIBRARY_JAVA_CLASEES);
        propertyNames.put("Library AOC entries", PropertyNameMessages.LIBRARY_AOC_ENTRIES);
        propertyNames.put("Labels Text Color", PropertyNameMessages.LABELS_TEXT_COLOR);
        propertyNames.put("Model Mixed Equations Method", PropertyNameMessages.MODEL_MIXED_EQUATIONS_METHOD);
        propertyNames.put("Angle Z", PropertyNameMessages.ANGLE_Z);
        propertyNames.put("Chart Vertical Scale Type", PropertyNameMessages.CHART_VERTICAL_SCALE_TYPE);
        propertyNames.put("Text Color", PropertyNameMessages.TEXT_COLOR);
        propertyNames.put("Chart Area Grid Color", PropertyNameMessages.CHART_AREA_GRID_COLOR);
        propertyNames.put("Instance Class Name", PropertyNameMessages.INSTANCE_CLASS_NAME);
        propertyNames.put("Stop Option", PropertyNameMessages.STOP_OPTION);
        propertyNames.put("Enabled Code", PropertyNameMessages.ENABLED_CODE);
        propertyNames.put("Orientation", PropertyNameMessages.ORIENTATION);
        propertyNames.put("Attenuation Linear Value", PropertyNameMessages.ATTENUATION_LINEAR_VALUE);
        propertyNames.put("Chart Area Background Color", PropertyNameMessages.CHART_AREA_BACKGROUND_COLOR);
        propertyNames.put("PublicElement", PropertyNameMessages.PUBLIC_ELEMENT);
        propertyNames.put("Name Column Index", PropertyNameMessages.NAME_COLUMN_INDEX);
        propertyNames.put("DB JDBC Driver Class Name", PropertyNameMessages.DB_JDBC_DRIVER_CLASS_NAME);
        propertyNames.put("Drop Off Rate", PropertyNameMessages.DROP_OFF_RATE);
        propertyNames.put("Optimization Experiment Stop After Iteration Count", PropertyNameMessages.OPTIMIZATION_EXPERIMENT_STOP_AFTER_ITERATION_COUNT);
        propertyNames.put("Enables Steps", PropertyNameMessages.ENABLES_STEPS);
        propertyNames.put("Interpolation Method", PropertyNameMessages.INTERPOLATION_METHOD);
        propertyNames.put("Embedded Icon", PropertyNameMessages.EMBEDDED_ICON);
        propertyNames.put("Experiment Fixed Replications Number", PropertyNameMessages.EXPERIMENT_FIXED_REPLICATIONS_NUMBER);
        propertyNames.put("Histogram Show Mean Type", PropertyNameMessages.HISTOGRAM_SHOW_MEAN_TYPE);
        propertyNames.put("Layout Type", PropertyNameMessages.LAYOUT_TYPE);
        propertyNames.put("Diffuse Color", PropertyNameMessages.DIFFUSE_COLOR);
        propertyNames.put("Angle X Code", PropertyNameMessages.ANGLE_X_CODE);
        propertyNames.put("Chart Scale Type", PropertyNameMessages.CHART_SCALE_TYPE);
        propertyNames.put("Link To", PropertyNameMessages.LINK_TO);
        propertyNames.put("Show Legend", PropertyNameMessages.SHOW_LEGEND);
        propertyNames.put("Enable Zoom and Panning", PropertyNameMessages.ENABLE_ZOOM_AND_PANNING);
        propertyNames.put("Text File Type", PropertyNameMessages.TEXT_FILE_TYPE);
        propertyNames.put("z Code", PropertyNameMessages.Z_CODE);
        propertyNames.put("Default Transition", PropertyNameMessages.DEFAULT_TRANSITION);
        propertyNames.put("Legend Place", PropertyNameMessages.LEGEND_PLACE);
        propertyNames.put("Collection Iterator", PropertyNameMessages.COLLECTION_ITERATOR);
        propertyNames.put("Item Color", PropertyNameMessages.ITEM_COLOR);
        propertyNames.put("Objective", PropertyNameMessages.OBJECTIVE);
        propertyNames.put("Mode", PropertyNameMessages.MODE);
        propertyNames.put("Images", PropertyNameMessages.IMAGES);
        propertyNames.put("Make Default View Area", PropertyNameMessages.MAKE_DEFAULT_VIEW_AREA);
        propertyNames.put("Invert Default Colors", PropertyNameMessages.INVERT_DEFAULT_COLORS);
        propertyNames.put("Use Antialiasing", PropertyNameMessages.USE_ANTIALIASING);
        propertyNames.put("Snap to", PropertyNameMessages.SNAP_TO);
        propertyNames.put("Default Value", PropertyNameMessages.DEFAULT_VALUE);
        propertyNames.put("First day of week", PropertyNameMessages.FIRST_DAY_OF_WEEK);
        propertyNames.put("Time units interval", PropertyNameMessages.TIME_UNITS_INTERVAL);
        propertyNames.put("Value type", PropertyNameMessages.VALUE_TYPE);
        propertyNames.put("Repeat time interval", PropertyNameMessages.REPEAT_TIME_INTERVAL);
        propertyNames.put("All day exception mode", PropertyNameMessages.ALL_DAY_EXCEPTION_MODE);
        propertyNames.put("Representation type", PropertyNameMessages.REPRESENTATION_TYPE);
        propertyNames.put("Repeat time", PropertyNameMessages.REPEAT_TIME);
        propertyNames.put("Is snap to", PropertyNameMessages.IS_SNAP_TO);
        propertyNames.put("Representation mode", PropertyNameMessages.REPRESENTATION_MODE);
        propertyNames.put("Allow Parallel Evaluations", PropertyNameMessages.ALLOW_PARALLEL_EVALUATIONS);
        propertyNames.put("Circle", PropertyNameMessages.CIRCLE);
        // From this entry to the end of the block every value is taken from TimeUnitLabels instead
        // of PropertyNameMessages. The source class decides only where the label text is defined;
        // the lookup and the numbered-name rule in getFormattedName treat all entries alike,
        // whatever class supplied the value.
        propertyNames.put("Routing algorithm", TimeUnitLabels.ROUTING_ALGORITHM);
        propertyNames.put("Routing method", TimeUnitLabels.ROUTING_METHOD);
        propertyNames.put("Transport type", TimeUnitLabels.TRANSPORT_TYPE);
        propertyNames.put("EO_AOC_REFERENCE", TimeUnitLabels.EO_AOC_REFERENCE);
        propertyNames.put("Route not found", TimeUnitLabels.ROUTE_NOT_FOUND);
        propertyNames.put("Read Only", TimeUnitLabels.READ_ONLY);
        // The label is built from two TimeUnitLabels parts joined by a single space. Changing either
        // part changes the displayed text.
        propertyNames.put("Generalization depends on map scale", TimeUnitLabels.MAP_SCALE_GENERALIZATION_LEFT +
                " " + TimeUnitLabels.MAP_SCALE_GENERALIZATION_RIGHT);
        // This label is a single TimeUnitLabels field, while the related "Generalization depends
        // on map scale" entry just above is joined from two parts during class initialization.
        // Both are plain stored strings by the time any lookup runs, so callers see no difference
        // between them.
        propertyNames.put("Generalization depends on absolute value", TimeUnitLabels.GENERALIZATION_ABSOLUTE_VALUE);
        propertyNames.put("Inherited From Parent Agent Type", TimeUnitLabels.INHERITED_FROM_PARENT_AGENT_TYPE);
        propertyNames.put("Initialization code of custom route provider for GIS", TimeUnitLabels.INITIALIZATION_CODE_OF_CUSTOM_ROUTE_PROVIDER_FOR_GIS);
        propertyNames.put("Custom route provider for GIS", TimeUnitLabels.CUSTOM_ROUTE_PROVIDER_FOR_GIS);
        propertyNames.put("Route provider type for GIS", TimeUnitLabels.ROUTE_PROVIDER_TYPE_FOR_GIS);
        // "Tile URL" and "Is custom tile URL" are separate keys; a name is never split on words,
        // so the shorter key is not consulted for the longer one.
        propertyNames.put("Tile URL", TimeUnitLabels.TILE_URL);
        propertyNames.put("Is custom tile URL", TimeUnitLabels.IS_CUSTOM_TILE_URL);
        propertyNames.put("Show tiles", TimeUnitLabels.SHOW_TILES);
        propertyNames.put("Options", TimeUnitLabels.OPTIONS);
        propertyNames.put("Custom color", TimeUnitLabels.CUSTOM_COLOR);
        propertyNames.put("Transparency", TimeUnitLabels.TRANSPARENCY);
        propertyNames.put("Enable Attenuation", TimeUnitLabels.ENABLE_ATTENUATION);
        propertyNames.put("Critical Density", TimeUnitLabels.CRITICAL_DENSITY);
        propertyNames.put("Density Map Color Scheme", TimeUnitLabels.DENSITY_MAP_COLOR_SCHEME);

        propertyNames.put("Options List", TimeUnitLabels.OPTIONS_LIST);
        propertyNames.put("Line Arrow Position", TimeUnitLabels.LINE_ARROW_POSITION);
        propertyNames.put("Line Arrow", TimeUnitLabels.LINE_ARROW);
        propertyNames.put("Time Windows Movement Type", TimeUnitLabels.TIME_WINDOWS_MOVEMENT_TYPE);
        propertyNames.put("Flowchart block", TimeUnitLabels.FLOWCHART_BLOCK);
        propertyNames.put("Sloped", TimeUnitLabels.SLOPED);
        propertyNames.put("Slope Type", TimeUnitLabels.SLOPE_TYPE);
        propertyNames.put("Exceeded Queue Policy", TimeUnitLabels.EXCEEDED_QUEUE_POLICY);
        propertyNames.put("Limited Capacity", TimeUnitLabels.LIMITED_CAPACITY);
        propertyNames.put("Queue Priority Choice", TimeUnitLabels.QUEUE_PRIORITY_CHOICE);
        propertyNames.put("Manual Queue Choice", TimeUnitLabels.MANUAL_QUEUE_CHOICE);
        propertyNames.put("Override Queue Choice Policy", TimeUnitLabels.OVERRIDE_QUEUE_CHOICE_POLICY);
        // Same key and value as the line above. The second put leaves the map unchanged.
        propertyNames.put("Override Queue Choice Policy", TimeUnitLabels.OVERRIDE_QUEUE_CHOICE_POLICY);
        propertyNames.put("Group Behavior", TimeUnitLabels.GROUP_BEHAVIOR);
        // Two keys map to the same label. Different internal names can share one display text, as
        // with "Experiment Title" and "Title".
        propertyNames.put("Group Behavior Mode", TimeUnitLabels.GROUP_BEHAVIOR);
        propertyNames.put("Reverse Queue Color", TimeUnitLabels.REVERSE_QUEUE_COLOR);
        // "Queue Color" and "Reverse Queue Color" on the line above are independent entries; a
        // caller asking for one never receives the other's label, because keys are compared whole.
        propertyNames.put("Queue Color", TimeUnitLabels.QUEUE_COLOR);
        propertyNames.put("Service color", TimeUnitLabels.SERVICE_COLOR);
        propertyNames.put("Bidirectional", TimeUnitLabels.BIDIRECTIONAL);
        propertyNames.put("Services Type", TimeUnitLabels.SERVICES_TYPE);
        propertyNames.put("Wait for exit", TimeUnitLabels.WAIT_FOR_EXIT);
        propertyNames.put("Waiting Are Enabled", TimeUnitLabels.WAITING_ARE_ENABLED);
        propertyNames.put("Path bidirection", TimeUnitLabels.PATH_BIDIRECTION);
        propertyNames.put("Path Type", TimeUnitLabels.PATH_TYPE);
        propertyNames.put("Clockwise", TimeUnitLabels.CLOCKWISE);
        propertyNames.put("Polarity", TimeUnitLabels.POLARITY);
        propertyNames.put("Delay Sign", TimeUnitLabels.DELAY_SIGN);
        propertyNames.put("Apply Shading", TimeUnitLabels.APPLY_SHADING);
        propertyNames.put("Light Predefined Type", TimeUnitLabels.LIGHT_PREDEFINED_TYPE);
        propertyNames.put("FlowStatistics Direction", TimeUnitLabels.FLOW_STATISTICS_DIRECTION);
        propertyNames.put("Storage Cells between Legs", TimeUnitLabels.STORAGE_CELLS_BETWEEN_LEGS);
        propertyNames.put("Storage Draw Legs", TimeUnitLabels.STORAGE_DRAW_LEGS);
        propertyNames.put("Storage Number of Levels", TimeUnitLabels.STORAGE_NUMBER_OF_LEVELS);
        propertyNames.put("Storage Level Height", TimeUnitLabels.STORAGE_LEVEL_HEIGHT);
        propertyNames.put("Storage Aisle Height", TimeUnitLabels.STORAGE_AISLE_HEIGHT);
        // Reuses the flow-statistics direction label for the storage direction property.
        propertyNames.put("Storage Direction", TimeUnitLabels.FLOW_STATISTICS_DIRECTION);
        propertyNames.put("Storage Right Aisle Height", TimeUnitLabels.STORAGE_RIGHT_AISLE_HEIGHT);
        propertyNames.put("Storage Right Height", TimeUnitLabels.STORAGE_RIGHT_HEIGHT);
        // Shares the PATH_TYPE label, as "Custom Distribution Type" does at the end of this block.
        propertyNames.put("Storage Type", TimeUnitLabels.PATH_TYPE);
        propertyNames.put("Storage Number of Deep Positions", TimeUnitLabels.STORAGE_NUMBER_OF_DEEP_POSITIONS);
        propertyNames.put("Storage Number of Cells", TimeUnitLabels.STORAGE_NUMBER_OF_CELLS);
        propertyNames.put("Storage Cell Width", TimeUnitLabels.STORAGE_CELL_WIDTH);
        propertyNames.put("Storage Cell Definition Type", TimeUnitLabels.STORAGE_CELL_DEFINITION_TYPE);
        propertyNames.put("Recurrence", TimeUnitLabels.RECURRENCE);
        propertyNames.put("Occurrence Date", TimeUnitLabels.OCCURRENCE_DATE);
        // "Occurence Time Code", "Occurrence Date" and "Occures At Time" spell the same root three
        // ways, and each is its own key; a caller's name must match one of them character for
        // character to be found.
        propertyNames.put("Occurence Time Code", TimeUnitLabels.OCCURENCE_TIME_CODE);
        // Replaces the PropertyNameMessages value stored earlier under the same key, because the
        // later put wins.
        propertyNames.put("Occures At Time", TimeUnitLabels.OCCURES_AT_TIME);
        propertyNames.put("Agent Reference", TimeUnitLabels.AGENT_REFERENCE);
        propertyNames.put("Extends", TimeUnitLabels.EXTENDS);
        propertyNames.put("Handle Receive in Connections", TimeUnitLabels.HANDLE_RECEIVE_IN_CONNECTIONS);
        propertyNames.put("On Exit Flowchart Block Code", TimeUnitLabels.ON_EXIT_FLOWCHART_BLOCK_CODE);
        propertyNames.put("On Enter Flowchart Block Code", TimeUnitLabels.ON_ENTER_FLOWCHART_BLOCK_CODE);
        propertyNames.put("Generic Parameters Substitute", TimeUnitLabels.GENERIC_PARAMETERS_SUBSTITUTE);
        // Like the other underscore keys, this is compared as literal text. It shares its spelling
        // with the TimeUnitLabels field that supplies its value, but the lookup uses only the
        // string key.
        propertyNames.put("GENERIC_PARAMETER_TYPE_OUT_REFERENCES", TimeUnitLabels.GENERIC_PARAMETER_TYPE_OUT_REFERENCES);
        propertyNames.put("GENERIC_PARAMETER_TYPE_IN_REFERENCE", TimeUnitLabels.GENERIC_PARAMETER_TYPE_IN_REFERENCE);
        propertyNames.put("Generic Parameter", TimeUnitLabels.GENERIC_PARAMETER);
        // "Generic Parameter" and "Generic Parameter Label" are both keys; because there is no
        // prefix matching, "Generic Parameter Label" finds its own entry and "Generic Parameter
        // Type" finds neither.
        propertyNames.put("Generic Parameter Label", TimeUnitLabels.GENERIC_PARAMETER_LABEL);
        propertyNames.put("Wall Filling Type", TimeUnitLabels.WALL_FILLING_TYPE);
        propertyNames.put("Node Code", TimeUnitLabels.NODE_CODE);
        propertyNames.put("Location Name Code", TimeUnitLabels.LOCATION_NAME_CODE);
        propertyNames.put("GIS scale for fixed Embedded Object Presentation size", TimeUnitLabels.GIS_SCALE_FOR_FIXED_EMBEDDED_OBJECT_PRESENTATION_SIZE);
        propertyNames.put("GIS scale for real Embedded Object Presentation size", TimeUnitLabels.GIS_SCALE_FOR_REAL_EMBEDDED_OBJECT_PRESENTATION_SIZE);
        propertyNames.put("Embedded Object Presentation Scale Type", TimeUnitLabels.LENGTH_MODEL);
        propertyNames.put("Force Animation In Space", TimeUnitLabels.FORCE_ANIMATION_IN_SPACE);
        propertyNames.put("Time Window Units", TimeUnitLabels.TIME_WINDOW_UNITS);
        // "Enabled" and the earlier "Enabled Code" are independent; their values come from
        // different classes, TimeUnitLabels here and PropertyNameMessages there, and a lookup of
        // one never involves the other.
        propertyNames.put("Enabled", TimeUnitLabels.ENABLED);
        propertyNames.put("Replication", TimeUnitLabels.REPLICATION);
        propertyNames.put("ReturnModificator", TimeUnitLabels.RETURN_MODIFICATOR);
        propertyNames.put("Shape Draw Mode", TimeUnitLabels.SHAPE_DRAW_MODE);
        propertyNames.put("Attractors Layout", TimeUnitLabels.ATTRACTORS_LAYOUT);
        propertyNames.put("Length Units", TimeUnitLabels.LENGTH_UNITS);
        propertyNames.put("Length Model", TimeUnitLabels.LENGTH_MODEL);
        // "Length", "Length Units" and "Length Model" are three separate keys. getFormattedName
        // does no prefix matching on words, so "Length Scale" would not fall back to "Length" and
        // instead comes back unchanged from format.
        propertyNames.put("Length", TimeUnitLabels.LENGTH);
        propertyNames.put("Agent Initial Location Type", TimeUnitLabels.AGENT_INITIAL_LOCATION_TYPE);

        propertyNames.put("Equation Style", TimeUnitLabels.EQUATION_STYLE);
        // "Unit", "Length Units" and "Unit Of Value" all display the same LENGTH_UNITS label.
        propertyNames.put("Unit", TimeUnitLabels.LENGTH_UNITS);
        propertyNames.put("Use Units", TimeUnitLabels.USE_UNITS);
        propertyNames.put("Custom Modifier Code", TimeUnitLabels.CUSTOM_MODIFIER_CODE);
        propertyNames.put("Rotate Animation Vertically", TimeUnitLabels.ROTATE_ANIMATION_VERTICALLY);
        propertyNames.put("Rotate Animation Towards Movement", TimeUnitLabels.ROTATE_ANIMATION_TOWARDS_MOVEMENT);
        propertyNames.put("On Release Resource", TimeUnitLabels.ON_RELEASE_RESOURCE);
        propertyNames.put("On Seize Resource", TimeUnitLabels.ON_SEIZE_RESOURCE);
        propertyNames.put("Flowcharts Usage", TimeUnitLabels.FLOWCHARTS_USAGE);
        propertyNames.put("Unit Of Value", TimeUnitLabels.LENGTH_UNITS);
        // Stored with the spelling "Colleciton"; a caller passing "Collection Initializer Code"
        // gets no label and sees its own name returned by format after the miss is reported.
        propertyNames.put("Colleciton Initializer Code", TimeUnitLabels.COLLECITON_INITIALIZER_CODE);
        propertyNames.put("Limit the number of array elements", TimeUnitLabels.LIMIT_THE_NUMBER_OF_ARRAY_ELEMENTS);
        // Joined from two label parts with one space. The key spelling "Conrol Points" must match
        // the callers' name exactly to be found.
        propertyNames.put("Conrol Points", TimeUnitLabels.CONTROL_POINTS_FIRST + " " + TimeUnitLabels.CONTROL_POINTS_SECOND);
        propertyNames.put("Number of Queues", TimeUnitLabels.NUMBER_OF_QUEUES);
        propertyNames.put("Number of Services", TimeUnitLabels.NUMBER_OF_SERVICES);
        propertyNames.put("Queue Choice Policy", TimeUnitLabels.QUEUE_CHOICE_POLICY);
        // "Enable developer panel" and "Show developer panel on start" are separate keys; the
        // second is not found by way of the first, because names are never split on words.
        propertyNames.put("Enable developer panel", TimeUnitLabels.ENABLE_DEVELOPER_PANEL);
        propertyNames.put("Show developer panel on start", TimeUnitLabels.SHOW_DEVELOPER_PANEL_ON_START);
        // After this final put the map is complete and is never written again; format and
        // getFormattedName only read it. Entries put earlier with the same key as a later one, as
        // noted for "Occures At Time", keep only the later value.
        propertyNames.put("Custom Distribution Type", TimeUnitLabels.PATH_TYPE);
    }

    /**
     * Returns the display label for a property name. If no label is found, it logs the miss and
     * returns the input unchanged, so callers always get a non-null string. For example, "Unknown"
     * comes back as "Unknown".
     */
    public static String format(String propertyName) {
        // getFormattedName turns a null argument into "<null>", so a null here never reaches the
        // miss branch and format(null) returns "<null>" without calling ErrorHandlingUtils.error.
        // A NumberFormatException thrown for an oversized index, as with "Requirement
        // 99999999999", is not caught here and passes on to the caller.
        String formattedPropertyName = getFormattedName(propertyName);
        // Null means both lookups in getFormattedName failed: no space-ending prefix with trailing
        // digits matched, and the whole name is not a key. "Name 2" and "Widget" both arrive here.
        if (formattedPropertyName == null) {
            // Reports each unmapped name so a missing table entry can be found. The caller still
            // gets usable text from the next line.
            ErrorHandlingUtils.error("Property Name message not found: " + propertyName);
            // The caller receives the internal name itself, so a missing entry shows up as
            // untranslated text rather than as null. "Constraint" without an index, for instance,
            // is returned as "Constraint" after the report above.
            return propertyName;
        }
        // The label here may carry an appended index: format("Stop Condition 5") returns the
        // STOP_CONDITION label followed directly by "5", with whatever spacing that label itself
        // ends with.
        return formattedPropertyName;
    }

    /**
     * Looks up the label for a name and returns null when no mapping exists. A null name gives the
     * literal "<null>" instead. Names that end in " <digits>" are resolved through their prefix,
     * and the number is appended to the result.
     */
    public static String getFormattedName(String name) {
        // Checked first because every later step calls a method on name, and a null would
        // otherwise raise NullPointerException inside the digit loop.
        if (name == null) {
            // The caller cannot tell this result from a real label, and format returns it as is.
            // Passing the literal text "<null>" instead takes the normal path: its last character
            // is not a digit, the exact lookup misses, and the result is null.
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
        // i stays zero whenever the last character is not a digit or the name has only one
        // character, so "Requirement 3a", "Requirement " and "x" skip straight to the exact
        // lookup.
        if (i > 0) {
            // For "Requirement 12" with i = 2 this is "Requirement ", keeping the space that sits
            // before the digits, which the check below depends on.
            String prefix = name.substring(0, name.length() - i);
            // Only a prefix ending in a space makes the trailing digits an index. "Parameter Value
            // 3" splits into "Parameter Value " and 3, while "Icon 16" keeps its digits and
            // matches its own key. The "Icon 16" entry is reached only because the map has no
            // "Icon " key, which would otherwise be tried first.
            if (prefix.endsWith(" ")) {
                // This is the digit run itself, e.g. "12". It holds only characters that passed
                // Character.isDigit, so no sign can appear and the parsed number is never
                // negative; "Parameter Value -3" never gets here, because its prefix "Parameter
                // Value -" does not end in a space.
                String numberString = name.substring(name.length() - i);
                // Parses before the prefix lookup, so even an unmapped prefix can throw here. More
                // than about ten digits, as in "X 99999999999", overflows int and throws
                // NumberFormatException. Leading zeros are dropped: "Parameter Value 007" gives
                // the label followed by "7".
                int number = Integer.valueOf(numberString);
                // At this point the prefix always ends in a space, so only space-ending keys, such
                // as "Parameter Value ", "Requirement ", "Constraint " and "Stop Condition ", can
                // match here.
                String formattedPrefix = propertyNames.get(prefix);
                // Concatenates with no separator of its own. Any space between the label and the
                // number must already be in the mapped label. When a spaced prefix is not mapped,
                // the whole name is tried as a key below.
                if (formattedPrefix != null) {
                    // For "Requirement 12" the result is the REQUIREMENT label followed directly
                    // by "12"; string concatenation writes the int in decimal, and an index of 0
                    // still appears as "0".
                    return formattedPrefix + number;
                }
            }
        }

        // Exact lookup for names with no " <digits>" suffix. Keys with a trailing space, such as
        // "Requirement ", also match here when passed as-is.
        return propertyNames.get(name);

    }
}
