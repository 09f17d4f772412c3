/*
 * Builds HTML help panes by joining the description fragments of the enum items found in a list,
 * then wrapping them in one shared page template with a small Tahoma style. Each builder first
 * picks a lead fragment: either one item's description or the enum's intro. It then appends
 * further fragments in a fixed order, and some of these go inside a single <ul> block. Only
 * membership in the list is tested, so the order of the input list never changes the output.
 */
package com.miremex.ui;

import java.util.List;

public class ReportHtml	{

	/**
	 * Its one %s placeholder receives each builder's assembled body. String.format inserts that
	 * body as is, so percent signs inside the body are not reinterpreted.
	 */
	private static final String HTML_TEMPLATE = 
			"<html>" +
			"<style type=\"text/css\"> body { margin: 1; padding: 1; font-family: Tahoma !important; font-size: 8pt !important; } </style>" +
			"<body style=\"overflow: auto;\">" +
			"%s" +
			"</body>" +
			"<html>";

	public static String buildStatisticsHtml(List<ReportSection> available) {
		String result = "";
		boolean hasResources = available.contains(ReportSection.resources);
		boolean hasHistogram = available.contains(ReportSection.resourceUtilizationStatistics);
		boolean hasProcesses = available.contains(ReportSection.timeInSystemHistogram);
		boolean has3d = available.contains(ReportSection.animation3d);
		
		result = result.concat(hasResources ?  ReportSection.resources.getDescriptionHtml() 
				: ReportSection.getIntroHtml());		
		// The <ul> pair is emitted only when at least one of the three follow-up sections is
		// present. With an empty list the body is just the intro.
		if(hasHistogram || hasProcesses || has3d) {
			result = result.concat("<ul>");
			if(hasHistogram) {
				result = result.concat(ReportSection.resourceUtilizationStatistics.getDescriptionHtml());
			}
			if(hasProcesses) {
				result = result.concat(ReportSection.timeInSystemHistogram.getDescriptionHtml());
			}
			if(has3d) {
				result = result.concat(ReportSection.animation3d.getDescriptionHtml());
			}
			result = result.concat("</ul>");
		}
		return String.format(HTML_TEMPLATE, result);			
	}

	public static String buildExperimentHtml(List<ExperimentItem> available) {
		String result = "";
		// An empty list yields the intro alone. A non-empty list without feedbackAndParameters
		// still leads with the intro. Auxiliary and array fragments are appended outside any list,
		// while chart and variation fragments go inside one <ul>.
		if(available.size() > 0) {
			boolean hasDefault = available.contains(ExperimentItem.feedbackAndParameters);
			boolean hasAux = available.contains(ExperimentItem.auxiliaryVariable);
			boolean hasArray = available.contains(ExperimentItem.arrays);
			boolean hasChart = available.contains(ExperimentItem.chart);
			boolean hasVar = available.contains(ExperimentItem.parameterVariationExperiment);
			
			result = result.concat(hasDefault ? ExperimentItem.feedbackAndParameters.getDescriptionHtml() : 
				ExperimentItem.getIntroHtml());
				
			if(hasAux) {
				result = result.concat(ExperimentItem.auxiliaryVariable.getDescriptionHtml());
			}
			if(hasArray) {
				result = result.concat(ExperimentItem.arrays.getDescriptionHtml());
			}
			if(hasChart || hasVar) {
				result = result.concat("<ul>");
				if(hasChart) {
					result = result.concat(ExperimentItem.chart.getDescriptionHtml());
				}
				if(hasVar) {
					result = result.concat(ExperimentItem.parameterVariationExperiment.getDescriptionHtml());
				}
				result = result.concat("</ul>");
			}					
		} else {
			result = result.concat(ExperimentItem.getIntroHtml());		
		}
		return String.format(HTML_TEMPLATE, result);
	}

	public static String buildReportHtml(List<HelpTopic> available) {
		String result = "";
		boolean hasResources = available.contains(HelpTopic.resources);
		boolean hasProcesses = available.contains(HelpTopic.timeInSystemHistogram);
		boolean hasChart = available.contains(HelpTopic.chart);
		boolean hasView2d = available.contains(HelpTopic.animation);
		boolean hasView3d = available.contains(HelpTopic.animation3d);
		
		// Uses getDescription rather than getDescriptionHtml. For example, [chart, animation3d]
		// gives the intro, then <ul>, the chart fragment, the animation3d fragment and </ul>.
		result = result.concat(hasResources ? HelpTopic.resources.getDescription() : HelpTopic.getIntroHtml());
		if(hasProcesses || hasChart || hasView2d || hasView3d) {
			result = result.concat("<ul>");
			if(hasProcesses) {
				result = result.concat(HelpTopic.timeInSystemHistogram.getDescription());
			}
			if(hasChart) {
				result = result.concat(HelpTopic.chart.getDescription());
			}
			if(hasView2d) {
				result = result.concat(HelpTopic.animation.getDescription());
			}
			if(hasView3d) {
				result = result.concat(HelpTopic.animation3d.getDescription());
			}
			result = result.concat("</ul>");
		}
		return String.format(HTML_TEMPLATE, result);
	}

	public static String buildResourceHtml(List<DescriptionKind> available) {
		String result = "";
		boolean hasQueue = available.contains(DescriptionKind.watingArea);
		boolean hasService = available.contains(DescriptionKind.serviceAndQueue);
		boolean hasViewOrAnimation = available.contains(DescriptionKind.animation3d);

		// Exactly one lead fragment is chosen: the hint when both the waiting area and service are
		// present, otherwise whichever one is present, otherwise the intro. The 3D fragment is
		// then appended on its own test.
		if(hasQueue && hasService) {
			result = result.concat(DescriptionKind.getHintDescription());
		} else if(hasQueue) {
			result = result.concat(DescriptionKind.watingArea.getDescription());
		} else if(hasService) {
			result = result.concat(DescriptionKind.serviceAndQueue.getDescription());
		} else {
			result = result.concat(DescriptionKind.getIntroDescription());
		}
		
		if(hasViewOrAnimation) {
			result = result.concat(DescriptionKind.animation3d.getDescription());
		} 

		return String.format(HTML_TEMPLATE, result);
	}
	
	public static String wrapArrayHtml(ModelingParadigm type) {
		String h = "";
		// A null paradigm gives the template with an empty body. Otherwise its descriptions are
		// joined without separators, in iteration order.
		if (type != null) {
			for (String s : type.getDescriptions()) {
				h = h.concat(s);
			}
		}
		return String.format(HTML_TEMPLATE, h);
	}
	
	public static String wrapHtml(String h) {
		return String.format(HTML_TEMPLATE, h);
	}
}
