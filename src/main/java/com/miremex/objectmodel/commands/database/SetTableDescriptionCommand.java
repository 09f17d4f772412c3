/*
 * Undoable command that sets the description of a database table. Because it is typed on
 * AbstractDatabaseTable with a wildcard, it accepts any table subtype. Execute passes the new
 * description and undo the old one to the database manager's setTableDescription.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetTableDescriptionCommand extends AbstractDatabaseCommand<AbstractDatabaseTable<?>> {

    public SetTableDescriptionCommand(AbstractDatabaseTable<?> dbTable, String description) {
        super(dbTable, "Description", description);
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableDescription(getElement(), (String) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableDescription(getElement(), (String) getValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions context) {
        // No check is made on the description; validation always succeeds.
        return Status.OK_STATUS;
    }

}
