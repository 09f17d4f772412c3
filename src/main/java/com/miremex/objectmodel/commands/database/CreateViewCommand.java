/*
 * Creates a view in the database element's model on execute and deletes it on undo through the
 * workspace database manager, with no validation checks.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateViewCommand extends AbstractDatabaseCommand<MireMexDatabase> {

    public CreateViewCommand(MireMexDatabase database, DatabaseView view) {
        super(database, "Child added", view);
    }

    @Override
    protected void doUndo() {
        final DatabaseView view = (DatabaseView) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteView(view);
    }

    @Override
    protected void doExecute() {
        final DatabaseView value = (DatabaseView) getValue();
        // The view is passed exactly as stored at construction, and that same object is later
        // handed to deleteView on undo.
        MiremexWorkspace.getWorkspace().getDatabaseManager().createView(getElement().getModel(), value);

    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        return Status.OK_STATUS;
    }
}
