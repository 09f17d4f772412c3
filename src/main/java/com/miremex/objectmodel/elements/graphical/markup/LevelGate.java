/*
 * Holds the editable state of a level gate markup: the code of a paired gate plus the offsets dX
 * and dY. Each setter stores the new value and then fires a property change event under the same
 * name as the field's @Property annotation, with the old and new values. The paired gate code
 * passes through formatInputCode when set and through formatOutputCode when read, so callers never
 * see the stored form directly.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.IDifference;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@Name(typeName = ModelElementType.LEVEL_GATE)
@EngineClasses(com.miremex.engine.markup.LevelGate.class)
public class LevelGate extends AbstractLevelLineElement implements IDifference {

    

    @Clone
    @CodeField
    @OneElementSelection
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.PAIRED_GATE_ELEMENT_CHOOSER_DUAL, dualWith = "PAIRED_GATE")
    @Label(LabelsRepo.PAIRED_GATE)
    @Property("PAIRED_GATE")
    private String pairedGateCode = "";




    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "dX Code", widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.DX)
    @Property("dX")
    private double dX = 0;

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "dY Code", widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.DY)
    @Property("dY")
    private double dY = 50;

    public LevelGate () {
        // Runs after the implicit superclass constructor, so a new gate always starts with the
        // markup color as its line color.
        this.lineColor = ModelDefaultValues.DEFAULT_MHL_MARKUP_COLOR;
    }

    public LevelGate (String name){
        super(name);
        this.lineColor = ModelDefaultValues.DEFAULT_MHL_MARKUP_COLOR;
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "LevelGate";
    }

    @Override
    public double getDX() {
        return dX;
    }
    @Override
    public double getDY() {
        return dY;
    }

    @Override
    public void setDX(double dX) {
        // The old value is boxed before the field is overwritten, so the event can carry both
        // values.
        Double oldValue = this.dX;
        this.dX = dX;
        firePropertyChange("dX", oldValue, Double.valueOf(dX));
    }

    @Override
    public void setDY(double dY) {
        Double oldValue = this.dY;
        this.dY = dY;
        firePropertyChange("dY", oldValue, Double.valueOf(dY));
    }

    public String getPairedGateCode() {
        return formatOutputCode(pairedGateCode);
    }

    public void setPairedGateCode(String code) {
        // Java evaluates arguments left to right, so the stored code is read as the old value
        // first. The assignment then replaces it with the formatted input, and that result is
        // passed as the new value.
        firePropertyChange("PAIRED_GATE", pairedGateCode, pairedGateCode = formatInputCode(code));
    }
}
