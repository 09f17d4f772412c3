/*
 * Generates the Java source text of a simple data class. The text holds a doc comment with the
 * class name, the declaration with an optional base class and Serializable, one field per
 * LabeledOption, and optional no-argument and all-fields constructors. It can also add a toString
 * and, for serializable classes, a serialVersionUID. The output is assembled from precomputed
 * fragment fields whose line breaks all use newLine. create lets a caller choose that separator;
 * otherwise the system line.separator property is used.
 */
package com.miremex.ui;

import java.util.Collection;

public class JavaClassSourceBuilder implements CodeBlockGenerator {

  /**
   * Read only by the newLine initializer during construction; create sets it just for that moment.
   */
  protected static String separatorOverride = null;

  /**
   * Synchronized so concurrent calls cannot pick up each other's separator; the field is cleared
   * right after construction, so later plain constructions use the system separator again.
   */
  public static synchronized JavaClassSourceBuilder create(String separatorOverride) {
    JavaClassSourceBuilder.separatorOverride = separatorOverride;
    JavaClassSourceBuilder result = new JavaClassSourceBuilder();
    JavaClassSourceBuilder.separatorOverride = null;
    return result;
  }

  //Source code blocks
  public final String newLine = separatorOverride == null
          ? System.getProperties().getProperty("line.separator")
          : separatorOverride;
  /**
   * Instance field initializers run in textual order, so newLine is already set when this and
   * every later fragment are built.
   */
  protected final String docStart = new StringBuilder("/**").append(newLine).append(" * ").toString();
  /**
   * Closes the doc comment that docStart opened before the class name, then begins the declaration
   * line.
   */
  protected final String classDeclStart = new StringBuilder(newLine).append(" */\t").append(newLine).append("public class ").toString();
  protected final String extendsKeyword = " extends ";
  protected final String serializableImpl = " implements Serializable";
  protected final String classBodyOpen = new StringBuilder(" {").append(newLine).toString();
  protected final String indent = new StringBuilder(newLine).append("\t").toString();
  protected final String space = " ";
  protected final String assignOperator = " = ";
  protected final String statementEnd = new StringBuilder(";").append(newLine).toString();
  protected final String fieldDocStart = new StringBuilder(newLine).append("    /**").append(newLine).append("     * ").toString();
  protected final String ctorDeclStart = new StringBuilder(newLine).append("     */").append(newLine).append("    public ").toString();
  protected final String emptyCtorBody = new StringBuilder("() {").append(newLine).append("    }").append(newLine).toString();
  protected final String ctorDocStart = new StringBuilder(newLine).append("    /**").append(newLine).append("     * ").toString();
  protected final String ctorDeclLine = new StringBuilder(newLine).append("     */").append(newLine).append("    public ").toString();
  protected final String openParen = "(";
  protected final String argSpace = " ";
  protected final String argComma = ", ";
  protected final String paramsClose = ") {";
  protected final String thisAssignPrefix = new StringBuilder(newLine).append("\t\tthis.").toString();
  protected final String thisAssignOperator = " = ";
  protected final String thisAssignEnd = ";";
  protected final String ctorEnd = new StringBuilder(newLine).append("    }").append(newLine).toString();
  protected final String toStringHeader = new StringBuilder(newLine).append("\t@Override").append(newLine).append("\tpublic String toString() {").toString();
  protected final String toStringReturn = new StringBuilder(newLine).append("\t\treturn  ").toString();
  protected final String toStringField = new StringBuilder(newLine).append("\t\t\t\"").toString();
  protected final String toStringValueSep = " = \" + ";
  protected final String toStringSpaceSep = " +\" \"";
  protected final String toStringPlus = " +";
  protected final String toStringEnd = ";";
  protected final String toStringSuper = new StringBuilder(newLine).append("\t\treturn super.toString();").toString();
  protected final String toStringClose = new StringBuilder(newLine).append("\t}").append(newLine).toString();
  protected final String serialDocStart = new StringBuilder(newLine).append("\t/**").append(newLine).append("\t * ").toString();
  protected final String serialDocBreak = new StringBuilder("<br>").append(newLine).append("\t * ").toString();
  protected final String serialVersionField = new StringBuilder(newLine).append("\t */ ").append(newLine).append("\tprivate static final long serialVersionUID = 1L;").append(newLine).toString();
  protected final String classEnd = new StringBuilder(newLine).append("}").toString();

