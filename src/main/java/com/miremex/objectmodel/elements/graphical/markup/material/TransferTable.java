/*
 * Declares the transfer-table conveyor node. It reports ConveyorTransferTable as its engine shape
 * and a material-handling descriptor as its library class, leaving all other behavior to
 * AbstractControlledConveyorNode.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.ConveyorTransferTable;
import com.miremex.engine.markup.INode;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

/**
 * Names ConveyorTransferTable as the engine class and passes INode as excludedParents.
 */
@EngineClasses(value = ConveyorTransferTable.class, excludedParents = INode.class)
@Name(typeName = ModelElementType.TRANSFER_TABLE)
public class TransferTable extends AbstractControlledConveyorNode implements ILibraryControlledElement {

    /**
     * Neither constructor calls initLibraryController here, unlike in PositionOnConveyor.
     */
    public TransferTable() {}

    public TransferTable(String name) {
        super(name);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return ConveyorTransferTable.class.getSimpleName();
    }

    @Override
    public String getFullLibraryClassName() {
        return "com.miremex.libraries.material_handling.ConveyorTransferTableDescriptor";
    }
}
