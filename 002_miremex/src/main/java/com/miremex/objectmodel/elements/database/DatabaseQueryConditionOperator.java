package com.miremex.objectmodel.elements.database;

import com.miremex.ui.UILabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Each operator carries its QueryDSL token, SQL token and UI label; generators pick the token
 * matching their language.
 */
public enum DatabaseQueryConditionOperator implements IHumanReadable {
    EQUALS("eq", "=", UILabels.OPERATOR_EQUALS),
    NOT_EQUAL("ne", "<>", UILabels.OPERATOR_NOT_EQUAL),
    GREATER("gt", ">", UILabels.OPERATOR_GREATER),
    GREATER_OR_EQUAL("goe", ">=", UILabels.OPERATOR_GREATER_OR_EQUAL),
    LESS("lt", "<", UILabels.OPERATOR_LESS),
    LESS_OR_EQUAL("loe", "<=", UILabels.OPERATOR_LESS_OR_EQUAL),
    /**
     * LIKE has the same keyword in both languages except for case.
     */
    LIKE("like", "LIKE", UILabels.OPERATOR_LIKE);

    private DatabaseQueryConditionOperator(String queryDSL, String sql, String text) {
        this.queryDSL = queryDSL;
        this.sql = sql;
        this.text = text;
    }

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
