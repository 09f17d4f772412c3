/*
 * Gives outlined shapes their line attributes: width, color, material and style, most paired with
 * a code string, plus x and y scale code. Annotations place these fields in the shape line color
 * and position-and-size sections. Custom adjacency rules choose which editor each field sits under
 * for Arc, RoundRectangle, Rectangle, Oval, Line, Curve and Polyline. Setters capture the old
 * value, store the new one and report both through firePropertyChange. Code setters store the
 * formatInputCode form, and getters return the formatOutputCode form. createPropertySource wraps
 * the shape in an AbstractLineStyledShapePropertySource.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.IScaledCode;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Line;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.AbstractLineStyledShapePropertySource;

public abstract class AbstractLineStyledShape extends AbstractShape implements ILineColorable, IScaledCode, ILineMaterialEnabled {

    /**
     * Sits under Line Color for Arc, RoundRectangle, Rectangle, Oval and Line, but under Fill
     * Color for Curve and Polyline. It is paired with Line Width Code and defaults to 1.
     */
    @Property("Line Width")
    @Clone
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Line Color", classes = {Arc.class, RoundRectangle.class, Rectangle.class, Oval.class, Line.class}),
            @CustomAdjacent(value = "Fill Color", classes = {Curve.class, Polyline.class})
    })
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
    @Label(LabelsRepo.LINE_WIDTH)
    protected double lineWidth = 1;

    /**
     * Starts empty and has no widget of its own, because the Line Width editor names it as its
     * dual.
     */
    @Property("Line Width Code")
    @Clone
    @CodeField
    protected String lineWidthCode = "";

    // pay attention to this property name!
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent(customAdjacent = {@CustomAdjacent(value = "Fill Color", classes = {Rectangle.class, RoundRectangle.class,
                                                        Oval.class, Arc.class})})
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Property(value = "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    protected Integer lineColor = 0xff000000;

    @Clone
    protected MaterialEnum lineMaterial;

    /**
     * Second half of the Line Color dual editor. It is stored in formatInputCode form and returned
     * in formatOutputCode form.
     */
    @Property("Line Color Code")
    @Clone
    @CodeField
    protected String lineColorCode = "";

    /**
     * Placed under Line Width, with its editor disabled under the DRAW_MODE_IS_NOT_3D rule
     * evaluated on Embedded Icon and Shape Draw Mode. It is private, unlike the other line fields,
     * so subclasses reach it only through the accessors.
     */
    @Property("Line Style")
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Line Width")
    @Widget(value = WidgetType.LINE_STYLE_EDITOR_DUAL, dualWith = "Line Style Code")
    @Label(LabelsRepo.LINE_STYLE)
    @Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode"},
            rules = RuleEnum.DRAW_MODE_IS_NOT_3D))
    private EnumLineStyle lineStyle = EnumLineStyle.SOLID;

    @Property("Line Style Code")
    @Clone
    @CodeField
    protected String lineStyleCode = "";

    /**
     * The editor position depends on the concrete class: under Radius for RoundRectangle, Rotation
     * Code for Curve, Polyline and Line, dZ for Arc, and Rotation for Rectangle and Oval.
     */
    @Property("X Scale Code")
    @Clone
    @CodeField
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Radius", classes = RoundRectangle.class),
            @CustomAdjacent(value = "Rotation Code", classes = {Curve.class, Polyline.class, Line.class}),
            @CustomAdjacent(value = "dZ", classes = Arc.class),
            @CustomAdjacent(value = "Rotation", classes = {Rectangle.class, Oval.class})
    })
    @Label(LabelsRepo.SCALE_X)
    protected String scaleXCode = "";

    /**
     * Sits directly under X Scale Code in every subclass, so the two scale editors always stay
     * together.
     */
    @Property("Y Scale Code")
    @Clone
    @CodeField
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("X Scale Code")
    @Label(LabelsRepo.SCALE_Y)
    protected String scaleYCode = "";

    public AbstractLineStyledShape() {
        super();
    }

    public AbstractLineStyledShape(String name) {
        super(name);
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        // Negative widths are rejected before any state changes, so a failed call keeps the old
        // width and fires nothing. Zero is accepted: -1.0 throws, while 0.0 is stored.
        if (lineWidth < 0) {
            throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
        }
        double oldLineWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Line Width", oldLineWidth, lineWidth);
    }

    @Override
    public String getLineColorCode() {
        return formatOutputCode(lineColorCode);
    }

    public String getLineWidthCode() {
        return formatOutputCode(lineWidthCode);
    }

    public void setLineWidthCode(String code) {
        // Follows the same capture, format and fire order as the other code setters, so the event
        // carries the formatted value.
        String oldLineWidthCode = lineWidthCode;
        lineWidthCode = formatInputCode(code);
        firePropertyChange("Line Width Code", oldLineWidthCode, lineWidthCode);
    }

    @Override
    public void setLineColorCode(String code) {
        String oldLineColorCode = lineColorCode;
        lineColorCode = formatInputCode(code);
        firePropertyChange("Line Color Code", oldLineColorCode, lineColorCode);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public void setLineColor(Integer lineColor) {
        // No null check is made, so a null color is stored as given and reported as the new value.
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
    }

    public EnumLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(EnumLineStyle lineStyle) {
        // No null check is made, and the previous style is sent as the old value.
        EnumLineStyle oldLineStyle = this.lineStyle;
        this.lineStyle = lineStyle;
        firePropertyChange("Line Style", oldLineStyle, lineStyle);
    }


    public String getLineStyleCode() {
        return formatOutputCode(lineStyleCode);
    }

    public void setLineStyleCode(String code) {
        String oldLineStyleCode = lineStyleCode;
        lineStyleCode = formatInputCode(code);
        firePropertyChange("Line Style Code", oldLineStyleCode, lineStyleCode);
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
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new AbstractLineStyledShapePropertySource<>(this);
    }

}
