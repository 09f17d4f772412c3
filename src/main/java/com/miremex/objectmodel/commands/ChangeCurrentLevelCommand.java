/*
 * Switches an active object's current level with undo support. The previous level is read in the
 * constructor, so the command should be built just before it is executed. execute and redo apply
 * the new level, and undo restores the captured one.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Set;

public class ChangeCurrentLevelCommand implements ICommand{

	private ActiveObjectClass activeObject;
	private Level newLevel;
	private Level oldLevel;
	
	public ChangeCurrentLevelCommand(ActiveObjectClass activeObject, Level newLevel) {
		this.activeObject = activeObject;
		this.oldLevel = this.activeObject.getCurrentLevel();
		this.newLevel = newLevel;
	}


	@Override
	public void redo() {
		this.activeObject.setCurrentLevel(this.newLevel);

	}

	@Override
	public void undo() {
		this.activeObject.setCurrentLevel(this.oldLevel);
	}

	@Override
	public void execute() {
		this.activeObject.setCurrentLevel(this.newLevel);

	}

	@Override
	public String getCommandName() {
		return "";//$NON-NLS-1$
	}
	
	@Override
	public final Set<Model> getModels() {
		return ModelUtilities.getAMEModels(this.activeObject);
	}

}
