/*
 * Graphical label attached to a required parent graphical element at a given integer position. It
 * has no tree children and reports no tree parent.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.LABEL)
public class Label extends AbstractGraphicalElement implements Cloneable {

    public Label() {
    }

    public Label(AbstractGraphicalElement parent) {
        // The default position is x 10, y 0 relative to the given parent.
        this(parent, 10, 0);
    }

    public Label(AbstractGraphicalElement parent, int x, int y) {
        // Rejects a null parent before any state is set, so a constructed label always has a
        // parent.
        if (parent == null) {
            throw new IllegalArgumentException("Parent element must be not null");
        }
        setParent(parent);
        setX(x);
        setY(y);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }
}
