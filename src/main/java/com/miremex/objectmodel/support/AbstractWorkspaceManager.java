/*
 * Listener base for command-stack and property-change events. propertyChange and endExecution are
 * final and forward to the propertyChangeImpl and endExecutionImpl hooks, but only while listening
 * is enabled. stackChanged, startExecution and updateAll are empty defaults that subclasses may
 * override.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.commands.ICommandStackListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AbstractWorkspaceManager implements ICommandStackListener, PropertyChangeListener
{
	/**
	 * When true, both gated callbacks return at once. startExecution and stackChanged are not
	 * gated and still run.
	 */
	private boolean disableEventListening;
	
	public void setDisableEventListening(boolean disable)
	{
		this.disableEventListening = disable;
	}
	

	@Override
	public void stackChanged()
	{
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt)
	{
		if (disableEventListening) return;
		propertyChangeImpl(evt);
	}

	protected void propertyChangeImpl(PropertyChangeEvent evt)
	{
	}
	
	@Override
	public final void endExecution()
	{
		if (disableEventListening) return;
		endExecutionImpl();
	}

	protected void endExecutionImpl()
	{
	}
	
	@Override
	public void startExecution()
	{		
	}	
	
	public void updateAll()
	{
	}
}
