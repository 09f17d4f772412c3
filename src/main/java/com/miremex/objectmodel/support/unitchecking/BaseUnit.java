package com.miremex.objectmodel.support.unitchecking;

/**
 * Represents base unit of measurement.
 *
 */
class BaseUnit extends Unit {
	
	private String symbol;
	
	/**
	 * Creates a base unit of measurement.
	 * @param symbol symbol of the created base unit.
	 */
	BaseUnit(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public String toString() {
		return symbol;
	}

	@Override
	public boolean isBase() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Compared by text, so a base unit equals a one-name compound unit with the same symbol.
		if (obj instanceof Unit && symbol.equals(((Unit)obj).toString())) {
			return true;
		}
		return false;
	}
	

}
