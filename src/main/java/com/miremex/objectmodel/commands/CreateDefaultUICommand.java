/*
 * Compound command that, after its child commands run, opens the graphical editor for one
 * container element. The editor is opened again after redo and after undo, so the container stays
 * visible whichever way the change goes. The children run inside the compound's workspace
 * transaction, and the editor opens after that call returns.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.support.ElementContainerEditorInput;
import com.miremex.util.ErrorHandlingUtils;

import java.util.List;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class CreateDefaultUICommand extends CompoundCommand
{
	private final AbstractContainerElement containerElement;

	public CreateDefaultUICommand(String commandName, AbstractContainerElement containerElement)
	{
		super(commandName);
		this.containerElement = containerElement;
	}

	public CreateDefaultUICommand(String commandName, AbstractContainerElement containerElement, ICommand... commandsList)
	{
		super(commandName, commandsList);
		this.containerElement = containerElement;
	}

	public CreateDefaultUICommand(String commandName, AbstractContainerElement containerElement, List<ICommand> commandsList)
	{
		super(commandName, commandsList);
		this.containerElement = containerElement;
	}


	@Override
	public void execute()
	{
		super.execute();

		openEditor();
	}

	@Override
	public void redo()
	{
		super.redo();

		openEditor();
	}

	@Override
	public void undo()
	{
		super.undo();

		openEditor();
	}


	private void openEditor()
	{
		final ElementContainerEditorInput editorInput = new ElementContainerEditorInput(containerElement, null);
		// Uses the active window's active page, so this must run where the workbench has an active
		// window.
		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try
        {
			// The final false opens or reuses the editor without activating it.
			page.openEditor(editorInput, "com.miremex.graphicaleditor.ActiveObjectClassEditor", false);
    	}
        catch (PartInitException e)
        {
			// An editor that fails to open is only logged, so the model change from the children
			// still stands.
			ErrorHandlingUtils.log(e);
		}
	}
}
