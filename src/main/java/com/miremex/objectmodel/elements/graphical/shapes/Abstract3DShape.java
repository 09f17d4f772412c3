/*
 * Adds a third coordinate to the shape model: a numeric z value and a parallel z code string. Each
 * setter reports the old and new values through firePropertyChange. The field annotations pair the
 * two as one dual editor in the position-and-size section, placed beneath y.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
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

public abstract class Abstract3DShape extends AbstractShape implements IShape3D {

    /**
     * Shown as a dual double editor whose second half is "z Code". For Light3D the editor is
     * disabled under the LIGHT_LOCATABLE rule, evaluated on the "Light Predefined Type" and "Light
     * Type" properties.
     */
    @Property("z")
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code")
    @TopAdjacent("y")
    @Label(LabelsRepo.Z)
    @Disable(customCondition = {@CustomCondition(classes = Light3D.class,
            ruleConditions = {@RuleCondition(propertyNames = {"Light Predefined Type", "Light Type"},
                    rules = RuleEnum.LIGHT_LOCATABLE)
            })
    })
    private double z;

    /**
     * Starts empty rather than null and has no section or widget annotation of its own. The z
     * field names it as its dual.
     */
    @Property("z Code")
    @Clone
    @CodeField
    private String zCode = "";

    public Abstract3DShape() {
        super();
    }

    public Abstract3DShape(String name) {
        super(name);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public void setZ(double z) {
        // The old value is read before the assignment so the event carries both. For example,
        // changing z from 0.0 to 5.0 fires "z" with 0.0 and 5.0.
        double oldZ = this.z;
        this.z = z;
        firePropertyChange("z", oldZ, z);
    }

    @Override
    public String getZCode() {
        // Returns the stored code passed through formatOutputCode, so the result can differ from
        // the text given to setZCode.
        return formatOutputCode(zCode);
    }

    @Override
    public void setZCode(String code) {
        String oldZCode = zCode;
        // The stored value is the formatInputCode form of the argument, and that stored form, not
        // the raw argument, is sent as the new value.
        this.zCode = formatInputCode(code);
        firePropertyChange("z Code", oldZCode, zCode);
    }

}
