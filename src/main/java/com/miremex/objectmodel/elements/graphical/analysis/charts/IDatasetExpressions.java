/*
 * Contract for charts fed by ColoredExpression datasets: their list, the position of a given
 * expression, and how many samples to keep.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;

import java.util.List;

public interface IDatasetExpressions {

  List<? extends ColoredExpression> getDatasetExpressions();

  int indexOf(ColoredExpression obj);

  long getSamplesToKeep();

}
