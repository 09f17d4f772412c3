/*
 * Shared base for rectangle-like shapes, holding numeric width and height and a Z scale code
 * string. The width and height widgets pair through dualWith with "Width Code" and "Height Code",
 * which are not declared in this class. Setters fire property changes named after their @Property
 * values.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

public abstract class RectangularLineStyledShape extends AbstractLineStyledShape implements IScaled3DCode {
    /**
     * The defaults of 80 and 60 give a new shape a size of 80 by 60.
     */
    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Width Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
    private double width = 80;

    @Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Height Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("y")
	@Label(LabelsRepo.HEIGHT)
	@Property("Height")
    private double height = 60;

    /**
     * Hidden for RoundRectangle through hideFor and placed under the "Y Scale Code" widget, a
     * property not declared in this class.
     */
    @Clone
	@CodeField
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Y Scale Code")
	@Label(LabelsRepo.SCALE_Z)
	@Property("Z Scale Code")
	private String scaleZCode = "";

    public RectangularLineStyledShape() {
	}

	public RectangularLineStyledShape(String name) {
		super(name);
	}

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * There is no range check, so zero or negative widths are stored and fired as given. The same
     * holds for setHeight.
     */
    public void setWidth(double width) {
        Double oldValue = this.width;
        this.width = width;
		firePropertyChange("Width", oldValue, this.width);
    }

    public void setHeight(double height) {
        Double oldValue = this.height;
        this.height = height;
		firePropertyChange("Height", oldValue, this.height);
    }

    @Override
	public String getScaleZCode() {
		return formatOutputCode(scaleZCode);
	}

	/**
	 * Stores the formatInputCode result and fires it; getScaleZCode returns that text through
	 * formatOutputCode.
	 */
	@Override
	public void setScaleZCode(String code) {
		String oldZScaleCode = this.scaleZCode;
		this.scaleZCode = formatInputCode(code);
		firePropertyChange("Z Scale Code", oldZScaleCode, scaleZCode);
	}

}
