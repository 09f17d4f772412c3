/*
 * Moves a table column to a new position through the workspace database manager and moves it back
 * on undo. The old position is read from the parent table's column list at construction, so the
 * command must be built before the column moves. Validation refuses to move a primary-key column.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class ChangeColumnsSequenceCommand extends AbstractDatabaseCommand<DatabaseColumn> {

    private final int oldIndex;
    private final int newIndex;

    public ChangeColumnsSequenceCommand(DatabaseColumn element, int newIndex) {
        super(element, "DATABASE_COLUMNS_SEQUENCE", newIndex);
        this.newIndex = newIndex;
        // Captured before execution so undo can put the column back; for example, a column at
        // index 2 moved to 0 returns to 2.
        oldIndex = ((DatabaseTable) element.getParent()).getColumns().indexOf(element);
    }

    @Override
    protected void doExecute() {
        final DatabaseColumn element = getElement();
        MiremexWorkspace.getWorkspace().getDatabaseManager().changeColumnsSequence(element, newIndex);
    }

    @Override
    protected void doUndo() {
        final DatabaseColumn element = getElement();
        MiremexWorkspace.getWorkspace().getDatabaseManager().changeColumnsSequence(element, oldIndex);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
        // Primary-key columns get an error dialog and a cancelled status; every other column
        // passes.
        if (databaseManager.isPrimaryKey(getElement())) {
            MessageDialog.openError(null, DialogsMessages.DatabaseTitle, DialogsMessages.PrimaryKeyColumnMoveError);
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }
}
