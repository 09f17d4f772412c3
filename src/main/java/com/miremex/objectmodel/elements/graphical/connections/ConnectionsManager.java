package com.miremex.objectmodel.elements.graphical.connections;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to work with various connections. 
 */
public class ConnectionsManager { 
	
	/**
	 * Pattern to check variable name inside element names, code, etc.
	 */
	private static final Pattern PARAMETER_NAME_PATTERN = Pattern.compile("(?<!\\w|\\.\\s{0,10})\\b\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*\\b");

	/**
	 * These constants mirror the literal return codes of hasTextReference2, which uses the numbers
	 * directly; changing one here does not change the method.
	 */
	private static final int NEGATIVE = -1;
	private static final int UNDEFINED = 0;
	private static final int NOT_FOUND = -100;
	private static final int POSITIVE = 1;

    /**
     * Checks if string contains given variable name
     *
     * @param text Source string
     * @param variableName Variable name to find
     * @return true when yes
     */
    public static boolean hasTextReference(
			String text, 
			String variableName) {
		
		// A null name is a caller error, while null text simply means no reference.
		if (variableName == null) {
			throw new IllegalArgumentException("Variable name must be not null");
		}
		
		if (text == null) {
			return false;
		} else {
			
			Matcher m = ConnectionsManager.PARAMETER_NAME_PATTERN.matcher(text);
			
			// Every identifier not preceded by a word character or by a dot is compared whole, so
			// "a.x" does not count as a reference to "x" and "xy" does not match "x".
			while (m.find()) {
		        String varName = m.group();
				if (variableName.equals(varName)) {
		        	return true;
		        }
		    }
			
			return false;
		}
	}

	/**
	 *
	 * @param text Source
     * @param variableName Variable name to find
     * @return -1 outgoing, 1  incoming, 0 - undefined connection, -100 - not found
     */
    public static int hasTextReference2(
			String text,
			String variableName) {
		
		if (variableName == null) {
			throw new IllegalArgumentException("Variable name must be not null");
		}
		
		if (text == null) {
			return -100;
		}
		
		// That string has: minus+VARIABLE_NAME+[ \t\)] expression.
		Pattern oneMinusPattern = Pattern.compile(new StringBuilder()
			.append("-[\\s\\(]*\\b(")
			.append(variableName)
			.append(")\\b[\\s\\)]*(\\[.*\\])?[\\s\\)]*([+-]|$)")
			.toString(), Pattern.DOTALL);
		
		// That string has: plus+VARIABLE_NAME+[ \t\)] expression except cases plus "+[ \t\(]*VARIABLE_NAME"
		Pattern onePlusPattern = Pattern.compile(new StringBuilder()
			.append("([+]|^)[\\s\\(]*\\b(")
			.append(variableName)
			.append(")\\b\\s*(\\[.*\\])?[\\s\\)]*([+-]|$)")
			.toString(), Pattern.DOTALL);
		
		// That string has: VARIABLE_NAME by itself
		Pattern onePattern = Pattern.compile(new StringBuilder()
									.append("\\b(")
									.append(variableName)
									.append(")\\b")
									.toString());

        // That string has: VARIABLE_NAME multiplied or divided
        Pattern mulPattern = Pattern.compile(new StringBuilder()
                .append("(\\s*\\b(")
                .append(variableName)
                .append(")\\b\\s*[*/])|([*/]\\s*\\b(")
                .append(variableName)
                .append(")\\b\\s*)")
                .toString());

		
		Matcher mPlus = onePlusPattern.matcher(text);
		Matcher mMinus = oneMinusPattern.matcher(text);
		Matcher m = onePattern.matcher(text);

        Matcher mul = mulPattern.matcher(text);
	
		// All three searches run before any return; the checks below rely on these flags together.
		boolean found = mMinus.find();
		boolean foundOnly = m.find();
		boolean foundPlus = mPlus.find();

        // Multiplication or division wins over every other rule, e.g. "-a*b" gives 0 rather than
        // -1.
        if (mul.find()) {
            return 0; // with multiplication or division the direction is undefined
        }
		
		// Any parenthesis anywhere in the text makes a found name undefined, so "-(a)" returns 0
		// before the minus check is reached.
		if (foundOnly && text.matches(".*(\\(|\\)).*")){
			return 0; //with function parsing the direction is 'fuzzy'
		}
		
		// A name both added and subtracted, e.g. "a - a", counts as bidirectional.
		if (found && foundPlus) {
			return 0; // Bidirectional is - 0
		} 
		
		if (found) {
			return -1; // Outgoing is - 1
		} 
		
		if (foundPlus && !found){
			return 1; // Incoming is 1
		}

		if (foundOnly){
			return 0; // bidirectional
		}
		
		
		// Reached when the name does not occur as a whole word at all.
		return -100; // Unknown variable
	}
}
