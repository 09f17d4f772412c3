/*
 * Adds a column to a table on execute and deletes it on undo, both through the workspace database
 * manager. Only undo is validated, and it warns before dropping a column that holds data.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateColumnCommand extends AbstractDatabaseCommand<DatabaseTable> {
    public CreateColumnCommand(DatabaseTable table, DatabaseColumn column) {
        super(table, "Child added", column);
    }

    @Override
    protected void doUndo() {
        // doUndo deletes the column object stored at construction, not the one matched by name
        // during validation.
        final DatabaseColumn element = (DatabaseColumn) getValue();

        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteColumn(getElement(), element);
    }

    @Override
    protected void doExecute() {
        final DatabaseColumn element = (DatabaseColumn) getValue();

        MiremexWorkspace.getWorkspace().getDatabaseManager().createColumn(getElement(), element);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        if (options == ValidateOptions.UNDO) {
            DatabaseColumn value = (DatabaseColumn) getValue();
            // Retrieve the actual column of the table by name
            DatabaseTable table = (DatabaseTable) getElement();
            // The column held by the table may be a different object from the stored value, so it
            // is found by name. If no name matches, the stored value is checked instead.
            for (DatabaseColumn col : table.getColumns()) {
                if (col.getName().equals(value.getName())) {
                    value = col;
                    break;
                }
            }
            IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
            // Only a column with at least one non-null value prompts; an empty column is deleted
            // without asking. Any answer other than 0 or 2 cancels the undo.
            if (databaseManager.getNotNullValuesCount(value) > 0) {
                int answer = DatabaseUtils.showDataLossYesNoDialog(null, DialogsMessages.DatabaseTitle, String.format(DialogsMessages.DeleteColumnQuestion, value.getName()), 3);
                if (answer != 2 && answer != 0)
                    return Status.CANCEL_STATUS;
            }
        }
        return Status.OK_STATUS;
    }
}
