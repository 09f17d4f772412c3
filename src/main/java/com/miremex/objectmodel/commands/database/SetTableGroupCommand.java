/*
 * Moves a database table into a database group as an undoable command. Execute passes the target
 * group and undo passes the previous group to the database manager's setTableGroup, both read from
 * the base class.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseGroup;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetTableGroupCommand extends AbstractDatabaseCommand<AbstractDatabaseTable<?>> {

    public SetTableGroupCommand(AbstractDatabaseTable<?> dbTable, DatabaseGroup group) {
        super(dbTable, "Database Group", group);
    }

    @Override
    protected void doUndo() {
        // If the stored old value is null, the cast still succeeds and null is handed to
        // setTableGroup.
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableGroup(getElement(), (DatabaseGroup) getOldValue());
    }

    @Override
    protected void doExecute() {
        MiremexWorkspace.getWorkspace().getDatabaseManager().setTableGroup(getElement(), (DatabaseGroup) getValue());
    }

    @Override
    protected IStatus doValidate(ValidateOptions validationContext) {
        return Status.OK_STATUS;
    }

}
