/*
 * Maps each widget kind to a SearchSupport value. Every constant passes one SearchSupport constant
 * to the constructor, which stores it in a private field, and getSearchSupport returns that stored
 * value. The enum has no other state or behavior, and only the constructor assigns the field, so a
 * widget's search support is fixed once the enum class initializes. The editor-fold comments only
 * fold regions in an IDE. At runtime the constants form one flat list in declaration order, which
 * is also the order of values() and of ordinal().
 */
package com.miremex.objectmodel.metadata.util;

/**
 * This is special Enum with information about widgets. Every enum entry is associated with its search support.
 */
public enum WidgetType {
  //<editor-fold defaultstate="collapsed" desc="Switchers">
  SWITCHER_SHOW_AT_RUNTIME(SearchSupport.SEARCH_READ_ONLY),
  /**
   * Each of the three switcher constants in this fold takes a different SearchSupport value, so
   * the fold a constant sits in says nothing about its search support. The value is chosen per
   * constant.
   */
  SWITCHER_DUAL_INHERITED(SearchSupport.SEARCH_IN_CODE_ONLY),
  SWITCHER_ON_OFF(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="TextEditor">
  TEXT_EDITOR_DUAL_DOUBLE(SearchSupport.SEARCH),
  /**
   * In the TextEditor fold most constants pass SEARCH. The SEARCH_READ_ONLY exceptions are
   * TEXT_EDITOR_NOT_EDITABLE_FULL, NAME_TEXT_NOT_EDITABLE, NAME_TEXT_NOT_EDITABLE_LONG and the run
   * of choosers from CAD_FILE_CHOOSER to TEXT_RESOURCE_CHOOSER. The SEARCH_NONE exceptions are
   * STOCK_VARIABLE_CLASSIC_EXPRESSION_TEXT_EDITOR, RADIUS_EDITOR_DUAL and MULTILINE_CAD_LOG.
   */
  TEXT_EDITOR_DUAL_STRING(SearchSupport.SEARCH),
  TEXT_EDITOR_DUAL_INTEGER(SearchSupport.SEARCH),
  TEXT_EDITOR_STRING_FULL(SearchSupport.SEARCH),
  TEXT_EDITOR_NOT_EDITABLE_FULL(SearchSupport.SEARCH_READ_ONLY),
  TEXT_EDITOR_FLOAT(SearchSupport.SEARCH),
  TEXT_EDITOR_LONG(SearchSupport.SEARCH),
  TEXT_EDITOR_INTEGER(SearchSupport.SEARCH),
  TEXT_EDITOR_STRING(SearchSupport.SEARCH),
  TEXT_EDITOR_DOUBLE(SearchSupport.SEARCH),
  TEXT_EDITOR_INTEGER_DOUBLE(SearchSupport.SEARCH),
  RADIUS_X_TEXT_EDITOR_DUAL(SearchSupport.SEARCH),
  RADIUS_X_TEXT_EDITOR(SearchSupport.SEARCH),
  NAME_TEXT_EDITOR(SearchSupport.SEARCH),
  NAME_TEXT_NOT_EDITABLE(SearchSupport.SEARCH_READ_ONLY),
  NAME_TEXT_LONG(SearchSupport.SEARCH),
  DATABASE_ELEMENT_NAME_TEXT(SearchSupport.SEARCH),
  NAME_TEXT_NOT_EDITABLE_LONG(SearchSupport.SEARCH_READ_ONLY),
  SEED_VALUE_TEXT_EDITOR(SearchSupport.SEARCH),
  STORAGE_DEPTH_TEXT_EDITOR(SearchSupport.SEARCH),
  STORAGE_AISLE_DEPTH_TEXT_EDITOR(SearchSupport.SEARCH),
  DOUBLE_ARRAY_TEXT_EDITOR(SearchSupport.SEARCH),
  LEGEND_SIZE_TEXT_EDITOR(SearchSupport.SEARCH),
  PARAMETER_LABEL_TEXT_EDITOR(SearchSupport.SEARCH),
  STOCK_VARIABLE_CLASSIC_EXPRESSION_TEXT_EDITOR(SearchSupport.SEARCH_NONE),
  TEXT_EDITOR_INTEGER_REPLICATIONS_PER_ITERATION(SearchSupport.SEARCH),
  /**
   * This constant passes SEARCH_NONE, while RADIUS_X_TEXT_EDITOR_DUAL and RADIUS_X_TEXT_EDITOR
   * pass SEARCH. A similar name is no guide to the value a constant carries.
   */
  RADIUS_EDITOR_DUAL(SearchSupport.SEARCH_NONE),
  GIS_GENERALIZATION_ABSOLUTE_PRECISION(SearchSupport.SEARCH),
  DATABASE_VIEW_MULTILINE_TEXT_EDITOR(SearchSupport.SEARCH),
  MULTILINE_TEXT_EDITOR_DUAL(SearchSupport.SEARCH),
  MULTI_LINE_TEXT_EDITOR(SearchSupport.SEARCH),
  MULTI_LINE_TEXT_EDITOR_LABEL_ON_TOP(SearchSupport.SEARCH),
  MULTILINE_CAD_LOG(SearchSupport.SEARCH_NONE),
  /**
   * FOLDER_CHOOSER, TEXT_FILE_CHOOSER and SNAPSHOT_FILE_CHOOSER pass SEARCH. The choosers from
   * CAD_FILE_CHOOSER through TEXT_RESOURCE_CHOOSER pass SEARCH_READ_ONLY, so choosers in this fold
   * split into two values.
   */
  FOLDER_CHOOSER(SearchSupport.SEARCH),
  TEXT_FILE_CHOOSER(SearchSupport.SEARCH),
  SNAPSHOT_FILE_CHOOSER(SearchSupport.SEARCH),
  CAD_FILE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  SHAPE_FILE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  DBF_FILE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  OBJECT_3D_FILE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  EXCEL_RESOURCE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  EXCEL_ACCESS_RESOURCE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  TEXT_RESOURCE_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  WRAPPED_TEXT_EDITOR_INTEGER(SearchSupport.SEARCH),
  WRAPPED_TEXT_EDITOR_LONG(SearchSupport.SEARCH),
  WRAPPED_TEXT_EDITOR_LONG_SHORT(SearchSupport.SEARCH),
  /**
   * Every code editor constant from here through ABSTRACT_FORMULA_VARIABLE_VALUE passes SEARCH.
   */
  CODE_EDITOR(SearchSupport.SEARCH),
  CODE_EDITOR_LABEL_ON_TOP(SearchSupport.SEARCH),
  CODE_EDITOR_150(SearchSupport.SEARCH),
  CODE_EDITOR_LABEL_ON_TOP_3_LINES(SearchSupport.SEARCH),
  CODE_EDITOR_EXPERIMENT_CUSTOM_GENERATOR(SearchSupport.SEARCH),
  OCCURRENCE_TIME_CODE_EDITOR(SearchSupport.SEARCH),
  REPLICATION_CODE_EDITOR(SearchSupport.SEARCH),
  PLOT_EXPRESSION_CODE_EDITOR(SearchSupport.SEARCH),
  OUTPUT_MODEL_TIME_CODE_EDITOR(SearchSupport.SEARCH),
  DEFAULT_VALUE_CODE_EDITOR(SearchSupport.SEARCH),
  STOCK_VARIABLE_INITIAL_VALUE(SearchSupport.SEARCH),
  STOCK_VARIABLE_EXPRESSION_CODE_EDITOR(SearchSupport.SEARCH),
  ABSTRACT_FORMULA_VARIABLE_VALUE(SearchSupport.SEARCH),
  TEXT_EDITOR_DOUBLE_FULL(SearchSupport.SEARCH),
  TEXT_EDITOR_USD_SCENE_PATH(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="CheckBoxes">
  CHECKBOX(SearchSupport.SEARCH_NONE),
  /**
   * No constant in the CheckBoxes fold passes SEARCH. CHECKBOX_IGNORE, CHECKBOX_LOCK,
   * CHECKBOX_VISIBLE_ON_UPPER_LEVEL and CHECKBOX_ICON pass SEARCH_READ_ONLY, and every other
   * constant here passes SEARCH_NONE.
   */
  CHECKBOX_WITH_CODE(SearchSupport.SEARCH_NONE),
  CHECKBOX_WITH_INDENT(SearchSupport.SEARCH_NONE),
  CHECKBOX_AS_LABEL(SearchSupport.SEARCH_NONE),
  SERVICE_BIDIRECTIONAL_CHECKBOX(SearchSupport.SEARCH_NONE),
  DATA_FREEZE_X_AXIS_VALUE_CHECKBOX(SearchSupport.SEARCH_NONE),
  SAVE_IN_SNAPSHOT_CHECKBOX(SearchSupport.SEARCH_NONE),
  CHECKBOX_LOAD_FROM_SNAPSHOT(SearchSupport.SEARCH_NONE),
  ARRAY_CHECKBOX(SearchSupport.SEARCH_NONE),
  CHECKBOX_IGNORE(SearchSupport.SEARCH_READ_ONLY),
  CHECKBOX_LOCK(SearchSupport.SEARCH_READ_ONLY),
  CHECKBOX_VISIBLE_ON_UPPER_LEVEL(SearchSupport.SEARCH_READ_ONLY),
  CHECKBOX_ICON(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_TABLE_AUTO_IMPORT_CHECKBOX(SearchSupport.SEARCH_NONE),
  LOGGING_CHECKBOX(SearchSupport.SEARCH_NONE),
  CHECKBOX_USD_OPEN_SCENE(SearchSupport.SEARCH_NONE),
  RACK_STORAGE_CREATE_NETWORK(SearchSupport.SEARCH_NONE),
  STACKER_CRANE_SYSTEM_CREATE_CONVEYORS(SearchSupport.SEARCH_NONE),
  STACKER_CRANE_SYSTEM_CREATE_POINT_NODES(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Color Editors">
  COLOR_EDITOR_DUAL(SearchSupport.SEARCH_IN_CODE_ONLY),
  /**
   * SEARCH_IN_CODE_ONLY appears on five constants in the whole enum: SWITCHER_DUAL_INHERITED,
   * COLOR_EDITOR_DUAL, DEFAULT_COLOR_COLOR_EDITOR_DUAL, LINE_STYLE_EDITOR_DUAL and
   * ALIGNMENT_EDITOR_DUAL. WINDOW_3D_COLOR_EDITOR_DUAL has the same _DUAL suffix but passes
   * SEARCH_NONE, like the single color editors.
   */
  COLOR_EDITOR_SINGLE(SearchSupport.SEARCH_NONE),
  COLOR_MAERIAL_EDITOR_SINGLE(SearchSupport.SEARCH_NONE),
  NO_LINE_COLOR_EDITOR(SearchSupport.SEARCH_NONE),
  NO_FILL_COLOR_EDITOR(SearchSupport.SEARCH_NONE),
  NO_COLOR_COLOR_EDITOR(SearchSupport.SEARCH_NONE),
  DEFAULT_COLOR_COLOR_EDITOR(SearchSupport.SEARCH_NONE),
  WINDOW_3D_COLOR_EDITOR_DUAL(SearchSupport.SEARCH_NONE),
  DEFAULT_COLOR_COLOR_EDITOR_DUAL(SearchSupport.SEARCH_IN_CODE_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Line Editors">
  LINE_WIDTH_EDITOR_DUAL(SearchSupport.SEARCH),
  /**
   * Dual and single editors do not follow one rule. Both line width editors pass SEARCH, while the
   * dual line style editor passes SEARCH_IN_CODE_ONLY and the single one passes SEARCH_NONE.
   */
  LINE_WIDTH_EDITOR(SearchSupport.SEARCH),
  LINK_WIDTH_CHOOSER(SearchSupport.SEARCH_NONE),
  LINE_STYLE_EDITOR_DUAL(SearchSupport.SEARCH_IN_CODE_ONLY),
  LINE_STYLE_EDITOR(SearchSupport.SEARCH_NONE),
  POINT_STYLE_EDITOR(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Rotation Editors">
  ROTATION_EDITOR_DUAL(SearchSupport.SEARCH),
  /**
   * Every constant in the Rotation Editors fold passes SEARCH.
   */
  ROTATION_EDITOR_SINGLE_DOUBLE(SearchSupport.SEARCH),
  ROTATION_EDITOR_SINGLE_FLOAT(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Angle Editors">

  ANGLE_EDITOR_DUAL_DOUBLE(SearchSupport.SEARCH),
  /**
   * Every constant in the Angle Editors fold passes SEARCH, including the crane blocked zone and
   * rack storage tilt editors.
   */
  ANGLE_EDITOR_SINGLE_FLOAT(SearchSupport.SEARCH),
  ANGLE_EDITOR_DUAL_FLOAT(SearchSupport.SEARCH),
  CRANE_BLOCKED_ZONE_ANGLE_EDITOR(SearchSupport.SEARCH),
  RACK_STORAGE_TILT_ANGLE_EDITOR(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Alignment Editors">
  ALIGNMENT_EDITOR_DUAL(SearchSupport.SEARCH_IN_CODE_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Font Editors">
  FONT_EDITOR(SearchSupport.SEARCH_READ_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Spinners">
  ONE_MAX_SPINNER(SearchSupport.SEARCH_NONE),
  /**
   * Every constant in the Spinners fold passes SEARCH_NONE.
   */
  ZERO_MAX_DOUBLE_SPINNER(SearchSupport.SEARCH_NONE),
  SERVICES_NUM_LEFT_SPINNER(SearchSupport.SEARCH_NONE),
  SERVICES_QUEUES_NUM_LEFT_SPINNER(SearchSupport.SEARCH_NONE),
  SERVICE_REVERSED_QUEUES_NUM_LEFT_SPINNER(SearchSupport.SEARCH_NONE),
  ESCALATORS_NUM_LEFT_SPINNER(SearchSupport.SEARCH_NONE),
  OVERHEAD_BRIDGES_NUM_LEFT_SPINNER(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Tables">
  AGENTS_TABLE(SearchSupport.SEARCH_NONE),
  /**
   * Tables carry mixed values. AGENTS_TABLE, STATE_CHART_NAMES_TABLE,
   * DATABASE_IMPORT_SOURCES_TABLE and EO_LIBRARY_EDITOR pass SEARCH_NONE. TABLE_CAD_LAYERS,
   * GENERIC_PARAMETER_TYPE_OUT_REFERENCE_TABLE and TABLE_EO_PARAMETERS_TO_DATABASE_COLUMNS_MAPPING
   * pass SEARCH_READ_ONLY. The rest pass SEARCH.
   */
  STATE_CHART_NAMES_TABLE(SearchSupport.SEARCH_NONE),
  TABLE_ARGUMENTS(SearchSupport.SEARCH),
  TABLE_RL_DATA(SearchSupport.SEARCH),
  SCHEDULE_DATA_TABLE(SearchSupport.SEARCH),
  OPTION_LIST_TABLE(SearchSupport.SEARCH),
  CUSTOM_DISTRIBUTION_VALUES_TABLE(SearchSupport.SEARCH),
  CUSTOM_DISTRIBUTION_SAMPLE_TABLE(SearchSupport.SEARCH),
  CUSTOM_DISTRIBUTION_OPTION_VALUES_TABLE(SearchSupport.SEARCH),
  TABLE_POINTS(SearchSupport.SEARCH),
  TABLE_GIS_POINTS(SearchSupport.SEARCH),
  TABLE_POINTS_WITH_STRAIT_SEGMENTS(SearchSupport.SEARCH),
  LANE_CONNECTOR_POINTS_TABLE(SearchSupport.SEARCH),
  TABLE_CONTROL_VALUES(SearchSupport.SEARCH),
  DATABASE_IMPORT_SOURCES_TABLE(SearchSupport.SEARCH_NONE),
  TABLE_TABLE_DATA(SearchSupport.SEARCH),
  TABLE_PREDEF_PARAM_VALUES(SearchSupport.SEARCH),
  TABLE_HIDE_CONDITIONS(SearchSupport.SEARCH),
  TABLE_CAD_LAYERS(SearchSupport.SEARCH_READ_ONLY),
  SUPER_DIMENSION_ITEM_REFERENCES_TABLE(SearchSupport.SEARCH),
  DIMENSION_ITEMS_TABLE(SearchSupport.SEARCH),
  GENERIC_PARAMETER_TYPE_OUT_REFERENCE_TABLE(SearchSupport.SEARCH_READ_ONLY),
  TABLE_EO_PARAMETERS_TO_DATABASE_COLUMNS_MAPPING(SearchSupport.SEARCH_READ_ONLY),
  TABLE_ROBOT_LINK_LENGTHS(SearchSupport.SEARCH),
  EO_LIBRARY_EDITOR(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Links">
  LINK_FOR_COMMUNICATION_OF_STANDARD_LINK(SearchSupport.SEARCH_NONE),
  /**
   * Every constant in the Links fold passes SEARCH_NONE, including the three after the blank line.
   * The blank line is spacing only.
   */
  LINK_TURN_LOGGING_ON(SearchSupport.SEARCH_NONE),
  EXPORT_TO_CLOUD_LINK_WIDGET(SearchSupport.SEARCH_NONE),
  EXPORT_TO_BONSAI_LINK_WIDGET(SearchSupport.SEARCH_NONE),
  EXPORT_TO_PATHMIND_LINK_WIDGET(SearchSupport.SEARCH_NONE),
  GET_BONSAI_LIBRARY_LINK_WIDGET(SearchSupport.SEARCH_NONE),
  GET_PATHMIND_LIBRARY_LINK_WIDGET(SearchSupport.SEARCH_NONE),

  LOCK_SEARCH_BOUNDS_LINK(SearchSupport.SEARCH_NONE),
  USD_DOWNLOAD_EXTENSION_LINK(SearchSupport.SEARCH_NONE),
  BIDIRECTIONAL_PEER_LINK(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Scale">
  SCALE(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Unit">
  UNIT_EDITOR(SearchSupport.SEARCH),
  /**
   * Every constant in the Unit fold passes SEARCH. DOUBLE_UNIT_EDITOR, declared much further down
   * in another fold, also passes SEARCH.
   */
  POSITIVE_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  RACK_STORAGE_ACCESS_ZONE_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  STACKER_CRANE_SYSTEM_BASE_LENGTH_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  STACKER_CRANE_SYSTEM_CRANE_OFFSET_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  STACKER_CRANE_SYSTEM_INITIAL_LIFT_HEIGHT_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  STACKER_CRANE_SYSTEM_RAIL_OFFSET_DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Combos">
  TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES(SearchSupport.SEARCH),
  /**
   * The four constants in this Combos fold all pass SEARCH. Most constants in the larger Combo
   * Boxes fold further down pass SEARCH_NONE instead.
   */
  TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING(SearchSupport.SEARCH),
  PARAMETER_TYPE_COMBO(SearchSupport.SEARCH),
  OUTPUT_TYPE_COMBO(SearchSupport.SEARCH),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Other">
  LABEL(SearchSupport.SEARCH_NONE),
  /**
   * The Other fold mixes all three of SEARCH, SEARCH_NONE and SEARCH_READ_ONLY. Labels, date-time
   * widgets and the item lists pass SEARCH_NONE, so each constant here needs checking on its own.
   */
  LABEL_MODEL_TIME_UNIT_TOOLTIP(SearchSupport.SEARCH_NONE),
  DATABASE_STATE_LABEL(SearchSupport.SEARCH_NONE),
  PREVIEW_ERROR_LABEL(SearchSupport.SEARCH_NONE),
  USE_DATABASE_QUERY_CHECKBOX(SearchSupport.SEARCH_NONE),
  CALENDAR(SearchSupport.SEARCH_NONE),
  INITIAL_DATETIME(SearchSupport.SEARCH_NONE),
  FINAL_DATETIME(SearchSupport.SEARCH_NONE),
  EVENT_OCCURENCE_DATETIME(SearchSupport.SEARCH_NONE),

  /**
   * Among the buttons, only BUTTON_CREATE_EO_PRESENATION passes SEARCH_READ_ONLY. Every other
   * button passes SEARCH_NONE.
   */
  ATTRACTORS_CREATION_BUTTON(SearchSupport.SEARCH_NONE),
  BUTTON_CREATE_UI(SearchSupport.SEARCH_NONE),
  BUTTON_CREATE_EO_PRESENATION(SearchSupport.SEARCH_READ_ONLY),
  BUTTON_CREATE_SLIDER_LABELS(SearchSupport.SEARCH_NONE),
  CAMERA_PASTE_BUTTON(SearchSupport.SEARCH_NONE),
  CREATE_TO_STRING_FUNCTION_BUTTON(SearchSupport.SEARCH_NONE),
  SELECT_REGIONS_BUTTON(SearchSupport.SEARCH_NONE),
  ROUTE_GRAPH_CREATION_BUTTON(SearchSupport.SEARCH_NONE),

  SEPARATOR(SearchSupport.SEARCH_NONE),
  DATE_AND_TEXT(SearchSupport.SEARCH_NONE),
  SWITCH_AND_TEXT(SearchSupport.SEARCH),
  GENERIC_PARAMETER_SUBSTITUTE_EDITOR(SearchSupport.SEARCH),
  /**
   * The LINK_TO_EDITOR constants pass SEARCH, while the element chooser constants that follow pass
   * SEARCH_READ_ONLY.
   */
  LINK_TO_EDITOR_BOOLEAN_DUAL(SearchSupport.SEARCH),
  LINK_TO_EDITOR_INTEGER_DUAL(SearchSupport.SEARCH),
  LINK_TO_EDITOR_STRING_DUAL(SearchSupport.SEARCH),
  LINK_TO_EDITOR_INTEGER_DOUBLE_DUAL(SearchSupport.SEARCH),
  LINK_TO_EDITOR_INTEGER_DOUBLE_STRING_DUAL(SearchSupport.SEARCH),
  ROUTE_PROVIDER_CHOOSER_DUAL(SearchSupport.SEARCH_READ_ONLY),
  NODE_ELEMENT_CHOOSER_DUAL(SearchSupport.SEARCH_READ_ONLY),
  PAIRED_PORT_ELEMENT_CHOOSER_DUAL(SearchSupport.SEARCH_READ_ONLY),
  PAIRED_GATE_ELEMENT_CHOOSER_DUAL(SearchSupport.SEARCH_READ_ONLY),

  STATISTIC_ITEMS(SearchSupport.SEARCH_NONE),
  DATA_ITEMS(SearchSupport.SEARCH_NONE),
  PLOT_ITEMS(SearchSupport.SEARCH_NONE),
  GENERIC_PARAMETERS(SearchSupport.SEARCH_NONE),
  GENERIC_PARAMETER_SUBSTITUTES(SearchSupport.SEARCH_NONE),
  GIS_SHAPE_FILES_WIDGET(SearchSupport.SEARCH_NONE),
  DATABASE_QUERY_CONDITIONS_LIST_WIDGET(SearchSupport.SEARCH_NONE),
  DATABASE_QUERY_CONDITIONS_LIST_WIDGET_LABEL_LEFT(SearchSupport.SEARCH_NONE),
  COLOR_MAPPING_LIST(SearchSupport.SEARCH_NONE),
  COLOR_EXPRESSIONS_LIST(SearchSupport.SEARCH_NONE),
  USD_ATTRIBUTES_AND_VARIANTS(SearchSupport.SEARCH_NONE),

  MAINTENANCE_PROFILE_COMBO(SearchSupport.SEARCH_NONE),
  DATABASE_QUERY_UNIT_STATIC_WIDGET(SearchSupport.SEARCH),

  CONCRETE_CODE_UNIT_EDITOR(SearchSupport.SEARCH),

  TEXT_FILE_SEPARATORS_WIDGET(SearchSupport.SEARCH),
  CUSTOM_DISTRIBUTION_PREVIEW(SearchSupport.SEARCH_NONE),
  POLARITY_RADIO_BUTTON(SearchSupport.SEARCH),
  LOOP_TYPE_RADIO_BUTTON(SearchSupport.SEARCH),
  OBJECT3D_COLORS_LIST(SearchSupport.SEARCH_NONE),
  ADD_TO_COLLECTION_EDITOR(SearchSupport.SEARCH_NONE),
  TABLE_FUNCTION_PREVIEW(SearchSupport.SEARCH_NONE),
  LABEL_EO_PRESENTATION_NOT_VISIBLE_SCALE_VALUE(SearchSupport.SEARCH_NONE),
  EO_PRESENTATION_FIXED_ANIMATION_GIS_SCALE(SearchSupport.SEARCH),
  EO_PRESENTATION_REAL_SIZE_ANIMATION_GIS_SCALE(SearchSupport.SEARCH),
  DATABASE_QUERY_CODE_VALUE_VIEWER(SearchSupport.SEARCH_NONE),
  DATABASE_COLUMN_TYPE_WIDGET(SearchSupport.SEARCH_READ_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Radios Group">
  ESCALATOR_DIRECTION_RADIO(SearchSupport.SEARCH_NONE),
  /**
   * In the Radios Group fold, GENERIC_PARAMETER_TYPE_IN_REFERENCE_COMBO is the only constant
   * passing SEARCH_READ_ONLY, and every other one passes SEARCH_NONE. Some names here end in COMBO
   * or have no RADIO suffix; being placed in this fold changes nothing about them.
   */
  SET_POINTS_RADIO(SearchSupport.SEARCH_NONE),
  RULER_SCALE_RADIO(SearchSupport.SEARCH_NONE),
  ESCALATOR_PEDESTRIAN_BEHAVIOR_RADIO(SearchSupport.SEARCH_NONE),
  STORAGE_DIRECTION_RADIO(SearchSupport.SEARCH_NONE),
  STORAGE_CELLS_DEFINITION_RADIO(SearchSupport.SEARCH_NONE),
  SERVICE_QUEUE_CHOICE_RADIO(SearchSupport.SEARCH_NONE),
  SERVICE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SERVICE_QUEUE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SERVICE_GROUP_BEHAVIOR_MODE_RADIO(SearchSupport.SEARCH_NONE),
  SLOPE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  ESCALATOR_SLOPE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  DENSITY_MAP_COLOR_SCHEME_RADIO(SearchSupport.SEARCH_NONE),
  HISTORY_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  BRANCH_TRANSITION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  ACTION_OR_VALUE_RADIO(SearchSupport.SEARCH_NONE),
  FOR_LOOP_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  BREAK_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  DATA_AUTO_UPDATE_RADIO(SearchSupport.SEARCH_NONE),
  STATISTICS_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  VALUES_RANGE_RADIO(SearchSupport.SEARCH_NONE),
  MESSAGE_FILTER_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SPACE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  COLLECTION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  CHART_SCALE_RADIO(SearchSupport.SEARCH_NONE),
  CHART_DIRECTION_RADIO(SearchSupport.SEARCH_NONE),
  EXCEEDED_QUEUE_POLICY_RADIO(SearchSupport.SEARCH_NONE),
  LEGEND_PLACE_RADIO(SearchSupport.SEARCH_NONE),
  AGENT_LINK_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SCALE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  INTERPOLATION_RADIO(SearchSupport.SEARCH_NONE),
  TIME_WINDOWS_MOVEMENT_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SHOW_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  EO_PRESENTATION_SCALE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  EXECUTION_MODE_RADIO(SearchSupport.SEARCH_NONE),
  RUN_CONFIGURATION_ANIMATION_STOP_NEVER_RADIO(SearchSupport.SEARCH_NONE),
  OBJECTIVE_RADIO(SearchSupport.SEARCH_NONE),
  AGENT_LINK_DRAWING_MODE_RADIO(SearchSupport.SEARCH_NONE),
  MODIFICATOR_RADIO(SearchSupport.SEARCH_NONE),
  SCHEDULE_VALUE_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  REPRESENTATION_MODE_RADIO(SearchSupport.SEARCH_NONE),
  REPRESENTATION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  TEXT_FILE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  TEXT_FILE_MODE_RADIO(SearchSupport.SEARCH_NONE),
  QUERY_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  QUERY_MAPPING_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  CUSTOM_DISTRIBUTION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  CUSTOM_DISTRIBUTION_DEFINITION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  SET_TIME_OR_DATE_RADIO(SearchSupport.SEARCH_NONE),
  EQUATION_STYLE_RADIO(SearchSupport.SEARCH_NONE),
  SHAPE_DRAW_MODE_RADIO(SearchSupport.SEARCH_NONE),
  CLOCKWISE_BOOLEAN_RADIO(SearchSupport.SEARCH_NONE),
  REPLICATION_RADIO(SearchSupport.SEARCH_NONE),
  CIRCLE_RADIO(SearchSupport.SEARCH_NONE),
  SERVICE_GROUP_BEHAVIOR_RADIO(SearchSupport.SEARCH_NONE),
  ORIENTATION_ENUM_RADIO(SearchSupport.SEARCH_NONE),
  FILE_CHOOSE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  OBJECT_3D_ORIENTATION_RADIO(SearchSupport.SEARCH_NONE),
  OBJECT_3D_INTERNAL_LIGHTS(SearchSupport.SEARCH_NONE),
  EXPERIMENT_FIXED_REPLICATIONS_NUMBER_RADIO(SearchSupport.SEARCH_NONE),
  AGENT_INITIAL_LOCATION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  EO_STATISTICS_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  DIMENSION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  PLOT_ITEM_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  INITIALIZATION_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  ROUTE_NOT_FOUND_RADIO(SearchSupport.SEARCH_NONE),
  GIS_GENERALIZATION_TYPE(SearchSupport.SEARCH_NONE),
  DRIVING_DIRECTION_RADIO(SearchSupport.SEARCH_NONE),
  PARKING_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  DATABASE_TABLE_CACHED_RADIO(SearchSupport.SEARCH_NONE),
  COMPUTATION_MOMENT(SearchSupport.SEARCH_NONE),
  DOUBLE_COMPARE_TYPE(SearchSupport.SEARCH_NONE),
  DENSITY_MAP_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  GENERIC_PARAMETER_TYPE_IN_REFERENCE_COMBO(SearchSupport.SEARCH_READ_ONLY),
  PARAMETER_EDITOR_CUSTOM_FILTER(SearchSupport.SEARCH_NONE),
  ELEVATOR_DOORS_CONFIGURATION_RADIO(SearchSupport.SEARCH_NONE),
  RACK_BAYS_DEFINITION_RADIO(SearchSupport.SEARCH_NONE),
  RACK_SIMPLIFIED_ANIMATION_RADIO(SearchSupport.SEARCH_NONE),
  RACK_STORAGE_SERVICE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  RACK_UNITS_DEFINITION_RADIO(SearchSupport.SEARCH_NONE),
  STACKER_CRANE_IO_SYSTEM_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  STACKER_CRANE_MAST_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  STORAGE_SINGLE_RACK_RADIO(SearchSupport.SEARCH_NONE),
  USD_CONNECTION_MODE_RADIO(SearchSupport.SEARCH_NONE),

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Combo Boxes">
  PATH_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  /**
   * Most constants in the Combo Boxes fold pass SEARCH_NONE. SCALE_GIS_COMBO, GIS_COMBO,
   * ZOOM_DUAL_COMBO, the collection, database, key and value column type combos and a few others
   * pass SEARCH. AOC_COMBO, QUERY_COLLECTION_COMBO, QUERY_EO_COMBO, OPTIONS_LIST_COMBO,
   * CAMERA_COMBO and SUB_DIMENSION_COMBO pass SEARCH_READ_ONLY.
   */
  RULER_UNITS_COMBO(SearchSupport.SEARCH_NONE),
  STORAGE_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  PED_FLOW_STAT_DIRECTION_COMBO(SearchSupport.SEARCH_NONE),
  WALL_FILL_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  ARROW_STYLE_COMBO(SearchSupport.SEARCH_NONE),
  ARROW_POSITION_COMBO(SearchSupport.SEARCH_NONE),
  SCALE_GIS_COMBO(SearchSupport.SEARCH),
  LEVEL_COMBO(SearchSupport.SEARCH_NONE),
  ESCALATOR_UPPER_LEVEL_COMBO(SearchSupport.SEARCH_NONE),
  LIGHT_PREDEFINED_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  LIGHT_SOURCE_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  LIGHT_CUT_OFF_ROTATION_EDITOR_COMBO(SearchSupport.SEARCH),

  TRANSITION_TRIGGER_COMBO(SearchSupport.SEARCH_NONE),
  ACCESS_COMBO(SearchSupport.SEARCH_NONE),
  NEIGHBORHOOD_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  LAYOUT_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  NETWORK_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  MODEL_DIFFERENTIAL_EQUATIONS_COMBO(SearchSupport.SEARCH_NONE),
  MODEL_ALGEBRAIC_EQUATIONS_COMBO(SearchSupport.SEARCH_NONE),
  MODEL_MIXED_EQUATIONS_COMBO(SearchSupport.SEARCH_NONE),
  AOC_EXTENDS_COMBO(SearchSupport.SEARCH),
  X_LABELS_POSITION_COMBO(SearchSupport.SEARCH_NONE),
  Y_LABELS_POSITION_COMBO(SearchSupport.SEARCH_NONE),
  LABEL_FORMAT_COMBO(SearchSupport.SEARCH_NONE),
  OVERHEAD_CRANE_GIRDER_COMBO(SearchSupport.SEARCH_NONE),
  JIB_CRANE_STYLE_COMBO(SearchSupport.SEARCH_NONE),
  OVERHEAD_CRANE_STYLE_COMBO(SearchSupport.SEARCH_NONE),
  RAILSWITCH_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  LIFT_PLATFORM_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  DENSITY_MAP_PERIOD_COMBO(SearchSupport.SEARCH_NONE),
  DENSITY_MAP_VALUE_TYPE(SearchSupport.SEARCH_NONE),

  AOC_COMBO(SearchSupport.SEARCH_READ_ONLY),
  MAXIMUM_MEMORY_COMBO(SearchSupport.SEARCH),
  REAL_TIME_SCALE_COMBO(SearchSupport.SEARCH_NONE),
  CPU_RATIO_COMBO(SearchSupport.SEARCH_NONE),
  FRAMES_PER_SECOND_COMBO(SearchSupport.SEARCH),
  AGENT_LINK_AOC_COMBO(SearchSupport.SEARCH_NONE),
  COLLECTION_COMBO(SearchSupport.SEARCH),
  COLLECTION_KEY_OR_ELEMENT_CLASS_COMBO(SearchSupport.SEARCH),
  TIME_UNITS_INTERVAL_COMBO(SearchSupport.SEARCH_NONE),
  REPEAT_TIME_INTERVAL_COMBO(SearchSupport.SEARCH_NONE),
  FIRST_DAY_OF_WEEK_COMBO(SearchSupport.SEARCH_NONE),
  DB_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  DB_JDBC_DRIVER_CLASS_NAME_COMBO(SearchSupport.SEARCH),
  TEXT_FILE_CHARSET_COMBO(SearchSupport.SEARCH_NONE),
  DATABASE_COMBO(SearchSupport.SEARCH),
  QUERY_COLLECTION_COMBO(SearchSupport.SEARCH_READ_ONLY),
  QUERY_EO_COMBO(SearchSupport.SEARCH_READ_ONLY),
  ATTRACTORS_LAYOUT_COMBO(SearchSupport.SEARCH_NONE),
  KV_KEY_COLUMN_TYPE_COMBO(SearchSupport.SEARCH),
  KV_VALUE_COLUMN_TYPE_COMBO(SearchSupport.SEARCH),
  FLOWCHARTS_USAGE_COMBO(SearchSupport.SEARCH_NONE),
  @Deprecated
  EXPERIMENT_SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS_COMBO(SearchSupport.SEARCH_NONE),

  STOP_EXPERIMENT_COMBO(SearchSupport.SEARCH_NONE),
  INTERPOLATION_METHOD_COMBO(SearchSupport.SEARCH_NONE),
  OPTIONS_LIST_COMBO(SearchSupport.SEARCH_READ_ONLY),
  CUSTOM_DISTRIBUTION_INTERPOLATION_METHOD_COMBO(SearchSupport.SEARCH_NONE),
  OUT_OF_RANGE_BEHAVIOUR_COMBO(SearchSupport.SEARCH_NONE),
  TRIGGER_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  MODE_COMBO(SearchSupport.SEARCH_NONE),
  TIME_UNIT_COMBO(SearchSupport.SEARCH_NONE),
  GIS_COMBO(SearchSupport.SEARCH),
  EDITOR_CONTROL_COMBO(SearchSupport.SEARCH_NONE),
  NAVIGATION_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  CAMERA_COMBO(SearchSupport.SEARCH_READ_ONLY),
  TILE_URL_PROVIDER_COMBO(SearchSupport.SEARCH_NONE),
  MODEL_SYSTEM_OF_MEASUREMENT_COMBO(SearchSupport.SEARCH_NONE),
  /**
   * Despite its RADIO suffix, this constant is declared in the Combo Boxes fold. Fold placement
   * has no effect at runtime.
   */
  ROUTE_PROVIDER_RADIO(SearchSupport.SEARCH_NONE),
  MODEL_TIME_UNIT_COMBO(SearchSupport.SEARCH_NONE),
  ZOOM_DUAL_COMBO(SearchSupport.SEARCH),
  SUB_DIMENSION_COMBO(SearchSupport.SEARCH_READ_ONLY),
  CONFIDENCE_LEVEL_COMBO(SearchSupport.SEARCH_NONE),
  UNIT_COMBO(SearchSupport.SEARCH_NONE),
  TRANSPORT_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  ROUTING_METHOD_COMBO(SearchSupport.SEARCH_NONE),
  PATHFINDING_ALGORITHM_COMBO(SearchSupport.SEARCH_NONE),
  ONLINE_ROUTE_PROVIDER_COMBO(SearchSupport.SEARCH_NONE),
  BIDIRECTIONAL_AGENT_LINK_AOC_COMBO(SearchSupport.SEARCH_NONE),
  INSPECTION_WINDOW_CONNECTED_ELEMENT_COMBO(SearchSupport.SEARCH_NONE),
  RACK_STORAGE_CONFIGURATION_COMBO(SearchSupport.SEARCH_NONE),
  RACK_TYPE_COMBO(SearchSupport.SEARCH_NONE),
  STACKER_CRANE_IO_SYSTEM_LOCATION_COMBO(SearchSupport.SEARCH_NONE),
  USD_LINK_TYPE_ENUM(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Initialization Widgets">
  INITIALIZATION_DATABASE_TABLE_QUERY(SearchSupport.SEARCH_READ_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Database Tables Parameters Mapping">
  DATABASE_TABLE_COLUMNS_LIST(SearchSupport.SEARCH_READ_ONLY),
  /**
   * DATABASE_TABLE_COLUMNS_LIST passes SEARCH_READ_ONLY, while this view columns list passes
   * SEARCH_NONE.
   */
  DATABASE_VIEW_COLUMNS_LIST(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Database Multiple Choice Parameter">
  DATABASE_FOREIGN_KEY_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  ROAD_LINE_STYLE_COMBO(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Database Query">
  DATABASE_QUERY_TABLE_REFERENCE_COMBO(SearchSupport.SEARCH_READ_ONLY),
  /**
   * Every constant in the Database Query fold passes SEARCH_READ_ONLY.
   */
  DATABASE_QUERY_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_QUERY_CONDITION_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_CONTEXT_TABLE_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="EO">
  EO_AOC_REFERENCE_COMBO(SearchSupport.SEARCH_READ_ONLY),
  //</editor-fold>

  NO_WIDGET(SearchSupport.SEARCH_NONE),

  //<editor-fold defaultstate="collapsed" desc="Code generating links">
  CREATE_AGENT_TYPE_LINK(SearchSupport.SEARCH_NONE),
  /**
   * The code generating link constants all pass SEARCH_NONE.
   */
  CREATE_MAINTENANCE_PROFILE_FROM_LINK(SearchSupport.SEARCH_NONE),
  COPY_DATABASE_VIEW_LINK(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Database Initialization Source">
  INITIALIZATION_DATABASE_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Database Query Object">
  QUANTITY_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  /**
   * QUANTITY_COLUMN_COMBO passes SEARCH_READ_ONLY, while this static query widget passes SEARCH.
   */
  DATABASE_QUERY_STATIC_WIDGET(SearchSupport.SEARCH),
  //</editor-fold>

  CREATE_TABLE_LINK(SearchSupport.SEARCH_NONE),
  /**
   * CREATE_TABLE_LINK through RECONNECT_DATABASE_LINK sit outside any fold, and each of them
   * passes SEARCH_NONE.
   */
  DELETE_LOG_LINK(SearchSupport.SEARCH_NONE),
  UPDATE_TABLES_DATA_LINK(SearchSupport.SEARCH_NONE),
  AUTO_UPDATE_IMPORTED_TABLES_CHECKBOX(SearchSupport.SEARCH_NONE),
  EXPORT_TABLES_SETTINGS_LINK(SearchSupport.SEARCH_NONE),
  EXPORT_TABLES_LINK(SearchSupport.SEARCH_NONE),
  BACKUP_DATABASE_LINK(SearchSupport.SEARCH_NONE),
  RESTORE_DATABASE_LINK(SearchSupport.SEARCH_NONE),
  DELETE_DATABASE_LINK(SearchSupport.SEARCH_NONE),
  RECONNECT_DATABASE_LINK(SearchSupport.SEARCH_NONE),

  //<editor-fold defaultstate="collapsed" desc="Database Context Relation Dialog">
  DATABASE_QUERY_UNIT_DYNAMIC_WIDGET(SearchSupport.SEARCH),
  /**
   * The last fold holds constants of many kinds, including traffic light, railswitch, checkbox and
   * schedule widgets. Its closing marker comes after the semicolon that ends the constant list.
   */
  CONDITIONS_CODE_COMBO(SearchSupport.SEARCH),
  DATABASE_QUERY_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  LANGUAGE_FORM_RADIO(SearchSupport.SEARCH_NONE),
  DATABASE_QUERY_DIALOG_PREVIEW(SearchSupport.SEARCH_NONE),
  DOUBLE_UNIT_EDITOR(SearchSupport.SEARCH),
  DATABASE_QUERY_CONDITION_OPERATOR_LINK_COMBO(SearchSupport.SEARCH_NONE),
  AME_WIDGET(SearchSupport.SEARCH_NONE),
  TRAFFIC_LIGHT_TYPE_RADIO(SearchSupport.SEARCH_NONE),
  TRAFFIC_LIGHT_TABLE(SearchSupport.SEARCH_NONE),
  TRAFFIC_LIGHT_JUNCTION_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  RAILSWITCH_SWITCHING_TRACK_CHOOSER(SearchSupport.SEARCH_READ_ONLY),
  CHECKBOX_WITH_COLONS_WHEN_SELECTED(SearchSupport.SEARCH_NONE),
  CHECKBOX_ORTHOGONAL(SearchSupport.SEARCH_NONE),
  SCHEDULE_PREVIEW(SearchSupport.SEARCH_NONE),
  DATABASE_QUERY_COLUMN_NUMERIC_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_QUERY_COLUMN_INTEGER_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_CUSTOM_DISTRIBUTION_OPTIONS_QUERY_OPTION_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_CUSTOM_DISTRIBUTION_SAMPLE_QUERY_VALUE_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  DATABASE_SCHEDULE_INTERVAL_QUERY_VALUE_COMBO(SearchSupport.SEARCH_READ_ONLY),
  TEXT_EDITOR_DOUBLE_UNEDITABLE(SearchSupport.SEARCH_READ_ONLY),
  /**
   * The constant below ends the list with a semicolon. A new constant added after it needs the
   * semicolon moved to the new last entry. Appending at the end is the only placement that leaves
   * every existing ordinal unchanged; inserting anywhere earlier shifts all later ordinals by one.
   */
  DATABASE_SCHEDULE_INTERVAL_QUERY_START_END_COLUMN_COMBO(SearchSupport.SEARCH_READ_ONLY),
  /**Text editor for specifying a path to the local resource, e.g. image.*/
  RESOURCE_PATH_EDITOR(SearchSupport.SEARCH_READ_ONLY);
  //</editor-fold>

  private SearchSupport searchSupport;

  /**
   * Enum constructors are implicitly private. Java calls this one once per constant, in
   * declaration order, while the enum class initializes, and it stores the argument as given
   * without checking it. Every constant here passes a named SearchSupport constant.
   */
  WidgetType(SearchSupport searchSupport) {
    this.searchSupport = searchSupport;
  }

  /**
   * Returns the value stored by the constructor for this constant, with no lookup or computation.
   * For example, WidgetType.valueOf("CHECKBOX_LOCK").getSearchSupport() yields
   * SearchSupport.SEARCH_READ_ONLY, and CHECKBOX.getSearchSupport() yields
   * SearchSupport.SEARCH_NONE. valueOf throws IllegalArgumentException for a name that matches no
   * constant.
   */
  public SearchSupport getSearchSupport() {
    return searchSupport;
  }
}
