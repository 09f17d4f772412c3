/*
 * Removes a group through the workspace database manager on execute and recreates it in the
 * database element's model on undo, the reverse of CreateGroupCommand. Validation always returns
 * OK.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeleteGroupCommand extends AbstractDatabaseCommand<MireMexDatabase> {
    public DeleteGroupCommand(MireMexDatabase database, DatabaseGroup group) {
        super(database, "Child removed", group);
    }

    @Override
    protected void doUndo() {
        final DatabaseGroup group = (DatabaseGroup) getValue();
        // Undo recreates the same group object stored at construction, in the model that owns the
        // database element.
        MiremexWorkspace.getWorkspace().getDatabaseManager()
                .createGroup(getElement().getModel(), group);
    }

    @Override
    protected void doExecute() {
        final DatabaseGroup group = (DatabaseGroup) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteGroup(group);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        return Status.OK_STATUS;
    }
}
