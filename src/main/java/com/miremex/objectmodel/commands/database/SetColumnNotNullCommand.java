/*
 * Sets or clears a column's not-null flag through the database manager. Before applying true,
 * validation counts the nulls already in the column and, if there are any, asks the user to
 * confirm the possible data loss.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetColumnNotNullCommand extends AbstractDatabaseCommand<DatabaseColumn> {

	public SetColumnNotNullCommand(DatabaseColumn element, boolean notNull) {
		super(element, "Not null", notNull);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnNotNull(getElement(), getOldValue());
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnNotNull(getElement(), getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		boolean value = getValue();
		// The check uses the value about to be applied, so an undo that restores not-null runs the
		// same check.
		if (options == ValidateOptions.UNDO) {
			value = getOldValue();
		}

		// Clearing the flag, or setting it on a column with no nulls, skips the dialog.
		if (value && MiremexWorkspace.getWorkspace().getDatabaseManager().getNullValuesCount(getElement()) > 0) {
			int result = DatabaseUtils.showPotetialDataLossYesNoDialog(null, DialogsMessages.databaseDialogTitle, DialogsMessages.notNullDataLossMessage, 4);
			// only results 0 and 2 let the change go through
			if (result != 2 && result != 0) { 
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}

}
