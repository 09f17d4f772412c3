package com.miremex.objectmodel.elements;

/** Different types of managers */
public enum WorkspaceManagerType {
    DATABASE,
    REFERENCE,
    CONTAINER_LINK,
    DIMENSION,
    CLASSPATH,
    GENERATION,
    INDICATOR,
    LIBRARY_RESTRICTION,
    EXPERIMENT_LAUNCH_HISTORY,
    /**
     * Add new constants at the end; code storing ordinal() would shift otherwise.
     */
    UI, // UI manager
    GENERIC_PARAM;
}
