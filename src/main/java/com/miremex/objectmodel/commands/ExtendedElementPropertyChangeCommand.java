/*
 * Wraps a single-element property change so that each redo and undo also drives the workbench UI.
 * Before the change the model tree view is opened, activated and given the element as its
 * selection. After the change the property sheet is made visible and the tree view is activated
 * and reselected. The selection is built once in the constructor and reused in both directions.
 */
package com.miremex.objectmodel.commands;

import com.miremex.ISelectableView;
import com.miremex.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ExtendedElementPropertyChangeCommand extends ElementPropertyChangeCommand {

	/**
	 * Holds only the element passed to the constructor; it is what the tree view is told to
	 * select.
	 */
	private ISelection selection;

	public ExtendedElementPropertyChangeCommand(AbstractModelElement element, String propertyName, Object newValue) {
		super(element, propertyName, newValue);
		selection = new StructuredSelection(element);
	}

	@Override
	public void redo() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			// The cast assumes the view registered under this id implements ISelectableView; a
			// PartInitException is only printed, and the property change still runs.
			ISelectableView modelTreeView = (ISelectableView)page.showView("com.miremex.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		super.redo();
		try {
			// VIEW_VISIBLE shows the property sheet without activating it, so the tree view
			// activated next keeps the focus and its selection.
			page.showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
			ISelectableView modelTreeView = (ISelectableView)page.showView("com.miremex.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void undo() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			ISelectableView modelTreeView = (ISelectableView)page.showView("com.miremex.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		super.undo();
		try {
			page.showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
			ISelectableView modelTreeView = (ISelectableView)page.showView("com.miremex.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

}
