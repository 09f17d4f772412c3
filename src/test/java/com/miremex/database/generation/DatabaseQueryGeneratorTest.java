/*
 * Checks that a database query value, made of a query type, a table, an optional value column and
 * a list of conditions, renders to generated code and SQL text, and that the same text can be
 * parsed back into an equal query against the model. The fields build one model with an "orders"
 * table holding an integer "amount" and a text "name" column. The helpers query() and condition()
 * then build the queries under test. After parsing, assertSame checks that the table and column
 * references resolve to these exact model elements and not to look-alikes.
 */
package com.miremex.database.generation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeSQL;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class DatabaseQueryGeneratorTest {

	private final Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
	/**
	 * table() reads the model field, and Java runs field initialisers top to bottom, so the model
	 * must be declared above the table and the table above its columns.
	 */
	private final DatabaseTable orders = table("orders");
	private final DatabaseColumn amount = column(orders, "amount", DatabaseJDBCType.INTEGER);
	private final DatabaseColumn name = column(orders, "name", DatabaseJDBCType.VARCHAR);

	@Test
	void sqlCodeIsReadBackIntoTheSameQuery() {
		// One condition compares with a variable expression and the other with a quoted string
		// literal, so the parse must keep both value codes exactly as written.
		DatabaseQueryCodeValue query = query(QueryType.SELECT_LIST_OF_VALUES, name,
				condition(amount, DatabaseQueryConditionOperator.GREATER, "limit"),
				condition(name, DatabaseQueryConditionOperator.EQUALS, "\"bolt\""));

		String code = query.getCode();
		// Passing the code as the failure message prints the whole generated text when the prefix
		// check fails.
		assertTrue(code.startsWith("selectValues("), code);

		// The parser finds the table and columns by name in the model, so the round trip works
		// only because table() and column() registered them there.
		DatabaseQueryCodeValue back = DatabaseQueryCodeValue.buildQueryFromCodeString(model, code);
		assertEquals(QueryType.SELECT_LIST_OF_VALUES, back.getType());
		assertSame(orders, back.getTableReference().getElement());
		assertSame(name, back.getColumnReference().getElement());
		assertEquals(2, back.getConditions().size());
		assertSame(amount, back.getConditions().get(0).getColumnReference().getElement());
		assertEquals(DatabaseQueryConditionOperator.GREATER, back.getConditions().get(0).getOperator());
		assertEquals("limit", back.getConditions().get(0).getValue().getCode());
		assertEquals("\"bolt\"", back.getConditions().get(1).getValue().getCode());
	}

	@Test
	void sqlCodeWithoutValueColumnKeepsItsFirstCondition() {
		// A null value column makes query() skip setColumnReference, so the generated code has no
		// selected column ahead of the conditions, and the first condition must still come back at
		// index 0.
		DatabaseQueryCodeValue query = query(QueryType.SELECT_LIST_OF_VALUES, null,
				condition(amount, DatabaseQueryConditionOperator.GREATER, "limit"),
				condition(name, DatabaseQueryConditionOperator.EQUALS, "\"bolt\""));

		String code = query.getCode();
		DatabaseQueryCodeValue back = DatabaseQueryCodeValue.buildQueryFromCodeString(model, code);
		assertEquals(2, back.getConditions().size(), code);
		assertSame(amount, back.getConditions().get(0).getColumnReference().getElement(), code);
		assertEquals("limit", back.getConditions().get(0).getValue().getCode(), code);
		assertEquals("\"bolt\"", back.getConditions().get(1).getValue().getCode(), code);
	}

	@Test
	void queryDslCodeIsReadBackWhenSqlParserRejectsIt() {
		DatabaseQueryCodeValue query = query(QueryType.SELECT_UNIQUE_VALUE, amount,
				condition(name, DatabaseQueryConditionOperator.EQUALS, "\"bolt\""));

		// The QueryDSL text is fed in place of getCode(). It must still yield the same type,
		// table, column and condition, by whatever route accepts that form.
		String code = query.getQueryDSLString();
		DatabaseQueryCodeValue back = DatabaseQueryCodeValue.buildQueryFromCodeString(model, code);
		assertEquals(QueryType.SELECT_UNIQUE_VALUE, back.getType(), code);
		assertSame(orders, back.getTableReference().getElement(), code);
		assertSame(amount, back.getColumnReference().getElement(), code);
		assertEquals(1, back.getConditions().size(), code);
		assertSame(name, back.getConditions().get(0).getColumnReference().getElement(), code);
		assertEquals("\"bolt\"", back.getConditions().get(0).getValue().getCode(), code);
	}

	@Test
	void simpleSqlListsConditionsJoinedByAnd() {
		DatabaseQueryCodeValue query = query(QueryType.SELECT_FIRST_VALUE, name,
				condition(amount, DatabaseQueryConditionOperator.EQUALS, "1"),
				condition(name, DatabaseQueryConditionOperator.EQUALS, "\"x\""));
		// Conditions appear in insertion order joined by AND, and each value code is copied
		// verbatim, quotes included.
		assertEquals("SELECT name FROM orders WHERE amount = 1 AND name = \"x\"", query.getSimpleSQL());
	}

	@Test
	void simpleSqlWritesEachConditionsOperator() {
		DatabaseQueryCodeValue query = query(QueryType.SELECT_FIRST_VALUE, name,
				condition(amount, DatabaseQueryConditionOperator.LESS, "5"));
		assertEquals("SELECT name FROM orders WHERE amount < 5", query.getSimpleSQL());
	}

	@Test
	void conditionOnDeletedColumnLeavesNoPlaceholderAndNoArgument() {
		// The column exists while the condition is built, so the condition first holds a live
		// reference to it.
		DatabaseColumn gone = column(orders, "gone", DatabaseJDBCType.INTEGER);
		DatabaseQueryCodeValue query = query(QueryType.SELECT_FIRST_VALUE, amount,
				condition(gone, DatabaseQueryConditionOperator.EQUALS, "lost"),
				condition(name, DatabaseQueryConditionOperator.EQUALS, "\"bolt\""));
		// Removing the column and then swapping in a copy of its reference without the element
		// leaves the condition pointing at nothing, as after a deletion.
		orders.removeModelElement(gone);
		query.getConditions().get(0).setColumnReference(ReferenceUtil.<AbstractDatabaseColumn>createReference(gone).copyWithoutElement());

		String code = query.getCode();
		assertFalse(code.contains("lost"), code);
		assertFalse(code.contains("gone"), code);
		// Only the "name" condition survives, so exactly one '?' placeholder may remain and the
		// value "lost" must not be passed as an argument.
		assertEquals(1, code.chars().filter(c -> c == '?').count(), code);
		assertTrue(code.contains("LIMIT 1;\""), code);
	}

	@Test
	void countCastsToIntAndRecordLoopPrintsEveryColumnButTheAutoId() {
		// Adds an auto id column to the table, which the record loop below must not print.
		ModelElementFactory.createIdColumn(orders);

		String count = query(QueryType.SELECT_COUNT, null).getCode();
		// A count query is read as the first value with int.class and then cast to int.
		assertTrue(count.startsWith("(int) selectFirstValue(int.class,"), count);
		assertTrue(count.contains("\"SELECT COUNT (*) FROM orders;\""), count);

		String loop = query(QueryType.ITERATE_OVER_RECORDS, null).getCode();
		assertFalse(loop.contains("al_id"), loop);
		// Columns are printed tab-separated in table order: the INTEGER column is read with getInt
		// and the VARCHAR column with getString.
		assertTrue(loop.contains("rs.getInt( \"amount\" ) + \"\\t\" + "), loop);
		// The last printed column ends the line, so either line separator is accepted.
		assertTrue(loop.contains("rs.getString( \"name\" )\n") || loop.contains("rs.getString( \"name\" )\r\n"), loop);
		assertTrue(loop.trim().endsWith(");"), loop);
	}

	/**
	 * Registers the table in the model's database so that parsing can look it up by name.
	 */
	private DatabaseTable table(String tableName) {
		DatabaseTable table = ModelElementFactory.createElement(DatabaseTable.class, model.getDatabase());
		table.setName(tableName);
		model.getDatabase().addModelElement(table);
		return table;
	}

	private static DatabaseColumn column(DatabaseTable table, String columnName, DatabaseJDBCType type) {
		DatabaseColumn column = ModelElementFactory.createElement(DatabaseColumn.class, table);
		column.setName(columnName);
		// The column type comes from the JDBC type's default SQL type definition.
		column.setType(new DatabaseColumnTypeSQL(type.getDefaultSQLTypeDefinition()));
		table.addModelElement(column);
		return column;
	}

	private DatabaseQueryCodeValue query(QueryType type, DatabaseColumn valueColumn, DatabaseQueryCondition... conditions) {
		DatabaseQueryCodeValue query = new DatabaseQueryCodeValue();
		query.setType(type);
		query.setTableReference(ReferenceUtil.createReference(orders));
		if (valueColumn != null) {
			query.setColumnReference(ReferenceUtil.createReference(valueColumn));
		}
		for (DatabaseQueryCondition c : List.of(conditions)) {
			query.addCondition(c);
		}
		return query;
	}

	private static DatabaseQueryCondition condition(DatabaseColumn column, DatabaseQueryConditionOperator operator, String valueCode) {
		DatabaseQueryCondition condition = new DatabaseQueryCondition();
		condition.setColumnReference(ReferenceUtil.createReference(column));
		condition.setOperator(operator);
		condition.setValue(new CodeValue(valueCode));
		return condition;
	}
}
