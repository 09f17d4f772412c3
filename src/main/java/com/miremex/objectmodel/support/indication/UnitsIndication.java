/*
 * Checks the units of expressions in a class and turns each problem into a WRONG_UNIT or
 * INVALID_UNIT_EXPRESSION indicator. checkAllElements visits each unitable variable and each
 * parameter value of embedded objects. For each one, validateElement chooses which properties to
 * check by the element's type, and validateExpression runs the validator against the expected unit
 * that getUnitForExpression derives. Braced array values are split into items and checked one by
 * one. Each element's indicators of these two reasons are then synchronized, so earlier unit
 * indicators that no longer apply are dropped.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.support.unitchecking.Unit;
import com.miremex.objectmodel.support.unitchecking.UnitBuilder;
import com.miremex.objectmodel.support.unitchecking.UnitFormatException;
import com.miremex.objectmodel.support.unitchecking.UnitValidationException;
import com.miremex.objectmodel.support.unitchecking.UnitValidator;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.SDUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UnitsIndication {

	/**
	 * The result counts every indicator produced, warnings included, not only errors. One
	 * validator instance is shared by all checks of the class.
	 */
	public static int checkAllElements(ActiveObjectClass aoc) {
		int errors = 0;

		UnitValidator validator = UnitValidator.createInstance(aoc);

		for (IUnitable e : aoc.getUnitableVariables()) {

			AbstractModelElement el = (AbstractModelElement) e;

			// Excluded elements are skipped before synchronizing, so any unit indicators they
			// already carry are left as they were.
			if (el.isExcludeFromBuild())
				continue;

			Collection<Indicator> indicators = validateElement(validator, el);
			errors += indicators.size();

			// Synchronizing touches only indicators of the two unit reasons, so indicators with
			// other reasons on the element survive.
			IndicatorsUtils.synchronizeIndicators(el, indicators, IndicatorReasonEnum.WRONG_UNIT,
					IndicatorReasonEnum.INVALID_UNIT_EXPRESSION);
		}

		// Parameter values are checked per embedded object and are skipped when their parameter is
		// excluded from build.
		Iterator<?> objects = aoc.getEmbeddedObjects().iterator();
		while (objects.hasNext()) {
			EmbeddedObject obj = (EmbeddedObject) objects.next();
			Collection<ParamValue> values = obj.getParamValues();
			for (ParamValue pv : values) {

				if (pv.getParameter().isExcludeFromBuild())
					continue;

				Collection<Indicator> indicators = validateElement(validator, pv);
				errors += indicators.size();

				IndicatorsUtils.synchronizeIndicators(pv, indicators, IndicatorReasonEnum.WRONG_UNIT,
						IndicatorReasonEnum.INVALID_UNIT_EXPRESSION);
			}
		}
		
		return errors;
	}

	/**
	 * Validates unitable element in MireMex model - this includes both graph and chart elements.
	 * Returns the indicators that should be created for this element.
	 * Element may be parameter value - see {@link ParamValue}. 
	 * 
	 * @param el
	 * @return never null, possibly empty collection.
	 */
	private static Collection<Indicator> validateElement(UnitValidator validator, AbstractModelElement el) {
		if (el == null)
			throw new IllegalArgumentException("element must be not null");
		// if use of unit property is found and it is set to false then indicator check
		// is ignored
		Collection<Indicator> results = new ArrayList<Indicator>();
		// Units are optional per element: a parameter value follows its parameter's setting, and
		// elements that are neither unitable nor parameter values yield no indicators.
		if (el instanceof IUnitable) {
			if (!(((IUnitable) el).isUseUnits()))
				return results;
		} else if (el instanceof ParamValue) {
			if (!((ParamValue) el).getParameter().isUseUnits())
				return results;
		} else	
			return results;
		
		Indicator indicator = null;
		
		// StockVariable is tested first, so its branch wins over any later type test it might also
		// satisfy.
		if (el instanceof StockVariable) {
			StockVariable sv = (StockVariable) el;
			//check initial value
			if(sv.isArray() && isHyperArrayExpression(sv.getInitialValue())){
				results.addAll(validateExpressions(validator, sv, sv.getInitialValue(), "Initial Value"));
			}else{
				indicator = validateExpression(validator, sv, sv.getInitialValue(), "Initial Value");
				if (indicator != null)
					results.add(indicator);
			}
			//check expression
			if(sv.getEquationStyle().equals(EquationStyleEnum.custom)){
				results.addAll(validateStock(validator, sv));
			}else{
				indicator = validateExpression(validator, sv, SDUtils.getClassicCaseExpression(sv), "Expression");
				if(indicator != null)
					results.add(indicator);
			}
			
		} else if (el instanceof AbstractFormulaVariable) {
			AbstractFormulaVariable afv = (AbstractFormulaVariable) el;
			// array and (const or custom case)
			if(afv.isArray())
				results.addAll(validateCustomExpressions(validator, afv));	 
			// scalar and var 
			else if(!afv.isConstant()){
				indicator  = validateExpression(validator, afv, afv.getFormula(), "Formula");
				if(indicator != null)
					results.add(indicator);
			}else
			//scalar and const or array and const			
				if(afv.isArray() && isHyperArrayExpression(afv.getValue())){
					results.addAll(validateExpressions(validator, afv, afv.getValue(), "Value"));
				}else{
					indicator  = validateExpression(validator, afv, afv.getValue(), "Value");
					if(indicator != null)
						results.add(indicator);
				}
		} else if(el instanceof Function){
			indicator = validateExpression(validator, el, ((Function) el).getBody(), "Body");
			if(indicator != null)
				results.add(indicator);
		}
		else if( el instanceof Parameter){
			Parameter p = (Parameter) el;			
			// A missing default value is passed on as a null expression, and braced lists are
			// split only for the HyperArray type.
			String s = p.getDefaultValue() == null ? null: p.getDefaultValue().getCode();
			if("HyperArray".equals(p.getType()) && isHyperArrayExpression(s)){
				results.addAll(validateExpressions(validator, p, s, "Default Value"));
			}else{
				indicator = validateExpression(validator, el, s, "Default Value");
				if(indicator != null)
					results.add(indicator);
			}					
		}
		else if(el instanceof PlainVariable){
			PlainVariable v = (PlainVariable) el;
			indicator = validateExpression(validator, el, v.getInitialValue().getCode(), "Initial Value");
			if(indicator != null)
				results.add(indicator);
		}
		else if(el instanceof ParamValue){
			ParamValue pv = (ParamValue) el;
			indicator = validateExpression(validator, el, pv.getValue() == null ? null : pv.getValue().getCode(), "Value");
			if(indicator != null)
				results.add(indicator);
		}
		
		return results;
	}

	/**
	 * Validates each expression in hyperarray element.
	 * @param validator
	 * @param ae
	 * @param expression
	 * @return
	 */
	private static Collection<? extends Indicator> validateExpressions(UnitValidator validator, AbstractModelElement ae,
			String expression, String id) {
		//strip all curly braces
		expression = expression.replaceAll("\\s*\\{([^}]+)\\}\\s*", "$1");
		// Stripping the braces turns "{1 kg, 2 kg}" into "1 kg, 2 kg"; a value that is blank
		// inside its braces yields no indicators.
		if(expression.trim().length() == 0)
			return Collections.emptyList();
		LinkedList<Indicator> list = new LinkedList<Indicator>();
		Indicator ind;
		// Items are split on commas outside parentheses and brackets, so function arguments
		// stay within their item.
		for(String item : splitTopLevelItems(expression)){
			ind = UnitsIndication.validateExpression(validator, ae, item.trim(), id);
			if(ind != null)
				list.add(ind);
		}		
		return list;
	}

	/**
	 * Splits on commas outside parentheses and brackets and drops empty items. For example, "a,
	 * max(b, c), d[1,2]" gives "a", " max(b, c)" and " d[1,2]", and callers trim each item.
	 */
	private static List<String> splitTopLevelItems(String expression) {
		List<String> items = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= expression.length(); i++) {
			// A virtual comma past the end flushes the last item. Because the flush check also
			// accepts the end position, a trailing item is still emitted when brackets are left
			// open, so "f(a" yields "f(a".
			char c = i < expression.length() ? expression.charAt(i) : ',';
			if (c == '(' || c == '[')
				depth++;
			else if ((c == ')' || c == ']') && depth > 0)
				depth--;
			else if (c == ',' && (depth == 0 || i == expression.length())) {
				if (i > start)
					items.add(expression.substring(start, i));
				start = i + 1;
			}
		}
		return items;
	}

	/**
	 * Checks that given string contains of one array expression.
	 * @param expression
	 * @return
	 */
	private static boolean isHyperArrayExpression(String expression) {		
		// True only when the whole string is one brace pair with no closing brace inside, so
		// "{1,2}" matches but "{1}+{2}" does not.
		return expression != null && expression.matches("\\s*\\{[^}]+\\}\\s*");
	}
	
	
	/**
	 * The stock must be in custom mode. Array stocks check each custom expression as "Item
	 * Expression", and scalar stocks check their single "Expression".
	 */
	private static Collection<Indicator> validateStock(UnitValidator validator, StockVariable s){
		if(s == null)
			throw new IllegalArgumentException("Stock should be not null");
		if(!EquationStyleEnum.custom.equals(s.getEquationStyle()))
			throw new IllegalArgumentException("Stock should be in Custom mode");
		
		List<Indicator> list = new ArrayList<Indicator>();		
		Indicator ind;
		
		if(s.isArray()){
			list.addAll(validateCustomExpressions(validator, s));
		}else{		
			ind = validateExpression(validator, s, s.getExpression(), "Expression");
			if(ind != null)
				list.add(ind);
		}
		return list;
	}

	private static Collection<Indicator> validateCustomExpressions(UnitValidator validator,
			DynamicVariable s) {
		if(!s.isArray())
			throw new IllegalArgumentException("Variable should be an array");
		// Results are gathered in a HashSet, so indicators that compare equal under Indicator's
		// equals are kept once.
		Collection<Indicator> validItemExprs = new HashSet<Indicator>();
		Indicator ind;
		for(CustomExpression ce : s.getCustomExpressions()){
			ind  = validateExpression(validator, ce, ce.getExpression(), "Item Expression");
			if(ind != null)
				validItemExprs.add(ind);
		}
		return validItemExprs;
	}
	/**
	 * Validates expression in MireMex model. The expected unit of the value of the
	 * expression is determined by the element and the id of its property.
	 * 
	 * @param validator
	 *            - unit validator
	 * @param el
	 *            - model element
	 * @param expression
	 *            - expression to check
	 * @param id
	 *            - property id to check
	 * @return indicator, or null if the expression is valid
	 */
	private static Indicator validateExpression(UnitValidator validator, AbstractModelElement el, String expression,
			String id) {
		Indicator indicator = null;
		try {
			// The expected unit depends on the element and the property id, so the same expression
			// may be judged against different units.
			String unit = getUnitForExpression(el, id);
			String result = validator.validateExpression(expression, unit);

			// "OK" means no indicator. "INDENFINITE" gives a WRONG_UNIT warning with a fixed
			// message. Any other result is a WRONG_UNIT error naming the expected unit, shown as
			// the dimensionless unit when empty, and the validator's result.
			if (!"OK".equals(result)) {

				if ("INDENFINITE".equals(result)) {
					indicator = new Indicator(
							el, id, IndicatorTypeEnum.WARNING, IndicatorReasonEnum.WRONG_UNIT,
							IndicatorsMessages.indicatorMessage157);
				} else {
					indicator = new Indicator(el, 
							id, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.WRONG_UNIT,
							String.format(IndicatorsMessages.indicatorMessage158,
									"".equals(unit) ? Unit.DIMENSIONLESS_UNIT.toString()
											: unit,
									result));
				}
			}

		} catch (UnitValidationException e) {
			// Both exceptions are IllegalArgumentException subtypes, so one helper turns either
			// into an INVALID_UNIT_EXPRESSION error carrying the exception message.
			indicator = createInvalidUnitIndicator(el, id, e);
		} catch (UnitFormatException e) {
			indicator = createInvalidUnitIndicator(el, id, e);
		}
		return indicator;
	}

	private static Indicator createInvalidUnitIndicator(AbstractModelElement el, 
			String id, IllegalArgumentException e) {
		return new Indicator(el, id,
				IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_UNIT_EXPRESSION,
				e.getMessage());
	}
	
	/**
	 * The base unit comes from the element, the parameter of a parameter value, or the parent
	 * variable of a custom expression. Any other element gets the empty, dimensionless unit.
	 */
	private static String getUnitForExpression(AbstractModelElement el, String propertyName) {
		String unit = "";
		DynamicVariable sv = null;
		
		if (el instanceof IUnitable)
			unit = ((IUnitable) el).getUnit();
		else if(el instanceof ParamValue)
			unit = ((ParamValue) el).getParameter().getUnit();
		else if(el instanceof CustomExpression){
			sv = ((CustomExpression)el).getParent();
			unit = sv.getUnit();
		}
		
		// A stock's expression gives its rate of change, so its unit is divided by model time:
		// "kg" becomes "kg/" followed by the model time unit.
		if((el instanceof StockVariable || sv instanceof StockVariable) && 
				("Expression".equals(propertyName) || "Item Expression".equals(propertyName))){
			UnitBuilder ub = new UnitBuilder();
			// With no declared unit, a builder forms the dimensionless unit over model time
			// instead of prefixing an empty string.
			if("".equals(unit)){
				ub.appendToNumerator(Unit.DIMENSIONLESS_UNIT);
				ub.appendToDenominator(Unit.MODEL_TIME_UNIT);
				unit = ub.toString();
			}else{
				unit = unit.concat(new StringBuilder("/").append(Unit.MODEL_TIME_UNIT).toString());
			}
		}
		
		return unit;
	}
	
}
