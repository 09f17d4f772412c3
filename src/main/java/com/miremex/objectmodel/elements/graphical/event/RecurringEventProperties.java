/*
 * Groups the settings of a recurring timeout event: a flag, an occurrence time expression, an
 * occurrence date and a recurrence interval. An instance is normally created by its owning Event
 * with that event as parent. It has no tree position of its own and reaches the model through
 * Event.getChildren, with its two code values as its own children. The flag decides which of the
 * time and date inputs is enabled. The time field's Dependency and the recurrence field's
 * visibility rule refer to a Mode property, which this class does not hold but Event declares.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.Collection;
import java.util.Date;

@Name(internalTypeName = true)
public class RecurringEventProperties extends AbstractModelElement implements IReadContainer {


	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.SEPARATOR)
	@Property("FAKE")
	private boolean fake;
	
	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.SET_TIME_OR_DATE_RADIO)
	@TopAdjacent("FAKE")
	@Property(value = "Occures At Time")
	private boolean occurrenceAtTime = true;

	@CodeField
	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.OCCURRENCE_TIME_CODE_EDITOR)
	@Label(value = LabelsRepo.FIRST_UPDATE_TIME_ABSOLUTE, dualLabel = LabelsRepo.FIRST_OCCURRENCE_TIME_ABSOLUTE)
	@Disable(conditions = { @Condition(propertyName = "Occures At Time", values = HideDisableValue.BOOLEAN_FALSE) } )
	@Dependency(value = "Mode")
	@TopAdjacent(value = "Occures At Time")
	@Property(value = "Occurence Time Code")
	private ICodeUnitValue<?, TimeUnits> occurrenceTimeCode;

	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.EVENT_OCCURENCE_DATETIME)
	@TopAdjacent(value = "Occurence Time Code")
	@Label(value = LabelsRepo.UPDATE_DATE, dualLabel = LabelsRepo.OCCURRENCE_DATE)
	@Disable(conditions = { @Condition(propertyName = "Occures At Time", values = HideDisableValue.BOOLEAN_TRUE) }) 
	@Property(value = "Occurrence Date")
	private Date occurrenceDate;

	@CodeField
	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_UNIT_DYNAMIC_WIDGET)
	@TopAdjacent(value = "Occurrence Date")
	@Label(value = LabelsRepo.RECURRENCE_TIME)
	@Hide(ruleConditions = { @RuleCondition(propertyNames = { "Mode" }, rules = { RuleEnum.RECURRENCE_VISIBLE }) })
	@Property(value = "Recurrence")
	private ICodeUnitValue<?, TimeUnits> recurrenceCode;

	public RecurringEventProperties() {
		// The code values are created here with this as owner. The defaults are 0 seconds for the
		// occurrence time and 1 second for recurrence, and the date comes from
		// ModelUtilities.getEventFirstDate.
		occurrenceTimeCode = new CodeUnitValue<TimeUnits>("0", TimeUnits.SECOND, this);
		occurrenceDate = ModelUtilities.getEventFirstDate();
		recurrenceCode = new CodeUnitValue<TimeUnits>("1", TimeUnits.SECOND, this);
	}

	public RecurringEventProperties(AbstractModelElement parent) {
		// Runs the default constructor first, so the owned values already exist before the parent
		// is attached.
		this();
		this.setParent(parent);
	}

	public Date getOccurrenceDate() {
		return occurrenceDate;
	}

	public ICodeUnitValue<?, TimeUnits> getOccurrenceTimeCode() {
		return occurrenceTimeCode;
	}

	public void setOccurrenceTimeCode(ICodeUnitValue<?, TimeUnits> occurrenceTimeCode) {
		ICodeUnitValue<?, TimeUnits> oldCode = this.occurrenceTimeCode;
		// Stores the result of processCodeValueChange rather than the argument, as Event does for
		// its timeout and rate, and reports that stored value.
		this.occurrenceTimeCode = ModelUtilities.processCodeValueChange(this.occurrenceTimeCode, occurrenceTimeCode, this);

		firePropertyChange("Occurence Time Code", oldCode, this.occurrenceTimeCode);
	}

	public ICodeUnitValue<?, TimeUnits> getRecurrenceCode() {
		return recurrenceCode;
	}

	public void setRecurrenceCode(ICodeUnitValue<?, TimeUnits> recurrenceCode) {
		ICodeUnitValue<?, TimeUnits> oldCode = this.recurrenceCode;
		// Same pattern as setOccurrenceTimeCode: the processed result is stored and reported.
		this.recurrenceCode = ModelUtilities.processCodeValueChange(this.recurrenceCode, recurrenceCode, this);
		firePropertyChange("Recurrence", oldCode, this.recurrenceCode);
	}

	public boolean isOccurrenceAtTime() {
		return occurrenceAtTime;
	}

	public void setOccurrenceAtTime(boolean occurrenceAtTime) {
		// Boxed so the old and new values both reach firePropertyChange as Boolean objects.
		Boolean oldTimeAtOccurrence = this.occurrenceAtTime;
		this.occurrenceAtTime = occurrenceAtTime;
		firePropertyChange("Occures At Time", oldTimeAtOccurrence, Boolean.valueOf(occurrenceAtTime));
	}
	
	public void setOccurrenceDate(Date occurrenceDate) {
		Date oldDate = this.occurrenceDate;
		this.occurrenceDate = occurrenceDate;
		// Stores the given reference without copying it; null is accepted as it is.
		firePropertyChange("Occurrence Date", oldDate, occurrenceDate);
	}

	@Override
	public Collection<AbstractModelElement> getChildren() {
		// Returns only the two code values; the date and the flag are plain fields and are not
		// children.
		return ModelUtilities.getAmeCodeValues(getOccurrenceTimeCode(), getRecurrenceCode());
	}

	@Override
	public ITreeNode getTreeParent() {
		// Null keeps this element out of the tree. Event exposes it through getChildren instead.
		return null;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
}
