/*
 * Links a span of text, held as a mutable JFace Position of offset and length, to a model element
 * and the name of one of its properties. Equality and hashing use only the element and property
 * name, so updatePosition can move a marker without changing its hash. compareTo orders markers by
 * their start offset.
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
	 * These package-private constructors leave either the position or the element and property
	 * null; equals and hashCode treat a null element or property as equal only to another null.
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
		return String.format("SourceMarker: <%s>.%s, (%d,%d) ", element, propertyName, position.getOffset(), position.getLength());
	}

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
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SourceMarker other = (SourceMarker) obj;
		if (element == null) {
			if (other.element != null)
				return false;
		} else if (!element.equals(other.element))
			return false;
		if (propertyName == null) {
			if (other.propertyName != null)
				return false;
		} else if (!propertyName.equals(other.propertyName))
			return false;
		return true;
	}

	/**
	 * Sorts ascending by start offset: offsets 10 and 4 give 6, so the marker at 4 comes first.
	 * The argument must be a SourceMarker.
	 */
	@Override
	public int compareTo(Object object) {
		return position.offset - ((SourceMarker)object).position.offset;
	}
	
	/**
	 * Changes the stored Position object in place, and the constructor keeps the Position it was
	 * given, so every holder of that same object sees the new span.
	 */
	public void updatePosition(int offset, int length) {
		position.setLength(length);
		position.setOffset(offset);
	}
}
