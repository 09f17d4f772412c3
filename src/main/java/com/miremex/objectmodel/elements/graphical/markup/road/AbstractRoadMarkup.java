/*
 * Base for markups positioned along a road curve: it adds a position along the road (offset) and a
 * side flag to AbstractMarkup, exposes both as cloned, editable properties through annotations,
 * and reports each change through firePropertyChange under the same names used in the @Property
 * annotations.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.graphical.IOffset;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

/**
 * This class is base class for obstacles attached to road curve (bus stop, parking lots, etc..)
 */
public abstract class AbstractRoadMarkup extends AbstractMarkup implements IOffset, IRoadElement {

    @Clone
    @Label(LabelsRepo.OFFSET_ON_ROAD)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Property("Offset")
    private double offset = 20;

    @Clone
    @Property("On Forward Side")
    private boolean onForwardSide = true;


    public AbstractRoadMarkup(String name) {
        super(name);
    }

    public AbstractRoadMarkup() {
    }

    /**
     * @return offset on Road
     */
    @Override
    public double getOffset() {
        return offset;
    }

    /**
     * @param offset set new offset on Road.
     */
    @Override
    public void setOffset(double offset) {
        // The old value is captured before the field is overwritten so the event carries both
        // values; the name must stay "Offset" to match the @Property annotation.
        Double oldOffset = this.offset;
        this.offset = offset;
        firePropertyChange("Offset", oldOffset, this.offset);
    }

    @Override
    public AbstractRoadMarkup clone() {
        // The clone is explicitly given this markup's parent, so a copied markup refers to the
        // same parent as its source.
        AbstractRoadMarkup markup = (AbstractRoadMarkup) super.clone();
        markup.setParent(getParent());
        return markup;
    }

    public boolean isOnForwardSide() {
        return onForwardSide;
    }

    public void setOnForwardSide(boolean onForwardSide) {
        boolean oldOnForwardSide = this.onForwardSide;
        this.onForwardSide = onForwardSide;
        firePropertyChange("On Forward Side", oldOnForwardSide, onForwardSide);
    }
}
