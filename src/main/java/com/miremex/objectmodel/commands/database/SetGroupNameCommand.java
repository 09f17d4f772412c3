/*
 * Renames a database group as an undoable command. Execute and undo each forward a value kept by
 * the base class to the database manager's setGroupName: the new name on execute and the previous
 * one on undo.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseGroup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetGroupNameCommand extends AbstractDatabaseCommand<DatabaseGroup> {

    public SetGroupNameCommand(DatabaseGroup group, String name) {
        super(group, "Name", name);
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setGroupName(getElement(), (String) getValue());
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setGroupName(getElement(), (String) getOldValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions validationContext) {
        // Validation does not check for an empty or duplicate name; it always reports OK.
        return Status.OK_STATUS;
    }

}
