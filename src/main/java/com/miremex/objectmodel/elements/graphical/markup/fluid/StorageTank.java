/*
 * Models a storage tank as a markup with a diameter and a height, both 100 by default, on top of
 * the inherited line colour, material and colour code. Each setter fires a change under the same
 * string as its field's @Property.
 */
package com.miremex.objectmodel.elements.graphical.markup.fluid;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses({com.miremex.engine.markup.StorageTank.class})
@Name(typeName = ModelElementType.STORAGE_TANK)
public class StorageTank extends AbstractFluidMarkup {

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.DIAMETER)
	@TopAdjacent("Line Color")
	@Property("Diameter")
	private double diameter = 100;

	// Laid out next to "Diameter" in the general section, both at half width.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.HEIGHT)
	@TopAdjacent("Diameter")
	@Property("Height")
	private double height = 100;

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		Double oldDiameter = this.diameter;
		this.diameter = diameter;

		// The event name must match the @Property string on diameter.
		firePropertyChange("Diameter", oldDiameter, diameter);
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		Double oldHeight = this.height;
		this.height = height;

		// The event name must match the @Property string on height.
		firePropertyChange("Height", oldHeight, height);
	}

	@Override
	public String getEngineShapeClassName() {
		return "StorageTank";
	}
}
