/*
 * Turns a DatabaseQueryCodeValue into the text of a Java call that runs an SQL SELECT, and reads
 * such call text back into a DatabaseQueryCodeValue. generate picks an optional cast, the call
 * name and a class argument from the query type and result column. It then writes the SQL as one
 * or more concatenated string literals, followed by one argument per condition value. parse strips
 * parentheses, casts and execute calls and accepts only selectUniqueValue and selectValues.
 * parseQueryArguments then rejoins the SQL text and matches the table, result column and
 * conditions against the model.
 */
package com.miremex.database.generation;

import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.StringUtilitiesEx;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlQueryGenerator implements DatabaseQueryGenerator {
	
	@Override
	public String generate(DatabaseQueryCodeValue value, QueryType type, Object... params) {
		// An empty value produces no call text at all.
		if (value.isEmpty()) {
			return "";
		}
		
		// reference used to define sql query result type
		IReference resultTypeRef = isCustomValueTypeMapping.get(type) ? value.getColumnReference() : null;
		// return type of sql query
		String valueClass = DatabaseCodeHelper.getValueClassName(value);

		// cast for result 
		String resultJavaType = valueClass == null ? DatabaseCodeHelper.getResultJavaType(type, resultTypeRef) : null;
		
		// reference of query table
		IReference tableRef = value.getTableReference();
		
		// database type provided by table column
		DatabaseColumnTypeEnum dbType = 
				ReferenceUtil.isOK(resultTypeRef) ? ((AbstractDatabaseColumn)resultTypeRef.getElement()).getType().getType() : null;
		
		// The call is built in a fixed order: cast, method name, class argument, SQL literal,
		// condition values, closing parenthesis, then an optional suffix and semicolon.
		StringBuilder sb = new StringBuilder();
		
		//===== 1. generate code call till parameters string
		
		// add cast for result
		if (resultJavaType != null) {
			 // resultJavaType is only computed when getValueClassName returned null, so a cast
			 // appears only for values without their own class name.
			 sb.append("(").append(resultJavaType).append(") ");
		}
		// SELECT_COUNT reuses selectFirstValue and differs only in its SELECT list; a type not
		// listed here writes no method name.
		switch (type) {
		
		case SELECT_UNIQUE_VALUE:
			sb.append("selectUniqueValue(");
			break;
		case SELECT_FIRST_VALUE:
			sb.append("selectFirstValue(");
			break;
		case SELECT_LIST_OF_VALUES:
			sb.append("selectValues(");
			break;
		case CHECK_EXISTS:
			sb.append("selectExists(");
			break;
		case SELECT_COUNT:
			sb.append("selectFirstValue(");
			break;
		case SELECT_RECORDS:
			sb.append("selectResultSet(");
			break;
		case ITERATE_OVER_RECORDS: {
			sb.append("selectAndDoForEach( rs -> {").append(StringUtilities.NL);			
			if (ReferenceUtil.isOK(tableRef)) {
				AbstractDatabaseTable table = (AbstractDatabaseTable)tableRef.getElement();
				int result = -1;
				// Unless this preference is on, a column named al_id is left out of the printed
				// row.
				boolean showAutoInc = MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ShowUniqueAutoIncrementColumnId");
				sb.append("\t\ttraceln(").append(StringUtilities.NL);
				for (AbstractDatabaseColumn col: table.getColumns()) {
					if (showAutoInc || !col.getName().equals("al_id")) {
						sb.append("\t\t\trs.").append(DatabaseCodeHelper.getResultSetGetter(col.getType())).append("( \"").append(col.getName()).append("\" )");
						// result marks the end of the last getter, before its separator, so the
						// trailing tab separator can be cut. With columns a and b, this leaves
						// rs.getter("a") + "\t" + rs.getter("b") inside traceln.
						result = sb.length();
						sb.append(" + \"\\t\" + ").append(StringUtilities.NL);
					}
				}
				// When every column was skipped, result stays -1 and traceln gets no arguments.
				if (result >= 0) {
					sb.setLength(result);
					sb.append(StringUtilities.NL);
				}
				sb.append("\t\t);").append(StringUtilities.NL);
			} else {
				sb.append("\t\ttraceln(rs.getDouble( 1 ));").append(StringUtilities.NL);
			}
			// Closing the lambda with a comma makes the class argument and SQL string that follow
			// further arguments of selectAndDoForEach.
			sb.append("\t}, ");
		}
			break;
		default:
			break;
		
		}

		// dbType is only non-null when the result column reference was used, which requires
		// isCustomValueTypeMapping to be true for this type.
		if (dbType == DatabaseColumnTypeEnum.CODE) {
			// support for code column type
			sb.append("CodeValue.class, ");
			
		} else if (dbType == DatabaseColumnTypeEnum.OPTIONS_LIST) {
			// If the option list reference isn't OK, no class argument is written and the SQL
			// string becomes the first argument.
			if (((AbstractDatabaseColumn)resultTypeRef.getElement()).getType() instanceof DatabaseColumnTypeOptionsList) {
				// support for OptionTypeList
				IReference enumRef = ((DatabaseColumnTypeOptionsList) ((AbstractDatabaseColumn)resultTypeRef.getElement()).getType())
						.getOptionListRef();
				if (ReferenceUtil.isOK(enumRef)) {
					sb.append(enumRef.getElementName());
					sb.append(".class, ");
				}
			}
		} else {
			// support for other types
			String className = valueClass != null ? valueClass : resultJavaType;
			if(className != null) {
				sb.append(className);
				sb.append(".class");			 
				sb.append(",");
			}
		}
		
		sb.append(StringUtilities.NL);
		sb.append("\t");
		// The SQL is written as Java string literal text; this opening quote is closed later by
		// one of the ";\"" appends.
		sb.append("\"SELECT ");
		
		// add result column single, list and count query 
		switch (type) {
		case SELECT_UNIQUE_VALUE:
		case SELECT_FIRST_VALUE:
		case SELECT_LIST_OF_VALUES:
			// Value queries select the result column when its reference is OK, and every column
			// otherwise.
			sb.append(ReferenceUtil.isOK(resultTypeRef) ? ReferenceUtil.getReferenceStringCodeValue(resultTypeRef) : "*");
			break;
		case SELECT_COUNT:
			sb.append("COUNT (*)");
			break;
		case CHECK_EXISTS:
		case SELECT_RECORDS:
		case ITERATE_OVER_RECORDS:
			sb.append("*");
			break;
		default:
			break;
		}
		
		// add from and where clauses
		sb.append(" FROM ");
		sb.append(ReferenceUtil.getReferenceStringCodeValue(tableRef));
		
		// With conditions on x and y, the output reads "SELECT * FROM t WHERE " + "x op ? AND " +
		// "y op ?;", followed by the value of x and the value of y.
		Collection<DatabaseQueryCondition> workingConditions = QueryConditionList.of(value.getConditions());
		if (workingConditions.size() > 0) {
			// Each condition starts a new literal on its own line, joined to the previous one by
			// string concatenation.
			sb.append(" WHERE \" + ");
			
			Iterator<DatabaseQueryCondition> it = workingConditions.iterator();
			while(it.hasNext()) {
				DatabaseQueryCondition condition = it.next();
				sb.append(StringUtilities.NL);
				sb.append("\t\t");
				sb.append("\"");
				sb.append(ReferenceUtil.getReferenceStringCodeValue(condition.getColumnReference()));
				sb.append(" ").append(dbQueryConditionOperator2SQL.get(condition.getOperator())).append(" ?");
				if (it.hasNext()) {
					sb.append(" AND \" + ");
				}
			}
			
			// The row limit is written only when conditions exist: at most two rows for a unique
			// value and one for a first value.
			switch (type) {
			case SELECT_UNIQUE_VALUE:
				sb.append(" LIMIT 2");
				break;
			case SELECT_FIRST_VALUE:
				sb.append(" LIMIT 1");
				break;
			default:
				break;
			}
						
			sb.append(";\"");
			// Condition values are bound in the same order as the ? placeholders written above, so
			// both loops walk the same workingConditions collection.
			for (DatabaseQueryCondition condition : workingConditions) {
				sb.append(",");
				sb.append(StringUtilities.NL);
				sb.append("\t\t");
				sb.append(condition.getValue().getCode());
			}
		} else {
			sb.append(";\"");
		}
		sb.append(StringUtilities.NL);
		sb.append(")");
		
		// add suffix for code values
		if (dbType == DatabaseColumnTypeEnum.CODE) {
			// For a CODE column, a call suffix built from valueClass follows the closing
			// parenthesis.
			sb.append(DatabaseCodeHelper.getExecuteCallSuffix(valueClass));
		}
		// add terminator for forEach statement
		switch (type) {
		// selectAndDoForEach is used as a statement, so it gets its own semicolon.
		case ITERATE_OVER_RECORDS:
			sb.append(";");
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * Matches one double-quoted run of at least one non-quote character; parseQueryArguments uses
	 * it to pull the pieces out of a concatenated SQL string.
	 */
	private static final Pattern quotedStringPattern = Pattern.compile("\"[^\"]+\"");

	@Override
	public boolean parse(Model model, String code, DatabaseQueryCodeValue value) {
		// Peels wrappers until the query call is reached: for example, (T)
		// (selectValues(...)).execute() reduces to selectValues(...).
		org.eclipse.jdt.core.dom.ASTNode expr = StringUtilitiesEx.parseJavaExpression(code);
		while (true) {
			switch (expr.getNodeType()) {
			case org.eclipse.jdt.core.dom.ASTNode.PARENTHESIZED_EXPRESSION:
				expr = ((org.eclipse.jdt.core.dom.ParenthesizedExpression)expr).getExpression();
				continue;
			case org.eclipse.jdt.core.dom.ASTNode.CAST_EXPRESSION:
				expr = ((org.eclipse.jdt.core.dom.CastExpression)expr).getExpression();
				continue;
			case org.eclipse.jdt.core.dom.ASTNode.METHOD_INVOCATION:
				org.eclipse.jdt.core.dom.MethodInvocation mi = (org.eclipse.jdt.core.dom.MethodInvocation)expr;
				if (mi.getName().getIdentifier().equals("execute")) {
					// An execute call is replaced by its receiver, so the loop continues on the
					// query call it was chained to.
					expr = mi.getExpression();
					continue;
				}
			}
			// Any other node, including a method not named execute, ends the unwrapping.
			break;
		}
		if (expr.getNodeType() == org.eclipse.jdt.core.dom.ASTNode.METHOD_INVOCATION) {
			org.eclipse.jdt.core.dom.MethodInvocation mi = (org.eclipse.jdt.core.dom.MethodInvocation)expr;
			QueryType qt;
			switch (mi.getName().getIdentifier()) {
			case "selectUniqueValue":
				qt = QueryType.SELECT_UNIQUE_VALUE;
				break;
			case "selectValues":
				qt = QueryType.SELECT_LIST_OF_VALUES;
				break;
			default:
				// Only these two call names are understood; other query calls make parse report
				// failure.
				return false;
			}
			parseQueryArguments(model, mi.arguments(), value);
			// The type is set and true is returned even when parseQueryArguments returned early
			// without finding a table.
			value.setType(qt);
			return true;
		}
		return false;
	}

	private static void parseQueryArguments(Model model, List<?> args, DatabaseQueryCodeValue value) {

		// recognize query
		int i = 0;

		// skip leading result class argument
		if (((org.eclipse.jdt.core.dom.Expression)args.get(i)).getNodeType() == org.eclipse.jdt.core.dom.ASTNode.TYPE_LITERAL) {
			// i is the index of the SQL argument; it also serves as the offset from a condition's
			// ordinal to its value argument.
			i++;
		}

		String query;
		if (args.get(i) instanceof org.eclipse.jdt.core.dom.StringLiteral) {
			query = ((org.eclipse.jdt.core.dom.StringLiteral)args.get(i)).getLiteralValue();
		} else if (args.get(i) instanceof org.eclipse.jdt.core.dom.InfixExpression) {
			// toString renders the concatenation with its quotes, so the pattern can rejoin the
			// literal parts: "SELECT * FROM t " + "WHERE x = ?" becomes "SELECT * FROM t WHERE x =
			// ?".
			query = ((org.eclipse.jdt.core.dom.InfixExpression)args.get(i)).toString();
			Matcher matcher = quotedStringPattern.matcher(query);
			StringBuilder sb = new StringBuilder();
			while (matcher.find()) {
				String s = matcher.group();
				sb.append(s.substring(1, s.length() - 1));
			}
			query = sb.toString();
		} else {
			// Any other SQL argument form leaves the value unchanged.
			return;
		}

		// With "SELECT * FROM t WHERE x = ?;" the words are SELECT, *, FROM, t, WHERE, x, =, ?;
		// split drops the trailing empty string.
		String[] words = query.split("[\\s;]");

		String tableName = null;
		// The table is the first word after a case-insensitive "from" that the model resolves as a
		// table; the bound keeps words[j + 1] in range.
		for (int j = 0; j < words.length - 1; j++) {
			if (words[j].toLowerCase().equals("from")) {
				IReference r = DatabaseCodeHelper.findTableReference(model, words[j + 1]);
				if (r != null) {
					value.setTableReference(r);
					tableName = words[j + 1];
					break;
				}
			}
		}
		// Without a known table, no columns can be resolved, because column names are looked up as
		// table.column.
		if (tableName == null) {
			return;
		}

		// recognize conditions
		DatabaseQueryCondition condition;
		int k = 0;
		// k stays 0 until the first known column before "from", which becomes the result column;
		// reaching "from" first (e.g. "*") leaves no result column. Each later column followed by
		// an operator and "?" becomes a condition bound to argument k + i, so with args
		// (Foo.class, query, p1, p2) the first condition takes args[2], which is p1.
		for (int j = 0; j < words.length - 2; j++) {
			if (k == 0) {
				if (words[j].toLowerCase().equals("from")) {
					k++;
					continue;
				}
				IReference r = DatabaseCodeHelper.findColumnReference(model, tableName + "." + words[j]);
				if (r != null) {
					value.setColumnReference(r);
					k++;
				}
			} else {
				IReference r = DatabaseCodeHelper.findColumnReference(model, tableName + "." + words[j]);
				// A condition needs a known column, an operator word and then "?", for example x,
				// = and ?. It also needs an argument left at index k + i, so placeholders beyond
				// the supplied arguments are ignored.
				if (r != null && (k + i) < args.size() && words[j + 2].equals("?")) {
					for (DatabaseQueryConditionOperator e : DatabaseQueryConditionOperator.values()) {
						if (dbQueryConditionOperator2SQL.get(e).equals(words[j + 1])) {
							condition = new DatabaseQueryCondition();
							condition.setOperator(e);
							condition.setColumnReference(r);
							// The value keeps the argument expression's source text as code.
							condition.setValue(new CodeValue(args.get(k + i).toString()));
							((DatabaseQueryCodeValue) value).addCondition(condition);
							// Advancing k binds the next matched condition to the next argument.
							k++;
							break;
						}
					}
				}
			}

		}

	}

}
