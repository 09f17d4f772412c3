/*
 * A causal loop marker holding its direction, colour, text and loop type, plus a separate custom
 * type label.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.codegen.NotEngineClass;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;

public interface OMCausalLoop extends NotEngineClass, OMAbstractGraphicalElement {

    boolean isClockwise();

    void setClockwise( boolean clockwise );

    /**
     * Declared as Integer rather than int, so the colour can be null.
     */
    Integer getColor();

    void setColor( Integer color );

    String getText();

    void setText( String text );

    LoopTypeEnum getLoopType();

    void setLoopType( LoopTypeEnum loopType );

    String getCustomTypeText();

    void setCustomTypeText( String customTypeText );
}
