/*
 * Seven constants that name custom filters an editor control can apply when listing elements; the
 * constants carry no fields or methods.
 */
package com.miremex.objectmodel.elements.graphical.variables;

public enum EditorControlCustomFilterEnum {

    ALL_OF_TYPE_EXCEPT_THIS_ELEMENT,
    ALL_MAIN_LIFTS,
    RESOURCE_TASK_FAILURE,
    RESOURCE_TASK_MAINTENANCE_FAILURE,
    RESOURCE_TASK_CUSTOM,
    ALL_CRANES_WITHOUT_SINGLE_BRIDGES,
    STACKER_CRANES_IO_NODE_ONLY_POINT_NODES;


}
