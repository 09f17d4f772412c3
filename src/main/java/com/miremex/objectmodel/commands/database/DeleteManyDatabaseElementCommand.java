/*
 * Deletes a set of database tables, views and groups from one model as a single undoable command.
 * On the first execute, collectDependencies expands groups into their tables and views, records
 * the shared model, snapshots the foreign keys and view references tied to the deleted elements,
 * and queues removals of matching import settings and export references in compoundCommand; then
 * the database manager deletes everything. redo replays the queued removals and the delete without
 * collecting again, while undo recreates the elements, restores keys and views, then reverses the
 * queued removals. After each delete or recreate, the model's database properties are refreshed
 * even when the manager call failed.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.engine.Pair;
import com.miremex.objectmodel.commands.ALObservableListCommandFactory;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.IDatabaseElement;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.support.DatabasePropertyUpdater;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DeleteManyDatabaseElementCommand implements IDatabaseCommand {
	
	/**
	 * Kept in insertion order; collectDependencies later adds the tables, views and groups it
	 * found, so a table selected directly and also reached through its group ends up as one entry.
	 */
	private final Set<IDatabaseElement> elements;
	/**
	 * Taken from the first element during collectDependencies, so it stays null until execute has
	 * run.
	 */
	private Model model;
	/**
	 * Holds removals of import settings and export references for deleted tables; it is filled
	 * once by collectDependencies and replayed by redo and undo.
	 */
	private CompoundCommand compoundCommand = new CompoundCommand();

	/**
	 * Maps (table, column) to (referenced table, referenced column); it holds the keys the manager
	 * reports as incoming plus the outgoing keys of every deleted table, so undo can rebuild both.
	 */
	private Map<Pair<String, String>, Pair<String, String>> incomingForeignKeys;
	/**
	 * Keys of the views reported as referring to the deleted elements, passed to restoreViews on
	 * undo.
	 */
	private Set<String> incomingViewKeys;

	public DeleteManyDatabaseElementCommand(Collection<? extends IDatabaseElement> elements) {
		// Copying into a LinkedHashSet drops duplicates and lets collectDependencies grow the set
		// without touching the caller's collection.
		this.elements = new LinkedHashSet<>(elements);
	}

	@Override
	public void redo() {
		// The queued settings removals run before the database delete, the same order execute
		// uses.
		compoundCommand.redo();
		RuntimeException exception = null;

		try {
			MiremexWorkspace.getWorkspace().getDatabaseManager().deleteElements(elements);
		} catch (SQLException e) {
			exception = new RuntimeException(e);
		} finally {
			// The refresh in finally runs even if the delete threw; a refresh failure is reported
			// only when the delete succeeded, so the first error is the one rethrown.
			try {
				DatabasePropertyUpdater.updateDatabaseProperties(model);
			} catch (SQLException e) {
				if (exception == null) {
					exception = new RuntimeException(e);
				}
			}
			if (exception != null)
				throw exception;
		}
	}

	@Override
	public void undo() {
		RuntimeException exception = null;
		try {
			IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
			// Elements are recreated before foreign keys and views are restored, since those refer
			// to the recreated tables.
			databaseManager.createElements(model, elements);
			databaseManager.restoreForeignKeys(model, incomingForeignKeys);
			databaseManager.restoreViews(model, incomingViewKeys);
		} catch (SQLException e) {
			exception = new RuntimeException(e);
		} finally {
			try {
				DatabasePropertyUpdater.updateDatabaseProperties(model);
			} catch (SQLException e) {
				if (exception == null) {
					exception = new RuntimeException(e);
				}
			}
			if (exception != null)
				throw exception;
		}
		// Reached only when recreation and refresh succeeded; the queued removals are reversed
		// last, mirroring execute where they ran first.
		compoundCommand.undo();
	}

	@Override
	public void execute() {
		try {
			// Must run before compoundCommand executes, since this call fills it and sets model.
			collectDependencies();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		compoundCommand.execute();

		RuntimeException exception = null;
		try {
			MiremexWorkspace.getWorkspace().getDatabaseManager().deleteElements(elements);
		} catch (SQLException e) {
			exception = new RuntimeException(e);
		} finally {
			try {
				DatabasePropertyUpdater.updateDatabaseProperties(model);
			} catch (SQLException e) {
				if (exception == null) {
					exception = new RuntimeException(e);
				}
			}
			if (exception != null)
				throw exception;
		}
	}

	/**
	 * Sorts the elements by kind, expanding each group into its tables and views; for example,
	 * deleting group G holding tables A and B and view V yields tables {A, B}, views {V} and
	 * groups {G}. Any other element kind raises IllegalStateException.
	 */
	private void collectDependencies() throws SQLException {
		Set<DatabaseTable> tables = new HashSet<>();
		Set<DatabaseView> views = new HashSet<>();
		Set<DatabaseGroup> groups = new HashSet<>();

		for (IDatabaseElement databaseElement : elements) {
			if (databaseElement instanceof DatabaseTable) { 
				tables.add((DatabaseTable) databaseElement);
			}
			else if (databaseElement instanceof DatabaseView) { 
				views.add((DatabaseView) databaseElement);
			}
			else if (databaseElement instanceof DatabaseGroup) { 
				DatabaseGroup group = (DatabaseGroup) databaseElement;
				groups.add(group);
				for (DatabaseTable table : group.getTables()) {
					tables.add(table);
				}
				views.addAll(group.getViews());
			} else {
				throw new IllegalStateException("Not supported model element");
			}

			// All elements must share one model: the first element's model is kept and any element
			// from a different model throws.
			Model elmModel = ((AbstractModelElement)databaseElement).getModel();
			if (model == null) {
				model = elmModel;
			} else if (elmModel != model) {
				throw new IllegalStateException();
			}
		}

		IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
		// Incoming keys are queried with the original selection, before the expanded tables and
		// views are added to elements.
		incomingForeignKeys = databaseManager.getIncommingForeignKeyReferences(model, elements);

		for (DatabaseTable databaseTable : tables) {
			addTableSettingsRemoveCommands(model, databaseTable, compoundCommand);

			String name = databaseTable.getName();
			for (DatabaseColumn databaseColumn : databaseTable.getColumns()) {
				String columnName = databaseColumn.getName();
				IReference foreignKey = databaseColumn.getForeignKey();

				if (foreignKey != null) {
					String keyTableName = DatabaseUtils.getTableName(foreignKey);
					String keyColumnName = DatabaseUtils.getColumnName(foreignKey);
					
					// For example, a column cust in table orders with a key to customers.id adds
					// (orders, cust) -> (customers, id).
					incomingForeignKeys.put(new Pair<>(name, columnName), new Pair<>(keyTableName, keyColumnName));						
				}
			}
		}
		// Only the view keys are kept; the values of the returned map are dropped.
		incomingViewKeys = databaseManager.getIncommingViewReferences(model, elements).keySet();
		// The expanded members are added after the reference queries, so deleteElements and
		// createElements cover every table and view, including those reached only through a group.
		elements.addAll(tables);
		elements.addAll(views);
		elements.addAll(groups);
		
	}

	/**
	 * Finds the first import setting and the first export reference that equal a fresh reference
	 * to the table and queues a remove command for each one found; a table with neither adds
	 * nothing.
	 */
	private void addTableSettingsRemoveCommands(Model model, DatabaseTable databaseTable, CompoundCommand compoundCommand) {
		ImportSettings importSettings = model.getDatabase().getImportSettings().stream()
				.filter(settings -> settings.getTableReference().equals(ReferenceUtil.createReference(databaseTable)))
				.findFirst().orElse(null);
		if (importSettings != null) {
			@SuppressWarnings("unchecked")
			ALObservableListCommandFactory<ImportSettings> importSettingsCommandFactory = new ALObservableListCommandFactory<ImportSettings>(model.getDatabase(), "List of tables import data settings");
			compoundCommand.addCommand(importSettingsCommandFactory.createRemoveCommand(importSettings));
		}

		IReference<?> exportationReference = model.getDatabase().getExportedTablesReferences().stream()
				.filter(reference -> reference.equals(ReferenceUtil.createReference(databaseTable)))
				.findFirst().orElse(null);
		if (exportationReference != null) {
			@SuppressWarnings("unchecked")
			ALObservableListCommandFactory<IReference<?>> exportationReferencesCommandFactory = new ALObservableListCommandFactory<IReference<?>>(model.getDatabase(), "Export tables references");
			compoundCommand.addCommand(exportationReferencesCommandFactory.createRemoveCommand(exportationReference));
		}
	}

	@Override
	public String getCommandName() {
		return "Delete elements";
	}

	@Override
	public Set<Model> getModels() {
		return Collections.singleton(model);
	}
}
