/*
 * Wraps a resource or a resource folder group so that they can be sorted together. Folders come
 * before resources, and nodes of the same kind are ordered by name.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;

import java.util.Comparator;

@Deprecated
public class ResourceTreeNode implements Comparable<ResourceTreeNode> {

    public long RESOURCE_MASK = 0b10;
    public long FOLDER_MASK = 0b01;

    private String name;
    private long mask;
    private ITreeNode node;

    public ResourceTreeNode(Resource node) {
        this.node = node;
        mask = RESOURCE_MASK;
        // A resource's sort name is the last element of its absolute path.
        name = node.getAbsolutePath().getFileName().toString();
    }

    public ResourceTreeNode(ResourceFolderGroup node) {
        this.node = node;
        mask = FOLDER_MASK;
        name = node.getName();
    }

    public ITreeNode getTreeNode() {
        return node;
    }

    public long getComparisonMask() {
        return mask;
    }

    public String getComparisonName() {
        return name;
    }

    @Override
    public int compareTo(ResourceTreeNode o) {
        // The mask is compared first, so a folder (mask 1) named "z" sorts before a resource (mask
        // 2) named "a". Names are then compared in case-sensitive String order.
        return Comparator.comparingLong(ResourceTreeNode::getComparisonMask)
                .thenComparing(ResourceTreeNode::getComparisonName)
                .compare(this, o);
    }
}
