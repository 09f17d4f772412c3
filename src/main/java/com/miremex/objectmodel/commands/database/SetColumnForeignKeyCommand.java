/*
 * Sets or clears a column's foreign key reference through the database manager. Before either
 * direction is applied, doValidate asks the manager for the column's values not found in the
 * referenced column and cancels with an error dialog if there are any.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.ui.DialogsMessages;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class SetColumnForeignKeyCommand extends AbstractDatabaseCommand<DatabaseColumn>{

	public SetColumnForeignKeyCommand(DatabaseColumn column, IReference<DatabaseColumn> foreignKeyRef) {
		super(column, "Reference to other table", foreignKeyRef);
	}

	@Override
	protected void doUndo() {		
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnForeignKey(getElement(), getOldValue());
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnForeignKey(getElement(), getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		// Validation checks whichever key is about to be applied: the new one for execute and the
		// old one for undo.
		IReference<DatabaseColumn> keyRef = getValue();
		if (options == ValidateOptions.UNDO) {
			keyRef = getOldValue();
		}
		
		// A null key means the foreign key is being removed, which needs no data check.
		if (keyRef == null) {
			return Status.OK_STATUS;
		} else {
			String tableName = DatabaseUtils.getTableName(keyRef);
			String columnName = DatabaseUtils.getColumnName(keyRef);
			
			// The referenced table and column are read from the key; any value returned here
			// blocks the change.
			Collection<String> invalidValues = MiremexWorkspace.getWorkspace().getDatabaseManager().selectNotIn(getElement(), tableName, columnName);
			if (!invalidValues.isEmpty()) {
				MessageDialog.openError(null, DialogsMessages.databaseDialogTitle, DialogsMessages.foreignKeyValuesMissingMessage);
				return Status.CANCEL_STATUS;
			} else {
				return Status.OK_STATUS;
			}		
		}		
	}

}
