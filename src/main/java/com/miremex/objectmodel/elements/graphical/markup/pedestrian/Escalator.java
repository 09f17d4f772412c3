/*
 * Defines the escalator markup element, whose only own property is its movement direction, UP by
 * default. The setter announces each change to listeners through firePropertyChange.
 * getEngineShapeClassName names the engine class. clone copies the element and places the copy
 * under the same parent as the source.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.markup.Escalator.class)
@Name(typeName =  ModelElementType.ESCALATOR)
public class Escalator extends AbstractMarkup{

	public Escalator() {
		super();
	}
	
	public Escalator(String name) {
		super(name);
	}


	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "Escalator";
	}
	
	public EscalatorMovementDirection getMovementDirection() {
		return movementDirection;
	}
	
	/**
	 * The old value is read before the assignment so listeners get both the old and the new
	 * direction. The event name is the same string as the Property annotation on the field.
	 */
	public void setMovementDirection(EscalatorMovementDirection movementDirection) {
		EscalatorMovementDirection oldMovementDirection = this.movementDirection;
		this.movementDirection = movementDirection;
		firePropertyChange("Escalator Movement Direction", oldMovementDirection, movementDirection);
	}
	
	/**
	 * After super.clone the copy gets this escalator's parent set explicitly. The cast relies on
	 * super.clone returning an Escalator.
	 */
	@Override
	public Escalator clone() {
		Escalator escalator = (Escalator)super.clone();
		escalator.setParent(getParent());
		return escalator;
	}
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ESCALATOR_DIRECTION_RADIO)
	@Property("Escalator Movement Direction")
	@Label(value = LabelsRepo.DIRECTION)
	private EscalatorMovementDirection movementDirection = EscalatorMovementDirection.UP;
}
