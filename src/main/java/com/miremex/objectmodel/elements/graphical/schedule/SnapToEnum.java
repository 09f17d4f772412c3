/*
 * Four snap targets for a schedule: the start or a reference point, each taken as a time or as a
 * date.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

public enum SnapToEnum {

    START_TIME,
    START_DATE,
    REFERENCE_TIME,
    REFERENCE_DATE

}
