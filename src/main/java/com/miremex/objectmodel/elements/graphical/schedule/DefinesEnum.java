/*
 * Lists what a schedule defines, as returned by OMSchedule.getDefines: availability, capacity,
 * rate, arrivals or custom values.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

public enum DefinesEnum {

    AVAILABILITY_SCHEDULE,
    CAPACITY_SCHEDULE,
    RATE_SCHEDULE,
    ARRIVALS_SCHEDULE,
    CUSTOM_SCHEDULE

}
