/*
 * A service line unit whose shape is an offset (dX, dY) from its x and y, plus a flag for whether
 * its path runs both ways. It reports its model parent as its tree parent and names the engine
 * class ServiceLine for generated code. Each setter keeps the old value, stores the new one and
 * fires a property-change event keyed by the field's @Property name.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.graphical.IDifference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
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

@EngineClasses({com.miremex.engine.markup.ServiceLine.class})
@Name(typeName = ModelElementType.SERVICE_LINE)
public class ServiceLine extends AbstractServiceUnit implements IDifference {
    // Default offset is -50 from x; paired with dY, which defaults to 30 from y.
    @Clone
    @Section({SectionName.POSITION_AND_SIZE_SECTION})
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.DX)
    @Property("dX")
    private double dX = -50;
    @Clone
    @Section({SectionName.POSITION_AND_SIZE_SECTION})
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.DY)
    @Property("dY")
    private double dY = 30.0;
    // Cloned with the element; setBidirectional fires under the "Path bidirection" key.
    @Clone
    @Property("Path bidirection")
    private boolean bidirectional = false;

    public ServiceLine() {
        super();
    }

    public ServiceLine(String name) {
        super(name);
    }

    // The tree parent is whatever getParent returns, so in the tree the line sits directly under
    // its owning element.
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "ServiceLine";
    }

    @Override
    public double getDX() {
        return dX;
    }

    @Override
    public void setDX(double dx) {
        // Boxing the old value before the write keeps it separate from dX once dX is overwritten.
        Double old = dX;
        dX = dx;
        firePropertyChange("dX", old, dX);

    }

    @Override
    public double getDY() {
        return dY;
    }

    @Override
    public void setDY(double dy) {
        Double old = dY;
        dY = dy;
        firePropertyChange("dY", old, dY);

    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional(boolean bidirectional) {
        Boolean old = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange("Path bidirection", old, this.bidirectional);
    }

}
