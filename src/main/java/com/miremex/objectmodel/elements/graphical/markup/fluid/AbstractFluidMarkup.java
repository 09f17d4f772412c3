/*
 * Base class for fluid markup elements that holds a line colour, a line material and a colour code
 * string. Each setter stores the new value and fires a property change carrying old and new
 * values. The colour code is normalised by the inherited formatInputCode on the way in and passed
 * through formatOutputCode on the way out. Subclasses add their own geometry and engine shape name
 * on top.
 */
package com.miremex.objectmodel.elements.graphical.markup.fluid;

import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.AbstractFluidMarkupPropertySource;
import com.miremex.util.CodeGenMethod;

public abstract class AbstractFluidMarkup extends AbstractMarkup implements ILineMaterialEnabled {

	/**
	 * Edited in a dual colour editor paired with the "Line Color Code" property below; subclasses
	 * may replace this default, as BulkConveyorBelt does in its constructor.
	 */
	@Property(value = "Line Color", custom = true)
	@Label(LabelsRepo.COLOR)
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
	@Clone
	private Integer lineColor = ModelDefaultValues.DEFAULT_FLUID_PIPE_COLOR;
	
	@Clone
	private MaterialEnum lineMaterial;
	
	@CodeField
	@Property("Line Color Code")
	@Clone
	private String lineColorCode = "";

	/**
	 * Supplies the property sheet for every fluid subclass, bound to this element.
	 */
	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new AbstractFluidMarkupPropertySource<>(this);
	}

	@Override
	@CodeGenMethod
	public Integer getLineColor() {
		return lineColor;
	}

	@Override
	public void setLineColor(Integer lineColor) {
		Integer oldColor = this.lineColor;
		this.lineColor = lineColor;

		firePropertyChange("Line Color", oldColor, this.lineColor);
	}

	@Override
	public MaterialEnum getLineMaterial() {
		return lineMaterial;
	}

	@Override
	public void setLineMaterial(MaterialEnum lineMaterial) {
		MaterialEnum oldMaterial = this.lineMaterial;
		this.lineMaterial = lineMaterial;

		// Material changes are announced under the "Line Color" name, the same as colour changes.
		firePropertyChange("Line Color", oldMaterial, this.lineMaterial);
	}
	
	@Override
	public String getLineColorCode() {
		// Returns the stored code passed through formatOutputCode rather than the raw field.
		return formatOutputCode(lineColorCode);
	}

	@Override
	public void setLineColorCode(String lineColorCode) {
		String oldVal = this.lineColorCode;
		// The value is normalised before storing, and the event carries the normalised form.
		this.lineColorCode = formatInputCode(lineColorCode);
		firePropertyChange("Line Color Code", oldVal, this.lineColorCode);
	}
}
