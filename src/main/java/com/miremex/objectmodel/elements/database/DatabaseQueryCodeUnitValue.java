/*
 * Pairs a DatabaseQueryCodeValue with a unit and offers two kinds of copy.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractCodeUnitValue;
import com.miremex.objectmodel.elements.units.IUnitEnum;

public class DatabaseQueryCodeUnitValue<U extends IUnitEnum> extends AbstractCodeUnitValue<DatabaseQueryCodeValue, U> {

	public DatabaseQueryCodeUnitValue(DatabaseQueryCodeValue v, U u) {
		super(v, u);
	}

    @Override
    public DatabaseQueryCodeUnitValue<U> copy() {
        // Copies the value itself while the unit is shared.
        return new DatabaseQueryCodeUnitValue<>(value.copy(), unit);
    }

    @Override
    public DatabaseQueryCodeUnitValue<U> copy(U newUnit) {
        // Keeps the same value instance and swaps only the unit.
        return new DatabaseQueryCodeUnitValue<>(value, newUnit);
    }

}
