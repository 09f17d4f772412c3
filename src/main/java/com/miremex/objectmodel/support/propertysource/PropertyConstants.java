/*
 * Defines the string names used to label model-element property changes, and static tests that
 * sort a java.beans.PropertyChangeEvent by those names and values. Two private sets, filled once
 * in the static initializer, back the service and indicator tests. The other tests check a name
 * prefix, whether both values are null, whether equal reference values differ only in whether they
 * are resolved, or whether a resource event involves a resource reported unused. Nothing is
 * created from the class and it holds no instance state, so callers just call the static methods.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceManager;
import com.miremex.objectmodel.elements.references.ReferencesAnnotationAnalyser;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.metadata.util.ReferenceInfo;
import com.miremex.util.Pair;

import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every public field is a static final String set from a literal, which makes each one a
 * compile-time constant that Java copies into the class files of the code using it. Changing a
 * value therefore reaches other classes only after they are recompiled. Two constants with equal
 * text cannot be told apart by any comparison of content, and values that differ only in case or
 * by a trailing space are different names to String.equals and to the HashSet lookups below.
 */
public class PropertyConstants {

    /**
     * Names accepted by isServicePropertyChange. After the static initializer it holds ten
     * distinct entries: the three indicator names plus seven others. It is private and only read
     * through contains, and only the static initializer adds to it, so its contents stay fixed
     * once the class is initialized.
     */
    private static final Set<String> SERVICE_PROPERTY_CHANGES;
    /**
     * Names accepted by isIndicatorServicePropertyChange; every entry is also in
     * SERVICE_PROPERTY_CHANGES because that set is built from a copy of this one.
     */
    private static final Set<String> INDICATOR_SERVICE_PROPERTY_CHANGES;

    static {
        Set<String> indicatorNames = new HashSet<String>();
        indicatorNames.add("Indicator added");
        indicatorNames.add("Indicators changed");
        indicatorNames.add("Indicator removed");        
        // Has to be assigned before the copy a few lines down. That code reads this blank final by
        // its simple name, and the compiler accepts such a read only after a definite assignment,
        // so swapping the two blocks would not compile.
        INDICATOR_SERVICE_PROPERTY_CHANGES = indicatorNames;
        
        Set<String> serviceNames = new HashSet<String>();        
        // addAll copies the entries that exist at this moment into the new set. The service set
        // therefore owns its own entries and would not follow later changes to the indicator set;
        // the shown code makes no such changes.
        serviceNames.addAll(INDICATOR_SERVICE_PROPERTY_CHANGES);
        // These constants are declared further down but read here. Qualified names avoid the
        // forward-reference restriction, and because each is a compile-time constant its text is
        // fixed before this block runs, so the set receives the strings rather than null. If one
        // of them were computed at run time instead, it would still be null at this point, because
        // static initializers run in source order.
        serviceNames.add(PropertyConstants.STATECHARTS_PROP);
        serviceNames.add(PropertyConstants.UNRESOLVED_STATECHARTS_PROP);
        serviceNames.add(PropertyConstants.DIRTY_PROP);
        serviceNames.add(PropertyConstants.MODEL_BUILDED);
        // A literal with no matching constant, so an event must use exactly this text to count as
        // a service change.
        serviceNames.add("Java Resource Disposed");        
        serviceNames.add(PropertyConstants.DB_TEST_STATUS_PROP);
        // RESOURCE_REFERENCES is the only entry here whose value is written in upper case with
        // underscores; a spaced form such as "Resource References" would not match.
        serviceNames.add(PropertyConstants.RESOURCE_REFERENCES);        
        SERVICE_PROPERTY_CHANGES = serviceNames;
    }
    
    /**
     * No instances can be created; every member is static, and the only mutable state is the pair
     * of private sets filled above.
     */
    private PropertyConstants() {}

    /**
     * isFakeProperty treats any name that begins with this exact, case-sensitive text as fake. So
     * FAKE1 to FAKE10 match, and so do FAKE_SCHEDULE_PREVIEW and FAKE_ATTRACTORS_BUTTON further
     * down. FAKE_NODE ("Fake node") and the two values that end in "Fake" do not match.
     */
    public static final String FAKE = "FAKE";
    public static final String FAKE1 = "FAKE1";
    public static final String FAKE2 = "FAKE2";
    public static final String FAKE3 = "FAKE3";
    public static final String FAKE4 = "FAKE4";
    public static final String FAKE5 = "FAKE5";
    public static final String FAKE6 = "FAKE6";
    public static final String FAKE7 = "FAKE7";
    public static final String FAKE8 = "FAKE8";
    public static final String FAKE9 = "FAKE9";
    /**
     * Because the test is a prefix test, a new name is classed as fake just by starting with these
     * four capitals, and no change to isFakeProperty is needed. Any unrelated name that happens to
     * start the same way is classed as fake too.
     */
    public static final String FAKE10 = "FAKE10";
    
    public static final String NULL_ADJACENT = "";
    
    /**
     * Only the first letter is upper case, so the case-sensitive test in isFakeProperty returns
     * false for this value even though the constant's name starts with FAKE.
     */
    public static final String FAKE_NODE = "Fake node";
    
    /**
     * Values mix spacing and case freely, for example "bounds" next to "Size". Matching is by
     * exact text, so use the constant itself rather than retyping its value.
     */
    public static final String CONNECTION_SOURCE_PROP = "Connection Source";
    public static final String CONNECTION_TARGET_PROP = "Connection Target";
    public static final String SIZE_PROP = "Size";
    public static final String POLYLINE_CLOSED_PROP = "Polyline closed";
    /**
     * All lower case, unlike its neighbours; "Bounds" would be a different property name.
     */
    public static final String BOUNDS_PROP = "bounds";
    public static final String COORDINATES_PROP = "Coordinates";
    
    /**
     * The label text here ("Object Type Name") differs from the constant's short name, so
     * searching the codebase for the event text finds this declaration and not the name.
     */
    public static final String OBJECT_TYPE_NAME_PROP = "Object Type Name";
    public static final String ADDITIONAL_CODE_PROP = "Additional Code";
    public static final String NAME_PROP = "Name";
    /**
     * The value is "Access Type", not "Access"; a reader comparing names by text must use the full
     * value.
     */
    public static final String ACCESS_PROP = "Access Type";
    public static final String CONSTANT_PROP = "Constant";
    public static final String INITVAL_PROP = "Initial Value";
    public static final String STATIC_PROP = "Static";

    public static final String ACTIVE_OBJECT_CLASS_PROP = "Active Object Class";

    /**
     * TYPE_PROP is a plain word that other values also start with ("Type" is not a prefix of
     * "Trigger Type", but it is of "Type..." names), so do not use it as a prefix for a startsWith
     * test without checking those values.
     */
    public static final String TYPE_PROP = "Type";
    public static final String HISTORY_TYPE_PROP = "History Type";
    public static final String COLCLASS_PROP = "Collection Class";
    public static final String ELCLASS_PROP = "Element Class";
    public static final String VALUE_ELEMENT_CLASS_PROP = "Value Element Class";
    public static final String COLLECTION_INITIALIZER_CODE_PROP = "Colleciton Initializer Code";

    public static final String ARRAY_PROP = "Array";
    public static final String DIMENSIONS_PROP = "Dimensions";
    public static final String DIMENSION_REFERENCES_PROP = "Dimension References";
    
    public static final String EXTERNAL_PROP = "External";
    public static final String FORMULA_PROP = "Formula";
    public static final String VALUE_PROP = "Value";

    /**
     * Ends in a space and is the prefix used by isParameterValueProperty. "Parameter Value speed"
     * matches, but "Parameter Value" without the space does not. The three neighbours below start
     * with other words, so none of them matches.
     */
    public static final String PARAMETER_VALUE_PROP = "Parameter Value ";
    /**
     * The trailing space is part of the value, like the one on PARAMETER_VALUE_PROP. Any code that
     * compares against it or builds on it must keep that space, or the text will no longer be
     * equal.
     */
    public static final String PARAMETER_EDITOR_PROPERTIES_PROP = "Parameter Editor Properties ";
    public static final String FREEFORM_PARAMETER_VALUE_PROP = "Freeform Parameter Value ";
    public static final String RANGE_VARIATION_PARAMETER_VALUE_PROP = "Range Variation Parameter Value ";


    /**
     * "Default Value" differs from DEFAULT_VALUE_PROP ("Default value") only in the case of one
     * letter. String.equals and the HashSet lookups treat them as two separate names.
     */
    public static final String DEFVAL_PROP = "Default Value";
    public static final String UNIT_OF_VALUE = "Unit Of Value";
    public static final String UNIT_TYPE = "Unit Type";
    public static final String FLOWCHARTS_USAGE = "Flowcharts Usage";
    public static final String ON_SEIZE_RESOURCE = "On Seize Resource";
    public static final String ON_RELEASE_RESOURCE = "On Release Resource";

    public static final String AGENT_ROTATE_ANIMATION_TOWARDS_MOVEMENT = "Rotate Animation Towards Movement";
    public static final String AGENT_ROTATE_ANIMATION_VERTICALLY = "Rotate Animation Vertically";

    /**
     * Written without spaces, unlike most values here, so a spaced form such as "On Change Value"
     * is a different name.
     */
    public static final String ONCHANGE_PROP = "OnChangeValue";
    public static final String CUSTOM_MODIFIER_CODE = "Custom Modifier Code";
    public static final String ON_SELECTION_CHANGE_CODE_PROP = "On Selection Change Code";
    
    public static final String FLOW_PROP = "Flow";
    public static final String EXPRESSION_PROP = "Expression";
    /**
     * The value is a phrase rather than a property label, but it is matched the same way, by exact
     * text.
     */
    public static final String Z_ORDER_CHANGED = "z-order has been changed";
    public static final String IMPLEMENTS_PROP = "Implements";
    public static final String IMPORT_PROP = "Import";
    public static final String USE_UNITS_PROP = "Use Units";
    public static final String UNIT_PROP = "Unit";
    public static final String EQUATION_STYLE_PROP = "Equation Style";
    public static final String MODIFICATOR_PROP = "Modificator";
    
    /**
     * Single lower-case letters. DX_PROP uses "dX" and X_SCALE_CODE uses "X Scale Code", so
     * related coordinate names differ in case as well as suffix and none is a prefix match of
     * another in a case-sensitive test.
     */
    public static final String X_PROP = "x";
    public static final String Y_PROP = "y";
    
    public static final String ENABLE_DEVELOPER_PANEL = "Enable developer panel";
    public static final String SHOW_DEVELOPER_PANEL_ON_START = "Show developer panel on start";

    public static final String AGENT_INITIAL_LOCATION_TYPE = "Agent Initial Location Type";
    /**
     * The matching code-expression names add " Code" to the base value ("x" becomes "x Code"). A
     * startsWith test on X_PROP would therefore also match this value and any other value that
     * begins with lower-case x.
     */
    public static final String X_CODE_PROP = "x Code";
    public static final String Y_CODE_PROP = "y Code";
    public static final String ROTATION_PROP = "Rotation";
    public static final String ROTATION_CODE_PROP = "Rotation Code";
    public static final String ROTATION_X_CODE_PROP = "Rotation X Code";
    public static final String ROTATION_Y_CODE_PROP = "Rotation Y Code";
    public static final String ROTATION_Z_CODE_PROP = "Rotation Z Code";
    public static final String ANGLE_X_CODE_PROP = "Angle X Code";
    public static final String ANGLE_Z_CODE_PROP = "Angle Z Code";
    public static final String ENABLED_CODE_PROP = "Enabled Code";
    
    public static final String WIDTH_PROP = "Width";
    public static final String DEPTH_PROP = "Depth";
    public static final String WIDTH_CODE_PROP = "Width Code";
    public static final String LENGTH_PROP = "Length";
    public static final String LENGTH_MODEL_PROP = "Length Model";
    public static final String LENGTH_UNITS_PROP = "Length Units";
    
    /**
     * The four search-area edges share the "Search Area " start with SEARCH_AREA_LOCKED_PROP, so a
     * prefix test on that text would also catch the lock flag.
     */
    public static final String SEARCH_AREA_TOP_LATITUDE_PROP = "Search Area Top Latitude";
    public static final String SEARCH_AREA_LEFT_LONGITUDE_PROP = "Search Area Left Longitude";
    public static final String SEARCH_AREA_BOTTOM_LATITUDE_PROP = "Search Area Bottom Latitude";
    public static final String SEARCH_AREA_RIGHT_LONGITUDE_PROP = "Search Area Right Longitude";
    public static final String SEARCH_AREA_LOCKED_PROP = "Search Area Locked"; 
    
    public static final String LATITUDE_PROP = "Latitude";
    public static final String LONGITUDE_PROP = "Longitude";
    
    public static final String SCALE_PROP = "Scale";
    public static final String AUTO_SCALE_PROP = "Auto scale";
    public static final String SCALE_CODE_PROP = "Scale Code";
    public static final String AXIS_ORDER_PROP = "Axis Order";
    public static final String OBJECT3D_COLOR_TABLE_PROP = "3D Object Color Table";
    public static final String HEIGHT_PROP = "Height";
    public static final String HEIGHT_CODE_PROP = "Height Code";
    
