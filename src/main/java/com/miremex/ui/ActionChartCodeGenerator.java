/*
 * Turns an action chart, a linked structure of action elements, into Java-like source text.
 * generate walks the elements starting at the chart's next element. A local ChartWriter class
 * recurses through each element and appends its text to one shared buffer. Loop and branch bodies
 * go one indent level deeper, and after each element the writer continues with that element's next
 * element at the same level. Every literal fragment comes from the instance fields, whose
 * line-start values hold the newline fixed when the generator was built: either the system line
 * separator or the one given to createWithSeparator.
 */
package com.miremex.ui;

import com.miremex.codegen.CommonCodegenUtils;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Break;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;

public class ActionChartCodeGenerator {

    /**
     * Set only while createWithSeparator runs, so that the newline initializer of the instance
     * being built can read it; at other times it is null.
     */
    protected static String lineSeparatorOverride;

    /**
     * Hands a custom separator to the constructor through the static field, then resets the field
     * to null so plain construction falls back to the system separator. The method is
     * synchronized, so two calls to it cannot interleave between setting the field and resetting
     * it.
     */
    public static synchronized ActionChartCodeGenerator createWithSeparator(String newline) {
        lineSeparatorOverride = newline;
        ActionChartCodeGenerator codeGenerator = new ActionChartCodeGenerator();
        lineSeparatorOverride = null;
        return codeGenerator;
    }

    /**
     * Fixed once per instance at construction. The fields below copy it and must stay declared
     * after it, because instance field initializers run in textual order.
     */
    public final String newline = lineSeparatorOverride == null
            ? System.getProperties().getProperty("line.separator")
            : lineSeparatorOverride;

    protected String getNewline() {
        return newline;
    }

    /**
     * Text fragments appended by writeElement. Each fragment named with Start, and each body-end
     * or end fragment, equals newline, so every statement and closing brace begins on a new line.
     * The other fragments are literal Java tokens, and the several "true" literals are written
     * wherever a loop or if has no condition code.
     */
    protected final String blank = "";
    protected final String commentOpen = newline;
    protected final String commentLine = newline;
    protected final String lineCommentPrefix = "// ";
    protected final String codeLineStart = newline;
    protected final String doWhileStart = newline;
    protected final String doWhileOpen = "do {";
    protected final String doWhileBodyEnd = newline;
    protected final String doWhileClose = "} while (";
    protected final String trueLiteral = "true";
    protected final String doWhileEnd = ");";
    protected final String forStart = newline;
    protected final String forOpen = "for ( ";
    protected final String forEachSeparator = " : ";
    protected final String forSeparator1 = "; ";
    protected final String forSeparator2 = "; ";
    protected final String forBodyOpen = " ) {";
    protected final String forEnd = newline;
    protected final String closeBrace = "}";
    protected final String whileStart = newline;
    protected final String whileOpen = "while (";
    protected final String whileTrueLiteral = "true";
    protected final String whileBodyOpen = ") {";
    protected final String whileEnd = newline;
    protected final String blockClose = "}";
    protected final String ifStart = newline;
    protected final String ifOpen = "if ( ";
    protected final String ifTrueLiteral = "true";
    protected final String ifBodyOpen = " ) {";
    protected final String elseStart = newline;
    protected final String elseOpen = "} else {";
    protected final String ifEnd = newline;
    protected final String ifClose = "}";
    protected final String negIfStart = newline;
    protected final String negIfOpen = "if ( !(";
    protected final String negIfTrueLiteral = "true";
    protected final String negIfBodyOpen = ") ) {";
    protected final String negIfEnd = newline;
    protected final String negIfClose = "}";
    protected final String emptyIfStart = newline;
    protected final String emptyIfOpen = "if (";
    protected final String emptyIfTrueLiteral = "true";
    protected final String emptyIfBodyOpen = ") {";
    protected final String emptyIfBodyEnd = newline;
    protected final String emptyIfClose = "}";
    protected final String localVarStart = newline;
    protected final String finalKeyword = "final ";
    protected final String space = " ";
    protected final String assignOpen = " = ";
    protected final String assignOpenAlt = " = ";
    protected final String statementEnd = ";";
    protected final String returnStart = newline;
    protected final String returnKeyword = "return";
    protected final String returnSpace = " ";
    protected final String returnStatementEnd = ";";
    protected final String breakStart = newline;
    protected final String todoComment = "// TODO:";
    protected final String todoStart = newline;
    protected final String errorOpen = "error( \"";
    protected final String errorClose = "\" );";
    protected final String continueStart = newline;
    protected final String continueStatement = "continue;";
    protected final String breakStartAlt = newline;
    protected final String breakStatement = "break;";
    protected final String unsupportedStart = newline;
    /**
     * The element's toString is placed between this and unsupportedClose, so the generated error
     * call names the element that could not be translated.
     */
    protected final String unsupportedError = "error(\"Internal error: Unsupported type of element: ";
    protected final String unsupportedClose = "\");";

