/*
 * Models an ellipse element for the editor and maps it to the engine's ShapeOval. Each geometric
 * or color value is kept twice: as a number edited directly and as a code string. A code string
 * passes through formatInputCode when written and formatOutputCode when read. Every setter saves
 * the old value, stores the new one and fires a property change under the field's @Property name,
 * and the dual widgets use that same name to pair a value with its code field. Width and height
 * are not stored; the deprecated size methods derive them from the two radii.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeOval;
import com.miremex.objectmodel.elements.graphical.ICircle;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.OvalPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;

/**
 * The engine class listed here and the string returned by getEngineShapeClassName name the same
 * type, so change them together.
 */
@EngineClasses(value = { ShapeOval.class })
@Name(typeName = ModelElementType.OVAL)
public class Oval extends AbstractLineStyledShape implements ICircle, IFillable, IResizable, IRotatable, IRotationCode, IScaled3DCode, IZHeightCode, IFillMaterialEnabled, IShape3DHeight {
    // Half the width, 40 by default, so a new oval is 80 by 80. Its widget reaches the "Radius X
    // Code" property through dualWith, and the Dependency annotation ties it to the "Circle"
    // property in the editor metadata.
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.RADIUS_X_TEXT_EDITOR_DUAL, dualWith = "Radius X Code", widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.RADIUS_X)
	@LeftAdjacent("x")
	@Dependency("Circle")
	@Property("Radius X")
    private double radiusX = 40;

    // Half the height. The editor marks it disabled while Circle is true, but nothing in this
    // class copies radiusX into it, so a circle keeps whatever radiusY was last set.
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Radius Y Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("y")
	@Label(LabelsRepo.RADIUS_Y)
    @Disable(conditions={@Condition(propertyName="Circle",values={HideDisableValue.BOOLEAN_TRUE})})
	@Property("Radius Y")
    private double radiusY = 40;

    // The code forms of the two radii have no widget of their own. They are edited through the
    // dual widgets that name them in dualWith, so these property strings must match those names
    // exactly.
    @CodeField
    @Clone
	@Property("Radius X Code")
    private String radiusXCode = "";

    @CodeField
    @Clone
	@Property("Radius Y Code")
    private String radiusYCode = "";

    // The value set through setRotation is stored after MathTools.normalizeAngle. The dual label
    // pairs the editor with a radian display.
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
	@TopAdjacent("z")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@Property("Rotation")
    private float rotation;

    @CodeField
    @Clone
	@Property("Rotation Code")
    private String rotationCode = "";

    // Boxed Integer, so it can hold null, and setFillColor stores whatever it is given without
    // checking.
    @Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color", custom = true)
    private Integer fillColor = 0xFFFFFFFF;
    
    // Has no initializer, so it is null until setFillMaterial is called. It carries no @Property
    // and therefore gets no widget from the annotations here.
    @Clone
    private MaterialEnum fillMaterial;
    
    @CodeField
    @Clone
	@Property("Fill Color Code")
    private String fillColorCode = "";

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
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
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Height Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("z")
	@Label(LabelsRepo.Z_HEIGHT)
	@Property("z Height")
    private double zHeight = 10;

    @CodeField
    @Clone
	@Property("z Height Code")
    private String zHeightCode = "";

    // Z scale exists only as code here, with no numeric field. Its widget is placed under "Y Scale
    // Code", a property this class does not declare.
    @CodeField
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Y Scale Code")
	@Label(LabelsRepo.SCALE_Z)
	@Property("Z Scale Code")
    private String scaleZCode = "";

    // True by default, so a new oval starts as a circle with both radii at 40.
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CIRCLE_RADIO)
	@Label(LabelsRepo.TYPE)
	@Generate
	@Property("Circle")
	private boolean circle = true;

	public Oval(String name) {
		super(name);
	}

	public Oval(){
	}

	public float getRotation() {
		return rotation;
	}

	public String getRadiusXCode() {
		return formatOutputCode(radiusXCode);
	}

	// The event carries the stored, formatted value rather than the raw argument, so listeners see
	// the same text the field holds.
	public void setRadiusXCode(String code) {
		String oldRadiusXCode = this.radiusXCode;
		this.radiusXCode = formatInputCode(code);
		firePropertyChange("Radius X Code",oldRadiusXCode,radiusXCode);
	}

	public String getRadiusYCode() {
		return formatOutputCode(radiusYCode);
	}

	public void setRadiusYCode(String code) {
		String oldRadiusYCode = this.radiusYCode;
		this.radiusYCode= formatInputCode(code);
		firePropertyChange("Radius Y Code",oldRadiusYCode,radiusYCode);
	}

	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new OvalPropertySource(this);
	}

	public String getEngineShapeClassName() {
		return "ShapeOval";
	}

	// Normalizes before storing, so getRotation returns the result of MathTools.normalizeAngle
	// rather than the argument as passed.
	public void setRotation(float angle) {
		float oldRotation = rotation;
		rotation = MathTools.normalizeAngle(angle);
		firePropertyChange("Rotation", oldRotation, angle);
	}

	public void setRotationCode(String code) {
		String oldFillRotation = this.rotationCode;
		this.rotationCode = formatInputCode(code);
		firePropertyChange("Rotation Code",oldFillRotation, rotationCode);
	}

	public String getRotationCode() {
		return formatOutputCode(rotationCode);
	}
	public Integer getFillColor() {
		return fillColor;
	}
	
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

	// Builds a new dimension on each call from the radii. For example, radiusX 40 and radiusY 25
	// give 80 by 50. Changing the returned object does not change the oval.
	@Deprecated
	public Dimension getSize() {
	    return new PrecisionDimension(2 * radiusX, 2 * radiusY);
	}
	
	// Halves each side into a radius, so 100 by 30 becomes radiusX 50 and radiusY 15. It fires
	// "Radius X" and then "Radius Y" as two separate events.
	@Deprecated
	public void setSize(Dimension dimension) {
		setRadiusX(dimension.preciseWidth() / 2);
		setRadiusY(dimension.preciseHeight() / 2);
	}

    public double getRadiusX() {
        return radiusX;
    }

    public double getRadiusY() {
        return radiusY;
    }

    public void setRadiusX(double radiusX) {
        Double oldValue = this.radiusX;
        this.radiusX = radiusX;
		firePropertyChange("Radius X", oldValue, this.radiusX);
    }

    public void setRadiusY(double radiusY) {
        Double oldValue = this.radiusY;
        this.radiusY = radiusY;
		firePropertyChange("Radius Y", oldValue, this.radiusY);
    }

    // Twice radiusY, read from the dimension that getSize builds.
    @Override
    @Deprecated
    public double getHeight() {
        return getSize().height;
    }

    @Override
    @Deprecated
    public double getWidth() {
        return getSize().width;
    }

    // Copies the current size, replaces only the height and sends it back through setSize, so
    // radiusX is written again with its own value. On an 80 by 80 oval, setHeight(30) keeps
    // radiusX at 40 and sets radiusY to 15. The cast holds because getSize builds a
    // PrecisionDimension.
    @Override
    @Deprecated
    public void setHeight(double height) {
        PrecisionDimension dimension = (PrecisionDimension)getSize().getCopy();
        dimension.setPreciseHeight(height);
        setSize(dimension);
    }

    // Mirror of setHeight. On an 80 by 80 oval, setWidth(50) sets radiusX to 25, leaves radiusY at
    // 40, and fires events for both radii.
    @Override
    @Deprecated
    public void setWidth(double width) {
        PrecisionDimension dimension = (PrecisionDimension)getSize().getCopy();
        dimension.setPreciseWidth(width);
        setSize(dimension);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public String getZCode() {
        return formatOutputCode(zCode);
    }

    @Override
    public double getZHeight() {
        return zHeight;
    }

    // Unlike the radius setters, this saves the old value as a primitive double before
    // overwriting.
    @Override
    public void setZ(double z) {
        double oldValue = this.z;
        this.z = z;
        firePropertyChange("z", oldValue, z);
    }

	public void setZCode(String code) {
		String oldZCode = this.zCode;
		this.zCode = formatInputCode(code);
		firePropertyChange("z Code", oldZCode, zCode);
	}

	@Override
	public void setZHeight(double zHeight) {
		Double oldValue = this.zHeight;
		this.zHeight = zHeight;
		firePropertyChange("z Height", oldValue, this.zHeight);
	}

    @Override
    public String getScaleZCode() {
        return formatOutputCode(scaleZCode);
    }

    @Override
    public void setScaleZCode(String code) {
        String oldZScaleCode = this.scaleZCode;
        this.scaleZCode = formatInputCode(code);
        firePropertyChange("Z Scale Code", oldZScaleCode, scaleZCode);
    }

    public String getZHeightCode() {
        return formatOutputCode(zHeightCode);
    }

    @Override
    public void setZHeightCode(String code) {
        String oldZHeightCode = this.zHeightCode;
        this.zHeightCode = formatInputCode(code);
        firePropertyChange("z Height Code", oldZHeightCode, this.zHeightCode);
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

	@Override
	public boolean isCircle() {
		return circle;
	}

	// Only stores the flag and fires "Circle"; neither radius is changed here.
	@Override
	public void setCircle(boolean circle) {
		Boolean oldValue = this.circle;
		this.circle = circle;
		firePropertyChange("Circle", oldValue, this.circle);
	}
	
}
