/*
 * Changes a column's type through the database manager. Every execute or undo first switches the
 * column to a fixed LONGVARCHAR SQL type and then to the target type. When the column holds
 * non-null values that the manager reports cannot be cast to a type, the column's values are set
 * to null before that type is applied. Validation warns of data loss whenever the column has any
 * non-null values.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.commands.ValidateOptions;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumnType;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.ui.DialogsMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SetColumnTypeCommand extends AbstractDatabaseCommand<DatabaseColumn> {

	/**
	 * Reset to true by doValidate and overwritten by each cast check in applyColumnType.
	 */
	private boolean valuesCastable = true;
	
	@SuppressWarnings("null")
	private static final IDatabaseColumnType defaultColumnType = new AbstractDatabaseColumnType(DatabaseColumnTypeEnum.SQL, DatabaseJDBCType.LONGVARCHAR.getDefaultSQLTypeDefinition()) {};
	
	public SetColumnTypeCommand(DatabaseColumn column, IDatabaseColumnType databaseColumnType) {
		super(column, "DATABASE_COLUMN_TYPE", databaseColumnType);
	}

	@Override
	protected void doUndo() {
		// Because of the intermediate step, the cast check for the old type runs against the
		// LONGVARCHAR contents, not against the type being left.
		applyColumnType(defaultColumnType);
		applyColumnType(getOldValue());
	}

	@Override
	protected void doExecute() {
		applyColumnType(defaultColumnType);
		applyColumnType(getValue());
	}

	private void applyColumnType(IDatabaseColumnType value) {
		IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
		// check that type is castable
		if (databaseManager.getNotNullValuesCount(getElement()) > 0) {
			valuesCastable = databaseManager.canCastValues(getElement(), value); 
			if (!valuesCastable) {
				databaseManager.updateColumnValues(getElement(), null);
			}
		}
		databaseManager.setColumnType(getElement(), value);
	}

	@Override
	protected IStatus doValidate(ValidateOptions options) {
		valuesCastable = true;

		// Unlike the not-null check, the prompt depends only on the data present, not on which
		// type is being applied or whether this is an undo.
		if (MiremexWorkspace.getWorkspace().getDatabaseManager().getNotNullValuesCount(getElement()) > 0) {
			int result = DatabaseUtils.showPotetialDataLossYesNoDialog(null, DialogsMessages.databaseDialogTitle, DialogsMessages.columnTypeDataLossMessage, 4); 
			// only results 0 and 2 let the change go through
			if (result != 2 && result != 0) { 
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}

}
