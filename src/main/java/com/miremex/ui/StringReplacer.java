/*
 * Applies a fixed list of literal find-and-replace pairs, in array order, to a code value's text
 * and returns a copy holding the result; a null value passes through unchanged.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;

public class StringReplacer implements ValueConverter{
    private String[][] replacements;
    public StringReplacer(String[][] replacements) {
        // A null table becomes empty, so convert then returns a copy with unchanged code.
        if (replacements==null)
            replacements = new String[0][];
        this.replacements = replacements;
    }
    
    @Override
    public IStringCodeValue convert(AbstractModelElement element, IStringCodeValue value, ParamLookup pl) {
        if (value!=null)
        {
            String val = value.getCode();
            for (String[] replacement: replacements)
            {
                // Pairs apply in sequence, so later pairs see earlier output: with
                // {{"a","b"},{"b","c"}}, "ab" becomes "bb" and then "cc".
                val = val.replace(replacement[0], replacement[1]);
            }
            value = value.copy(val);
        }
        return value;
    }
    
}
