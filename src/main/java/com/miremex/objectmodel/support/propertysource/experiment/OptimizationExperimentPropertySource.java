/*
 * Serves indexed optimization properties named as a prefix plus a decimal index, such as
 * "Constraint 2". These cover parameter values, stop conditions, constraints and requirements. The
 * getter and setter parse the index from the name and route the call to the matching store on the
 * element. Names that match no prefix fall back to the presentation and root-class handling in the
 * superclasses. accept builds every indexed name from the current list sizes, so a search visitor
 * sees each entry.
 */
package com.miremex.objectmodel.support.propertysource.experiment;

import com.miremex.objectmodel.elements.experiment.optimization.Constraint;
import com.miremex.objectmodel.elements.experiment.optimization.ConstraintTypeEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.optimization.Requirement;
import com.miremex.objectmodel.elements.experiment.optimization.RequirementTypeEnum;
import com.miremex.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link OptimizationExperiment}.
 */
public class OptimizationExperimentPropertySource extends AbstractExperimentPropertySource<OptimizationExperiment> {

    /**
     * Constructs an instance of property source for element.
     *
     * @param element the element
     */
    public OptimizationExperimentPropertySource(OptimizationExperiment element) {
        super(element);
    }

    @Override
	 protected Object getCustomPropertyValue(String propertyName) {
        // Fetched up front, though only the stop-condition branch uses it.
        OptimizationModelTimeProperties properties = element.getModelTimeProperties();

        if (propertyName.startsWith("Parameter Value ")) {
            // Everything after the prefix is parsed as an int, so "Parameter Value 3" gives idx 3.
            // A non-numeric suffix throws NumberFormatException.
            int idx = Integer.parseInt(propertyName.substring("Parameter Value ".length()));
            return element.getParameterValuesStore().getParameterValue(idx);
        } else if (propertyName.startsWith("Stop Condition ")) {
            int idx = Integer.parseInt(propertyName.substring("Stop Condition ".length(), propertyName.length()));
            return properties.getStopCondition(idx).getExpression();
        } else if (propertyName.startsWith("Constraint ")) {
            String expression = "";
            // If getConstraint throws IndexOutOfBoundsException, the read returns "" instead. A
            // name one past the end therefore reads as an empty expression.
            int index = Integer.parseInt(propertyName.substring("Constraint ".length(),
                    propertyName.length()));
            try {
                expression = element.getConstraint(index).getExpression();
            } catch (IndexOutOfBoundsException e) {
                // index out of range: keep the empty expression
            }
            return expression;
        } else if (propertyName.startsWith("Requirement ")) {
            String expression = "";
            int index = Integer.parseInt(propertyName.substring("Requirement ".length(),
                    propertyName.length()));
            try {
                expression = element.getRequirement(index).getExpression();
            } catch (IndexOutOfBoundsException e) {
                // index out of range: keep the empty expression
            }
            return expression;
        }

        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // Starts true and is cleared only by the final else. A matched prefix therefore counts as
        // handled even when the write is skipped.
        boolean customPropertyAccepted = true;
        OptimizationModelTimeProperties properties = element.getModelTimeProperties();

        if (propertyName.startsWith("Parameter Value ")) {
            int idx = Integer.parseInt(propertyName.substring("Parameter Value ".length()));
            element.getParameterValuesStore().setParameterValue(propertyName, idx, (OptimizationExperimentParamValue)value);
        } else if (propertyName.startsWith("Stop Condition ")) {
            int idx = Integer.parseInt(propertyName.substring("Stop Condition ".length(), propertyName.length()));
            properties.getStopCondition(idx).setExpression((String)value);
        } else if (propertyName.startsWith("Constraint ")) {
            Constraint constraint = null;
            String expression = (String)value;
            // A blank or whitespace-only expression is ignored but still reported as handled. A
            // null value throws NullPointerException on trim.
            if ("".equals(expression.trim())) {
                return customPropertyAccepted;
            }
            int index = Integer.parseInt(propertyName.substring("Constraint ".length(),
                    propertyName.length()));
            try {
                // An existing constraint is not changed in place. A copy with the new expression
                // replaces it through setConstraint. When the index is out of range, a new
                // constraint is added instead, with flag true, type LESS_OR_EQUAL and bound 0.0.
                // With two constraints, writing "Constraint 5" adds one through addConstraint
                // rather than placing it at index 5.
                constraint = element.getConstraint(index);
                Constraint constraintCopy = new Constraint(element, constraint);
                constraintCopy.setExpression(expression);
                element.setConstraint(index, constraintCopy);
            } catch (IndexOutOfBoundsException e) {
                constraint = new Constraint(element, true, expression, ConstraintTypeEnum.LESS_OR_EQUAL, 0.0);
                element.addConstraint(constraint);
            }
        } else if (propertyName.startsWith("Requirement ")) {
            Requirement requirement = null;
            String expression = (String)value;
            if ("".equals(expression.trim())) {
                return customPropertyAccepted;
            }
            int index = Integer.parseInt(propertyName.substring("Requirement ".length(),
                    propertyName.length()));
            try {
                // Requirements follow the same copy-and-replace path. When the index is out of
                // range, a new LESS_OR_EQUAL requirement with bound 0.0 is added instead.
                requirement = element.getRequirement(index);
                Requirement requirementCopy = new Requirement(element, requirement);
                requirementCopy.setExpression(expression);
                element.setRequirement(index, requirementCopy);
            } catch (IndexOutOfBoundsException e) {
                requirement = new Requirement(element, true, expression, RequirementTypeEnum.LESS_OR_EQUAL, 0.0);
                element.addRequirement(requirement);
            }
        } else {
            customPropertyAccepted = false;
        }

        // Only names that matched no prefix reach the superclass, which checks presentation
        // properties and then the root class.
        if (!customPropertyAccepted) {
            customPropertyAccepted = super.setCustomPropertyValue(propertyName, value);
        }

        return customPropertyAccepted;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean doRecursively) {
        super.accept(visitor, doRecursively);
        // The number of parameter values comes from the root class's parameter list, not from the
        // parameter store. For n parameters, "Parameter Value 0" through "Parameter Value n-1" are
        // visited.
        int size = element.getActiveObjectClass().getParameters().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Parameter Value " + i);

        }
        // The stop-condition index range is the size of the additional stop conditions list.
        size = element.getModelTimeProperties().getAdditionalStopConditions().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Stop Condition " + i);
        }
        size = element.getConstraints().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Constraint " + i);
        }
        size = element.getRequirements().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Requirement " + i);
        }
    }
}
