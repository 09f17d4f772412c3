/*
 * Holds one point of a table function as a pair of nullable Double fields, argument and value. The
 * fields are reachable through accessors and through index-based field access, where index 0 is
 * the argument and 1 is the value. Points sort by argument alone through compareTo, while equals
 * and hashCode use both fields. clone and copy each build a new point that holds the same two
 * Double objects.
 */
package com.miremex.objectmodel.elements;

import com.miremex.util.ICopiable;

/** The table function has the (argument : value) pairs of Double values and the one-to-one dependence between them */
public class TableFunctionValue implements IFieldList, ICopiable<TableFunctionValue>, Comparable<TableFunctionValue>, OMDataObject {

    private Double argument;
    private Double value;

    public TableFunctionValue(Double argument, Double value) {
        this.argument = argument;
        this.value = value;
    }

    /** In which point does this function takes specified value */
    public Double getArgument() {
        return argument;
    }

    public void setArgument(Double argument) {
        this.argument = argument;
    }

    /** Which value does this function takes */
    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    @Override
    public TableFunctionValue clone() {
        return new TableFunctionValue(argument, value);
    }

    @Override
    public int getFieldCount() {
        return 2;
    }

    @Override
    public Object getFieldValue(int index) {
        switch (index) {
            case 0: return getArgument();
            case 1: return getValue();
            // Any index outside 0..1 fails here; for example, index 2 gives the message "Index: 2,
            // Size: 2".
            default: throw new IndexOutOfBoundsException("Index: "+index+", Size: "+getFieldCount());
        }
    }

    @Override
    public void setFieldValue(int index, Object value) {
        switch (index) {
            // The cast accepts null or a Double; any other type raises ClassCastException before
            // the field changes.
            case 0: setArgument((Double)value); break;
            case 1: setValue((Double)value); break;
            default: throw new IndexOutOfBoundsException("Index: "+index+", Size: "+getFieldCount());
        }
    }

    @Override
    public int compareTo(TableFunctionValue that) {
        // Only the argument decides the order, so the points (1.0 : 5.0) and (1.0 : 7.0) compare
        // as 0. A null argument on either side throws NullPointerException when it is unboxed.
        return Double.compare(this.argument, that.argument);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash as 0, so a point with both fields null hashes to 31 * (31 * 1 + 0) + 0
        // = 961.
        result = prime * result + ((argument == null) ? 0 : argument.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TableFunctionValue other = (TableFunctionValue) obj;
        if (argument == null) {
            if (other.argument != null) {
                return false;
            }
        } else if (!argument.equals(other.argument)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public TableFunctionValue copy() {
        return clone();
    }
}
