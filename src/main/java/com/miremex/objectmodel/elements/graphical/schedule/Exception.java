/*
 * An Interval that also carries an annual flag. It is immutable like its base, and its equality
 * and string form include the flag. Inside this package, an unqualified Exception resolves to this
 * class rather than java.lang.Exception.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

public class Exception extends Interval {

    private final boolean annually;

    public Exception (boolean annually, long start, long end, Object value) {
        super(start, end, value);
        this.annually = annually;
    }

    public boolean isAnnually () {
        return annually;
    }

    @Override
    public Object clone() {
        // Builds a fresh instance with the same flag, bounds and value reference; the value object
        // itself is shared, not copied.
        return new Exception(this.annually, this.start, this.end, this.value);
    }

    @Override
    public boolean equals(Object obj) {
        // Matches only other Exception instances whose flag, start, end and value all agree.
        if (obj instanceof Exception) {
            Exception interval = (Exception) obj;
            if (interval.annually == this.annually && interval.start == this.start && interval.end == this.end && interval.value.equals(this.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("Interval [annually: %b, start: %d, end: %d, value: %s]", annually, start, end, value);
    }

}
