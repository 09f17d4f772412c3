/*
 * Describes a point-shaped network node that holds a radius, a colour stored both as a value and
 * as a code string, a fake-node flag and an optional speed limit, and maps to the engine class
 * named in EngineClasses. Each setter stores the new value and then fires a property change with
 * the old and new values, under the same key as the field's Property annotation (or "Fake node"
 * for the flag), so editors and listeners see every edit. Incoming and outgoing connections are
 * not stored on the node; each call recomputes them by scanning the paths of the enclosing active
 * object class.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.IColorable;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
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
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;

@EngineClasses(com.miremex.engine.markup.PointNode.class)
@Name(typeName = ModelElementType.POINT_NODE)
public class PointNode extends AbstractNetworkElement implements IConnectableNode, IFakeableNode, IColorable {
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX_WITH_COLONS_WHEN_SELECTED)
    @Label(LabelsRepo.SPEED_LIMIT)
    @Property("SPEED_LIMIT")
    private boolean speedLimit = false;

    /**
     * Shown beside the SPEED_LIMIT checkbox and hidden while that property is false; starts at
     * 10.0 in SpeedUnits.MPS.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @LeftAdjacent("SPEED_LIMIT")
    /**
     * The value will appear in the GUI when user selects the speed limit checkbox
     */
    @Hide(
            conditions = {@Condition(propertyName = "SPEED_LIMIT", values = HideDisableValue.BOOLEAN_FALSE)}
    )
    @Property("SPEED_LIMIT_VALUE")
    private UnitValue<Double, SpeedUnits> speedLimitValue = new UnitValue<>(10.0, SpeedUnits.MPS);

    /**
     * Carries no Property annotation, so it gets no editor widget, but it is still copied on clone
     * and reported through setFakeNode.
     */
    @Clone
    private boolean isFakeNode = false;

    /**
     * Edited together with "Color Code" in one dual colour editor, which pairs this numeric colour
     * with the code text.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("SPEED_LIMIT")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Color Code")
    @Label(LabelsRepo.COLOR)
    @Property("Line Color")
    private Integer color = ModelDefaultValues.DEFAULT_MARKUP_COLOR;

    /**
     * Kept in the form produced by formatInputCode; the empty default means no code has been
     * entered.
     */
    @CodeField
    @Clone
    @Property("Color Code")
    private String colorCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.RADIUS)
    @TopAdjacent("z")
    @Property("Radius")
    private double radius = 10;

    @Override
    public String getEngineShapeClassName() {
        return "PointNode";
    }

    public PointNode() {
    }

    public PointNode(String name) {
        super(name);
    }

    @Override
    public boolean isFakeNode() {
        return isFakeNode;
    }

    @Override
    public void setFakeNode(boolean isFakeNode) {
        boolean old = this.isFakeNode;
        this.isFakeNode = isFakeNode;
        firePropertyChange("Fake node", old, isFakeNode);
    }

    @Override
    @CodeGenMethod
    public Integer getColor() {
        return color;
    }

    @Override
    public void setColor(Integer color) {
        Integer old = this.color;
        this.color = color;
        firePropertyChange("Line Color", old, this.color);
    }

    /**
     * Stored text goes through formatOutputCode on the way out, while setColorCode applies
     * formatInputCode on the way in, so the field keeps the input form and callers read the output
     * form.
     */
    @Override
    public String getColorCode() {
        return formatOutputCode(colorCode);
    }

    @Override
    public void setColorCode(String code) {
        // The event carries the formatted value, not the raw argument, so listeners see what is
        // actually stored.
        String old = this.colorCode;
        this.colorCode = formatInputCode(code);

        firePropertyChange("Color Code", old, this.colorCode);

    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        // The primitive is boxed to Double so the event can carry the old value as an object.
        Double old = this.radius;
        this.radius = radius;
        firePropertyChange("Radius", old, this.radius);
    }

    /**
     * Always returns null, so this node reports no group.
     */
    public Group getGroup() {
        return null;
    }

    @Override
    public Collection<IConnection> getIncomingConnections() {
        // Returns an empty list when the node has no parent active object class; otherwise it
        // keeps the parent's paths whose target is this very instance (reference equality) and
        // wraps the result so callers cannot change it.
        ActiveObjectClass parentAoc = ModelUtilities.getParentAoc(this);
        if (parentAoc == null) return Collections.emptyList();
        return Collections.unmodifiableCollection(
                UtilitiesCollection.filter(parentAoc.getPaths(), p -> p.getTarget() == this)
        );
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        // Same scan as getIncomingConnections, but it keeps the paths whose source is this
        // instance.
        ActiveObjectClass parentAoc = ModelUtilities.getParentAoc(this);
        if (parentAoc == null) return Collections.emptyList();
        return Collections.unmodifiableCollection(
                UtilitiesCollection.filter(parentAoc.getPaths(), p -> p.getSource() == this)
        );
    }

    public boolean isSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(boolean speedLimit) {
        // Boxed so the event can carry the old flag as an object; the key matches the Hide
        // condition on the speed limit value.
        Boolean old = this.speedLimit;
        this.speedLimit = speedLimit;
        firePropertyChange("SPEED_LIMIT", old, speedLimit);
    }

    public UnitValue<Double, SpeedUnits> getSpeedLimitValue() {
        return speedLimitValue;
    }

    public void setSpeedLimitValue(UnitValue<Double, SpeedUnits> speedLimitValue) {
        // The new UnitValue is stored as given, and the event carries both the old and the new
        // instance.
        UnitValue oldValue = this.speedLimitValue;
        this.speedLimitValue = speedLimitValue;
        firePropertyChange("SPEED_LIMIT_VALUE", oldValue, speedLimitValue);
    }
}
