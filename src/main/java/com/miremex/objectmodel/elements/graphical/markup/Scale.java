/*
 * Holds the editable settings of a scale markup shape: rotation, pixel length, model length,
 * length units, explicit scale, the scale type and whether the values come from the parent agent
 * type. Each setter stores its value and fires a property change named exactly as the field's
 * Property annotation, so the Hide and Dependency rules that refer to those names can react.
 * getCanonicalScale derives one pixels-per-model-unit figure from the stored fields, choosing
 * between length over model length and the explicit scale by scale type.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.MathTools;
import com.miremex.util.NotEngineClass;

/**
 * An object of this class represents the Scale animation shape.
 */
@NotEngineClass
@Name(typeName = ModelElementType.SCALE)
public class Scale extends AbstractAnimationLayerElement {

    /**
     * Constructs a new Scale.
     */
    public Scale() {
    }

    /**
     * Passes the name straight to the parent element; every field keeps its declared default.
     */
    public Scale(String name) {
        super(name);
    }

    /**
     * Supplies the engine shape class as a fixed string literal instead of deriving it from this
     * class.
     */
    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "ShapeScale";
    }

    /**
     * A scale is a leaf in the tree, so it reports null rather than an empty array.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The argument is ignored and null is always passed up, so a scale never keeps a label.
     */
    @Override
    public void setLabel(com.miremex.objectmodel.elements.graphical.Label label) {
        super.setLabel(null);
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * The stored and reported value is the normalized angle, not the raw argument, so listeners
     * see the same value that getRotation later returns.
     */
    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChange("Rotation", oldRotation, this.rotation);
    }

    public double getLength() {
        return length;
    }

    /**
     * Used by getCanonicalScale only when the type is BASED_ON_LENGTH; with the explicit type it
     * is kept but has no effect on the result.
     */
    public void setLength(double length) {
        double oldLength = this.length;
        this.length = length;
        firePropertyChange("Length", oldLength, this.length);
    }

    public RulerScaleTypeEnum getScaleType() {
        return scaleType;
    }

    /**
     * The event name is "Type", not "Scale Type", because the Hide conditions on modelLength and
     * scale and the Dependency on lengthUnits refer to that property name.
     */
    public void setScaleType(RulerScaleTypeEnum scaleType) {
        RulerScaleTypeEnum oldScaleType = this.scaleType;
        this.scaleType = scaleType;
        firePropertyChange("Type", oldScaleType, this.scaleType);
    }

    public double getModelLength() {
        return modelLength;
    }

    /**
     * The divisor of getCanonicalScale for the length-based type; zero is not rejected here.
     */
    public void setModelLength(double modelLength) {
        double oldModelLength = this.modelLength;
        this.modelLength = modelLength;
        // "Length Model" matches the name used by the LeftAdjacent layout hint on the scale field.
        firePropertyChange("Length Model", oldModelLength, this.modelLength);
    }

    public LengthUnits getLengthUnits() {
        return lengthUnits;
    }

    public void setLengthUnits(LengthUnits lengthUnits) {
        LengthUnits oldLengthUnits = this.lengthUnits;
        this.lengthUnits = lengthUnits;
        firePropertyChange("Length Units", oldLengthUnits, this.lengthUnits);
    }

    public double getScale() {
        return scale;
    }

    /**
     * Returned unchanged by getCanonicalScale when the type is EXPLICITLY_DEFINED.
     */
    public void setScale(double scale) {
        double oldScale = this.scale;
        this.scale = scale;
        firePropertyChange("Scale", oldScale, this.scale);
    }

    public boolean isInheritedFromParentAgentType() {
        return inheritedFromParentAgentType;
    }

    /**
     * Several other properties are hidden through rule conditions that name this property, so this
     * event also drives their visibility.
     */
    public void setInheritedFromParentAgentType(boolean inheritedFromParentAgentType) {
        boolean oldInheritedFromParentAgentType = this.inheritedFromParentAgentType;
        this.inheritedFromParentAgentType = inheritedFromParentAgentType;
        // The flags are boxed explicitly so the old and new values are sent as objects.
        firePropertyChange("Inherited From Parent Agent Type", Boolean.valueOf(oldInheritedFromParentAgentType),
                Boolean.valueOf(this.inheritedFromParentAgentType));
    }

    /**
     * Gives model pixels per model unit according to the scale type, for example the defaults 100
     * pixels over 10 units give 10.
     */
    public double getCanonicalScale() {
        switch (scaleType) {
            // For example, 250 pixels for a model length of 5 gives 50; a model length of zero
            // gives infinity, or NaN when the length is also zero, since this is double division
            // and raises no exception.
            case BASED_ON_LENGTH:
                return length / modelLength;
            case EXPLICITLY_DEFINED:
                // The explicit value is returned as stored, whatever length and modelLength hold.
                return scale;
        }
        // Reached only for a constant not listed in the switch; a null scaleType makes the switch
        // throw NullPointerException before this line.
        return 1;
    }


    /**
     * The rotation of the Scale, in degrees.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("y")
    @Label(LabelsRepo.ROTATION_DEG)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = {"Inherited From Parent Agent Type"}, rules =
            RuleEnum.SHOW_GENERAL_SCALE_PROPERTIES)})
    @Property("Rotation")
    private float rotation = 0.0F;

    /**
     * Length in pixels. Applicable only for "Based on length" type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @Label(LabelsRepo.LENGTH_IN_PIXELS)
    @Property("Length")
    private double length = 100;


    /**
     * Ruler scale type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.RULER_SCALE_RADIO)
    @Label(LabelsRepo.SCALE_IS)
    @TopAdjacent("Inherited From Parent Agent Type")
    @Hide(ruleConditions = {@RuleCondition(propertyNames = {"Inherited From Parent Agent Type"}, rules =
            RuleEnum.SHOW_GENERAL_SCALE_PROPERTIES)})
    @OneClassSelection
    @Property("Type")
    private RulerScaleTypeEnum scaleType = RulerScaleTypeEnum.BASED_ON_LENGTH;


    /**
     * Length of the object in model units.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @Label(LabelsRepo.RULER_LENGTH_CORRESPONDS_TO)
    @TopAdjacent("Type")
    @Hide(conditions = {@Condition(propertyName = "Type",
            values = HideDisableValue.RULER_SCALE_EXPLICITLY)},
            ruleConditions = {@RuleCondition(propertyNames = {"Inherited From Parent Agent Type"},
                    rules = RuleEnum.SHOW_GENERAL_SCALE_PROPERTIES)})
    @Property("Length Model")
    private double modelLength = 10;


    /**
     * Length  units.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @LeftAdjacent("Scale")
    @Widget(value = WidgetType.RULER_UNITS_COMBO, labelColumn = Column.NONE)
    @Label(LabelsRepo.PIXELS_PER)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = {"Inherited From Parent Agent Type"},
            rules =
                    RuleEnum.SHOW_GENERAL_SCALE_PROPERTIES)})
    @Dependency("Type")
    @Property("Length Units")
    private LengthUnits lengthUnits = LengthUnits.METER;



    /**
     * Scale value if the Specified scale type is selected.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @LeftAdjacent("Length Model")
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @Label(LabelsRepo.SCALE)
    @Hide(conditions = {@Condition(propertyName = "Type",
            values = HideDisableValue.RULER_SCALE_GRAPHICALLY)},
            ruleConditions = {@RuleCondition(propertyNames = {"Inherited From Parent Agent Type"},
                    rules = RuleEnum.SHOW_GENERAL_SCALE_PROPERTIES)})
    @OneClassSelection
    @Property("Scale")
    private double scale = 10;




    /**
     * If <code>true</code> the value of Ruler is taken from the parent Agent Type (if any).
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.INHERITED_FROM_PARENT)
    @TopAdjacent("Length")
    @Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.IS_AOC_SUBCLASS)})
    @Property("Inherited From Parent Agent Type")
    private boolean inheritedFromParentAgentType = true;


}
