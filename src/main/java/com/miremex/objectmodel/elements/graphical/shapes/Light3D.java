/*
 * Holds the settings of a 3D light element and exposes each one as a named property for an
 * annotation-driven property editor. Each setter stores the new value and fires a property change
 * under the same string as the field's @Property. The @Hide, @Disable, @TopAdjacent and
 * @Dependency annotations refer to those same strings, so renaming a property means renaming it
 * everywhere. The predefined type takes priority: getActualLightType and getEngineShapeClassName
 * both ask it for a light type and fall back to lightType only when it returns null. Code-valued
 * properties pass through formatInputCode on the way in and formatOutputCode on the way out.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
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
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

/**
 * A 3D light shape. Its effective kind comes from the predefined type, falling back to the
 * user-chosen light type.
 */
@EngineClasses({com.miremex.engine.presentation.Light3D.class})
@Name(typeName = ModelElementType.LIGHT3_D)
public class Light3D extends Abstract3DShape implements IPure3DElement
{
	// Both constructors set this to STREET_LIGHT, but setPredefinedType accepts null.
	// getActualLightType and getEngineShapeClassName dereference this field without a check, so a
	// null here makes them throw NullPointerException.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Light Predefined Type")
	@Widget(WidgetType.LIGHT_PREDEFINED_TYPE_COMBO)
	@Label(LabelsRepo.PREDEFINED_TYPE)
	private LightPredefinedTypeEnum predefinedType;

