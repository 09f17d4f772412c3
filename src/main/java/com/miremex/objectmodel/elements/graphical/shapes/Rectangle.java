/*
 * Models a rectangle element for the editor and maps it to the engine's ShapeRectangle. Numeric
 * width and height come from RectangularLineStyledShape. This class adds their code strings, along
 * with rotation, fill color and material, z position and z height, each with a code counterpart.
 * Each setter keeps the old value, stores the new one and fires a property change under the
 * @Property name. Several annotations single out RoundRectangle, hiding the z fields for it and
 * anchoring rotation differently, so the layout metadata here also governs that type.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeRectangle;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.ISizeCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.RectanglePropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

@EngineClasses(value = { ShapeRectangle.class })
@Name(typeName = ModelElementType.RECTANGLE)
public class Rectangle extends RectangularLineStyledShape implements IFillable, IResizable, IRotatable,
        IRotationCode, ISizeCode, IZHeightCode, IFillMaterialEnabled, IShape3DHeight {
    // Code strings for the inherited width and height. The superclass widgets reach them through
    // dualWith, so these property names must stay in step with it.
    @CodeField
    @Clone
	@Property("Width Code")
    private String widthCode = "";

    @CodeField
    @Clone
	@Property("Height Code")
    private String heightCode = "";

    // Placement depends on the concrete class. Rotation sits under y for RoundRectangle, where z
    // is hidden, and under z for Rectangle itself.
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
	@TopAdjacent(customAdjacent = { @CustomAdjacent(value = "y", classes = RoundRectangle.class),
	        @CustomAdjacent(value = "z", classes = Rectangle.class) })
	@Property("Rotation")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
    private float rotation;

    @CodeField
    @Clone
	@Property("Rotation Code")
    private String rotationCode = "";

    // Protected, unlike the other fields, so subclasses can use it directly. A direct write skips
    // setFillColor and so fires no event.
    @Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color", custom = true)
    protected Integer fillColor = 0xFFFFFFFF;
    
    // Null until setFillMaterial is called. With no @Property, the annotations give it no widget.
    @Clone
    private MaterialEnum fillMaterial;

    @CodeField
    @Clone
	@Property("Fill Color Code")
    private String fillColorCode = "";

	// Hidden for RoundRectangle through hideFor, as is z Height below, which leaves rotation
	// anchored to y for that type.
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code", widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("y")
	@Label(LabelsRepo.Z)
	@Property("z")
    private double z;

	@CodeField
    @Clone
	@Property("z Code")
    private String zCode = "";

    // Defaults to 10. Its widget sits beside z and pairs with "z Height Code".
    @Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Height Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("z")
	@Label(LabelsRepo.Z_HEIGHT)
	@Property("z Height")
    private double zHeight = 10;

    @CodeField
    @Clone
	@Property("z Height Code")
    private String zHeightCode = "";

	public Rectangle() {
	}

	public Rectangle(String name) {
		super(name);
	}

	public String getHeightCode() {
		return formatOutputCode(heightCode);
	}

	// The field holds the result of formatInputCode, and the event reports that stored value
	// rather than the raw argument.
	public void setHeightCode(String code) {
		String oldHeightCode = this.heightCode;
		this.heightCode = formatInputCode(code);
		firePropertyChange("Height Code",oldHeightCode, this.heightCode);
	}

	public String getWidthCode() {
		return formatOutputCode(widthCode);
	}

	public void setWidthCode(String code) {
		String oldWidthCode = this.widthCode;
		this.widthCode = formatInputCode(code);
		firePropertyChange("Width Code",oldWidthCode, this.widthCode);
	}

	// The property source is parameterized with Rectangle as the element type.
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new RectanglePropertySource<Rectangle>(this);
	}

	// Must match the engine class named in @EngineClasses on this type.
	public String getEngineShapeClassName() {
		return "ShapeRectangle";
	}

	public float getRotation() {
		return rotation;
	}

	// Stores the normalized angle, so getRotation returns what MathTools.normalizeAngle produced,
	// not the raw argument.
	public void setRotation(float angle) {
		float oldRotation = rotation;
		rotation = MathTools.normalizeAngle(angle);
		firePropertyChange("Rotation", oldRotation, angle);
	}

	public String getRotationCode() {
		return formatOutputCode(rotationCode);
	}

	public void setRotationCode(String code) {
		String oldFillRotation = this.rotationCode;
		this.rotationCode = formatInputCode(code);
		firePropertyChange("Rotation Code",oldFillRotation, rotationCode);
	}

	public Integer getFillColor() {
		return fillColor;
	}
	
	// Accepts null, since the field is a boxed Integer.
	public void setFillColor(Integer fillColor) {
		Integer oldFillColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChange("Fill Color", oldFillColor, this.fillColor);
	}
	
	public String getFillColorCode() {
		return formatOutputCode(fillColorCode);
	}
	
	public void setFillColorCode(String code) {
		String oldFillColor = this.fillColorCode;
		this.fillColorCode = formatInputCode(code);
		firePropertyChange("Fill Color Code",oldFillColor,fillColorCode);
	}

	@Override
	public double getZ() {
		return z;
	}

	// Saves the old value as a primitive double before overwriting, then fires "z".
	@Override
	public void setZ(double z) {
		double oldValue = this.z;
		this.z = z;
		firePropertyChange("z", oldValue, z);
	}
	
	@Override
	public String getZCode() {
		return formatOutputCode(zCode);
	}
	
	@Override
	public void setZCode(String code) {
		String oldZCode = this.zCode;
		this.zCode = formatInputCode(code);
		firePropertyChange("z Code", oldZCode, zCode);
	}

	@Override
	public double getZHeight() {
		return zHeight;
	}

	@Override
	public void setZHeight(double zHeight) {
		Double oldValue = this.zHeight;
		this.zHeight = zHeight;
		firePropertyChange("z Height", oldValue, this.zHeight);
	}

	@Override
	public String getZHeightCode() {
		return formatOutputCode(zHeightCode);
	}
	
	// The stored code and the event both use the formatted value, and getZHeightCode turns it back
	// through formatOutputCode.
	@Override
	public void setZHeightCode(String code) {
		String oldZHeightCode = this.zHeightCode;
		this.zHeightCode = formatInputCode(code);
		firePropertyChange("z Height Code", oldZHeightCode, zHeightCode);
	}

	@Override
	public MaterialEnum getFillMaterial() {
		return fillMaterial;
	}

	@Override
	public void setFillMaterial(MaterialEnum fillMaterial) {
		MaterialEnum oldFillMaterial = this.fillMaterial;
		this.fillMaterial = fillMaterial;
		firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
	}
}
