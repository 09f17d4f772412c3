/*
 * Decides whether a model variable may be linked to a UI control by deriving a type string for the
 * variable and matching it against what each control kind accepts. getVariableType is the shared
 * source: hyper-arrays and formula variables report double, parameters their generated type, and
 * plain variables their declared type. The array helpers read trailing bracket pairs from that
 * string. getHyperArrayDimensionsCount strips grouped content from a hyper-array declaration and
 * counts its comma-separated dimensions.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;

import java.util.regex.Pattern;

/**
 * Class with functions for linking variables to controls.
 */
public class VariableLinkUtils {
    /**
     * Matches either a parenthesized run, stopping at the first closing parenthesis, or a bracket
     * pair containing no comma. DOTALL lets a parenthesized run span line breaks.
     */
    private static final Pattern HYPER_ARRAY_CONTENT_EATER = Pattern.compile("\\(.*?\\)|\\[[^,]*?\\]", Pattern.DOTALL);

    public static String getVariableType(Variable v) {
        // Checked first, so a parameter or plain variable declared as HyperArray reports double
        // rather than its declared type.
        if (isVariableHyperArray(v)) {
            return "double";
        }
        if (v instanceof Parameter) {
            Parameter p = (Parameter) v;
            return ModelUtilities.getGeneratedType(p);
        }
        if (v instanceof PlainVariable) {
            PlainVariable pv = (PlainVariable) v;
            return pv.getType();
        }
        if (v instanceof AbstractFormulaVariable) {
            return "double";
        }
        // other variable kinds yield an empty type instead of an exception
        return "";
    }

    public static boolean isValidVariableType(Control control, Variable variable) {
        String s = getVariableType(variable);
        boolean variableArray = VariableLinkUtils.isVariableArray(variable);
        // For array variables the type only has to start with an allowed name, so "double[][]"
        // passes as double; for scalars the whole type must be equal. A hyper-array reports
        // "double" and counts as an array, so it passes the prefix check here.
        if (control instanceof ComboBox || control instanceof EditBox) {
            return variableArray ? (s.startsWith("String") || s.startsWith("int") || s.startsWith("double")) :
                    ("String".equals(s) || "int".equals(s) || "double".equals(s));
        }
        if (control instanceof ListBox) {
            return variableArray ? s.startsWith("String") :
                    "String".equals(s);
        }
        if (control instanceof RadioButtons) {
            return variableArray ? s.startsWith("int") :
                    "int".equals(s);
        }
        if (control instanceof CheckBox) {
            return variableArray ? s.startsWith("boolean") :
                    "boolean".equals(s);
        }
        if (control instanceof EditBox) {
            return variableArray ? (s.startsWith("String") || s.startsWith("int") || s.startsWith("double")) :
                    ("String".equals(s) || "int".equals(s) || "double".equals(s));
        }
        if (control instanceof Slider) {
            return variableArray ? (s.startsWith("int") || s.startsWith("double")) :
                    ("int".equals(s) || "double".equals(s));
        }

        // Any other control kind rejects every variable.
        return false;
    }

    public static int getVariableDimensionValue(Variable variable) {
        String type = getVariableType(variable);
        // Example: "int[][]" gives "[][]", which matches, and splitting on "]" leaves two pieces,
        // so the result is 2; "int" or "int[3]" gives -1.
        int ind = type.indexOf("[");
        if (ind != -1) {
            String arrayDesc = type.substring(ind).trim();
            if (arrayDesc.matches("(\\s*\\[\\s*\\])+")) {
                return arrayDesc.split("\\]").length;
            }
        }
        return -1;
    }

    public static boolean isVariableArray(Variable variable) {
        if (isVariableHyperArray(variable)) {
            return true;
        }
        String type = getVariableType(variable);
        int ind = type.indexOf("[");
        if (ind != -1) {
            // Everything from the first '[' onward must consist only of empty bracket pairs,
            // optionally with spaces; "int[ ]" passes, while "int[3]" counts as not an array.
            String arrayDesc = type.substring(ind).trim();
            return arrayDesc.matches("(\\s*\\[\\s*\\])+");
        }
        return false;
    }

    public static boolean isVariableUnsupportedFlowAux(Variable variable) {
        // Only formula variables can be unsupported; every other kind returns false.
        if (variable instanceof AbstractFormulaVariable) {
            AbstractFormulaVariable aux = (AbstractFormulaVariable) variable;
            // external or non-constant aux vars are unsupported
            return aux.isExternal() || !aux.isConstant();
        }
        return false;
    }

    public static boolean isVariableHyperArray(Variable variable) {
        // Dynamic variables count by their array flag, while parameters and plain variables count
        // only when their declared type is exactly "HyperArray".
        if (variable instanceof DynamicVariable && ((DynamicVariable) variable).isArray()) {
            return true;
        }
        if (variable instanceof Parameter && "HyperArray".equals(((Parameter) variable).getType())) {
            return true;
        }
        if (variable instanceof PlainVariable && "HyperArray".equals(((PlainVariable) variable).getType())) {
            return true;
        }
        return false;
    }

    /**
     * Takes String representation of hyper-array declaration and returns dimensions count.
     * <b>Note</b> that the String represents hyper-array and is NOT verified by regular expression validator inside. Thus if you
     * can possibly get invalid String (e.g. internal classes) - run validator before invoking this method.
     *
     * @param hArrayDeclaration String representation of hyper-array declaration
     * @return dimensions count
     */
    public static int getHyperArrayDimensionsCount(String hArrayDeclaration) {
        String prevTest = hArrayDeclaration;
        String test = hArrayDeclaration;
        // Removes matched groups over and over until a pass changes nothing, so groups revealed by
        // an earlier removal are also cleared; prevTest ends up holding that fixed point.
        do {
            prevTest = test;
            test = HYPER_ARRAY_CONTENT_EATER.matcher(prevTest).replaceAll("");
        } while (!test.equals(prevTest));

        int firstOpenBracket = prevTest.indexOf('[');
        int dimensionsCount;
        // With no '[' left, for example when the only bracket group held no comma and was removed,
        // one dimension is assumed.
        if (firstOpenBracket < 0) {
            dimensionsCount = 1;
        } else {
            int firstClosedBracket = prevTest.indexOf(']');
            if (firstClosedBracket < 0) {
                firstClosedBracket = prevTest.length();
            }
            dimensionsCount = 0;
            // Counts the opening bracket as the first dimension, then one more for each comma
            // before the first ']'. Example: "double[dimA, dimB]" is left unchanged by the
            // pattern; from the '[' at 6 the loop finds a comma at 10 and then none, giving 2.
            for (int i = firstOpenBracket; i > 0 && i < firstClosedBracket; i = prevTest.indexOf(',', i + 1)) {
                dimensionsCount++;
            }

        }
        return dimensionsCount;
    }
}