    public static final String FILL_COLOR_PROP = "Fill Color";
    public static final String FILL_COLOR_CODE_PROP = "Fill Color Code";
    public static final String LINE_WIDTH_PROP = "Line Width";
    public static final String LINE_WIDTH_CODE_PROP = "Line Width Code";
    public static final String ATTRACTORS_LAYOUT_PROP = "Attractors Layout";    
    public static final String VISIBLE_CODE_PROP = "Visible Code";
    public static final String SHAPE_DRAW_MODE_PROP = "Shape Draw Mode";
    
    public static final String BEGIN_POINT_STYLE_PROP = "Begin Point Style";
    public static final String BEGIN_POINT_SIZE_PROP = "Begin Point Size";
    public static final String END_POINT_STYLE_PROP = "End Point Style";
    public static final String END_POINT_SIZE_PROP = "End Point Size";
    public static final String POINTS_CODE_PROP = "Points Code";
    public static final String CONTROL_POINTS_PROP = "Conrol Points";
    
    public static final String DIAMETER_PROP = "Diameter";
    public static final String RADIUS_PROP = "Radius";
    public static final String RADIUS_CODE_PROP = "Radius Code";
    
    /**
     * Entry, exit, guard and action code names all end in " Code"; GUARD_CODE_PROP is "Guard
     * Code", and no plain "Guard" constant exists.
     */
    public static final String ENTRY_ACTION_CODE_PROP = "Entry Action Code"; 
    public static final String EXIT_ACTION_CODE_PROP = "Exit Action Code";  
    public static final String GUARD_CODE_PROP = "Guard Code";
    public static final String ACTION_CODE_PROP = "Action Code";
    
    public static final String RATE_PROP = "Rate";
    public static final String TIMEOUT_PROP = "Timeout";
    public static final String CONDITION_PROP = "Condition";
    public static final String CONDITION_CODE_PROP = "Condition Code";
    
    public static final String MODE_PROP = "Mode";
    public static final String TRIGGER_TYPE_PROP = "Trigger Type";
    
    /**
     * PARAMETERS_PROP is "Parameters", which begins with "Parameter" but not with "Parameter Value
     * ", so isParameterValueProperty returns false for it.
     */
    public static final String PARAMETERS_PROP = "Parameters"; 
    /**
     * The RL names keep the two capitals as written. Observation, configuration and action each
     * have a "Data" and a "Code" form that differ only in the last word.
     */
    public static final String RL_OBSERVATION_DATA_PROP = "RL Observation Data";
    public static final String RL_CONFIGURATION_DATA_PROP = "RL Configuration Data";
    public static final String RL_ACTION_DATA_PROP = "RL Action Data";
    public static final String RL_OBSERVATION_CODE_PROP = "RL Observation Code";
    /**
     * "Stop Condition" has no trailing space, so a startsWith test against STOP_CONDITION_PREFIX
     * ("Stop Condition ") returns false for this exact value.
     */
    public static final String STOP_CONDITION_PROP = "Stop Condition";
    public static final String RL_CONFIGURATION_CODE_PROP = "RL Configuration Code";
    public static final String RL_ACTION_CODE_PROP = "RL Action Code";
    
    public static final String FILTERS_PROP = "Filters"; 
    public static final String BODY_PROP = "Body";
    /**
     * "ReturnType" and "ReturnModificator" are written without spaces, so spaced forms would be
     * different names.
     */
    public static final String RETURN_TYPE_PROP = "ReturnType";
    public static final String RETURN_MODIFICATOR_PROP = "ReturnModificator"; 
    
    public static final String REPLICATION_PROP = "Replication";    
    public static final String INITIALIZATION_TYPE_PROP = "Initialization Type";
    /**
     * Written without a space ("ReplicationCode"), unlike REPLICATION_PROP ("Replication"). A
     * startsWith test on REPLICATION_PROP matches both.
     */
    public static final String REPLICATION_CODE = "ReplicationCode";
    /**
     * The value ends in "Table" and drops the "Query" in the constant's name; compare by the
     * constant, not by text built from its name.
     */
    public static final String INITIALIZATION_DATABASE_TABLE_QUERY = "Initialization Database Table";
    public static final String VALUES_QUERY_PROP = "Values Query";
    public static final String RANGES_QUERY_PROP = "Ranges Query";
    public static final String FREQUENCY_QUERY_PROP = "Frequency Query";
    public static final String SAMPLE_QUERY_PROP = "Sample Query";
    public static final String OPTION_QUERY_PROP = "Option Query";
    public static final String INTERVALS_QUERY_PROP = "Intervals Query";
    public static final String LOAD_FROM_DATABASE_PROP = "Load From Database";
    public static final String ARGUMENT_COLUMN_PROP = "Argument Column";
    public static final String VALUE_COLUMN_PROP = "Value Column";
    public static final String START_COLUMN_PROP = "Start Column";
    public static final String END_COLUMN_PROP = "End Column";
    public static final String WEIGHT_COLUMN_PROP = "Weight Column";
    public static final String NUMBER_OF_OBSERVATION_COLUMN_PROP = "Number Of Observation Column";
    /**
     * The other column names all end in " Column", so a suffix test on " Column" would catch this
     * group. KV_VALUE_COLUMN_NAME_PROP ends in " Name" and would not be caught.
     */
    public static final String OPTION_COLUMN_PROP = "Oprion Column";
    public static final String MAPPING_PARAMETER_TO_DATABASE_COLUMN = "Parameter To Database Column Mapping";

    public static final String EO_COLLECTION_TYPE = "Embedded Object Collection Type";     
    
    /**
     * The value "PublicElement" has no space, unlike the spaced form the constant's name suggests.
     */
    public static final String PUBLIC_FLAG_PROP = "PublicElement";
    
    /**
     * Both statechart names are members of SERVICE_PROPERTY_CHANGES, so events with either name
     * make isServicePropertyChange return true.
     */
    public static final String STATECHARTS_PROP = "Statecharts";
    public static final String UNRESOLVED_STATECHARTS_PROP = "UnresolvedStatecharts";
    
    /**
     * These texts differ from the literals "Child added" and "Child removed" that
     * isUnusedResourceChangeEvent compares against, so events named with these constants never
     * take those two branches.
     */
    public static final String ADD_CHILD_ELEMENT = "Add Child Element";
    public static final String REMOVE_CHILD_ELEMENT = "Remove Child Element";
    
    public static final String STARTUP_CODE_PROP = "Startup Code";
    public static final String CONNECTION_DIRECTION_PROP = "Connection Direction";
    
    public static final String DESCRIPTION_PROP = "Description";

    public static final String VM_ARGS_PROP = "VM Args";
    public static final String SHOW_LABEL_PROP = "Show label";

    public static final String ENGINE_VERSION_PROP = "Engine Version";

    // Text properties
    public static final String ALIGNMENT_PROP = "Alignment";
    public static final String TEXT_PROP = "Text";
    /**
     * A rename notice that shares the "Parameter " start with PARAMETER_VALUE_PROP but continues
     * with "Renamed", so isParameterValueProperty returns false for it.
     */
    public static final String PARAMETER_RENAMED_PROP = "Parameter Renamed";
    public static final String FONT_PROP = "Font";
    public static final String FONT_NAME_PROP = "Font Name";
    public static final String FONT_SIZE_PROP = "Font Size";
    public static final String FONT_STYLE_PROP = "Font Style";
    public static final String BOLD_FONT_STYLE_PROP = "Bold Font Style";
    public static final String ITALIC_FONT_STYLE_PROP = "Italic Font Style";   
    public static final String FONT_CODE_PROP = "Font Code";
    public static final String TEXT_CODE_PROP = "Text Code";
    public static final String ALIGNMENT_CODE_PROP = "Alignment Code";

    public static final String ORIGINAL_SIZE_PROP = "Original Size";
    
    // choose file properties
    public static final String TITLE_PROP = "Title";
    public static final String FILE_CHOOSE_TYPE_PROP = "File Choose Type";
    public static final String IMAGES_PROP = "Images";
    public static final String ENABLE_EXPRESSION_PROP = "Enable Expression";
    public static final String ENABLED_PROP = "Enabled";
    public static final String LABEL_TEXT_PROP = "Label Text";
    public static final String CONTROL_ACTION_CODE = "Control Action Code";
    public static final String VALUE_CODE_PROP = "Value Code";
    public static final String DETERMINATE_CODE_PROP = "Determinate Code";
    public static final String SHOW_PROGRESS_STRING_PROP = "Progress String";
    public static final String PROGRESS_STRING_CODE_PROP = "Progress String Code";
    public static final String ORIENTATION_PROP = "Orientation";
    public static final String MULTIPLE_SELECTION_PROP = "Multiple Selection";
    public static final String STRING_VALUES = "String Values";    
    public static final String MAX_VALUE_PROP = "Maximum Value";
    public static final String STEP_PROP = "Step";
    public static final String MIN_VALUE_PROP = "Minimum Value";
    public static final String PARAM_EDITOR_MAX_VALUE_PROP = "Parameter Editor Maximum Value";
    public static final String PARAM_EDITOR_CUSTOM_FILTER = "Parameter Editor Custom Filter";
    public static final String PARAM_EDITOR_MIN_VALUE_PROP = "Parameter Editor Minimum Value";
    public static final String PARAM_EDITOR_ANGLE_UNITS_PROP = "Parameter Editor Angle Units";
    public static final String START_SECTION_WITH_NAME_PROP = "Start Section With Name";
    public static final String CUSTOM_PORT_PROP = "Custom Port";
    public static final String CONSTRUCTOR_CODE_PROP = "Constructor Code";

    public static final String ON_SEND_ACTION_PROP = "On Send Action";
    public static final String ON_RECEIVE_ACTION_PROP = "On Receive Action";
    public static final String EXCLUDE_FROM_BUILD_PROP = "Exclude From Build";
    public static final String SHOW_AT_RUNTIME_PROP = "Show At Runtime";

    public final static String DIMENSION_ITEMS_PROP = "Dimension Items";
    /**
     * A member of SERVICE_PROPERTY_CHANGES, so a change with this name counts as a service change
     * whatever its values.
     */
    public final static String DIRTY_PROP = "Dirty Flag";
    
    public static final String FILE_NAME_PROP = "File Name";
    public static final String LAYERS_PROP = "CAD layers";
    public static final String INVERT_DEFAULT_COLORS_PROP = "Invert Default Colors";
    
    public static final String USE_ANTIALIASING_PROP = "Use Antialiasing";
    public static final String IMAGE_INDEX_CODE_PROP = "Image Index Code";
    public static final String ON_CLICK_CODE_PROP = "On Click Code";
    public static final String ON_DRAW_CODE_PROP = "On Draw Code";
    public static final String TIME_TO_STOP_PROP = "Time to stop";
    
    /**
     * Deprecated: the compiler warns wherever it is referenced, but the value is still a valid
     * name and still matches by text.
     */
    @Deprecated
    public static final String INSTANCE_CLASS_NAME_PROP = "Instance Class Name";
    
    public static final String RADIUS_X_CODE_PROP = "Radius X Code";
    public static final String RADIUS_Y_CODE_PROP = "Radius Y Code";
    public static final String ANGLE_CODE_PROP = "Angle Code";
    public static final String START_ANGLE_CODE_PROP = "Start Angle Code";
    public static final String DEFAULT_VALUE_CODE = "Default Value Code";
    public static final String LABEL_CODE_PROP = "Label Code";
    public static final String TEXT_COLOR_PROP = "Text Color";
    public static final String TEXT_COLOR_CODE_PROP = "Text Color Code";
    
