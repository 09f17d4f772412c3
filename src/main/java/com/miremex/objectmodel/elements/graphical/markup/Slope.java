package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

/**
 * The engine class has the same simple name, so it is written fully qualified.
 */
@EngineClasses(value = com.miremex.engine.markup.Slope.class)
@Name(typeName = ModelElementType.SLOPE, renameable = false)
public class Slope extends AbstractGraphicalElement implements ILevelElement, IMarkupElement {


    /**
     * Constructs a new Slope element.
     * */
    public Slope() {
    }


    public Slope(String name) {
        super(name);
    }


    @Override
    public String getName() {
        // A Slope has no name of its own; it shows its enclosing area's name, or "" when the
        // parent is not an area.
        return getArea() != null ? getArea().getName() : "";
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The tree parent is the area, or null when the model parent is of another type.
        return getArea();
    }

    /**
     * User specified horizontal displacement between points of minimal and maximal height in the slope
     */
    public double getDX() {
        return dX;
    }

    public void setDX(double dX) {
        Double oldValue = this.dX;
        this.dX = dX;
        // The event name "dX" must match the @Property value, because the hide conditions and
        // TopAdjacent references use it.
        firePropertyChange("dX", oldValue, this.dX);
    }

    /**
     * User specified vertical displacement between points of minimal and maximal height in the slope
     */
    public double getDY() {
        return dY;
    }

    public void setDY(double dY) {
        Double oldValue = this.dY;
        this.dY = dY;
        // dY and dX are shown only for the dz type; under angle they are hidden.
        firePropertyChange("dY", oldValue, this.dY);
    }

    /**
     * User specified vertical difference between points of minimal and maximal height in the slope.
     */
    public double getDZ() {
        return dZ;
    }

    public void setDZ(double dZ) {
        Double oldValue = this.dZ;
        this.dZ = dZ;
        // dZ belongs to the dz definition and is hidden when the angle type is selected.
        firePropertyChange("dZ", oldValue, this.dZ);
    }

    /**
     * User-specified vertical angle of slope, in degrees
     */
    public double getAngleX() {
        return angleX;
    }

    public void setAngleX(double angleX) {
        Double oldValue = this.angleX;
        this.angleX = angleX;
        // Angle X is hidden while the type is dz. The default is 30 degrees.
        firePropertyChange("Angle X", oldValue, this.angleX);
    }

    /**
     * User-specified horizontal angle of slope, in degrees
     */
    public double getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(double angleZ) {
        Double oldValue = this.angleZ;
        this.angleZ = angleZ;
        // Angle Z is hidden while the type is dz.
        firePropertyChange("Angle Z", oldValue, this.angleZ);
    }

    public SlopeTypeEnum getType() {
        return type;
    }

    public void setType(SlopeTypeEnum type) {
        SlopeTypeEnum oldType = this.type;
        this.type = type;
        // "Slope Type" is the property name the Hide conditions test to switch between the
        // dX/dY/dZ and angle fields.
        firePropertyChange("Slope Type", oldType, this.type);
    }

    public AbstractAreaMarkup getArea() {
        // Returns null, not an exception, when the parent is missing or is not an
        // AbstractAreaMarkup.
        return (getParent() instanceof AbstractAreaMarkup) ? (AbstractAreaMarkup) getParent() : null;
    }

    @Override
    public void setLabel(com.miremex.objectmodel.elements.graphical.Label label) {
        // The requested label is ignored and null is stored, so slopes never show a label.
        super.setLabel(null);
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        // Always false, whatever was passed to setPublicFlag.
        return false;
    }

    @Override
    public Level getLevel() {
        AbstractAreaMarkup area = getArea();
        // The level comes from the area, so a Slope outside an area has no level.
        return area != null ? area.getLevel() : null;
    }

    /**
     * User specified horizontal displacement between points of minimal and maximal height in the slope
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("y")
    @Hide(conditions = {@Condition(propertyName = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)})
    @Label(LabelsRepo.DX)
    @Property("dX")
    private double dX = 20;

    /**
     * User specified vertical displacement between points of minimal and maximal height in the slope
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("dX")
    @Hide(conditions = {@Condition(propertyName = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)})
    @Label(LabelsRepo.DY)
    @Property("dY")
    private double dY = 0;

    /**
     * User specified vertical difference between points of minimal and maximal height in the slope.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Angle X")
    @Hide(conditions = {@Condition(propertyName = "Slope Type", values = HideDisableValue.SLOPE_TYPE_ANGLE)})
    @Label(LabelsRepo.DZ)
    @Property("dZ")
    private double dZ = 0;

    /**
     * User-specified horizontal angle of slope, in degrees
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
    @TopAdjacent("dY")
    @Hide(conditions = {@Condition(propertyName = "Slope Type", values = HideDisableValue.SLOPE_TYPE_DZ)})
    @Label(LabelsRepo.HORIZONTAL_ORIENTATION)
    @Property("Angle Z")
    private double angleZ = 0;

    /**
     * User-specified vertical angle of slope, in degrees
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
    @TopAdjacent("Slope Type")
    @Hide(conditions = {@Condition(propertyName = "Slope Type", values = HideDisableValue.SLOPE_TYPE_DZ)})
    @Label(LabelsRepo.VERTICAL_ANGLE)
    @Property("Angle X")
    private double angleX = 30;

    /**
     * Choose what method to use for slope creation
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SLOPE_TYPE_RADIO)
    @Label(LabelsRepo.SLOPE_DEFINE_AS)
    @Property("Slope Type")
    private SlopeTypeEnum type = SlopeTypeEnum.angle;
}
