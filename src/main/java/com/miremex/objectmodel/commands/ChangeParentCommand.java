/*
 * Moves a model element from one container to another and back. When the old container is
 * orderable, execute records the element that followed it so undo can reinsert it at the same
 * spot. Either parent may be null, which skips that side of the move, so a null new parent only
 * detaches the element. redo reruns execute, recording the following element again.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.HashSet;
import java.util.Set;

public class ChangeParentCommand implements ICommand {

	private IContainer oldParent;
	private IContainer newParent;
	private AbstractModelElement element;
	private AbstractModelElement followingElement = null;

	/**
	 * The old parent is set only when the current parent is an IContainer; otherwise it stays null
	 * and execute does not remove the element from anywhere.
	 */
	public ChangeParentCommand(AbstractModelElement element, IContainer newParent) {
		this.newParent = newParent;
		this.element = element;
		if (element.getParent() instanceof IContainer) {
			this.oldParent = (IContainer) element.getParent();
		}
	}

	/**
	 * Lets the caller name the old container instead of reading the element's current parent.
	 */
	public ChangeParentCommand(AbstractModelElement element, IContainer newParent, IContainer oldParent) {
		this.newParent = newParent;
		this.element = element;
		this.oldParent = oldParent;
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo()  {
		// Reverses execute in the opposite order, detaching from the new parent before restoring
		// into the old one.
		if (this.newParent != null) {
			this.newParent.removeModelElement(element);
		}
		if (this.oldParent != null) {
			if (this.oldParent instanceof IOrderableContainer) {
				((IOrderableContainer) this.oldParent).insertBefore(this.element, this.followingElement);
			} else {
				this.oldParent.addModelElement(this.element);
			}
		}
	}

	@Override
	public void execute() {
		if (this.oldParent instanceof IOrderableContainer) {
			// Read before removal, because afterwards the element no longer has a position in that
			// container.
			this.followingElement = ((IOrderableContainer) this.oldParent).getFollowingElement(this.element);
		}
		if (this.oldParent != null) {
			this.oldParent.removeModelElement(this.element);
		}
		if (this.newParent != null) {
			this.newParent.addModelElement(this.element);
		}
	}

	@Override
	public String getCommandName() {
		return "";//$NON-NLS-1$
	}

	@Override
	public String toString() {
		return String.format("Element: %s, New Paretn: %s, Old Parent:  %s", element, newParent, oldParent);
	}
	
	/**
	 * Union of the models of both containers, since the move affects both.
	 */
	@Override
	public final Set<Model> getModels() {
		Set<Model> models = new HashSet<>();
		if (this.newParent != null) {
			models.addAll(ModelUtilities.getAMEModels((AbstractModelElement) this.newParent));
		}
		if (this.oldParent != null) {
			models.addAll(ModelUtilities.getAMEModels((AbstractModelElement) this.oldParent));
		}
		return models;
	}
}
