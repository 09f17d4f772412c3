package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree group that lists a model's top-level dimensions in the order given by
 * ModelUtilities.sortList.
 */
public class DimensionsGroup extends AbstractGroup {

	public DimensionsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// The parent must be a Model.
		Model model = (Model) this.getParent();
		List<Dimension> dimensions = new ArrayList<Dimension>();
		for (Dimension d : model.getDimensions()) {
			// Only dimensions with no super-dimension reference are kept, so a dimension that has
			// a super-dimension is not listed at this level.
			if( d.getSuperDimensionReference() == null )
			dimensions.add(d);
		}
		List<Dimension> dimensionsTree = ModelUtilities.sortList(dimensions);
		return (ITreeNode[]) dimensionsTree.toArray(new ITreeNode[dimensionsTree.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.dimensions;
	}

	@Override
	public long getGroupTypeId() {
		return 4;
	}

}
