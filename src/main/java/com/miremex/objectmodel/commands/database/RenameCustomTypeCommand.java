/*
 * Renames a column's custom type through the database manager, applying the new name on execute
 * and the old one on undo. Both names are fixed at construction, and the affected models are found
 * from the column.
 */
package com.miremex.objectmodel.commands.database;

import com.miremex.objectmodel.commands.AbstractCommand;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.sql.SQLException;
import java.util.Set;

public class RenameCustomTypeCommand extends AbstractCommand implements IDatabaseCommand  {
	
	private final DatabaseColumn column;
	private final String oldName;
	private final String newName;
	
	public RenameCustomTypeCommand(DatabaseColumn column, String name, String newName){
		this.column = column;
		this.oldName = name;
		this.newName = newName;
	}

	@Override
	public void undo() {
		try {
			MiremexWorkspace.getWorkspace().getDatabaseManager().setCustomTypeName(column, this.oldName);
		} catch (SQLException e) {
			// The rethrown RuntimeException wraps the SQL exception's cause, not the exception
			// itself, so it carries whatever getCause returns.
			throw new RuntimeException(e.getCause());
		}
	}

	@Override
	public void execute() {
		try {
			MiremexWorkspace.getWorkspace().getDatabaseManager().setCustomTypeName(column, this.newName);
		} catch (SQLException e) {
			// Uses the same wrapping as undo.
			throw new RuntimeException(e.getCause());
		}
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(column);
	}


}
