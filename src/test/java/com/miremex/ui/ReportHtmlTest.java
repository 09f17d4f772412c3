/*
 * Checks ReportHtml.buildStatisticsHtml, which builds the HTML page describing the chosen report
 * sections.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ReportHtmlTest {

    @Test
    void listsSectionItemsInFixedOrderOnlyWhenPresent() {
        String plain = ReportHtml.buildStatisticsHtml(Arrays.asList(ReportSection.resources));
        // resources alone adds no item, so the page gets no list at all.
        assertFalse(plain.contains("<ul>"), plain);
        assertTrue(plain.contains("<body style=\"overflow: auto;\"><p>"), plain);

        String full = ReportHtml.buildStatisticsHtml(Arrays.asList(ReportSection.animation3d, ReportSection.timeInSystemHistogram));
        // Items follow a fixed order, not the order given: the histogram's description comes
        // before the 3D animation's, though the histogram was passed second.
        String items = ReportSection.timeInSystemHistogram.getDescriptionHtml() + ReportSection.animation3d.getDescriptionHtml();
        assertTrue(full.contains(ReportSection.getIntroHtml() + "<ul>" + items + "</ul></body>"), full);
    }
}
