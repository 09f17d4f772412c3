/*
 * Holds the environment display settings of an owning ActiveObjectClass: skybox type, resource
 * reference, rotation about three axes, intensity, background color and grid color. Getters return
 * the stored values. Each setter stores the new value and then passes the old and new values to
 * the parent's firePropertyChange under a fixed property name, so listeners on the parent learn of
 * changes made here.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;

public class SkyboxProperties implements ISkyboxProperties {
    private final ActiveObjectClass parent;
    @Clone
    private SkyboxEnum environmentType = SkyboxEnum.NONE;
    @Clone
    private ResourceReference resourceReference;
    @Clone
    private float rotationX = 0;
    @Clone
    private float rotationY = 0;
    @Clone
    private float rotationZ = 0;
    @Clone
    private double intensity = 1;
    /**
     * The colors are boxed Integers, so null is allowed; the grid color starts null while the
     * background starts from the model default.
     */
    @Clone
    private Integer backgroundColor = ModelDefaultValues.DEFAULT_3DWINDOW_COLOR;
    @Clone
    private Integer gridColor = null;

    public SkyboxProperties(ActiveObjectClass parent) {
        this.parent = parent;
    }

    public ResourceReference getResourceReference() {
        return resourceReference;
    }

    public void setResourceReference(ResourceReference resourceReference) {
        // The old value is captured before assignment so the event carries both values; no
        // equality check is made, so setting an unchanged value still calls firePropertyChange.
        var oldValue = this.resourceReference;
        this.resourceReference = resourceReference;
        parent.firePropertyChange("ENVIRONMENT_FILE_PATH", oldValue, this.resourceReference);
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        var oldValue = this.rotationX;
        this.rotationX = rotationX;
        parent.firePropertyChange("ENVIRONMENT_ROTATION_X", oldValue, this.rotationX);
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        var oldValue = this.rotationY;
        this.rotationY = rotationY;
        parent.firePropertyChange("ENVIRONMENT_ROTATION_Y", oldValue, this.rotationY);
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        var oldValue = this.rotationZ;
        this.rotationZ = rotationZ;
        parent.firePropertyChange("ENVIRONMENT_ROTATION_Z", oldValue, this.rotationZ);
    }

    public SkyboxEnum getEnvironmentType() {
        return environmentType;
    }

    public void setEnvironmentType(SkyboxEnum environmentType) {
        var oldValue = this.environmentType;
        this.environmentType = environmentType;
        // No null check is made here, so a null type is stored and reported like any other value.
        this.parent.firePropertyChange("ENVIRONMENT_SKYBOX_TYPE", oldValue, this.environmentType);
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        var oldValue = this.intensity;
        this.intensity = intensity;
        parent.firePropertyChange("ENVIRONMENT_INTENSITY", oldValue, this.intensity);
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        var oldValue = this.backgroundColor;
        this.backgroundColor = backgroundColor;
        // The two color setters use the names "Scene Background Color" and "Scene Grid Color"
        // rather than the ENVIRONMENT_ style, so listeners must match these exact strings.
        parent.firePropertyChange("Scene Background Color", oldValue, this.backgroundColor);
    }

    public Integer getGridColor() {
        return gridColor;
    }

    public void setGridColor(Integer gridColor) {
        var oldValue = this.gridColor;
        this.gridColor = gridColor;
        parent.firePropertyChange("Scene Grid Color", oldValue, this.gridColor);
    }
}
