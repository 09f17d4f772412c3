/*
 * Splits an object's parameter list in two. Parameters whose names are in the omitted set come
 * back from filterParams as new ParamNameValue instances. Other parameters with a non-empty value
 * are set aside and later returned by getParams. Empty, non-omitted parameters are dropped
 * entirely. Names pass through toCodeName unchanged, the package name is the class name, and no
 * types are collected.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilteredParamList extends AbstractTranslatable {
    
    private List<ParamNameValue> unfilteredValues;

    FilteredParamList(EmbeddedObjectSupport _support, String _className) { 
        super(_support, _className);
    }

    @Override
    public List<ParamNameValue> filterParams(AbstractModelElement _object, List<ParamNameValue> _values,
            Set<String> _omittedParams) {
        // The list is rebuilt on every call, so getParams reflects only the latest filterParams
        // call and returns null before the first one.
        unfilteredValues = new ArrayList<ParamNameValue>();
        
        List<ParamNameValue> list = new ArrayList<>(_values.size());
        for (ParamNameValue value: _values) {
            // Omitted names are checked first, so an omitted parameter lands in the returned list
            // even when its value is empty.
            if (_omittedParams.contains(value.getName())) {
                list.add(new ParamNameValue(value));
            } else if (!ModelUtilities.isEmpty(value.getValue())) {
                unfilteredValues.add(value);
            }
            // otherwise filter-out empty parameters
        }
        return list;
    }

    @Override
    public String toCodeName(String _nameInUI) {
        return _nameInUI;
    }

    @Override
    public String getPackageName() {
        return getClassName();
    }

    @Override
    public void collectTypes(Map<String, Pair<String, ValueConverter>> _typeMap,
        Map<String, String> _chartIdTypeMap) {
    }

    @Override
    public List<ParamNameValue> getParams() {
        return unfilteredValues;
    }
    
}
