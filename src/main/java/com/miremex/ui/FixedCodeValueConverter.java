/*
 * Implements ValueConverter by ignoring the parent, the incoming value and the lookup, and always
 * handing back the value given to the constructor.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;

/**
 * Converter that always returns a predefined value
 */
public class FixedCodeValueConverter implements ValueConverter {

    private final IStringCodeValue fixedValue;

    public FixedCodeValueConverter(IStringCodeValue value) {
        fixedValue = value;
    }

    @Override
    public IStringCodeValue convert(AbstractModelElement parent, IStringCodeValue paramValue, ParamLookup lookup) {
        // Every call returns that same reference.
        return fixedValue;
    }
}
