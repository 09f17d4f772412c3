/*
 * Base for wall-type level line elements that adds line width (as a number and as a code), line
 * material, filling type and z height to an inherited line. The width, width code, filling type
 * and z height setters store the new value and then fire a property change under the name their
 * @Property annotation uses. The property sheet built by the AbstractWallPropertySource that
 * createPropertySource returns can pick up those changes. Both constructors replace the inherited
 * line color with the wall default.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.AbstractWallPropertySource;

@SuppressWarnings("serial")
public abstract class AbstractWall extends AbstractLevelLineElement implements ILineMaterialEnabled
{
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
	@Label(LabelsRepo.LINE_WIDTH)
	@Property("Line Width")
	@TopAdjacent("Line Color")
	protected double lineWidth = 2;

	/**
	 * Defaults to empty text. The setter stores the argument after formatInputCode, so the field
	 * holds that formatted form rather than the raw string.
	 */
	@Clone
	@CodeField
	@Property("Line Width Code")
	protected String lineWidthCode = "";
	@Clone
	protected MaterialEnum lineMaterial;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.WALL_FILL_TYPE_COMBO)
	@TopAdjacent("Line Width")
	@Label(LabelsRepo.FILL_TYPE)
	@Disable(conditions = @Condition(propertyName = "Polyline closed", values = HideDisableValue.BOOLEAN_FALSE))
	@Property("Wall Filling Type")
	private WallFillingTypeEnum fillingType = WallFillingTypeEnum.HATCHED_AREA;

	/**
	 * Default height is 20. The two adjacency annotations treat Wall differently from other
	 * subclasses when placing this editor relative to "z".
	 */
	@LeftAdjacent(value = "z", ignore = {Wall.class})
	@TopAdjacent(customAdjacent = @CustomAdjacent(value = "z", classes = {Wall.class}))
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Property("z Height")
	@Label(LabelsRepo.Z_HEIGHT)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	private double zHeight = 20;

	public AbstractWall()
	{
		// Runs after the superclass constructor, so the wall default color replaces whatever line
		// color was set there.
		lineColor = ModelDefaultValues.DEFAULT_WALL_COLOR;
	}

	public AbstractWall(String label)
	{
		super(label);
		lineColor = ModelDefaultValues.DEFAULT_WALL_COLOR;
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource()
	{
		return new AbstractWallPropertySource<>(this);
	}

	public double getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(double lineWidth)
	{
		// Negative widths are rejected before any state changes. For example, setLineWidth(-1)
		// throws and leaves the old width and the listeners untouched, while 0 is accepted.
		if (lineWidth < 0d) throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
		double lwOld = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChange("Line Width", Double.valueOf(lwOld), lineWidth);
	}


	public String getLineWidthCode()
	{
		// Applies formatOutputCode to the stored text, so the value read back can differ from the
		// string passed to setLineWidthCode.
		return formatOutputCode(lineWidthCode);
	}

	public void setLineWidthCode(String lineWidthCode)
	{
		String oldLineThickCode = this.lineWidthCode;
		this.lineWidthCode = formatInputCode(lineWidthCode);
		// The event carries the formatted value that was actually stored, not the raw argument.
		firePropertyChange("Line Width Code", oldLineThickCode, this.lineWidthCode);
	}

	@Override
	public MaterialEnum getLineMaterial()
	{
		return lineMaterial;
	}

	@Override
	public void setLineMaterial(MaterialEnum lineMaterial)
	{
		MaterialEnum oldLineMaterial = this.lineMaterial;
		this.lineMaterial = lineMaterial;
		firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
	}

	public WallFillingTypeEnum getFillingType()
	{
		return fillingType;
	}

	public void setFillingType(WallFillingTypeEnum fillingType)
	{
		WallFillingTypeEnum oldFillingType = this.fillingType;
		this.fillingType = fillingType;
		firePropertyChange("Wall Filling Type", oldFillingType, this.fillingType);
	}

	public double getZHeight()
	{
		return zHeight;
	}

	public void setZHeight(double height)
	{
		// Unlike setLineWidth, this setter checks nothing, so any value, including a negative one,
		// is stored.
		double oldZHeight = zHeight;
		this.zHeight = height;
		firePropertyChange("z Height", Double.valueOf(oldZHeight), height);
	}
}
