/*
 * Models an event that is triggered by a timeout, a rate or a condition expression. The trigger
 * type and the mode drive the Hide conditions on the other properties, so the editor shows only
 * the fields that fit the current choice. The Property names those conditions refer to are the
 * same strings each setter passes to firePropertyChange, so renaming one means changing all of
 * them together. The timeout value, the rate value and the recurring-event properties are created
 * with this event as their owner and are exposed through getChildren. Tree placement is under the
 * events group of the owning ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.engine.EventCondition;
import com.miremex.engine.EventRate;
import com.miremex.engine.EventTimeout;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;

@EngineClasses(value = 
	{ com.miremex.engine.Event.class, EventTimeout.class,
		EventCondition.class, EventRate.class })
@Name(typeName = ModelElementType.EVENT)
public class Event extends AbstractEvent implements IReadContainer
{
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TRIGGER_TYPE_COMBO)
	@Label(LabelsRepo.TRIGGER_TYPE)
	@Generate
	@Property(value = "Trigger Type")
	private EventTriggerTypeEnum triggerType = EventTriggerTypeEnum.timeout;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.MODE_COMBO)
	@Hide(conditions = { @Condition(propertyName = "Trigger Type", values = {
			HideDisableValue.EVENT_RATE,HideDisableValue.EVENT_CONDITION }) })
	@TopAdjacent(value = "Trigger Type")
	@Label(LabelsRepo.MODE)
	@Generate
	@Property(value = "Mode")
	private EventTimeoutModeEnum mode = EventTimeoutModeEnum.occuresOnce;

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_UNIT_DYNAMIC_WIDGET)
	@Hide(conditions = { @Condition(propertyName = "Trigger Type", values = {
																			HideDisableValue.EVENT_RATE,
																			HideDisableValue.EVENT_CONDITION }),
																			@Condition(propertyName = "Mode",
																			values = { HideDisableValue.EVENTTIMEOUTMODE_CYCLIC,
																			HideDisableValue.EVENTTIMEOUTMODE_OCCURES_ONCE }) })
	@Label(LabelsRepo.TIMEOUT)
	@TopAdjacent(value = "Mode")
	@Property(value = "Timeout")
	private ICodeUnitValue<?, TimeUnits> timeout = new CodeUnitValue<TimeUnits>("1", TimeUnits.SECOND, this);

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_UNIT_DYNAMIC_WIDGET)
	@Label(LabelsRepo.RATE)
	@Hide(conditions = { @Condition(propertyName = "Trigger Type", values = {
			HideDisableValue.EVENT_TIMEOUT, HideDisableValue.EVENT_CONDITION }) })
	@TopAdjacent(value = "Timeout")
	@Property(value = "Rate")
	private ICodeUnitValue<?, RateUnits> rate = new CodeUnitValue<RateUnits>("1", RateUnits.PER_SECOND, this);

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.CONDITION)
	@Hide(conditions = { @Condition(propertyName = "Trigger Type", values = {
			HideDisableValue.EVENT_TIMEOUT, HideDisableValue.EVENT_RATE }) })
	@TopAdjacent(value = "Rate")
	@Property(value = "Condition")
	private String condition = "false";

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Property(value = "EVENT_TIMEOUT_PROPERTIES", readOnly = true)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent(value = "Condition")
	@Hide(conditions = { @Condition(propertyName = "Trigger Type", values =
	{ HideDisableValue.EVENT_RATE, HideDisableValue.EVENT_CONDITION }),
		@Condition(propertyName = "Mode", values =
		{ HideDisableValue.EVENTTIMEOUTMODE_USER_CONTROLS }) })
	private RecurringEventProperties timeoutEventProperties = new RecurringEventProperties(this);

	public Event()
	{
	}

	public Event(String name)
	{
		this();
		setName(name);
	}

	@CodeGenMethod
	public String getCondition()
	{
		// Returns the stored text after formatOutputCode, the counterpart of the formatInputCode
		// call in setCondition.
		return formatOutputCode(condition);
	}

	public void setCondition(String condition)
	{
		String oldCondition = this.condition;
		this.condition = formatInputCode(condition);
		firePropertyChange("Condition", oldCondition, this.condition);
	}

	public RecurringEventProperties getTimeoutEventProperties()
	{
		return timeoutEventProperties;
	}

	public EventTimeoutModeEnum getMode()
	{
		return mode;
	}

	public void setMode(EventTimeoutModeEnum mode)
	{
		EventTimeoutModeEnum oldMode = this.mode;
		this.mode = mode;
		firePropertyChange("Mode", oldMode, mode);
	}

	@CodeGenMethod
	public ICodeUnitValue<?, RateUnits> getRate()
	{
		return rate;
	}

	public void setRate(ICodeUnitValue<?, RateUnits> rate)
	{
		ICodeUnitValue<?, RateUnits> old = this.rate;
		// Stores whatever processCodeValueChange returns when given the current value, the
		// requested value and this owner. The change event reports that stored result, not the
		// argument.
		this.rate = ModelUtilities.processCodeValueChange(this.rate, rate, this);
		firePropertyChange("Rate", old, this.rate);
	}

	@CodeGenMethod
	public ICodeUnitValue<?, TimeUnits> getTimeout()
	{
		return timeout;
	}

	public void setTimeout(ICodeUnitValue<?, TimeUnits> timeout)
	{
		ICodeUnitValue<?, TimeUnits> old = this.timeout;
		// Follows the same pattern as setRate: the processed result is stored and reported, not
		// the argument.
		this.timeout = ModelUtilities.processCodeValueChange(this.timeout, timeout, this);
		firePropertyChange("Timeout", old, this.timeout);
	}

	public EventTriggerTypeEnum getTriggerType()
	{
		return triggerType;
	}

	public void setTriggerType(EventTriggerTypeEnum triggerType)
	{
		EventTriggerTypeEnum oldTriggerType = this.triggerType;
		this.triggerType = triggerType;
		firePropertyChange("Trigger Type", oldTriggerType, triggerType);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren()
	{
		// Order is timeout, then rate, then the recurring properties. The add call needs
		// getAmeCodeValues to return a modifiable collection.
		Collection<AbstractModelElement> collection = ModelUtilities.getAmeCodeValues(new ICodeUnitValue[] { getTimeout(), getRate() });
		collection.add(getTimeoutEventProperties());
		return collection;
	}

	@Override
	public ITreeNode getTreeParent()
	{
		// Casts the parent to ActiveObjectClass, so any other parent type throws
		// ClassCastException and a null parent throws NullPointerException.
		return ((ActiveObjectClass) getParent()).getEventsGroup();
	}

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// A leaf in the tree; model children come from getChildren, not from tree nodes.
		return null;
	}

	// Ignored, so the public flag stays false.
	@Override
	public void setPublicFlag(boolean aPublic)
	{
	}

	@Override
	public boolean isPublicFlag()
	{
		return false;
	}
}
