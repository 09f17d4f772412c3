/*
 * Creates a table in the database element's model on execute and deletes it on undo through the
 * workspace database manager. Validation always returns OK, and the base class then updates
 * database properties with the table as the value.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateTableCommand extends AbstractDatabaseCommand<MireMexDatabase> {

    public CreateTableCommand(MireMexDatabase database, DatabaseTable table) {
        super(database, "Child added", table);
    }

    @Override
    protected void doUndo() {
        final DatabaseTable table = (DatabaseTable) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteTable(table);
    }

    @Override
    protected void doExecute() {
        final DatabaseTable value = (DatabaseTable) getValue();
        // Execute needs the model, taken from the database element; undo removes the table using
        // the table alone.
        MiremexWorkspace.getWorkspace().getDatabaseManager().createTable(getElement().getModel(), value);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        return Status.OK_STATUS;
    }
}
