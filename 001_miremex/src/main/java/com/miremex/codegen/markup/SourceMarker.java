/*
 * A marker ties a model element and a property name to a mutable JFace Position. Equality and
 * hashing use only the element and the name, while compareTo orders markers by offset.
 * updatePosition moves a marker in place.
 */
package com.miremex.codegen.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.text.Position;

public class SourceMarker implements ISourceMarker {
    private final AbstractModelElement element;

    private final String propertyName;

    private final Position position;

    public SourceMarker(AbstractModelElement element, String propertyName, Position position) {
        this.element = element;
        this.propertyName = propertyName;
        this.position = position;
    }

    public SourceMarker(AbstractModelElement element, String propertyName, int offset, int length) {
        this(element, propertyName, new Position(offset, length));
    }

    /**
     * This leaves position null, so toString, compareTo and updatePosition cannot be used on such
     * a marker.
     */
    SourceMarker(AbstractModelElement element, String propertyName) {
        this(element, propertyName, null);

    }

    SourceMarker(Position position) {
        this(null, null, position);
    }

    @Override
    public AbstractModelElement getElement() {
        return element;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return String.format("SourceMarker: <%s>.%s, (%d,%d) ", element, propertyName, position.getOffset(),
            position.getLength());
    }

    /**
     * Position is left out of the hash, so moving a marker with updatePosition does not change its
     * hash inside hash-based collections.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((element == null) ? 0 : element.hashCode());
        result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SourceMarker other = (SourceMarker) obj;
        if (element == null) {
            if (other.element != null) return false;
        } else if (!element.equals(other.element)) return false;
        if (propertyName == null) {
            if (other.propertyName != null) return false;
        } else if (!propertyName.equals(other.propertyName)) return false;
        return true;
    }

    /**
     * This casts its argument, so it only accepts another SourceMarker that has a position.
     */
    @Override
    public int compareTo(Object o0) {
        return position.offset - ((SourceMarker) o0).position.offset;
    }

    /**
     * The constructor stores the given Position without copying it, so any other holder of that
     * object sees this change.
     */
    public void updatePosition(int newOffset, int newLength) {
        position.setLength(newLength);
        position.setOffset(newOffset);
    }
}
