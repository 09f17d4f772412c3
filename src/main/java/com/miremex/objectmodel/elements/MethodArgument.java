/*
 * A plain name-and-type pair for a method argument, exposed as a two-field list. Index 0 is the
 * name and index 1 is the type. clone and copy both build a new instance from the two strings.
 */
package com.miremex.objectmodel.elements;

import com.miremex.util.ICopiable;

public class MethodArgument implements IFieldList, ITypedElement, ICopiable<MethodArgument> {
    private String name;
    private String type;

    public MethodArgument(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Object clone() {
        return new MethodArgument(name, type);
    }

    @Override
    public int getFieldCount() {
        return 2;
    }

    @Override
    public Object getFieldValue(int field) {
        switch (field) {
            case 0:
                return getName();
            case 1:
                return getType();
            default:
                throw new IndexOutOfBoundsException("Index: " + field + ", Size: " + getFieldCount());
        }
    }

    @Override
    public void setFieldValue(int field, Object value) {
        // Values are cast to String, so passing another type throws ClassCastException.
        switch (field) {
            case 0:
                setName((String) value);
                break;
            case 1:
                setType((String) value);
                break;
            default:
                throw new IndexOutOfBoundsException("Index: " + field + ", Size: " + getFieldCount());
        }
    }

    @Override
    public MethodArgument copy() {
        return new MethodArgument(name, type);
    }
}
