/*
 * Attaches a new presentation to an embedded object and adds it to the level that was current in
 * the object's parent class. Execute builds the presentation once, and redo reuses that instance.
 * Undo detaches it from the object and removes it from the level.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.util.IdGenerator;

import java.util.Set;

public class CreateEOPCommand implements ICommand
{

	private EmbeddedObject embeddedObject;
	private EmbeddedObjectPresentation presentation;
	private Level level;

	
	public CreateEOPCommand(EmbeddedObject embeddedObject) 
	{
		// The embedded object's parent must be an ActiveObjectClass. Its current level is captured
		// now, so later level switches do not move where the presentation goes.
		this.level = ((ActiveObjectClass)embeddedObject.getParent()).getCurrentLevel();
		this.embeddedObject = embeddedObject;
	}

	@Override
	public void execute()
	{
		presentation = new EmbeddedObjectPresentation();
		presentation.setId(IdGenerator.getId());
		presentation.setLabel(new Label(presentation));
		// For an object named car the starting name is car_presentation, which assignUniqueName
		// may then change so it is unique within the level's parent class.
		presentation.setName(embeddedObject.getName() + "_presentation");
		ObjModelUtils.assignUniqueName(presentation, (ActiveObjectClass)level.getParent());
		redo();
	}

	@Override
	public String getCommandName()
	{
		return ObjectModelMessages.createPresentationCommandName;
	}
	
	@Override
	public void redo()
	{
		// Refuses to attach a second presentation, so redo without a preceding undo throws.
		if(embeddedObject.getPresentation() != null)
		{
			throw new IllegalArgumentException("Embedded Object already has presentation");
		}

		embeddedObject.setPresentation(presentation);
		level.addModelElement(presentation);
	}

	@Override
	public void undo()
	{
		embeddedObject.setPresentation(null);		
		level.removeModelElement(presentation);
	}

	@Override
	public final Set<Model> getModels()
	{	
		return ModelUtilities.getAMEModels(level);
	}

	
}
