/*
 * Deletes a column from a table on execute and recreates it at its original position on undo, then
 * restores the foreign keys and views that referred to it. Validation for execute snapshots those
 * references and asks the user to confirm, using a dependency dialog when anything refers to the
 * column. Validation for redo asks only when the column holds data.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.engine.Pair;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.ui.DialogsMessages;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeleteColumnCommand extends AbstractDatabaseCommand<DatabaseTable> {
    /**
     * Captured at construction so undo reinserts the column where it was; for example, a column at
     * index 1 of three comes back at index 1, not at the end.
     */
    private final int columnIndex;
    /**
     * Set only by doValidate with EXECUTE. Redo validation does not refresh it, so an undo after a
     * redo restores the first snapshot.
     */
    private Map<Pair<String, String>, Pair<String, String>> foreignKeys;
    private List<String> views;

    public DeleteColumnCommand(DatabaseTable table, DatabaseColumn column) {
        super(table, "Child removed", column);
        this.columnIndex = table.getColumns().indexOf(column);
    }

    @Override
    protected void doUndo() {
        final DatabaseColumn element = (DatabaseColumn) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().createColumn(getElement(), element, columnIndex);
        // References are restored only after the column exists again, since they point at it.
        restoreReferences();
    }

    private void restoreReferences() {
        DatabaseColumn element = (DatabaseColumn) getValue();
        Model model = element.getModel();
        IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
        if (foreignKeys != null)
            databaseManager.restoreForeignKeys(model, foreignKeys);
        if (views != null)
            databaseManager.restoreViews(model, views);
    }

    @Override
    protected void doExecute() {
        final DatabaseColumn element = (DatabaseColumn) getValue();
        MiremexWorkspace.getWorkspace().getDatabaseManager().deleteColumn(getElement(), element);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        if (options == ValidateOptions.EXECUTE) {
            IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
            DatabaseColumn element = (DatabaseColumn) getValue();
            foreignKeys = databaseManager.getIncommingForeignKeyReferences(element);
            final Map<String, List<Pair<String, String>>> incommingViewReferences = databaseManager.getIncommingViewReferences(element);
            views = new LinkedList<>(incommingViewReferences.keySet());
            // With no foreign keys or views pointing at the column, a plain question is shown;
            // otherwise the dialog lists the dependent keys and view names.
            if (foreignKeys.isEmpty() && incommingViewReferences.isEmpty()) {
                int answer = DatabaseUtils.showYesNoQuestionDialog(null, DialogsMessages.DatabaseTitle, String.format(DialogsMessages.DeleteColumnQuestion, element.getName()), 3);
                // Answers 0 and 2 continue; any other answer cancels the delete.
                if (answer != 2 && answer != 0)
                    return Status.CANCEL_STATUS;
            } else {
                int answer = DatabaseUtils.showDependencyYesNoQuestion(null, DialogsMessages.DatabaseTitle, String.format(DialogsMessages.DeleteColumnQuestion, element.getName()), foreignKeys, incommingViewReferences.keySet());
                if (answer != 2 && answer != 0)
                    return Status.CANCEL_STATUS;
            }
        } else if (options == ValidateOptions.REDO) {
            DatabaseColumn column = (DatabaseColumn) getValue();
            IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
            // Redo skips the dependency prompt and warns only when the column has at least one
            // non-null value.
            if (databaseManager.getNotNullValuesCount(column) > 0) {
                int answer = DatabaseUtils.showDataLossYesNoDialog(null, DialogsMessages.DatabaseTitle, String.format(DialogsMessages.DeleteColumnQuestion, column.getName()), 3);
                if (answer != 2 && answer != 0)
                    return Status.CANCEL_STATUS;
            }
        }
        return Status.OK_STATUS;
    }
}
