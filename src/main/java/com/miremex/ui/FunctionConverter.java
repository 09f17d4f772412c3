/*
 * Builds a Function element in the given active object class from an action chart. The chart's
 * signature, flags, unit, description and position are carried over, and the body is generated by
 * ActionChartCodeGenerator, stripped of leading line breaks and then formatted.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.util.CodeFormattingUtils;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.ErrorHandlingUtils;

import java.util.stream.Collectors;

public class FunctionConverter {

  private final ActionChartCodeGenerator bodyBuilder = new ActionChartCodeGenerator();

  public Function createFunction(ActiveObjectClass aoc, ActionChart actionChart) {
    Function f = ModelElementFactory.createElement(Function.class, aoc);
    f.setName(actionChart.getName());
    f.setReturnModificator(actionChart.getReturnModificator());
    f.setReturnType(actionChart.getReturnType());
    f.setArguments(actionChart.getArguments().stream().map(MethodArgument::copy).collect(Collectors.toList()));
    f.setStaticFunction(actionChart.isStaticFunction());
    f.setAccess(actionChart.getAccess());
    f.setUnit(actionChart.getUnit());
    f.setDescription(actionChart.getDescription());
    f.setShowAtRuntime(actionChart.isShowAtRuntime());
    f.setShowLabel(actionChart.isShowLabel());
    f.setExcludeFromBuild(actionChart.isExcludeFromBuild());
    f.setX(actionChart.getX());
    // The function is placed at the chart's vertical middle: its top y plus half its height.
    f.setY(actionChart.getY() + actionChart.getHeight()/2.);
    String body = bodyBuilder.generate(actionChart);
    // Leading line breaks from the generator are removed one separator at a time.
    while (body.startsWith(StringUtilities.NL)) {
      body = body.substring(StringUtilities.NL.length());
    }
    // If formatting throws, the error is logged and the unformatted body is kept.
    try {
      body = CodeFormattingUtils.formatMethodBody(body);
    } catch (Exception e) {
      ErrorHandlingUtils.log(e);
    }
    f.setBody(body);
    return f;
  }
}
