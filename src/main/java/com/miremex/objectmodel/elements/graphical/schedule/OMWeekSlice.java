/*
 * A weekly schedule slice exposed read-only: a boolean day mask, plus start, end and value given
 * as strings rather than parsed types.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.objectmodel.elements.OMDataObject;

public interface OMWeekSlice  extends OMDataObject, Cloneable {

    //region Abstract Methods
    boolean[] getDays();

    String getStartString();

    String getEndString();

    String getValueString();
    //endregion

}
