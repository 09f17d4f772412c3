package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.ui.ObjectModelMessages;

import java.util.stream.Stream;

/**
 * Virtual Group Node for displaying the used model resources in RC Tree
 */
public class ResourceRCGroup extends AbstractGroup implements IRCNode {
    public ResourceRCGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return new ITreeNode[0];
    }

    @Override
    public String getName() {
        return ObjectModelMessages.RESOURCES;
    }

    /**
     * Uses the same type id as OutputsGroup.
     */
    @Override
    protected long getGroupTypeId() {
        return 29L;
    }

    @Override
    public IRCNode[] getRCNodes() {
        return getRCNodesStream().toArray(IRCNode[]::new);
    }

    @Override
    public boolean hasRCNodes() {
        return getRCNodesStream().findAny().isPresent();
    }

    /**
     * Lists the model's resources that are in use, sorted by natural order. The parent must be an
     * ActiveObjectClass.
     */
    private Stream<? extends IRCNode> getRCNodesStream() {
        return ((ActiveObjectClass)parent).getModel().getResources().stream()
                .filter(r -> !r.isUnused())
                .sorted()
                .map(IRCNode.class::cast);
    }
}
