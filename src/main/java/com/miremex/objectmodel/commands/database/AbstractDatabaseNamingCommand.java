/*
 * Base for commands that set an element's "Name" property. The constructor rejects any name that
 * DatabaseUtils.getDBElementNameFromConnection would change, validation always returns OK, and
 * execute and undo are left to subclasses.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.database.IDatabaseElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Generic database element naming command.
 */

public abstract class AbstractDatabaseNamingCommand<T extends AbstractModelElement & IDatabaseElement> extends AbstractDatabaseCommand<T> {

    public AbstractDatabaseNamingCommand(final T element, final String name) {
        super(element, "Name", name);
        // A name is accepted only when the conversion returns it unchanged; otherwise construction
        // fails with IllegalArgumentException and no command exists to run.
        if (!DatabaseUtils.getDBElementNameFromConnection(name).equals(name))
            throw new IllegalArgumentException(String.format("Name is invalid: %s", name));
    }

    @Override
    protected IStatus doValidate(ValidateOptions options) {
        return Status.OK_STATUS;
    }
}
