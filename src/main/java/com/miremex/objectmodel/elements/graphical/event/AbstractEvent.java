/*
 * Holds the two properties that all event elements share: a block of action statements and a
 * logging switch. Each setter stores the new value and then fires a property change under the same
 * name its field carries in its Property annotation, so anything bound by that name sees the
 * update. The action getter passes the stored text through formatOutputCode, the counterpart of
 * the formatInputCode call in the setter.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class AbstractEvent extends AbstractGraphicalElement
{
	@Clone
	@Section(SectionName.ACTION_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
	@CodeField(CodeKind.STATEMENTS)
	@Property(value = "Action Code")
	private String action = "";

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.LOGGING_CHECKBOX)
    @Indication(status = StatusEnum.LOGGING_IS_OFF, propertyNames = {"Logging"})
	@TopAdjacent(customAdjacent = @CustomAdjacent(classes = Event.class, value = "EVENT_TIMEOUT_PROPERTIES"))
	@Property(value = "Logging")
	private boolean logging = true;

	public AbstractEvent()
	{
	}

	public String getAction()
	{
		return formatOutputCode(action);
	}

	public void setAction(String actionCode)
	{
		String oldAction = action;
		// The stored text is the formatInputCode result, not the raw argument, so getAction never
		// returns exactly what was passed in.
		action = formatInputCode(actionCode);
		firePropertyChange("Action Code", oldAction, action);
	}

	public boolean isLogging()
	{
		return logging;
	}

	public void setLogging(boolean logging)
	{
		// Boxed so the old and new values both reach firePropertyChange as Boolean objects.
		Boolean oldLogging = this.logging;
		this.logging = logging;
		firePropertyChange("Logging", oldLogging, Boolean.valueOf(this.logging));
	}
}
