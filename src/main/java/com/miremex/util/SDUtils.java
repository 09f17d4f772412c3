package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.IShadowable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.ISliceItemReference;
import com.miremex.objectmodel.support.indication.ExpressionParseErrorException;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDUtils
{
	/**
	 * A Pattern for a check that scalar stock expression is in classic flows
	 * value sequence selection format, i.e. user can select elements from a list
	 * instead of retyping a formula, which avoids typos, etc.
	 */
	public static final Pattern SCALAR_CLASSIC_STOCK_FLOW_PATTERN = createClassicStockFlowPattern(null);
	
	/**
	 * Assembles the classic equation style flows expression for a given stock's.
	 * For example:<br>
	 * <pre>
	 * flow1 + flow2 - flow3 - flow4 - flow5 
	 * </pre>
	 * This expression can only be assembled if there are any stock's flows - 
	 * otherwise the empty {@link String} <tt>""</tt> is returned.
	 * 
	 * @param sv
	 *               stock variable or its shadow.
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed
	 * 
	 * @return {@link String} v classic equation style flows expression or the empty string. 
	 */
	public static String getClassicCaseExpression(Variable sv) {
		// A shadow is swapped for its parent stock first, so flows drawn to any shadow are still
		// collected through the parent's shadow list.
		if (sv instanceof Shadow) {
			sv = (Variable)sv.getParent();
		}
		Collection<String> inflowLabels = getInflowLabels(sv);
		Collection<String> outflowLabels = getOutflowLabels(sv);
		String e = "";
		// With no flows at all the result stays the empty string; callers must treat "" as "no
		// classic expression possible".
		if ( inflowLabels.size() > 0 || outflowLabels.size() > 0 ) { // Not empty expression result:
			Iterator<String> iter;
			// The outer loop runs at most once: it takes the first label without a separator, the
			// inner loop appends the rest with " + ", then break leaves. Labels come from a
			// HashSet, so their order is not fixed between runs.
			for (iter = inflowLabels.iterator(); iter.hasNext();) {
				final String inflowLabel = iter.next();
				e = e.concat(inflowLabel);
				for (; iter.hasNext();) {
					e = e.concat(" + ".concat(iter.next()));
				}
				break;
			}
			// Records whether any inflow was written, so the first outflow gets a bare "-" (e.g.
			// "-f3") rather than a leading " - ".
			final boolean first = "".equals(e);
			for (iter = outflowLabels.iterator(); iter.hasNext();) {
				final String outflowLabel = iter.next();
				e = e.concat((first? "-": " - ").concat(outflowLabel));
				for (; iter.hasNext();) {
					e = e.concat(" - ".concat(iter.next()));
				}
				break;
			}
		}
		return e;
	}
	
	/**
	 * Determines whether the stock expression is equal to the expression
	 * for classic flows way of computing. If not, the stock has to be
	 * computed via presense of custom expression.<br>
	 * <br>
	 * The stock's expression will be compared to the 
	 * following one (for the case with 3 inflows and 2 outflows)
	 * 
	 * <pre>
	 * flow1 + flow2 + flow3 - flow4 - flow5
	 * </pre>
	 * 
	 * Only variables and shadows of stock type should be passed to this method -
	 * any other type of variable is not allowed. The result of this method
	 * is-meaningful only for a stock.
	 * 
	 * @param variable - Variable to be verified
	 * @return {@link EquationStyleEnum#classic} if stock's expression
	 *             is equals to the expression for classic mode
	 *             {@link EquationStyleEnum#custom} otherwise.
	 */
	public static EquationStyleEnum getEquationStyle(StockVariable variable) {

		// Flow names, not labels, are compared here, since the parsed expression yields bare names
		// without index brackets.
		final Collection<String> inflowNames = getInflowNames( variable );
		final Collection<String> outflowNames = getOutflowNames( variable );

		// One map is shared by both branches; only one branch runs per call, so no clearing is
		// needed.
		final Map<String, Boolean> flowMap = new HashMap<String, Boolean>(); // re-used flow map
		if ( variable.isArray() ) {
			final List<CustomExpression> list = variable.getCustomExpressions();
			// An arrayed stock counts as classic only when it has exactly one custom expression;
			// zero or several give custom.
			if ( list.size() != 1 ) { // only can be handled with one "main" custom expression					
				return EquationStyleEnum.custom;
			}
			final CustomExpression expr = list.get(0);
			final List<ISliceItemReference> coords = expr.getCoordinates();
			final List<DimensionReference> dims = variable.getDimensionReferences();
			// The single expression must cover exactly the stock's own dimensions in order, e.g.
			// coordinates [Dim1, Dim2] for a stock over Dim1 x Dim2. Only the first dims.size()
			// coordinates are checked.
			for (int i = 0; i < dims.size(); i++) {
				if ( ! dims.get(i).equals(coords.get(i)) ) {
					return EquationStyleEnum.custom;
				}
			}
			final Map<String, Boolean> flows1 = getClassicStockFlows(flowMap, dims, expr.getExpression());
			// Null means the text is not a plain signed flow sequence; an empty map means no flows
			// were named. Both give custom.
			if ( flows1 == null || flows1.size()<=0 ) {
				return EquationStyleEnum.custom;
			}
			final Set<String> inlNames = new HashSet<String>(); // Inflow names
			final Set<String> outlNames = new HashSet<String>(); // Out flow names
			// Splits the parsed map by sign so it can be compared as sets against the connected
			// inflows and outflows, making "a - b" and "-b + a" equivalent.
			for (final String key: flows1.keySet() ) {
				final Boolean b = flows1.get(key);
				if ( b ) {
					inlNames.add(key);
				} else {
					outlNames.add(key);
				}
			}
			// Set equality needs every connected flow to appear with the right sign and no extra
			// names, e.g. inflows {a} and outflows {b} match "a - b" but not "a + b".
			if ( inflowNames.equals(inlNames) && outflowNames.equals(outlNames)) {
				return EquationStyleEnum.classic;
			}
		} else {
			final Map<String, Boolean> flows1 = getClassicStockFlows(flowMap, null, variable.getExpression());
			if ( flows1 == null || flows1.size()<=0 ) {
				return EquationStyleEnum.custom;
			}
			final Set<String> inflowNames1 = new HashSet<String>(); // Inflow names
			final Set<String> outflowNames1 = new HashSet<String>(); // Out flow names
			for (final String key: flows1.keySet() ) {
				final Boolean b = flows1.get(key);
				if ( b ) {
					inflowNames1.add(key);
				} else {
					outflowNames1.add(key);
				}
			}
			if ( inflowNames.equals(inflowNames1) && outflowNames.equals(outflowNames1)) {
				return EquationStyleEnum.classic;
			}
		}
		return EquationStyleEnum.custom;
	}
	
	/**
	 * @param sv
	 *               a stock variable.
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed
	 *               
	 * @return {@link Collection} of incoming flow names.
	 */
	private static Collection<String> getInflowNames(final Variable sv) {
		final Collection<IConnection> flows = getIncomingFlows( sv );
		final Collection<String> labels = new HashSet<String>();
		for ( IConnection conn : flows) {
			// The cast assumes every collected connection is a model element; getIncomingFlows
			// only returns Flow instances.
			labels.add( ((AbstractModelElement) conn).getName() );
		}
		return labels;
	}
	
	/**
	 * 
	 * @param sv
	 *               a stock variable.
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed
	 *               
	 * @return {@link Collection} of outgoing flow names.
	 */
	private static Collection<String> getOutflowNames(final Variable sv) {
		final Collection<IConnection> flows = getOutgoingFlows( sv );
		final Collection<String> labels = new HashSet<String>();
		for ( final IConnection conn : flows) {
			labels.add( ((AbstractModelElement) conn).getName() );
		}
		return labels;
	}

	/**
	 * @param sv
	 *               a stock variable.
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed
	 * 
	 * @return {@link Collection} of incoming flow labels.
	 */
	private static Collection<String> getInflowLabels(final Variable sv) {
		final Collection<IConnection> flows = getIncomingFlows( sv );
		final Collection<String> labels = new HashSet<String>();
		for ( final IConnection conn : flows) {
			// Labels, unlike names, include index brackets for arrayed flows, which is the form
			// used in the generated expression.
			labels.add( getFlowLabel((Flow)conn) );
		}
		return labels;
	}
	
	/**
	 * @param sv
	 *               a stock variable.
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed
	 * 
	 * @return {@link Collection} of outgoing flow labels.
	 */
	private static Collection<String> getOutflowLabels(final Variable sv) {
		final Collection<IConnection> flows = getOutgoingFlows( sv );
		final Collection<String> labels = new HashSet<String>();
		for ( final IConnection conn : flows) {
			labels.add( getFlowLabel((Flow)conn) );
		}
		return labels;
	}

	/**
	 * Returns incoming flows of stock connected directly to it
	 * and all its shadow objects.
	 * 
	 * @param sv
	 *               a stock variable or its shadow
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed 
	 * 
	 * @return A collection of {@link IConnection} instances.
	 *         If there are no flows connected to it or its
	 *         shadows, an empty set is returned.
	 */
	private static Collection<IConnection> getIncomingFlows(final Variable sv) {
		
		final Collection<IConnection> flows = getDirectIncomingFlows(sv);
		
		// Flows drawn to shadows count as flows of the stock itself; the HashSet drops a flow seen
		// twice.
		if (sv instanceof IShadowable) {
			for (Shadow sh : ((IShadowable)sv).getShadows()) {
				flows.addAll( getDirectIncomingFlows(sh) );
			}
		}
		
		return flows;
	}

	/**
	 * @param sv a stock variable, any other variable type is not allowed
	 * 
	 * @return {@link Set} of direct incoming flows of the given 
	 *          stock (i.e. shadow is NOT checked for incoming flows). 
	 */
	private static HashSet<IConnection> getDirectIncomingFlows(final Variable sv) {
		final Collection<IConnection> conns =  sv.getIncomingConnections();
		return new HashSet<IConnection>( CollectionUtils.filterByType( conns, Flow.class) ); 
	}

	/**
	 * Returns outgoing flows of stock connected directly to it
	 * and all its shadow objects.
	 * 
	 * @param sv
	 *               a stock variable or its shadow
	 *               Only variables and shadows of stock type can be used in this method -
	 *               any other type of variable is not allowed 
	 * 
	 * @return A collection of {@link IConnection} instances.
	 *         If there are no flows connected to it or its shadows,
	 *         Empty set is returned.
	 */
	private static Collection<IConnection> getOutgoingFlows(final Variable sv) {
		
		final Collection<IConnection> flows = getDirectOutgoingFlows(sv);
		
		// Same merging as for incoming flows: direct outgoing flows plus those of every shadow.
		if (sv instanceof IShadowable) {
			for (Shadow sh : ((IShadowable)sv).getShadows()) {
				flows.addAll( getDirectOutgoingFlows(sh) );
			}
		}
		
		return flows;
	}

	/**
	 * @param sv a stock variable, any other variable type is not allowed 
	 * 
	 * @return A collection of {@link IConnection} instances.
	 *         If there are no flow connected to it,
	 *         an empty set is returned.
	 */
	private static HashSet<IConnection> getDirectOutgoingFlows(final Variable sv) {
		final Collection<IConnection> conns =  sv.getOutgoingConnections();
		return new HashSet<IConnection>( CollectionUtils.filterByType( conns, Flow.class) ); 
	}

	/**
	 * @param flow a flow
	 * 
	 * @return the label of the given flow
	 */
	private static String getFlowLabel(final Flow flow) {
		final String flowName = flow.getName();
		if ( ! flow.isArray() ) {
			return flowName;
		}

		// for n-D case:
		Object model = null;
		// Builds "name[Dim1, Dim2]" from the flow's dimension references, e.g. flow "f" over Dim1
		// and Dim2 gives "f[Dim1, Dim2]".
		final List<DimensionReference> dims = flow.getDimensionReferences();
		String flowLabel = flowName.concat("[");
		for (final Iterator<DimensionReference> iterator = dims.iterator(); iterator.hasNext();) {
			final DimensionReference ref = iterator.next();
			// Unresolved references are left out entirely, so the inner ternary always takes the
			// resolved branch.
			if ( ref.isResolved() ) {
				flowLabel = flowLabel.concat( ref.isResolved() 
						? ref.getElement().getName()
						: ref.getElementName() );
						if (iterator.hasNext()) flowLabel = flowLabel.concat(", ");
			}
		}
		return flowLabel.concat("]");		
	}
	
	/**
	 * Determines whether the expression given is in classic stock flow values
	 * sequence format.
	 * 
	 * @param flowMap 
	 *          Flow map to be returned. If <tt>null</tt> a new map instance
	 *          will be created. However, it must have some re-use 
	 *          potential in the case if there are lots of expression (or stock
	 *          elements with expressions in case of arrays) to be tested. In this
	 *          case (for performance reason) it is strictly recommended
	 *          to clear the provided map before each call. After the execution
	 *          of the action the given map will be returned.
	 *          
	 * @param coordinates 
	 *          Coordinates of the expression corresponding to the custom expressions
	 *          of arrayed stocks. This argument is a {@link Collection} of {@link DimensionReference}s.
	 *          For non-arrayed stock's expressions the <tt>null</tt> value should be given.
	 *          
	 * @param expression 
	 *          An expression to be tested. Can be empty or `null`.
	 *          In this case the input flow map is returned, or an empty map
	 *          if `flowMap` is `null`
	 *          
	 * @return {@link Map} of <{@link String} flow, {@link Boolean}>.
	 *          If the <tt>inflowState</tt> value is true, the corresponding flow is inflow
	 *          otherwise it is an outflow. If the expression given is corresponds
	 *          to the classic stock flows value sequence format, the different
	 *          `flow -> inflowState` pairs are returned in the input/given `flowMap` map.
	 *          Otherwise <tt>null</tt> is returned.
	 */
	public static final Map<String, Boolean> getClassicStockFlows(
			  final Map<String, Boolean> flowMap
			, final Collection<DimensionReference> coordinates
			, String	expression
			) 
	{
		// Blank input is not a failure: the caller's map (or an immutable empty map) is returned,
		// which getEquationStyle then treats as custom because it is empty.
		if ( expression == null || expression.trim().length()==0 ) {
			return flowMap != null  ? flowMap : Collections.<String, Boolean>emptyMap();
		}

		// The scalar pattern is precompiled; arrayed coordinates need a pattern built per call,
		// because the quoted dimension names are part of it.
		final Pattern p = coordinates == null
				? SCALAR_CLASSIC_STOCK_FLOW_PATTERN
				: createClassicStockFlowPattern(coordinates);

		final Map<String, Boolean> map = flowMap  == null ? new HashMap<String, Boolean>() : flowMap;
		boolean prevOperator = false;
		int prevEnd = 0;

		for (final Matcher matcher = p.matcher(expression); matcher.find();) {
			final int currStart = matcher.start();
			// Matches must be contiguous from offset 0; any gap means text the pattern does not
			// cover, e.g. the "*" in "a * b", so the expression is not classic.
			if ( currStart != prevEnd ) { // a non-flow token between tokens
				return null; 
			}
			final String flowName = matcher.group(2);
			// Group 2 is null for string literal and comment matches, which are skipped without
			// affecting operator tracking.
			if ( flowName != null ) { // Not a string literal or a comment, i.e. match w/flow name:
				String currOp = matcher.group(1);
				// Only the first term may omit its sign ("a - b"); an unsigned name after another
				// name ("a b") is rejected.
				if ( currOp == null ) { // No operator:
					if ( prevOperator ) {
						return null;
					}
					currOp = "+";
				} // if
				// A flow named twice, even with the same sign, makes the expression non-classic;
				// the map is left partly filled in that case.
				final Boolean precedent = map.put( flowName, "+".equals( currOp ) );
				if ( precedent != null ) {
					return null;
				}
				prevOperator = true;
			}
			prevEnd = matcher.end();
		}
		// Text remaining after the last match also rejects the expression, e.g. a trailing "*".
		if ( prevEnd < expression.length() ) { // Not everything matched...
			return null;
		}

		return map;
	}

	/**
	 * Simple stateless method for creating classic stock-flow {@link Pattern}.
	 * This {@link Pattern} instances can be safely used and re-used in the
	 * parallel environment.
	 * 
	 * @param coordinates 
	 *          Coordinates expression corresponding to the custom expressions
	 *          of arrayed stocks. This argument is a {@link Collection} of {@link DimensionReference}s.
	 *          For non-arrayed stock's expressions the <tt>null</tt> value should be given.
	 *          
	 * @return {@link Pattern} instance to be re-used
	 */
	public static Pattern createClassicStockFlowPattern(final Collection<DimensionReference> coordinates) {
		StringBuilder sb = new StringBuilder();
		// Each alternative swallows surrounding whitespace so matches stay contiguous. Literal and
		// comment branches are listed first so names inside them are not taken as flows.
		sb.append( 
				  "\\s*(?:"
				+ "\\\".*?(?:(?<!\\\\)\\\"|$)"				// string literal
				+ "|\\/\\/.*?$"								// comment
				+ "|\\/\\*.*?(?:\\*\\/|\\z)"				// comment
				+ "|"
				+ "([+-])?\\s*(" + "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*" + ")"	// operator + flow name;  {the same regex as in SIMPLE_NAME_PATTERN} 
			);
		// For arrayed stocks a flow must be followed by exactly the given coordinate names in
		// brackets, e.g. "f [ D1 , D2 ]"; a bare name no longer matches.
		if ( coordinates != null && ! coordinates.isEmpty() ) {
			sb.append(		"\\s*"
				+ "\\["										// name resolved in coordinates section
				+ "\\s*"
				);
				for (Iterator<DimensionReference> iterator = coordinates.iterator(); iterator.hasNext();) {
					DimensionReference ref = (DimensionReference) iterator.next();
					// Dimension names are quoted so any regex metacharacters in them match
					// literally.
					sb.append(  Pattern.quote( ref.getElementName() ) 
							  	+ (iterator.hasNext()? "\\s*\\,\\s*": "")
							  );
				}
			sb.append(
				"\\s*\\]"									// name resolved in coordinates section
				);
		}
		sb.append(		")"
				+ "\\s*"
			);
		// MULTILINE lets "//" comments end at a line end; DOTALL lets literals and block comments
		// span lines.
		final Pattern pattern = Pattern.compile( sb.toString(), Pattern.MULTILINE | Pattern.DOTALL );
		return pattern;
	}
	
	/**
	 * A pattern of simple name according to Java syntax rules as it is
	 * anticipated that the expression given is a valid Java expression
	 * (or similar for another supported language). String literals and comments
	 * are matched without capturing a name; names preceded by a dot and names
	 * followed by an opening parenthesis are not matched.
	 */
	public static final Pattern SIMPLE_NAME_PATTERN
		= Pattern.compile( "\\\".*?(?:(?<!\\\\)\\\"|$)" 				// string literal
				+"|\\/\\/.*?$"											// comment
				+"|\\/\\*.*?(?:\\*\\/|\\z)"								// comment
				+"|(?<!\\w|\\.\\s{0,10})(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)(?!\\w|\\s*\\()"	// simple name (ID)
				, Pattern.MULTILINE | Pattern.DOTALL
			);


	/**
	 * Finds simple names (usually refer to some properties of the model) in a valid
	 * System Dynamics expression using {@link #SIMPLE_NAME_PATTERN}.
	 * String literals, comments, qualified names and names of called
	 * functions are skipped.
	 * 
	 * @param   res
	 *               existing {@link Set} instance to be re-used in the time-critical 
	 *               task (in order to avoid excessive instantiating of {@link Set}'s). 
	 *               
	 * @param expression
	 *               valid SD expression to be analyzed
	 *                           
	 * @return {@link Set} instance of simple names (without numeric literals
	 *               and functions). Empty instance can also be returned.
	 */
	public static final Set<String> getSDSimpleNames( Set<String> res, final String expression ) {
		// As with getClassicStockFlows, blank input returns the caller's set or an immutable empty
		// set, which must not be added to.
		if ( expression == null || expression.trim().length()==0 ) {
			return res == null  ? Collections.<String>emptySet() : res;
		}

		if ( res == null ) res = new HashSet<String>();

		for( Matcher matcher = SIMPLE_NAME_PATTERN.matcher(expression); matcher.find(); ) {
			final String name = matcher.group(1);
			if ( name != null ) { // Not a string literal or a comment, i.e. match with a simple name:
				res.add(name);
			}
		}
		return res;
	}
	
	public static Set<String> getIdentifiers(AbstractModelElement modelElement)
	{
        if (modelElement == null) throw new IllegalArgumentException("element must be not null");
        
		// Shadows and custom expressions are resolved to their owner so identifiers come from the
		// owning variable.
		if (modelElement instanceof Shadow) {
			modelElement = ((Shadow) modelElement).getParent();
		}
		else if (modelElement instanceof CustomExpression) {
			modelElement = ((CustomExpression) modelElement).getParent();
		}
		
		// Stays null for element types not handled below or when parsing fails.
		Set<String> identifiers = null;
		if (modelElement instanceof StockVariable) {
			StockVariable stock = (StockVariable) modelElement;
			
			// Custom stocks combine expressions with the initial value; classic stocks parse only
			// the main expression.
			if (stock.getEquationStyle().equals(EquationStyleEnum.custom)) {
				identifiers = getIdentifiersInCustomStock(stock);
			}
			else {
				try {
					identifiers = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
				}
				catch (ExpressionParseErrorException ignored) {}
			}
		}
		else if (modelElement instanceof AbstractFormulaVariable) {
			AbstractFormulaVariable var = (AbstractFormulaVariable) modelElement;
			// Arrays are checked first; for non-arrays the constant flag chooses between value and
			// formula.
			if (var.isArray()) {
				identifiers = getArrayIdentifiers(var);
			}
			else if (!var.isConstant()) {
				try {
					identifiers = IndicatorsUtils.parseExpression(var.getFormula(), var);
				}
				catch (ExpressionParseErrorException ignored) {}
			}
            else {
                try {
                    identifiers = IndicatorsUtils.parseExpression(var.getValue(), var);
                }
                catch (ExpressionParseErrorException ignored) {}
            }
		}
		return identifiers;
	}
	
	
	/**
	 * Parses Identifiers of custom expressions and custom initial value.
	 * 
	 * @param stock StockVariable in custom mode
	 */
	public static Set<String> getIdentifiersInCustomStock(StockVariable stock) {
		
		if (stock == null) throw new IllegalArgumentException("Stock should be not null");
		// Calling this on a classic stock is rejected, not silently handled.
		if (!EquationStyleEnum.custom.equals(stock.getEquationStyle())) throw new IllegalArgumentException("Stock should be in Custom mode");
		
		Collection<String> exprIds = new HashSet<String>();
		Collection<String> initialIds = Collections.<String>emptySet();
		
		// For arrays each custom expression is parsed in turn and all successful results
		// are combined.
		if (stock.isArray()) {
			for (CustomExpression ce : stock.getCustomExpressions()) {
				try {
					exprIds.addAll(IndicatorsUtils.parseExpression(ce.getExpression(), stock));
				}
				catch (ExpressionParseErrorException ignored) {}
				
			}
		}
		else {
			try {
				exprIds = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
			}
			catch (ExpressionParseErrorException ignored) {}
		}
		try {
			initialIds = IndicatorsUtils.parseExpression(stock.getInitialValue(), stock);
		}
		catch (ExpressionParseErrorException ignored) {}
		
		// exprIds and initialIds are still empty here if no parse succeeded, or if an array has no
		// custom expressions.
		Set<String> result = new HashSet<String>(exprIds.size() + initialIds.size());
		result.addAll(exprIds);
		result.addAll(initialIds);
		return result;
	}
	
	/**
	 * Parses Identifiers of every custom expression inside array
	 * 
	 * @param arr Array to parse
	 */
	public static Set<String> getArrayIdentifiers(DynamicVariable arr) {
		if (!arr.isArray()) throw new IllegalArgumentException("Variable should be an array");
		Set<String> exprIds = null;
		
		// Each iteration adds to exprIds, so the result holds identifiers of every
		// successfully parsed expression; null if none parsed.
		for (CustomExpression ce : arr.getCustomExpressions()) {
			try {
				Set<String> ids = IndicatorsUtils.parseExpression(ce.getExpression(), arr);
				if (exprIds == null) exprIds = new HashSet<String>();
				exprIds.addAll(ids);
			}
			catch (ExpressionParseErrorException ignored) {}
		}
		
		return exprIds;
	}

}
