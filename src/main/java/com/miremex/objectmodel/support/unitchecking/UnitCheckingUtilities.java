package com.miremex.objectmodel.support.unitchecking;

import com.miremex.ui.IndicatorsMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.JavaConventions;

/**
 * Encapsulates utility operations for units.
 *
 */
public class UnitCheckingUtilities {
	
	/**
	 * Parses unit from string representation.
	 * @param unitString input string.
	 * @return parsed unit.
	 * @throws UnitFormatException in case of invalid format.
	 */
	public static final Unit parseUnit(String unitString) {	
		if (unitString == null) throw new NullPointerException("Argument must be not null");
		unitString = unitString.trim();
		// Empty or "1" is dimensionless; any other single name must pass the identifier check.
		if ("".equals(unitString) || Unit.DIMENSIONLESS_UNIT.toString().equals(unitString)) return Unit.DIMENSIONLESS_UNIT;
		
		if (unitString.indexOf('(') != -1) {
			// reduce redundant parentheses from the start
			Pattern dParentheses = Pattern.compile("^\\(([^()]+)\\)");
			while (dParentheses.matcher(unitString).find()) {
				unitString = dParentheses.matcher(unitString).replaceFirst("$1");
			}
			// reduce redundant parentheses from multiplication
			dParentheses = Pattern.compile("\\*\\s*\\(([^()]+)\\)");
			while (dParentheses.matcher(unitString).find()) {
				unitString = dParentheses.matcher(unitString).replaceFirst("*$1"); 
			}
			// reduce redundant parentheses from division, swapping '*' and '/' inside them
			dParentheses = Pattern.compile("/\\s*\\(([^()]+)\\)");
			// Dividing by a group flips its operators: "a/(b*c)" becomes "a/b/c" and "a/(b/c)"
			// becomes "a/b*c", using '|' as a temporary marker so the two swaps don't undo each
			// other.
			while (dParentheses.matcher(unitString).find()) {
				Matcher dm = dParentheses.matcher(unitString);
				dm.find();
				MatchResult mr = dm.toMatchResult();
				String denominator = mr.group(1).replace('*', '|')
					.replace('/', '*')
					.replace('|', '/');
				unitString = unitString.substring(0, mr.start()) + "/" + denominator + unitString.substring(mr.end());					
			}				
		} 
		
		// Parentheses left after the rewrites, such as nested groups or groups after a leading
		// name, are rejected.
		if (unitString.indexOf('(') != -1 || unitString.indexOf(')') != -1) {
			throw new UnitFormatException(IndicatorsMessages.indicatorMessage163);
		}
		
		if (unitString.indexOf('/') == -1 && unitString.indexOf('*') == -1) {
			validateUnitName(unitString);
			return new BaseUnit(unitString);
		}
		
		UnitBuilder ub = new UnitBuilder();
		// Each match is an operator plus the following name; the text before the first operator is
		// the leading numerator name.
		Pattern p = Pattern.compile("(?:\\*|/)[^*/]+");
		Matcher m = p.matcher(unitString);
		boolean first = true;
		while (m.find()) {
			MatchResult mr = m.toMatchResult();
			String match;
			if (first) {											
				match = unitString.substring(0, mr.start()).trim();				
				if (!Unit.DIMENSIONLESS_UNIT.toString().equals(match)) {
					validateUnitName(match);
					ub.appendToNumerator(new BaseUnit(match));
				}
				first = false;
			}
			match = mr.group();
			String subMatch = match.substring(1).trim();
			if (!Unit.DIMENSIONLESS_UNIT.toString().equals(subMatch)) {
				validateUnitName(subMatch);
				if (match.startsWith("*")) {
					ub.appendToNumerator(new BaseUnit(subMatch));
				} else {
					ub.appendToDenominator(new BaseUnit(subMatch));
				}
			}
		}
		
		Unit u = ub.build();
		// A result with no explicit parts is reported as dimensionless rather than implicit.
		return u.isImplicit() ? Unit.DIMENSIONLESS_UNIT : u;
	}
	
