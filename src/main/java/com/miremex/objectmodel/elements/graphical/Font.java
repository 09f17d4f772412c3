/*
 * Immutable font value made of name, size and style: every field is final, so the derive methods
 * build a new Font with one component replaced, and clone runs the copy constructor. Equality and
 * hashing cover all three fields, and a null name equals only another null name.
 */
package com.miremex.objectmodel.elements.graphical;

public class Font implements Cloneable {

    public static final String DEFAULT_NAME = "SansSerif";
    public static final int DEFAULT_SIZE = 12;

    public final String name;
    public final int size;
    public final int style;

    /**
     * Rejects a null source with IllegalArgumentException instead of failing later on the first
     * field read.
     */
    public Font(Font other) {
        if (other == null) {
            throw new IllegalArgumentException("'font' parameter should be specified");
        }
        this.name = other.name;
        this.size = other.size;
        this.style = other.style;
    }

    public Font(String name, int size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public Object clone() {
        return new Font(this);
    }

    /**
     * Seeded with 1 and multiplied by 31 per field; for a null name, size 12 and style 0 it gives
     * (31 + 0) * 31 + 12 = 973, then 973 * 31 + 0 = 30163.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + size;
        result = prime * result + style;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a Font subclass is never equal to a plain
        // Font.
        if (getClass() != obj.getClass())
            return false;
        Font other = (Font) obj;
        if (size != other.size)
            return false;
        if (style != other.style)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    public Font deriveWithName(String name) {
        return new Font(name, size, style);
    }

    public Font deriveWithSize(int size) {
        return new Font(name, size, style);
    }

    public Font deriveWithStyle(int style) {
        return new Font(name, size, style);
    }
}
