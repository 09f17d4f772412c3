/*
 * Immutable span from start to end that carries an arbitrary value. It is the element type sorted
 * by FirstDayWeekDependantComparator and the base of the annual Exception.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

public class Interval implements Cloneable {

    protected final long start;
    protected final long end;
    protected final Object value;

    public Interval(long start, long end, Object value) {
        this.start = start;
        this.end = end;
        this.value = value;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public Object clone() {
        // A shallow copy: the new interval shares the same value object.
        return new Interval(this.start, this.end, this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Interval) {
            Interval interval = (Interval) obj;
            // Equal only when both bounds match and the values are equal by the value's own
            // equals.
            if (interval.start == this.start && interval.end == this.end && interval.value.equals(this.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit bound into an int by XORing its high half into its low half, then
        // combines them with factor 31; a null value adds 0.
        int result = (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("Interval [start: %d, end: %d, value: %s]", start, end, value);
    }
}
