/*
 * Model element for a conveyor turntable, bound through @EngineClasses to ConveyorTurntable with
 * INode excluded as a parent; it reports its engine shape by simple class name and its library
 * descriptor by fully qualified name.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.ConveyorTurntable;
import com.miremex.engine.markup.INode;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(
        value = ConveyorTurntable.class,
        excludedParents = INode.class
)
@Name(typeName = ModelElementType.TURNTABLE)
public class Turntable extends AbstractControlledConveyorNode implements ILibraryControlledElement {

	public Turntable() {
	}

	public Turntable(String name) {
		super(name);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		// Taken from the class literal, so this value follows any rename of ConveyorTurntable.
		return ConveyorTurntable.class.getSimpleName();
	}

	@Override
	public String getFullLibraryClassName() {
		// A plain string literal, so the compiler does not check that this class exists.
		return "com.miremex.libraries.material_handling.ConveyorTurntableDescriptor";
	}
}
