/*
 * Holds a numeric interval and an associated number as three boxed doubles. They are reachable
 * through getters and setters or through the indexed field interface, where index 0 is start, 1 is
 * end and 2 is value. Ranges sort by start and then by end, while equality and hashing also use
 * the value. Copies share the immutable Double instances, so a copy can change independently of
 * its source.
 */
package com.miremex.objectmodel.elements;

import com.miremex.util.ICopiable;

public class RangeValue implements IFieldList, ICopiable, Comparable<RangeValue> {

    private Double start;
    private Double end;
    private Double value;

    /**
     * The no-argument form yields the range 0.0 to 0.0 with value 0.0, so no field is null. The
     * three-argument form stores whatever it is given, including null.
     */
    public RangeValue() {
        this.start = 0.0D;
        this.end = 0.0D;
        this.value = 0.0D;
    }

    public RangeValue(Double start, Double end, Double value) {
        this.start = start;
        this.end = end;
        this.value = value;
    }

    public Double getStart() {
        return this.start;
    }

    public void setStart(Double start) {
        this.start = start;
    }

    public Double getEnd() {
        return this.end;
    }

    public void setEnd(Double end) {
        this.end = end;
    }

    public Double getValue() {
        return this.value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public int getFieldCount() {
        return 3;
    }

    public Object getFieldValue(int index) {
        switch (index) {
            case 0:
                return this.getStart();
            case 1:
                return this.getEnd();
            case 2:
                return this.getValue();
            default:
                throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.getFieldCount());
        }
    }

    /**
     * A value that is not a Double fails the cast with ClassCastException before any field
     * changes, while null passes the cast and is stored.
     */
    public void setFieldValue(int index, Object value) {
        switch (index) {
            case 0:
                this.setStart((Double) value);
                break;
            case 1:
                this.setEnd((Double) value);
                break;
            case 2:
                this.setValue((Double) value);
                break;
            default:
                throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.getFieldCount());
        }

    }

    /**
     * Both start and end are unboxed here, so they must be non-null on both sides. For example,
     * (1.0, 5.0) against (1.0, 3.0) has equal starts, so comparing the ends 5.0 and 3.0 gives a
     * positive result. The value never takes part, so ranges that differ only in value compare as
     * 0 but are not equal.
     */
    public int compareTo(RangeValue o) {
        int compareStart = Double.compare(this.start, o.start);
        return compareStart == 0 ? Double.compare(this.end, o.end) : compareStart;
    }

    /**
     * Hashes the same three fields that equals compares, counting null as 0, so equal ranges get
     * equal hashes.
     */
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.end == null ? 0 : this.end.hashCode());
        result = 31 * result + (this.start == null ? 0 : this.start.hashCode());
        result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            RangeValue other = (RangeValue) obj;
            if (this.end == null) {
                if (other.end != null) {
                    return false;
                }
            } else if (!this.end.equals(other.end)) {
                return false;
            }

            if (this.start == null) {
                if (other.start != null) {
                    return false;
                }
            } else if (!this.start.equals(other.start)) {
                return false;
            }

            if (this.value == null) {
                if (other.value != null) {
                    return false;
                }
            } else if (!this.value.equals(other.value)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public RangeValue copy() {
        return new RangeValue(start, end, value);
    }

    @Override
    public RangeValue clone() {
        return copy();
    }
}
