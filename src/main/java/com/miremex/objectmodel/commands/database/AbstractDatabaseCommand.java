package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.AbstractCommand;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.IDatabaseElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.DatabasePropertyUpdater;

import java.sql.SQLException;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * Base for undoable database edits: subclasses perform the change, and this class then pushes the
 * same property change to the database properties unless updating is switched off.
 */
public abstract class AbstractDatabaseCommand<T extends AbstractModelElement & IDatabaseElement> extends AbstractCommand implements IDatabaseCommand {
    private final T element;
    private final String propertyName;
    private final Object value;
    /**
     * Captured once at construction, so undo restores the value the element held when the command
     * was built, not when it ran.
     */
    private final Object oldValue;
    private boolean updating;


    public AbstractDatabaseCommand(final T element, final String propertyName, final Object value) {
        this.element = element;
        this.propertyName = propertyName;
        this.value = value;
        this.oldValue = element.getPropertyValue(propertyName);
        // Defaults to true; a subclass turns it off from doExecute or doUndo to skip the property
        // update for that run.
        this.updating = true;
    }

    /**
     * Returns the models associated with the command.
     */
    @Override
    public Set<Model> getModels() {
        return ModelUtilities.getAMEModels(element);
    }

    public T getElement() {
        return element;
    }

    public String getPropertyName() {
        return propertyName;
    }

    @SuppressWarnings("unchecked")
    public <V> V getValue() {
        return (V) value;
    }

    /**
     * Performs the command {@code (T)element.setPropertyValue(propertyName, value)} and updates database properties if required.
     * To override the updating behaviour, set {@linkplain AbstractDatabaseCommand#updating} to {@code false} in
     * {@link AbstractDatabaseCommand#doExecute()} method.
     */
    @Override
    public final void execute() {
        RuntimeException e = null;
        try {
            // The property update in finally runs even when doExecute throws, so both sides stay
            // in step as far as possible.
            doExecute();
        } catch (SQLException e1) {
            e = new RuntimeException(e1);
        } finally {
            if (updating)
                try {
                    DatabasePropertyUpdater.updateDatabaseProperties(element, propertyName, value);
                } catch (SQLException e1) {
                    // The first failure wins: an error from doExecute is not replaced by a later
                    // update error.
                    if (e == null)
                        e = new RuntimeException(e1);
                }
            // Checked SQLExceptions leave this method only wrapped in RuntimeException.
            if (e != null)
                throw e;
        }
    }

    /**
     * Performs {@code (T)element.setPropertyValue(propertyName, oldValue)} and updates database properties if required
     * To override the updating behaviour, set {@linkplain AbstractDatabaseCommand#updating} to {@code false} in
     * {@link AbstractDatabaseCommand#doUndo()} method.
     */
    @Override
    public final void undo() {
        RuntimeException e = null;
        try {
            doUndo();
        } catch (SQLException e1) {
            e = new RuntimeException(e1);
        } finally {
            if (updating)
                try {
                    // Undo pushes oldValue, the mirror of execute pushing value.
                    DatabasePropertyUpdater.updateDatabaseProperties(element, propertyName, oldValue);
                } catch (SQLException e1) {
                    if (e == null)
                        e = new RuntimeException(e1);
                }
            if (e != null)
                throw e;
        }
    }

    /**
     * Override this method to provide custom {@code this.element.setPropertyValue} method
     * @throws SQLException
     */
    protected abstract void doExecute() throws SQLException;

    /**
     * Override this method to provide custom {@code this.element.setPropertyValue} method
     * @throws SQLException
     */
    protected abstract void doUndo() throws SQLException;

    protected abstract IStatus doValidate(ValidateOptions options) throws SQLException;

    /**
     * Override this method to provide custom  {@code this.element.setPropertyValue} method validation
     * @throws RuntimeException wrapping an SQLException if the value is invalid either by constraints (SQL exception) or by models' structure
     * (e.g. duplicate table name when renaming)
     */
    @Override
    public IStatus validate(ValidateOptions options) {
        try {
            // A CANCEL status returned here is passed through unchanged; only SQLException is
            // wrapped.
            return doValidate(options);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <V> V getOldValue() {
        return (V) oldValue;
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * Sets whether the command should update corresponding database properties
     * after calling {@link IDatabaseCommand#execute()} or {@link IDatabaseCommand#undo()} methods
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }
}
