/*
 * Pairs each requirement comparison with its operator text and a type-name string, and maps
 * operator text back to a constant.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

public enum RequirementTypeEnum {
    LESS_OR_EQUAL {
        public String getOperator() {
            return "<=";
        }

        public String getOptQuestType() {
            return "COptQuestUpperRequirement";
        }
    },
    MORE_OR_EQUAL {
        public String getOperator() {
            return ">=";
        }

        public String getOptQuestType() {
            return "COptQuestLowerRequirement";
        }
    };

    public abstract String getOperator();

    public String getText() {
        return getOperator();
    }

    public abstract String getOptQuestType();

    /**
     * Matches by exact string equality on getText, so "<=" gives LESS_OR_EQUAL, ">=" gives
     * MORE_OR_EQUAL, and anything else, including null or " <=", gives null.
     */
    public static RequirementTypeEnum stringToValue(String text) {
        if (LESS_OR_EQUAL.getText().equals(text)) {
            return LESS_OR_EQUAL;
        } else if (MORE_OR_EQUAL.getText().equals(text)) {
            return MORE_OR_EQUAL;
        } else {
            return null;
        }
    }
}
