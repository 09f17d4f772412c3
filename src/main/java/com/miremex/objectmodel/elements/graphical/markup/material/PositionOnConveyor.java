/*
 * Models a position marker on a conveyor as a library-controlled material markup. Both
 * constructors call initLibraryController, and the controller lives in an annotated field. clone
 * copies the controller into the copy through cloneLibraryContoller. The descriptor class name and
 * the input generic parameter name are reported for ILibraryControlledElement.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.markup.PositionOnConveyor.class)
@Name(typeName = ModelElementType.POSITION_ON_CONVEYOR)
public class PositionOnConveyor extends AbstractMaterialMarkup implements ILibraryControlledElement {

    /**
     * Set up by initLibraryController from either constructor and copied in clone.
     */
    @ComplexProperty
    private LibraryElementController libraryController;

    public PositionOnConveyor() { initLibraryController(); }

    public PositionOnConveyor(String name) {
        super(name);
        initLibraryController();
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return com.miremex.engine.markup.PositionOnConveyor.class.getSimpleName();
    }

    @Override
    @Deprecated
    public void setLibraryController(LibraryElementController libraryController) {
        this.libraryController = libraryController;
    }


    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public String getFullLibraryClassName() {
        return "com.miremex.libraries.material_handling.PositionOnConveyorDescriptor";
    }

    @Override
    public String getInputGenericParameterName() {
        // Names T as the input generic parameter, where OverheadCrane reports none.
        return "T";
    }

    @Override
    public PositionOnConveyor clone() {
        PositionOnConveyor cloned = (PositionOnConveyor) super.clone();
        // Without this step the copy would not get its own library controller setup.
        cloneLibraryContoller(cloned);
        return cloned;
    }
}
