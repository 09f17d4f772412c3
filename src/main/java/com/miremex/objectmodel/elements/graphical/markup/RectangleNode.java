/*
 * Describes a rectangular area node that can join a network and carries a library element
 * controller, mapping to the engine's RectangularNode. Both constructors call
 * initLibraryController, clone copies the controller onto the copy, and the node's children are
 * its attractors plus the controller when one is set.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.markup.RectangularNode;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;

@EngineClasses(
        RectangularNode.class
)
@Name(typeName = ModelElementType.RECTANGLE_NODE)
public class RectangleNode extends AbstractRectangleMarkup
        implements IConnectableNode, ILibraryControlledElement, ISloped {

    public RectangleNode(String s) {
        super(s);
        initLibraryController();
    }

    public RectangleNode() {
        initLibraryController();
    }

    @Override
    public String getEngineShapeClassName() {
        return "RectangularNode";
    }

    @ComplexProperty
    private LibraryElementController libraryController;

    @Deprecated
    @Override
    public void setLibraryController(LibraryElementController libraryController) {
        this.libraryController = libraryController;
    }

    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public String getFullLibraryClassName() {
        return "com.miremex.libraries.modules.markup_descriptors.AreaNodeDescriptor";
    }

    @Override
    public String getInputGenericParameterName() {
        return null;
    }

    @Override
    public RectangleNode clone() {
        RectangleNode clone = (RectangleNode) super.clone();
        // Runs after super.clone so the controller is copied onto the new node.
        cloneLibraryContoller(clone);
        return clone;
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // With a controller present the result joins the attractors and a one-element list holding
        // the controller; with none, only the attractors are returned.
        Collection attractors = super.getAttractors();
        LibraryElementController controller = getLibraryController();
        return controller != null
                ? new JointCollection<>(attractors, Collections.singletonList(controller))
                : attractors;
    }
}
