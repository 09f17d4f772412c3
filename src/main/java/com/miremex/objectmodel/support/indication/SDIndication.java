/*
 * Computes and refreshes error indicators for the variables of an ActiveObjectClass. It compares
 * the names parsed from each variable's expression text with the links and flows attached to that
 * variable. propertyChanged routes model change events by property name to refresh helpers, and
 * each helper calls getErrors and passes the result to IndicatorsUtils.synchronizeIndicators.
 * getErrors picks a classic-stock, custom-stock, array or formula/value check, and these report
 * parse errors, linked sources not named in the expression (with add and delete suggestions), and
 * named variables with no link (with create-link suggestions). checkAllElements fills the static
 * linksByVariable index for one pass over the agent and clears it in a finally block; while it is
 * set, the per-variable checks read links from it instead of scanning the agent.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.ExtendedElementPropertyChangeCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.support.indication.commands.CreateLinkCommand;
import com.miremex.objectmodel.support.indication.suggesion.Suggestion;
import com.miremex.objectmodel.support.indication.suggesion.SuggestionType;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.SDUtils;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SDIndication {

	/**
	 * Maps a target variable's name to the links pointing at it, with shadow targets folded into
	 * their owner. It is non-null only inside checkAllElements, but because it is static, any
	 * getErrors or getArrayErrors call made while it is set reads from it.
	 */
	static Map<String, Collection<IConnection>> linksByVariable = null;

	/**
	 * The event source is cast to AbstractModelElement before any branch, so every event reaching
	 * here must come from a model element. Each branch recomputes errors only for the variables
	 * the change can affect.
	 */
	public static void propertyChanged(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		Object newValue = event.getNewValue();
		Object oldValue = event.getOldValue();
		Object source = event.getSource();
		AbstractModelElement element = (AbstractModelElement)source;
		if("Child added".equals(propertyName)) {
			if(element instanceof ActiveObjectClass) {
				if(newValue instanceof Link) {
					Link link = (Link) newValue;
					// Errors are tracked on real variables, so a link ending at a shadow refreshes
					// the shadow's owning variable.
					if(link.getTarget() != null && link.getTarget() instanceof Variable) {
						Variable targetVariable = (Variable)link.getTarget();
						if(targetVariable instanceof Shadow) {
							targetVariable = (Variable)((Shadow)targetVariable).getParent();
						}
						if(targetVariable != null) {
							IndicatorsUtils.synchronizeIndicators(targetVariable, getErrors(targetVariable), IndicatorReasonEnum.MISSING_LINK,
									IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);
						} else {
							System.err.println("OUCH!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						}
					}
				} else
					if(newValue instanceof Variable) {
						// A new variable can make previously unresolved names in any expression
						// resolve, so every variable of the agent is rechecked.
						checkAllElements((ActiveObjectClass)element);
					}
			}
		} else if("Child removed".equals(propertyName)) {
			if(element instanceof ActiveObjectClass) {
				if(oldValue instanceof Link) {
					refreshLinkTargetIndicators((Link)oldValue);
				} else
					if(oldValue instanceof Variable) {
						checkAllElements((ActiveObjectClass)element);
					}
			}
		} else if("Name".equals(propertyName)) {
			// CollectionVariable renames are ignored, matching checkAllElements, which skips
			// collection variables.
			if(element instanceof Variable && !(element instanceof CollectionVariable)) {
				AbstractContainerElement parent = ObjModelUtils.getParentContainer(element);
				if(parent instanceof ActiveObjectClass) {
					checkAllElements((ActiveObjectClass)parent);
				}
			}
		} else if("Connection Source".equals(propertyName)) {
			// A new link source changes which name the target's expression must contain. A Flow is
			// itself a named term in stock expressions, so its old and new source stocks are
			// refreshed as well as its target.
			if(element instanceof Link || element instanceof Flow) {
				IConnection connection = (IConnection)element;
				if(connection.getTarget() != null && connection.getTarget() instanceof Variable) {
					refreshVariableIndicators((Variable)connection.getTarget());
				}
				if(element instanceof Flow) {
					if(oldValue != null) {
						// No Variable check is made here because refreshVariableIndicators ignores
						// anything that is not a Variable.
						refreshVariableIndicators(oldValue);
					}
					if(newValue != null && newValue instanceof Variable) {
						refreshVariableIndicators(newValue);
					}
				}
			}
		} else if("Connection Target".equals(propertyName)) {
			if(element instanceof Link || element instanceof Flow) {
				if(oldValue != null) {
					refreshVariableIndicators(oldValue);
				}
				if(newValue != null && newValue instanceof Variable) {
					refreshVariableIndicators(newValue);
				}
			}
		} else if (
				"Initial Value".equals(propertyName) ||
						"Expression".equals(propertyName) ||
						"Equation Style".equals(propertyName) ||
						"Item Expression".equals(propertyName) ||
						"Custom Expression Added".equals(propertyName) ||
						"Custom Expression Inserted".equals(propertyName) ||
						"Custom Expression Removed".equals(propertyName) ||
						"Array".equals(propertyName)) {
			// These properties can fire on an Expression child, and refreshIndicators climbs from
			// it to the owning variable.
			refreshIndicators(element);
		} else if ("Formula".equals(propertyName) || "Value".equals(propertyName) || "Constant".equals(propertyName)) {
			if (element instanceof AbstractFormulaVariable) {
				AbstractFormulaVariable variable = (AbstractFormulaVariable) element;
				Collection<Indicator> indicators = getErrors(variable);
				IndicatorsUtils.synchronizeIndicators(variable, indicators, IndicatorReasonEnum.MISSING_LINK,
						IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);
			}
		} else if("Exclude From Build".equals(propertyName) && (source instanceof Variable)) {
			AbstractContainerElement parent = ObjModelUtils.getParentContainer((Variable)source);
			if(parent instanceof ActiveObjectClass) {
				checkAllElements((ActiveObjectClass)parent);
			}
		}
	}
	
	/**
	 * Does the same stock or formula dispatch as getErrors, but only for stock and formula
	 * variables; other element types change nothing.
	 */
	private static void refreshIndicators(AbstractModelElement elem) {
		if (elem instanceof Expression) {
			elem = (AbstractModelElement) ((Expression) elem).getParent();
		}
		if (elem instanceof StockVariable) {
			StockVariable var = (StockVariable) elem;
			if (var.getEquationStyle().equals(EquationStyleEnum.custom)) {
				Collection<Indicator> indicators = getCustomStockErrors(var);
				IndicatorsUtils.synchronizeIndicators(var, indicators, IndicatorReasonEnum.MISSING_LINK,
						IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);
			} else {
				Collection<Indicator> indicators = getClassicStockErrors(var);
				IndicatorsUtils.synchronizeIndicators(var, indicators, IndicatorReasonEnum.MISSING_LINK,
						IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);

			}
		} else if (elem instanceof AbstractFormulaVariable) {
			Collection<Indicator> indicators = getErrors((AbstractFormulaVariable) elem);
			IndicatorsUtils.synchronizeIndicators((AbstractFormulaVariable) elem, indicators, IndicatorReasonEnum.MISSING_LINK,
					IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);
		}
	}
	
	/**
	 * Takes Object because event old and new values are untyped. Non-Variable values are ignored,
	 * a shadow is replaced by its parent, and a shadow with no parent is skipped.
	 */
	private static void refreshVariableIndicators(Object variableObject) {
		if(variableObject instanceof Variable) {
			AbstractModelElement variable = (AbstractModelElement)variableObject;
			if(variableObject instanceof Shadow) {
				variable = ((Shadow)variableObject).getParent();
			}
			if(variable != null) {
				Collection<Indicator> indicators = SDIndication.getErrors(variable);
				IndicatorsUtils.synchronizeIndicators(variable, indicators, IndicatorReasonEnum.MISSING_LINK, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.INVALID_EXPRESSION);
			}
		}
	}
	
	/**
	 * The index is built once before the loop so each variable's check looks up its links by name
	 * instead of rescanning all links. The finally block resets it so later single-variable checks
	 * scan live links again, even if a check throws.
	 */
	public static void checkAllElements(ActiveObjectClass sdAgent) {
		linksByVariable = indexLinksByVariable(sdAgent);
		try {
			Collection<Variable> variables = sdAgent.getVariables();
			for(Variable variable: variables) {
				if (variable instanceof CollectionVariable || variable.isExcludeFromBuild()) {
					continue;
				}
				Collection<Indicator> messages = SDIndication.getErrors(variable);
				// Only MISSING_LINK and MISSING_VAR_IN_EXPRESSION are passed as reasons here,
				// unlike the single-variable refresh paths, which also pass INVALID_EXPRESSION.
				IndicatorsUtils.synchronizeIndicators(variable, messages, IndicatorReasonEnum.MISSING_LINK, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION);
			}
		} finally {
			linksByVariable = null;
		}
	}
	
	/**
	 * Walks the same variables as checkAllElements but builds no index and stores nothing. It
	 * returns whatever IndicatorsUtils.getNewIndicators yields for each variable's computed
	 * errors.
	 */
	public static Collection<Indicator> getSDErrors(ActiveObjectClass sdAgent) {
		Collection<Indicator> indicators = new ArrayList<Indicator>();
		Collection<Variable> variables = sdAgent.getVariables();
		for(Variable variable: variables) {
			if (variable instanceof CollectionVariable || variable.isExcludeFromBuild()) {
				continue;
			}
			Collection<Indicator> errors = SDIndication.getErrors(variable);
			indicators.addAll(IndicatorsUtils.getNewIndicators(variable, errors, IndicatorReasonEnum.MISSING_LINK, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION));
		}
		return indicators;
	}
	
	/**
	 * Used when a link is removed, so its former target no longer counts that source as connected.
	 */
	private static void refreshLinkTargetIndicators(Link link) {
		if(link.getTarget() != null && link.getTarget() instanceof Variable) {
			AbstractModelElement variable = (AbstractModelElement)link.getTarget();
			if(variable instanceof Shadow) {
				variable = ((Shadow)variable).getParent();
			}
			if(variable != null) {
				Collection<Indicator> indicators = SDIndication.getErrors(variable);
				IndicatorsUtils.synchronizeIndicators(variable, indicators, IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION, IndicatorReasonEnum.MISSING_LINK, IndicatorReasonEnum.INVALID_EXPRESSION);
			}
		}
	}
	
	/**
	 * Checks a non-custom stock by building one text from the classic case expression from SDUtils
	 * and the initial value. A link source named in either part then counts as used. For example,
	 * "inflow - outflow" with initial value "init0" becomes "inflow - outflow + init0". Indicators
	 * are filed under "Initial Value".
	 */
	private static Collection<Indicator> getClassicStockErrors(StockVariable stock) {
		String expression = SDUtils.getClassicCaseExpression(stock);
		String initialValue = stock.getInitialValue();
		if (initialValue != null && !initialValue.isEmpty()) {
			expression = expression + " + " + initialValue;
		}
		String label = "Initial Value";
		return getErrors(stock, expression, label);
	}

	/**
	 * For arrays, each item expression is parsed; otherwise the single expression is parsed, and
	 * the initial value is parsed in both cases. A parse error anywhere skips all link checks, so
	 * the result then holds only parse-error indicators.
	 */
	private static Collection<Indicator> getCustomStockErrors(StockVariable stock) {
		if (stock == null)
			throw new IllegalArgumentException("Stock should be not null");
		if (!EquationStyleEnum.custom.equals(stock.getEquationStyle())) {
			throw new IllegalArgumentException("Stock should be in Custom mode");
		}
		Collection<Indicator> errorsRet = new ArrayList<Indicator>();
		// A HashSet holding the union of names from every item expression; a name used by any item
		// counts for the whole stock.
		Collection<String> varNamesInExpressions = new HashSet<String>();
		Collection<String> varNamesInInitialValue = new HashSet<String>();
		boolean hasParseErrors = false;

		if (stock.isArray()) {
			for (CustomExpression expression : stock.getCustomExpressions()) {
				Collection<String> names;
				try {
					names = IndicatorsUtils.parseExpression(expression.getExpression(), stock);
					varNamesInExpressions.addAll(names);
				} catch (ExpressionParseErrorException e) {
					hasParseErrors = true;
					errorsRet.add(createParseErrorIndicator(expression, "Item Expression", e));
				}
			}
		} else {
			try {
				varNamesInExpressions = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
			} catch (ExpressionParseErrorException e) {
				hasParseErrors = true;
				errorsRet.add(createParseErrorIndicator(stock, "Expression", e));
			}
		}
		try {
			varNamesInInitialValue = IndicatorsUtils.parseExpression(stock.getInitialValue(), stock);
		} catch (ExpressionParseErrorException e) {
			hasParseErrors = true;
			errorsRet.add(createParseErrorIndicator(stock, "Initial Value", e));
		}
		Collection<AbstractModelElement> linkedToVars = new HashSet<>();
		if (!hasParseErrors) {
			ActiveObjectClass ac = (ActiveObjectClass) stock.getParent();
			// Links and flows are both examined. For a Link the term is its source element; for a
			// Flow the term is the flow itself, because stock expressions name flows directly.
			JointCollection<IConnection> all = new JointCollection<>(ac.getLinks(), ac.getFlows());
			Iterator<IConnection> iterator = all.iterator();
			while (iterator.hasNext()) {
				IConnection link = iterator.next();
				AbstractModelElement source = link instanceof Link ? (AbstractModelElement) link.getSource() : (AbstractModelElement) link;
				if (isLinkToVariable(link, stock)) {
					if (source instanceof Shadow) {
						source = (AbstractModelElement) ((Shadow) source).getParent();
					}
					// A source named only in the initial value counts as linked. Otherwise a
					// non-array stock gets two indicators, one for the initial value and one for
					// the expression, each offering to add the name. An array stock gets one
					// indicator for each item expression.
					if (!varNamesInExpressions.contains(source.getName())) {
						if (varNamesInInitialValue.contains(source.getName())) {
							linkedToVars.add(source);
							continue;
						}
						if (!stock.isArray()) {
							// create indicator that link is not in expression with add action
							Indicator i = createMissingVarIndicator(stock, "Initial Value", stock.getInitialValue(), source, link, true);
							errorsRet.add(i);
							i = createMissingVarIndicator(stock, "Expression", stock.getExpression(), source, link, true);
							errorsRet.add(i);
						} else {
							for (CustomExpression expr : stock.getCustomExpressions()) {
								Indicator i = createMissingVarIndicator(expr, "Item Expression", expr.getExpression(), source, link, true);
								errorsRet.add(i);
							}
						}
					} else {
						linkedToVars.add(source);
					}
				}
			}
			// Adds missing-link errors for names used in the initial value and then in the
			// expressions, with all sources found above counted as connected.
			errorsRet.addAll(getMissingVarErrors(stock, "Initial Value", varNamesInInitialValue, linkedToVars, ac));
			if (!stock.isArray()) {
				errorsRet.addAll(getMissingVarErrors(stock, "Expression", varNamesInExpressions, linkedToVars, ac));
			} else {
				for (CustomExpression expr : stock.getCustomExpressions()) {
					Collection<String> expressionVarNames;
					try {
						// Item expressions are parsed again because the per-item name sets were
						// not kept. The first pass has already parsed each of them without error
						// at this point.
						expressionVarNames = IndicatorsUtils.parseExpression(expr.getExpression(), stock);
						errorsRet.addAll(getMissingVarErrors(expr, "Item Expression", expressionVarNames, linkedToVars, ac));
					} catch (ExpressionParseErrorException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return errorsRet;
	}

	/**
	 * A shadow or custom expression is mapped to its owning variable before checking. Elements
	 * that are neither stock nor formula variables get an empty list, and null input is rejected.
	 */
	public static Collection<Indicator> getErrors(AbstractModelElement element) {
		if (element == null) {
			throw new IllegalArgumentException("element must be not null");
		}
		AbstractModelElement variable = element;
		if(element instanceof Shadow) {
			variable = ((Shadow)element).getParent();
		} else if (element instanceof CustomExpression) {
			variable = ((CustomExpression) element).getParent();
		}
		Collection<Indicator> errors = null;
		if (variable instanceof StockVariable) {
			StockVariable stock = (StockVariable) variable;
			if (stock.getEquationStyle().equals(EquationStyleEnum.custom)) {
				errors = getCustomStockErrors(stock);
			} else {
				errors = getClassicStockErrors(stock);
			}
		} else if (variable instanceof AbstractFormulaVariable) {
			AbstractFormulaVariable var = (AbstractFormulaVariable) variable;
			// Array variables are checked item by item. Non-array variables check either the
			// formula or, when constant, the value, and that property name is used on indicators
			// and suggestion commands.
			if (var.isArray()) {
				errors = getArrayErrors(var);
			} else {
				if (!var.isConstant()) {
					errors = getErrors(var, var.getFormula(), "Formula");
				} else {
					errors = getErrors(var, var.getValue(), "Value");
				}
			}
		}
		return errors != null ? errors : Collections.emptyList();
	}

	/**
	 * Builds an ERROR indicator with reason INVALID_EXPRESSION for the given element and property,
	 * using a fixed message.
	 */
	private static Indicator createParseErrorIndicator(AbstractModelElement variable, String property,
			ExpressionParseErrorException e) {
		Indicator indicator = new Indicator(variable, property, IndicatorTypeEnum.ERROR,
				IndicatorReasonEnum.INVALID_EXPRESSION, IndicatorsMessages.indicatorMessage147);
		return indicator;
	}

	/**
	 * Only Links are indexed, not Flows, and excluded links are left out. Because the keys are
	 * names, variables sharing a name share one bucket.
	 */
	private static Map<String, Collection<IConnection>> indexLinksByVariable(ActiveObjectClass sdAgent) {
		Map<String, Collection<IConnection>> variables2links = new HashMap<>();
		for (Link link : sdAgent.getLinks()) {
			if(link.isExcludeFromBuild()) {
				continue;
			}
			if (link.getTarget() != null && link.getTarget() instanceof Variable) {
				Variable linkTarget = (Variable) link.getTarget();
				addLinkToIndex(linkTarget, link, variables2links);
			}
		}
		return variables2links;
	}

	/**
	 * Exclusion is checked on the shadow before resolving and on the owner after, so a link is
	 * dropped if either is excluded.
	 */
	private static void addLinkToIndex(Variable linkTarget, IConnection link,
			Map<String, Collection<IConnection>> variables2links) {
		if (linkTarget == null || linkTarget.isExcludeFromBuild()) {
			return;
		}
		if (linkTarget instanceof Shadow && ((Shadow) linkTarget).getParent() instanceof Variable) {
			linkTarget = (Variable) ((Shadow) linkTarget).getParent();
		}
		if (linkTarget != null && !linkTarget.isExcludeFromBuild()) {
			Collection<IConnection> links = variables2links.get(linkTarget.getName());
			if (links == null) {
				links = new LinkedList<>();
				variables2links.put(linkTarget.getName(), links);
			}
			links.add(link);
		}
	}

	/**
	 * Checks any array DynamicVariable, not just stocks. Indicators collect in a HashSet, so equal
	 * indicators appear once. Only Links are considered, taken from the index when present and
	 * otherwise found by scanning the agent's links.
	 */
	private static Collection<Indicator> getArrayErrors(DynamicVariable stock) {
		if (!stock.isArray()) {
			throw new IllegalArgumentException("Variable should be an array");
		}
		Collection<String> varNamesInExpressions = new LinkedHashSet<String>();
		Collection<Indicator> errorsRet = new HashSet<>();
		Collection<AbstractModelElement> linkedToVars = new LinkedHashSet<>();
		boolean hasParseErrors = false;
		ActiveObjectClass ac = (ActiveObjectClass) stock.getParent();
		Map<CustomExpression, Collection<String>> parsedExpressions = new HashMap<CustomExpression, Collection<String>>();
		for (CustomExpression expr : stock.getCustomExpressions()) {
			Collection<String> varNamesInCurrentExpression;
			try {
				varNamesInCurrentExpression = IndicatorsUtils.parseExpression(expr.getExpression(), stock);
				parsedExpressions.put(expr, varNamesInCurrentExpression);
				varNamesInExpressions.addAll(varNamesInCurrentExpression);
			} catch (ExpressionParseErrorException e) {
				hasParseErrors = true;
				errorsRet.add(createParseErrorIndicator(expr, "Item Expression", e));
			}
		}
		if (!hasParseErrors) {
			Collection<IConnection> links;
			if (linksByVariable == null) {
				links = new HashSet<>();
				for (Link link : ac.getLinks()) {
					if (isLinkToVariable(link, stock)) {
						links.add(link);
					}
				}
			} else {
				links = linksByVariable.get(stock.getName());
				if (links == null) {
					links = Collections.emptySet();
				}
			}
			for (IConnection link : links) {
				AbstractModelElement source = (AbstractModelElement) link.getSource();
				// A source is skipped if either the shadow or its owning variable is excluded from
				// build.
				if (source == null || source.isExcludeFromBuild()) {
					continue;
				}
				if (source instanceof Shadow) {
					source = (AbstractModelElement) ((Shadow) source).getParent();
				}
				if (source.isExcludeFromBuild()) {
					continue;
				}
				// A source named in any item expression counts as used. Otherwise every item
				// expression gets its own indicator, each offering to add the name.
				if (varNamesInExpressions.contains(source.getName())) {
					linkedToVars.add(source);
				} else {
					for (CustomExpression expr : stock.getCustomExpressions()) {
						Indicator i = createMissingVarIndicator(expr, "Item Expression", expr.getExpression(), source, link, true);
						errorsRet.add(i);
					}
				}
			}
			for (CustomExpression expr : stock.getCustomExpressions()) {
				// Every item has an entry here, because this block runs only when all items
				// parsed.
				Collection<String> expressionVarNames = parsedExpressions.get(expr);
				errorsRet.addAll(getMissingVarErrors(expr, "Item Expression", expressionVarNames,
						linkedToVars, ac));
			}
		}
		return errorsRet;
	}

	/**
	 * Checks one expression property against the variable's links. A parse failure returns just a
	 * parse-error indicator. Otherwise it reports linked sources missing from the text and named
	 * variables lacking a link.
	 */
	public static Collection<Indicator> getErrors(DynamicVariable varElem, String expression, String propName) {
		Collection<Indicator> messages = new HashSet<Indicator>();
		try {
			Collection<String> varNamesInExpression = IndicatorsUtils.parseExpression(expression, varElem);
			Collection<AbstractModelElement> linkedToVars = new HashSet<AbstractModelElement>();
			ActiveObjectClass ac = (ActiveObjectClass) varElem.getParent();
			// Names are still taken from the combined classic text parsed above; only the text
			// used to build suggestions changes, so "init0" with missing "births" yields "init0 +
			// births".
			if (varElem instanceof StockVariable && "Initial Value".equals(propName)) {
				// Add suggestions edit the stored initial value, not the combined check text.
				String initialValue = ((StockVariable) varElem).getInitialValue();
				expression = initialValue != null ? initialValue : "";
			}
			// Without an index, the agent's links are scanned and filtered. With it, excluded
			// links and shadow targets were already handled when the index was built.
			if (linksByVariable == null) {
				for (Link link : ac.getLinks()) {
					if(link.isExcludeFromBuild()) {
						continue;
					}
					if (isLinkToVariable(link, varElem)) {
						AbstractModelElement source = (AbstractModelElement) link.getSource();
						if (source instanceof Shadow) {
							source = (AbstractModelElement) ((Shadow) source).getParent();
						}
						if (source != null && !varNamesInExpression.contains(source.getName())) {
							// create indicator that link is not in expression with add action
							Indicator i = createMissingVarIndicator(varElem, propName, expression, source, link, true);
							messages.add(i);
						} else {
							linkedToVars.add(source);
						}
					}
				}
			} else {
				Collection<IConnection> links = linksByVariable.get(varElem.getName());
				if (links != null) {
					for (IConnection link : links) {
						AbstractModelElement source = (AbstractModelElement) link.getSource();
						if (source instanceof Shadow) {
							source = (AbstractModelElement) ((Shadow) source).getParent();
						}
						if (source != null && !varNamesInExpression.contains(source.getName())) {
							// create indicator that link is not in expression with add action
							Indicator i = createMissingVarIndicator(varElem, propName, expression, source, link, true);
							messages.add(i);
						} else {
							linkedToVars.add(source);
						}
					}
				}
			}

			// Adds one missing-link indicator if any variable named in the text has no link, where
			// the sources found above count as linked.
			messages.addAll(getMissingVarErrors(varElem, propName, varNamesInExpression, linkedToVars, ac));
			return messages;
		} catch (ExpressionParseErrorException e) {
			Indicator varInIndicator = createParseErrorIndicator(varElem, "Item Expression", e);
			messages.add(varInIndicator);
			return messages;
		}
	}

	/**
	 * A later put replaces an earlier one with the same name, so the call order in
	 * getNamedVariables decides which variable a shared name resolves to. Parameters are put last,
	 * so they win.
	 */
	private static void putNamedVariables(List<? extends Variable> elements, Map<String, Variable> ret) {
		for(Variable element: elements) {
			if(!element.isExcludeFromBuild()) {
				ret.put(element.getName(), element);
			}
		}
	}

	private static Map<String, Variable> getNamedVariables(ActiveObjectClass ac) {
		Map<String, Variable> ret = new HashMap<String, Variable>();

		putNamedVariables(ac.getPlainVariables(), ret);
		putNamedVariables(ac.getAuxVariables(), ret);
		putNamedVariables(ac.getStockVariables(), ret);
		putNamedVariables(ac.getFlows(), ret);
		putNamedVariables(ac.getParameters(), ret);

		return ret;
	}

	// mainElem is element from where expression.propName came
	// allSourcesForCurrentVar is all sources for connections which share same
	// target named variable
	private static Collection<Indicator> getMissingVarErrors(AbstractModelElement mainElem, String propName,
			Collection<String> expressionVars, Collection<AbstractModelElement> allSourcesForCurrentVar, ActiveObjectClass ac) {
		// Names that match no included variable are ignored, so only known variables can produce a
		// missing-link error.
		Map<String, Variable> objectVariables = getNamedVariables(ac);

		Collection<Variable> varsFromExpressionNotConnectedToCurrent = new HashSet<Variable>();
		for (String varFromExpression : expressionVars) {
			Variable currVar = objectVariables.get(varFromExpression);
			if (currVar != null) {
				varsFromExpressionNotConnectedToCurrent.add(currVar);
			}
		}
		// Variables that are the source of a link into this element already have a link and are
		// removed.
		varsFromExpressionNotConnectedToCurrent.removeAll(allSourcesForCurrentVar);
		// A flow attached to the stock at either end needs no separate link, because the flow
		// itself connects them.
		if (mainElem instanceof StockVariable) {
			for (Flow flow : ac.getFlows()) {
				if(flow.isExcludeFromBuild()) {
					continue;
				}
				if (mainElem.equals(flow.getSource()) || mainElem.equals(flow.getTarget())) {
					varsFromExpressionNotConnectedToCurrent.remove(flow);
				}
			}
		}

		Collection<Indicator> messages = new HashSet<Indicator>();
		// All unlinked names are combined into a single indicator with one suggestion per
		// variable.
		if (varsFromExpressionNotConnectedToCurrent.size() > 0) {
			Indicator indicator = createMissingLinkIndicator(mainElem, propName, varsFromExpressionNotConnectedToCurrent, ac);
			messages.add(indicator);
		}
		return messages;
	}

	/**
	 * Creates a LinkIndicator that keeps the offending link and, when requested, offers a
	 * suggestion that appends the name with a sign from isPositiveTerm. A text of "0" or blank is
	 * replaced outright, so "0" becomes "births", or "-births" for a negative term. For "a + b"
	 * with a negative term, the result is "a + b - births". A delete suggestion is added only when
	 * the link is a model element.
	 */
	private static Indicator createMissingVarIndicator(AbstractModelElement mainElem, String propName, String expression, AbstractModelElement variable, IConnection link, boolean addSuggestions) {
		Indicator indicator = new LinkIndicator(mainElem, propName, IndicatorTypeEnum.ERROR,
				IndicatorReasonEnum.MISSING_VAR_IN_EXPRESSION,
				String.format(IndicatorsMessages.indicatorMessage146, variable.getName()), link);
		if (addSuggestions) {
			boolean isPositiveTerm = isPositiveTerm(mainElem, propName, variable);
			String resultExpression;
			if (expression.trim().equals("0") || expression.trim().equals("")) {
				if (isPositiveTerm) {
					resultExpression = variable.getName();
				} else {
					resultExpression = "-" + variable.getName();
				}
			} else {
				resultExpression = expression.concat(isPositiveTerm ? " + " : " - ").concat(variable.getName());
			}
			Suggestion sAdd = new Suggestion(String.format(IndicatorsMessages.indicatorMessage152, variable.getName()),
					SuggestionType.ADD_MISSING_VAR_TO_EXPRESSION);
			ExtendedElementPropertyChangeCommand cAdd = new ExtendedElementPropertyChangeCommand(mainElem, propName,
					resultExpression);
			sAdd.setCommand(cAdd);
			indicator.addSuggestion(sAdd);
			if (link instanceof AbstractModelElement) {
				Suggestion sDel = new Suggestion(String.format(IndicatorsMessages.indicatorMessage153, variable.getName()),
						SuggestionType.REMOVE_UNUSED_LINK_TO_VARIABLE);
				sDel.setCommand(PropertyChangeCommandFactory.createDeleteCommand((AbstractModelElement) link));
				indicator.addSuggestion(sDel);
			}
		}
		return indicator;
	}

	/**
	 * Returns false only for a stock's Expression or Item Expression when the term is a Flow whose
	 * source is that stock, so outflows are subtracted. Initial Value terms and everything else
	 * are added.
	 */
	private static boolean isPositiveTerm(AbstractModelElement mainElem, String propName,
			AbstractModelElement termVariable) {
		boolean positive = true;
		if (termVariable == null) {
			return positive;
		}
		AbstractModelElement mainVariable = mainElem;
		if(mainElem instanceof CustomExpression) {
			mainVariable = mainElem.getParent();
		}
		if(mainVariable instanceof StockVariable && termVariable instanceof Flow && ("Expression".equals(propName) || "Item Expression".equals(propName))) {
			IConnectable flowSource = ((Flow)termVariable).getSource();
			if(flowSource != null && flowSource.equals(mainVariable)) {
				positive = false;
			}
		}
		return positive;
	}

	/**
	 * For each unlinked variable, GeometryUtils.findClosestPair fills a two-element array, and
	 * those two elements become the ends of the suggested new link. A mainElem that is neither a
	 * Variable nor a CustomExpression throws IllegalArgumentException.
	 */
	private static Indicator createMissingLinkIndicator(AbstractModelElement mainElem, String propName,
			Collection<Variable> termVariables, ActiveObjectClass ac) {
		Collection<Suggestion> suggestions = new ArrayList<Suggestion>(termVariables.size());
		Collection<String> termVarNames = new ArrayList<String>(termVariables.size());
		for (Variable termVar : termVariables) {
			termVarNames.add(termVar.getName());
			Suggestion s = new Suggestion(String.format(IndicatorsMessages.indicatorMessage151, 
					termVar.getName()), SuggestionType.CREATE_MISSING_LINK_TO_VARIABLE);
			AbstractGraphicalElement[] result = new AbstractGraphicalElement[2];
			Variable mainVar;
			if(mainElem instanceof Variable) {
				mainVar = (Variable)mainElem;
			} else if(mainElem instanceof CustomExpression) {
				mainVar = ((CustomExpression)mainElem).getParent();
			} else {
				throw new IllegalArgumentException();
			}
			GeometryUtils.findClosestPair(termVar, mainVar, result);
			s.setCommand(new CreateLinkCommand(ac, (IConnectable) result[0], (IConnectable) result[1]));
			suggestions.add(s);
		}
		Indicator indicator = new Indicator(mainElem, propName, IndicatorTypeEnum.ERROR,
				IndicatorReasonEnum.MISSING_LINK, String.format(IndicatorsMessages.indicatorMessage154, 
						joinNames(termVarNames)));
		for (Suggestion suggestion : suggestions) {
			indicator.addSuggestion(suggestion);
		}
		return indicator;
	}

	/**
	 * Joins with ", ", for example ["a","b"] gives "a, b". The order follows the caller's
	 * collection, which is a HashSet upstream.
	 */
	private static String joinNames(Collection<String> names) {
		StringBuffer sb = new StringBuffer();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	/**
	 * An excluded connection never matches. A Flow matches when either end is the variable or one
	 * of its shadows. A Link matches only when its target is the variable or a shadow and its
	 * source is non-null.
	 */
	private static boolean isLinkToVariable(IConnection link, DynamicVariable var) {
		if (link == null || var == null) {
			throw new IllegalArgumentException("Link and variable should be not null");
		}
		if(((AbstractModelElement)link).isExcludeFromBuild()) {
			return false;
		}
		IConnectable source = link.getSource();
		IConnectable target = link.getTarget();
		if (link instanceof Flow) {
			if (var.equals(source) || var.equals(target) || var.getShadows().contains(source)
					|| var.getShadows().contains(target)) {
				return true;
			}
			return false;
		} else {
			if (source == null || (!var.equals(target) && !var.getShadows().contains(target))) {
				return false;
			}
		}
		return true;
	}
}
