/*
 * Lists the kinds of traffic a density map can report through OMDensityMap.getType.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

public enum DensityMapTypeEnum {

    PEDESTRIAN,
    TRANSPORTER,
    CONVEYOR,
    RAILROAD

}
