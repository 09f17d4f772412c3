/*
 * Turns an action chart, a linked graph of flowchart elements, into Java statement text. generate
 * walks from the chart's first element along each element's next link, and recurses into loop
 * bodies and decision branches. A local walker class does the walk and appends everything to one
 * shared buffer, adding one tab of indent per nested body. Line endings come from a separator
 * fixed for each instance when it is built: either the argument to create or the system line
 * separator. Break and Return end a sequence, and a loop-depth counter lets Break choose between
 * writing break, continue or an error call.
 */
package com.miremex.ui;

import java.util.Arrays;
import java.util.List;

import com.miremex.codegen.CommonCodegenUtils;
import com.miremex.objectmodel.elements.graphical.action.Break;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;

/**
 * Generates source code of an action chart.
 */
public class ActionChartWriter {

	/**
	 * Creates a new {@link ActionChartWriter} using provided line separator
	 * string in line terminator position.
	 */
	public synchronized static ActionChartWriter create(String lineSeparator) {
		// The constructor reads this static field while initializing lineSeparator, so the field
		// must be set before new and cleared after. The method is synchronized so two concurrent
		// create calls cannot pick up each other's separator. Clearing it makes a later plain new
		// use the system separator.
		lineSeparatorOverride = lineSeparator;
		ActionChartWriter result = new ActionChartWriter();
		lineSeparatorOverride = null;
		return result;
	}
	
	protected static String lineSeparatorOverride;
	
	/**
	 * Evaluated once per instance, and before the token fields below, because instance
	 * initializers run in declaration order. For example, create with a lone line-feed argument
	 * gives a writer that emits Unix line ends on any platform.
	 */
	public final String lineSeparator = lineSeparatorOverride == null ? System.getProperties().getProperty("line.separator")  // $NON-NLS-1$
										: lineSeparatorOverride;
	
	// Source tokens
	
	protected final String empty = "";  //$NON-NLS-1$
	/**
	 * Relies on lineSeparator already being initialized, which its declaration order guarantees.
	 */
	protected final String newline = lineSeparator;
	protected final String lineCommentPrefix = "// ";  //$NON-NLS-1$
	protected final String doOpen = "do {";  //$NON-NLS-1$
	protected final String doWhileClose = "} while (";  //$NON-NLS-1$
	protected final String trueLiteral = "true";  //$NON-NLS-1$
	protected final String callEnd = ");";  //$NON-NLS-1$
	protected final String forOpen = "for ( ";  //$NON-NLS-1$
	protected final String forEachSeparator =" : ";  //$NON-NLS-1$
	protected final String statementSeparator = "; ";  //$NON-NLS-1$
	protected final String forBodyOpen = " ) {";  //$NON-NLS-1$
	protected final String closeBrace = "}";	 //$NON-NLS-1$
	protected final String whileOpen = "while (";  //$NON-NLS-1$
	protected final String whileBodyOpen = ") {";  //$NON-NLS-1$
	protected final String ifOpen = "if ( ";  //$NON-NLS-1$
	protected final String elseOpen = "} else {"; //$NON-NLS-1$	
	/**
	 * Paired with ifNotBodyOpen to wrap a negated condition: condition 'x > 0' becomes 'if ( !(x >
	 * 0) ) {'.
	 */
	protected final String ifNotOpen = "if ( !(";  //$NON-NLS-1$
	protected final String ifNotBodyOpen = ") ) {";  //$NON-NLS-1$
	protected final String ifOpenPlain = "if (";  //$NON-NLS-1$
	protected final String finalKeyword = "final ";  //$NON-NLS-1$
	protected final String space = " ";  //$NON-NLS-1$
	protected final String assignOperator = " = ";  //$NON-NLS-1$
	protected final String semicolon = ";";  //$NON-NLS-1$
	protected final String returnKeyword = "return";  //$NON-NLS-1$
	protected final String todoComment = "// TODO:"; //$NON-NLS-1$	
	protected final String errorOpen = "error( \"";  //$NON-NLS-1$
	protected final String errorClose = "\" );"; //$NON-NLS-1$	
	protected final String continueStatement = "continue;";  //$NON-NLS-1$
	protected final String breakStatement = "break;";  //$NON-NLS-1$
	protected final String unsupportedPrefix = "error(\"Internal error: Unsupported type of element: ";  //$NON-NLS-1$
	protected final String unsupportedSuffix = "\");";  //$NON-NLS-1$
	
