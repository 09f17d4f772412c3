/*
 * Deletes one view through the workspace database manager and recreates it in the owning element's
 * model on undo, with validation that always succeeds. Unlike table deletion, no references to the
 * view are recorded or restored.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeleteViewCommand extends AbstractDatabaseCommand<MireMexDatabase> {

	public DeleteViewCommand(MireMexDatabase database, DatabaseView view) {
		super(database, "Child removed", view);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().createView(getElement().getModel(), getValue());
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().deleteView(getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		return Status.OK_STATUS;
	}

}
