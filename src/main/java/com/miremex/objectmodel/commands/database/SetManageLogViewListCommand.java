/*
 * Undoable command that passes a Boolean flag for a database view to the database manager's
 * manageLogViewList. Execute sends the new flag and undo sends the previous one.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.DatabaseView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetManageLogViewListCommand extends AbstractDatabaseCommand<DatabaseView> {
    /**
     * The value is taken as Object but cast to Boolean in doExecute, so a value of another type
     * fails with ClassCastException only when the command runs.
     */
    public SetManageLogViewListCommand(DatabaseView view, Object excluded) {
        super(view, "Exclude From Build", excluded);
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().manageLogViewList(getElement(), (Boolean) getValue());
    }

    @Override
    protected void doUndo() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().manageLogViewList(getElement(), (Boolean) getOldValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions validationContext) {
        return Status.OK_STATUS;
    }
}
