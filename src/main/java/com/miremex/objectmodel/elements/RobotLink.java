/*
 * Represents a named link with a length, set directly or through the indexed field interface,
 * where index 0 is the name and 1 is the length. Equality and hashing use both fields, while
 * ordering uses only the name.
 */
package com.miremex.objectmodel.elements;

import com.miremex.util.ICopiable;

import java.util.Objects;

/**
 * Класс описывает звено промышленного робота
 */
public class RobotLink implements IFieldList, ICopiable, Comparable<RobotLink> {

    private String name;
    private Double length;

    /**
     * Leaves name and length null, which compareTo, equals and hashCode all accept.
     */
    public RobotLink() {
    }

    /**
     * Class constructor
     *
     * @param name   Link name
     * @param length Length
     */
    public RobotLink(String name, Double length) {
        this.name = name;
        this.length = length;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLength() {
        return this.length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public int getFieldCount() {
        return 2;
    }

    public Object getFieldValue(int index) {
        switch (index) {
            case 0:
                return this.getName();
            case 1:
                return this.getLength();
            default:
                throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.getFieldCount());
        }
    }

    /**
     * A value of the wrong type for its index, such as a String at index 1, throws
     * ClassCastException and leaves the link unchanged.
     */
    public void setFieldValue(int index, Object value) {
        switch (index) {
            case 0:
                this.setName((String) value);
                break;
            case 1:
                this.setLength((Double) value);
                break;
            default:
                throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.getFieldCount());
        }

    }

    /**
     * A null argument sorts first, and a null name sorts before any non-null name, whichever side
     * it is on. Length is ignored, so ordering and equals can disagree.
     */
    public int compareTo(RobotLink o) {
        if (o == null) {
            return 1;
        } else if (this.name == null) {
            return o.name == null ? 0 : -1;
        } else if (o.name == null) {
            return 1;
        } else {
            return this.name.compareTo(o.name);
        }
    }

    /**
     * Objects.hash covers the same two fields that equals compares and accepts nulls, so equal
     * links hash alike.
     */
    public int hashCode() {
        return Objects.hash(this.length, this.name);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            RobotLink other = (RobotLink) obj;
            return Objects.equals(this.length, other.length) && Objects.equals(this.name, other.name);
        }
    }

    @Override
    public RobotLink copy() {
        // String and Double are immutable, so sharing them leaves the copy independent of this
        // link.
        return new RobotLink(name, length);
    }

    @Override
    public RobotLink clone() {
        return copy();
    }
}
