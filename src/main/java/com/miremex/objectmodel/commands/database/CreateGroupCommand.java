/*
 * Adds a group to the database element's model on execute and deletes it on undo through the
 * workspace database manager; validation always succeeds.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateGroupCommand extends AbstractDatabaseCommand<MireMexDatabase> {
    public CreateGroupCommand(MireMexDatabase database, DatabaseGroup group) {
        super(database, "Child added", group);
    }

    @Override
    protected void doUndo() {
        final DatabaseGroup group = (DatabaseGroup) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteGroup(group);
    }

    @Override
    protected void doExecute() {
        final DatabaseGroup value = (DatabaseGroup) getValue();
        // Creation needs the model that owns the database element, while deleteGroup in doUndo
        // takes only the group.
        MiremexWorkspace.getWorkspace().getDatabaseManager().createGroup(getElement().getModel(), value);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        return Status.OK_STATUS;
    }
}
