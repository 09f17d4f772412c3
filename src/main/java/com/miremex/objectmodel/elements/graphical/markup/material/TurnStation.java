/*
 * Model element for a conveyor turn station, bound through @EngineClasses to ConveyorTurnStation
 * with INode excluded as a parent; it reports its engine shape by simple class name and its
 * library descriptor by fully qualified name.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.ConveyorTurnStation;
import com.miremex.engine.markup.INode;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(value = ConveyorTurnStation.class, excludedParents = INode.class)
@Name(typeName = ModelElementType.TURN_STATION)
public class TurnStation extends AbstractControlledConveyorNode implements ILibraryControlledElement {

	public TurnStation() {
	}

	public TurnStation(String name) {
		super(name);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		// Taken from the class literal, so this value follows any rename of ConveyorTurnStation.
		return ConveyorTurnStation.class.getSimpleName();
	}

	@Override
	public String getFullLibraryClassName() {
		// A plain string literal, so the compiler does not check that this class exists.
		return "com.miremex.libraries.material_handling.ConveyorTurnStationDescriptor";
	}
}
