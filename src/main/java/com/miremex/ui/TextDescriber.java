/*
 * Declares one operation that turns a value and its default, with customisation options, into
 * text.
 */
package com.miremex.ui;

import java.util.Collection;

public interface TextDescriber {

    String describe(String value, String defaultValue, boolean supportsI18N, Collection<LabeledOption> customizationContext,
        boolean includeCustomized, boolean includeCustomizedMessage);
}
