/*
 * Builds a small model by hand, runs the indicator manager's whole-model check and the
 * name-duplication check on it, and inspects the indicators they leave on each element. Duplicate
 * names mark every element that shares a name, checker problems become CHECKER_FAILED, and a unit
 * that doesn't match a formula becomes WRONG_UNIT. After the faults are mended, rerunning the
 * matching checks clears their indicators. The second test drives UnitValidator directly to show
 * how units combine across sums, products and quotients, and that adding mismatched units throws
 * rather than returning a result.
 */
package com.miremex.objectmodel.support.indication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.support.unitchecking.UnitValidationException;
import com.miremex.objectmodel.support.unitchecking.UnitValidator;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

/**
 * The whole-model check the indicator manager runs: name clashes, checker rules and unit checks
 * end as indicators on the elements.
 */
class IndicatorManagerTest {

    /**
     * True when at least one indicator of the reason is attached to the element, with the same
     * false argument used throughout.
     */
    private static boolean has(AbstractModelElement e, IndicatorReasonEnum reason) {
        return !IndicatorsUtils.findIndicators(e, reason, false).isEmpty();
    }

    /**
     * Both helpers switch units on and set a unit, so the element takes part in the unit checks.
     */
    private static Parameter parameter(String name, String unit) {
        Parameter p = new Parameter(name, "double");
        p.setUseUnits(true);
        p.setUnit(unit);
        return p;
    }

    private static AuxVariable variable(String name, String unit, String formula) {
        AuxVariable v = new AuxVariable(name);
        v.setUseUnits(true);
        v.setUnit(unit);
        v.setFormula(formula);
        return v;
    }

    @Test
    void wholeModelCheckMarksClashesCheckerProblemsAndWrongUnits() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        Parameter mass = parameter("mass", "kg");
        Parameter length = parameter("length", "m");
        // twin reuses the name length, which makes a clash; wrong declares kg for a formula in
        // metres, while right declares kg*m for mass times length, which matches.
        Parameter twin = parameter("length", "m");
        AuxVariable wrong = variable("wrong", "kg", "length");
        AuxVariable right = variable("right", "kg*m", "mass * length");
        // An ExcelFile with no resource set, which its checker reports as a problem.
        ExcelFile excel = new ExcelFile("excel");
        for (AbstractModelElement e : new AbstractModelElement[] { mass, length, twin, wrong, right, excel }) {
            main.addModelElement(e);
        }

        // The whole-model check goes through the workspace's indicator manager, while the
        // duplication check is a static call on the agent type; both run before any assertion.
        MiremexWorkspace.getWorkspace().getIndicatorManager().validateWholeModelOnOpen(model);
        IndicatorManager.validateNameDuplication(main);

        // Both elements named length are marked, not only the second, while mass keeps a unique
        // name and stays unmarked.
        assertTrue(has(length, IndicatorReasonEnum.DUPLICATED_NAME) && has(twin, IndicatorReasonEnum.DUPLICATED_NAME));
        assertFalse(has(mass, IndicatorReasonEnum.DUPLICATED_NAME));
        assertTrue(has(excel, IndicatorReasonEnum.CHECKER_FAILED));
        assertTrue(has(wrong, IndicatorReasonEnum.WRONG_UNIT));
        assertFalse(has(right, IndicatorReasonEnum.WRONG_UNIT));

        // once the clash and the unit are mended, the next check removes the indicators
        twin.setName("width");
        wrong.setUnit("m");
        // Renaming twin to width ends the clash for both elements, and m now matches the formula
        // length; each check is rerun on main so that it can drop its stale indicator.
        IndicatorManager.validateNameDuplication(main);
        UnitsIndication.checkAllElements(main);
        assertFalse(has(length, IndicatorReasonEnum.DUPLICATED_NAME));
        assertFalse(has(wrong, IndicatorReasonEnum.WRONG_UNIT));
    }

    @Test
    void unitRulesOfSumsProductsAndQuotients() {
        ActiveObjectClass main = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        main.addModelElement(parameter("mass", "kg"));
        main.addModelElement(parameter("length", "m"));
        main.addModelElement(parameter("width", "m"));
        // The validator is bound to main, so names in the expressions resolve to main's parameters
        // and their units.
        UnitValidator validator = UnitValidator.createInstance(main);

        // A bare number added to metres keeps metres, chained quotients give kg/m/m, and a
        // bracketed sum of metres times kg gives kg*m.
        assertEquals(UnitValidator.RESULT_OK, validator.validateExpression("length + 2 + width", "m"));
        assertEquals(UnitValidator.RESULT_OK, validator.validateExpression("mass / length / width", "kg/m/m"));
        assertEquals(UnitValidator.RESULT_OK, validator.validateExpression("(length + width) * mass", "kg*m"));
        // A product whose declared unit is wrong returns something other than RESULT_OK, whereas
        // adding kg to m throws; the last case shows the clash is still found after two consistent
        // terms.
        assertFalse(UnitValidator.RESULT_OK.equals(validator.validateExpression("mass * length", "kg")));
        assertThrows(UnitValidationException.class, () -> validator.validateExpression("mass + length", "kg"));
        assertThrows(UnitValidationException.class, () -> validator.validateExpression("length + width + mass", "m"));
    }
}