    // analysis
    public static final String DATA_ITEMS = "Data Items";
    public static final String ANALYSIS_AUTO_UPDATE_PROP = "Analysis Auto Update";
    public static final String STATISTICS_DISCRETE_TYPE_PROP = "Statistics Discrete Type";
    public static final String STATISTICS_VALUE_CODE_PROP = "Statistics Value Code";
    public static final String HISTOGRAM_DATA_VALUE_CODE_PROP = "Histogram Data Value Code";
    public static final String HISTOGRAM_DATA_NUMBER_OF_INTERVALS_PROP = "Histogram Data Number Of Intervals";
    public static final String HISTOGRAM_DATA_MIN_MAX_AUTODETECT_PROP = "Histogram Data Min Max Or Autodetect";
    public static final String HISTOGRAM_DATA_RANGE_MINIMUM_PROP = "Histogram Data Range Minimum";
    public static final String HISTOGRAM_DATA_RANGE_MAXIMUM_PROP = "Histogram Data Range Maximum";
    public static final String HISTOGRAM_DATA_INITIAL_INTERVAL_SIZE_CODE_PROP = "Histogram Data Initial Internal Size";
    public static final String HISTOGRAM_DATA_CALCULATE_CDF_PROP = "Histogram Data Calculate CDF";
    public static final String HISTOGRAM_DATA_CALCULATE_PERCENTILIES_PROP = "Histogram Data Calculate Percentilies";
    public static final String HISTOGRAM_DATA_LOW_PERCENT_PROP = "Histogram Data Low Percent";
    public static final String HISTOGRAM_DATA_HIGH_PERCENT_PROP = "Histogram Data High Percent";
    /**
     * The 2D histogram data names start with "Histogram Data 2d", while HISTOGRAM2D_SHOW_TYPE_PROP
     * starts with "Histogram 2d". A single prefix does not cover all 2D names.
     */
    public static final String HISTOGRAM2D_DATA_HORIZONTAL_INTERVALS_PROP = "Histogram Data 2d Horizontal Intervals";
    public static final String HISTOGRAM2D_DATA_VERTICAL_INTERVALS_PROP = "Histogram Data 2d Vertical Intervals";
    public static final String HISTOGRAM2D_DATA_VERTICAL_RANGE_FROM_CODE_PROP = "Histogram Data 2d Vertical Range From Code";
    public static final String HISTOGRAM2D_DATA_VERTICAL_RANGE_TO_CODE_PROP = "Histogram Data 2d Vertical Range To Code";
    public static final String HISTOGRAM2D_DATA_HORIZONTAL_RANGE_FROM_CODE_PROP = "Histogram Data 2d Horizontal Range From Code";
    public static final String HISTOGRAM2D_DATA_HORIZONTAL_RANGE_TO_CODE_PROP = "Histogram Data 2d Horizontal Range To Code";   
    public static final String AXIS_DATA_ANALYSIS_ELEMENT_FREEZE_X_AXIS_PROP = "Axis Data Freeze X Axis";
    public static final String AXIS_DATA_ANALYSIS_ELEMENT_HORIZONTAL_AXIS_CODE_PROP = "Axis Data Horizontal X Axis Code";
    public static final String AXIS_DATA_ANALYSIS_ELEMENT_VERTICAL_AXIS_CODE_PROP = "Axis Data Vertical Y Axis Code";
    public static final String DATASET_SAMPLES_TO_KEEP_PROP = "Dataset Samples To Keep";
    public static final String LIMIT_NUMBER_OF_ARRAY_ELEMENTS_PROP = "Limit the number of array elements";
    public static final String ELEMENTS_LIMIT_VALUE_PROP = "Elements limit value";
    
    /**
     * Deprecated like the others marked so; the annotation changes compiler warnings only, not
     * matching.
     */
    @Deprecated
    public static final String DATA_TITLE_PROP = "Data Title";
    
    public static final String BARS_RELATIVE_WIDTH_PROP = "Bars Relative Width";
    public static final String BARS_DIRECTION_PROP = "Bars Direction";

    public static final String CHART_AREA_BACKGROUND_COLOR_PROP = "Chart Area Background Color";
    public static final String CHART_AREA_BORDER_COLOR_PROP = "Chart Area Border Color";
    public static final String CHART_AREA_GRID_COLOR_PROP = "Chart Area Grid Color";
    public static final String CHART_AREA_X_OFFSET_PROP = "Chart Area X Offset";
    public static final String CHART_AREA_Y_OFFSET_PROP = "Chart Area Y Offset";
    public static final String CHART_AREA_WIDTH_PROP = "Chart Area Width";
    public static final String CHART_AREA_HEIGHT_PROP = "Chart Area Height";
    public static final String LABELS_HORIZONTAL_POSITION_PROP = "Labels Horizontal Position";
    public static final String LABELS_VERTICAL_POSITION_PROP = "Labels Vertical Position";
    public static final String LABELS_TEXT_COLOR_PROP = "Labels Text Color";
    public static final String LEGEND_PLACE_PROP = "Legend Place";
    public static final String LEGEND_TEXT_COLOR_PROP = "Legend Text Color";
    public static final String LEGEND_SIZE_PROP = "Legend Size";
    
    public static final String HISTOGRAM2D_SHOW_TYPE_PROP = "Histogram 2d Show Type";
    public static final String HISTOGRAM_SHOW_PDF_PROP = "Histogram Show PDF Type";
    public static final String HISTOGRAM_SHOW_CDF_PROP = "Histogram Show CDF Type";
    public static final String HISTOGRAM_SHOW_MEAN_PROP = "Histogram Show Mean Type";
    
    public static final String CHART_SCALE_FROM_CODE_PROP = "Chart Scale From Code";
    public static final String CHART_SCALE_TO_CODE_PROP = "Chart Scale To Code";
    public static final String CHART_SCALE_TYPE_PROP = "Chart Scale Type";
    public static final String CHART_HORIZONTAL_SCALE_FROM_CODE_PROP = "Chart Horizontal Scale From Code";
    public static final String CHART_HORIZONTAL_SCALE_TO_CODE_PROP = "Chart Horizontal Scale To Code";
    public static final String CHART_HORIZONTAL_SCALE_TYPE_PROP = "Chart Horizontal Scale Type";
    public static final String CHART_VERTICAL_SCALE_FROM_CODE_PROP = "Chart Vertical Scale From Code";
    public static final String CHART_VERTICAL_SCALE_TO_CODE_PROP = "Chart Vertical Scale To Code";
    public static final String CHART_VERTICAL_SCALE_TYPE_PROP = "Chart Vertical Scale Type";

    public static final String TIME_WINDOW_EXPRESSION_CODE_PROP = "Time Window Expression Code";
    public static final String TIME_WINDOW_UNITS_PROP = "Time Window Units";

    public static final String ABSTRACT_CHART_BACKGROUND_COLOR_PROP = "Abstract Chart Background Color";
    public static final String ABSTRACT_CHART_BORDER_COLOR_PROP = "Abstract Chart Border Color";
    
    public static final String FORCE_ANIMATION_IN_SPACE = "Force Animation In Space";

    public static final String EXPERIMENT_COMMAND_LINE_ARGS_PROP = "Experiment Command Line Arguments";
    /**
     * The value says "Available" while the constant's name says USED. Search by the value to find
     * where the event text appears.
     */
    public static final String EXPERIMENT_MAXIMUM_USED_MEMORY_PROP = "Maximum Available Memory";
    public static final String EXPERIMENT_BYPASS_INITIAL_SCREEN_PROP = "Bypass Initial Simulation Screen";
    public static final String EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_PROP = "Random Number Generation Type";
    public static final String EXPERIMENT_CUSTOM_GENERATOR_CODE_PROP = "Custom Generator Code";
    
    /**
     * Deprecated. Even so, the value is still a distinct name that a comparison by text can match.
     */
    @Deprecated
    public final static String EXPERIMENT_SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS_PROP = "Selection Mode For Simultaneous Events";
    public final static String EXPERIMENT_SEED_VALUE_PROP = "Seed Value";
    public final static String EXPERIMENT_INITIAL_SETUP_CODE_PROP = "Initial Setup Code";
    /**
     * The wording of the value ("Before Each Experiment Run Code") does not follow the constant's
     * name. Use the constant itself when firing or testing.
     */
    public final static String EXPERIMENT_RESET_BEFORE_NEW_RUN_CODE_PROP = "Before Each Experiment Run Code";    
    public final static String EXPERIMENT_BEFORE_SIM_RUN_CODE_PROP = "Before Simulation Run code";
    public final static String EXPERIMENT_AFTER_SIM_RUN_CODE_PROP = "After Simulation Run Code";    
    /**
     * The final and initial date and time names are four separate properties, and the date and
     * time of one moment are not combined under a single name.
     */
    public final static String EXPERIMENT_FINAL_DATE_PROP = "Final Date";
    public final static String EXPERIMENT_FINAL_TIME_PROP = "Final Time";
    public final static String EXPERIMENT_INITIAL_DATE_PROP = "Initial Date";
    public final static String EXPERIMENT_INITIAL_TIME_PROP = "Initial Time";
    public final static String EXPERIMENT_MODEL_TIME_UNIT_PROP = "Model Time Unit";
    public final static String EXPERIMENT_ENABLE_ZOOM_AND_PANNING_PROP = "Enable Zoom and Panning";
    public final static String EXPERIMENT_EXECUTION_MODE_PROP = "Execution Mode";
    public final static String RUN_CONFIGURATION_ANIMATION_STOP_NEVER = "Never stop animation";
    public final static String EXPERIMENT_REAL_TIME_SCALE_PROP = "Real Time Scale";
    public final static String EXPERIMENT_TITLE_PROP = "Experiment Title";    
    
    public final static String LIBRARY_ICON_FILE_NAME_PROP = "Library icon file name";
    public final static String LIBRARY_VERSION_MAJOR_PROP = "Library version major";
    public final static String LIBRARY_VERSION_MINOR_PROP = "Library version minor";
    public final static String LIBRARY_VERSION_BUILD_PROP = "Library version build";
    public final static String LIBRARY_PROVIDER_PROP = "Library provider";
    public final static String LIBRARY_AOC_ENTRIES_PROP = "Library AOC entries";    
    public final static String LIBRARY_JAVA_CLASSES_PROP = "Library java clasees";  
    
    public final static String EO_PRESENTATION_DRAWING_MODE = "Embedded Object Presentation Drawing Mode";
    public final static String POSITION_IS_DEFINED_BY_OWNERS_ENVIRONMENT = "Position Is Defined By Owners Environment"; 
    public final static String EO_PRESENTATION_SCALE_TYPE = "Embedded Object Presentation Scale Type";
    
    public final static String GIS_SCALE_FOR_REAL_SIZE_EO_PRESENTATION = "GIS scale for real Embedded Object Presentation size";
    public final static String GIS_SCALE_FOR_FIXED_SIZE_EO_PRESENTATION = "GIS scale for fixed Embedded Object Presentation size";
    
    public final static String NODE_CODE_PROP = "Node Code";
    public final static String LOCATION_NAME_CODE_PROP = "Location Name Code";

    public final static String ROUTE_PROVIDER_CODE = "Route Provider Code";
    
    /**
     * The value is spelled "Incoming", unlike the constant's name, so text derived from the name
     * will not match.
     */
    public final static String INCOMMING_MESSAGE_TYPE_PROP = "Incoming Message Type";
    public final static String OUTGOING_MESSAGE_TYPE_PROP = "Outgoing Message Type";
    
    public final static String LINE_STYLE_PROP = "Line Style";    
    public final static String LINE_STYLE_CODE_PROP = "Line Style Code";
    
    public static final String USE_MODEL_DATE_LABELS_PROP = "Use Model Date Labels";
    public static final String LABEL_FORMAT_PROP = "Label Format";
    
    public final static String DX_PROP = "dX";
    public final static String DY_PROP = "dY";
    public final static String DZ_PROP = "dZ";
    public final static String LINE_COLOR_PROP = "Line Color";
    public final static String LINE_COLOR_CODE_PROP = "Line Color Code";

    public final static String WALL_FILLING_TYPE_PROP = "Wall Filling Type"; 
    public final static String COLOR_PROP = "Color";

    public final static String SCENE_GRID_COLOR_PROP = "Scene Grid Color";
    public final static String SCENE_BACKGROUND_COLOR_PROP = "Scene Background Color";
    
    public final static String MAKE_DEFAULT_VIEW_AREA_PROP = "Make Default View Area";
    public final static String RADIUS_X_PROP = "Radius X";
    public final static String RADIUS_Y_PROP = "Radius Y";
    
    public final static String X_SCALE_CODE = "X Scale Code";
    public final static String Y_SCALE_CODE = "Y Scale Code";
    public final static String Z_SCALE_CODE = "Z Scale Code";
    public final static String DX_CODE_PROP = "dX Code";
    public final static String DY_CODE_PROP = "dY Code";
    public final static String DZ_CODE_PROP = "dZ Code";
    public final static String COLOR_CODE_PROP = "Color Code";
    
    public final static String DIMENSION_TYPE_PROP = "Dimension Type";
    public final static String SUPER_DIMENSION_PROP = "Super Dimension";
    public final static String DIMENSION_RANGE_PROP = "Dimension range";
    
    public final static String START_ANGLE_PROP = "Start Angle";
    public final static String ANGLE_PROP = "Angle";
    
    public static final String EQUALS_EXPRESSION_PROP = "Equals Expression";
    public static final String FILTER_TYPE_PROP = "Filter Type";
    public static final String MESSAGE_TYPE_PROP = "Message Type";
    public static final String SATISFIES_EXPRESSION_PROP = "Satisfies Expression";
    
    public final static String DEFAULT_TRANSITION_PROP = "Default Transition";

    /**
     * The dataset triple, like the chart, histogram and statistics triples below, uses the same "
     * Added", " Removed", " Inserted" endings. A suffix test on one of these endings therefore
     * spans every group that has it.
     */
    public final static String DATASET_EXPRESSION_ADDED = "Dataset Expression Added";
    public final static String DATASET_EXPRESSION_REMOVED = "Dataset Expression Removed";
    public final static String DATASET_EXPRESSION_INSERTED = "Dataset Expression Inserted";
    
    public final static String COLORED_CONDITION_EXPERESSION_ADDED = "Colored Condition Expression Added";
    public final static String COLORED_CONDITION_EXPERESSION_REMOVED = "Colored Condition Expression Removed";
    public final static String COLORED_CONDITION_EXPERESSION_INSERTED = "Colored Condition Expression Inserted";
    
