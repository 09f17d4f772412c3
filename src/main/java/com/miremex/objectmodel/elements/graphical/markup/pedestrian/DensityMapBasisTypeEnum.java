/*
 * Says whether a density map is built over open space or over a network; read through
 * OMDensityMap.getBasedOn.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

public enum DensityMapBasisTypeEnum {

    SPACE,
    NETWORK

}
