/*
 * Pairs a table-cell code value with a unit; DatabaseContextTableColumnCodeValue.toUnitValue
 * builds these.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractCodeUnitValue;
import com.miremex.objectmodel.elements.units.IUnitEnum;

public class DatabaseContextTableColumnCodeUnitValue<U extends IUnitEnum>
		extends AbstractCodeUnitValue<DatabaseContextTableColumnCodeValue, U> {

	public DatabaseContextTableColumnCodeUnitValue(DatabaseContextTableColumnCodeValue value, U unit) {
		super(value, unit);
	}

	@Override
	public DatabaseContextTableColumnCodeUnitValue<U> copy() {
		// Makes a deep copy: the wrapped value is copied as well, and the unit is kept.
		return new DatabaseContextTableColumnCodeUnitValue<U>(this.value.copy(), this.unit);
	}

	@Override
	public DatabaseContextTableColumnCodeUnitValue<U> copy(U newUnit) {
		// Unlike copy(), the new wrapper shares the same value instance; only the unit changes.
		return new DatabaseContextTableColumnCodeUnitValue<U>(this.value, newUnit);
	}

}
