/*
 * Removes a model element from the parent it had when the command was built, and puts it back on
 * undo. execute first builds and runs extra commands from DeleteCommandHelper, then notes the
 * element's following sibling in an orderable parent, removes the element and unlinks an embedded
 * presentation from its owner. undo does nothing unless that removal succeeded; otherwise it
 * undoes the extra commands in reverse order, then reinserts the element in its old slot or
 * appends it. redo repeats the removal, sending a Shadow under an IShadowable parent through
 * removeShadow instead of the container.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.variables.IShadowable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.helpers.DeleteCommandHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeleteCommand implements ICommand, IHasExtraCommand {
	protected AbstractModelElement element;
	/**
	 * Read once in the constructor, so undo and redo act on the element's original parent even
	 * after removal changes what getParent returns.
	 */
	private final AbstractModelElement parent;
	/**
	 * Stays null unless the parent is an IOrderableContainer; undo passes it to insertBefore so
	 * the element regains its old position.
	 */
	private AbstractModelElement followingElement = null;
	private final List<ICommand> extraCommands = new ArrayList<ICommand>();
	private final String commandName;
	/**
	 * Holds the result of removeModelElement; while it is false undo returns at once, so an
	 * element the container did not remove is never added again.
	 */
	private boolean removed = false;
    
    protected DeleteCommand(AbstractModelElement element) {
    	this.element = element;
    	this.parent = element.getParent();
    	this.commandName = String.format("Delete %s", element.getName());
    }
    
    @Override
	public void redo() {
    	// Extra commands are redone in the same forward order as execute, before the element
    	// itself is removed.
    	for (ICommand command : extraCommands) {
    		command.redo();
    	}
    	// The Shadow case is tested first, so a Shadow under an IShadowable parent uses
    	// removeShadow even if that parent is also a container.
    	if (element instanceof Shadow && parent instanceof IShadowable) {
            IShadowable shadowable = (IShadowable)parent;
            shadowable.removeShadow((Shadow)element);
        }
    	else if (parent instanceof IContainer) {
    		IContainer container = (IContainer)parent;
    		removed = container.removeModelElement(element);
    		if (element instanceof EmbeddedObjectPresentation) {
    			((EmbeddedObjectPresentation)element).getOwner().setPresentation(null);
    		}
    	}
	}

	@Override
	public void undo() {
		if (!removed)
			return;
		// A Dimension gets its parent link back before any extra command is undone.
		if (element instanceof Dimension)
			element.setParent(parent);
		// Undone last-to-first so each command reverts against the state left after the commands
		// that ran after it.
		for (int i = extraCommands.size() - 1; i >= 0; i--) {
			extraCommands.get(i).undo();
		}
		if (element instanceof Shadow && parent instanceof IShadowable) {
	        IShadowable shadowable = (IShadowable)parent;
	        shadowable.addShadow((Shadow)element);
		}
	    else if (parent instanceof IContainer) {
	    	IContainer container = (IContainer)parent;
	    	
			// The owner's presentation link is restored before the element rejoins the container.
			if (element instanceof EmbeddedObjectPresentation) {
		    	EmbeddedObjectPresentation presentation = (EmbeddedObjectPresentation) element;
				presentation.getOwner().setPresentation(presentation);
			}
			if (parent instanceof IOrderableContainer)
	        	((IOrderableContainer)parent).insertBefore(element, followingElement);
			else
				container.addModelElement(element);
		}
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public void execute() {
		// Extra commands are created from the element's state and run before it is removed, so they
		// record the values the removal's listeners would clear.
		extraCommands.addAll(DeleteCommandHelper.createAdditionalCommands(element));
		for (ICommand command : extraCommands) {
    		command.execute();
    	}
		if (parent instanceof IContainer) {
			IContainer container = (IContainer) parent;
			// The following element must be read before removal, while the element still has a
			// position in the container.
			if (parent instanceof IOrderableContainer)
				followingElement = ((IOrderableContainer)parent).getFollowingElement(element);
    		removed = container.removeModelElement(element);
    		if (element instanceof EmbeddedObjectPresentation) {
    			((EmbeddedObjectPresentation)element).getOwner().setPresentation(null);
    		}
		}
	}
	
	@Override
	public void addExtraCommand(ICommand command) {
		extraCommands.add(command);
	}
	
	@Override
	public final Set<Model> getModels() {
		// Models come from the saved parent, which stays in the model after the element is
		// removed.
		return ModelUtilities.getAMEModels(parent);
	}
}
