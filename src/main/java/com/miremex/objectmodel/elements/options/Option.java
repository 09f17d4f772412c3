package com.miremex.objectmodel.elements.options;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

/**
 * Represents a single option in a list.
 */
@NotEngineClass
@Name(typeName = ModelElementType.OPTION)
public class Option extends AbstractModelElement {
	
	public Option() {
		super();
		// Every option gets a fresh id at construction, so clones and name-based copies still
		// carry distinct ids.
		setId(IdGenerator.getId());
	}
	
	public Option(String name) {
		this();
		setName(name);
	}

	/**
	 * index/'ordinal' in parent OptionsList
	 * @return index of this option in its parent list
	 * @throws IllegalStateException if the parent is not an OptionsList
	 */
	public int getIndex() {
		AbstractModelElement parent = getParent();
		// The position is looked up from the parent each time, so it follows reordering; a
		// detached option or one under another parent throws.
		if (parent instanceof OptionsList) {
			return ((OptionsList)parent).indexOfOption(this);
		} else {
			throw new IllegalStateException();
		}
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Options are leaves in the tree view.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

}