    public final static String HISTOGRAM2D_DATA_EXPERESSION_ADDED = "Histogram 2d Data Expression Added";
    public final static String HISTOGRAM2D_DATA_EXPERESSION_REMOVED = "Histogram 2d Data Expression Removed";
    public final static String HISTOGRAM2D_DATA_EXPERESSION_INSERTED = "Histogram 2d Data Expression Inserted";
    
    /**
     * The value says "Data Item" where the constant's name says EXPERESSION, so the text and the
     * identifier cannot be derived from each other.
     */
    public final static String ORDINARY_CHART_DATA_EXPERESSION_ADDED = "Ordinary Chart Data Item Added";
    public final static String ORDINARY_CHART_DATA_EXPERESSION_REMOVED = "Ordinary Chart Data Item Removed";
    public final static String ORDINARY_CHART_DATA_EXPERESSION_INSERTED = "Ordinary Chart Data Item Inserted";    

    public final static String PLOT_EXPRESSIONS = "Plot Expressions";
    
    public final static String ABSTRACT_PLOT_DATA_EXPERESSION_ADDED = "Abstract Plot Data Item Added";
    public final static String ABSTRACT_PLOT_DATA_EXPERESSION_REMOVED = "Abstract Plot Data Item Removed";
    public final static String ABSTRACT_PLOT_DATA_EXPERESSION_INSERTED = "Abstract Plot Data Item Inserted";    
    
    public final static String CUSTOM_EXPRESSION_ADDED = "Custom Expression Added";
    public final static String CUSTOM_EXPRESSION_REMOVED = "Custom Expression Removed";
    public final static String CUSTOM_EXPRESSION_INSERTED = "Custom Expression Inserted"; 
    
    /**
     * STATISTICS ("Statistics") is a prefix of its three event names, so a startsWith test on it
     * matches the base property and all three changes.
     */
    public final static String STATISTICS = "Statistics";    
    public final static String STATISTICS_ADDED = "Statistics Added";
    public final static String STATISTICS_REMOVED = "Statistics Removed";
    public final static String STATISTICS_INSERTED = "Statistics Inserted";  
    
    public final static String EXPRESSION_CODE_PROP = "Expression Code";       
    
    public final static String OUT_OF_RANGE_BEHAVIOUR = "Out Of Range Behaviour";
    public final static String OUT_OF_RANGE_VALUE = "Out Of Range Value";
    public final static String INTERPOLATION_METHOD = "Interpolation Method";
    public final static String TABLE_FUNCTION_VALUES_CHANGED = "Lookup Values changed";
    
    public static final String EMBEDDED_OBJECT_CHANGED_PROP = "Embedded object changed";
    public static final String EMBEDDED_OBJECT_CHILD_ADDED = "Embedded object child added";
    public static final String EMBEDDED_OBJECT_CHILD_REMOVED = "Embedded object child removed";
    
    public final static String STATECHARTS_STRUCTURE_CHANGED = "Statechargt structure";
    
    public final static String OBJECTIVE_PROP = "Objective";            
    public final static String OBJECTIVE_FUNCTION_CODE_PROP = "Objective Function Code"; 
    
    public final static String MODEL_ABSOLUTE_ACCURACY_PROP = "Model Absolute Accuracy";
    public final static String MODEL_RELATIVE_ACCURACY_PROP = "Model Relative Accuracy";
    public final static String MODEL_TIME_ACCURACY_PROP = "Model Time Accuracy";
    public final static String MODEL_FIXED_TIME_STEP_PROP = "Model Fixed Time Step";
    
    public final static String MULTIRUN_EXPERIMENT_AFTER_ITERATION_CODE_PROP = "Experiment After Iteration Code";    
    public final static String MULTIRUN_EXPERIMENT_AFTER_EXPERIMENT_CODE_PROP = "After Experiment Code";    
    public final static String MULTIRUN_ALLOW_PARALLEL_EVALUATIONS_PROP = "Allow Parallel Evaluations";
    public final static String OPT_EXPERIMENT_ITERATION_COUNT_PROP = "Optimization Experiment Iteration Count";
    public final static String OPT_EXPERIMENT_STOP_AFTER_ITERATION_COUNT_PROP = "Optimization Experiment Stop After Iteration Count";
    public final static String OPT_EXPERIMENT_AUTO_STOP_PROP = "Optimization Experiment Automatic Stop";
    public final static String EXPERIMENT_USE_REPLICATIONS_PROP = "Experiment Use Replications";
    public final static String EXPERIMENT_FIXED_REPLICATIONS_NUMBER_PROP = "Experiment Fixed Replications Number";
    public final static String EXPERIMENT_REPLICATIONS_PER_ITERATION_PROP = "Experiment Replications Per Iteration";
    public final static String EXPERIMENT_MINIMUM_REPLICATIONS_PROP = "Experiment Minimum Replications";
    public final static String EXPERIMENT_MAXIMUM_REPLICATIONS_PROP = "Experiment Maximum Replications";
    public final static String EXPERIMENT_CONFIDENCE_LEVEL_PROP = "Experiment Confidence Level";    
    public final static String EXPERIMENT_CONFIDENCE_ERROR_PERCENT = "Experiment Confidence Error Percent";
    /**
     * Each prefix in this section ends in a space and differs from the matching event names, which
     * start with "Optimization Experiment". Note that the removal events end in "Remove", not
     * "Removed".
     */
    public static final String REQUIREMENT_ADDED = "Optimization Experiment Requirement Added";    
    public static final String REQUIREMENT_PREFIX = "Requirement ";
    public static final String REQUIREMENT_CHANGED = "Optimization Experiment Requirement Changed";
    public static final String REQUIREMENT_REMOVE = "Optimization Experiment Requirement Remove";
    
    /**
     * "Constraint " keeps its trailing space; trimming it would change which names a prefix test
     * accepts.
     */
    public static final String CONSTRAINT_PREFIX = "Constraint ";
    public static final String CONSTRAINT_ADDED = "Optimization Experiment Constraint Added";
    public static final String CONSTRAINT_CHANGED = "Optimization Experiment Constraint Changed";
    public static final String CONSTRAINT_REMOVE = "Optimization Experiment Constraint Remove";
    
    /**
     * Ends in a space, so it is a prefix of "Stop Condition 1" but not of STOP_CONDITION_PROP
     * ("Stop Condition").
     */
    public static final String STOP_CONDITION_PREFIX = "Stop Condition ";
    public static final String STOP_CONDITION_ADDED = "Optimization Experiment Stop Condition Added";
    public static final String STOP_CONDITION_CHANGED = "Optimization Experiment Stop Condition Changed";
    public static final String STOP_CONDITION_REMOVE = "Optimization Experiment Stop Condition Remove";
    
    public final static String HIDE_CONDITIONS = "Hide Conditions";    
    public final static String PREDEF_PARAM_VALUES = "Predefined Parameter Values";
    /**
     * Starts with an underscore, as does the constant on the next line. Yet
     * "_external_connector_source" does not start with "_pseudo_property", so a prefix test on
     * this value does not cover it.
     */
    public final static String PSEUDOPROP_PREFIX = "_pseudo_property";
    public final static String EXTERNAL_VAR_CONNECTOR_SOURCE_PSEUDOPROP = "_external_connector_source";
    public final static String EMBEDDED_ICON_PROP = "Embedded Icon";
    public final static String AOC_ENTRY_ICON16_PROP = "Icon 16";
    
    /**
     * A member of SERVICE_PROPERTY_CHANGES; the exact text, including "builded", is what the set
     * compares.
     */
    public final static String MODEL_BUILDED = "Model builded";    
    public final static String ENVELOPES = "Envelopes";
        
    /**
     * A histogram triple separate from the 2D one above: "Histogram Data Expression ..." is not a
     * prefix of "Histogram 2d Data Expression ...".
     */
    public static final String HISTOGRAM_DATA_EXPERESSION_REMOVED = "Histogram Data Expression Removed"; 
    public static final String HISTOGRAM_DATA_EXPERESSION_ADDED = "Histogram Data Expression Added"; 
    public static final String HISTOGRAM_DATA_EXPERESSION_INSERTED = "Histogram Data Expression Inserted";   
    
    public final static String SHOW_LEGEND_PROP = "Show Legend";
    public final static String GENERIC_PROP = "Generic";
    public final static String GENERIC_PARAMETERS = "Generic Parameters";
    public final static String GENERIC_PARAMETER_LABEL = "Generic Parameter Label";
    public final static String GENERIC_PARAMETER = "Generic Parameter";
    /**
     * These three values repeat the constant's own name in upper case with underscores, unlike the
     * spaced values of their neighbours.
     */
    public final static String GENERIC_PARAMETER_TYPE_IN_REFERENCE = "GENERIC_PARAMETER_TYPE_IN_REFERENCE";
    public final static String GENERIC_PARAMETER_TYPE_OUT_REFERENCES = "GENERIC_PARAMETER_TYPE_OUT_REFERENCES";
    /**
     * GENERIC_PARAMETER_SUBSTITUTES and GENERIC_PARAMETER_SUBSTITUTE differ in the constant name
     * but both values use "Parameters"; they are still distinct, differing only in the final "s"
     * of "Substitutes".
     */
    public final static String GENERIC_PARAMETER_SUBSTITUTES = "Generic Parameters Substitutes";
    public final static String GENERIC_PARAMETER_SUBSTITUTE = "Generic Parameters Substitute";
    public final static String GENERIC_PARAMETER_REFERENCE = "GENERIC_PARAMETER_REFERENCE";
    
    public final static String ITEM_EXPRESSION_PROP = "Item Expression";
    /**
     * "Item Expression2" begins with ITEM_EXPRESSION_PROP's value "Item Expression", so a
     * startsWith test on the first also accepts the second.
     */
    public final static String ITEM_EXPRESSION2_PROP = "Item Expression2";
    public final static String ITEM_IS_EXPRESSION2_PROP = "Item Is Expression2";
    public final static String ITEM_HORIZONTAL_AXIS_EXPRESSION_PROP = "Item Horizontal Axis Expression";
    public final static String ITEM_COLOR_PROP = "Item Color";
    public final static String ITEM_TITLE_PROP = "Item Title";
    public final static String ITEM_POINT_STYLE_PROP = "Item Point Style";
    public final static String DRAW_LINE_PROP = "Draw Line";
    public final static String FILL_AREA_UNDER_LINE = "Fill Area Under Line";
    public final static String ITEM_LINE_WIDTH_PROP = "Item Line Width";
    public final static String INTERPOLATION_PROP = "Interpolation";
    
    public final static String ITEM_COLOR_PDF_PROP = "Item Color PDF";
    public final static String ITEM_COLOR_CDF_PROP = "Item Color CDF";
    
    public final static String ITEM_COLOR_LOW_PERCENT_PROP = "Item Color Low Percent";
    public final static String ITEM_COLOR_HIGH_PERCENT_PROP = "Item Color High Percent";
    public final static String ITEM_COLOR_MEAN_PROP = "Item Color Mean";
    
    public final static String JAVA_PACKAGE_NAME = "Java Package Name";
    
    public static final String PARAM_VARIATION_USE_FREEFORM_PARAMETERS = "Param Variation Use Freeform Parameters";
    public static final String PARAM_VARIATION_NUMBER_OF_RUNS = "Param Variation Number Of Runs";
    public static final String PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION = "Param Variation Expression For Confidence Computation";
    /**
     * Upper-case "ICON 32" versus "Icon 16" for the 16-pixel entry; the two names do not share a
     * case-sensitive prefix.
     */
    public static final String AOC_ENTRY_ICON32_PROP = "ICON 32";
    public final static String LABEL_PROP = "Label";
    public final static String EDITOR_CONTROL = "Editor Control";
    public final static String OPERATION_PROP = "Operation";
    public final static String PARAMETER_PROP = "Parameter";
    public final static String DESTROY_CODE_PROP = "Destroy Code";
    public final static String EMBEDDED_OBJECT_CLASS_PROP = "Embedded Object Class";
    
    public final static String DIMENSION_REFERENCE_PROP = "Dimension reference";
    public final static String SUPER_DIMENSION_ITEM_REFERENCES_PROP = "Super Dimension Item Reference";
    
    public final static String STEP_DURATION_CODE_PROP = "Step Duration Code";
    public final static String CONNECTION_RANGE_CODE_PROP = "Connection Range Code";
    public final static String M_CODE_PROP = "M code";
    /**
     * The value drops the " Code" that the constant's name and its neighbours carry, so a suffix
     * test on " Code" does not catch it.
     */
    public final static String NEIGHBORHOOD_LINK_FRACTION_CODE_PROP = "Neighborhood Link Fraction";
    public final static String AGENT_ON_STEP_CODE_PROP = "Agent On Step Code";
    public final static String AGENT_BEFORE_STEP_CODE_PROP = "Agent Before Step Code";
    public final static String AFTER_STEP_CODE_PROP = "After Step Code";
    public final static String BEFORE_STEP_CODE_PROP = "Before Step Code";
    public final static String COLUMNS_COUNT_CODE_PROP = "Columns Count Code";

