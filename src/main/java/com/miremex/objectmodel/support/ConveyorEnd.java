/*
 * Segment end for a conveyor whose width is half of MaterialUtilities' pixel width for element;
 * for example, 30 pixels gives 15.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.util.MaterialUtilities;

public class ConveyorEnd extends SegmentEnd<Conveyor> {

    public ConveyorEnd(Conveyor segment, AbstractGraphicalElement element, boolean startEnd) {
        super(segment, element, startEnd);
    }

    @Override
    public double getWidth() {
        return MaterialUtilities.getWidthInPixels(element) / 2;
    }

}
