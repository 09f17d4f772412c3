/*
 * Base for line-type markup that holds only a line color and a matching code expression. The color
 * setter fires "Line Color" with the old and new values. The code setter stores the
 * formatInputCode form of its argument, and the getter returns the stored code through
 * formatOutputCode.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class AbstractLevelLineElement extends AbstractMarkup implements ILineColorable {

    /**
     * Line color defaults to the shared pedestrian markup color. It is protected, so writes made
     * directly from subclasses fire no property change. The annotations show it in the general
     * section for FlowStatistics, Pathway, TargetLine and LevelGate, place it below their
     * direction or paired-gate field, and label it Color for the wall classes.
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION,
            customSection = @CustomSection(classes = {FlowStatistics.class, Pathway.class , TargetLine.class, LevelGate.class},
            value = SectionName.GENERAL_SECTION)
    )
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL,
            dualWith = "Line Color Code")
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    value = "FlowStatistics Direction",
                    classes = FlowStatistics.class
            ),
            @CustomAdjacent(
                    value = "PAIRED_GATE",
                    classes = LevelGate.class
            )
    })
    @Label(value = LabelsRepo.LINE_COLOR, customLabel = @CustomLabel(
            classes = {Wall.class, OvalWall.class, RectangleWall.class},
            value = LabelsRepo.COLOR)
    )
    @Property("Line Color")
    protected Integer lineColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

    /**
     * Starts empty and is kept in formatInputCode form; read it through getLineColorCode to get
     * the output form.
     */
    @CodeField
    @Clone
    @Property("Line Color Code")
    protected String lineColorCode = "";

    public AbstractLevelLineElement() {
    }

    public AbstractLevelLineElement(String name) {
        super(name);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public String getLineColorCode() {
        return formatOutputCode(lineColorCode);
    }

    /**
     * Defines the line color.
     *
     * @param lineColor the new value to be set
     */
    @Override
    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    /**
     * Fires with the old and new stored forms of the code, not with the raw argument.
     */
    @Override
    public void setLineColorCode(String lineColorCode) {
        String old = this.lineColorCode;
        this.lineColorCode = formatInputCode(lineColorCode);
        firePropertyChange("Line Color Code", old, this.lineColorCode);
    }
}
