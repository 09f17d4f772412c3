/*
 * Swaps a string code value for a preset alias when its trimmed code is in the table. Values that
 * are empty or have no alias are returned unchanged.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.HashMap;
import java.util.Map;

public class CodeAliasMap implements ValueConverter {
    
    private Map<String, IStringCodeValue> valuesByCode = new HashMap<>();
    
    /**
     * Each pair is cast as key String, then IStringCodeValue. A later pair with the same key
     * overwrites an earlier one, and a wrongly typed pair throws ClassCastException.
     */
    public CodeAliasMap(Object[][] _pairs) {
        for (Object[] _pair: _pairs) {
            valuesByCode.put((String)_pair[0], (IStringCodeValue)_pair[1]);
        }
    }

    @Override
    public IStringCodeValue convert(AbstractModelElement _object, IStringCodeValue _value, ParamLookup _params) {
        if (!ModelUtilities.isEmpty(_value)) {
            // Trimming means that " X " and "X" both find the alias stored under "X".
            String code = _value.getCode().trim();
            if (valuesByCode.containsKey(code)) {
                return valuesByCode.get(code);
            }
        }
        return _value;
    }    
}
