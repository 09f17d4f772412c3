/*
 * Builds a new Function owned by the given object from an ActionChart. It copies the chart's
 * signature, flags, description and position, then takes the body text that ActionChartWriter
 * generates. Leading newlines are stripped from that body before it is formatted.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.util.CodeFormattingUtils;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.util.ErrorHandlingUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ActionChartConverter {
	
	private final ActionChartWriter bodyExtractor;
	
	public ActionChartConverter() {
		bodyExtractor = new ActionChartWriter();
	}
	
	public Function toFunction(ActiveObjectClass ownerObject, ActionChart chart) {
		// The function is created with ownerObject as its owner, before any property is copied
		// from the chart.
		Function function = ElementUtils.newElement(Function.class, ownerObject);
		function.setName(chart.getName());
		function.setReturnModificator(chart.getReturnModificator());
		function.setReturnType(chart.getReturnType());
		// Each argument is passed through MethodArgument::copy, so the function gets new argument
		// objects rather than the chart's list itself. The raw List cast lets the collected list
		// be passed to setArguments.
		function.setArguments(
			(List) chart.getArguments()
				.stream()
				.map(MethodArgument::copy)
				.collect(Collectors.toList())
		);
		function.setStaticFunction(chart.isStaticFunction());
		function.setAccess(chart.getAccess());
		function.setUnit(chart.getUnit());
		function.setDescription(chart.getDescription());
		function.setShowAtRuntime(chart.isShowAtRuntime());
		function.setShowLabel(chart.isShowLabel());
		function.setExcludeFromBuild(chart.isExcludeFromBuild());
		function.setX(chart.getX());
		// Y moves down by half the chart's height; for example, a chart at y 100 with height 40
		// gives a function at y 120.
		function.setY(chart.getY() + chart.getHeight() / 2);
		
		String body = bodyExtractor.generate(chart);
		
		// Every leading newline is removed, not only the first one.
		while(body.startsWith(StringUtilities.NL)) {
			body = body.substring(StringUtilities.NL.length());
		}
		
		try {
			body = CodeFormattingUtils.formatMethodBody(body);
		} catch (Exception e) {
			ErrorHandlingUtils.log(e);
		}
		
		function.setBody(body);
		
		return function;
	}

}
