/*
 * Collects units appended to a numerator and a denominator. build() flattens compound units into
 * two name lists, cancels names found on both sides, and returns the simplest matching unit.
 * Appends may come in any order before build(), and the simplified flag lets repeated build()
 * calls skip the cancelling step until another unit is appended.
 */
package com.miremex.objectmodel.support.unitchecking;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds a unit from numerator and denominator parts. Implicit units are skipped,
 * an indefinite unit makes the whole result indefinite, and units present in both
 * the numerator and the denominator cancel each other out.
 * 
 */
public class UnitBuilder {
	private List<Unit> numerators = new LinkedList<Unit>();
	private List<String> numeratorNames = new LinkedList<String>(); 
	/**
	 * Stays true until a unit that is neither implicit nor indefinite reaches the numerator; a
	 * dimensionless unit clears it even though it adds no name.
	 */
	private boolean numeratorImplicit = true;
	private List<Unit> denominators = new LinkedList<Unit>();
	private List<String> denominatorNames = new LinkedList<String>(); 
	private boolean denominatorImplicit = true;
	private boolean simplified = true;
	/**
	 * Once set, every later append is ignored and build() returns INDEFINITE_UNIT.
	 */
	private boolean indefinite = false;
	
	public void appendToNumerator(Unit u) {
		if (indefinite) return;
		
		if (u.isIndefinite()) {
			indefinite = true;
			return;
		}
		
		if (u.isImplicit()) {
			return;
		}
		
		numeratorImplicit = false;
			
		if (u.isDimensionless()) {
			return;
		}
				
		numerators.add(u);	
		simplified = false;
	}
	
	public void appendToNumerator(String u) {
		appendToNumerator(UnitCheckingUtilities.parseUnit(u));
	}
	
	public void appendToDenominator(Unit u) {
		if (indefinite) return;
		
		if (u.isIndefinite()) {
			indefinite = true;
			return;
		}
		
		if (u.isImplicit()) {
			return;
		}
		
		denominatorImplicit = false;
		
		if (u.isDimensionless()) {
			return;
		}
		
		denominators.add(u);		
		simplified = false;
	}
	
	public void appendToDenominator(String u) {
		appendToDenominator(UnitCheckingUtilities.parseUnit(u));
	}
	
	/**
	 * Rebuilds both name lists from scratch. A compound unit in the denominator contributes its
	 * parts swapped, so appending "m / s" to the denominator puts s on top and m below.
	 */
	private void cancelCommonUnits() {
		if (indefinite) return;
		if (simplified) return;
		numeratorNames = new LinkedList<String>(); 
		denominatorNames = new LinkedList<String>();
		int i=0;
		int numeratorsSize = numerators.size();
		for (;i<numeratorsSize;i++) {
			Unit u = numerators.get(i);
			if (u.isIndefinite()) {
				indefinite = true;
				return;
			}
			if (u.isDimensionless()) {
				continue;
			}
			if (u instanceof CompoundUnit) {
				for (String ss : ((CompoundUnit)u).getNumerator()) numeratorNames.add(ss);
				for (String ss : ((CompoundUnit)u).getDenominator()) denominatorNames.add(ss);
			} else { 
				numeratorNames.add(u.toString());
			}
		}
		i = 0;
		int denominatorsSize = denominators.size();
		for (;i<denominatorsSize;i++) {
			Unit u = denominators.get(i);
			if (u.isIndefinite()) {
				indefinite = true;
				return;
			}
			if (u.isDimensionless()) {
				continue;
			}
			if (u instanceof CompoundUnit) {
				for (String ss : ((CompoundUnit)u).getDenominator()) numeratorNames.add(ss);
				for (String ss : ((CompoundUnit)u).getNumerator()) denominatorNames.add(ss);
			} else {			
				denominatorNames.add(u.toString());
			}
		}
		i = 0;
		for (;i<numeratorNames.size();i++) {
			String uName = numeratorNames.get(i);			
			int j = denominatorNames.indexOf(uName);
			if (j != -1) {
				denominatorNames.remove(j);
				// One occurrence is removed from each side, and i steps back so the name shifted
				// into slot i is still checked; numerator [m, m] against denominator [m] leaves
				// [m].
				numeratorNames.remove(i);				
				i--;				
			}
		}
		simplified = true;
	}
	
	Unit build() {
		if (!simplified) {
			cancelCommonUnits();
		}
		
		if (indefinite) {
			return Unit.INDEFINITE_UNIT;
		}
		
		// Implicit when neither side got an explicit unit, or when one side got none and the other
		// is left with no names.
		if ((numeratorImplicit && denominatorImplicit) || 
			(denominatorImplicit && numeratorNames.isEmpty()) ||
			(numeratorImplicit && denominatorNames.isEmpty())) {
			return Unit.IMPLICIT_UNIT;
		}
		
		// Both sides were explicit but no names remain, for example m appended to both.
		if (numeratorNames.isEmpty() && denominatorNames.isEmpty()) {
			return Unit.DIMENSIONLESS_UNIT;
		}		
		
		if (denominatorNames.isEmpty()) {
			if (numeratorNames.size() == 1) {
				return new BaseUnit(numeratorNames.get(0));
			} 
		}
		
		return new CompoundUnit(numeratorNames, denominatorNames);		
	}
	
	@Override
	public String toString() {
		// Each call runs build() and creates a new unit object.
		return build().toString();
	}
	

}
