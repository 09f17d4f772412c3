/*
 * Bus stop markup on the side of a road; it adds only a length, which is cloned and edited in the
 * general section with a unit-aware double editor, and it names its engine counterpart for code
 * generation.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

/**
 * This class represents bus stop markup for Road Editor.
 */
@EngineClasses(com.miremex.engine.markup.BusStop.class)
@Name(typeName = ModelElementType.BUS_STOP)
public class BusStop extends AbstractSideRoadMarkup {

    @Clone
    @Label(LabelsRepo.LENGTH)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Length")
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    private UnitValue<Double, LengthUnits> length = ModelDefaultValues.DEFAULT_BUS_STOP_LENGTH;

    public BusStop() {
    }

    public BusStop(String name) {
        super(name);
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "BusStop";
    }

    public UnitValue<Double, LengthUnits> getLength() {
        return length;
    }

    public void setLength(UnitValue<Double, LengthUnits> length) {
        // Any value, including null, is stored; the old value is captured first so the "Length"
        // event carries both.
        UnitValue oldLength = this.length;
        this.length = length;
        firePropertyChange("Length", oldLength, length);
    }
}
