/*
 * Transforms a text given an object name and a class name; IDENTITY returns the text unchanged.
 */
package com.miremex.ui;

public interface TextRewriter {
    String transform(String text, String objectName, String className);

    static final TextRewriter IDENTITY = new TextRewriter() {
        @Override
        public String transform(String text, String objectName, String elementName) {
            return text;
        }
    };
}
