/*
 * Models one bridge of an overhead crane: a markup element with a parking position, a trolley
 * location and a color pair, plus a reference back to its owning crane. That reference is set only
 * through the package-private setCrane, which OverheadCrane.addModelElement calls when the bridge
 * is added. Each setter fires a property change under its field's Property key, and clone keeps
 * the original's parent.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@Name(typeName = ModelElementType.OVERHEAD_CRANE_BRIDGE)
@EngineClasses({ com.miremex.engine.markup.OverheadCraneBridge.class, com.miremex.engine.markup.Crane.class })
public class OverheadCraneBridge extends AbstractMarkup {

    // Null until OverheadCrane.addModelElement adds this bridge; no method in this class other
    // than setCrane assigns it.
    private OverheadCrane crane;

    // Defaults to 0 m, while trolleyLocation below defaults to 5 m; both keys must match their
    // setters' event names.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @Label(LabelsRepo.BRIDGE_PARKING_POSITION)
    @Property("BRIDGE_PARKING_POSITION")
    private UnitValue<Double, LengthUnits> parkingPosition = new UnitValue<>(0d, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("BRIDGE_PARKING_POSITION")
    @Label(LabelsRepo.TROLLEY_LOCATION)
    @Property("TROLLEY_LOCATION")
    private UnitValue<Double, LengthUnits> trolleyLocation = new UnitValue<>(5d, LengthUnits.METER);

    // Reuses the crane's color Property key and dualWith pairing, but starts from the bridge
    // default color.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "\ufffdrane color code")
    @Label(LabelsRepo.BRIDGE_COLOR)
    @Property("CRANE_COLOR_PROP")
    private Integer color = ModelDefaultValues.DEFAULT_BRIDGE_COLOR;

    @CodeField
    @Clone
    @Property("\ufffdrane color code")
    private String colorCode = "";

    // Leaves crane null until the bridge is added to a crane.
    public OverheadCraneBridge() {}

    public OverheadCraneBridge(String name) {
        super(name);
    }

    public OverheadCrane getCrane() {
        return crane;
    }

    // Package-private, so only code in this package, such as OverheadCrane, can set the reference.
    void setCrane(OverheadCrane crane) {
        this.crane = crane;
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return com.miremex.engine.markup.OverheadCraneBridge.class.getSimpleName();
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldValue = this.color;
        this.color = color;
        firePropertyChange("CRANE_COLOR_PROP", oldValue, this.color);
    }

    public String getColorCode() {
        return formatOutputCode(colorCode);
    }

    public void setColorCode(String value) {
        value = formatInputCode(value);
        // The old code is read as the second argument before the third argument assigns the new
        // one, so the event reports both.
        firePropertyChange("\ufffdrane color code", this.colorCode, this.colorCode = value);
    }

    public UnitValue<Double, LengthUnits> getTrolleyLocation() {
        return trolleyLocation;
    }

    public void setTrolleyLocation(UnitValue<Double, LengthUnits> trolleyLocation) {
        UnitValue<Double, LengthUnits> oldValue = this.trolleyLocation;
        this.trolleyLocation = trolleyLocation;
        firePropertyChange("TROLLEY_LOCATION", oldValue, this.trolleyLocation);
    }

    public UnitValue<Double, LengthUnits> getParkingPosition() {
        return parkingPosition;
    }

    public void setParkingPosition(UnitValue<Double, LengthUnits> parkingPosition) {
        UnitValue<Double, LengthUnits> oldValue = this.parkingPosition;
        this.parkingPosition = parkingPosition;
        firePropertyChange("BRIDGE_PARKING_POSITION", oldValue, this.parkingPosition);
    }

    @Override
    public OverheadCraneBridge clone() {
        OverheadCraneBridge cloned = (OverheadCraneBridge) super.clone();
        // Copies the parent reference onto the clone. In OverheadCrane.clone the copy is then
        // added to the new crane, which also sets its crane reference.
        cloned.setParent(getParent());
        return cloned;
    }
}
