/*
 * Models a link element that refers to an agent class through a ClassReference and is marked as
 * having no engine class. The type name it reports is built from the referenced element's name. It
 * is a leaf placed directly under its parent in the tree, and its public flag always reads false.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.CONTAINER_LINK)
public class ContainerLink extends AbstractGraphicalElement {

    @Property("CONTAINER_LINK_AOC_REFERENCE")
    @Reference(referenceClasses = ActiveObjectClass.class)
    private ClassReference<ActiveObjectClass> aocReference;

    public ContainerLink() {
    }

    public ContainerLink(final String name) {
        super(name);
    }

    @Override
    public String getObjectTypeName() {
        // Returns the NO_AOC_REFERENCE message when no reference is set. Otherwise it fills
        // AOC_REFERENCE_FORMAT with the referenced element's name.
        return getAocReference() != null ?
                String.format(ObjectModelMessages.AOC_REFERENCE_FORMAT,
                        getAocReference().getElementName()) : ObjectModelMessages.NO_AOC_REFERENCE;
    }

    @CodeGenMethod
    public String getEngineShapeClassName() {
        return null;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // Unlike AgentLink, this needs no cast and no group lookup: the tree parent is the parent
        // itself, and null when there is none.
        return getParent();
    }

    public ClassReference<ActiveObjectClass> getAocReference() {
        return aocReference;
    }

    public void setAocReference(final ClassReference<ActiveObjectClass> aocReference) {
        final ClassReference<ActiveObjectClass> oldValue = this.aocReference;
        this.aocReference = aocReference;
        // The event name matches the @Property value of the field; the argument is fired as the
        // new value, with null allowed.
        firePropertyChange("CONTAINER_LINK_AOC_REFERENCE", oldValue, aocReference);
    }

    @Override
    public void setPublicFlag(boolean flag) {
        // do nothing
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

}
