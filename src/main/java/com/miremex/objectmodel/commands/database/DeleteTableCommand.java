/*
 * Deletes one table through the workspace database manager and, on undo, recreates it and restores
 * the foreign keys and views that referred to it. These references are captured in doValidate only
 * when validating for EXECUTE, so that validation must run before doExecute for undo to have
 * anything to restore.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.engine.Pair;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.IDatabaseManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeleteTableCommand extends AbstractDatabaseCommand<MireMexDatabase> {

	/**
	 * Maps (table, column) to (referenced table, referenced column) for the keys that point at the
	 * deleted table.
	 */
	private Map<Pair<String, String>, Pair<String, String>> incomingForeignKeys;
	private List<String> incomingViews;
	
	public DeleteTableCommand(MireMexDatabase database, DatabaseTable table) {
		super(database, "Child removed", table);
	}

	@Override
	protected void doUndo() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().createTable(getElement().getModel(), getValue());
		// References are restored only after the table exists again, since they point into it.
		restoreReferences();
	}
	
	private void restoreReferences() {
		DatabaseTable table = getValue();
		Model model = table.getModel();
		
		IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
		databaseManager.restoreForeignKeys(model, incomingForeignKeys);
		databaseManager.restoreViews(table.getModel(), incomingViews);
	}

	@Override
	protected void doExecute() {
		MiremexWorkspace.getWorkspace().getDatabaseManager().deleteTable(getValue());
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		if (options == ValidateOptions.EXECUTE) {
			IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
			DatabaseTable table = getValue();
			incomingForeignKeys = databaseManager.getIncommingForeignKeyReferences(table);
			Map<String, ?> incomingViewReferences = databaseManager.getIncommingViewReferences(table);
			// The key set is copied into a list, so the snapshot no longer depends on the returned
			// map.
			incomingViews = new LinkedList<>(incomingViewReferences.keySet()); 
		}
		return Status.OK_STATUS;
	}

}
