/*
 * Renames a column through the database manager, applying the new name on execute and the old name
 * on undo; any validation comes from AbstractDatabaseNamingCommand.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;

public class SetColumnNameCommand extends AbstractDatabaseNamingCommand<DatabaseColumn> {

	public SetColumnNameCommand(DatabaseColumn element, String name) {
		super(element, name);
	}

	@Override
	public void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnName(getElement(), getOldValue());
	}

	@Override
	public void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().setColumnName(getElement(), getValue());
	}

}
