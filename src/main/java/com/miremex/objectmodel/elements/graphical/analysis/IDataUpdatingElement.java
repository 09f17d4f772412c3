/*
 * Contract for elements that have a data auto-update flag, a recurring update schedule, a logging
 * flag and a name; AbstractAnalysisElement declares it.
 */
package com.miremex.objectmodel.elements.graphical.analysis;

import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;

public interface IDataUpdatingElement {
    public boolean isAutoUpdate();

    public void setAutoUpdate(boolean autoUpdate);

    public RecurringEventProperties getUpdateTimeProperties();

    public boolean isLogging();

    public void setLogging(boolean property);

    public String getName();
}
