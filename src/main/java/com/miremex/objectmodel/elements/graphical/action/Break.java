/*
 * Break is an action element that never has a successor: getNext returns null and setNext ignores
 * its argument. This is why canHaveNext and isReturnRequired treat a Break as ending a chain. It
 * keeps its own size and an isContinue flag, and each setter fires a property change under the
 * name used in the field's @Property annotation.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * "Break" element for exiting from loop or switching from "Decision" element
 */
@NotEngineClass
@Name(typeName = ModelElementType.BREAK)
public class Break extends AbstractActionElement
{
	public Break(String name)
	{
		super(name);
	}

	public Break()
	{
	}

	@Override
	public AbstractActionElement getNext()
	{
		return null;
	}

	/**
	 * Ignoring the argument keeps any element from being linked after a Break.
	 */
	@Override
	public void setNext(AbstractActionElement next)
	{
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
		firePropertyChange("Width", oldValue, newWidth); //$NON-NLS-1$
	}

	@Override
	public void setHeight(double newHeight)
	{
		double oldValue = this.height;
		this.height = newHeight;
		firePropertyChange("Height", oldValue, newHeight); //$NON-NLS-1$
	}

	/**
	 * Edited through the break-type radio widget in the general section; starts as false.
	 */
	public boolean isContinue()
	{
		return isContinue;
	}

	public void setContinue(boolean isContinue)
	{
		boolean oldValue = this.isContinue;
		this.isContinue = isContinue;
		firePropertyChange("Decision Break is Continue", oldValue, isContinue); //$NON-NLS-1$
	}

	/**
	 * Default size is 40 wide by 20 high.
	 */
	@Property("Width")
	@Clone
	private double width = 40;

	@Property("Height")
	@Clone
	private double height = 20;

	@Clone
	@Widget(WidgetType.BREAK_TYPE_RADIO)
	@Section(SectionName.GENERAL_SECTION)
	@Property("Decision Break is Continue")
	private boolean isContinue = false;
}
