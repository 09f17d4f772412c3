/*
 * Base for markup placed on a conveyor, carrying an offset shown in the position and size section
 * of the editor.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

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

public abstract class AbstractMaterialMarkup
        extends AbstractMarkup
        implements IOffset, IMaterialElement {

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.OFFSET_ON_CONVEYOR)
    @Property("Offset")
    private double offset = 60;

    public AbstractMaterialMarkup() {
        super();
    }

    public AbstractMaterialMarkup(String name) {
        super(name);
    }

    @Override
    public double getOffset() {
        return offset;
    }

    @Override
    public void setOffset(double offset) {
        // Boxing the old primitive before overwriting it lets the "Offset" event carry, for
        // example, 60.0 then 75.0.
        Double oldOffset = this.offset;
        this.offset = offset;
        firePropertyChange("Offset", oldOffset, this.offset);
    }

    @Override
    public AbstractMaterialMarkup clone() {
        // After the superclass copy, the copy's parent is set to this markup's parent, so the copy
        // starts under the same parent as the original.
        AbstractMaterialMarkup markup = (AbstractMaterialMarkup) super.clone();
        markup.setParent(getParent());
        return markup;
    }
}
