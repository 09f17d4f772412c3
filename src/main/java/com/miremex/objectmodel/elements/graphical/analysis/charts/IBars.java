/*
 * Gives access to a chart's Bars settings part; Histogram implements it.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Bars;

public interface IBars {

  Bars getBars();
}
