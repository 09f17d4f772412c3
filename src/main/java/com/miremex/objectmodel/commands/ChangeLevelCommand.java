/*
 * Moves a group of level elements out of their current levels into one target level, as an
 * undoable command. Each constructor records the current level of every element, and the
 * selection-based one also records the sibling that follows it. The target is either the given
 * level or a new one created in the container, together with a create command. doIt runs that
 * create command first and then moves each element. Undo puts the elements back in order and only
 * then undoes the level creation.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.ILevelElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ChangeLevelCommand implements ICommand{
	Level newLevel;
	private List<ILevelElement> elements;
	/**
	 * Level of each element at construction time; doIt removes elements from it and undo puts them
	 * back into it.
	 */
	private Map<ILevelElement, Level> oldLevels;
	/**
	 * Maps each element to the sibling that followed it in its old level; restoreElement treats a
	 * missing or null value as append at the end.
	 */
	private Map<AbstractModelElement, AbstractModelElement> followingElements;
	/**
	 * Set only when a constructor created the target level; stays null when a level was supplied.
	 */
	ICommand createLevelCommand;
	
	/**
	 * This constructor records no following elements, so undo appends elements at the end of their
	 * old level.
	 */
	public ChangeLevelCommand(List<ILevelElement> elements, IContainer container, Level levelSelected) {
		this.elements = elements;
		this.oldLevels = new HashMap<>();
		this.followingElements = new HashMap<>();
		for (ILevelElement element : elements) {
			this.oldLevels.put(element, element.getLevel());
		}
		if (levelSelected != null) {
			this.newLevel = levelSelected;
		} else {
			// No level selected: a fresh level is created in the container and its create command
			// runs with doIt.
			this.newLevel = ModelElementFactory.createElement(Level.class, container);
			createLevelCommand = PropertyChangeCommandFactory.createCreateCommand(container, newLevel);
		}
	}

	public ChangeLevelCommand(ISelection sel, Object levelSelected) {
		// The cast means a selection that is not structured throws ClassCastException; items that
		// are not level elements are skipped.
		IStructuredSelection strSel = (IStructuredSelection) sel;
		this.elements = new ArrayList<>();
		for (Object el : strSel.toList()) {
			if (el instanceof ILevelElement) {
				this.elements.add((ILevelElement) el);
			}
		}
		// An empty selection leaves oldLevels, followingElements and newLevel null.
		if (this.elements.size() > 0) {
			// A created level is placed in the parent container of the first selected element.
			AbstractContainerElement container = ObjModelUtils.getParentContainer((AbstractModelElement) this.elements.get(0));
			this.oldLevels = new HashMap<>();
			this.followingElements = new HashMap<>();
			for (ILevelElement element : elements) {
				this.oldLevels.put(element, element.getLevel());
				Level level = element.getLevel();
				AbstractModelElement ame = (AbstractModelElement) element;
				if (level != null) {
					level.getFollowingElement(ame);
					// Remembers the next sibling so undo can put the element back at its original
					// position.
					this.followingElements.put(ame, level.getFollowingElement(ame));
				}
			}
			if (levelSelected != null) {
				this.newLevel = (Level) levelSelected;
			} else {
				this.newLevel = ModelElementFactory.createElement(Level.class, container);
				this.createLevelCommand = PropertyChangeCommandFactory.createCreateCommand(container, newLevel);
			}
		}
	}

	public Level getNewLevel() {
	    return this.newLevel;
	}

	public void doIt() {
        if (this.createLevelCommand != null) {
            this.createLevelCommand.execute();
        }
        for (ILevelElement element : this.elements) {
            AbstractModelElement ame = (AbstractModelElement) element;
            // Assumes each element had a level; a null old level throws here.
            this.oldLevels.get(element).removeModelElement(ame);
            this.newLevel.addModelElement(ame);
        }
    }

	@Override
	public void redo() {
		this.doIt();
		// doIt moves elements without events, so the "Level" changes are fired here after the
		// whole move.
		this.firePropertyChanges();
	}


	@Override
	public void undo()  {
		Set<AbstractModelElement> restored = new HashSet<>();
		for (ILevelElement element : this.elements) {
			this.restoreElement((AbstractModelElement) element, restored);
		}
		// Elements go back to their old levels before the created level is undone.
		if (this.createLevelCommand != null) {
			this.createLevelCommand.undo();
		}
		this.firePropertyChanges();
	}

	private void restoreElement(AbstractModelElement ame, Set<AbstractModelElement> restored) {
		// The set stops an element from being restored twice when it is both in the list and
		// reached as another element's follower.
		if (!restored.add(ame)) {
			return;
		}
		AbstractModelElement following = this.followingElements.get(ame);
		// A moved follower is restored first so insertBefore finds it in the old level: with old
		// level A, B, C and A, B moved, restoring A first restores B before C, then A before B,
		// giving A, B, C again.
		if (following != null && this.elements.contains(following)) {
			this.restoreElement(following, restored);
		}
		this.newLevel.removeModelElement(ame);
		if (following != null) {
			this.oldLevels.get(ame).insertBefore(ame, following);
		} else {
			this.oldLevels.get(ame).addModelElement(ame);
		}
	}

	@Override
	public void execute() {
		this.redo();
	}

	@Override
	public String getCommandName() {
		return "";//$NON-NLS-1$
	}

	private void firePropertyChanges() {
		for (int i = 0; i < elements.size(); i++) {
			AbstractModelElement ame = (AbstractModelElement) this.elements.get(i);
			ame.firePropertyChange("Level");
		}
	}
	
	@Override
	public final Set<Model> getModels() {
		// Models come from the target level, not from the elements' old levels.
		return ModelUtilities.getAMEModels((AbstractModelElement) this.newLevel);
	}
}
