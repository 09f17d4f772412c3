package com.miremex.objectmodel.support.unitchecking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Represents compound unit of measurement.
 *
 */
class CompoundUnit extends Unit {

	static final String MUL_OP = "*";
	
	static final String DIV_OP = "/";	
	
	static final String MUL_SEPARATOR = " * ";
	
	static final String DIV_SEPARATOR = " / ";
	
	static final String OPEN_PAREN = "( ";
	
	static final String CLOSE_PAREN = " )";
	
	/**
	 * Units presented in numerator of this compound unit.
	 */
	List<String> numerator = Collections.emptyList();
	
	/**
	 * Units presented in denominator of this compound unit.
	 */
	List<String> denominator = Collections.emptyList();
	
	private String cachedString = null;
	
	/**
	 * Creates a compound unit from its numerator only, with an empty denominator.
	 * @param numerator units in numerator.
	 */
	CompoundUnit(Collection<String> numerator) {
		if (numerator.size() > 0) {
			this.numerator = new ArrayList<String>(numerator);
			Collections.sort(this.numerator);
		}		
	}
	
	/**
	 * Creates a compound unit from its numerator and denominator parts.
	 * @param numerator units in numerator of compound unit.
	 * @param denominator units in denominator of compound unit.
	 */
	CompoundUnit(Collection<String> numerator, Collection<String> denominator) {
		this(numerator);		
		if (denominator.size() > 0) {
			this.denominator = new ArrayList<String>(denominator);		
			Collections.sort(this.denominator);
		}
	}	
	
	/**
	 * Gets units in numerator of this compound unit.
	 * @return units in numerator of this compound unit.
	 */
	public Collection<String> getNumerator() {
		return Collections.unmodifiableCollection(numerator);
	}
	
	/**
	 * Gets units in denominator of this compound unit.
	 * @return units in denominator of this compound unit.
	 */
	public Collection<String> getDenominator() {
		return Collections.unmodifiableCollection(denominator);
	}	
	
	/**
	 * Whether this unit is a base unit of measurement.
	 * @return true if this unit is a base unit of measurement, otherwise false.
	 */
	@Override
	public boolean isBase() {
		if (denominator.isEmpty() && numerator.size() == 1) return true;
		return false;
	}	

	@Override
	public String toString() {
		// A single numerator name with no denominator prints as that bare name, matching the
		// BaseUnit of the same name.
		if (isBase()) {
			return numerator.get(0);		
		}
		// The text is built once and cached because the lists are not changed after construction.
		if (cachedString == null) {
			StringBuilder sb = new StringBuilder();
			if (!numerator.isEmpty()) {
				for (int i=0;i<numerator.size();i++) {
					if (i>0) sb.append(MUL_SEPARATOR);				
					sb.append(numerator.get(i));
				}
			} else {
				// With an empty numerator, the denominator prints under "1", as in "1 / s".
				sb.append(DIMENSIONLESS_UNIT.toString());
			}
			if (!denominator.isEmpty()) {
				sb.append(DIV_SEPARATOR);
				// More than one denominator factor is parenthesised so the text parses back to the
				// same unit.
				if (denominator.size() > 1) {
					sb.append(OPEN_PAREN);
				}
				for (int i=0;i<denominator.size();i++) {
					if (i>0) sb.append(MUL_SEPARATOR);					
					sb.append(denominator.get(i));
				}
				if (denominator.size() > 1) {
					sb.append(CLOSE_PAREN);
				}
			}
			cachedString = sb.toString();
		}
		return cachedString;
	}		

	@Override
	public boolean equals(Object obj) {
		// List comparison runs only before any toString call has filled the cache; after that, and
		// for other unit types, the text is compared, which should give the same answer.
		if (obj instanceof CompoundUnit && cachedString == null) {
			CompoundUnit cu = (CompoundUnit)obj;
			if (numerator.size() == cu.numerator.size() && denominator.size() == cu.denominator.size()) {
				for (int i=0;i<numerator.size();i++) {
					if (!numerator.get(i).equals(cu.numerator.get(i))) return false;
				}
				for (int i=0;i<denominator.size();i++) {
					if (!denominator.get(i).equals(cu.denominator.get(i))) return false;
				}
				return true;
			} 
			return false;
		} else if (obj instanceof Unit && toString().equals(((Unit)obj).toString())) {
			return true;
		}
		return false;
	}

}
