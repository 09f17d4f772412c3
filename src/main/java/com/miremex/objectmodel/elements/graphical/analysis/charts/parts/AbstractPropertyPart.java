/*
 * Base for chart property groups: holds the owning chart, whose firePropertyChange the setters in
 * this package call with old and new values.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;

public abstract class AbstractPropertyPart {
    protected AbstractChart parent;

    public AbstractPropertyPart(AbstractChart chart) {
        this.parent = chart;
    }

    public AbstractChart getParent() {
        return parent;
    }
}
