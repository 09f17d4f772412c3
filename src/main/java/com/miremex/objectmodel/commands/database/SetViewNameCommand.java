/*
 * Renames a database view through AbstractDatabaseNamingCommand. No doValidate is overridden here.
 * Execute and undo both forward to setViewName, with the new name and the old name.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseView;

public class SetViewNameCommand extends AbstractDatabaseNamingCommand<DatabaseView> {

    public SetViewNameCommand(DatabaseView view, String viewName) {
        super(view, viewName);
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setViewName(getElement(), (String) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setViewName(getElement(), (String) getValue());
    }

}
