/*
 * Getter and setter pairs for a time window: its length as an expression string, its units, how
 * the window moves, and the label format.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.TimeoutUnitEnum;

public interface ITimeChart {

  String getTimeWindowExpression();

  void setTimeWindowExpression(String timeWindowExpression);

  TimeoutUnitEnum getTimeWindowUnits();

  void setTimeWindowUnits(TimeoutUnitEnum timeWindowUnits);

  TimeWindowsMovementTypeEnum getTimeWindowsMovementType();

  void setTimeWindowsMovementType(TimeWindowsMovementTypeEnum timeWindowsMovementType);

  LabelFormatEnum getLabelFormat();

  void setLabelFormat(LabelFormatEnum labelFormat);

}
