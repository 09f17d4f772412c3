/*
 * Switches a table's HSQLDB cached flag through the database manager, using the new value as a
 * Boolean on execute and the old value on undo. Incoming foreign keys and referring view names are
 * snapshotted during validation for execute. Both execute and undo restore them after the switch,
 * so references to the table are rebuilt.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.engine.Pair;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.IDatabaseManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChangeDatabaseTableHSQLDBType extends AbstractDatabaseCommand<DatabaseTable> {
    /**
     * Filled only by doValidate with EXECUTE; while it is null, restoreReferences skips foreign
     * keys.
     */
    private Map<Pair<String, String>, Pair<String, String>> foreignKeys;
    private List<String> views;

    public ChangeDatabaseTableHSQLDBType(DatabaseTable element, Object value) {
        super(element, "Cached database table", value);
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().changeHSQLDBType(getElement(), (Boolean) getValue());
        restoreReferences();
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().changeHSQLDBType(getElement(), (Boolean) getOldValue());
        restoreReferences();
    }

    private void restoreReferences() {
        IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
        DatabaseTable element = getElement();
        Model model = element.getModel();
        // The null checks cover a command that is executed or undone without a prior EXECUTE
        // validation.
        if (foreignKeys != null)
            databaseManager.restoreForeignKeys(model, foreignKeys);
        if (views != null)
            databaseManager.restoreViews(element.getModel(), views);
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        // Each EXECUTE validation replaces the snapshot; any other option leaves an earlier
        // snapshot in place.
        if (options == ValidateOptions.EXECUTE) {
            IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
            DatabaseTable element = getElement();
            foreignKeys = databaseManager.getIncommingForeignKeyReferences(element);
            final Map<String, List<Pair<String, String>>> incommingViewReferences = databaseManager.getIncommingViewReferences(element);
            // Only the view names are kept; the per-view pairs returned by
            // getIncommingViewReferences are dropped.
            views = new LinkedList<>(incommingViewReferences.keySet());
        }
        return Status.OK_STATUS;
    }
}
