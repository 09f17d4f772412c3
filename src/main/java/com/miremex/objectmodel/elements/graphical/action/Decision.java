/*
 * Decision is an action element with condition code and two branch heads, trueAction and
 * falseAction. Each head starts a chain whose first element links back to the Decision as its
 * previous element. The Decision's inherited next link continues the flow after both branches.
 * ActionChartUtilities tells a branch head from that follower by checking whether the Decision's
 * next is the element. The setters fire changes named like the @Property annotations, the same
 * names PropertyChangeCommand uses to relink branches.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Generate;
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
 * Decision element.
 * Can have child some other elements.
 */
@NotEngineClass
@Name(typeName = ModelElementType.DECISION)
public class Decision extends AbstractActionElement
{
	public Decision(String name)
	{
		super(name);
	}

	public Decision()
	{
	}

	public AbstractActionElement getTrueAction()
	{
		return this.trueAction;
	}

	/**
	 * Only this reference changes; the branch head's own previous link is not updated here.
	 */
	public void setTrueAction(AbstractActionElement trueAction)
	{
		AbstractActionElement oldValue = this.trueAction;
		this.trueAction = trueAction;
		firePropertyChange("True Action", oldValue, this.trueAction);
	}

	public AbstractActionElement getFalseAction()
	{
		return this.falseAction;
	}

	public void setFalseAction(AbstractActionElement falseAction)
	{
		AbstractActionElement oldValue = this.falseAction;
		this.falseAction = falseAction;
		firePropertyChange("False Action", oldValue, this.falseAction);
	}

	/**
	 * The condition is stored through formatInputCode and read back through formatOutputCode, so
	 * reading and writing use matching conversions.
	 */
	public String getConditionCode()
	{
		return formatOutputCode(this.conditionCode);
	}

	public void setConditionCode(String conditionCode)
	{
		String oldCode = this.conditionCode;
		this.conditionCode = formatInputCode(conditionCode);
		firePropertyChange("Decision Condition Code", oldCode, this.conditionCode);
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

	public int getAppearance()
	{
		return appearance;
	}

	public void setAppearance(int value)
	{
		int oldValue = this.appearance;
		this.appearance = value;
		firePropertyChange("Appearance of Decision Elements", oldValue, this.appearance);
	}

	@Property("Width")
	@Clone
	private double width = 100;

	@Property("Height")
	@Clone
	private double height = 40;

	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.CONDITION)
	@Property("Decision Condition Code")
	@Clone
	@CodeField
	private String conditionCode = "true";

	/**
	 * Both branch heads start as null. isReturnRequired and canHaveNext treat a missing branch as
	 * a path that falls through to the Decision's next.
	 */
	@Property("True Action")
	@Generate
	private AbstractActionElement trueAction = null;

	@Property("False Action")
	@Generate
	private AbstractActionElement falseAction = null;

	@Clone
	@Property("Appearance of Decision Elements")
	private int appearance = 0;
}
