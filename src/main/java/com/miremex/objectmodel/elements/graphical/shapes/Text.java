/*
 * Models a text shape with literal values for text, colour, font, alignment, rotation and z, each
 * paired with a code string; X and Y scale exist only as code. Each setter saves the old value,
 * stores the new one and fires a property change. Code strings are read back through the inherited
 * formatOutputCode, and most code setters apply formatInputCode on the way in. Both constructors
 * hide the element label. The engine class is ShapeText, and property editing goes through
 * TextPropertySource.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeText;
import com.miremex.objectmodel.elements.graphical.Font;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.IScaledCode;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.TextPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

@EngineClasses(ShapeText.class)
@Name(typeName = ModelElementType.TEXT)
public class Text extends AbstractShape implements IRotatable, IRotationCode, IScaledCode, IColorable, IFontCode, IShape3D {

	/**
	 * Colour is a boxed Integer, so it can hold null; the dual widget pairs it with Color Code.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Color Code")
	@Label(LabelsRepo.COLOR)
	@Property("Color")
	private Integer color = 0xFF000000;

	@Clone
	@CodeField
	@Property("Color Code")
	private String colorCode = "";

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.FONT_EDITOR)
	@TopAdjacent("Alignment")
	@Label(LabelsRepo.FONT)
	@NoReport
	@Property("Font")
	private Font font = new Font("SansSerif", 10, 0);

	@CodeField
	@Clone
	private String fontCode = "";

    /**
     * Alignment defaults to LEFT, and its dual widget pairs it with Alignment Code.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.ALIGNMENT_EDITOR_DUAL, dualWith = "Alignment Code")
    @TopAdjacent("Color")
    @Label(LabelsRepo.ALIGNMENT)
    @Property("Alignment")
    private AlignmentEnum alignment = AlignmentEnum.LEFT;

    @CodeField
    @Clone
    @Property("Alignment Code")
    private String alignmentCode = "";

	/**
	 * Rotation sits directly under z in the position section; X Scale Code and Y Scale Code stack
	 * beneath it.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
	@TopAdjacent("z")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@Property("Rotation")
	private float rotation = 0;

	@CodeField
	@Clone
	@Property("Rotation Code")
	private String rotationCode = "";

	/**
	 * No initializer: the no-argument constructor leaves it null, while Text(String) sets it to
	 * the element name.
	 */
	@Clone
	@Section(SectionName.TEXT_SECTION)
	@Widget(value = WidgetType.MULTILINE_TEXT_EDITOR_DUAL, dualWith = "Text Code")
	@Property("Text")
	private String text;

	@CodeField
	@Clone
	@Property("Text Code")
	private String textCode = "";

	/**
	 * Scale is kept only as code strings edited in CODE_EDITOR widgets; no literal scale value is
	 * stored.
	 */
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Rotation")
	@Label(LabelsRepo.SCALE_X)
	@Property("X Scale Code")
	private String scaleXCode = "";

	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("X Scale Code")
	@Label(LabelsRepo.SCALE_Y)
	@Property("Y Scale Code")
	private String scaleYCode = "";

	/**
	 * Defaults to 0 and is placed under y; the dual widget pairs it with z Code.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code")
	@TopAdjacent("y")
	@Label(LabelsRepo.Z)
	@Property("z")
	private double z;

	@CodeField
	@Clone
	@Property("z Code")
	private String zCode = "";

    /**
     * Label display is turned off for every new Text, whichever constructor runs.
     */
    public Text() {
		setShowLabel(false);
	}

    public Text(String name) {
		super(name);
		setShowLabel(false);
		// Runs after super(name), so the text starts equal to the element name, and a Text event
		// is fired during construction.
		setText(name);
	}

    @Override
    public String getEngineShapeClassName(){
        return "ShapeText";
    }

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String oldText = this.text;
		// The stored text is the StringUtilities.fixLineSeparators result, so getText may return a
		// string that differs from the argument.
		this.text = StringUtilities.fixLineSeparators(text);
		this.firePropertyChange("Text", oldText, text);
	}

    @Override
	public Font getFont() {
		return font;
	}

    @Override
	public void setFont(Font font) {
		Font oldFont = this.font;
		this.font = font;
		this.firePropertyChange("Font", oldFont, font);
	}


    public AlignmentEnum getAlignment() {
		return alignment;
	}

    public void setAlignment(AlignmentEnum alignment) {
		AlignmentEnum oldAlignment = this.alignment;
		this.alignment = alignment;
		this.firePropertyChange("Alignment", oldAlignment, alignment);
	}

	public String getAlignmentCode() {
		return formatOutputCode(alignmentCode);
	}

	public void setAlignmentCode(String alignmentCode) {
		String oldAlignmentCode = this.alignmentCode;
		// Stored as the formatInputCode result; getAlignmentCode returns it through
		// formatOutputCode.
		this.alignmentCode = formatInputCode(alignmentCode);
		this.firePropertyChange("Alignment Code", oldAlignmentCode, alignmentCode);
	}

	@Override
	public String getFontCode() {
		return formatOutputCode(fontCode);
	}

	@Override
	public void setFontCode(String fontCode) {
		String oldFontCode = this.fontCode;
		this.fontCode = fontCode;
		this.firePropertyChange("Font Code", oldFontCode, fontCode);
	}

	public String getTextCode() {
		return formatOutputCode(textCode);
	}

	public void setTextCode(String textCode) {
		String oldTextCode = this.textCode;
		this.textCode = formatInputCode(textCode);
		this.firePropertyChange("Text Code", oldTextCode, textCode);
	}

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new TextPropertySource(this);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        // Stores whatever MathTools.normalizeAngle returns, so getRotation may differ from the
        // value passed.
        this.rotation = MathTools.normalizeAngle(rotation);
        this.firePropertyChange("Rotation", oldRotation, rotation);
    }

	@Override
	public String getRotationCode() {
		return formatOutputCode(rotationCode);
	}

	@Override
	public void setRotationCode(String rotationCode) {
		String oldRotationCode = this.rotationCode;
		this.rotationCode = formatInputCode(rotationCode);
		this.firePropertyChange("Rotation Code", oldRotationCode, this.rotationCode);
	}

	@Override
	@CodeGenMethod
	public Integer getColor() {
		return color;
	}

	@Override
	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		this.firePropertyChange("Color", oldColor, this.color);
	}


	@Override
	@CodeGenMethod
	public String getColorCode() {
		return formatOutputCode(colorCode);
	}

	@Override
	public void setColorCode(String colorCode) {
		String oldColorCode = this.colorCode;
		this.colorCode = formatInputCode(colorCode);
		this.firePropertyChange("Color Code", oldColorCode, this.colorCode);
	}

	@Override
	public String getScaleXCode()
	{
		return formatOutputCode(scaleXCode);
	}

	@Override
	public String getScaleYCode()
	{
		return formatOutputCode(scaleYCode);
	}

	@Override
	public void setScaleXCode(String scaleXCode)
	{
		String oldScaleXCode = this.scaleXCode;
		this.scaleXCode = formatInputCode(scaleXCode);
		this.firePropertyChange("X Scale Code", oldScaleXCode, this.scaleXCode);
	}

	@Override
	public void setScaleYCode(String scaleYCode)
	{
		String oldScaleYCode = this.scaleYCode;
		this.scaleYCode = formatInputCode(scaleYCode);
		this.firePropertyChange("Y Scale Code", oldScaleYCode, this.scaleYCode);
	}

	@Override
	public double getZ()
	{
		return z;
	}

	@Override
	public String getZCode()
	{
		return formatOutputCode(zCode);
	}

	@Override
	public void setZ(double z)
	{
		// The old z is kept so the z event carries both the previous and the new coordinate.
		double oldZ = this.z;
		this.z = z;
		this.firePropertyChange("z", oldZ, z);
	}

	@Override
	public void setZCode(String zCode)
	{
		String oldZCode = this.zCode;
		this.zCode = formatInputCode(zCode);
		this.firePropertyChange("z Code", oldZCode, this.zCode);
	}
}