    /**
     * All text goes into one StringBuffer captured by the local class, so every recursive
     * writeElement call appends to the same output in visit order. If the chart has no next
     * element, the result is an empty string.
     */
    public String generate(ActionChart chart) {
        StringBuffer out = new StringBuffer();
        chart.getModel();
        class ChartWriter {

            private final ActionChart chart;

            /**
             * Number of loop bodies enclosing the element being written. It is raised only around
             * DoWhileLoop, ForLoop and WhileLoop bodies, not around Decision branches, so a break
             * inside an if that sits in a loop still counts as inside a loop.
             */
            private int loopDepth = 0;

            public ChartWriter(ActionChart chart) {
                this.chart = chart;
            }

            /**
             * The chart element itself emits nothing; output starts at its next element at indent
             * level zero.
             */
            public void write() {
                if (chart.getNext() != null) {
                    writeElement(chart.getNext(), 0);
                }
            }

            /**
             * Writes one element at the given indent level: first its comment, then its own code,
             * then, by recursion, the element that follows it at the same level. Bodies are
             * written by nested calls at nestLevel + 1 that follow their own next links, so each
             * body ends where its own chain ends.
             */
            private void writeElement(final AbstractActionElement elt, int nestLevel) {

                String writeComment = elt.getComment();

                // A Decision with only a false branch is written as if ( !(cond) ), so its comment
                // lines get a NOT prefix to match the inverted condition.
                boolean reverseCondition = elt instanceof Decision
                        && ((Decision) elt).getTrueAction() == null && ((Decision) elt).getFalseAction() != null;

                // Comments that are null or only whitespace are skipped. Otherwise an indented
                // line with no text is written first, then each line of the trimmed comment on its
                // own indented line with the // prefix. For example, a two-line comment "a" and
                // "b" at level 1 gives an empty indented line, then indented // a and // b.
                if (writeComment != null && !writeComment.trim().isEmpty()) {
                    writeComment = writeComment.trim();
                    out.append(blank).append(commentOpen);
                    out.append(StringUtilities.getTabIndent(nestLevel));
                    for (String str : StringUtilities.NL_PATTERN.split(writeComment)) {
                        out.append(commentLine).append(StringUtilities.getTabIndent(nestLevel))
                                .append(lineCommentPrefix);
                        out.append(reverseCondition ? "NOT " : "").append(str);
                    }
                }

                if (elt instanceof Code) {
                    // Code.
                    String codeText = ((Code) elt).getActionCode();
                    // Null or empty action code writes nothing. Otherwise each line from splitting
                    // on NL_PATTERN is placed on its own line after the current indent, and its
                    // own leading whitespace is kept after that indent.
                    if (codeText != null && !codeText.isEmpty()) {
                        String[] lines = StringUtilities.NL_PATTERN.split(codeText);
                        for (String str : lines) {
                            out.append(codeLineStart).append(StringUtilities.getTabIndent(nestLevel)).append(str);
                        }
                    }
                } else if (elt instanceof DoWhileLoop) {
                    // Do-While.
                    DoWhileLoop element = (DoWhileLoop) elt;

                    String str = doWhileStart;
                    // Emits do {, then the body one level deeper, then } while (cond); with true
                    // written when the condition code is null. An empty-string condition is
                    // written unchanged.
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(doWhileOpen);
                    if (element.getBodyAction() != null) {
                        // loopDepth is raised only while the body is written, so a break in the
                        // body is accepted but a break after the loop is not.
                        ++loopDepth;
                        writeElement(element.getBodyAction(), nestLevel + 1);
                        --loopDepth;
                    }
                    str = doWhileBodyEnd;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(doWhileClose);
                    if (element.getConditionCode() != null) {
                        out.append(element.getConditionCode());
                    } else {
                        out.append(trueLiteral);
                    }
                    str = doWhileEnd;
                    out.append(str);
                } else if (elt instanceof ForLoop) {
                    // For loop.
                    ForLoop element = (ForLoop) elt;
                    String str = forStart;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(forOpen);
                    // A collection iterator gives for ( item : collection ) {, and any other
                    // ForLoop gives the three-part header. Null parts are left empty: with all
                    // three parts null the header is for ( ; ;  ) {, which loops without end.
                    if (element.isCollectionIterator()) {
                        if (element.getItemCode() != null) {
                            out.append(element.getItemCode());
                        }
                        out.append(forEachSeparator);
                        if (element.getCollectionCode() != null) {
                            out.append(element.getCollectionCode());
                        }
                    } else {
                        if (element.getInitializerCode() != null) {
                            out.append(element.getInitializerCode());
                        }
                        out.append(forSeparator1);
                        if (element.getConditionCode() != null) {
                            out.append(element.getConditionCode());
                        }
                        out.append(forSeparator2);
                        if (element.getIterationCode() != null) {
                            out.append(element.getIterationCode());
                        }
                    }
                    str = forBodyOpen;
                    out.append(str);
                    if (element.getBodyAction() != null) {
                        ++loopDepth;
                        writeElement(element.getBodyAction(), nestLevel + 1);
                        --loopDepth;
                    }
                    str = forEnd;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(closeBrace);
                } else if (elt instanceof WhileLoop) {
                    // While loop.
                    WhileLoop element = (WhileLoop) elt;

                    String str = whileStart;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(whileOpen);
                    // A null condition gives while (true) {.
                    if (element.getConditionCode() != null) {
                        out.append(element.getConditionCode());
                    } else {
                        out.append(whileTrueLiteral);
                    }
                    str = whileBodyOpen;
                    out.append(str);
                    if (element.getBodyAction() != null) {
                        ++loopDepth;
                        writeElement(element.getBodyAction(), nestLevel + 1);
                        --loopDepth;
                    }
                    str = whileEnd;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(blockClose);
                } else if (elt instanceof Decision) {
                    // If-else.
                    Decision element = (Decision) elt;

                    // A Decision takes one of three forms. With a true branch, it is a normal if,
                    // with an else only when a false branch also exists. With only a false branch,
                    // it is a negated if whose sole body is the false branch. With neither branch,
                    // an if with an empty body is still written, keeping the condition in the
                    // output.
                    if (element.getTrueAction() != null) {
                        // If with a true branch and an optional else branch.
                        String str = ifStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(ifOpen);
                        if (element.getConditionCode() != null) {
                            out.append(element.getConditionCode());
                        } else {
                            out.append(ifTrueLiteral);
                        }
                        str = ifBodyOpen;
                        out.append(str);
                        writeElement(element.getTrueAction(), nestLevel + 1);
                        if (element.getFalseAction() != null) {
                            str = elseStart;
                            out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(elseOpen);
                            writeElement(element.getFalseAction(), nestLevel + 1);
                        }
                        str = ifEnd;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(ifClose);
                    } else if (element.getFalseAction() != null) {
                        // Negated-False-If.
                        String str = negIfStart;
                        // The condition is wrapped whole as !( ... ), so for a || b the output is
                        // !(a || b) rather than a negation of only the first operand.
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(negIfOpen);
                        if (element.getConditionCode() != null) {
                            out.append(element.getConditionCode());
                        } else {
                            out.append(negIfTrueLiteral);
                        }
                        str = negIfBodyOpen;
                        out.append(str);
                        writeElement(element.getFalseAction(), nestLevel + 1);
                        str = negIfEnd;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(negIfClose);
                    } else {
                        // No code.
                        String str = emptyIfStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(emptyIfOpen);
                        if (element.getConditionCode() != null) {
                            out.append(element.getConditionCode());
                        } else {
                            out.append(emptyIfTrueLiteral);
                        }
                        str = emptyIfBodyOpen;
                        out.append(str);
                        str = emptyIfBodyEnd;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(emptyIfClose);
                    }
                } else if (elt instanceof LocalVariable) {
                    // Local variable.
                    LocalVariable element = (LocalVariable) elt;

                    String str = localVarStart;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel));
                    if (element.isConstant()) {
                        out.append(finalKeyword);
                    }
                    out.append(element.getType()).append(space).append(element.getName());
                    String varValue = element.getInitialValue();
                    // An initial value that is null or only whitespace is replaced by the type's
                    // value from ModelUtilities.getJavaDefaultValue, so every declaration written
                    // here has an initializer. A non-blank value is appended untrimmed.
                    if (varValue != null && !varValue.trim().isEmpty()) {
                        out.append(assignOpen);

                        // The value is preceded by whatever processArrayInitializer returns for
                        // the type ("new T[]" for a simplified array initializer, else "").
                        out.append(CommonCodegenUtils.processArrayInitializer(
                                varValue, element.getType()));
                        out.append(varValue);
                    } else {
                        out.append(assignOpenAlt).append(ModelUtilities.getJavaDefaultValue(element.getType()));
                    }
                    out.append(statementEnd);
                } else if (elt instanceof Return) {
                    // Return.
                    Return element = (Return) elt;

                    // The expression is dropped when there is no return code or when
                    // ModelUtilities.isActionOnly reports the chart, leaving at most a bare
                    // return;.
                    boolean writeReturnExpr = element.getReturnCode() != null && !ModelUtilities.isActionOnly(chart);

                    // A plain 'return;' is generated only if 'return' is not the last action of the
                    // chart, i.e. more actions follow or it sits inside a branch or loop body.
                    boolean writeReturnStmt = writeReturnExpr || elt.getNext() != null || nestLevel > 0;
                    // For example, a last top-level Return without code writes nothing, while the
                    // same Return inside an if body writes return; at that body's indent.
                    if (writeReturnStmt) {
                        String str = returnStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(returnKeyword);
                        if (writeReturnExpr) {
                            out.append(returnSpace).append(element.getReturnCode());
                        }
                        out.append(returnStatementEnd);
                    }
                } else if (elt instanceof Break) {
                    // Break and continue.
                    Break element = (Break) elt;

                    if (loopDepth == 0) {
                        // No loop to break from.
                        String str = breakStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(todoComment);
                        str = todoStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(errorOpen)
                                .append(String.format("Error in action chart '%s'! %s cannot be used outside of a loop",
                                        chart.getName(), element.getObjectTypeName()))
                                .append(errorClose);
                    } else if (element.isContinue()) {
                        // Inside a loop, isContinue chooses between continue; and break;.
                        String str = continueStart;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(continueStatement);
                    } else {
                        String str = breakStartAlt;
                        out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(breakStatement);
                    }
                } else {
                    // Unsupported type of element.
                    String str = unsupportedStart;
                    out.append(str).append(StringUtilities.getTabIndent(nestLevel)).append(unsupportedError)
                            .append(elt).append(unsupportedClose);
                }

                // The element's next link is not followed after a Break or a Return, so elements
                // linked after them are not written. Every other element continues with its next
                // element at the same indent, which is how the actions after a loop or an if
                // appear below its closing brace.
                if (!(elt instanceof ActionChart) && !(elt instanceof Break) && !(elt instanceof Return) &&
                        elt.getNext() != null) {
                    writeElement(elt.getNext(), nestLevel);
                }
            }

        }
        new ChartWriter(chart).write();
        return out.toString();
    }

}
