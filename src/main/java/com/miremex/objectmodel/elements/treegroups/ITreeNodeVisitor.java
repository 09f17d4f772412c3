/*
 * Callback type that ITreeNode.accept takes; visit receives one node.
 */
package com.miremex.objectmodel.elements.treegroups;

public interface ITreeNodeVisitor {
    public void visit(ITreeNode node);
}
