/*
 * Lists the comparison operators a query condition can use. Each constant carries its QueryDSL
 * token, its SQL operator and a display label from TimeUnitLabels, and getText serves that label
 * for IHumanReadable.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum DatabaseQueryConditionOperator implements IHumanReadable {
    EQUALS("eq", "=", TimeUnitLabels.OPERATOR_EQUALS),
    NOT_EQUAL("ne", "<>", TimeUnitLabels.OPERATOR_NOT_EQUAL),
    GREATER("gt", ">", TimeUnitLabels.OPERATOR_GREATER),
    GREATER_OR_EQUAL("goe", ">=", TimeUnitLabels.OPERATOR_GREATER_OR_EQUAL),
    LESS("lt", "<", TimeUnitLabels.OPERATOR_LESS),
    LESS_OR_EQUAL("loe", "<=", TimeUnitLabels.OPERATOR_LESS_OR_EQUAL),
    LIKE("like", "LIKE", TimeUnitLabels.OPERATOR_LIKE);

    private DatabaseQueryConditionOperator(String queryDSL, String sql, String text) {
        this.queryDSL = queryDSL;
        this.sql = sql;
        this.text = text;
    }

    /**
     * Set once per constant in the constructor and never reassigned.
     */
    private String queryDSL;
    private String text;
    private String sql;

    public String getQueryDSL() {
        return queryDSL;
    }

    public String getSQL() {
        return sql;
    }

    @Override
    public String getText() {
        return text;
    }
}
