/*
 * Rewrites whole words in text through a name map, using one alternation regex compiled from the
 * keys on first use.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces whole-word occurrences of names with their replacements.
 */
class NameSubstitutor {
    Pattern pattern;
    /** Map to replacements for words. */
    Map<String, String> replacements = new HashMap<>();

    String replace(String input) {
        if (replacements.isEmpty())
            return input;
        if (pattern == null) {
            // Keys are joined unquoted, so they act as regex parts, and the pattern is built only
            // once: later map changes take effect only after pattern is reset to null. Example:
            // {T→Agent} turns "List<T> TT" into "List<Agent> TT".
            String regex = "\\b(?:" + StringUtilities.join(replacements.keySet(), "|") + ")\\b";
            this.pattern = Pattern.compile(regex);
        }
        Matcher m = pattern.matcher(input);
        if (!m.find())
            return input;
        StringBuffer result = new StringBuffer(input.length());
        do {
            String text = m.group();
            String replacement = replacements.get(text);
            m.appendReplacement(result, replacement != null
                    ? replacement
                    : text);
        } while (m.find());
        m.appendTail(result);
        return result.toString();
    }
}