	/**
	 * Get collection of base units presented in unit string.
	 * @param unitString input string.
	 * @return collection of base units.
	 * @throws UnitFormatException in case of invalid format.
	 */
	public static final Collection<Unit> getBaseUnits(String unitString) {	
		if (unitString == null) throw new NullPointerException("Argument must be not null");
		Collection<Unit> units = new LinkedHashSet<Unit>();
		unitString = unitString.trim();
		if ("".equals(unitString)) return Collections.emptyList();
		
		if (unitString.indexOf('(') != -1) {
			// reduce redundant parentheses from the start
			Pattern dParentheses = Pattern.compile("^\\(([^()]+)\\)");
			while (dParentheses.matcher(unitString).find()) {
				unitString = dParentheses.matcher(unitString).replaceFirst("$1");
			}
			// reduce redundant parentheses from multiplication
			dParentheses = Pattern.compile("\\*\\s*\\(([^()]+)\\)");
			while (dParentheses.matcher(unitString).find()) {
				unitString = dParentheses.matcher(unitString).replaceFirst("*$1"); 
			}
			// reduce redundant parentheses from division
			dParentheses = Pattern.compile("/\\s*\\(([^()]+)\\)");
			while (dParentheses.matcher(unitString).find()) {
				// Unlike parseUnit, operators inside a divided group are not flipped, since only
				// the set of names is collected here.
				unitString = dParentheses.matcher(unitString).replaceFirst("/$1"); 
			}				
		} 
		
		if (unitString.indexOf('(') != -1 || unitString.indexOf(')') != -1) {
			throw new UnitFormatException(IndicatorsMessages.indicatorMessage163);
		}
		
		// There is no early return here; with no operators the matcher finds nothing, so only this
		// single name is added.
		if (unitString.indexOf('/') == -1 && unitString.indexOf('*') == -1 && !Unit.DIMENSIONLESS_UNIT.toString().equals(unitString)) {
			validateUnitName(unitString);
			units.add(new BaseUnit(unitString));
		}
		
		Pattern p = Pattern.compile("(?:\\*|/)[^*/]+");
		Matcher m = p.matcher(unitString);
		boolean first = true;
		while (m.find()) {
			MatchResult mr = m.toMatchResult();
			String match;
			if (first) {											
				match = unitString.substring(0, mr.start()).trim();				
				if (!Unit.DIMENSIONLESS_UNIT.toString().equals(match)) {
					validateUnitName(match);
					units.add(new BaseUnit(match));
				}
				first = false;
			}
			match = mr.group();
			String subMatch = match.substring(1).trim();
			if (!Unit.DIMENSIONLESS_UNIT.toString().equals(subMatch)) {
				validateUnitName(subMatch);
				units.add(new BaseUnit(subMatch));											
			}
		}
		
		return units;
	}
	
	/**
	 * Validates name of unit.
	 * @param unitName unit string.
	 * @throws UnitFormatException if the string does not contain a valid unit name.
	 */
	final static void validateUnitName(String unitName) {
		// A unit name must be a legal Java field name under source level 1.6.
		if (!JavaConventions.validateFieldName(unitName, "1.6", "1.6").isOK()) {
			throw new UnitFormatException(String.format(IndicatorsMessages.indicatorMessage162, unitName));
		}
	}
	
	/**
	 * Returns blank input unchanged; otherwise it passes the input through the builder to get the
	 * canonical text, for example with factors sorted.
	 */
	public final static String normalizeUnitString(String unit) {
		if ("".equals(unit.trim())) return unit;
		UnitBuilder ub = new UnitBuilder();
		ub.appendToNumerator(parseUnit(unit));
		return ub.toString();
	}
	
	/**
	 * Returns the difference between two collections of units as a map from unit name to a flag.
	 * @param unitsIn first collection of units
	 * @param unitsOut second collection of units
	 * @return If both of input collections are null, method returns null.
	 * Otherwise units found only in unitsIn are mapped to false and units found only in unitsOut are mapped to true;
	 * a null collection counts as having no units.
	 */
	public static HashMap<String, Boolean> getDifference(Collection<Unit> unitsIn, Collection<Unit> unitsOut) {
		if (unitsIn == null && unitsOut == null) {
			return null;
		}
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		if (unitsIn == null) {
			for (Unit s : unitsOut) {
				map.put(s.toString(), true);
			}
			return map;
		}
		if (unitsOut == null) {
			for (Unit s : unitsIn) {
				map.put(s.toString(), false);
			}
			return map;
		}
		// Membership is tested with Unit.equals, so a base and a compound unit with the same text
		// count as the same unit.
		List<Unit> intersection = new ArrayList<Unit>(unitsOut);
		intersection.retainAll(unitsIn);
		for (Unit s : unitsIn) {
			if (!intersection.contains(s)) {
				map.put(s.toString(), false);				
			}
		}
		for (Unit s : unitsOut) {
			if (!intersection.contains(s)) {
				map.put(s.toString(), true);	
			}
		}
		return map;
	}
	
}
