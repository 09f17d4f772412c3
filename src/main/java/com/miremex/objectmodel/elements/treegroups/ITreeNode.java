/*
 * Declares tree nodes that can be searched, expose their parent and children, and accept a
 * visitor.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.support.search.ISearchTarget;

public interface ITreeNode extends ISearchTarget
{
	public ITreeNode[] getTreeChildren();
	public ITreeNode getTreeParent();
	public void accept(ITreeNodeVisitor visitor);
}
