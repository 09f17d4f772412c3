/*
 * Sets the upper level of every escalator group in a selection, skipping entries of other types.
 * Each group's previous upper level is recorded in execute and restored by undo, so undo relies on
 * execute having run first.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ChangeEscalatorUpperLevelCommand implements ICommand {

	private List<EscalatorGroup> groups;
	private Map<EscalatorGroup, Level> oldUpperLevels;
	private Level newUpperLevel;

	/**
	 * The selection must be an IStructuredSelection and the value a Level or null, otherwise the
	 * casts throw ClassCastException.
	 */
	public ChangeEscalatorUpperLevelCommand(ISelection sel, Object newUpperLevel) {
		IStructuredSelection strSel = (IStructuredSelection) sel;
		this.groups = new ArrayList<>(strSel.size());
		for (Object el : strSel) {
			if (el instanceof EscalatorGroup) {
				this.groups.add((EscalatorGroup) el);
			}
		}
		this.newUpperLevel = (Level) newUpperLevel;
	}

	@Override
	public void redo() {
		// A null new level sets each group's upper level to that group's own level, so groups on
		// different levels each get their own value.
		this.groups.forEach(o -> o.setUpperLevel(this.newUpperLevel == null ? o.getLevel() : this.newUpperLevel));
	}

	@Override
	public void undo() {
		this.groups.forEach(o -> o.setUpperLevel(this.oldUpperLevels.get(o)));
	}

	@Override
	public void execute() {
		this.oldUpperLevels = new HashMap<>();
		this.groups.forEach(o -> this.oldUpperLevels.put(o, o.getUpperLevel()));
		this.groups.forEach(o -> o.setUpperLevel(this.newUpperLevel == null ? o.getLevel() : this.newUpperLevel));
	}

	@Override
	public String getCommandName() {
		return "";//$NON-NLS-1$
	}
	
	@Override
	public Set<Model> getModels() {
		// Models are derived from the chosen level only, not from the groups being changed.
		return ModelUtilities.getAMEModels(this.newUpperLevel);
	}

}
