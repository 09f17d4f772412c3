/*
 * Describes a polygon-shaped area node that can join a network and is paired with a library
 * element controller. Both constructors call initLibraryController, and clone copies the
 * controller onto the copy after the superclass clone. The node's tree parent and engine class
 * depend on its parent: under Services it reports that parent in the tree, and under
 * ServiceWithArea it maps to the engine's QueueArea instead of PolygonalNode.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.markup.PolygonalNode;
import com.miremex.engine.markup.QueueArea;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;

@EngineClasses(
        value = {PolygonalNode.class, QueueArea.class}
)
@Name(typeName = ModelElementType.POLYGON_NODE)
public class PolygonNode extends AbstractPolygonMarkup
        implements IConnectableNode, ILibraryControlledElement, ISloped {
    public PolygonNode() {
        initLibraryController();
    }

    public PolygonNode(String s) {
        super(s);
        initLibraryController();
    }

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        // A Services parent is shown directly as the tree parent; any other parent falls back to
        // the superclass rule.
        return parent instanceof Services
                ? parent
                : super.getTreeParent();
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        // The engine class is chosen on every call from the current parent, so moving the node
        // under or out of a ServiceWithArea changes it.
        return getParent() instanceof ServiceWithArea
                ? "QueueArea"
                : "PolygonalNode";
    }

    // Set up by initLibraryController in both constructors and copied in clone.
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
    public PolygonNode clone() {
        PolygonNode clone = (PolygonNode) super.clone();
        // Runs after super.clone so the controller is copied onto the new node.
        cloneLibraryContoller(clone);
        return clone;
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Children are the attractors, plus the controller appended through a JointCollection when
        // one exists; with no controller the attractor collection is returned as it is.
        Collection attractors = super.getAttractors();
        LibraryElementController controller = getLibraryController();
        return controller != null
                ? new JointCollection<>(attractors, Collections.singletonList(controller))
                : attractors;
    }
}
