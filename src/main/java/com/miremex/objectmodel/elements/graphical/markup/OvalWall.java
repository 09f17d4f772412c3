/*
 * Describes an oval wall sized by two radii and a circle flag, which maps to the engine's circular
 * wall shape. Each setter stores its value and fires a change event under the same name as the
 * field's Property annotation.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.markup.CircularWall;
import com.miremex.objectmodel.elements.graphical.ICircle;
import com.miremex.objectmodel.metadata.annotation.Clone;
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
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(CircularWall.class)
@Name(typeName = ModelElementType.OVAL_WALL)
public class OvalWall extends AbstractShapedWall implements ICircle {
	/**
	 * Both radii default to 40, so a new wall spans 80 along each axis.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.RADIUS_X_TEXT_EDITOR, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("x")
	@Label(LabelsRepo.RADIUS_X)
	@Dependency("Circle")
	@Property("Radius X")
	private double radiusX = 40;

    /**
     * The editor for this value is disabled while Circle is true, but the field is still stored
     * and returned apart from radiusX.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.RADIUS_Y)
    @Disable(conditions = @Condition(propertyName = "Circle", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("Radius Y")
    private double radiusY = 40;

	/**
	 * Starts true, matching the equal default radii.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Level")
	@Label(LabelsRepo.CIRCLE)
	@Generate
	@Property("Circle")
	private boolean circle = true;

	public OvalWall() {
		super();
	}

	public OvalWall(String name) {
		super(name);
	}

	/**
	 * The same simple name as the CircularWall engine class given in the class annotation.
	 */
	@Override
	public String getEngineShapeClassName() {
		return "CircularWall";
	}

    public double getRadiusX() {
		return radiusX;
	}

	public double getRadiusY() {
        return radiusY;
    }

	public void setRadiusX(double radiusX) {
		// The old value is boxed before the field changes so the event carries both values; the
		// two are not compared first.
		Double oldValue = this.radiusX;
		this.radiusX = radiusX;
		this.firePropertyChange("Radius X", oldValue, this.radiusX);
	}

	public void setRadiusY(double radiusY) {
		Double oldValue = this.radiusY;
		this.radiusY = radiusY;
		this.firePropertyChange("Radius Y", oldValue, this.radiusY);
	}

    @Override
	public boolean isCircle() {
		return circle;
	}

	@Override
	public void setCircle(boolean circle) {
		// Changing the flag does not change either radius.
		Boolean oldValue = this.circle;
		this.circle = circle;
		this.firePropertyChange("Circle", oldValue, this.circle);
	}
}
