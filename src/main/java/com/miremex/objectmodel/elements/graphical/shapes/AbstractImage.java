/*
 * Extends the canvas with code strings for rotation, x and y scale, height and width, plus an
 * original-size flag. Every code field starts empty, is stored in formatInputCode form by its
 * setter and returned in formatOutputCode form by its getter. Each change is reported through
 * firePropertyChange with the old and new stored values. The two scale code fields get code
 * editors stacked beneath Rotation and hidden for CADDrawing, while the rotation, height and width
 * code fields carry no widget annotation here.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.codegen.IGeneratable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.IScaledCode;
import com.miremex.objectmodel.elements.graphical.ISizeCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class AbstractImage extends AbstractCanvas implements IGeneratable, IRotationCode, IScaledCode, ISizeCode {


    /**
     * Carries no section or widget annotation, because the Rotation editor declared in
     * AbstractCanvas names it as its dual.
     */
    @Property("Rotation Code")
    @Clone
    @CodeField
    private String rotationCode = "";

    /**
     * X Scale Code sits under Rotation and Y Scale Code under X Scale Code, which fixes their
     * vertical order in the position-and-size section.
     */
    @Property("X Scale Code")
    @Clone
    @CodeField
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = {CADDrawing.class})
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Rotation")
    @Label(LabelsRepo.SCALE_X)
    private String scaleXCode = "";

    @Property("Y Scale Code")
    @Clone
    @CodeField
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = {CADDrawing.class})
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("X Scale Code")
    @Label(LabelsRepo.SCALE_Y)
    private String scaleYCode = "";

    @Clone
    @CodeField
    private String heightCode = "";

    @Clone
    @CodeField
    private String widthCode = "";

    /**
     * Cloned and exposed as a property without section or widget annotations, and false unless
     * set.
     */
    @Property("Original Size")
    @Clone
    private boolean originalSize = false;

    public AbstractImage() {
        super();
    }

    public AbstractImage(String name) {
        super(name);
    }

    @Override
    public String getRotationCode() {
        return formatOutputCode(rotationCode);
    }

    @Override
    public void setRotationCode(String code) {
        String oldRotationCode = rotationCode;
        // The old value is captured first, and listeners receive the formatted stored value rather
        // than the argument.
        rotationCode = formatInputCode(code);
        firePropertyChange("Rotation Code", oldRotationCode, rotationCode);
    }

    @Override
    public String getScaleXCode() {
        return formatOutputCode(scaleXCode);
    }

    @Override
    public String getScaleYCode() {
        return formatOutputCode(scaleYCode);
    }

    @Override
    public void setScaleXCode(String code) {
        String oldScaleCodeX = scaleXCode;
        this.scaleXCode = formatInputCode(code);
        firePropertyChange("X Scale Code", oldScaleCodeX, scaleXCode);
    }

    @Override
    public void setScaleYCode(String code) {
        String oldScaleYCode = scaleYCode;
        this.scaleYCode = formatInputCode(code);
        firePropertyChange("Y Scale Code", oldScaleYCode, scaleYCode);
    }

    @Override
    public String getHeightCode() {
        return formatOutputCode(heightCode);
    }

    @Override
    public String getWidthCode() {
        return formatOutputCode(widthCode);
    }

    @Override
    public void setHeightCode(String code) {
        String oldHeightCode = heightCode;
        heightCode = formatInputCode(code);
        firePropertyChange("Height Code", oldHeightCode, heightCode);
    }

    @Override
    public void setWidthCode(String code) {
        String oldWidthCode = widthCode;
        widthCode = formatInputCode(code);
        firePropertyChange("Width Code", oldWidthCode, widthCode);
    }

    public boolean isOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(boolean originalSize) {
        // The old value is boxed into a Boolean before the field changes, so the event gets two
        // Boolean objects.
        Boolean oldOriginalSize = this.originalSize;
        this.originalSize = originalSize;
        firePropertyChange("Original Size", oldOriginalSize, originalSize);
    }
}
