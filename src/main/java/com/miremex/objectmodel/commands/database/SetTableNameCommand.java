/*
 * Renames a database table as an undoable command. It extends AbstractDatabaseNamingCommand, which
 * takes only the element and the name, and overrides no doValidate. Execute and undo both forward
 * to setTableName, with the new name and the old name.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseTable;

public class SetTableNameCommand extends AbstractDatabaseNamingCommand<DatabaseTable> {

    public SetTableNameCommand(DatabaseTable databaseTable, String tableName) {
        super(databaseTable, tableName);
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableName(getElement(), (String) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableName(getElement(), (String) getValue());
    }

}
