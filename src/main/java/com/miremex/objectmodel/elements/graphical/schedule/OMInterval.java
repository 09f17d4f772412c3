/*
 * A schedule interval exposed read-only: long start and end bounds with a string value.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.objectmodel.elements.OMDataObject;

public interface OMInterval extends OMDataObject, Cloneable {

    //region Abstract Methods
    long getEnd();

    long getStart();

    String getValue();
    //endregion

}
