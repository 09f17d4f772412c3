/*
 * Exposes a text element's font as separate properties: the name, the size and the raw style
 * value, plus bold and italic flags derived from style bits. The bold and italic flags are only
 * read here, so writes to them fall through to the base source. Each font change derives a new
 * font from the current one with one attribute replaced and stores it back on the element.
 * Searching also visits the font size after the base properties.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;

/**
 * Represents property source for Text model element.
 */
public class TextPropertySource extends AbstractModelElementPropertySource<Text> {

    /**
     * Creates a property source for a {@link Text} element.
     * @param element Text element.
     */
    public TextPropertySource(Text element){
        super(element);
    }


    @Override
    protected Object getCustomPropertyValue(String propName){
        // Example: a style value of 3 has both low bits set, so Bold Font Style and Italic Font
        // Style both read true. A style value of 2 reads italic only.
        if ("Font Name".equals(propName))
            return element.getFont().getName();
        else if ("Font Size".equals(propName))
            return element.getFont().getSize();
        else if ("Font Style".equals(propName))
            return element.getFont().getStyle();
        else if ("Bold Font Style".equals(propName)) {
            // bit 1 of the style is the bold flag
            if ((element.getFont().getStyle() & 1) == 1)
                return true;
            else
                return false;
        }
        else if ("Italic Font Style".equals(propName)){
            // bit 2 of the style is the italic flag
            if ((element.getFont().getStyle() & 2) == 2)
                return true;
            else
                return false;
        }
        else
            return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        boolean propSet = false;
        if("Font Name".equals(propName)) {
            // The font with the new name, derived from the current font, is stored back with
            // setFont. Only the name is changed.
            element.setFont(element.getFont().deriveWithName((String) value));
            propSet = true;
        }
        else if("Font Size".equals(propName)) {
            // Size and style values must be Integer objects, so a String such as "12" throws
            // ClassCastException.
            element.setFont(element.getFont().deriveWithSize((Integer) value));
            propSet = true;
        }
        else if("Font Style".equals(propName)) {
            element.setFont(element.getFont().deriveWithStyle((Integer) value));
            propSet = true;
        }
            // The base source is tried only for names other than Font Name, Font Size and Font
            // Style.
            propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean withContainer) {
        // The withContainer flag goes only to the base search. The extra Font Size visit does not
        // take it.
        super.accept(visitor, withContainer);
        // Besides the base properties, the font size is searched.
        accept(visitor, "Font Size");
    }
}
