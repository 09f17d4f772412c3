/*
 * Abstract unit of measurement with four shared BaseUnit constants. The is-checks test identity
 * first, then equals. hashCode hashes the string form, which is what BaseUnit.equals compares.
 */
package com.miremex.objectmodel.support.unitchecking;

/**
 * Represents a unit of measurement.
 *
 */
public abstract class Unit {
	
	public static final Unit MODEL_TIME_UNIT = new BaseUnit("time");
	public static final Unit DIMENSIONLESS_UNIT = new BaseUnit("1");
	public static final Unit INDEFINITE_UNIT = new BaseUnit("<<INDEFINITE>>");
	public static final Unit IMPLICIT_UNIT = new BaseUnit("<<IMPLICIT>>");
	
	public abstract boolean isBase();		
	
	public abstract String toString();	
	
	public boolean isDimensionless() {
		// A CompoundUnit with exactly one numerator name and no denominator names prints as that
		// name, so it also passes these checks.
		return this == DIMENSIONLESS_UNIT || equals(DIMENSIONLESS_UNIT);
	}
	
	public boolean isIndefinite() {
		return this == INDEFINITE_UNIT || equals(INDEFINITE_UNIT);
	}
	
	public boolean isImplicit() {
		return this == IMPLICIT_UNIT || equals(IMPLICIT_UNIT);
	}

	@Override
	public int hashCode() {	
		return toString().hashCode();
	}

}
