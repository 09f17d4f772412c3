/*
 * Describes a conveyor split/merge node that sits at a numeric offset along a conveyor, on its
 * right side or its left side. Each setter fires a change under its field's @Property string, and
 * clone links the copy to the original's parent.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.IOffset;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(value = com.miremex.engine.markup.ConveyorSpur.class)
@Name(typeName = ModelElementType.CONVEYOR_SPLIT_MERGE)
public class ConveyorSpur extends AbstractConveyorNode implements IOffset {
    /**
     * The offset is a plain double with no unit, and it defaults to 60. The editor for it uses
     * half width.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.OFFSET_ON_CONVEYOR)
    @Property("Offset")
    private double offset = 60;

    /**
     * Defaults to true. It has no section or widget annotation, so it differs from offset in
     * having no editor metadata here.
     */
    @Clone
    @Property("On Right Side")
    private boolean onRightSide = true;


    public ConveyorSpur(){
    }

    public ConveyorSpur(String name){
        super(name);
    }

    public boolean isOnRightSide() {
        return onRightSide;
    }

    public void setOnRightSide(boolean onRightSide) {
        // The old value is boxed so that firePropertyChange receives objects. The new primitive
        // value is autoboxed as well.
        Boolean oldValue = this.onRightSide;
        this.onRightSide = onRightSide;
        firePropertyChange("On Right Side", oldValue,  onRightSide);        
    }

    @Override
    public double getOffset() {
        return this.offset;
    }
        
    @Override
    public void setOffset(double offset){
        // Same pattern as the side setter: the previous offset is captured before assignment, so
        // the event reports old and new, for example 60 and 75.
        Double oldValue = this.offset;
        this.offset = offset;
        firePropertyChange("Offset", oldValue, offset);        
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return com.miremex.engine.markup.ConveyorSpur.class.getSimpleName();
    }

    @Override
    public ConveyorSpur clone() {
        // The covariant return type lets callers use the copy as a ConveyorSpur without a cast.
        ConveyorSpur result = (ConveyorSpur)super.clone();
        // the clone is attached to the same parent as the original
        result.setParent(getParent());
        return result;
    }
}
