/*
 * Undoable command that changes a database group's description through the workspace's database
 * manager, not on the group itself. Execute sends the new value and undo sends the old one, both
 * read from the base class, which also holds the "Description" label.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseGroup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetGroupDescriptionCommand extends AbstractDatabaseCommand<DatabaseGroup> {
    public SetGroupDescriptionCommand(DatabaseGroup group, String description) {
        super(group, "Description", description);
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setGroupDescription(getElement(), (String) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setGroupDescription(getElement(), (String) getValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions context) {
        // The description is never checked, so every value passes validation.
        return Status.OK_STATUS;
    }
}
