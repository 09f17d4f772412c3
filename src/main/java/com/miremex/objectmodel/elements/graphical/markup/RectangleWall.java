/*
 * Describes a rectangular wall with editable width and height, mapped to the engine's
 * RectangularWall and resized through IResizable. Each setter stores the value and fires a
 * property change under the same key as the field's Property annotation.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.markup.RectangularWall;
import com.miremex.objectmodel.elements.graphical.IResizable;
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
import com.miremex.util.EngineClasses;

@EngineClasses(
        RectangularWall.class
)
@Name(typeName = ModelElementType.RECTANGLE_WALL)
public class RectangleWall extends AbstractShapedWall implements IResizable {
    /**
     * Shown at half width in the position and size section, laid out adjacent to the x field; a
     * new wall starts 80 wide.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.WIDTH)
    @Property("Width")
    private double width = 80;

    /**
     * Shown at half width adjacent to the y field; a new wall starts 120 high, so a default wall
     * is 80 by 120.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.HEIGHT)
    @Property("Height")
    private double height = 120;

    public RectangleWall() {
    }

    public RectangleWall(String name) {
        super(name);
    }

    @Override
    public String getEngineShapeClassName() {
        return "RectangularWall";
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setWidth(double width) {
        // The value is stored as given, and the event fires with old and new values under the
        // "Width" key.
        double old = this.width;
        this.width = width;
        firePropertyChange("Width", old, width);
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setHeight(double height) {
        // The value is stored as given, and the event fires with old and new values under the
        // "Height" key.
        double old = this.height;
        this.height = height;
        firePropertyChange("Height", old, height);
    }
}
