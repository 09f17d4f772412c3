/*
 * Models an event whose parameters are a list of method arguments, edited in an arguments table
 * and marked for generation. It reuses the action and logging properties from AbstractEvent. In
 * the tree it sits under the dynamic events group of its owning ActiveObjectClass and has no
 * children. It reports a fixed non-public flag whose setter does nothing.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.graphical.IMethodArgument;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.List;

@EngineClasses(value = { com.miremex.engine.DynamicEvent.class })
@Name(typeName = ModelElementType.DYNAMIC_EVENT)
public class DynamicEvent extends AbstractEvent implements IMethodArgument
{
	@Clone
	@Section(SectionName.ARGUMENTS_SECTION)
	@Widget(WidgetType.TABLE_ARGUMENTS)
	@Generate
	@OneElementSelection
	@NoReport
	@Property(value = "Parameters")
	private List<MethodArgument> arguments = new ArrayList<MethodArgument>();

	public DynamicEvent()
	{
	}

	public DynamicEvent(String name)
	{
		this();
		setName(name);
	}

	@Override
	public List<MethodArgument> getArguments()
	{
		// Returns the live list, so edits made through it fire no property change; only
		// setArguments notifies listeners.
		return arguments;
	}

	@Override
	public void setArguments(List<MethodArgument> arguments)
	{
		List<MethodArgument> oldArguments = this.arguments;
		// Keeps the caller's list by reference instead of copying it.
		this.arguments = arguments;
		firePropertyChange("Parameters", oldArguments, arguments);
	}

	@Override
	public ITreeNode getTreeParent()
	{
		// Assumes the parent is an ActiveObjectClass. Any other parent type throws
		// ClassCastException, and a null parent throws NullPointerException on the group lookup.
		return ((ActiveObjectClass) getParent()).getDynamicEventsGroup();
	}

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// Null rather than an empty array, so the event is a leaf in the tree.
		return null;
	}

	@Override
	public boolean isPublicFlag()
	{
		return false;
	}

	// Ignores its argument, so isPublicFlag keeps returning false.
	@Override
	public void setPublicFlag(boolean aPublic)
	{
	}
}
