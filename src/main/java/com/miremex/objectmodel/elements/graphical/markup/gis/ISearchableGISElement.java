/*
 * Gives GIS elements a settable OSM id and an optional coordinates key.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

public interface ISearchableGISElement {
    Long getOsmId();
    void setOsmId(Long osmId);

    /**
     * Implementors that do not override this report no key and return null.
     */
    default String getCoordinatesKey() {
        return null;
    }
}
