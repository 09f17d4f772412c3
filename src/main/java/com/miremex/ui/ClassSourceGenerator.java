/*
 * Builds the source text of a plain Java class from a class name, an optional superclass, a
 * serializable flag and a collection of field options. describe checks the class name and hands
 * off to buildSource. buildSource appends, in fixed order, a javadoc header naming the class, the
 * declaration and one line per field. It then optionally adds a no-argument and an all-fields
 * constructor, a toString and a serialVersionUID, and finishes with the closing brace. Every
 * multi-line token is built from the instance's line separator, which is chosen at construction as
 * in create.
 */
package com.miremex.ui;

import java.util.Collection;

/**
 * Default implementation of POJO source generator.
 */
public class ClassSourceGenerator implements TextDescriber {

	/**
	 * Creates a new {@link ClassSourceGenerator} using provided line separator
	 * string in line terminator position.
	 */
	public synchronized static ClassSourceGenerator create(String lineSeparator) {
		// create sets the static override only around construction so that the token initializers
		// below pick it up. synchronized keeps concurrent create calls from mixing up separators.
		lineSeparatorOverride = lineSeparator;
		ClassSourceGenerator result = new ClassSourceGenerator();
		lineSeparatorOverride = null;
		return result;
	}
	
	protected static String lineSeparatorOverride;
	
	public final String lineSeparator = lineSeparatorOverride == null ? System.getProperties().getProperty("line.separator")  // $NON-NLS-1$
										: lineSeparatorOverride;
	
	// Source tokens
		
