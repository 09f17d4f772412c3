/*
 * Defines fixed numeric identifiers for the groups that model elements are sorted into within a
 * tree. They are held as public long constants, so callers read them directly from the class. Most
 * values count upward from 1, with resource groups at the end, and there is no shared state or
 * required call order.
 */
package com.miremex.objectmodel.elements.treegroups;

/**
 * Declares only static constants and holds no instance state, so code uses its fields without
 * creating an object.
 */
public class GroupIDs {
    /**
     * The ids are plain longs rather than an enum, so any code that stores or compares them as
     * numbers depends on these exact values.
     */
    public static final long ANALYSIS_DATA_GROUP_ID = 1;
    public static final long COLLECTION_GROUP_ID = 2;
    public static final long DEPENDENCY_GROUP_ID = 3;
    public static final long DIMENSIONS_GROUP_ID = 4;
    public static final long DYNAMIC_EVENTS_GROUP_ID = 5;
    public static final long DYNAMIC_VARIABLES_GROUP_ID = 6;
    public static final long EMBEDDED_OBJECTS_GROUP_ID = 7;
    public static final long ENVIRONMENTS_GROUP_ID = 8;
    public static final long EVENTS_GROUP_ID = 9;
    public static final long FUNCTIONS_GROUP_ID = 10;
    public static final long PARAMETERS_GROUP_ID = 11;
    public static final long PLAIN_VARIABLES_GROUP_ID = 12;
    public static final long PORT_GROUPS_ID = 13;
    public static final long PRESENTATION_GROUP_ID = 14;
    public static final long STATECHARTS_GROUP_ID = 15;
    public static final long UNRESOLVED_STATECHART_ELEMENTS_GROUP_ID = 16;
    public static final long CONNNECTIVITY_GROUP_ID = 17;
    public static final long ACTION_CHARTS_GROUP_ID = 18;
    public static final long STATECHART_ID = 19;
    public static final long DECISION_FLOW_ID = 20;
    public static final long UNRESOLVED_DECISION_FLOW_ELEMENTS_GROUP_ID = 21;
    public static final long VIEW_AREAS_GROUP_ID = 22;
    public static final long SCHEDULES_GROUP_ID = 23;
    public static final long LINKS_GROUP_ID = 24;
    public static final long AGENT_LINKS_GROUP_ID = 25;
    public static final long CUSTOM_DISTRIBUTION_GROUP_ID = 26;
    public static final long OPTIONS_LISTS_GROUP_ID = 4;
    public static final long DATABASE_LOG_GROUP_ID = 27;
    public static final long DATABASE_LOG_TABLES_GROUP_ID = 28;
    public static final long OUTPUTS_GROUP_ID = 29;

    /**
     * Resource-related groups continue the numbering from 30 through 35, after the outputs group
     * at 29.
     */
    public static final long MODEL_RESOURCES_GROUP_ID = 30;
    public static final long IMAGE_RESOURCE_GROUP_ID = 31;
    public static final long DATA_RESOURCE_GROUP_ID = 32;
    public static final long OBJECT_3D_RESOURCE_GROUP_ID = 33;
    public static final long OTHER_RESOURCE_GROUP_ID = 34;
    public static final long UNUSED_RESOURCE_GROUP_ID = 35;
}
