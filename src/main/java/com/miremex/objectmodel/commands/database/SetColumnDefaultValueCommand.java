/*
 * Sets a column's default value through the database manager, applying the new value on execute
 * and the value captured as old on undo. Validation always passes, so no check is made against the
 * rows already in the column.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetColumnDefaultValueCommand extends AbstractDatabaseCommand<DatabaseColumn> {

	public SetColumnDefaultValueCommand(DatabaseColumn element,  String name) {
		super(element, "Name", name);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnDefaultValue(getElement(), getOldValue());		
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnDefaultValue(getElement(), getValue());		
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		return Status.OK_STATUS;
	}

}
