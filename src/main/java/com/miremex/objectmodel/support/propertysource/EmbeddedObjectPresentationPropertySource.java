/*
 * Presents an embedded object presentation's drawing mode as a boolean property: true for
 * POSITION_WITH_OFFSET and false for any other mode. The setter accepts that boolean or the enum
 * itself and writes the resulting mode to the element. Other property names go to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EoPresentationDrawingModeEnum;

public class EmbeddedObjectPresentationPropertySource extends AbstractModelElementPropertySource<EmbeddedObjectPresentation> {
    public EmbeddedObjectPresentationPropertySource(EmbeddedObjectPresentation element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyName) {
        if (propertyName.equals("Embedded Object Presentation Drawing Mode")) {
            // Every mode other than POSITION_WITH_OFFSET reads as false, and writing false stores
            // AGENT_CURRENT_POSITION.
            if (element.getDrawingMode() == EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.getCustomPropertyValue(propertyName);
        }
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean resolved = false;
        if (propertyName.equals("Embedded Object Presentation Drawing Mode")) {
            // This is the fallback for values that are neither a Boolean nor the enum; for
            // example, setting null stores POSITION_WITH_OFFSET.
            EoPresentationDrawingModeEnum drawingMode = EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET;
            if (value instanceof Boolean) {
                Boolean positionWithOffset = (Boolean) value;
                drawingMode = (positionWithOffset.booleanValue()) ? EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET : EoPresentationDrawingModeEnum.AGENT_CURRENT_POSITION;
            } else if (value instanceof EoPresentationDrawingModeEnum) {
                drawingMode = (EoPresentationDrawingModeEnum) value;
            }
            element.setDrawingMode(drawingMode);
            // The name counts as handled even when the value type was not recognized, so the base
            // class never reports it as invalid.
            resolved = true;
        }
        if (!resolved) {
            resolved = super.setCustomPropertyValue(propertyName, value);
        }
        return resolved;
    }
}
