/*
 * Turns a column's index on or off through the database manager, validating the value about to be
 * applied, which is the new one for execute and the old one for undo.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class SetColumnIndexedCommand extends AbstractDatabaseCommand<DatabaseColumn> {

	public SetColumnIndexedCommand(DatabaseColumn element, boolean indexed) {
		super(element, "Table field index", indexed);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnIndexed(getElement(), getOldValue());
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnIndexed(getElement(), getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		boolean value = getValue();
		if (options == ValidateOptions.UNDO) {
			value = getOldValue();
		}
		DatabaseColumn column = getElement();
		// && binds tighter than ||, so this cancels when the value is false on a unique column, or
		// whenever the column has a foreign key whatever the value; for example, indexed=true on a
		// column with a foreign key still shows the error.
		if (!value && column.isUnique() || column.getForeignKey() != null) {
			MessageDialog.openError(null, DialogsMessages.databaseDialogTitle, DialogsMessages.cannotRemoveIndexMessage);
			return Status.CANCEL_STATUS;
		} else {
			return Status.OK_STATUS;
		}
	}

}