    public final static String CONNECTIONS_PER_AGENT_PROP = "Connections Per Agent";
    /**
     * The value is "Enables Steps", with an s, so the text is not the constant's name read aloud.
     */
    public final static String ENABLE_STEPS_PROP = "Enables Steps";
    public final static String LAYOUT_TYPE_PROP = "Layout Type";
    public final static String LAYOUT_TYPE_APPLY_ONSTARUP_PROP = "Layout Type Apply On Startup";
    public final static String NEIGHBORHOOD_TYPE_PROP = "Neighborhood Type";
    public final static String NETWORK_TYPE_PROP = "Network Type";
    public final static String NETWORK_TYPE_APPLY_ONSTARUP_PROP = "Network Type Apply On Startup";
    public final static String ROWS_COUNT_CODE_PROP = "Row Count Code";
    public final static String SPACE_TYPE_PROP = "Space Type";
    
    public final static String STATECHART_REFS_PROP = "Statechart Refs";
    
    public final static String ON_ARRIVAL_CODE_PROP = "On Arrival Code";
    public final static String ON_ENTER_FLOWCHART_BLOCK_CODE = "On Enter Flowchart Block Code";
    public final static String ON_EXIT_FLOWCHART_BLOCK_CODE = "On Exit Flowchart Block Code";
    
    public final static String RAILSWITCH_TYPE = "RAILSWITCH_TYPE";
    public final static String RAILSWITCH_SWITCHING_TRACK = "RAILSWITCH_SWITCHING_TRACK";
    
    public final static String ON_RECEIVE_CODE_PROP = "On Receive Code";
    public final static String AGENT_LINK_HANDLE_RECEIVE_IN_CONNECTIONS = "Handle Receive in Connections";
    public final static String INITIAL_SPEED_CODE_PROP = "Initial Speed Code";
    public final static String ROW_CODE_PROP = "Row Code";
    public final static String COLUMN_CODE_PROP = "Column Code";
    public final static String ENV_DEFINES_INIT_LOC_PROP = "Environment Defines Init Location";
    public final static String ENVIRONMENT_CODE = "Environment Code";
    
    /**
     * Ends in "Fake" rather than starting with "FAKE", so isFakeProperty returns false for it; the
     * same holds for the next constant.
     */
    public static final String FREEFORM_PARAMETERS_OF_PARAM_VAR_EXPERIMENT_FAKE = "Freeform Parameters of param var Experiment Fake";
    public static final String ADDITIONAL_STOP_CONDITION_FAKE = "Additional Stop Condition Fake";

    
    public static final String JAR_REFERENCE_ADDED = "Jar Reference Added";
    public static final String JAR_REFERENCE_REMOVED = "Jar Reference Removed";
    
    public static final String JAVA_CLASS_TYPE_PROP = "Java Class Type";
    public static final String EXTENDS_TEXT_CODE_PROP = "Extends Text";
    
    public static final String MODULE_DEPENDENCIES = "Model Or Library Dependencies";
    public static final String CLASS_PATH_ENTRIES = "Class Path Entries";
    
    public static final String EXTENDS_REFERENCE = "Extends";
    public static final String AGENT_REFERENCE_PROP = "Agent Reference";

    public static final String OCCURRES_AT_TIME_PROP = "Occures At Time";
    public static final String OCCURRENCE_TIME_CODE_PROP = "Occurence Time Code";
    public static final String OCCURRENCE_DATE_PROP = "Occurrence Date";
    public static final String RECURRENCE_PROP = "Recurrence";
    public static final String RECURRENCE_TIME_UNIT_PROP = "Recurrence Time Unit";
    
    /** experiment property */
    public static final String EXPERIMENT_STOP_OPTION_PROP = "Stop Option";
    
    /** position shape property */
    public static final String DRAW_STANDS_PROP = "Draw stands";
    /**
     * The value begins with three dots and a space, and that text is compared in full like any
     * other name.
     */
    public static final String STANDS_LEVEL_PROP = "... from Z level";
    
    /** parameters properties */
    public static final String VALUE_TYPE_PROP = "Value type";
    /**
     * Differs from DEFVAL_PROP ("Default Value") only in the case of the v, so the two never
     * compare equal.
     */
    public static final String DEFAULT_VALUE_PROP = "Default value";
    
    /** Uncommon parameters properties */
    public static final String REPRESENTATION_TYPE_PROP = "Representation type";
    public static final String FIRST_DAY_OF_WEEK_PROP = "First day of week";
    public static final String REPRESENTATION_MODE_PROP = "Representation mode";
    public static final String TIME_UNITS_INTERVAL_PROP = "Time units interval";
    public static final String REPEAT_TIME_PROP = "Repeat time";
    public static final String REPEAT_TIME_INTERVAL_PROP = "Repeat time interval";
    public static final String IS_SNAP_TO_PROP = "Is snap to";
    public static final String SNAP_TO_PROP = "Snap to";
    public static final String SNAP_TO_TIME_UNITS_PROP = "Snap to time units";    
    /**
     * The interval and exception names come in add, remove and set forms, plus a plural set form.
     * "Intervals set" and "Interval set" are two separate names that differ by one letter.
     */
    public static final String INTERVAL_ADDED = "Interval added";    
    public static final String INTERVAL_REMOVED = "Interval removed";
    public static final String INTERVALS_SET = "Intervals set";
    public static final String INTERVAL_SET = "Interval set";
    public static final String ALL_DAY_EXCEPTION_MODE_PROP = "All day exception mode";
    public static final String EXCEPTION_ADDED = "Exception added";
    public static final String EXCEPTION_REMOVED = "Exception removed";
    public static final String EXCEPTIONS_SET = "Exceptions set";
    public static final String EXCEPTION_SET = "Exception set";
    
    /** database properties*/
    public final static String DB_DATABASE_NAME_PROP = "DB Database Name";
    public final static String DB_HOST_PROP = "DB Host";
    /**
     * The value repeats the constant's name, while the other database names here use spaced text
     * starting with "DB ".
     */
    public static final String DB_RESOURCE_PROP = "DB_RESOURCE_PROP";
    public final static String DB_TEST_DATE_PROP = "DB Test Date";
    /**
     * Member of SERVICE_PROPERTY_CHANGES; DB_TEST_DATE_PROP is not, so a test-date change is not
     * counted as a service change.
     */
    public final static String DB_TEST_STATUS_PROP = "DB Test Status";
    public final static String DB_LOGIN_PROP = "DB Login";
    /**
     * Only the name of a property; the constant itself holds no credential.
     */
    public final static String DB_PASSWORD_PROP = "DB Password";
    public final static String DB_CONNECT_ON_STARTUP_PROP = "DB Connection On Startup";
    public final static String DB_CONNECTION_URL_PROP = "DB Connection Url";
    public final static String DB_JDBC_DRIVER_CLASS_NAME_PROP = "DB JDBC Driver Class Name";
    public final static String DB_TYPE_PROP = "DB Type";
    public final static String DB_SHUTDOWN_COMPACT = "Database shutdown compacr";

    
    
    public final static String QUERY_MAPPING_PROP = "Query Mapping";
    public final static String QUERY_MAPPING_TYPE_PROP = "Query Mapping Type";
    /**
     * "Query Type" here and QUERY_TYPE ("QUERY_TYPE") further down are separate names because the
     * text differs.
     */
    public final static String QUERY_TYPE_PROP = "Query Type";
    public final static String QUERY_SQL_STATEMENT_PROP = "Query Sql Statement";
    public final static String QUERY_COLLECTION_REFERENCE_PROP = "Query Collection Reference Prop";
    public final static String QUERY_EO_REFERENCE_PROP = "Query EO Reference Prop";
    

    public final static String TSE_TABLE_NAME_PROP = "Table Statement Element Table Name";
    public final static String TSE_DATABASE_CODE_PROP = "Table Statement Element Database Code";
    public final static String QUERY_EXECUTE_ON_STARTUP_PROP = "Table Statement Element Execute On Startup";
    
    /**
     * The key-value column names add " Type" or " Name". "Value Column Name" is therefore not
     * equal to VALUE_COLUMN_PROP ("Value Column"), although the latter is a prefix of it.
     */
    public final static String KV_KEY_COLUMN_TYPE_PROP = "Key Column Type";
    public final static String KV_KEY_COLUMN_NAME_PROP = "Key Column Name";
    public final static String KV_VALUE_COLUMN_TYPE_PROP = "Value Column Type";
    public final static String KV_VALUE_COLUMN_NAME_PROP = "Value Column Name";
    public final static String UPDATE_KEY_COLUMN_PROP = "Update Key Column";

    public final static String TEXT_FILE_TYPE_PROP = "Text File Type";
    /**
     * Like the resource names that follow, the value repeats the constant's identifier in upper
     * case.
     */
    public final static String TEXT_FILE_URL_PROP = "TEXT_FILE_URL_PROP";
    public final static String TEXT_FILE_RESOURCE_PROP = "TEXT_FILE_RESOURCE_PROP";
    
    public final static String EXCEL_RESOURCE_PROP = "EXCEL_RESOURCE_PROP";
    public final static String EXCEL_LOAD_ON_STARTUP_PROP = "Excel Load On Startup";
    public final static String EXCEL_SAVE_ON_DISPOSE_PROP = "Excel Save On Dispose";
    
    /** storage properties */
    public final static String STORAGE_CELL_DEFINITION_TYPE = "Storage Cell Definition Type";
    public final static String STORAGE_CELL_WIDTH = "Storage Cell Width";
    public final static String STORAGE_NUMBER_OF_CELLS = "Storage Number of Cells";
    public final static String STORAGE_NUMBER_OF_DEEP_POSITIONS = "Storage Number of Deep Positions";    
    public final static String STORAGE_TYPE_PROP = "Storage Type";
    public final static String STORAGE_RIGHT_HEIGHT_PROP = "Storage Right Height";
    public final static String STORAGE_RIGHT_AISLE_HEIGHT_PROP = "Storage Right Aisle Height";
    public final static String STORAGE_DIRECTION_PROP = "Storage Direction";
    public final static String STORAGE_AISLE_HEIGHT_PROP = "Storage Aisle Height";
    public final static String STORAGE_LEVEL_HEGHT = "Storage Level Height";
    public final static String STORAGE_NUMBER_OF_LEVELS = "Storage Number of Levels";
    public final static String STORAGE_DRAW_LEGS = "Storage Draw Legs";
    public final static String STORAGE_CELLS_BETWEEN_LEGS = "Storage Cells between Legs";
    
    public final static String FLOW_STATISTICS_DIRECTION = "FlowStatistics Direction";
    
    public final static String MAPPING_TABLE_KEY_VALUE_PROP = "Mapping Table Key Value";
    public final static String ADD_PAIR_VALUE_PROP = "Add Pair Value";
    public final static String REMOVE_PAIR_VALUE_PROP = "Remove Pair Value";
    public final static String SET_PAIR_VALUE_PROP = "Set Pair Value";
    public final static String ADD_MAPPING_VALUE_PROP = "Add Mapping Value";
    public final static String REMOVE_MAPPING_VALUE_PROP = "Remove Mapping Value";
    
    public final static String AUTOCREATE_DATASETS_PROP = "Auto-create Datasets";
    public final static String EDITABLE_PROP = "Editable";
    
    // decision properties
    public final static String DECISION_ACTION_CODE_PROP = "Decision Action Code";
    public final static String DECISION_CONDITION_PROP = "Decision Condition Code";
    public final static String DECISION_FOR_INITIALIZER_CODE_PROP = "Decision For Initializer Code";
    public final static String DECISION_FOR_ITERATION_CODE_PROP = "Decision For Counting Code";
    public final static String DECISION_DECLARATION_CODE_PROP = "Decision Declaration Code";
    public final static String DECISION_RETURN_CODE_PROP = "Decision Return Code";
    
    public final static String DECISION_LINK_PREVIOUS_PROP = "Decision Link to Previous Element";
    public final static String DECISION_LINK_NEXT_PROP = "Decision Link to Next Element";
    public final static String DECISION_BREAK_CONTINUE_PROP = "Decision Break is Continue";
    public final static String COMMENT_PROP = "Comment for Code";
    public final static String DECISION_LINK_TRUE_ACTION = "True Action";
    public final static String DECISION_LINK_FALSE_ACTION = "False Action";
    public final static String DECISION_APPEARANCE_PROP = "Appearance of Decision Elements";
    public final static String DECISION_LINK_LOOP_BODY_ACTION = "Fisrt element of loop body";
    public final static String DECISION_FOR_COLLECTION_ITERATOR_PROP = "Collection Iterator"; 
    public final static String DECISION_FOR_ITEM_CODE_PROP = "Decision For Item Code";
    public final static String DECISION_FOR_COLLECTION_CODE_PROP = "Decision For Collection Code";
    
    public final static String GIS_MAP_CODE_PROP = "GIS Map Code";
    public final static String LATITUDE_CODE_PROP = "Latitude Code";
    public final static String LONGITUDE_CODE_PROP = "Longitude Code";
    public final static String VELOCITY_GIS_CODE_PROP = "Velocity GIS Code";
    
