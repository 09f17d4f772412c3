/*
 * Undoable command that links a source to a target inside a container. The first execute builds
 * the link, its label and its coordinates; later executes and redo add that same instance again,
 * and undo removes it. The link therefore keeps its identity across undo and redo.
 */
package com.miremex.objectmodel.support.indication.commands;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.Set;

public class CreateLinkCommand implements ICommand {

	private AbstractContainerElement container;
	private IConnectable source, target;
	private Link link;

	public CreateLinkCommand(AbstractContainerElement container, IConnectable source, IConnectable target) {
		this.container = container;
		this.source = source;
		this.target = target;
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		// Undo before any execute does nothing, since no link exists yet.
		if (link != null) {
			container.removeModelElement(link);
		}
	}

	@Override
	public void execute() {
		// Without this guard each redo would build a new link instead of re-adding the one undo
		// removed.
		if (link == null) {
			link = Link.createInstance(source, target);
			Label label = new Label(link);
			link.setLabel(label);
			ModelUtilities.setupLinkCoordinates(link);
		}
		container.addModelElement(link);
	}

	@Override
	public String getCommandName() {
		return ObjectModelMessages.createLinkCommandName;
	}

	@Override
	public final Set<Model> getModels() {
		return ModelUtilities.getAMEModels(container);
	}

}
