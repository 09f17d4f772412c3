package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * An interface for conveyor markups which have blocked zones.
 */
public interface IMarkupWithBlockedZone {

    /**
     * Start angle and angle are passed in degrees, as the setter parameter names state.
     */
    boolean isBlockedZoneEnabled();

    /**
     * Returns blocked zone start angle.
     */
    double getBlockedZoneStartAngle();

    /**
     * Returns blocked zone angle.
     */
    double getBlockedZoneAngle();

    void setBlockedZoneStartAngle(double angleDegrees);

    void setBlockedZoneAngle(double angleDegrees);

}
