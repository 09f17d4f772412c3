/*
 * Models a rounded-rectangle element. It inherits everything from Rectangle and adds a corner
 * radius, held both as a literal double and as a companion code string. Each setter keeps the old
 * value and then fires a property change named after the field's @Property string. The draw mode
 * is fixed to 2D, and the engine shape class is reported as ShapeRoundedRectangle, matching
 * @EngineClasses.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeRoundedRectangle;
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
import com.miremex.util.EngineClasses;

@EngineClasses(ShapeRoundedRectangle.class)
@Name(typeName = ModelElementType.ROUND_RECTANGLE)
public class RoundRectangle extends Rectangle {

    /**
     * Literal corner radius, 10 by default; the TEXT_EDITOR_DUAL_DOUBLE widget pairs it with the
     * Radius Code property through dualWith.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Radius Code")
    @TopAdjacent("Rotation")
    @Label(LabelsRepo.CORNER_RADIUS)
    @Property("Radius")
    private double arcRadius = 10;

    /**
     * Code alternative to the radius; it has no section or widget of its own and is reached
     * through the Radius widget's dualWith.
     */
    @CodeField
    @Clone
    @Property("Radius Code")
    private String radiusCode = "";

    public RoundRectangle() {
    }

    public RoundRectangle(String name) {
        super(name);
    }

    /**
     * Always 2D, so the returned constant reports isShowIn2D true and isShowIn3D false.
     */
    @Override
    public ShapeDrawModeEnum getDrawMode() {
        return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    }

    public double getArcRadius() {
        return arcRadius;
    }

    public void setArcRadius(double arcRadius) {
        // The old value is captured before assignment so the "Radius" event carries both values.
        double oldArcRadius = this.arcRadius;
        this.arcRadius = arcRadius;
        this.firePropertyChange("Radius", oldArcRadius, this.arcRadius);
    }

    public String getRadiusCode() {
        return formatOutputCode(radiusCode);
    }

    public void setRadiusCode(String radiusCode) {
        String oldRadiusCode = this.radiusCode;
        // Stored as the formatInputCode result and read back through formatOutputCode; the event
        // reports the stored form.
        this.radiusCode = formatInputCode(radiusCode);
        this.firePropertyChange("Radius Code", oldRadiusCode, this.radiusCode);
    }

    @Override
    public String getEngineShapeClassName(){
        return "ShapeRoundedRectangle";
    }
}
