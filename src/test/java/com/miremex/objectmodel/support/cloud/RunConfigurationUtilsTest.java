/*
 * Checks how RunConfigurationUtils turns a model Parameter into an input for a cloud run
 * configuration. preprocessParameter maps the parameter's Java type to a ModelDataType and tries
 * to evaluate its default code into a plain value, reporting through an IStatus whether that
 * worked. convertToCloudValue does the evaluation on its own and returns empty when the code is
 * not a literal of the requested type. createHumanReadableName turns an identifier into a label.
 */
package com.miremex.objectmodel.support.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.miremex.cloud.service.miremex_8_3_0.api.project.data.ModelDataType;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;

import java.util.Optional;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

/**
 * Parameters turned into cloud run-configuration inputs.
 */
class RunConfigurationUtilsTest {

    /**
     * Every parameter is named arrivalRate; only its Java type and the code of its default value
     * change between calls.
     */
    private static Parameter parameter(String type, String code) {
        Parameter p = new Parameter("arrivalRate", type);
        p.setDefaultValue(new CodeValue(code));
        return p;
    }

    @Test
    void parameterDefaultBecomesACloudInputOrWarns() {
        // The default 1 / 4 of a double parameter evaluates to 0.25, and the status is OK.
        PreprocessedCloudInput quarter = RunConfigurationUtils.preprocessParameter(parameter("double", "1 / 4"));
        assertEquals(ModelDataType.DOUBLE, quarter.type);
        assertEquals("0.25", quarter.cloudValue);
        assertEquals(IStatus.OK, quarter.status.getSeverity());

        // A function call can't be evaluated to a value, so the type is still mapped, int to
        // INTEGER, but the status is a warning.
        PreprocessedCloudInput code = RunConfigurationUtils.preprocessParameter(parameter("int", "uniform(1, 2)"));
        assertEquals(ModelDataType.INTEGER, code.type);
        assertEquals(IStatus.WARNING, code.status.getSeverity());
    }

    @Test
    void codeIsConvertedOnlyWhenItIsALiteralOfTheType() {
        // Concatenated string literals are joined and the escape is resolved, giving ab followed
        // by a newline, while code that uses a name gives empty; TRUE in capitals is not accepted
        // as a boolean literal.
        assertEquals(Optional.of("ab\n"), RunConfigurationUtils.convertToCloudValue("\"a\" + \"b\\n\"", ModelDataType.STRING));
        assertFalse(RunConfigurationUtils.convertToCloudValue("name + \"b\"", ModelDataType.STRING).isPresent());
        assertFalse(RunConfigurationUtils.convertToCloudValue("TRUE", ModelDataType.BOOLEAN).isPresent());
        // 5000000000 is above the int maximum of 2147483647, so it is accepted as LONG but not as
        // INTEGER.
        assertEquals(Optional.of("5000000000"), RunConfigurationUtils.convertToCloudValue("5000000000", ModelDataType.LONG));
        assertFalse(RunConfigurationUtils.convertToCloudValue("5000000000", ModelDataType.INTEGER).isPresent());
        // The leading underscore is dropped and words are split at case changes and digits; the
        // first word is capitalised and the others lowered, while the all-capital run XML stays
        // whole.
        assertEquals("Arrival rate 2 XML file", RunConfigurationUtils.createHumanReadableName("_arrivalRate2XMLFile"));
    }
}
