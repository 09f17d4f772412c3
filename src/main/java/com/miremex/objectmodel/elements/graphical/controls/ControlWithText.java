/*
 * Base for controls that show text, adding a font, font code, text color and text color code to
 * the Control properties, with setters that follow the same capture, assign and fire pattern. It
 * also makes ControlWithTextPropertySource the default property source, which subclasses such as
 * EditBox replace with their own.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.objectmodel.elements.graphical.Font;
import com.miremex.objectmodel.elements.graphical.ITextColorable;
import com.miremex.objectmodel.elements.graphical.shapes.IFontCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.ControlWithTextPropertySource;

/**
 * Base class for controls that display text
 */
public abstract class ControlWithText extends Control implements ITextColorable, IFontCode {

	/**
	 * Every new control starts with the "Dialog" face at size 11 and the third constructor
	 * argument set to 0.
	 */
	@Widget(WidgetType.FONT_EDITOR)
	@Label(LabelsRepo.FONT)
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@NoReport
	@TopAdjacent("Text Color")
	@Clone
	@Property("Font")
	private Font font = new com.miremex.objectmodel.elements.graphical.Font("Dialog", 11, 0);

	@CodeField
	@Clone
	private String fontCode = "";

	/**
	 * Null means no text color is set; for EditBox, FileChooser, ComboBox and ListBox the editor
	 * is placed under "Fill Color".
	 */
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Label(LabelsRepo.TEXT_COLOR)
	@TopAdjacent(customAdjacent = {
			@CustomAdjacent(value = "Fill Color", classes = {EditBox.class, FileChooser.class, ComboBox.class, ListBox.class})
	})
	@Clone
	@Property("Text Color")
	private Integer textColor = null;

	@Clone
	@CodeField
	@Property("Text Color Code")
	private String textColorCode = "";

	public ControlWithText() {
	}

	public ControlWithText(String name) {
		super(name);
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		// Stores the given Font reference as is, with no formatting step, and null is accepted.
		Font oldFont = this.font;
		this.font = font;
		firePropertyChange("Font", oldFont, font);
	}

	@Override
	public String getFontCode() {
		return formatOutputCode(fontCode);
	}

	@Override
	public void setFontCode(String fontCode) {
		String oldFontCode = this.fontCode;
		// Stored in input-formatted form and read back through formatOutputCode like the other
		// code fields.
		this.fontCode = formatInputCode(fontCode);
		firePropertyChange("Font Code", oldFontCode, fontCode);
	}

	@Override
	public Integer getTextColor() {
		return textColor;
	}

	@Override
	public void setTextColor(Integer textColor) {
		Integer oldTextColor = this.textColor;
		this.textColor = textColor;
		firePropertyChange("Text Color", oldTextColor, this.textColor);
	}

	@Override
	public String getTextColorCode() {
		return formatOutputCode(textColorCode);
	}

	@Override
	public void setTextColorCode(String textColorCode) {
		String oldTextColorCode = this.textColorCode;
		this.textColorCode = formatInputCode(textColorCode);
		firePropertyChange("Text Color Code", oldTextColorCode, this.textColorCode);
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		// Wraps this element in a new property source on each call; subclasses that need more
		// editors override this method.
		return new ControlWithTextPropertySource<>(this);
	}
}
