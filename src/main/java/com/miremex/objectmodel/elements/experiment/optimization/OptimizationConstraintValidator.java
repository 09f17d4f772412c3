/*
 * Checks optimization constraint expressions with the OptQuest engine. The constructor builds one
 * COptQuestOptimization and registers one variable for each parameter of the experiment, named
 * after the parameter and typed by its optimization type, so that expressions can refer to
 * parameters by name. validateConstraint renders a constraint as expression, operator and bound,
 * and hands the text to checkExpression. That method adds the text to the same optimization and
 * asks OptQuest to check it, returning null when the check passes or the engine's error
 * description when it fails.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.util.ErrorHandlingUtils;
import com.opttek.optquest.COptQuestBinaryVariable;
import com.opttek.optquest.COptQuestContinuousVariable;
import com.opttek.optquest.COptQuestDesignVariable;
import com.opttek.optquest.COptQuestDiscreteVariable;
import com.opttek.optquest.COptQuestException;
import com.opttek.optquest.COptQuestIntegerVariable;
import com.opttek.optquest.COptQuestOptimization;
import com.opttek.optquest.COptQuestStringConstraint;
import com.opttek.optquest.COptQuestUserControlledVariable;
import com.opttek.optquest.COptQuestVariable;

import java.util.Map;

public class OptimizationConstraintValidator {

    public static final String[] OPT_QUEST_FUNCTIONS = { "abs", "acos", "asin", "atan", "atan2", "ceil", "cos", "cosh",
            "DtoR", "e", "exp", "floor", "fmod", "log", "log10", "max", "min", "pi", "pow", "rand", "RtoD", "sin",
            "sinh", "sqrt", "tan", "tanh" };

    private final COptQuestOptimization optimization;

    public OptimizationConstraintValidator(OptimizationExperiment expiriment) {
        optimization = new COptQuestOptimization();
        for (Map.Entry<Parameter, OptimizationExperimentParamValue> entry : expiriment.getParameterValuesStore()
                .getParametersAndValues().entrySet()) {
            COptQuestVariable variable = createVariable(entry.getValue().getType());
            variable.SetName(entry.getKey().getName());
            // A variable the engine rejects is logged and skipped, so construction still completes
            // for the remaining parameters.
            try {
                optimization.AddVariable(variable);
            } catch (COptQuestException e) {
                ErrorHandlingUtils.log(e);
            }
        }

    }

    /**
     * Maps each parameter type to the matching OptQuest variable class, with FIXED becoming a
     * user-controlled variable. The throw is reached only for an enum constant with no case here;
     * a null type fails earlier with NullPointerException from the switch.
     */
    private static COptQuestVariable createVariable(OptimizationParamTypeEnum type) {
        switch (type) {
            case CONTINUOUS:
                return new COptQuestContinuousVariable();
            case DISCRETE:
                return new COptQuestDiscreteVariable();
            case INTEGER:
                return new COptQuestIntegerVariable();
            case BOOLEAN:
                return new COptQuestBinaryVariable();
            case DESIGN:
                return new COptQuestDesignVariable();
            case FIXED:
                return new COptQuestUserControlledVariable();
        }
        throw new IllegalStateException(
                "unsupported OptimizationExperimentParamValue type: " + type);
    }

    public String validateConstraint(Constraint constraint) {
        return checkExpression(constraint.format());
    }

    /**
     * Returns {@code null} if the expression is valid, otherwise the error description.
     */
    private String checkExpression(String expression) {
        try {
            // Each call adds its constraint to the shared optimization, so constraints validated
            // earlier stay registered in it.
            COptQuestStringConstraint optQuestStringConstraint = new COptQuestStringConstraint(expression);
            optimization.AddConstraint(optQuestStringConstraint);
            optQuestStringConstraint.CheckExpression();
            return null;
        } catch (COptQuestException e) {
            ErrorHandlingUtils.log(e);
            return e.Description();
        }
    }

}
