/*
 * Describes how an embedded object is drawn as a 3D shape: z position or latitude and longitude,
 * rotation, per-axis scale code, GIS scales for real and fixed size, and a drawing mode. Each
 * setter saves the old value, stores the new one and fires firePropertyChange under the same
 * string the field's @Property carries. Code strings are stored through formatInputCode and read
 * back through formatOutputCode, and rotation is normalized on the way in. The field annotations
 * build the property sheet: @TopAdjacent chains fields in order and @Hide switches groups on the
 * scale-type property, so those strings must stay in sync.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.engine.presentation.ShapeEmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractShape;
import com.miremex.objectmodel.elements.graphical.shapes.IShape3D;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.EmbeddedObjectPresentationPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

/**
 * getEngineShapeClassName returns the simple name of the same engine class listed here, so the two
 * must change together.
 */
@EngineClasses(ShapeEmbeddedObjectPresentation.class)
@Name(typeName = ModelElementType.EMBEDDED_OBJECT_PRESENTATION)
public class EmbeddedObjectPresentation extends AbstractShape implements
        IRotatable, IScaled3DCode, IShape3D {
    public static final String DEFAULT_NAME_SUFFIX = "_presentation";

    /**
     * The property sheet is built by a dedicated property source bound to this presentation.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource () {
        return new EmbeddedObjectPresentationPropertySource(this);
    }

    /**
     * Calls are accepted and ignored: nothing is stored and no change event is fired, so
     * replication cannot be set on this shape.
     */
    @Override
    public void setReplicationCode(ICodeValue replicationCode) {
    }

    /**
     * Returns null, not an empty array; callers walking the tree must treat null as having no
     * children.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Code getters return formatOutputCode applied to the stored string, which the setters stored
     * through formatInputCode, so the exposed text and the field may differ.
     */
    @Override
    public String getScaleXCode() {
        return formatOutputCode(scaleXCode);
    }

    @Override
    public String getScaleYCode() {
        return formatOutputCode(scaleYCode);
    }

    @Override
    public String getScaleZCode() {
        return formatOutputCode(scaleZCode);
    }

    @Override
    public void setRotationCode(String rotationCode) {
        String old = this.rotationCode;
        this.rotationCode = formatInputCode(rotationCode);
        firePropertyChange("Rotation Code", old, this.rotationCode);
    }

    @Override
    public void setScaleXCode(String scaleXCode) {
        String old = this.scaleXCode;
        this.scaleXCode = formatInputCode(scaleXCode);
        firePropertyChange("X Scale Code", old, this.scaleXCode);
    }

    /**
     * The parameter named scaleXCode carries the Y scale code: it is stored in scaleYCode and
     * reported as "Y Scale Code". The same naming holds in setScaleZCode.
     */
    @Override
    public void setScaleYCode(String scaleXCode) {
        String old = this.scaleYCode;
        this.scaleYCode = formatInputCode(scaleXCode);
        firePropertyChange("Y Scale Code", old, this.scaleYCode);
    }

    @Override
    public void setScaleZCode(String scaleXCode) {
        String old = this.scaleZCode;
        this.scaleZCode = formatInputCode(scaleXCode);
        firePropertyChange("Z Scale Code", old, this.scaleZCode);
    }

    @Override
    public String getRotationCode() {
        return formatOutputCode(rotationCode);
    }

    @Override
    public String getEngineShapeClassName() {
        return ShapeEmbeddedObjectPresentation.class.getSimpleName();
    }

    /**
     * Returns null until setOwner has been called, because the field starts as null.
     */
    public EmbeddedObject getOwner() {
        return owner;
    }

    public void setOwner(EmbeddedObject owner) {
        // Rejects null, so once an owner is set it can be replaced but not cleared through this
        // method.
        if (owner == null) {
            throw new IllegalArgumentException("Owner must be not null");
        }

        this.owner = owner;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float old = this.rotation;
        // The field holds MathTools.normalizeAngle of the argument, but the event reports the
        // argument as passed. For an input outside the normalized range, listeners see a new value
        // that differs from getRotation().
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChange("Rotation", old, rotation);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public void setZ(double z) {
        double old = this.z;
        this.z = z;
        firePropertyChange("z", old, z);
    }

    @Override
    public String getZCode() {
        return formatOutputCode(zCode);
    }

    @Override
    public void setZCode(String zCode) {
        String old = this.zCode;
        this.zCode = formatInputCode(zCode);
        firePropertyChange("z Code", old, this.zCode);
    }

    public EoPresentationDrawingModeEnum getDrawingMode() {
        return drawingMode;
    }

    public void setDrawingMode(EoPresentationDrawingModeEnum drawingMode) {
        // No null check here: a null mode is stored and reported as the new value.
        EoPresentationDrawingModeEnum old = this.drawingMode;
        this.drawingMode = drawingMode;
        firePropertyChange("Embedded Object Presentation Drawing Mode", old, drawingMode);
    }

    public EoPresentationScaleTypeEnum getScaleType() {
        return scaleType;
    }

    public void setScaleType(EoPresentationScaleTypeEnum scaleType) {
        EoPresentationScaleTypeEnum old = this.scaleType;
        this.scaleType = scaleType;
        firePropertyChange("Embedded Object Presentation Scale Type", old, scaleType);
    }

    public long getRealSizeScaleValue() {
        return realSizeScaleValue;
    }

    public void setRealSizeScaleValue(long realSizeScaleValue) {
        // The real-size and fixed-size scales are stored independently; neither setter checks the
        // value or keeps it in any order relative to the other.
        Long old = this.realSizeScaleValue;
        this.realSizeScaleValue = realSizeScaleValue;
        firePropertyChange("GIS scale for real Embedded Object Presentation size", old, this.realSizeScaleValue);
    }

    public long getFixedSizeScaleValue() {
        return fixedSizeScaleValue;
    }

    public void setFixedSizeScaleValue(long fixedSizeScaleValue) {
        Long old = this.fixedSizeScaleValue;
        this.fixedSizeScaleValue = fixedSizeScaleValue;
        firePropertyChange("GIS scale for fixed Embedded Object Presentation size", old, this.fixedSizeScaleValue);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        double oldLatitude = this.latitude;
        this.latitude = latitude;
        firePropertyChange("Latitude", oldLatitude, latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        double oldLongitude = this.longitude;
        this.longitude = longitude;
        firePropertyChange("Longitude", oldLongitude, longitude);
    }



    @Clone(cloneReference = false)
    private EmbeddedObject owner = null;
    /**
     * No accessor in this class reads or writes it. Its annotations give the position section a
     * label entry under the property name "FAKE", hidden under rule
     * EO_OWNER_IS_NOT_IN_ENVIRONMENT, which is evaluated against "Embedded object changed".
     */
    @SuppressWarnings("WeakerAccess")
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.LABEL)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.POSITION_IS_DEFINED_BY_OWNERS_ENVIRONMENT)
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Embedded object changed", rules = RuleEnum.EO_OWNER_IS_NOT_IN_ENVIRONMENT))
    @Property("FAKE")
    private boolean fake;

    // position and size
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code")
    @TopAdjacent("y")
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_GIS_TYPE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.Z)
    @Property("z")
    private double z;
    @CodeField
    @Clone
    @Property("z Code")
    private String zCode = "";
    /**
     * Anchored under "z", so it follows z in the position section; both coordinates default to 0.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @TopAdjacent("z")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LATITUDE)
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_NOT_GIS_TYPE))
    @Property("Latitude")
    private double latitude = 0;
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_DOUBLE)
    @TopAdjacent("Latitude")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LONGTITUDE)
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_NOT_GIS_TYPE))
    @Property("Longitude")
    private double longitude = 0;
    /**
     * The rotation widget pairs the numeric angle with the "Rotation Code" field and carries a
     * dualLabel alongside its main label. The angle kept here is the normalized one set by
     * setRotation.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
    @TopAdjacent("Longitude")
    @com.miremex.objectmodel.metadata.annotation.Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
    @Property("Rotation")
    private float rotation = 0;
    @CodeField
    @Clone
    @Property("Rotation Code")
    private String rotationCode = "";
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.EO_PRESENTATION_SCALE_TYPE_RADIO)
    @TopAdjacent("Rotation")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_IS)
    @Property("Embedded Object Presentation Scale Type")
    private EoPresentationScaleTypeEnum scaleType = EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED;
    /**
     * The three scale-code editors are chained X, Y, Z under the scale type and are hidden
     * together while the scale type matches EO_PRESENTATION_AUTOMATIC_SCALE_TYPE.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Embedded Object Presentation Scale Type")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_X)
    @Property("X Scale Code")
    private String scaleXCode = "";
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("X Scale Code")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_Y)
    @Property("Y Scale Code")
    private String scaleYCode = "";
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Y Scale Code")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_AUTOMATIC_SCALE_TYPE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SCALE_Z)
    @Property("Z Scale Code")
    private String scaleZCode = "";
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.EO_PRESENTATION_REAL_SIZE_ANIMATION_GIS_SCALE)
    @TopAdjacent("Z Scale Code")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ANIMATE_AGENTS_WITH_REAL_SIZE)
    @Dependency("GIS scale for fixed Embedded Object Presentation size")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_DEFINED_EXPLICITLY_SCALE_TYPE),
          ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_NOT_GIS_TYPE)
    )
    @Property("GIS scale for real Embedded Object Presentation size")
    private long realSizeScaleValue = 1000;
    /**
     * Defaults to 1000000000, against 1000 for the real-size scale, and sits directly under that
     * entry in the sheet.
     */
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.EO_PRESENTATION_FIXED_ANIMATION_GIS_SCALE)
    @TopAdjacent("GIS scale for real Embedded Object Presentation size")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SHOW_AGENTS_WITH_FIXED_SIZE)
    @Dependency("GIS scale for real Embedded Object Presentation size")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_DEFINED_EXPLICITLY_SCALE_TYPE),
          ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_NOT_GIS_TYPE)
    )
    @Property("GIS scale for fixed Embedded Object Presentation size")
    private long fixedSizeScaleValue = 1000000000;
    /**
     * Like FAKE, this field has no accessor. Its annotations add a label widget after the
     * fixed-size scale, shown and hidden under the same conditions as the two GIS scales.
     */
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.LABEL_EO_PRESENTATION_NOT_VISIBLE_SCALE_VALUE)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.EMPTY)
    @TopAdjacent("GIS scale for fixed Embedded Object Presentation size")
    @Dependency("GIS scale for fixed Embedded Object Presentation size")
    @Hide(conditions = @Condition(propertyName = "Embedded Object Presentation Scale Type", values = HideDisableValue.EO_PRESENTATION_DEFINED_EXPLICITLY_SCALE_TYPE),
          ruleConditions = @RuleCondition(propertyNames = "Embedded Object Presentation Scale Type", rules = RuleEnum.EO_PRESENTATION_NOT_GIS_TYPE)
    )
    @Property("FAKE1")
    private boolean fake1;

    // advanced
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("On Click Code")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DRAW_AGENT_WITH_OFFSET_TO_THIS_POSITION)
    @Property(value = "Embedded Object Presentation Drawing Mode", custom = true)
    private EoPresentationDrawingModeEnum drawingMode = EoPresentationDrawingModeEnum.AGENT_CURRENT_POSITION;
}
