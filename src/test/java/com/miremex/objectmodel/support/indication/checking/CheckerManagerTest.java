/*
 * Asks CheckerManager for the checker registered for ExcelFile and runs it on an element with no
 * resource set. The test expects a problem on EXCEL_RESOURCE_PROP that points back at that same
 * element.
 */
package com.miremex.objectmodel.support.indication.checking;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A checker run over an element reports its problems, which the indicator manager turns into
 * indicators.
 */
class CheckerManagerTest {

    @Test
    void excelFileWithoutAResourceIsReported() {
        ExcelFile excel = new ExcelFile("excel");
        PropertyProblem[] problems = new CheckerManager().getChecker(ExcelFile.class).validate(excel);
        // The element is matched by identity, and the whole problem list becomes the failure
        // message so a miss shows what was reported instead.
        assertTrue(Arrays.stream(problems).anyMatch(p -> "EXCEL_RESOURCE_PROP".equals(p.getProperty()) && p.getAME() == excel),
                Arrays.toString(problems));
    }
}
