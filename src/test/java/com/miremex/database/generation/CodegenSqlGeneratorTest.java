/*
 * Drives CodegenSqlGenerator with queries whose table and column references are stubs that carry
 * only a name. The tests check that condition values become ? placeholders in the query text. The
 * values themselves must travel separately, in condition order, both as code arguments and as
 * parsed preview parameters. The stub lets a condition be marked unresolved without building a
 * model.
 */
package com.miremex.database.generation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.PackageReference;

import org.junit.jupiter.api.Test;

class CodegenSqlGeneratorTest {

	@Test
	void conditionValuesArePlaceholdersFilledInOrder() {
		DatabaseTableQuery query = query(condition("amount", true, DatabaseQueryConditionOperator.GREATER, "5"),
				condition("name", true, DatabaseQueryConditionOperator.EQUALS, "\"bolt\""));

		// substring drops the leading SELECT so the check does not depend on what is selected;
		// both values appear only as ?, in condition order.
		assertEquals(" FROM orders WHERE amount > ? AND name = ?",
				CodegenSqlGenerator.generateInternalQueryText(query).substring("SELECT ".length()));
		// The regex strips the leading quoted query string, leaving each condition's value code,
		// comma-prefixed, in placeholder order.
		assertEquals(",5,\"bolt\"", CodegenSqlGenerator.generateInternalQuery(query).replaceFirst("^\"[^\"]*\"", ""));
		// Preview parameters are the parsed values: the numeric code 5 becomes the Double 5.0, and
		// the quoted literal loses its quotes.
		assertArrayEquals(new Object[] { 5.0, "bolt" }, CodegenSqlGenerator.generatePreviewParameters(query));
	}

	@Test
	void conditionOnMissingColumnIsLeftOutOfTextAndParameters() {
		// The first condition's column reference reports itself unresolved.
		DatabaseTableQuery query = query(condition("gone", false, DatabaseQueryConditionOperator.EQUALS, "1"),
				condition("amount", true, DatabaseQueryConditionOperator.LESS, "7"));

		String text = CodegenSqlGenerator.generateInternalQueryText(query);
		Object[] parameters = CodegenSqlGenerator.generatePreviewParameters(query);
		// The number of ? must equal the number of parameters, so a dropped condition drops its
		// placeholder and its value together; here that leaves one ? and the value 7.0.
		assertEquals(text.chars().filter(c -> c == '?').count(), parameters.length);
		assertArrayEquals(new Object[] { 7.0 }, parameters);
	}

	@Test
	void unparsableValueGivesNoPreview() {
		// A value written as a method call cannot be evaluated for a preview, and the whole
		// parameter array is null rather than partly filled.
		assertNull(CodegenSqlGenerator.generatePreviewParameters(
				query(condition("amount", true, DatabaseQueryConditionOperator.EQUALS, "getLimit()"))));
	}

	private static DatabaseTableQuery query(DatabaseQueryCondition... conditions) {
		DatabaseTableQuery query = new DatabaseTableQuery();
		// Every query reads the table named orders; the stub reports itself resolved yet holds no
		// element.
		query.setTableReference(new NamedReference<AbstractDatabaseTable<?>>("orders", true));
		for (DatabaseQueryCondition c : conditions) {
			query.addCondition(c);
		}
		return query;
	}

	private static DatabaseQueryCondition condition(String column, boolean resolved, DatabaseQueryConditionOperator operator, String valueCode) {
		DatabaseQueryCondition condition = new DatabaseQueryCondition();
		condition.setColumnReference(new NamedReference<AbstractDatabaseColumn>(column, resolved));
		condition.setOperator(operator);
		condition.setValue(new CodeValue(valueCode));
		return condition;
	}

	/** A reference known only by name, resolved or not. */
	private static class NamedReference<T extends IReferencable> implements IReference<T> {
		private final String name;
		private final boolean resolved;

		NamedReference(String name, boolean resolved) {
			this.name = name;
			this.resolved = resolved;
		}

		public String getElementName() { return name; }
		/**
		 * getElement always returns null, so the generator can work only from the name; resolving
		 * and copying return this same stub.
		 */
		public T getElement() { return null; }
		public boolean isResolved() { return resolved; }
		public boolean referencesTo(AbstractModelElement resolvable) { return false; }
		public String getFullName() { return name; }
		public IReference<T> doResolve() { return this; }
		public IReference<T> copyWithoutElement() { return this; }
		public IReference<T> copyWithElement(T t) { return this; }
		public PackageReference<?> getPackageReference() { return null; }
		public String getReadableName() { return name; }
		public String getFullReadableName() { return name; }
		public IReference<T> copy() { return this; }
	}
}
