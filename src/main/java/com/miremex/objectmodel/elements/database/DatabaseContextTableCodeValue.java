/*
 * Generates code that loads a whole table. getCode yields a TableInput construction that runs
 * SELECT * on the referenced table, using the tableReference inherited from DatabaseTableQuery.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.IAMECodeValue;
import com.miremex.objectmodel.elements.ICodeNotUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.util.NotEngineClass;

/**
 * Represents records data access result, stored in embedded table. 
 */
@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseContextTableCodeValue extends DatabaseTableQuery implements IAMECodeValue, ICodeNotUnitValue {
	
	@Override
	public String getCode() {
		// For a reference whose code string is T, the result is new TableInput( this, "SELECT *
		// FROM T;" ); the table name is inserted without quoting or escaping.
		return String.format("new TableInput( this, \"SELECT * FROM %s;\" )", ReferenceUtil.getReferenceStringCodeValue(tableReference));
	}

	
	@Override
	public boolean isEmpty() {
		// Only a null table reference counts as empty; a non-null reference counts as filled even
		// if it does not resolve.
		if (tableReference == null) {
			return true;
		}

		return false;
	}

	@Override
	public DatabaseContextTableCodeValue copy() {
		return (DatabaseContextTableCodeValue) this.clone();
	}


	@Override
	public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U selectedUnit) {
		// unable to convert
		return null;
	}
}
