/*
 * Holds the editable settings of a pedestrian flow-statistics marker: an offset (dX, dY) and a
 * counting direction, on top of the line element it extends. Each setter keeps the old value,
 * stores the new one, then fires a property-change event under the same key as the field's
 * @Property annotation, so listeners and the property sheet stay in step. The engine class name
 * and the destroy method name tell generated code which engine type to build and which method
 * tears it down.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.engine.markup.PedFlowStatistics;
import com.miremex.objectmodel.elements.graphical.IDifference;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelLineElement;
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

@EngineClasses({PedFlowStatistics.class})
@Name(typeName = ModelElementType.FLOW_STATISTICS)
public class FlowStatistics extends AbstractLevelLineElement implements IDifference, IEngineDestroyableClass {

    // Horizontal offset, edited beside the x field; the default of 0 leaves it at x.
    @Clone
    @Section({SectionName.POSITION_AND_SIZE_SECTION})
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.DX)
    @Property("dX")
    private double dX = 0;
    // Vertical offset, edited beside the y field; a new marker starts 70 units from y.
    @Clone
    @Section({SectionName.POSITION_AND_SIZE_SECTION})
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.DY)
    @Property("dY")
    private double dY = 70;

    // Defaults to left; setDirection must fire under this exact @Property key for the property
    // sheet to notice.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.PED_FLOW_STAT_DIRECTION_COMBO)
    @Label(LabelsRepo.DIRECTION)
    @Property("FlowStatistics Direction")
    private FlowStatisticsDirectionEnum direction = FlowStatisticsDirectionEnum.left;

    public FlowStatistics() {
    }

    public FlowStatistics(String name) {
        super(name);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "com.miremex.engine.markup.PedFlowStatistics";
    }

    @Override
    public double getDX() {
        return dX;
    }

    @Override
    public void setDX(double dx) {
        // The previous value is boxed before the write so the event carries the old value, not the
        // new one.
        Double old = this.dX;
        this.dX = dx;
        firePropertyChange("dX", old, this.dX);
    }

    @Override
    public double getDY() {
        return dY;
    }

    @Override
    public void setDY(double dy) {
        Double old = this.dY;
        this.dY = dy;
        firePropertyChange("dY", old, this.dY);
    }

    public FlowStatisticsDirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(FlowStatisticsDirectionEnum direction) {
        FlowStatisticsDirectionEnum old = this.direction;
        this.direction = direction;
        firePropertyChange("FlowStatistics Direction", old, this.direction);
    }

    // Names onDestroy as the engine-side method used when the PedFlowStatistics instance is
    // destroyed.
    @Override
    public String getEngineDestroyMethodName() {
        return "onDestroy";
    }
}
