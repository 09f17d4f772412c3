/*
 * Stores a parameter value under the parameter's name, together with a map of editor properties.
 * ParamsResolver keeps these as the values that persist across resolves and matches them to
 * parameters by name.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

public class ParamNameValue implements Cloneable, OMDataObject {
    private String name;

    @CodeField(CodeKind.UNKNOWN)
    private ICodeValue value;

    private Map<String, Object> editorProperties = new HashMap<>();

    public ParamNameValue(String name, ICodeValue value, Map<String, Object> editorProperties) {
        this.name = name;
        this.value = value;
        // The map is copied so that later changes to the caller's map do not reach this object; a
        // null map leaves the empty default.
        if (editorProperties != null) {
            this.editorProperties = new HashMap<>(editorProperties);
        }
    }

    public ParamNameValue(ParamNameValue other) {
        // The name and map are copied, but the value object is shared with the source.
        this(other.name, other.value, other.editorProperties);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public ICodeValue getValue() {
        return value;
    }

    public void setValue(ICodeValue value) {
        this.value = value;
    }

    @Override
    public Object clone() {
        return new ParamNameValue(this);
    }

    public void setEditorPropertyValue(String parameterConstraintsPoint, Object v) {
        editorProperties.put(parameterConstraintsPoint, v);
    }

    public Map<String, Object> getEditorProperties() {
        // Returns the live map, so callers' changes alter this object directly.
        return editorProperties;
    }
}