    public final static String TEXT_FILE_MODE_PROP = "File Mode";    
    public final static String TEXT_FILE_SEPARATORS_PROP = "Text File Separators";
    public final static String TEXT_FILE_CHARSET_PROP = "Text File CharSet";    
    /**
     * The shape-file triple uses "Shape File" without the GIS start of the constants' names, so
     * the values and identifiers do not share a prefix.
     */
    public final static String GIS_SHAPE_FILE_ADDED = "Shape File Added";
    public final static String GIS_SHAPE_FILE_REMOVED = "Shape File Removed";    
    public final static String GIS_SHAPE_FILE_INSERTED = "Shape File Inserted";
    public final static String SHAPE_FILE_NAME = "Shape File Name";
    public final static String DBF_FILE_NAME = "DBF File Name";
    public final static String BORDER_COLOR_PROP = "Border Color";
    public final static String GIS_NAME_COLUMN_INDEX = "Name Column Index";
    
    public final static String SAVE_IN_SNAPSHOT = "Save In Snapshot";
    
    public final static String LOAD_FROM_SNAPSHOT_PROP = "Load Root From Snapshot";
    public final static String SNAPSHOT_FILE_PROP = "Snapshot File";
    
    public final static String CUSTOM_EXPERIMENT_CODE = "Custom Experiment Code";
    
    public final static String MODEL_DIFFERENTIAL_EQUATIONS_METHOD = "Model Differention Equations Method";
    public final static String MODEL_MIXED_EQUATIONS_METHOD = "Model Mixed Equations Method";
    public final static String MODEL_ALGEBRAIC_EQUATIONS_METHOD = "Model Algebraic Equations Method";
    
    public final static String APPROXIMATION_ORDER_PROP = "Approximation Order";
    
    public final static String LINK_TO_PROP = "Link To";
    public final static String LINK_PROP = "Link";
    public final static String LOCK_SHAPE_PROP = "Lock Shape";
    
    public final static String Z_CODE_PROP = "z Code";
    public final static String Z_PROP = "z";
    public final static String Z_HEIGHT_PROP = "z Height";
    public final static String Z_HEIGHT_CODE_PROP = "z Height Code";
    
    /**
     * Deprecated; the compiler flags every use, but the value still matches any event with this
     * text.
     */
    @Deprecated
    public final static String APPLY_SHADING_PROP = "Apply Shading";
    public final static String LIGHT_TYPE_PROP = "Light Type";
    public final static String LIGHT_PREDEFINED_TYPE_PROP = "Light Predefined Type";
    
    public final static String AMBIENT_COLOR_PROP = "Ambient Color";
    public final static String DIFFUSE_COLOR_PROP = "Diffuse Color";
    public final static String SPECULAR_COLOR_PROP = "Specular Color";
    
    public final static String ATTENUATION_CONSTANT_VALUE_PROP = "Attenuation Constant Value";
    public final static String ATTENUATION_LINEAR_VALUE_PROP = "Attenuation Linear Value";
    public final static String ATTENUATION_QUADRATIC_VALUE_PROP = "Attenuation Quadratic Value";
    
    public final static String CUT_OFF_ANGLE_PROP = "Cut Off Angle";
    public final static String DROP_OFF_RATE_PROP = "Drop Off Rate";
    
    public final static String NAVIGATION_TYPE_PROP = "Navigation Type";    
    public final static String ANGLE_X_PROP = "Angle X";
    public final static String ANGLE_Z_PROP = "Angle Z";
    public final static String ROTATION_X_PROP = "Rotation X";
    public final static String ROTATION_Z_PROP = "Rotation Z";
    
    public final static String CAMERA_PROP = "Camera";
    
    public final static String FOLLOW_CAMERA_PROP = "Follow Camera";
    
    public final static String VALVE_POSITION = "Valve Position";
    public final static String VALVE_INDEX = "Valve Index";
    
    public final static String DELAY_PROP = "Delay Sign";
    public final static String POLARITY_PROP = "Polarity";
    public final static String POLARITY_POSITION_PROP = "Polarity Position";
    public final static String CLOCKWISE_PROP = "Clockwise";
    public final static String CIRCLE_PROP = "Circle";

    /**Path Element**/
    public final static String PATH_TYPE_PROP = "Path Type";  
    /**
     * The value "Path bidirection" and BIDIRECTIONAL_CODE_PROP's "Path bidirectional code value"
     * share only "Path bidirection", which is a prefix of both.
     */
    public final static String BIDIRECTIONAL_PROP = "Path bidirection";
    public final static String BIDIRECTIONAL_CODE_PROP = "Path bidirectional code value";
    public final static String AGENT_LINK_BIDIRECTIONAL_PROP = "AgentLink Bidirectional";
    

    
    public final static String WAITING_AREA_ENABLED_PROP = "Waiting Are Enabled";
    public final static String WAIT_FOR_EXIT_PROP = "Wait for exit";
    public final static String LEVEL_PROP = "Level";
    
    
    public final static String ESCALATOR_UPPER_LEVEL_PROP = "Escalator Upper Level";
    
    public final static String QUEUE_REVERSED_PROP = "Queue Reversed";
    public final static String SERVICES_TYPE_PROP = "Services Type";    
    /**
     * The bare word "Bidirectional" begins other values too, such as BIDIRECTIONAL_PEER_PROP
     * ("Bidirectional Peer"). A startsWith test on it would therefore match more than this
     * property.
     */
    public final static String SERVICES_BIDIRECTIONAL = "Bidirectional";
    public final static String SERVICES_NUMBER_OF_SERVICES = "Number of Services";
    /**
     * "Number of Escalators" differs from ESCALATOR_NUMBER_OF_ESCALATORS_PROP ("Number Of
     * Escalators") only in the case of "of", so the two are separate names.
     */
    public final static String ESCALATORS_NUMBER_OF_ESCALATORS = "Number of Escalators";
    public final static String SERVICES_NUMBER_OF_QUEUES = "Number of Queues";
    public final static String SERVICES_NUMBER_OF_REVERSE_QUEUES = "Number of Reverse Queues";
    public final static String SERVICES_SERVICE_COLOR_PROP = "Service color";
    public final static String SERVICES_QUEUE_COLOR_PROP = "Queue Color";
    public final static String SERVICES_REVERSE_QUEUE_COLOR_PROP = "Reverse Queue Color";
    public final static String SERVICES_GROUP_BEHAVIOR_MODE_PROP = "Group Behavior Mode";
    public final static String SERVICES_GROUP_BEHAVIOR_PROP = "Group Behavior";
    public final static String SERVICE_QUEUE_CHOICE_POLICY_PROP = "Queue Choice Policy";
    public final static String SERVICE_OVERRIDE_QUEUE_CHOICE_POLICY_PROP = "Override Queue Choice Policy";
    public final static String SERVICE_MANUAL_QUEUE_CHOICE_PROP = "Manual Queue Choice";
    public final static String SERVICE_QUEUE_PRIORITY_CHOICE_PROP = "Queue Priority Choice";
    
    public final static String QUEUE_LIMITED_CAPACITY_PROP = "Limited Capacity";
    /**
     * Has the same text as CAPACITY_PROP ("Capacity"). Any comparison by content treats the two as
     * one name and cannot tell which constant an event was fired with.
     */
    public final static String QUEUE_CAPACITY_PROP = "Capacity";
    public final static String EXCEEDED_QUEUE_POLICY_PROP = "Exceeded Queue Policy";    
    
    public final static String SLOPE_TYPE_PROP = "Slope Type";
    public final static String SLOPED_PROP = "Sloped";
    
    public final static String STORAGE_AISLE_BELOW_PROP = "Aisle Below";
    
    public final static String FLOWCHART_BLOCK = "Flowchart block";
    
    public final static String IN_ENVIRONMENT_PROP = "In Environment";    
    
    public final static String DELIMETER_TYPE = "Delimeter type";
    
    public final static String AGENT_LINK_TYPE_PROP = "Agent Link Type";
    
    public final static String CUSTOM_DISTRIBUTION_VALUES_PROP = "Custom Distribution Values";
    public final static String CUSTOM_DISTRIBUTION_SAMPLE_PROP = "Custom Distribution Sample";
    public final static String CUSTOM_DISTRIBUTION_TYPE_PROP = "Custom Distribution Type";
    public final static String CUSTOM_DISTRIBUTION_DEFINITION_TYPE_PROP = "Custom Distribution Definition Type";
    public final static String CUSTOM_DISTRIBUTION_INTERPOLATION_METHOD_PROP = "Custom Distribution Interpolation Method";
    
    public final static String TIME_WINDOWS_MOVEMENT_TYPE_PROP = "Time Windows Movement Type";
    
    public final static String BIDIRECTIONAL_PEER_PROP = "Bidirectional Peer";
    public final static String LINE_Z_ORDER_PROP = "Line Z Order";
    public final static String LINE_ARROW_PROP = "Line Arrow";
    public final static String LINE_ARROW_POSITION_PROP = "Line Arrow Position";
    public final static String CUSTOM_DISTRIBUTION_OPTION_VALUES_PROP = "Custom Distribution Option Values";
    public final static String OPTIONS_LIST_PROP = "Options List";
    
    public final static String POSSIBLE_HIDE_CONDITION_CHANGING = "Possible Hide Condition Changing";    

    public final static String OFFSET_PROP = "Offset";
    
    public final static String DENSITY_MAP_COLOR_SCHEME_PROP = "Density Map Color Scheme";
    public final static String DENSITY_MAP_CRITICAL_DENSITY_PROP = "Critical Density";
    public final static String DENSITY_MAP_ENABLE_ATTENUATION_PROP = "Enable Attenuation";
    public final static String DENSITY_MAP_PERIOD_PROP = "Density Map Period";
    public final static String DENSITY_MAP_WINDOW_TIME_PROP = "Density Map Window Time";
    public final static String DENSITY_MAP_TRANSPARENCY_PROP = "Transparency";
    public final static String DENSITY_MAP_CUSTOM_COLOR_PROP = "Custom color";
    public final static String DENSITY_MAP_TYPE_PROP = "Density Map Type";
    
    public final static String DENSITY_MAP_DISPLAYED_VALUE_PROP = "Density Map Displayed Value";
    
    public final static String OPTIONS = "Options";
    public final static String SHOW_TILES = "Show tiles";
    public static final String TILE_URL_PROVIDER = "Tile URL provider";
    public final static String IS_CUSTOM_TILE_URL = "Is custom tile URL";
    public static final String TILE_URL = "Tile URL";
    
    public static final String GIS_ROUTE_PROVIDER_TYPE = "Route provider type for GIS";
    public static final String GIS_CUSTOM_ROUTE_PROVIDER = "Custom route provider for GIS";
    public static final String GIS_CUSTOM_ROUTE_PROVIDER_CODE = "Initialization code of custom route provider for GIS";
    
    public final static String INHERITED_FROM_PARENT_AGENT_TYPE = "Inherited From Parent Agent Type";
    
    public static final String ICON_OFFSET_PROP = "Icon Offset";
    
    public static final String GIS_ROUTE_SOURCE_LOCATION = "Location of route source file";
    public static final String GIS_ROUTE_GRAPH_LOCATION = "Location of route graph files";
    public static final String GIS_MAP_SCALE_PRECISION = "Generalization depends on map scale";
    public static final String OSM_ID = "OSM id";    
    public static final String GIS_ABSOLUTE_PRECISION = "Generalization depends on absolute value";
    
    public final static String READ_ONLY_PROP = "Read Only";
    
    public static final String ROUTE_NOT_FOUND = "Route not found";
    public static final String ROUTE_FROM_PROP = "Route From";
    public static final String ROUTE_TO_PROP = "Route To";
    
    public static final String CONTAINER_LINK_AOC_REFERENCE = "CONTAINER_LINK_AOC_REFERENCE";
    public static final String EO_AOC_REFERENCE = "EO_AOC_REFERENCE";    
    public static final String EMBEDDED_CONNECTABLE_REFERENCE_EMBEDDED_OBJECT_REFERENCE = "EMBEDDED_OBJECT_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE";        
    public static final String EMBEDDED_CONNECTABLE_REFERENCE_ITEM_REFERENCE = "ITEM_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE";    
        
    public final static String TRANSPORT_TYPE = "Transport type";
    public final static String ROUTING_METHOD = "Routing method";
    public final static String PATHFINDING_ALGORITHM = "Routing algorithm";
    
