/*
 * Infers the physical unit of a Java expression written in a model and compares it with an
 * expected unit. validateExpression parses the text into a JDT syntax tree, and getNodeUnit walks
 * that tree recursively by node type. Names are resolved against the element collections taken
 * from the class at construction; unqualified calls go to model functions or to getFunctionUnit,
 * and calls on a named array or schedule go to getMemberCallUnit. Three states drive the walk: an
 * indefinite unit stops checking and is passed upward, an implicit unit (number literals and many
 * numeric functions) takes on its partner's unit, and two definite units must be equal. A mismatch
 * is thrown as UnitValidationException instead of being returned, so callers of validateExpression
 * must catch it.
 */
package com.miremex.objectmodel.support.unitchecking;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;

public class UnitValidator {
	/**
	 * Returned when nothing could be checked or every check passed.
	 */
	public static final String RESULT_OK = "OK";

	/**
	 * Returned when the expression's unit cannot be determined, so no verdict is given; any other
	 * return value is the text of the actual unit.
	 */
	public static final String RESULT_INDENFINITE = "INDENFINITE";

	public static UnitValidator createInstance(final ActiveObjectClass aoc) {
		return new UnitValidator(aoc);
	}

	/**
	 * Per-time unit, parsed once when the class loads; it is the required unit of the npv/npve
	 * second argument and of the trend third argument, and it is also what trend returns.
	 */
	public static final Unit ONE_TO_TIME_UNIT = UnitCheckingUtilities.parseUnit("1/TU");

	ActiveObjectClass activeObjectClass;

	/**
	 * Searched when a bare name appears in an expression.
	 */
	Collection<? extends IUnitable> unitableVariables;
	/**
	 * Functions, table functions and action charts viewed as one collection; they are searched
	 * before the built-in names for unqualified calls, so a model function with units enabled
	 * takes precedence over a built-in of the same name.
	 */
	Collection<? extends IUnitable> functionsAndCharts;
	/**
	 * Unitable variables that can receive member calls such as sum() or size(): dynamic variables
	 * whose isArray() is true and parameters whose type is "HyperArray".
	 */
	Collection<? extends IUnitable> arrayUnitables;
	Collection<Schedule> schedules;

	/**
	 * Element units by name, filled by getVariableUnit; one map serves both the variable and the
	 * function lookups.
	 */
	HashMap<String, Unit> unitCache;

	/**
	 * Reads every collection from the class up front, so later lookups need no further access to
	 * the class.
	 */
	UnitValidator(final ActiveObjectClass activeObjectClass) {
		this.activeObjectClass = activeObjectClass;

		this.unitableVariables = activeObjectClass.getUnitableVariables();
		this.functionsAndCharts = new JointCollection<>(activeObjectClass.getFunctions(),
				activeObjectClass.getTableFunctions(), activeObjectClass.getActionCharts());
		this.schedules = activeObjectClass.getSchedules();
		arrayUnitables = UtilitiesCollection.filter(activeObjectClass.getUnitableVariables(), v -> {
			if (v instanceof DynamicVariable)
				return ((DynamicVariable) v).isArray();
			else if (v instanceof Parameter)
				return "HyperArray".equals(((Parameter) v).getType());
			else
				return false;
		});

		unitCache = new HashMap<>();
	}

	/*
	 * Checks the unit of an expression against the expected unit
	 */
	public String validateExpression(final String expression, final String expectedUnitExpression) {
		// Blank or code-free text is accepted without parsing.
		if (expression == null || !StringUtilities.containsCode(expression))
			return RESULT_OK;

		ASTNode expr = StringUtilities.parseJavaExpression(expression);
		// A unit mismatch anywhere in the tree is thrown from here straight to the caller.
		Unit actualUnit = getNodeUnit(expr);

		// Unit checking applied only if the actual unit is not indefinite and not
		// implicit
		if (actualUnit.isIndefinite())
			return RESULT_INDENFINITE;

		// The expected unit is parsed only when the actual unit is known, so an indefinite result
		// never depends on the expected text.
		Unit expectedUnit = UnitCheckingUtilities.parseUnit(expectedUnitExpression);
		// An implicit result means the expression has no unit of its own (for example "2 * 3" or
		// "sin(x)"), so it is accepted against any expected unit.
		if (actualUnit.isImplicit() || actualUnit.equals(expectedUnit))
			return RESULT_OK;

		return actualUnit.toString(); // return the actual unit of the expression
	}

