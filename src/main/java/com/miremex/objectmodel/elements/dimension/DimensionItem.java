/*
 * A single named item of a dimension that carries an integer value. Every constructor assigns a
 * freshly generated id, and the owning Dimension sets the parent when the item is added.
 */
package com.miremex.objectmodel.elements.dimension;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.DIMENSION_ITEM)
public class DimensionItem extends AbstractModelElement implements
        IItemReferencable {

    @Clone
    @Property("Value")
    protected int value = 0;

    public DimensionItem() {
        setId(IdGenerator.getId());
    }

    public DimensionItem(String name) {
        this();
        setName(name);
    }

    /**
     * Calls setValue rather than assigning the field directly, so a "Value" change event fires
     * during construction.
     */
    public DimensionItem(String name, int value) {
        super(name);
        setId(IdGenerator.getId());
        setValue(value);
    }

    /**
     * Returns the position within the owning dimension's item list. It throws
     * IllegalStateException when the item is detached, and returns -1 if the parent no longer
     * lists it.
     */
    public int getIndex() {
        AbstractModelElement dimension = getParent();
        if (dimension == null) {
            throw new IllegalStateException();
        }
        return ((Dimension) dimension).indexOfItem(this);
    }

    /**
     * Items are leaves in the tree, signalled by null rather than by an empty array.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        int oldValue = this.value;
        this.value = value;
        firePropertyChange("Value", oldValue, this.value);
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        return (IClassReferencable) getParent();
    }


}
