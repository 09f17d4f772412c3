/*
 * Sets or clears a column's unique flag through the database manager, validating the value about
 * to be applied: the new one for execute and the old one for undo.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class SetColumnUniqueCommand extends AbstractDatabaseCommand<DatabaseColumn> {

	public SetColumnUniqueCommand(DatabaseColumn element, boolean unique) {
		super(element, "Unique values", unique);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnUnique(getElement(), getOldValue());
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnUnique(getElement(), getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		boolean value = getValue();
		if (options == ValidateOptions.UNDO) {
			value = getOldValue();
		}
		// Making a column unique is refused with an error dialog when it holds duplicate values or
		// any nulls. Duplicates are checked first, so a column with both shows the duplicate
		// message. Clearing the flag always passes.
		if (value) {
			if (MiremexWorkspace.getWorkspace().getDatabaseManager().containNonUniqueValues(getElement())) {
				MessageDialog.openError(null, DialogsMessages.databaseDialogTitle, DialogsMessages.nonUniqueValuesMessage);
				return Status.CANCEL_STATUS;
			} else if (MiremexWorkspace.getWorkspace().getDatabaseManager().getNullValuesCount(getElement()) > 0) {
				MessageDialog.openError(null, DialogsMessages.databaseDialogTitle, DialogsMessages.nullValuesPresentMessage);
				return Status.CANCEL_STATUS;
			} else {
				return Status.OK_STATUS;
			}
		} else {
			return Status.OK_STATUS;
		}
	}

}
