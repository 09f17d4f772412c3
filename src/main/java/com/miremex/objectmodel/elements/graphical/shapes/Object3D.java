package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.Shape3DObject;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

@EngineClasses(Shape3DObject.class)
@Name(typeName = ModelElementType.OBJECT3_D)
public class Object3D extends Abstract3DShape implements IRotatable, IRotationCode {

    public Object3D() {
    }

    public Object3D(String name) {
        super(name);
    }

    /**
     * Returns the name of the 3D model file
     */
    public String getFileName() {
        // A missing or unresolved resource gives an empty string, never null.
        Resource resource = getResource();
        return (resource == null) ? "" : resource.getFileName(); //$NON-NLS-1$
    }

    /**
     * Returns the reference to the {@link Resource} containing the 3D model.
     */
    public ResourceReference getResourceReference() {
        return resourceReference;
    }

    /**
     * Updates the reference to the 3D model resource. Will be updated in the shape's properties automatically.
     * 
     * @param resourceReference the reference to the {@link Resource} to be set
     */
    public void setResourceReference(ResourceReference resourceReference) {
        // The "File Name" event uses this property's name, so the editor refreshes the color table
        // and axis order, which are bound to it through @Dependency.
        ResourceReference oldResourceReference = this.resourceReference;
        this.resourceReference = resourceReference;
        firePropertyChange("File Name", oldResourceReference, resourceReference); //$NON-NLS-1$
    }

    /**
     * Returns the Resource whose name is set to the File Name property of the shape
     * 
     * @return the Resource for the 3D model
     */
    public Resource getResource() {
        // A reference that exists but is not yet resolved counts as having no resource, so callers
        // get null and must handle it.
        return (resourceReference != null && resourceReference.isResolved()) ? resourceReference.getElement() : null;
    }

    /**
     * @return the colors table
     */
    public List<Object3DColorMapping> getColorTable() {
        // Reading the table gives a read-only view, so callers cannot change it in place. Null
        // stays null, meaning no table is set, which differs from an empty list. The list given to
        // setColorTable is stored as is, so later changes made by the caller still show through.
        return (colorTable != null) ? Collections.unmodifiableList(colorTable) : null;
    }

    /**
     * @param colorTable the colorTable to set
     */
    public void setColorTable(List<Object3DColorMapping> colorTable) {
        List<Object3DColorMapping> oldColorTable = this.colorTable;
        this.colorTable = colorTable;
        firePropertyChange("3D Object Color Table", oldColorTable, this.colorTable); //$NON-NLS-1$
    }

