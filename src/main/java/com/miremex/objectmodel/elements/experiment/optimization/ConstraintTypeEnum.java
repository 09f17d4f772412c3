package com.miremex.objectmodel.elements.experiment.optimization;

/**
 * Relational operator of a constraint together with the OptQuest constraint class name it
 * corresponds to.
 */
public enum ConstraintTypeEnum {
    LESS_OR_EQUAL {
        @Override
        public String getOperator() {
            return "<=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestLEConstraint";
        }
    },
    EQUALS {
        @Override
        public String getOperator() {
            return "=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestEQConstraint";
        }
    },
    MORE_OR_EQUAL {
        @Override
        public String getOperator() {
            return ">=";
        }

        @Override
        public String getOptQuestType() {
            return "COptQuestGEConstraint";
        }
    },
    ;

    public abstract String getOperator();

    /**
     * Display text equals the operator, so stringToValue accepts exactly "<=", "=" or ">=".
     */
    public String getText() {
        return getOperator();
    }

    /**
     * Class name of the OptQuest constraint kind for this operator.
     */
    public abstract String getOptQuestType();

    /**
     * Gets the current {@code Constraint} type value based on source string.
     *
     * @param source the string we want to transform
     * @return the type form source string. {@code null} if source string does not
     * coincide with the text of any constraint type
     */
    public static ConstraintTypeEnum stringToValue(String source) {
        // Comparison is case-sensitive and exact; null or any other string falls through to null.
        if (LESS_OR_EQUAL.getText().equals(source)) return LESS_OR_EQUAL;
        else if (EQUALS.getText().equals(source)) return EQUALS;
        else if (MORE_OR_EQUAL.getText().equals(source)) return MORE_OR_EQUAL;

        return null;
    }
}
