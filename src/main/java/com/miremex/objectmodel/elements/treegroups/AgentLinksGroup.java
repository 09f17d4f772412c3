/*
 * Tree group that lists the agent links of an active object class. The class's own agent link is
 * left out whenever the class has a linked element.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class AgentLinksGroup extends AbstractGroup {

	public AgentLinksGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass activeObject = (ActiveObjectClass) this.getParent();
		List<ITreeNode> children = new ArrayList<ITreeNode>();
		for (AgentLink agentLink : activeObject.getAgentLinks()) {
			// Every other link is always added. The link returned by getAgentLink() is added only
			// when ObjModelUtils.getLinkedElement returns null for this class.
			if( agentLink != activeObject.getAgentLink() || ObjModelUtils.getLinkedElement((AbstractContainerElement) activeObject) == null ) {
				children.add(agentLink);
			}						
		}
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.agentLinks;
	}

	@Override
	protected long getGroupTypeId() {
		return 25;
	}
	
}
