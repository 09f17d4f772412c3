/*
 * Undoable command that replaces a database view's definition text. Execute passes the new
 * definition and undo the previous one to the database manager's setViewDefinition.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetViewDefinitionCommand extends AbstractDatabaseCommand<DatabaseView> {

    public SetViewDefinitionCommand(DatabaseView view, String definition) {
        super(view, "Database View Definition", definition);
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setViewDefinition(getElement(), (String) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setViewDefinition(getElement(), (String) getValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions validationContext) {
        // The definition is not parsed or checked here; every value is reported valid.
        return Status.OK_STATUS;
    }

}
