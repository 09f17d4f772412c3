/*
 * Declares the point node of a conveyor network, an AbstractConveyorNode bound to the engine's
 * ConveyorPointNode class. ConveyorNetworkManager singles these nodes out, deleting those with at
 * most one connection and ordering them last in a component.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.INode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@Name(
        typeName = ModelElementType.CONVEYOR_POINT_NODE
)
@EngineClasses(
        value = com.miremex.engine.markup.ConveyorPointNode.class,
        excludedParents = INode.class
)
public class ConveyorPointNode extends AbstractConveyorNode {

    @SuppressWarnings("deprecation")
    public ConveyorPointNode() {
    }

    public ConveyorPointNode(String uuid) {
        super(uuid);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        // Returns the engine class's simple name rather than its fully qualified name.
        return com.miremex.engine.markup.ConveyorPointNode.class.getSimpleName();
    }
}
