/*
 * Keeps model classpaths in step with edits, in batches tied to command execution. startExecution
 * clears every model's update flag. propertyChangeImpl sets the flag on models related to the
 * edited model when certain element kinds are added or removed, or when dependencies or class path
 * entries change. endExecutionImpl then refreshes only the flagged models, while updateAll
 * refreshes every model without looking at the flags.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;

import org.eclipse.jdt.core.JavaModelException;

public class ClassPathWorkspaceManager extends AbstractWorkspaceManager
{

	@Override
	protected void propertyChangeImpl(PropertyChangeEvent evt)
	{
		final String propertyName = evt.getPropertyName();
		final Object newValue = evt.getNewValue();
		final Object oldValue = evt.getOldValue();
		Model model = null;
		if (evt.getSource() instanceof AbstractModelElement)
		{
			model = ((AbstractModelElement)evt.getSource()).getModel();
		}
		// Events whose source is not a model element, or whose element has no model, are ignored.
		if (model == null)
		{
			return;
		}
		if ("Child added".equals(propertyName))
		{
			flagIfModelChanged(newValue, model);
		}
		else if ("Child removed".equals(propertyName))
		{
			flagIfModelChanged(oldValue, model);
		}
		// This test is separate from the child add/remove branch, so a dependency or class-path
		// change flags models whatever else the event carries.
		if (propertyName.equals("Model Or Library Dependencies") ||
				propertyName.equals("Class Path Entries"))
		{
			flagDependentModels(model);
		}
	}

	private static void flagDependentModels(Model model)
	{
		for (Model m : DependenciesUtils.getModelsDependsFrom(model, true))
		{
			m.getClassPathManager().setUpdateClassPathFlag(true);
		}

	}

	/**
	 * Only Excel files, GIS maps, containers and RL experiments count; adding or removing any
	 * other element kind leaves the flags as they are.
	 */
	private static void flagIfModelChanged(Object addedremoved, Model model)
	{
		if (
				addedremoved instanceof ExcelFile
				|| addedremoved instanceof GISMap
				|| addedremoved instanceof AbstractContainerElement
				|| addedremoved instanceof RLExperiment)
		{
			flagDependentModels(model);
		}
	}


	@Override
	public void startExecution()
	{
		for (Model m : MiremexWorkspace.getWorkspace().getModels())
		{
			m.getClassPathManager().setUpdateClassPathFlag(false);
		}
	}

	@Override
	protected void endExecutionImpl()
	{
		for (Model m : MiremexWorkspace.getWorkspace().getModels())
		{
			if (m.getClassPathManager().isUpdateClassPathFlag())
			{
				// A failed refresh is logged and the loop continues with the next model.
				try
				{
					m.getClassPathManager().refreshClassPath();
				}
				catch (JavaModelException e)
				{
					ErrorHandlingUtils.log(e);
				}
			}
		}
	}

	@Override
	public void updateAll()
	{
		for (Model m : MiremexWorkspace.getWorkspace().getModels())
		{
			try
			{
				m.getClassPathManager().refreshClassPath();
			}
			catch (JavaModelException e)
			{
				ErrorHandlingUtils.log(e);
			}
		}
	}
}