    public final static String GIS_REGIONS = "GIS regions";
    public final static String GIS_ONLINE_ROUTE_PROVIDER = "Online GIS route provider";
    //escalator properties
    public final static String ESCALATOR_LOWER_LANDING_LENGHT_PROP = "Lower Landing Length";
    public final static String ESCALATOR_UPPER_LANDING_LENGHT_PROP = "Upper Landing Length";
    public final static String ESCALATOR_LEFT_BALUSTRADE_WIDTH_PROP = "Left Balustrade Width";
    public final static String ESCALATOR_RIGHT_BALUSTRADE_WIDTH_PROP = "Rigth Balustrade Width";
    public final static String ESCALATOR_INTERNAL_BALUSTRADE_WIDTH_PROP = "Internal Balustrade Width";
    /**
     * "Number Of Escalators" with a capital O. See ESCALATORS_NUMBER_OF_ESCALATORS for the other
     * form.
     */
    public final static String ESCALATOR_NUMBER_OF_ESCALATORS_PROP = "Number Of Escalators";    
    public final static String SPEED_PROP = "Speed";    
    public final static String ESCALATOR_MOVEMENT_DIRECTION_PROP = "Escalator Movement Direction";
    public final static String ESCALATOR_PEDESTRIAN_BEHAVIOR_UP_PROP = "Escalator Pedestrian Behavior Up";
    public final static String ESCALATOR_PEDESTRIAN_BEHAVIOR_DOWN_PROP = "Escalator Pedestrian Behavior Down";
    public final static String ESCALATOR_PEDESTRIAN_WALKING_PERCENTAGE_UP_CODE_PROP = "Escalator Pedestrian Walking Percentage Up Code";
    public final static String ESCALATOR_PEDESTRIAN_WALKING_PERCENTAGE_DOWN_CODE_PROP = "Escalator Pedestrian Walking Percentage Down Code"; 
    public final static String ESCALATOR_BALUSTRADE_COLOR_PROP = "Escalator Balustrade Color";
    public final static String SERPENTINE_BELT_BARRIER_COLOR_PROP = "Belt Barrier Color";
    public final static String ESCALATOR_SOLID_BALUSTRADE_PROP = "Escalator Solid Balustrade";
    public final static String STEP_DEPTH_PROP = "Step Depth";
    
    public final static String GIS_SHAPE_FILES = "GIS Shape Files";
    
    /**
     * Equal in text to QUEUE_CAPACITY_PROP, so an event named with either satisfies equals against
     * both constants.
     */
    public final static String CAPACITY_PROP = "Capacity";
    public final static String INITIAL_AMOUNT_PROP = "Initial amount";
    public final static String LIMIT_OUTPUT_RATE_PROP = "Limit output rate";
    public final static String MAX_OUTPUT_RATE_PROP = "Maximum output rate";
    public final static String MAX_INPUT_RATE_PROP = "Maximum input rate";
    public final static String LIMIT_RATE_PROP = "Limit rate";
    public final static String MAX_RATE_PROP = "Maximum rate";
    public final static String STOPPED_PROP = "Stopped";
    
    /**
     * "Log" is a prefix of LOGGING_PROP and of every "Logging ..." name below, so a case-sensitive
     * startsWith test on LOG_PROP accepts all of them.
     */
    public final static String LOG_PROP = "Log";
    /**
     * The specific logging names all start with "Logging " followed by a word. A startsWith test
     * on LOGGING_PROP ("Logging") matches them and the base property itself.
     */
    public final static String LOGGING_PROP = "Logging";
    public final static String LOGGING_EVENTS_PROP = "Logging events";
    public final static String LOGGING_AGENT_PARAMETERS_PROP = "Logging agent parameters";
    public final static String LOGGING_STATECHART_TRANSITIONS_PROP = "Logging statechart transitions";
    public final static String LOGGING_FLOWCHART_ENTRIES_PROP = "Logging flowchart entries";
    public final static String LOGGING_FLOWCHART_PROCESS_STATES_PROP = "Logging flowchart process states";
    public final static String LOGGING_RESOURCES_PROP = "Logging resources";
    public final static String LOGGING_MOVEMENT_PROP = "Logging agent movement";
    public final static String LOGGING_MESSAGES_PROP = "Logging agent messages";
    public final static String LOGGING_TRACE_PROP = "Logging trace";
    public final static String LOGGING_STATISTICS_PROP = "Logging statistics";
    
    public final static String QUERY_PROP = "Query";
    
    public final static String DELIMITER_WIDTH_PROP = "Delimiter Width";
    public final static String FORWARD_LANES_COUNT_PROP = "Forward Lanes Count";
    public final static String BACKWARD_LANES_COUNT_PROP = "Backward Lanes Count";
    
    public final static String DATABASE_TABLES = "Database Tables";
    public final static String DATABASE_GROUPS_PROP = "Database Groups";
    public final static String DATABASE_GROUP_PROP = "Database Group";
    public final static String DATABASE_TABLE_IMPORT_FROM_PROP = "Import From";
    public final static String DATABASE_TABLE_IMPORT_FROM_TABLE_PROP = "Import From Table";
    public final static String IMPORTED_TABLE_REFERENCE = "Imported table reference";
    public final static String DATABASE_TABLE_AUTO_IMPORT = "Auto Import";
    public final static String DATABASE_IMPORT_SETTINGS = "List of tables import data settings";    
    public final static String DATABASE_EXPORT_TABLES_REFERENCES = "Export tables references";
    public final static String DATABASE_EXPORT_EXCEL_FILE_PATH = "Export excel file path";
    public final static String DATABASE_IMPORT_SOURCES = "Path to database import resources";
    public final static String DATABASE_AUTO_EXPORT = "Auto export";
    public final static String SERVICES_QUEUE_TYPE_PROP = "Services Queue Type";
    
    /**
     * The value says "Queries" although the constant's name says VIEWS. Search by the text to find
     * where it is used.
     */
    public final static String DATABASE_VIEWS = "Database Queries";
    public final static String DATABASE_LOG_VIEWS = "Database Log Queries";
    public final static String DATABASE_LOG_TABLES = "Databasse Log Tables";
    public final static String DATABASE_TABLE_COLUMNS = "database table columns";
    
    public final static String RIGHT_LANE_PROP = "Right Lane";
    public final static String LEFT_LANE_PROP = "Left Lane";
    
    public final static String ON_FORWARD_SIDE_PROP = "On Forward Side";
    public final static String ON_RIGHT_SIDE_PROP = "On Right Side";
    
    public final static String PARKING_SPACE_COUNT_PROP = "Parking Space Count";
    public final static String PARKING_SPACE_WIDTH_PROP = "Parking Space Width";
    public final static String PARKING_SPACE_LENGTH_PROP = "Parking Space Length";
    
    public final static String SQL_INDEX_PROP = "Table field index";
    public final static String SQL_UNIQUE_FIELD_PROP = "Unique values";
    public final static String SQL_FOREIGN_KEY_PROP = "Reference to other table";
    public final static String SQL_NOT_NULL_PROP = "Not null";
    public final static String SQL_AUTO_INCREMENT = "Auto increment";
    
    public final static String DRIVING_DIRECTION_PROP = "Driving Direction";
    public final static String LANE_WIDTH_PROP = "Lane width";
    
    public final static String ROAD_BACKGROUND_COLOR_PROP = "Road Background Color";
    public final static String ROAD_DELIMITER_COLOR_PROP = "Road Delimiter Color";
    public final static String LANES_DELIMITING_LINE_STYLE_PROP = "Lanes Delimiting Line Style";
    public final static String DIRECTIONS_DELIMITING_LINE_STYLE_PROP = "Directions Delimiting Line Style";
    public final static String LANES_DELIMITING_LINE_COLOR_PROP = "Lanes Delimiting Line Color";
    public final static String DIRECTIONS_DELIMITING_LINE_COLOR_PROP = "Directions Delimiting Line Color";
    
    public static final String OPTIONS_LIST_REF = "OptionsList Reference";
    /**
     * The values carry an extra "CODE_VALUE" segment not present in the constant names, so the
     * text cannot be rebuilt from the identifier.
     */
    public static final String DATABASE_QUERY_TABLE_REFERENCE = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE";
    public static final String DATABASE_QUERY_COLUMN_REFERENCE = "DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE";
    public static final String DATABASE_QUERY_CONDITIONS = "DATABASE_QUERY_CODE_VALUE_CONDITIONS";
    public static final String DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN_REFERENCE = "DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN";
    public static final String DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE = "DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE";
    
    public static final String DATABASE_TABLE_CODE_VALUE_TABLE_REFERENCE = "DATABASE_TABLE_CODE_VALUE_TABLE_REFERENCE";
    public static final String DATABASE_TABLE_DATA_CHANGED = "DATABASE_TABLE_DATA_CHANGED";
    
    public static final String DATABASE_COLUMN_TYPE = "DATABASE_COLUMN_TYPE";
    public static final String DATABASE_COLUMNS_SEQUENCE_PROP = "DATABASE_COLUMNS_SEQUENCE";
    
    public static final String DATABASE_CONTEXT_TABLE_COLUMN_CODE_VALUE_COLUMN_REFERENCE = "DATABASE_CONTEXT_TABLE_COLUMN_CODE_VALUE_COLUMN_REFERENCE";
    public static final String DATABASE_TABLE_CACHED_PROP = "Cached database table";
    
    public static final String SOURCE_LANE_PROP = "Source Lane"; 
    public static final String RISE_PROP = "Rise"; 
    public static final String TARGET_LANE_PROP = "Target Lane"; 
    public static final String DATABASE_VIEW_DEFINITION_PROP = "Database View Definition";
    
    public static final String INVALID_PROP = "Invalid";
    
    /**
     * The value starts "EMBEDDED_OBJECT_CODE_VALUE" while the name starts ENTITY. Use the constant
     * rather than text derived from its name.
     */
    public static final String ENTITY_CODE_VALUE_EMBEDDED_OBJECT = "EMBEDDED_OBJECT_CODE_VALUE_EMBEDDED_OBJECT"; 
    public static final String INITIALIZATION_DATABASE_TYPE = "INITIALIZATION_DATABASE_TYPE";
    public static final String QUANTITY_COLUMN = "QUANTITY_COLUMN"; 
    public static final String DATABASE_TABLE_AUTO_EXPORT = "DATABASE_TABLE_AUTO_EXPORT"; 
    /**
     * Distinct from QUERY_TYPE_PROP ("Query Type"); the two compare unequal.
     */
    public static final String QUERY_TYPE = "QUERY_TYPE";
    public static final String LANGUAGE_FORM = "LANGUAGE_FORM"; 
    public static final String PREVIEW = "PREVIEW"; 
    public static final String DATABASE_QUERY_CONDITION_OPERATOR = "DATABASE_QUERY_CONDITION_OPERATOR";     
    
    public static final String TRAFFIC_LIGHT_STATES = "TRAFFIC_LIGHT_STATES";
    public static final String TRAFFIC_LIGHT_DURATIONS = "TRAFFIC_LIGHT_DURATIONS";
    public static final String TRAFFIC_LIGHT_DEFAULT_STATES = "TRAFFIC_LIGHT_DEFAULT_STATES";
    public static final String TRAFFIC_LIGHT_LINES = "TRAFFIC_LIGHT_LINES";    
    
    public static final String TRAFFIC_LIGHT_JUNCTION = "TRAFFIC_LIGHT_JUNCTION";    
    public static final String TRAFFIC_LIGHT_TYPE = "TRAFFIC_LIGHT_TYPE";
    
    public static final String EVENT_TIMEOUT_PROPERTIES = "EVENT_TIMEOUT_PROPERTIES";
    
    public static final String ANALYSIS_UPDATE_TIME_PROPERTIES = "ANALYSIS_UPDATE_TIME_PROPERTIES";
    public static final String AOC_DATASETS_UPDATE_TIME_PROPERTIES = "AOC_DATASETS_UPDATE_TIME_PROPERTIES";
    
    public static final String STOP_LINE_JUNCTION = "STOP_LINE_JUNCTION";
    
    public static final String IS_SHOW_LANE_CONNECTORS = "IS_SHOW_LANE_CONNECTORS";
    public static final String IS_SIGNAL_STATE_ANIMATION_VISIBLE = "IS_SIGNAL_STATE_ANIMATION_VISIBLE";
    /**
     * The value ends "PHASE_CHANGED_ACTION" while the name ends PHASE_CHANGE_ACTION, so the text
     * and identifier differ by two letters.
     */
    public static final String TRAFFIC_LIGHT_ON_PHASE_CHANGE_ACTION = "TRAFFIC_LIGHT_ON_PHASE_CHANGED_ACTION";    

    public static final String STOP_LINE_END_OF_SPEED_LIMIT_SIGN = "STOP_LINE_END_OF_SPEED_LIMIT_SIGN";
    public static final String STOP_LINE_YIELD_SIGN = "STOP_LINE_YIELD_SIGN";
    public static final String STOP_LINE_SPEED_LIMIT_VALUE = "STOP_LINE_SPEED_LIMIT_VALUE";
    public static final String STOP_LINE_START_SPEED_LIMIT_SIGN = "STOP_LINE_START_SPEED_LIMIT_SIGN";

    public static final String CUSTOM_POINTS_PROP = "Custom Points";
    public static final String PREVIEW_ERROR_PROP = "Preview error";
    
    public static final String SCHEDULE_PREVIEW_START_DATE = "SCHEDULE_PREVIEW_START_DATE";
    /**
     * Starts with "FAKE", so isFakeProperty returns true for this value.
     */
    public static final String FAKE_SCHEDULE_PREVIEW = "FAKE_SCHEDULE_PREVIEW";

    public static final String COMPUTATION_MOMENT = "COMPUTATION_MOMENT";
    public static final String COMPUTATION_TIME_CODE = "COMPUTATION_TIME_CODE";
    public static final String COMPUTATION_DATE = "COMPUTATION_DATE";
    
