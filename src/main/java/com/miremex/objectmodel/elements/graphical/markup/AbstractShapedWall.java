/*
 * Adds a rotation angle to walls. As in rectangle markup, the angle is stored after normalization
 * and a change is fired under the "Rotation" key. Rotation code is not supported.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.MathTools;

/**
 * Base class for rotatable walls
 */
public abstract class AbstractShapedWall extends AbstractWall implements IRotatable {

    /**
     * Starts at 0. The key "Rotation" must match the name fired by setRotation.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("z")
    @Label(LabelsRepo.ROTATION_DEG)
    @Property("Rotation")
    private float rotation = 0f;

    public AbstractShapedWall(String name) {
        super(name);
    }

    public AbstractShapedWall() {
        super();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float angle) {
        final float old = rotation;
        // MathTools.normalizeAngle is applied before storing, so getRotation returns the
        // normalized angle.
        rotation = MathTools.normalizeAngle(angle);
        firePropertyChange("Rotation", Float.valueOf(old), Float.valueOf(angle));
    }

    @Override
    public String getRotationCode() {
        return null;
    }

    @Override
    public void setRotationCode(String value) {

    }

}
