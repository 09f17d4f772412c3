/*
 * Holds the size and rotation of a rectangular shape, with width and height defaulting to 150 by
 * 100 and rotation to 0. Each setter records the previous value, stores the new one and reports
 * both through firePropertyChange under the name used in the field's @Property annotation.
 * Rotation passes through MathTools.normalizeAngle before it is stored, so getRotation returns the
 * normalized angle rather than the raw argument.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.MathTools;

public abstract class AbstractCanvas extends AbstractShape implements IResizable, IRotatable {

    /**
     * Laid out at half width beside x, while the height editor sits beside y, so size and position
     * share rows in the section.
     */
    @Property("Width")
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.WIDTH)
    private double width = 150;

    @Property("Height")
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.HEIGHT)
    private double height = 100;

    /**
     * The editor sits beneath z for Image and beneath y for Canvas, and is hidden for CADDrawing.
     * It is paired with "Rotation Code", which AbstractImage declares rather than this class.
     */
    @Property("Rotation")
    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = {CADDrawing.class})
    @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
    @TopAdjacent(
            customAdjacent = {
                    @CustomAdjacent(value = "z", classes = Image.class),
                    @CustomAdjacent(value = "y", classes = Canvas.class)
            }
    )
    @Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
    private float rotation = 0;

    public AbstractCanvas() {
        super();
    }

    public AbstractCanvas(String name) {
        super(name);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float angle) {
        // This local shadows the field and keeps the pre-change angle for the event.
        float rotation = this.rotation;
        this.rotation = MathTools.normalizeAngle(angle);
        firePropertyChange("Rotation", rotation, angle);
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setHeight(double height) {
        // Any double is stored as given, including zero, negative values and NaN, since no range
        // check is made here.
        double oldHeight = this.height;
        this.height = height;
        firePropertyChange("Height", oldHeight, height);
    }

    @Override
    public void setWidth(double width) {
        double oldWidth = this.width;
        this.width = width;
        firePropertyChange("Width", oldWidth, width);
    }


}