    public static final String INPUT_REFERENCE = "INPUT_REFERENCE";
    public static final String OUTPUT_REFERENCE = "OUTPUT_REFERENCE";
    
    /**
     * The value is "INPUTS_REFERENCES", with an S that neither the constant's name nor
     * OUTPUT_REFERENCES ("OUTPUT_REFERENCES") has; use the constant rather than a guessed string.
     */
    public static final String INPUT_REFERENCES = "INPUTS_REFERENCES";
    public static final String OUTPUT_REFERENCES = "OUTPUT_REFERENCES";
    public static final String EMBEDDED_OBJECT_REFERENCE = "EMBEDDED_OBJECT_REFERENCE";

    public static final String FAR_CLIPPING_DISTANCE = "Far Clipping Distance";
    public static final String CLOUD_MODEL_UUID = "CLOUD_MODEL_UUID";
    
    /**
     * Here and for DOUBLE_COMPARE_TYPE_PROP and DATABASE_COLUMNS_SEQUENCE_PROP, the value drops
     * the _PROP ending of the constant's name.
     */
    public static final String DEFAULT_COLOR_PROP = "DEFAULT_COLOR";
    public static final String COLOR_MAPPING_EXPRESSIONS = "COLOR_MAPPING_EXPRESSIONS";
        
    public static final String DOUBLE_COMPARE_TYPE_PROP = "DOUBLE_COMPARE_TYPE";
    public static final String DATASET_EXPRESSIONS = "DATASET_EXPRESSIONS";
    public static final String SPEED_LIMIT = "SPEED_LIMIT";
    public static final String SPEED_LIMIT_VALUE = "SPEED_LIMIT_VALUE";
    
    public static final String LIMIT_NUMBER_OF_TRANSPORTERS = "LIMIT_NUMBER_OF_TRANSPORTERS";
    public static final String LIMIT_NUMBER_OF_TRANSPORTERS_VALUE = "LIMIT_NUMBER_OF_TRANSPORTERS_VALUE";
    public static final String LIMIT_NUMBER_OF_TRANSPORTERS_CODE_VALUE = "LIMIT_NUMBER_OF_TRANSPORTERS_CODE_VALUE";
    public static final String PHYSICAL_LENGTH_PROP = "Physical length";
    public static final String PHYSICAL_WIDTH_PROP = "Physical width";
    public static final String PHYSICAL_HEIGHT_PROP = "Physical height";
    
    public static final String RESOURCE_PATH = "RESOURCE_PATH";
    /**
     * Member of SERVICE_PROPERTY_CHANGES, so reference-list events on resources count as service
     * changes.
     */
    public static final String RESOURCE_REFERENCES = "RESOURCE_REFERENCES";
    public static final String RESOURCE_RELATIONS = "RESOURCE_RELATIONS";
    public static final String RESOURCE_REFERENCED_FROM_USER_CODE = "RESOURCE_REFERENCED_FROM_USER_CODE";
    /**
     * isUnusedResourceChangeEvent compares an event's name with this field using ==. Only an event
     * whose name is the same String instance passes that branch; a compile-time constant such as
     * this one is interned, so firing with the constant or the same literal matches.
     */
    public static final String RESOURCE_EXISTS = "RESOURCE_EXISTS";
    public static final String RESOURCE = "RESOURCE";
    
    public static final String PAIRED_PORT = "PAIRED_PORT";
    public static final String PAIRED_GATE = "PAIRED_GATE";
    
    public static final String CRANE_BLOCKED_ZONE_START_ANGLE = "CRANE_BLOCKED_ZONE_START_ANGLE";
    public static final String CRANE_BLOCKED_ZONE_ANGLE = "CRANE_BLOCKED_ZONE_ANGLE";
    public static final String CRANE_JIB_ANGLE = "CRANE_JIB_ANGLE";
    public static final String CRANE_JIB_LENGTH = "CRANE_JIB_LENGTH";    
    public static final String CRANE_BLOCKED_ZONE_ENABLED = "CRANE_BLOCKED_ZONE_ENABLED";
    public static final String CRANE_CABIN_COLOR_PROP = "CRANE_CABIN_COLOR_PROP";
    public static final String CRANE_COLOR_PROP = "CRANE_COLOR_PROP";
    public static final String  CRANE_CABIN_COLOR_CODE = "\ufffdrane cabin color code";
    public static final String CRANE_TROLLEY_COLOR_CODE = "\ufffdrane trolley color code";
    public static final String CRANE_TROLLEY_COLOR_PROP = "CRANE_TROLLEY_COLOR_PROP";
    public static final String CRANE_COLOR_CODE = "\ufffdrane color code";
    public static final String CRANE_HEIGHT = "CRANE_HEIGHT";
    public static final String CRANE_TYPE = "CRANE_TYPE";
    public static final String CRANE_STYLE = "CRANE_STYLE";    
    public static final String LIFT_PLATFORM_TYPE = "LIFT_PLATFORM_TYPE";
    public static final String IS_OBSTACLE_PROP = "IS_OBSTACLE_PROP";
    
    /**
     * Ends in a space, which is part of the name; "CURRENT_LEVEL" without it compares unequal.
     */
    public static final String CURRENT_LEVEL = "CURRENT_LEVEL ";
    
    public static final String LEFT_BEAM_WIDTH = "LEFT_BEAM_WIDTH";
    public static final String RIGHT_BEAM_WIDTH = "RIGTH_BEAM_WIDTH";
    public static final String OVERHEAD_CRANE_NUMBER_OF_BRIDGES = "OVERHEAD_CRANE_NUMBER_OF_BRIDGES";
    public static final String BRIDGE_SAFETY_GAP = "BRIDGE_SAFETY_GAP";
    public static final String BRIDGE_PARKING_POSITION = "BRIDGE_PARKING_POSITION";
    public static final String BRIDGE_WIDTH = "BRIDGE_WIDTH";
    public static final String BRIDGE_LOCATION = "BRIDGE_LOCATION";
    public static final String TROLLEY_LOCATION = "TROLLEY_LOCATION";
    
    public static final String LEVEL_VISIBILITY = "LEVEL_VISIBILITY";
    
    public static final String INTERNAL_LIGHTING = "INTERNAL_LIGHTING";
    
    public static final String IGNORE_SCENE_LIGHTS = "IGNORE_SCENE_LIGHTS";
    
    public static final String MAINTENANCE_PROFILE_ITEM = "MAINTENANCE_PROFILE_ITEM";
    
    public static final String GIRDER_TYPE = "GIRDER_TYPE";

    /**
     * Like CURRENT_LEVEL, the value carries a trailing space that equals() checks.
     */
    public static final String LIBRARY_DEVELOPER_MODE = "LIBRARY_DEVELOPER_MODE ";
    
    /**
     * Starts with "FAKE", so isFakeProperty returns true for it.
     */
    public static final String FAKE_ATTRACTORS_BUTTON = "FAKE_ATTRACTORS_BUTTON";
    
    public static String getCompiledExperimentUIProp(String propId) {
      return null;
    }
    
    /**
     * Looks the event's property name up in the HashSet, which compares by equals and hashCode, so
     * any String with the same text matches whichever instance was used. A null name gives false
     * because the set holds no null, and a null event throws NullPointerException. Example: "Dirty
     * Flag" returns true, while "Dirty flag" returns false.
     */
    public static boolean isServicePropertyChange(PropertyChangeEvent event) {
        return SERVICE_PROPERTY_CHANGES.contains(event.getPropertyName());
    }
    
    /**
     * Same lookup as isServicePropertyChange, limited to the three indicator names. Every event
     * that returns true here also returns true there, because the service set was filled from a
     * copy of these names.
     */
    public static boolean isIndicatorServicePropertyChange(PropertyChangeEvent event) {
        return INDICATOR_SERVICE_PROPERTY_CHANGES.contains(event.getPropertyName());
    }
    
    /**
     * The null check comes first, so a null id returns false without calling startsWith. The test
     * is case-sensitive: "FAKE7" and "FAKE_ATTRACTORS_BUTTON" give true, while "Fake node" and
     * "fake7" give false.
     */
    public static boolean isFakeProperty(String propId) {
        if (propId != null && propId.startsWith(FAKE)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true only for an event whose old and new values are equal yet whose references
     * differ in isResolved() at some position. A real change of value returns false, so this picks
     * out changes in resolution status rather than changes of target.
     */
    public static boolean isReferenceResolvingPropertyChange(PropertyChangeEvent event) {
        Object oldValue = event.getOldValue();
        Object newValue= event.getNewValue();
        Object source = event.getSource();
        String propId = event.getPropertyName();
        
        // Either value null ends the test before any cast. This also covers events where both
        // values are null.
        if (oldValue == null || newValue == null) {
            return false;
        }
        
        // Only model elements have the reference metadata looked up below; any other source gives
        // false.
        if (!(source instanceof AbstractModelElement)) {
            return false;
        }
        
        AbstractModelElement element = (AbstractModelElement)source;        
        // Both conditions must pass to continue: the property must be a reference property of this
        // element, and the values must compare equal. Equal lists, under the List.equals contract,
        // also have the same size, which the index loops below depend on.
        if (!ReferenceManager.isReferenceProperty(element, propId) || !oldValue.equals(newValue)) {            
            return false;
        }
        
        // The property's reference shape decides how the values are cast. The old and new values
        // must hold the shape that this info describes, or the casts below throw
        // ClassCastException.
        ReferenceInfo referenceInfo
            = ReferencesAnnotationAnalyser.getPropertyEntryList(element)
                .getPropertyEntry(propId).getReferenceInfo();
        // Each element is a Pair whose first and second parts are both references, and both parts
        // are checked at every index. Example: old [(a resolved, b resolved)] and new [(a
        // unresolved, b resolved)] differ in the first part at index 0, giving true.
        if (referenceInfo.isListOfPairReferences()) {
            List oldList = (List)oldValue;
            List newList = (List)newValue;            
            // Loops to the old list's size and reads the new list at the same index; the earlier
            // equals check is what keeps the two lengths the same.
            for (int i = 0; i < oldList.size(); ++i) {
                if (((IReference)((Pair)oldList.get(i)).getFirst()).isResolved() !=
                        ((IReference)((Pair)newList.get(i)).getFirst()).isResolved()) {
                    return true;
                }
                // The second part is checked only when the first parts agree, because the first
                // check returns as soon as it finds a difference.
                if (((IReference)((Pair)oldList.get(i)).getSecond()).isResolved() !=
                        ((IReference)((Pair)newList.get(i)).getSecond()).isResolved()) {
                    return true;
                }
            }
            // Reached when no pair differs, including the empty-list case, where the loop never
            // runs.
            return false;
        } else if (referenceInfo.isListOfReferences()) {
            List oldList = (List)oldValue;
            List newList = (List)newValue;            
            for (int i = 0; i < oldList.size(); ++i) {
                if (((IReference)oldList.get(i)).isResolved() !=
                        ((IReference)newList.get(i)).isResolved()) {
                    return true;
                }                
            }
            // Every position matched in resolution status, or the lists were empty.
            return false;            
        } else {
            // A single reference. Example: old resolved and new unresolved compare unequal, giving
            // true; both resolved gives false.
            IReference oldReference = (IReference)oldValue;
            IReference newReference = (IReference)newValue;
            if (oldReference.isResolved() != newReference.isResolved()) {
                return true;
            }
            return false;            
        }
    }
    
    /**
     * The null check avoids calling startsWith on null. The prefix keeps its trailing space:
     * "Parameter Value speed" gives true, while "Parameter Value" and "Freeform Parameter Value x"
     * give false.
     */
    public static boolean isParameterValueProperty(String propId) {
        if (propId != null && propId.startsWith(PARAMETER_VALUE_PROP)) {
            return true;
        } else {
            return false;
        }        
    }
    
    /**
     * True only when both values are null. One null value with the other set gives false, so only
     * an event that carries no values at all counts as a simple fire. A null event throws.
     */
    public static boolean isSimpleFire(PropertyChangeEvent event) {
        if (event.getOldValue() == null && event.getNewValue() == null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * instanceof is false for null, so a missing value gives false without a cast. Only a Resource
     * can report itself unused; any other object gives false.
     */
    private static boolean isResourceUnused(Object object) {
        if (object instanceof Resource) {
            return ((Resource)object).isUnused();
        }
        return false;
    }
    
    /**
     * Returns true for three cases: a "Child added" event whose new value is an unused resource, a
     * "Child removed" event whose old value is one, and a RESOURCE_EXISTS event whose source is
     * one. Every other event gives false.
     */
    public static boolean isUnusedResourceChangeEvent(PropertyChangeEvent event) {        
        // && binds tighter than ||, so each name test pairs with its own unused check. The names
        // are compared with ==, so a name matches only if it is the same String instance as the
        // literal or constant. Interned literals and constants match, but a name assembled at run
        // time with the same text does not.
        if ("Child added" == event.getPropertyName() && isResourceUnused(event.getNewValue()) ||
                "Child removed" == event.getPropertyName() && isResourceUnused(event.getOldValue()) ||
                PropertyConstants.RESOURCE_EXISTS == event.getPropertyName() && isResourceUnused(event.getSource())) {
            return true;
        }
        return false;
    }
}
