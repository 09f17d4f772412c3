/*
 * Runs a compound command's children and, after each execute, redo or undo, refreshes database
 * properties for the whole model even when the children failed. Each of the three methods wraps
 * any exception from the children in a RuntimeException, then runs the update, and rethrows the
 * first failure.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.support.DatabasePropertyUpdater;

import java.sql.SQLException;

public class DatabaseTransactionalCompoundCommand extends CompoundCommand implements IDatabaseCommand {
    /**
     * The model whose database properties are refreshed after every run.
     */
    private Model model;

    public DatabaseTransactionalCompoundCommand(String label, Model model) {
        super(label);
        this.model = model;
    }

    @Override
    public void execute() {
        RuntimeException  e = null;
        try {
            super.execute();
        } catch (Exception e1) {
            // Catching Exception also rewraps RuntimeExceptions, keeping their message and cause.
            e = new RuntimeException(e1.getMessage(), e1);
        } finally {
            try {
                DatabasePropertyUpdater.updateDatabaseProperties(this.model);
            } catch (SQLException e1) {
                // An update failure is thrown only when the children succeeded; otherwise it is
                // dropped in favour of the earlier error.
                if (e == null)
                    e = new RuntimeException(e1.getMessage(), e1);
            }
            if (e != null) throw e;
        }
    }

    @Override
    public void redo() {
        RuntimeException e = null;
        try {
            super.redo();
        } catch (Exception e1) {
            e = new RuntimeException(e1.getMessage(), e1);
        } finally {
            try {
                // Same order as execute: children first, then the model-wide update.
                DatabasePropertyUpdater.updateDatabaseProperties(this.model);
            } catch (SQLException e1) {
                if (e == null)
                    e = new RuntimeException(e1.getMessage(), e1);
            }
            if (e != null) throw e;
        }
    }

    @Override
    public void undo() {
        RuntimeException e = null;
        try {
            super.undo();
        } catch (Exception e1) {
            e = new RuntimeException(e1.getMessage(), e1);
        } finally {
            try {
                DatabasePropertyUpdater.updateDatabaseProperties(this.model);
            } catch (SQLException e1) {
                if (e == null)
                    e = new RuntimeException(e1.getMessage(), e1);
            }
            if (e != null) throw e;
        }
    }

}
