/*
 * Declares generate, which builds a String from a user, reason, options and three flags.
 */
package com.miremex.ui;

import java.util.Collection;

public interface CodeBlockGenerator {

	String generate(String username, String reason, boolean reproducible, Collection<LabeledOption> options, boolean print, boolean flush);

}
