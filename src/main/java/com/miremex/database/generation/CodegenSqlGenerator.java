/*
 * Builds SQL for the object model's database table queries: a SELECT of the columns chosen by the
 * query subtype, the table, and a WHERE clause with one ? placeholder per condition. The same
 * condition list feeds the placeholders, the generated code that supplies their values, and the
 * preview parameters parsed from that code, so all three stay in the same order. Custom
 * distributions are first routed to their options, ranges, frequency or sample query.
 */
package com.miremex.database.generation;

import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.references.ReferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public class CodegenSqlGenerator {

	/**
	 * Generates SQL query code for custom distribution
	 */
	public static String generateInternalQuery(CustomDistribution customDistribution) {
		// Options distributions use the option query whatever their definition type. Other types
		// pick the query from the definition type, and a definition type outside the three cases
		// yields an empty string.
		if(customDistribution.getType()==CustomDistributionTypeEnum.OPTIONS) {
			return generateInternalQuery(customDistribution.getOptionQuery());
		}
		switch(customDistribution.getDefinitionType()) {
		case HISTOGRAM:
			return generateInternalQuery(customDistribution.getRangesQuery());
		case PDF:
			return generateInternalQuery(customDistribution.getFrequencyQuery());
		case SAMPLE:
			return generateInternalQuery(customDistribution.getSampleQuery());
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Generates query code for a specified DatabaseTableQuery model object: the quoted SQL text
	 * followed by the code of the condition values, which replace the parameter placeholders.
	 */
	public static String generateInternalQuery(DatabaseTableQuery databaseTableQuery) {
		StringBuilder query = new StringBuilder();
		query.append("\"");
		query.append(generateInternalQueryText(databaseTableQuery));
		query.append("\"");
		// Each value's code follows the quoted text in placeholder order: one condition with value
		// code 5 gives "SELECT ... WHERE c = ?",5.
		for(DatabaseQueryCondition condition : QueryConditionList.of(databaseTableQuery.getConditions())) {
			query.append(",");
			query.append(condition.getValue().getCode());
		}
		return query.toString();
	}
	
	/**
	 * Generates SQL query text with a "?" placeholder for each condition value
	 */
	public static String generateInternalQueryText(DatabaseTableQuery databaseTableQuery) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT ").append(selectColumns(databaseTableQuery)).append(" FROM ").append(ReferenceUtil.getReferenceStringCodeValue(databaseTableQuery.getTableReference()));
		
		Collection<DatabaseQueryCondition> conditions = QueryConditionList.of(databaseTableQuery.getConditions());
		
		// Without conditions no WHERE clause is written. With two conditions the text reads SELECT
		// cols FROM t WHERE c1 op1 ? AND c2 op2 ?, because AND is added only while another
		// condition follows.
		if(conditions.size() > 0) {
			query.append(" WHERE ");
			
			Iterator<DatabaseQueryCondition> iterator = conditions.iterator();
			while(iterator.hasNext()) {
				DatabaseQueryCondition condition = iterator.next();
				query.append(ReferenceUtil.getReferenceStringCodeValue(condition.getColumnReference()));
				query.append(" ").append(condition.getOperator().getSQL()).append(" ?");
				if(iterator.hasNext()) {
					query.append(" AND ");
				}
			}
		}
		
		return query.toString();
	}
	
	/**
	 * Generates the parameters for the specified query from the code of its condition values.
	 * Returns null if any of the values can't be parsed.
	 */
	public static @Nullable Object[] generatePreviewParameters(DatabaseTableQuery databaseTableQuery) {
		// The same QueryConditionList view as the query text, so there is one parameter per "?".
		List<DatabaseQueryCondition> conditions = new ArrayList<>(QueryConditionList.of(databaseTableQuery.getConditions()));
		
		// Returns null for the whole array at the first value that parses neither as a number nor
		// as string code, so a partial array is never returned.
		Object[] parameters = new Object[conditions.size()];
		for(int i=0; i<parameters.length; i++) {
			Object p = parseCode(conditions.get(i).getValue().getCode());
			if(p==null) {
				return null;
			}
			parameters[i] = p;
		}
		return parameters;
	}
	
	/**
	 * Tries a number first, so code 5 becomes the Double 5.0. Otherwise it returns the result of
	 * SharedUtils.parseStringCode, and null means the code is neither.
	 */
	public static @Nullable Object parseCode(String code) {
		try {
			return Double.valueOf(code);
		} catch(NumberFormatException e) {}
		
		String s = SharedUtils.parseStringCode(code);
		if(s==null) {
			return null;
		}
		return s;
	}
	
	/**
	 * Generates query columns
	 */
	private static String selectColumns(DatabaseTableQuery databaseTableQuery) {
		// The column order here is the order in which TableElementDatabaseLoader reads result
		// columns by index, so reordering a branch changes which value the loader takes from each
		// column.
		if(databaseTableQuery instanceof DatabaseTableFunctionQuery) {
			DatabaseTableFunctionQuery tableFunctionQuery = (DatabaseTableFunctionQuery)databaseTableQuery;
			return new StringBuilder()
				.append(ReferenceUtil.getReferenceStringCodeValue(tableFunctionQuery.getArgumentColumn()))
				.append(", ")
				.append(ReferenceUtil.getReferenceStringCodeValue(tableFunctionQuery.getValueColumn()))
				.toString();
		} else if(databaseTableQuery instanceof DatabaseScheduleIntervalQuery) {
			DatabaseScheduleIntervalQuery sq = (DatabaseScheduleIntervalQuery)databaseTableQuery;
			// Exact-time schedules have no end column and select start, value. Other modes select
			// start, end, value.
			if(sq.getParent().getRepresentationMode() == RepresentationModeEnum.exactTimes) {
				return new StringBuilder()
						.append(ReferenceUtil.getReferenceStringCodeValue(sq.getStartColumn()))
						.append(", ")
						.append(ReferenceUtil.getReferenceStringCodeValue(sq.getValueColumn()))
						.toString();
			} else {
				return new StringBuilder()
						.append(ReferenceUtil.getReferenceStringCodeValue(sq.getStartColumn()))
						.append(", ")
						.append(ReferenceUtil.getReferenceStringCodeValue(sq.getEndColumn()))
						.append(", ")
						.append(ReferenceUtil.getReferenceStringCodeValue(sq.getValueColumn()))
						.toString();
			}
		} else if(databaseTableQuery instanceof DatabaseCustomDistributionFrequencyQuery) {
			// Frequency queries select value then weight, options queries select option then
			// observation count, and ranges queries select start then observation count.
			DatabaseCustomDistributionFrequencyQuery fq = (DatabaseCustomDistributionFrequencyQuery)databaseTableQuery;
			return new StringBuilder()
					.append(ReferenceUtil.getReferenceStringCodeValue(fq.getValueColumn()))
					.append(", ")
					.append(ReferenceUtil.getReferenceStringCodeValue(fq.getWeightColumn()))
					.toString();
		} else if(databaseTableQuery instanceof DatabaseCustomDistributionOptionsQuery) {
			DatabaseCustomDistributionOptionsQuery oq = (DatabaseCustomDistributionOptionsQuery)databaseTableQuery;
			return new StringBuilder()
					.append(ReferenceUtil.getReferenceStringCodeValue(oq.getOptionColumn()))
					.append(", ")
					.append(ReferenceUtil.getReferenceStringCodeValue(oq.getNumberOfObservationColumn()))
					.toString();
		} else if(databaseTableQuery instanceof DatabaseCustomDistributionSampleQuery) {
			// Sample queries read a single column.
			DatabaseCustomDistributionSampleQuery sq = (DatabaseCustomDistributionSampleQuery)databaseTableQuery;
			return ReferenceUtil.getReferenceStringCodeValue(sq.getValueColumn());
		} else if(databaseTableQuery instanceof DatabaseCustomDistributionRangesQuery) {
			DatabaseCustomDistributionRangesQuery rq = (DatabaseCustomDistributionRangesQuery)databaseTableQuery;
			return new StringBuilder()
					.append(ReferenceUtil.getReferenceStringCodeValue(rq.getStartColumn()))
					.append(", ")
					.append(ReferenceUtil.getReferenceStringCodeValue(rq.getNumberOfObservationColumn()))
					.toString();
		}
		// Query types not listed select no columns and give an empty string.
		return "";
	}
}
