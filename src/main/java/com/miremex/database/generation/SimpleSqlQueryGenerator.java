/*
 * Builds one SQL SELECT string from a query spec, using the spec's column and table references and
 * its conditions joined with AND. Only conditions whose column reference resolves take part.
 * Parsing SQL back into a spec is not supported, so parse returns false.
 */
package com.miremex.database.generation;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.references.ReferenceUtil;

import java.util.Collection;
import java.util.Iterator;

/**
 * This query generator produces SQL statements like
 * SELECT columnRef FROM tableRef WHERE $condition1 AND ... AND $conditionN
 */
class SimpleSqlQueryGenerator implements DatabaseQueryGenerator {

    @Override
    public String generate(DatabaseQueryCodeValue spec, QueryType type, Object... other) {
        // An empty spec gives an empty string rather than a partial SELECT.
        if(spec.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(ReferenceUtil.getReferenceStringCodeValue(spec.getColumnReference()));
        sql.append(" FROM ");
        sql.append(ReferenceUtil.getReferenceStringCodeValue(spec.getTableReference()));
        // Conditions with references that are not OK are dropped here, so they never reach the
        // WHERE clause.
        Collection<DatabaseQueryCondition> conditions = QueryConditionList.filterValidConditions(spec.getConditions());
        // With no valid condition the result stops at "SELECT c FROM t" and has no dangling WHERE.
        if(!conditions.isEmpty()) {
            sql.append(" WHERE ");
        }

        Iterator<DatabaseQueryCondition> iterator = conditions.iterator();
        while(iterator.hasNext()) {
            DatabaseQueryCondition condition = iterator.next();
            sql.append(ReferenceUtil.getReferenceStringCodeValue(condition.getColumnReference()));
            sql.append(" ").append(condition.getOperator().getSQL()).append(" ");
            sql.append(condition.getValue().getCode());
            // AND is placed only between conditions, so two give "a op1 x AND b op2 y" with no
            // trailing AND.
            if(iterator.hasNext()) {
                sql.append(" AND ");
            }
        }
        return sql.toString();
    }

    @Override
    public boolean parse(Model model, String query, DatabaseQueryCodeValue spec) {
        // parsing is not supported by this generator
        return false;
    }
}
