/*
 * Builds small HTML help pages from whichever enum sections appear in a list, wrapping each body
 * in the same styled page template. Each builder checks membership with contains, appends
 * fragments in its own fixed order and inserts the result with String.format, so neither the order
 * nor duplicates in the list change the output. A leading item, where present, replaces the
 * generic intro; optional items are grouped inside one ul that is added only when at least one of
 * them is selected.
 */
package com.miremex.ui;

import java.util.List;

public class HtmlPageBuilder {

    /**
     * The body goes into the template as the %s argument, so percent signs inside the body are not
     * treated as format codes.
     */
    private static final String PAGE_TEMPLATE = "<html><style type=\"text/css\"> body { margin: 1; padding: 1; font-family: Tahoma !important; font-size: 8pt !important; } "
        + "</style><body style=\"overflow: auto;\">%s</body><html>";

    /**
     * For [resourceUtilizationStatistics, resources] the body is the resources description
     * followed by "<ul>" + the statistics item + "</ul>". With none of the four sections, only the
     * ReportSection intro remains.
     */
    public static String buildResourcesHtml(List<ReportSection> sects) {
        String body = "";
        boolean hasResources = sects.contains(ReportSection.resources);
        boolean hasStats = sects.contains(ReportSection.resourceUtilizationStatistics);
        boolean hasHistogram = sects.contains(ReportSection.timeInSystemHistogram);
        boolean has3DAnimation = sects.contains(ReportSection.animation3d);
        body = body.concat(hasResources ? ReportSection.resources.getDescriptionHtml() : ReportSection.getIntroHtml());
        if (hasStats || hasHistogram || has3DAnimation) {
            body = body.concat("<ul>");

            if (hasStats) {
                body = body.concat(ReportSection.resourceUtilizationStatistics.getDescriptionHtml());
            }

            if (hasHistogram) {
                body = body.concat(ReportSection.timeInSystemHistogram.getDescriptionHtml());
            }

            if (has3DAnimation) {
                body = body.concat(ReportSection.animation3d.getDescriptionHtml());
            }

            body = body.concat("</ul>");
        }
        return String.format(PAGE_TEMPLATE, body);

    }

    /**
     * An empty list, or one without feedbackAndParameters, starts with the HelpSection intro.
     * Auxiliary variable and arrays items go outside the list, while chart and parameter variation
     * items go inside the ul.
     */
    public static String buildModelElementsHtml(List<HelpSection> sects) {
        String body = "";
        if (sects.size() > 0) {

            boolean hasFeedbackAndParameters = sects.contains(HelpSection.feedbackAndParameters);
            boolean hasAuxVariable = sects.contains(HelpSection.auxiliaryVariable);
            boolean hasArrays = sects.contains(HelpSection.arrays);
            boolean hasChart = sects.contains(HelpSection.chart);
            boolean hasParamVar = sects.contains(HelpSection.parameterVariationExperiment);

            if (hasFeedbackAndParameters) {
                body = body.concat(HelpSection.feedbackAndParameters.getItemHtml());
            } else {
                body = body.concat(HelpSection.getIntroHtml());
            }

            if (hasAuxVariable) {
                body = body.concat(HelpSection.auxiliaryVariable.getItemHtml());
            }

            if (hasArrays) {
                body = body.concat(HelpSection.arrays.getItemHtml());
            }

            if (hasChart || hasParamVar) {
                body = body.concat("<ul>");

                if (hasChart) {
                    body = body.concat(HelpSection.chart.getItemHtml());
                }

                if (hasParamVar) {
                    body = body.concat(HelpSection.parameterVariationExperiment.getItemHtml());
                }
                body = body.concat("</ul>");
            }
        } else {
            body = body.concat(HelpSection.getIntroHtml());
        }
        return String.format(PAGE_TEMPLATE, body);
    }

    /**
     * Works like buildResourcesHtml but for HelpTopic, with four optional list items. The
     * resources description replaces the intro.
     */
    public static String buildStatisticsHtml(List<HelpTopic> sects) {
        String body = "";
        boolean hasResources = sects.contains(HelpTopic.resources);
        boolean hasHistogram = sects.contains(HelpTopic.timeInSystemHistogram);
        boolean hasChart = sects.contains(HelpTopic.chart);
        boolean hasAnimation = sects.contains(HelpTopic.animation);
        boolean hasAnimation3D = sects.contains(HelpTopic.animation3d);
        body = body.concat(hasResources ? HelpTopic.resources.getDescription() : HelpTopic.getIntroHtml());
        if (hasHistogram || hasChart || hasAnimation || hasAnimation3D) {
            body = body.concat("<ul>");
            if (hasHistogram) {
                body = body.concat(HelpTopic.timeInSystemHistogram.getDescription());
            }

            if (hasChart) {
                body = body.concat(HelpTopic.chart.getDescription());
            }

            if (hasAnimation) {
                body = body.concat(HelpTopic.animation.getDescription());
            }

            if (hasAnimation3D) {
                body = body.concat(HelpTopic.animation3d.getDescription());
            }

            body = body.concat("</ul>");
        }
        return String.format(PAGE_TEMPLATE, body);

    }

    /**
     * When both a waiting area and a service are selected, only the combined hint is shown, not
     * the two separate descriptions. When neither is selected, the intro is used; the 3D animation
     * text is then appended in every case.
     */
    public static String buildAreasHtml(List<DescriptionKind> kinds) {
        String body = "";
        boolean hasWaiting = kinds.contains(DescriptionKind.watingArea);
        boolean hasService = kinds.contains(DescriptionKind.serviceAndQueue);
        boolean has3DAnimation = kinds.contains(DescriptionKind.animation3d);

        if (hasWaiting && hasService) {
            body = body.concat(DescriptionKind.getHintDescription());
        } else if (hasWaiting) {
            body = body.concat(DescriptionKind.watingArea.getDescription());
        } else if (hasService) {
            body = body.concat(DescriptionKind.serviceAndQueue.getDescription());
        } else {
            body = body.concat(DescriptionKind.getIntroDescription());
        }

        if (has3DAnimation) {
            body = body.concat(DescriptionKind.animation3d.getDescription());
        }

        return String.format(PAGE_TEMPLATE, body);
    }

    /**
     * Uses the same wrapper markup as PAGE_TEMPLATE, written inline.
     */
    public static String wrapInHtml(String content) {
        String html = String.format(
            "<html><style type=\"text/css\"> body { margin: 1; padding: 1; font-family: Tahoma !important; font-size: 8pt !important; } "
            + "</style><body style=\"overflow: auto;\">%s</body><html>",
            content);
        return html;
    }

    public static String buildLinesHtml(ModelType type) {
        String htmlBody = "";

        // A null type gives a page with an empty body; otherwise the description parts are joined
        // in the order the type returns them, with no separator.
        if (type != null) {
            for (String part : type.getDescriptions()) {
                htmlBody = htmlBody.concat(part);
            }
        }

        // Formatting with "%s" returns the same text unchanged.
        String htmlOut = String.format("%s", htmlBody);
        htmlOut = String.format(
            "<html><style type=\"text/css\"> body { margin: 1; padding: 1; font-family: Tahoma !important; font-size: 8pt !important; } "
                + "</style><body style=\"overflow: auto;\">%s</body><html>",
            htmlOut);

        return htmlOut;
    }

}