    /**
     * Returns the absolute path to the 3D model file
     * 
     * @return string with the absolute path to the 3D model file
     */
    public String getAbsoluteFileName() {
        // Any missing step returns an empty string rather than null: no resource, or a resource
        // with no absolute path.
        Resource resource = getResource();
        if (resource != null) {
            Path absolutePath = resource.getAbsolutePath();
            if (absolutePath != null) {
                return absolutePath.toString();
            }
        }
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getEngineShapeClassName() {
        return "Shape3DObject"; //$NON-NLS-1$
    }

    /**
     * Returns the angle to the z axis where the shape was rotated
     */
    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * Sets the angle to the z axis to rotate the shape
     */
    @Override
    public void setRotation(float angle) {
        // The stored value is the normalized angle, but the event passes the raw angle. Listeners
        // may therefore see a new value that differs from what getRotation later returns.
        float rotation = this.rotation;
        this.rotation = MathTools.normalizeAngle(angle);
        firePropertyChange("Rotation", rotation, angle); //$NON-NLS-1$
    }

    /**
     * Gets the Java expression defining the shape's rotation
     */
    @Override
    public String getRotationCode() {
        // Code is kept in the input format and turned into the output format on every read, so set
        // and get are not plain storage.
        return formatOutputCode(rotationCode);
    }

    /**
     * Sets definition of a custom rotation of the shape (using Java code)
     */
    @Override
    public void setRotationCode(String code) {
        String rotationCode = this.rotationCode;
        this.rotationCode = formatInputCode(code);
        firePropertyChange("Rotation Code", rotationCode, this.rotationCode); //$NON-NLS-1$
    }

    /**
     * Gets the Java expression defining the shape's scale
     */
    public String getScaleCode() {
        return formatOutputCode(scaleCode);
    }

    /**
     * Sets definition of a custom scale of the shape (using Java code)
     */
    public void setScaleCode(String code) {
        String scaleCode = this.scaleCode;
        this.scaleCode = formatInputCode(code);
        firePropertyChange("Scale Code", scaleCode, this.scaleCode); //$NON-NLS-1$
    }

    /**
     * Gets the value of the shape resize multiplier.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Sets the value of the shape resize multiplier
     */
    public void setScale(float scale) {
        float oldScale = this.scale;
        this.scale = scale;
        firePropertyChange("Scale", oldScale, scale); //$NON-NLS-1$
    }

    /**
     * Returns the axis order
     */
    public AxisOrderEnum getAxisOrder() {
        return axisOrder;
    }

    /**
     * Sets the order of axes.
     * 
     * Regulates how the source file coordinate axes are rotated to the internal axes orientation.
     */
    public void setAxisOrder(AxisOrderEnum axisOrder) {
        AxisOrderEnum oldAxisOrder = this.axisOrder;
        this.axisOrder = axisOrder;
        firePropertyChange("Axis Order", oldAxisOrder, axisOrder); //$NON-NLS-1$
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean isApplyShading() {
        return applyShading;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setApplyShading(boolean applyShading) {
        // The old value is boxed so both sides of the change event are objects. The same holds for
        // autoScale and ignoreSceneLights.
        Boolean oldApplyShading = this.applyShading;
        this.applyShading = applyShading;
        firePropertyChange("Apply Shading", oldApplyShading, applyShading); //$NON-NLS-1$
    }

    /**
     * If checked, the model will scale to <b>size at runtime</b> according to the size parameters of the Object3D.
     */
    public boolean isAutoScale() {
        return autoScale;
    }

    /**
     * If selected, the model will scale to <b>size at runtime</b> according to the size parameters of the Object3D.
     */
    public void setAutoScale(boolean autoScale) {
        Boolean oldAutoScale = this.autoScale;
        this.autoScale = autoScale;
        firePropertyChange("Auto scale", oldAutoScale, autoScale); //$NON-NLS-1$
    }

    /** 
     * The option to internally light only the animated model elements of the shape.
     */
    public InternalLightingEnum getInternalLighting() {
        return internalLighting;
    }

    /** 
    * The option to internally light only the animated model elements of the shape.
    */
    public void setInternalLighting(InternalLightingEnum lightsType) {
        InternalLightingEnum oldType = this.internalLighting;
        this.internalLighting = lightsType;
        firePropertyChange("INTERNAL_LIGHTING", oldType, lightsType); //$NON-NLS-1$
    }

    /** 
     * If checked, the shape will be lit only by internal lights, it will not receive illumination from the lights
     * defined on the <b>Lights</b> tab of the environment.
     */
    public boolean isIgnoreSceneLights() {
        return ignoreSceneLights;
    }

    /** 
     * If checked, the shape will be lit only by internal lights, it will not receive illumination from the lights
     * defined on the <b>Lights</b> tab of the environment.
     */
    public void setIgnoreSceneLights(boolean ignoreSceneLights) {
        Boolean oldIgnoreSceneLights = this.ignoreSceneLights;
        this.ignoreSceneLights = ignoreSceneLights;
        firePropertyChange("IGNORE_SCENE_LIGHTS", oldIgnoreSceneLights, ignoreSceneLights); //$NON-NLS-1$
    }

    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.AUTO_SCALE)
    @TopAdjacent("File Name")
    @OneClassSelection
    @Property("Auto scale")
    private boolean autoScale = false;

    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.ZOOM_DUAL_COMBO, dualWith = "Scale Code")
    @Label(LabelsRepo.ADDITIONAL_SCALE)
    @TopAdjacent("Auto scale")
    @OneClassSelection
    @Property("Scale")
    private float scale = 1.0f;

    /**
     * Rotation around z axis in degrees 
     */
    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
    @TopAdjacent("z")
    @Label(value = LabelsRepo.ROTATION_Z, dualLabel = LabelsRepo.ROTATION_Z_RAD)
    @Property("Rotation")
    private float rotation = 0.0f;

    /**
     * Empty code means no expression is given, and the fixed rotation value is used.
     */
    @CodeField
    @Clone
    @Property("Rotation Code")
    private String rotationCode = ""; //$NON-NLS-1$

    /**
     * Empty code means no expression is given, and the fixed scale value is used.
     */
    @CodeField
    @Clone
    @Property("Scale Code")
    private String scaleCode = ""; //$NON-NLS-1$

    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OBJECT_3D_FILE_CHOOSER)
    @Label(LabelsRepo.FILE)
    @Property("File Name")
    @Reference(referenceClasses = Resource.class)
    private ResourceReference resourceReference;

    /**
     * Null is the default, and it means no mapping for the model's colors.
     */
    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.OBJECT3D_COLORS_SECTION)
    @Widget(WidgetType.OBJECT3D_COLORS_LIST)
    @Dependency("File Name")
    @OneElementSelection
    @NoReport
    @Property("3D Object Color Table")
    private List<Object3DColorMapping> colorTable = null;

    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OBJECT_3D_ORIENTATION_RADIO)
    @Label(LabelsRepo.ORIENTATION)
    @TopAdjacent("Scale")
    @Dependency("File Name")
    @Property("Axis Order")
    private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ_AXIS_ORDER;

    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.CHECKBOX)
    @TopAdjacent("ReplicationCode")
    @Label(LabelsRepo.APPLY_SHADING)
    @Hide(ruleConditions = { @RuleCondition(rules = RuleEnum.NEVER) })
    @Property("Apply Shading")
    @Deprecated
    private boolean applyShading = true;
    
    
    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.OBJECT_3D_INTERNAL_LIGHTS)
    @TopAdjacent("Show label")
    @Label(LabelsRepo.INTERNAL_LIGHTS)
    @Property("INTERNAL_LIGHTING")
    private InternalLightingEnum internalLighting = InternalLightingEnum.OFF;

    /**
     * This is disabled while internal lighting is OFF, because then there would be no light left
     * to use.
     */
    @Clone
    @com.miremex.objectmodel.metadata.annotation.Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("INTERNAL_LIGHTING")
    @Label(LabelsRepo.IGNORE_SCENE_LIGHTS)
    @Disable(conditions = { @Condition(propertyName = "INTERNAL_LIGHTING", values = HideDisableValue.OBJECT3D_INTERNAL_LIGHTING_OFF) })
    @Property("IGNORE_SCENE_LIGHTS")
    private boolean ignoreSceneLights = false;
    
}
