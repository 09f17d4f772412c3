/*
 * Predefined light presets, each bundling a LightTypeEnum kind, a string of engine code that
 * creates the light, an optional default diffuse color, optional default angles and a display
 * label. The short constructor delegates to the full one with NaN angles. The is...Set methods let
 * callers tell a supplied default from an absent one: null marks a missing color and NaN marks a
 * missing angle. CUSTOM supplies only its label, so its light type, factory code and color are
 * null and every is...Set method returns false for it.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ColorTools;
import com.miremex.util.ui.IHumanReadable;

/**
 * Enum of Lights to be used as a list of predefined values
 */
public enum LightPredefinedTypeEnum implements IHumanReadable {

    /**
     * Lamppost (point light)
     */
    STREET_LIGHT(
            LightTypeEnum.point,
            "new Light3D.StreetLight", //$NON-NLS-1$
            ColorTools.getIntegerArgb(UtilitiesColor.slateGray),
            TimeUnitLabels.STREET_LIGHT),
    /**
     * Car headlight (spot)
     */
    CAR_HEADLIGHT(
            LightTypeEnum.spot,
            "new Light3D.CarHeadlight", //$NON-NLS-1$
            ColorTools.getIntegerArgb(UtilitiesColor.olive),
            10d,
            0d,
            30d,
            TimeUnitLabels.CAR_HEADLIGHT),
    /**
     * Sunlight (ambient light)
     */
    DAYLIGHT(
            LightTypeEnum.ambient,
            "new Light3D.Daylight", //$NON-NLS-1$
            ColorTools.getIntegerArgb(UtilitiesColor.silver),
            TimeUnitLabels.DAYLIGHT),
    /**
     * Moonlight (ambient light)
     */
    MOONLIGHT(
            LightTypeEnum.ambient,
            "new Light3D.Moonlight", //$NON-NLS-1$
            ColorTools.getIntegerArgb(UtilitiesColor.gray),
            TimeUnitLabels.MOONLIGHT),
    /**
     * Custom light
     */
    CUSTOM(
            null, null, null,
            TimeUnitLabels.CUSTOM);

    /**
     * Used by presets without angles, such as STREET_LIGHT; it forwards NaN for all three angles,
     * so isDefaultAngleXSet, isDefaultAngleZSet and isCutOffAngleSet report false.
     */
    private LightPredefinedTypeEnum(
            LightTypeEnum lightType,
            String engineFactoryMethod,
            Integer defaultDiffuseColor,
            String text) {
        this(lightType, engineFactoryMethod, defaultDiffuseColor, Double.NaN, Double.NaN, Double.NaN, text);
    }

    /**
     * Only CAR_HEADLIGHT calls this directly, with angleX 10, angleZ 0 and cutOff 30, so all three
     * angle checks return true, including for the zero angleZ, since only NaN counts as unset.
     */
    private LightPredefinedTypeEnum(
            LightTypeEnum lightType,
            String engineFactoryMethod,
            Integer defaultDiffuseColor,
            double defaultAngleX,
            double defaultAngleZ,
            double cutOffAngle,
            String text) {
        this.lightType = lightType;
        this.engineFactoryMethod = engineFactoryMethod;
        this.defaultDiffuseColor = defaultDiffuseColor;
        this.defaultAngleX = defaultAngleX;
        this.defaultAngleZ = defaultAngleZ;
        this.cutOffAngle = cutOffAngle;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Returns the type of light
     */
    public LightTypeEnum getLightType() {
        return lightType;
    }

    /**
     * Returns the engine code that creates the Light3D instance of this type
     */
    public String getEngineFactoryMethod() {
        return engineFactoryMethod;
    }

    /**
     * Null marks an absent color; CUSTOM is the only preset for which this returns false.
     */
    public boolean isDefaultDiffuseColorSet() {
        if (defaultDiffuseColor != null)
            return true;
        else
            return false;
    }

    public Integer getDefaultDiffuseColor() {
        return defaultDiffuseColor;
    }

    /**
     * NaN is the marker because a primitive double cannot be null, and NaN == NaN is false, so the
     * check has to use Double.isNaN.
     */
    public boolean isDefaultAngleXSet() {
        return !Double.isNaN(defaultAngleX);
    }

    public double getDefaultAngleX() {
        return defaultAngleX;
    }

    public boolean isDefaultAngleZSet() {
        return !Double.isNaN(defaultAngleZ);
    }

    public double getDefaultAngleZ() {
        return defaultAngleZ;
    }

    public boolean isCutOffAngleSet() {
        return !Double.isNaN(cutOffAngle);
    }

    public double getCutOffAngle() {
        return cutOffAngle;
    }

    /**
     * These fields are assigned only in the constructor and have no setters, so each preset's
     * values stay fixed.
     */
    private LightTypeEnum lightType;
    private Integer defaultDiffuseColor;
    private double defaultAngleX;
    private double defaultAngleZ;
    private double cutOffAngle;
    private String text;
    private String engineFactoryMethod;
}
