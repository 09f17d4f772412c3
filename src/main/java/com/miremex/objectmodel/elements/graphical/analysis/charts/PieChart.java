/*
 * Pie chart model element. It declares no fields and adds only the two standard constructors and
 * its engine shape name to AbstractOrdinaryChart.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@Name(typeName = ModelElementType.PIE_CHART)
@EngineClasses(com.miremex.engine.analysis.PieChart.class)
public class PieChart extends AbstractOrdinaryChart {

  public PieChart() {
    super();
  }

  public PieChart(String name) {
    super(name);
  }

  @Override
  public String getEngineShapeClassName() {
    return "PieChart";
  }
}
