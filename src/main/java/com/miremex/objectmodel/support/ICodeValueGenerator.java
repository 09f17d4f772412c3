package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.ICodeValue;

/**
 * Turns a code value into Java expression text, or null on failure.
 */
public interface ICodeValueGenerator {
    /**
     * @param value value object
     * @return Code string accepted as a part of Java expession for the given value object or null
     * if generation failed.
     */
    String getCode(ICodeValue value);
}