	/**
	 * Returns the unit of one syntax node by recursing into its children. Node types not handled
	 * below, and unresolved names, yield indefinite, and indefinite usually propagates to the top
	 * so the whole check is skipped.
	 */
	private Unit getNodeUnit(ASTNode node) {
		// Writes the text and node type of every visited node to standard output.
		System.out.println("getNodeUnit \"" + node + "\" : " + ASTNode.nodeClassForType(node.getNodeType()).getSimpleName());
		// An array element has the unit of the array itself; the index expression is never
		// visited, so it is never checked.
		if (node instanceof ArrayAccess) {
			ArrayAccess expr = (ArrayAccess)node;
			return getNodeUnit(expr.getArray());
		}
		// The assignment operator is not inspected, so both sides must agree under the same rule
		// as addition.
		if (node instanceof Assignment) {
			Assignment expr = (Assignment)node;
			Unit leftUnit = getNodeUnit(expr.getLeftHandSide());
			Unit rightUnit = getNodeUnit(expr.getRightHandSide());
			if (leftUnit.isIndefinite() || rightUnit.isIndefinite())
				return Unit.INDEFINITE_UNIT;
			if (leftUnit.isImplicit())
				return rightUnit;
			if (rightUnit.isImplicit())
				return leftUnit;
			if (!leftUnit.equals(rightUnit))
				throw new UnitValidationException("Operands must have same units in expression: " + node.toString());
			return leftUnit;
		}
		// The condition is not visited; only the two branches must agree. For example, c ? x : 0
		// with x in metres yields metres.
		if (node instanceof ConditionalExpression) {
			ConditionalExpression expr = (ConditionalExpression)node;
			Unit leftUnit = getNodeUnit(expr.getThenExpression());
			Unit rightUnit = getNodeUnit(expr.getElseExpression());
			if (leftUnit.isIndefinite() || rightUnit.isIndefinite())
				return Unit.INDEFINITE_UNIT;
			if (leftUnit.isImplicit())
				return rightUnit;
			if (rightUnit.isImplicit())
				return leftUnit;
			if (!leftUnit.equals(rightUnit))
				throw new UnitValidationException("Operands must have same units in expression: " + node.toString());
			return leftUnit;
		}
		if (node instanceof InfixExpression) {
			InfixExpression expr = (InfixExpression)node;
			if (InfixExpression.Operator.TIMES.equals(expr.getOperator()) ||
				InfixExpression.Operator.DIVIDE.equals(expr.getOperator())) {
				// Left and right units are combined into a product or quotient. For example, a in
				// kg divided by b in s builds kg/s.
				UnitBuilder b = new UnitBuilder();
				b.appendToNumerator(getNodeUnit(expr.getLeftOperand()));
				Unit rightUnit = getNodeUnit(expr.getRightOperand());
				if (InfixExpression.Operator.TIMES.equals(expr.getOperator()))
					b.appendToNumerator(rightUnit);
				else
					b.appendToDenominator(rightUnit);
				// JDT flattens a chain of one operator, so a / b / c has left a, right b and
				// extended operand c; each extended operand joins the denominator, giving a/(b*c).
				@SuppressWarnings("unchecked")
				List<ASTNode> extendedOperands = (List<ASTNode>)expr.extendedOperands();
				for (ASTNode op : extendedOperands) {
					Unit unit = getNodeUnit(op);
					if (InfixExpression.Operator.TIMES.equals(expr.getOperator()))
						b.appendToNumerator(unit);
					else
						b.appendToDenominator(unit);
				}
				return b.build();
			} else if (InfixExpression.Operator.PLUS.equals(expr.getOperator()) ||
						InfixExpression.Operator.MINUS.equals(expr.getOperator())) {
				Unit leftUnit = getNodeUnit(expr.getLeftOperand());
				Unit rightUnit = getNodeUnit(expr.getRightOperand());
				if (leftUnit.isIndefinite() || rightUnit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				// The running unit starts from the first operand that is not implicit. For
				// example, in 5 + x + y with x in m, it is m after the first pair, and y must then
				// be m or a literal.
				Unit commonUnit = leftUnit;
				if (commonUnit.isImplicit())
					commonUnit = rightUnit;
				// True when the first two operands already agree; an extended operand can still
				// clear it below.
				boolean commonUnitFlag = (leftUnit.isImplicit() || rightUnit.isImplicit() || rightUnit.equals(leftUnit));
				@SuppressWarnings("unchecked")
				List<ASTNode> extendedOperands = (List<ASTNode>)expr.extendedOperands();
				for (ASTNode op : extendedOperands) {
					Unit unit = getNodeUnit(op);
					if (unit.isIndefinite())
						return Unit.INDEFINITE_UNIT;
					// Operands that are all implicit so far let the first later definite operand
					// set the unit.
					if (commonUnit.isImplicit())
						commonUnit = unit;
					else if (!unit.isImplicit() && !unit.equals(commonUnit)) {
						commonUnitFlag = false;
						// After the first conflicting operand the remaining ones are not visited.
						break;
					}
				}
				if (!commonUnitFlag)
					throw new UnitValidationException("Operands must have same units in expression: " + node.toString());
				return commonUnit;
			} else {
				// other operators: only the right operand is visited, the unit stays indefinite
				getNodeUnit(expr.getRightOperand());
			}
		}
		if (node instanceof MethodInvocation) {
			MethodInvocation expr = (MethodInvocation)node;
			// An unqualified call is looked up as a model function first. A miss, or a function
			// with units disabled, gives indefinite and falls back to the built-in table.
			if (expr.getExpression() == null) {
				String methodName = expr.getName().getIdentifier();
				Unit returnUnit = getVariableUnit(methodName, this.functionsAndCharts);
				if (!returnUnit.isIndefinite())
					return returnUnit;
				return getFunctionUnit(methodName, expr.arguments());
			} else if (expr.getExpression() instanceof SimpleName) {
				SimpleName objectName = (SimpleName)expr.getExpression();
				String methodName = expr.getName().getIdentifier();
				Unit returnUnit = getMemberCallUnit(objectName.getIdentifier(), methodName, expr.arguments());
				return returnUnit;
			}
		}
		// A literal has no unit of its own and adopts its neighbour's unit in any enclosing rule.
		if (node instanceof NumberLiteral)
			return Unit.IMPLICIT_UNIT;
		if (node instanceof ParenthesizedExpression) {
			ParenthesizedExpression expr = (ParenthesizedExpression)node;
			return getNodeUnit(expr.getExpression());
		}
		// Postfix and prefix operators keep the operand's unit; for example, -x has x's unit.
		if (node instanceof PostfixExpression) {
			PostfixExpression expr = (PostfixExpression)node;
			return getNodeUnit(expr.getOperand());
		}
		if (node instanceof PrefixExpression) {
			PrefixExpression expr = (PrefixExpression)node;
			return getNodeUnit(expr.getOperand());
		}
		// A name not found among the unitable variables is indefinite.
		if (node instanceof SimpleName) {
			SimpleName expr = (SimpleName)node;
			return getVariableUnit(expr.getIdentifier(), this.unitableVariables);
		}
		if (node instanceof QualifiedName) {
			// qualified names are not resolved
			return Unit.INDEFINITE_UNIT;
		}

		// Reached by infix operators other than the four arithmetic ones (comparisons, logical,
		// remainder), by string and boolean literals and by any other node type.
		return Unit.INDEFINITE_UNIT;
	}

	/**
	 * Get the unit of a named model element, caching the result by name.
	 */
	private Unit getVariableUnit(String variableName, Collection<? extends IUnitable> unitableVariables) {
		// Only names that are found get cached, so an unknown name is searched again on every use.
		Unit result = unitCache.get(variableName);
		if (result != null)
			return result;
		for (IUnitable var : unitableVariables) {
			// Every element in the collection must be an AbstractModelElement, or the cast throws
			// ClassCastException.
			if (((AbstractModelElement)var).getName().equals(variableName)) {
				// An element with units disabled is cached as indefinite and so is skipped on each
				// later use.
				result = var.isUseUnits() ? UnitCheckingUtilities.parseUnit(var.getUnit()) : Unit.INDEFINITE_UNIT;
				unitCache.put(variableName, result);
				return result;
			}
		}
		return Unit.INDEFINITE_UNIT;
	}

	/**
	 * Maps a built-in function name and argument count to a result unit. A known name with the
	 * wrong number of arguments falls to the final indefinite result. Functions that return
	 * implicit do not visit their arguments, so a mismatch inside those arguments is not reported.
	 */
	private Unit getFunctionUnit(String functionName, List mi) {
		// Rounding and absolute value keep the argument's unit.
		if ("abs".equals(functionName)) {
			if (mi.size() == 1)
				return getNodeUnit((ASTNode)mi.get(0));
		} else if ("acos".equals(functionName) ||
				"asin".equals(functionName) ||
				"atan".equals(functionName) ||
				"atan2".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("ceil".equals(functionName)) {
			if (mi.size() == 1)
				return getNodeUnit((ASTNode)mi.get(0));
		} else if ("cbrt".equals(functionName)) {
			// Roots and powers pass on only a dimensionless or implicit argument; for example,
			// sqrt of an area in m2 becomes indefinite rather than m.
			if (mi.size() == 1) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				if (arg0Unit.isDimensionless() || arg0Unit.isImplicit())
					return arg0Unit;
			}
		} else if ("cos".equals(functionName) || "cosh".equals(functionName) || "exp".equals(functionName) ||
				"expm1".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("floor".equals(functionName)) {
			if (mi.size() == 1)
				return getNodeUnit((ASTNode)mi.get(0));
		} else if ("gammalog".equals(functionName) || "getExponent".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("hypot".equals(functionName)) {
			if (mi.size() == 2)
				return getCommonUnit((ASTNode)mi.get(0), (ASTNode)mi.get(1));
		} else if ("limit".equals(functionName)) {
			// All three arguments must share one unit. The middle argument is visited twice, and
			// the first check is kept only for the exception it may throw.
			if (mi.size() == 3) {
				getCommonUnit((ASTNode)mi.get(0), (ASTNode)mi.get(1));
				return getCommonUnit((ASTNode)mi.get(1), (ASTNode)mi.get(2));
			}
		} else if ("limitMax".equals(functionName) || "limitMin".equals(functionName)) {
			if (mi.size() == 2)
				return getCommonUnit((ASTNode)mi.get(0), (ASTNode)mi.get(1));
		} else if ("log".equals(functionName) ||
				"log10".equals(functionName) ||
				"log1p".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("max".equals(functionName) ||
				"min".equals(functionName)) {
			if (mi.size() == 2)
				return getCommonUnit((ASTNode)mi.get(0), (ASTNode)mi.get(1));
		} else if ("pow".equals(functionName)) {
			if (mi.size() == 2) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				if (arg0Unit.isDimensionless() || arg0Unit.isImplicit())
					return arg0Unit;
			}
		} else if ("quantum".equals(functionName)) {
			if (mi.size() == 2)
				return getCommonUnit((ASTNode)mi.get(0), (ASTNode)mi.get(1));
		} else if ("random".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("rint".equals(functionName)) {
			if (mi.size() == 1)
				return getNodeUnit((ASTNode)mi.get(0));
		} else if ("scalb".equals(functionName)) {
			// Only the first argument's unit carries over; the second is not visited.
			if (mi.size() == 2)
				return getNodeUnit((ASTNode)mi.get(0));
		} else if ("signim".equals(functionName) ||
				"sin".equals(functionName) ||
				"sinh".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("sqrt".equals(functionName)) {
			if (mi.size() == 1) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				if (arg0Unit.isDimensionless() || arg0Unit.isImplicit())
					return arg0Unit;
			}
		} else if ("tan".equals(functionName) ||
				"tanh".equals(functionName) ||
				"toDegrees".equals(functionName) ||
				"toRadians".equals(functionName)) {
			return Unit.IMPLICIT_UNIT;
		} else if ("xidz".equals(functionName)) {
			// The quotient first/second must match the third argument when both have units. For
			// example, kg, s and kg/s pass, while kg, s and kg throws; the returned unit is the
			// first argument's, not the quotient.
			if (mi.size() == 3) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				Unit arg2Unit = getNodeUnit((ASTNode)mi.get(2));
				if (arg0Unit.isIndefinite() || arg1Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				UnitBuilder b = new UnitBuilder();
				b.appendToNumerator(arg0Unit);
				b.appendToDenominator(arg1Unit);
				Unit unit = b.build();
				if (!arg2Unit.isIndefinite() && !arg2Unit.isImplicit())
					if (!unit.isImplicit() && !unit.equals(arg2Unit))
						throw new UnitValidationException("Arguments must have corresponding units: " +
								mi.get(0) + " / " + mi.get(1) + ", " + mi.get(2));
				return arg0Unit;
			}
		} else if ("zidz".equals(functionName)) {
			// Returns the quotient of the first two units; for example, kg and s give kg/s.
			if (mi.size() == 2) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				if (arg0Unit.isIndefinite() || arg1Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				UnitBuilder b = new UnitBuilder();
				b.appendToNumerator(arg0Unit);
				b.appendToDenominator(arg1Unit);
				return b.build();
			}
		} else if ("dayToTime".equals(functionName)) {
			// Time-valued functions return the model time unit without visiting their arguments.
			return Unit.MODEL_TIME_UNIT;
		} else if ("getAmPm".equals(functionName) || "getDayOfMonth".equals(functionName) ||
				"getDayOfWeek".equals(functionName) || "getHour".equals(functionName) ||
				"getHourOfDay".equals(functionName) || "getMillisecond".equals(functionName) ||
				"getMinute".equals(functionName) || "getSecond".equals(functionName) ||
				"getDayOfMonth".equals(functionName) || "getYear".equals(functionName)) {
			// Calendar getters return plain numbers, so they are implicit.
			return Unit.IMPLICIT_UNIT;
		} else if ("day".equals(functionName) ||
				"hour".equals(functionName) ||
				"millisecond".equals(functionName) ||
				"minute".equals(functionName) ||
				"second".equals(functionName) ||
				"time".equals(functionName) ||
				"timeToDate".equals(functionName) ||
				"week".equals(functionName)) {
			return Unit.MODEL_TIME_UNIT;
		} else if ((
				"delay".equals(functionName) ||
				"delay1".equals(functionName) ||
				"delay3".equals(functionName)) && (mi.size() == 2 || mi.size() == 3) ||
				"delayInformation".equals(functionName) && (mi.size() == 3) ||
				"delayMaterial".equals(functionName) && (mi.size() == 4)) {
			// Delays take two or three arguments, delayInformation takes three and delayMaterial
			// takes four. The second argument must be time, and any third or fourth must equal the
			// first argument's unit.
			Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
			Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
			Unit arg2Unit = mi.size() > 2 ? getNodeUnit((ASTNode)mi.get(2)) : null;
			Unit arg3Unit = mi.size() > 3 ? getNodeUnit((ASTNode)mi.get(3)) : null;
			if (!arg1Unit.isIndefinite())
				if (!arg1Unit.isImplicit())
					if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
						throw new UnitValidationException(String.format("Second argument in the %s() must be the time.", functionName));
			// The time check above still runs when the first argument is indefinite.
			if (arg0Unit.isIndefinite())
				return Unit.INDEFINITE_UNIT;
			// A literal first argument is treated as dimensionless, so a later argument with a
			// definite unit such as kg then fails: delay(5, t, x) requires x to be dimensionless
			// or a literal.
			if (arg0Unit.isImplicit())
				arg0Unit = Unit.DIMENSIONLESS_UNIT;
			if (arg2Unit != null)
				if (!arg2Unit.isImplicit())
					if (!arg0Unit.equals(arg2Unit))
						throw new UnitValidationException(String.format("Third argument in %s() must have the same unit as first one.", functionName));
			if (arg3Unit != null)
				if (!arg3Unit.isImplicit())
					if (!arg0Unit.equals(arg3Unit))
						throw new UnitValidationException(String.format("Fourth argument in %s() must have the same unit as first one.", functionName));
			return arg0Unit;
		} else if ("forecast".equals(functionName)) {
			if (mi.size() == 3) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				Unit arg2Unit = getNodeUnit((ASTNode)mi.get(2));
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be the time.", functionName));
				if (!arg2Unit.isIndefinite())
					if (!arg2Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg2Unit))
							throw new UnitValidationException(String.format("Third argument in the %s() must be the time.", functionName));
				if (arg0Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				if (arg0Unit.isImplicit())
					arg0Unit = Unit.DIMENSIONLESS_UNIT;
				return arg0Unit;
			}
		} else if ("npv".equals(functionName) || "npve".equals(functionName)) {
			if (mi.size() == 4) {
				// With the first argument in unit X, the result is X·time, the third argument must
				// be X·time, the second must be per-time and the fourth must be dimensionless.
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				Unit arg2Unit = getNodeUnit((ASTNode)mi.get(2));
				Unit arg3Unit = getNodeUnit((ASTNode)mi.get(3));
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!ONE_TO_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be the 1/time.", functionName));
				if (!arg3Unit.isIndefinite())
					if (!arg3Unit.isImplicit())
						if (!arg3Unit.isDimensionless())
							throw new UnitValidationException(String.format("Fourth argument in the %s() must be dimensionless.", functionName));
				if (arg0Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				if (arg0Unit.isImplicit())
					arg0Unit = Unit.DIMENSIONLESS_UNIT;
				UnitBuilder b = new UnitBuilder();
				b.appendToNumerator(arg0Unit);
				b.appendToNumerator(Unit.MODEL_TIME_UNIT);
				Unit unit = b.build();
				if (!arg2Unit.isIndefinite())
					if (!arg2Unit.isImplicit())
						if (!arg2Unit.equals(unit))
							throw new UnitValidationException(String.format("Third argument in the %s() must have"
									+ "the same unit as first argument * time", functionName));
				return unit;
			}
		} else if ("pulse".equals(functionName) && mi.size() == 2 ||
				"pulseTrain".equals(functionName) && mi.size() == 4) {
			// Every argument must be time or unitless, and the result is a dimensionless signal.
			for (Object arg : mi) {
				Unit argUnit = getNodeUnit((ASTNode)arg);
				if (!argUnit.isIndefinite())
					if (!argUnit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(argUnit))
							throw new UnitValidationException(String.format("All arguments in the %s() must be the time.", functionName));
			}
			return Unit.DIMENSIONLESS_UNIT;
		} else if ("ramp".equals(functionName)) {
			if (mi.size() == 3) {
				// The result is first × time; unlike delay, an implicit first argument is not
				// converted to dimensionless before being built.
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be time.", functionName));
				Unit arg2Unit = getNodeUnit((ASTNode)mi.get(2));
				if (!arg2Unit.isIndefinite())
					if (!arg2Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg2Unit))
							throw new UnitValidationException(String.format("Third argument in the %s() must be time.", functionName));
				if (arg0Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				UnitBuilder b = new UnitBuilder();
				b.appendToNumerator(arg0Unit);
				b.appendToNumerator(Unit.MODEL_TIME_UNIT);
				return b.build();
			}
		} else if ("smooth".equals(functionName) || "smooth3".equals(functionName)) {
			if (mi.size() == 2 || mi.size() == 3) {
				// Follows the same rules as the delay group: the second argument is time and an
				// optional third must match the first.
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				Unit arg2Unit = mi.size() > 2 ? getNodeUnit((ASTNode)mi.get(2)) : null;
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be the time.", functionName));
				if (arg0Unit.isIndefinite())
					return Unit.INDEFINITE_UNIT;
				if (arg0Unit.isImplicit())
					arg0Unit = Unit.DIMENSIONLESS_UNIT;
				if (arg2Unit != null)
					if (!arg2Unit.isImplicit())
						if (!arg0Unit.equals(arg2Unit))
							throw new UnitValidationException(String.format("Third argument in %s() must have the same unit as first one.", functionName));
				return arg0Unit;
			}
		} else if ("step".equals(functionName)) {
			if (mi.size() == 2) {
				Unit arg0Unit = getNodeUnit((ASTNode)mi.get(0));
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be time.", functionName));
				// The first argument's unit is returned unchanged, whether implicit or indefinite.
				return arg0Unit;
			}
		} else if ("trend".equals(functionName)) {
			if (mi.size() == 3) {
				// The first argument is never visited; the result is always per-time.
				Unit arg1Unit = getNodeUnit((ASTNode)mi.get(1));
				if (!arg1Unit.isIndefinite())
					if (!arg1Unit.isImplicit())
						if (!Unit.MODEL_TIME_UNIT.equals(arg1Unit))
							throw new UnitValidationException(String.format("Second argument in the %s() must be time.", functionName));
				Unit arg2Unit = getNodeUnit((ASTNode)mi.get(2));
				if (!arg2Unit.isIndefinite())
					if (!arg2Unit.isImplicit())
						if (!ONE_TO_TIME_UNIT.equals(arg2Unit))
							throw new UnitValidationException(String.format("Third argument in the %s() must be 1/time.", functionName));
				return ONE_TO_TIME_UNIT;
			}
		} else if ("bernoulli".equals(functionName) ||
				"beta".equals(functionName) ||
				"binomial".equals(functionName) ||
				"cauchy".equals(functionName) ||
				"chi2".equals(functionName) ||
				"erlang".equals(functionName) ||
				"exponential".equals(functionName) ||
				"gamma".equals(functionName) ||
				"gammaLog".equals(functionName) ||
				"geometric".equals(functionName) ||
				"gumbel1".equals(functionName) ||
				"gumbel2".equals(functionName) ||
				"hypergeometric".equals(functionName) ||
				"laplace".equals(functionName) ||
				"logarithmic".equals(functionName) ||
				"lognormal".equals(functionName) ||
				"normal".equals(functionName) ||
				"pareto".equals(functionName) ||
				"pert".equals(functionName) ||
				"poisson".equals(functionName) ||
				"randomFalse".equals(functionName) ||
				"randomTrue".equals(functionName) ||
				"rayleigh".equals(functionName) ||
				"triangular".equals(functionName) ||
				"uniform".equals(functionName) ||
				"uniform_discr".equals(functionName) ||
				"uniform_pos".equals(functionName) ||
				"weibull".equals(functionName)) {
			// Random draws return implicit, and their arguments are not visited.
			return Unit.IMPLICIT_UNIT;
		}
		return Unit.INDEFINITE_UNIT;
	}

	/**
	 * Get the unit of a method called on a named array variable, array parameter or schedule.
	 */
	@SuppressWarnings("rawtypes")
	private Unit getMemberCallUnit(String objectName, String memberName, List arg) {
		for (IUnitable unitable : arrayUnitables) {
			if (((AbstractModelElement)unitable).getName().equals(objectName)) {
				// Found but with units disabled, so nothing is checked.
				if (!unitable.isUseUnits())
					return Unit.INDEFINITE_UNIT; // units are disabled for this element
				// Aggregates and element reads have the element's own unit; size() is a count, so
				// it is dimensionless.
				if ("average".equals(memberName) || "get".equals(memberName) || "max".equals(memberName) ||
						"min".equals(memberName) || "min".equals(memberName) || "sum".equals(memberName)) {
					return UnitCheckingUtilities.parseUnit(unitable.getUnit());
				} else if ("size".equals(memberName)) {
					return Unit.DIMENSIONLESS_UNIT;
				}
			}
		}
		for (Schedule sh : schedules) {
			if (sh.getName().equals(objectName)) {
				// Value queries need units enabled on the schedule, but time queries return model
				// time either way.
				if (sh.isUseUnits() && ("getValue".equals(memberName) || "getNextValue".equals(memberName))) {
					return UnitCheckingUtilities.parseUnit(sh.getUnit());
				}
				if ("getTimeoutToNextValue".equals(memberName) || "getTimeOfNextValue".equals(memberName)) {
					return Unit.MODEL_TIME_UNIT;
				}
				return Unit.INDEFINITE_UNIT;
			}
		}
		return Unit.INDEFINITE_UNIT;
	}

	/**
	 * Shared two-argument rule, the same as for addition: indefinite wins, implicit yields to the
	 * other side, and two definite units must be equal. For example, max(x, 0) with x in m gives
	 * m, and max(x, y) with y in s throws.
	 */
	private Unit getCommonUnit(ASTNode node1, ASTNode node2) {
		Unit arg0Unit = getNodeUnit(node1);
		Unit arg1Unit = getNodeUnit(node2);
		if (arg0Unit.isIndefinite() || arg1Unit.isIndefinite())
			return Unit.INDEFINITE_UNIT;
		if (arg0Unit.isImplicit())
			return arg1Unit;
		if (arg1Unit.isImplicit())
			return arg0Unit;
		if (!arg0Unit.equals(arg1Unit))
			throw new UnitValidationException("Arguments must have the same units: " +
					node1.toString() + ", " + node2.toString());
		return arg0Unit;
	}

}
