package com.miremex.objectmodel.support.propertysource.controls;

import com.miremex.objectmodel.elements.graphical.controls.ControlWithText;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;

/**
 * Base for text controls: it maps font name, size and style properties onto the element's font.
 */
public class ControlWithTextPropertySource<T extends ControlWithText> extends AbstractModelElementPropertySource<T> {

	public ControlWithTextPropertySource(T element) {
		super(element);
	}

	/**
	 * Returns property value corresponding to a particular property name.
	 *
	 * @param property a property name
	 *
	 * @return a property value
	 */
	@Override protected Object getCustomPropertyValue(String property) {

		if ("Font Name".equals(property)) {
			return element.getFont().getName();
		} else if ("Font Size".equals(property)) {
			return element.getFont().getSize();
		} else if ("Font Style".equals(property)) {
			return element.getFont().getStyle();
		} else if ("Bold Font Style".equals(property)) {
			// bit 1 of the style marks bold
			return (element.getFont().getStyle() & 1) == 1;
		} else if ("Italic Font Style".equals(property)) {
			// bit 2 of the style marks italic
			return (element.getFont().getStyle() & 2) == 2;
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object newValue) {
		boolean success = true;
		if ("Font Name".equals(property)) {
			// The font is replaced by a derived copy rather than changed in place. The bold and
			// italic flags are read-only here and fall to the base class.
			element.setFont(element.getFont().deriveWithName((String) newValue));
		} else if ("Font Size".equals(property)) {
			element.setFont(element.getFont().deriveWithSize((Integer) newValue));
		} else if ("Font Style".equals(property)) {
			element.setFont(element.getFont().deriveWithStyle((Integer) newValue));
		} else {
			success = false;
		}
		if (!success) {
			success = super.setCustomPropertyValue(property, newValue);
		}
		return success;
	}

	@Override public void accept(ISearchVisitor visitor, boolean isCaseSensitive) {
		super.accept(visitor, isCaseSensitive);
		// Besides the base properties, which hold the text colour code, the font size is searched.
		accept(visitor, "Font Size");
	}
}
