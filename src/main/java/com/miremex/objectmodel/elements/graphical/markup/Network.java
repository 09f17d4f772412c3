/*
 * Models a network container for markup elements and adds a z coordinate, edited in the general
 * section below Level. The engine class name it reports is the fully qualified name of the engine
 * Network class, computed once into a constant. Changing z fires a "z" property change with the
 * old and new values boxed.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

/**
 * The class for Network element - container for network elements
 * @see com.miremex.engine.markup.Network
 */
@EngineClasses(com.miremex.engine.markup.Network.class)
@Name(typeName = ModelElementType.NETWORK)
public class Network extends AbstractNetwork<AbstractMarkup> {

	public static final String ENGINE_SHAPE_CLASS_NAME = com.miremex.engine.markup.Network.class.getName();

	@Clone
    @Section(SectionName.GENERAL_SECTION)
	@TopAdjacent("Level")
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.Z)
	@Property("z")
	private double z;

    public Network(){}

    public Network (String name)
    {
        super(name);
    }

	@CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
		return ENGINE_SHAPE_CLASS_NAME;
	}

	public double getZ() {
        return z;
    }

    public void setZ(double z) {
        // Captured before the assignment so the event can report the previous value.
        double oldZ = this.z;
        this.z = z;
        this.firePropertyChange("z", Double.valueOf(oldZ), Double.valueOf(z));
    }
    
}