	protected final String classDocStart = new StringBuilder("/**").append(lineSeparator).append(" * ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String classDeclStart = new StringBuilder().append(lineSeparator).append(" */\t").append(lineSeparator).append("public class ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String extendsKeyword = " extends ";  //$NON-NLS-1$
	protected final String implementsSerializable = " implements Serializable";  //$NON-NLS-1$
	protected final String classBodyOpen = new StringBuilder(" {").append(lineSeparator).toString();  //$NON-NLS-1$
	protected final String memberIndent = new StringBuilder().append(lineSeparator).append("\t").toString();  //$NON-NLS-1$
	protected final String space = " ";  //$NON-NLS-1$
	protected final String assignOperator = " = ";  //$NON-NLS-1$
	protected final String statementEnd = new StringBuilder(";").append(lineSeparator).toString();  //$NON-NLS-1$
	protected final String fieldDocStart = new StringBuilder().append(lineSeparator).append("    /**").append(lineSeparator).append("     * ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String publicCtorStart = new StringBuilder().append(lineSeparator).append("     */").append(lineSeparator).append("    public ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String emptyCtorBody = new StringBuilder("() {").append(lineSeparator).append("    }").append(lineSeparator).toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String openParen = "(";  //$NON-NLS-1$
	protected final String comma = ", ";  //$NON-NLS-1$
	protected final String ctorParamsEnd = ") {";  //$NON-NLS-1$
	protected final String thisAssignPrefix = new StringBuilder().append(lineSeparator).append("\t\tthis.").toString();  //$NON-NLS-1$
	protected final String semicolon = ";";  //$NON-NLS-1$
	protected final String ctorEnd = new StringBuilder().append(lineSeparator).append("    }").append(lineSeparator).toString();  //$NON-NLS-1$
	protected final String toStringStart = new StringBuilder().append(lineSeparator).append("\t@Override").append(lineSeparator).append("\tpublic String toString() {").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String toStringReturnStart = new StringBuilder().append(lineSeparator).append("\t\treturn  ").toString();  //$NON-NLS-1$
	protected final String toStringFieldPrefix = new StringBuilder().append(lineSeparator).append("\t\t\t\"").toString();  //$NON-NLS-1$
	protected final String toStringFieldEq = " = \" + ";  //$NON-NLS-1$
	protected final String toStringConcatEnd = " +\" \"";  //$NON-NLS-1$
	protected final String toStringConcat = " +";  //$NON-NLS-1$
	protected final String toStringSuper = new StringBuilder().append(lineSeparator).append("\t\treturn super.toString();").toString();  //$NON-NLS-1$
	protected final String toStringEnd = new StringBuilder().append(lineSeparator).append("\t}").append(lineSeparator).toString();  //$NON-NLS-1$
	protected final String javadocStart = new StringBuilder().append(lineSeparator).append("\t/**").append(lineSeparator).append("\t * ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String javadocBr = new StringBuilder("<br>").append(lineSeparator).append("\t * ").toString();  //$NON-NLS-1$  //$NON-NLS-2$
	protected final String serialVersionUid = new StringBuilder().append(lineSeparator).append("\t */ ").append(lineSeparator).append("\tprivate static final long serialVersionUID = 1L;").append(lineSeparator).toString();  //$NON-NLS-1$ //$NON-NLS-2$
	protected final String classEnd = new StringBuilder().append(lineSeparator).append("}").toString();  //$NON-NLS-1$
	
	// Public methods to describe content -----------------------------------------------------------
	
	/**
	 * Describes class contents (header, body, etc.).
	 */
	@Override
	public String describe(String className, String superClassName, boolean serializable, Collection<LabeledOption> fields, boolean withConstructors, boolean withToString) {
		// fields must also be non-null, and so must each option's mode and prefix, because
		// buildSource iterates and dereferences them without checks.
		if (className == null) {
			throw new IllegalArgumentException("Class name must be not null"); //$NON-NLS-1$
		}
		return buildSource(className, superClassName, serializable, fields, withConstructors, withToString);
	}

	
	// Private helpers to build text content --------------------------------------------------------
	
	
	private String buildSource(String className, String superClassName, boolean serializable, Collection<LabeledOption> fields, boolean addPublicCtor, boolean addToString) {
		StringBuffer text = new StringBuffer();
		// class header
		text
			.append(classDocStart)
			.append(className)
			.append(classDeclStart)
			.append(className);
		// A blank superclass name is treated like null and writes no extends clause.
		if (superClassName != null && superClassName.trim().length() > 0) {
			text.append(extendsKeyword).append(superClassName);
		}
		if (serializable) {
			text.append(implementsSerializable);
		}
		text.append(classBodyOpen);				
		
		// fields
		for (LabeledOption f : fields) {
			// A field option maps mode to the modifier, value to the type, label to the name and
			// prefix to the initializer. For example, mode private, value int, label x and prefix
			// 0 give 'private int x = 0;'. Mode 'default' writes no modifier, and a blank prefix
			// writes no initializer.
			text
				.append(memberIndent)
				.append(f.mode.equals("default") ? "" : (f.mode + space))  //$NON-NLS-1$ //$NON-NLS-2$
				.append(f.value)
				.append(space)
				.append(f.label);			
			if (f.prefix.trim().length() > 0) {				
				text.append(assignOperator).append(f.prefix);
			}				
			text.append(statementEnd);
		}		
		
		// public constructors
		if (addPublicCtor) {
			// empty
			text
				.append(fieldDocStart)
				.append(ObjectModelMessages.defaultConstructorComment)
				.append(publicCtorStart)
				.append(className)
				.append(emptyCtorBody);
			  
			  // The all-fields constructor is written only when there is at least one field;
			  // otherwise it would repeat the no-argument constructor.
			  if (fields.size() > 0) {					
					int i = 0;
					int s = fields.size();
					// full
					text
						.append(fieldDocStart)
						.append(ObjectModelMessages.allFieldsConstructorComment)
						.append(publicCtorStart)
						.append(className)
						.append(openParen);
					for (LabeledOption f : fields) {
						text
							.append(f.value).append(space).append(f.label);
					  // A comma follows every parameter except the last. With fields x and y, i is
					  // 0 and then 1, compared against s - 1 = 1, which gives 'int x, int y'.
					  if (i++ < (s - 1))
					  	text.append(comma);
					}
					text.append(ctorParamsEnd);
							
					// Each field is assigned from the parameter of the same name, for example
					// 'this.x = x;'.
					for (LabeledOption f : fields) {
					  text
							.append(thisAssignPrefix).append(f.label).append(assignOperator).append(f.label).append(semicolon);										
					}					
					text.append(ctorEnd);
				}
		}
		// toString()
		if (addToString) {
			int i = 0;
			int s = fields.size();
			text.append(toStringStart);
			// With fields x and y, the generated method concatenates "x = " + x +" " + "y = " + y
			// +" ". So x=1, y=2 prints 'x = 1 y = 2 ' with a trailing space. With no fields it
			// returns super.toString().
			if (fields.size() > 0) {
				text.append(toStringReturnStart);
					for (LabeledOption f : fields) {
						text.append(toStringFieldPrefix).append(f.label).append(toStringFieldEq).append(f.label).append(toStringConcatEnd);
					  if (i++ < (s - 1))
					  	text.append(toStringConcat);
						
					}
				text.append(";"); //$NON-NLS-1$
			} else {
				text.append(toStringSuper);
			}
			text.append(toStringEnd);
		}
		
		// serialization asset
		if (serializable) {
			// serialVersionUID goes last in the body, after the constructors and toString, under a
			// two-part javadoc taken from ObjectModelMessages.
			text.append(javadocStart).append(ObjectModelMessages.serialVersionComment).append(javadocBr).append(ObjectModelMessages.serialVersionCommentDetails).append(serialVersionUid);
		}
				
		// end
		text.append(classEnd);
		
		return text.toString();
	}

}