	protected String getLineSeparator() {
		return lineSeparator;
	}	
	
	// Single public methods to render elements and chart -------------------------------------------

	public String generate(ActionChart ac) {
		// A new buffer is made for each generate call and filled by the local walker, so the
		// writer keeps no chart-specific text between calls.
		StringBuffer buffer = new StringBuffer();
		ac.getModel();
		
		// Declared locally so it can append to buffer directly. loopDepth counts how many loop
		// bodies enclose the element being written; it is restored after each body so that
		// following siblings see the outer depth.
		class ElementWalker {
			private final ActionChart chart;
			private int loopDepth = 0;
			
			public ElementWalker(ActionChart ac) {
				chart = ac;
			}
			
			/**
			 * The chart itself is not rendered. Output starts at its next element, so a chart with
			 * no next element yields an empty string.
			 */
			public void walk() {
				if (chart.getNext() != null)
					writeElement(chart.getNext(), 0);
			}	
			
			
			/**
			 * Appends Java source code of the element and its successors using provided tab indent.
			 * 
			 * @param element
			 *            Model element to render
			 *            
			 * @param ti
			 *            Tab indent counter
			 */
			private void writeElement(AbstractActionElement element, int ti) {
				
				String ec = element.getComment();
				
				// decision with only a false action is written with inverted condition, so its comment is negated
				boolean fd = (element instanceof Decision) && ((Decision)element).getTrueAction() == null
						&& ((Decision)element).getFalseAction() != null;
				
				// write comment first				
				if (ec !=null && !ec.trim().isEmpty()) {
					List<String> lines = null;
					ec = ec.trim();					
					// A line break plus indent is written before the comment block, which leaves a
					// gap line above each commented element.
					buffer.append(empty).append(newline).append(StringUtilities.getTabIndent(ti));					
					// Each line of a multi-line comment becomes its own '// ' line at the
					// element's indent. When fd is set, each line is prefixed with NOT to match
					// the inverted if written below.
					lines = Arrays.asList(StringUtilities.NL_PATTERN.split(ec));
					for (String l : lines)
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(lineCommentPrefix)
							.append(fd ? "NOT " : empty)  //$NON-NLS-1$
							.append(l);
				}				
		
				if (element instanceof Code) {
					
					Code c = (Code) element;
					String cc = c.getActionCode();
					if (cc!=null && !cc.isEmpty()) {
						// Action code is split into lines, and each line gets the current tabs
						// added in front of its own leading whitespace. Null or empty code emits
						// nothing, but the walk still goes on to the next element.
						for (final String cl : StringUtilities.NL_PATTERN.split(cc))
							buffer
								.append(newline)
								.append(StringUtilities.getTabIndent(ti))
								.append(cl);
					}
					
				} else if (element instanceof DoWhileLoop) {
					
					DoWhileLoop dwl = (DoWhileLoop) element;
					
					// Written as do, then the body, then the condition; with no condition code the
					// close becomes '} while (true);'.
					buffer
						.append(newline).append(StringUtilities.getTabIndent(ti))
						.append(doOpen);
					
					// body
					if (dwl.getBodyAction() != null) {						
						// Depth is raised only around loop bodies. A Break inside them, even one
						// inside a nested decision, is therefore written as a real break or
						// continue.
						loopDepth++;
						writeElement(dwl.getBodyAction(), ti + 1);
						loopDepth--;
					}
					
					// condition as closing construction					
					buffer
						.append(newline)
						.append(StringUtilities.getTabIndent(ti))
						.append(doWhileClose);
					if (dwl.getConditionCode() != null) {						
						buffer.append(dwl.getConditionCode());						
					} else {						
						buffer.append(trueLiteral);						
					}					
					buffer.append(callEnd);
						
				} else if (element instanceof ForLoop) {
					
					ForLoop fl = (ForLoop) element;
					
					buffer
						.append(newline)
						.append(StringUtilities.getTabIndent(ti))
						.append(forOpen);
					
					// The collection form gives, for example, 'for ( String s : names ) {'.
					// Missing item or collection code leaves that slot blank instead of failing.
					if (fl.isCollectionIterator()) {
						
						if (fl.getItemCode() != null)
							buffer.append(fl.getItemCode());
						buffer.append(forEachSeparator);
						if (fl.getCollectionCode() != null)
							buffer.append(fl.getCollectionCode());
						
					} else {
					
						// initializer
						if (fl.getInitializerCode() != null)
							buffer.append(fl.getInitializerCode());
						
						// condition
						buffer.append(statementSeparator);
						// Both separators are written even when parts are null. Initializer 'int i
						// = 0', no condition and increment 'i++' give 'for ( int i = 0; ; i++ )
						// {', which Java accepts as an endless loop.
						if (fl.getConditionCode() != null)
							buffer.append(fl.getConditionCode());
						
						// increment
						buffer.append(statementSeparator);
						if (fl.getIterationCode()!= null)
							buffer.append(fl.getIterationCode());
						
					}
					
					buffer.append(forBodyOpen);
					
					if (fl.getBodyAction() != null) {						
						loopDepth++;
						writeElement(fl.getBodyAction(), ti + 1);
						loopDepth--;
					}
					
					buffer
						.append(newline).append(StringUtilities.getTabIndent(ti))
						.append(closeBrace);
						
				} else if (element instanceof WhileLoop) {
					
					WhileLoop wl = (WhileLoop) element;
					
					buffer
						.append(newline)
						.append(StringUtilities.getTabIndent(ti));
					
					// A missing condition is written as while (true), so the body repeats until a
					// break or return inside it.
					if (wl.getConditionCode() != null) {						
						buffer
							.append(whileOpen).append(wl.getConditionCode());						
					} else {						
						buffer
							.append(whileOpen)
							.append(trueLiteral);
					}
					
					buffer
						.append(whileBodyOpen);

					if (wl.getBodyAction() != null) {						
						loopDepth++;
						writeElement(wl.getBodyAction(), ti + 1);
						loopDepth--;
					}
					
					buffer
						.append(newline).append(StringUtilities.getTabIndent(ti))
						.append(closeBrace);
						
				} else if (element instanceof Decision) {
					
					Decision d = (Decision) element;					
					
					// There are three shapes. With a true branch, an if with an optional else is
					// written. With only a false branch, a negated if is written, so no empty
					// then-block appears. With neither branch, an if with an empty block is
					// written, such as 'if (ready) {' followed by '}'.
					if (d.getTrueAction() != null) {						
						buffer
							.append(newline).append(StringUtilities.getTabIndent(ti))
							.append(ifOpen);
						
						if (d.getConditionCode() != null) {
							buffer.append(d.getConditionCode());							
						} else {							
							buffer.append(trueLiteral);							
						}
						
						buffer.append(forBodyOpen);
						
						// The true branch is written one tab deeper. It is not a loop, so
						// loopDepth is unchanged here.
						writeElement(d.getTrueAction(), ti + 1);
						
						if (d.getFalseAction() != null) {
							buffer
								.append(newline)
								.append(StringUtilities.getTabIndent(ti))
								.append(elseOpen);
							writeElement(d.getFalseAction(), ti + 1);
						}
						
						buffer
							.append(newline).append(StringUtilities.getTabIndent(ti))
							.append(closeBrace);
						
					} else if (d.getFalseAction() != null) {						
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(ifNotOpen);
						
						if (d.getConditionCode() != null) {
							buffer.append(d.getConditionCode());
						} else {							
							buffer.append(trueLiteral);							
						}
						
						buffer.append(ifNotBodyOpen);
						
						writeElement(d.getFalseAction(), ti + 1);
						
						buffer
							.append(newline).append(StringUtilities.getTabIndent(ti))
							.append(closeBrace);
					} else {						
						buffer
							.append(newline).append(StringUtilities.getTabIndent(ti))
							.append(ifOpenPlain);
						
						if (d.getConditionCode() != null) {
							buffer.append(d.getConditionCode());
						} else {							
							buffer.append(trueLiteral);							
						}
						
						buffer.append(whileBodyOpen);
						
						buffer
							.append(newline).append(StringUtilities.getTabIndent(ti))
							.append(closeBrace);
					}
						
				} else if (element instanceof LocalVariable) {
					
					LocalVariable lv = (LocalVariable) element;
					buffer
						.append(newline)
						.append(StringUtilities.getTabIndent(ti));
					// Constant variables get final. For example, a constant of type int named n
					// with no initial value becomes 'final int n = ' followed by the default value
					// ModelUtilities reports for int.
					if (lv.isConstant())
						buffer.append(finalKeyword);
					buffer
						.append(lv.getType())
						.append(space).append(lv.getName());
					
					String val = lv.getInitialValue();					
					// A non-blank initial value is written as whatever processArrayInitializer
					// returns for it, followed by the value itself. A blank value falls back to
					// the type's default, so the declaration always has an initializer.
					if (val != null && !val.trim().isEmpty()) {						
						buffer
							.append(assignOperator)
							.append(CommonCodegenUtils.processArrayInitializer(val, lv.getType()))
							.append(val);						
					} else {						
						buffer
							.append(assignOperator)
							.append(ModelUtilities.getJavaDefaultValue(lv.getType()));
					}
					
					buffer.append(semicolon);
						
				} else if (element instanceof Return) {
					Return r = (Return) element;
					// do not generate return, if not necessary (no return value written and the last element) 
					boolean w = r.getReturnCode() != null && !ModelUtilities.isActionOnly(this.chart);
					// A bare return is written when more elements follow or when it sits inside a
					// branch or loop body, so only a trailing top-level Return without a written
					// value produces nothing. A value is written only
					// when return code exists and isActionOnly is false for this chart.
					if (w || element.getNext() != null || ti > 0){ 
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(returnKeyword);
						if (w) buffer
								.append(space)
								.append(r.getReturnCode());
						buffer
							.append(semicolon);
					}
					
				} else if (element instanceof Break) {
					Break b = (Break) element;
					
					if (loopDepth == 0) {
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(todoComment)
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(errorOpen)
							.append(String.format("Error in action chart '%s'! %s cannot be used outside of a loop", chart.getName(), b.getObjectTypeName())) //$NON-NLS-1$
							.append(errorClose);						
					} else if (b.isContinue()) {					
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(continueStatement);
					} else {					
						buffer
							.append(newline)
							.append(StringUtilities.getTabIndent(ti))
							.append(breakStatement);						
					}					
				} else {
					
					// Unknown element kinds become an error call that embeds the element's string
					// form, so generation goes on without throwing.
					buffer
						.append(newline)
						.append(StringUtilities.getTabIndent(ti))
						.append(unsupportedPrefix)
						.append(element)
						.append(unsupportedSuffix);
					
				}
				
				// Break and Return end their sequence, so elements linked after them are not
				// written. Other elements continue with their next element at the same indent;
				// nesting comes only from the recursive body and branch calls.
				if (!(element instanceof ActionChart || element instanceof Break || element instanceof Return)
						&& element.getNext() != null)					
					writeElement(element.getNext(), ti);
			}			
		}
		
		new ElementWalker(ac).walk();
		
		return buffer.toString();
	}
}