  @Override
  public String generate(String className, String baseClassName, boolean serializable, Collection<LabeledOption> options, boolean ctorAllArgs, boolean genToString) {
    // A null class name is rejected before any text is built.
    if (className == null) {
      throw new IllegalArgumentException("Class name must be not null");
    }

    return buildSource(className, baseClassName, serializable, options, ctorAllArgs, genToString);
  }

  private String buildSource(String className, String baseClassName, boolean serializable, Collection<LabeledOption> options, boolean ctorAllArgs, boolean genToString) {
    StringBuffer result = new StringBuffer();
    result.append(docStart);
    result.append(className);
    result.append(classDeclStart);
    result.append(className);
    // A null, empty or blank base class name leaves out the extends clause.
    if (baseClassName != null && baseClassName.trim().length() > 0) {
      result.append(extendsKeyword);
      result.append(baseClassName);
    }
    if (serializable) {
      result.append(serializableImpl);
    }
    result.append(classBodyOpen);
    for (LabeledOption option : options) {
      result.append(indent);
      // Mode "default" writes no modifier and any other mode is followed by a space; value goes in
      // the type position and label is the field name, e.g. mode private, value int, label count
      // and prefix 5 give "private int count = 5;".
      result.append(option.mode.equals("default") ? "" : option.mode + space);
      result.append(option.value);
      result.append(space);
      result.append(option.label);
      // A blank prefix leaves the field without an initializer.
      if (option.prefix.trim().length() > 0) {
        result.append(assignOperator);
        result.append(option.prefix);
      }
      result.append(statementEnd);
    }
    // The flag always adds a no-argument constructor and adds the all-fields one only when there
    // are options.
    if (ctorAllArgs) {
      result.append(fieldDocStart);
      result.append(ObjectModelMessages.defaultConstructorComment);
      result.append(ctorDeclStart);
      result.append(className);
      result.append(emptyCtorBody);
      if (options.size() > 0) {
        int i = 0;
        int last = options.size();
        result.append(ctorDocStart);
        result.append(ObjectModelMessages.allFieldsConstructorComment);
        result.append(ctorDeclLine);
        result.append(className);
        result.append(openParen);
        for (LabeledOption option : options) {
          result.append(option.value);
          result.append(argSpace);
          result.append(option.label);
          // A comma follows every parameter but the last, e.g. three options give "int a, int b,
          // int c".
          if (i++ < last - 1) {
            result.append(argComma);
          }

        }
        result.append(paramsClose);
        // Each constructor parameter is assigned through this to the field with the same name.
        for (LabeledOption option : options) {
          result.append(thisAssignPrefix);
          result.append(option.label);
          result.append(thisAssignOperator);
          result.append(option.label);
          result.append(thisAssignEnd);
        }
        result.append(ctorEnd);
      }
    }
    if (genToString) {
      int i = 0;
      int last = options.size();
      result.append(toStringHeader);
      // With fields, each one adds "name = " + name +" " and all but the last end with +, e.g. x
      // and y give return "x = " + x +" " + "y = " + y +" "; with no fields the method returns
      // super.toString().
      if (options.size() > 0) {
        result.append(toStringReturn);
        for (LabeledOption option : options) {
          result.append(toStringField);
          result.append(option.label);
          result.append(toStringValueSep);
          result.append(option.label);
          result.append(toStringSpaceSep);
          if (i++ < last - 1) {
            result.append(toStringPlus);
          }
        }
        result.append(toStringEnd);
      } else {
        result.append(toStringSuper);
      }
      result.append(toStringClose);
    }
    // Serializable classes get a documented serialVersionUID of 1L at the end of the body.
    if (serializable) {
      result.append(serialDocStart);
      result.append(ObjectModelMessages.serialVersionComment);
      result.append(serialDocBreak);
      result.append(ObjectModelMessages.serialVersionCommentDetails);
      result.append(serialVersionField);
    }
    result.append(classEnd);
    return result.toString();
  }


}
