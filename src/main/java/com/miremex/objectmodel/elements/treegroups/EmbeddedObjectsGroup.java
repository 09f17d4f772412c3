package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.stream.Stream;

/**
 * Tree group that lists an active object class's embedded objects followed by its traffic lights,
 * without sorting.
 */
public class EmbeddedObjectsGroup extends AbstractGroup {

	public EmbeddedObjectsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass activeObject = (ActiveObjectClass) this.getParent();
		return Stream.concat(activeObject.getEmbeddedObjects().stream(), activeObject.getTrafficLights().stream()).toArray(ITreeNode[]::new);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.embeddedObjects;
	}

	@Override
	public long getGroupTypeId() {
		return 7;
	}

}
