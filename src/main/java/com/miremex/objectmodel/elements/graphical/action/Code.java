/*
 * Code is an action element that holds a block of user code, edited in a three-line code editor,
 * together with its own width and height. The setter runs the text through formatInputCode before
 * storing it, and fires the change with the formatted value under the annotation's property name.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * Code element.
 * Executes custom action.
 */
@NotEngineClass
@Name(typeName = ModelElementType.CODE)
public class Code extends AbstractActionElement
{
	public Code(String name)
	{
		super(name);
	}

	public Code()
	{
	}

	/**
	 * Returns the text exactly as setActionCode stored it.
	 */
	public String getActionCode()
	{
		return this.actionCode;
	}

	public void setActionCode(String actionCode)
	{
		String oldCode = this.actionCode;
		this.actionCode = formatInputCode(actionCode);
		firePropertyChange("Decision Action Code", oldCode, this.actionCode);
	}

	@Override
	public double getHeight()
	{
		return height;
	}

	@Override
	public double getWidth()
	{
		return width;
	}

	@Override
	public void setWidth(double newWidth)
	{
		double oldValue = this.width;
		this.width = newWidth;
		firePropertyChange("Width", oldValue, newWidth);
	}

	@Override
	public void setHeight(double newHeight)
	{
		double oldValue = this.height;
		this.height = newHeight;
		firePropertyChange("Height", oldValue, newHeight);
	}

	/**
	 * Default size is 100 wide by 30 high.
	 */
	@Property("Width")
	@Clone
	private double width = 100;

	@Property("Height")
	@Clone
	private double height = 30;

	/**
	 * Starts empty and is shown with the code label in the general section.
	 */
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.CODE)
	@Property("Decision Action Code")
	@Clone
	@CodeField
	private String actionCode = "";
}