	// Only used when the predefined type gives no light type of its own. The hide condition lists
	// the predefined types for which it is hidden.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Light Type")
	@TopAdjacent("Light Predefined Type")
	@Widget(WidgetType.LIGHT_SOURCE_TYPE_COMBO)
	@Label(LabelsRepo.LIGHT_SOURCE_TYPE)

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET})
	})
	private LightTypeEnum lightType;

	// Integer rather than int, so the colour properties can hold null, unlike the float fields
	// below.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Ambient Color")
	@TopAdjacent("Light Type")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.AMBIENT_COLOR)

	@Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.NEVER)})
	private Integer ambientColor;

	// Unlike the ambient and specular colours, this field has no hide annotation, and its
	// @Dependency ties it to the predefined type property.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Diffuse Color")
	@TopAdjacent("Ambient Color")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Dependency("Light Predefined Type")
	@Label(LabelsRepo.COLOR)
	private Integer diffuseColor;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Specular Color")
	@TopAdjacent("Diffuse Color")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.SPECULAR_COLOR)
	@Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.NEVER)})
	private Integer specularColor;
	
	// A display-only label heading the attenuation fields. It holds no model data and is not
	// cloned. Its hide conditions must stay in line with the attenuation fields below.
	@Section(SectionName.GENERAL_SECTION)
	@Property("FAKE")
	@Widget(WidgetType.LABEL)
	@Label(LabelsRepo.ATTENUATION)
	@TopAdjacent("Specular Color")

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET}),
			@Condition(propertyName = "Light Type", values = {HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL})
	})
	private boolean fake;

	// The constant and linear attenuation fields repeat the FAKE label's hide conditions. The
	// property names in each @Condition must match the @Property strings exactly, since they refer
	// to properties by text.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Attenuation Constant Value")
	@TopAdjacent("FAKE")
	@Widget(value = WidgetType.TEXT_EDITOR_FLOAT, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.CONSTANT)					

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET}),
			@Condition(propertyName = "Light Type", values = {HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL})
		})
	private float constantValue;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Attenuation Linear Value")
	@TopAdjacent("Attenuation Constant Value")

	@Widget(value = WidgetType.TEXT_EDITOR_FLOAT, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.LINEAR)

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET}),
			@Condition(propertyName = "Light Type", values = {HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL})
		})
	private float linearValue;

	// Unlike the constant and linear terms, this field's visibility comes from a NEVER rule rather
	// than from the light type conditions.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Attenuation Quadratic Value")
	@TopAdjacent("Attenuation Linear Value")

	@Widget(value = WidgetType.TEXT_EDITOR_FLOAT, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.QUADRATIC)
	@Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.NEVER)})
	private float quadraticValue;

	// Cut off angle and drop off rate add point to the hidden light types. Of the four types
	// handled in getEngineShapeClassName, only spot is absent from their Light Type condition.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Cut Off Angle")
	@TopAdjacent("Attenuation Quadratic Value")
	@Widget(WidgetType.LIGHT_CUT_OFF_ROTATION_EDITOR_COMBO)
	@Label(LabelsRepo.CUT_OFF_ANGLE)

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET}),
			@Condition(propertyName = "Light Type", values = {HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL, HideDisableValue.LIGHT_TYPE_POINT})
		})
	private float cutOffAngle;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property("Drop Off Rate")
	@TopAdjacent("Cut Off Angle")
	@Widget(value = WidgetType.TEXT_EDITOR_FLOAT, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.DROP_OFF_RATE)

	@Hide(conditions = {
			@Condition(propertyName = "Light Predefined Type", values = {HideDisableValue.LIGHT_CAR, HideDisableValue.LIGHT_DAY, HideDisableValue.LIGHT_MOON, HideDisableValue.LIGHT_STREET}),
			@Condition(propertyName = "Light Type", values = {HideDisableValue.LIGHT_TYPE_AMBIENT, HideDisableValue.LIGHT_TYPE_DIRECTIONAL, HideDisableValue.LIGHT_TYPE_POINT})
		})
	private float dropOffRate;

	// TopAdjacent places the angle editors after the z property, and dualWith pairs this editor
	// with the Angle X Code property. The disable rule reads both type properties, which is the
	// same pair getActualLightType combines.
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Property("Angle X")
	@TopAdjacent("z")
	@Widget(value = WidgetType.ANGLE_EDITOR_DUAL_FLOAT, dualWith = "Angle X Code")
	@Label(value = LabelsRepo.ANGLE_X, dualLabel = LabelsRepo.ANGLE_X_RAD)

	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Light Predefined Type", "Light Type"}, rules = RuleEnum.LIGHT_ORIENTED))
	
	private float angleX;

	// Its dual widget is paired with the "Angle Z Code" property.
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Property("Angle Z")
	@TopAdjacent("Angle X")
	@Widget(value = WidgetType.ANGLE_EDITOR_DUAL_FLOAT, dualWith = "Angle Z Code")
	@Label(value = LabelsRepo.ANGLE_Z, dualLabel = LabelsRepo.ANGLE_Z_RAD)

	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Light Predefined Type", "Light Type"}, rules = RuleEnum.LIGHT_ORIENTED))
	
	private float angleZ;

	// Holds expression text for the dual Angle X editor, while the float angleX keeps the plain
	// number. The text is stored after formatInputCode and read through formatOutputCode.
	@CodeField
	@Clone
	@Property("Angle X Code")
	private String angleXCode;

	@CodeField
	@Clone
	@Property("Angle Z Code")
	private String angleZCode;

	// Sits in the advanced section after the Shape Draw Mode property and carries no hide or
	// disable rule.
	@CodeField
	@Clone
	@Property("Enabled Code")
	@Section(SectionName.ADVANCED_SECTION)
	@TopAdjacent("Shape Draw Mode")
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ENABLED_WITH_COLON)
	private String enabledCode;
	
	// The defaults are duplicated in the no-argument constructor, so keep both in step. The
	// colours are ARGB ints with full alpha. setZ runs last and fires a change event for z.
	public Light3D(String name)
	{
		super(name);
		
		// STREET_LIGHT is one of the four predefined values listed in the hide conditions of Light
		// Type and the attenuation fields, so a new light starts with a value those conditions
		// name.
		predefinedType = LightPredefinedTypeEnum.STREET_LIGHT;
		
		ambientColor = 0xff404040;
		specularColor = 0xffffffff;
		diffuseColor = 0xffc0c0c0;
		
		// This default decides the engine class and orientation only once the predefined type
		// returns a null light type.
		lightType = LightTypeEnum.point;			
		constantValue = 0;
		linearValue = 0.005f;
		quadraticValue = 0;
		cutOffAngle = 15;
		dropOffRate = 0;
		
		angleX = 45; 
		angleZ = 45;
		// Fields are assigned directly rather than through setters, so no property change fires
		// and formatInputCode is not applied to these empty strings.
		angleXCode = "";
		angleZCode = "";

		enabledCode = "";
		
		this.setZ(100);
	}
	// Sets the same defaults as the named constructor; only the superclass constructor called
	// differs.
	public Light3D()
	{
		super();

		predefinedType = LightPredefinedTypeEnum.STREET_LIGHT;
		
		ambientColor = 0xff404040;
		specularColor = 0xffffffff;
		diffuseColor = 0xffc0c0c0;
		
		lightType = LightTypeEnum.point;		
		constantValue = 0;
		linearValue = 0.005f;
		quadraticValue = 0;
		cutOffAngle = 15;
		dropOffRate = 0;
		
		angleX = 45; 
		angleZ = 45;
		angleXCode = "";
		angleZCode = "";
		
		enabledCode = "";
		
		this.setZ(100);
	}
	
	// This repeats the logic of getActualLightType. The class name chosen here must match the
	// engine light classes. A null light type in both places throws NullPointerException in the
	// switch, not IllegalStateException.
	@Override
	public String getEngineShapeClassName()
	{
		// Example: if the predefined type returns spot, lightType is ignored and the result is
		// Light3DSpot. If it returns null and lightType is directional, the result is
		// Light3DDirectional.
		LightTypeEnum type = this.predefinedType.getLightType();
		if (type == null) {
			type = this.lightType;
		}
		switch (type) {
			case ambient:
				return "Light3DAmbient";
			case directional:
				return "Light3DDirectional";
			case point:
				return "Light3DPoint";
			case spot:
				return "Light3DSpot";
		}
		// Reached only when the resolved type is a LightTypeEnum constant other than the four
		// cases above.
		throw new IllegalStateException();
	}
	
	public LightPredefinedTypeEnum getPredefinedType()
	{
		return this.predefinedType;
	}
	public void setPredefinedType(LightPredefinedTypeEnum predefinedType)
	{
		// The old value is read before assignment so the event carries both; no null check is made
		// here.
		LightPredefinedTypeEnum oldValue = this.predefinedType;
		this.predefinedType = predefinedType;
		this.firePropertyChange("Light Predefined Type", oldValue, this.predefinedType);
	}
	
	public LightTypeEnum getLightType()
	{
		return lightType;
	}
	public void setLightType(LightTypeEnum lightType)
	{
		LightTypeEnum oldValue = this.lightType;
		this.lightType = lightType;
		// A new Light Type changes the effective type only when the predefined type gives no light
		// type of its own.
		this.firePropertyChange("Light Type", oldValue, this.lightType);
	}
	
	public Integer getAmbientColor()
	{
		return ambientColor;
	}
	public void setAmbientColor(Integer ambientColor)
	{
		// Null is accepted and passed through to the event unchanged.
		Integer oldValue = this.ambientColor;
		this.ambientColor = ambientColor;
		this.firePropertyChange("Ambient Color", oldValue, ambientColor);
	}
	
	public Integer getDiffuseColor()
	{
		return diffuseColor;
	}
	public void setDiffuseColor(Integer diffuseColor)
	{
		Integer oldValue = this.diffuseColor;
		this.diffuseColor = diffuseColor;
		this.firePropertyChange("Diffuse Color", oldValue, diffuseColor);
	}
	
	public Integer getSpecularColor()
	{
		return specularColor;
	}
	public void setSpecularColor(Integer specularColor)
	{
		Integer oldValue = this.specularColor;
		this.specularColor = specularColor;
		this.firePropertyChange("Specular Color", oldValue, specularColor);
	}	
	
	public float getConstantValue()
	{
		return constantValue;
	}
	public void setConstantValue(float constantValue)
	{
		// Boxing the old value lets the event compare objects. The values are floats, so listeners
		// get Float instances.
		Float oldValue = this.constantValue;
		this.constantValue = constantValue;
		this.firePropertyChange("Attenuation Constant Value", oldValue, Float.valueOf(constantValue));
	}
	
	public float getLinearValue()
	{
		return linearValue;
	}
	public void setLinearValue(float linearValue)
	{
		Float oldValue = this.linearValue;
		this.linearValue = linearValue;
		this.firePropertyChange("Attenuation Linear Value", oldValue, Float.valueOf(linearValue));
	}
	
	public float getQuadraticValue()
	{
		return quadraticValue;
	}
	public void setQuadraticValue(float quadraticValue)
	{
		Float oldValue = this.quadraticValue;
		this.quadraticValue = quadraticValue;
		this.firePropertyChange("Attenuation Quadratic Value", oldValue, Float.valueOf(quadraticValue));
	}
	
	public float getCutOffAngle()
	{
		return cutOffAngle;
	}
	public void setCutOffAngle(float cutOffAngle)
	{
		Float oldValue = this.cutOffAngle;
		this.cutOffAngle = cutOffAngle;
		this.firePropertyChange("Cut Off Angle", oldValue, Float.valueOf(cutOffAngle));
	}
	
	public float getDropOffRate()
	{
		return dropOffRate;
	}
	public void setDropOffRate(float dropOffRate)
	{
		Float oldValue = this.dropOffRate;
		this.dropOffRate = dropOffRate;
		this.firePropertyChange("Drop Off Rate", oldValue, Float.valueOf(dropOffRate));
	}	
	
	public float getAngleX()
	{
		return angleX;
	}
	public void setAngleX(float angleX)
	{
		// Only the float angle changes here; the separate Angle X Code property is left as it is.
		Float oldValue = this.angleX;
		this.angleX = angleX;
		this.firePropertyChange("Angle X", oldValue, Float.valueOf(angleX));
	}	
	
	public float getAngleZ()
	{
		return angleZ;
	}
	public void setAngleZ(float angleZ)
	{
		Float oldValue = this.angleZ;
		this.angleZ = angleZ;
		this.firePropertyChange("Angle Z", oldValue, Float.valueOf(angleZ));
	}	
	
	public String getAngleXCode()
	{
		// The stored text was formatted on input, so reads pass it back through formatOutputCode
		// and callers never see the stored form directly.
		return formatOutputCode(this.angleXCode);
	}
	public void setAngleXCode(String angleXCode)
	{
		String oldValue = this.angleXCode;
		// The event carries the stored, input-formatted text rather than the raw argument or the
		// output-formatted form that the getter returns.
		this.angleXCode = formatInputCode(angleXCode);
		this.firePropertyChange("Angle X Code", oldValue, this.angleXCode);
	}
	
	public String getAngleZCode()
	{
		return formatOutputCode(this.angleZCode);
	}
	public void setAngleZCode(String angleZCode)
	{
		String oldValue = this.angleZCode;
		this.angleZCode = formatInputCode(angleZCode);
		this.firePropertyChange("Angle Z Code", oldValue, this.angleZCode);
	}	
	
	public String getEnabledCode()
	{
		return formatOutputCode(this.enabledCode);
	}
	public void setEnabledCode(String enabledCode)
	{
		String oldValue = this.enabledCode;
		this.enabledCode = formatInputCode(enabledCode);
		this.firePropertyChange("Enabled Code", oldValue, this.enabledCode);		
	}
	
	@Override
	public ShapeDrawModeEnum getDrawMode()
	{
		// The draw mode is always 3D, whatever the light's fields hold.
		return ShapeDrawModeEnum.SHAPE_DRAW_3D;
	}
	
	// Both checks depend on the effective type, so a predefined type overrides whatever lightType
	// holds.
	public boolean isActualOriented()
	{
		return getActualLightType().isOriented();
	}
	
	public LightTypeEnum getActualLightType()
	{
		// Reads through the getters, whereas getEngineShapeClassName reads the fields directly.
		// The two agree unless a subclass overrides getPredefinedType or getLightType.
		LightTypeEnum type = this.getPredefinedType().getLightType();
		if (type == null) {
			type = this.getLightType();
		}
		return type;
	}
	
	public boolean isActualLocatable()
	{
		// Like isActualOriented, this throws NullPointerException when both the predefined type's
		// light type and lightType are null.
		return getActualLightType().isLocatable();
	}
}
