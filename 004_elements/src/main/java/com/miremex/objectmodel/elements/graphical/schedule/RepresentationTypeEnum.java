/*
 * Two schedule views, week and calendar, whose constant names are lowercase.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

public enum RepresentationTypeEnum {
    week,
    calendar
}
