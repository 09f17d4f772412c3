/*
 * Describes a column whose values come from an options list. The type kind is always OPTIONS_LIST
 * and the SQL type is always VARCHAR(255), whatever list is referenced. Identity rests only on the
 * options list reference, which drives both equals and hashCode.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.util.NotEngineClass;

/**
 * Represents database column of OPTIONS_LIST type
 */
@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseColumnTypeOptionsList extends AbstractModelElement implements IDatabaseColumnType {

	@Reference(referenceClasses = { OptionsList.class })
	@Property("OptionsList Reference")
	private IReference<OptionsList> optionListRef;

	public DatabaseColumnTypeOptionsList(IReference<OptionsList> optionListRef) {
		// The constructor stores the reference without firing a property change, unlike the
		// setter.
		this.optionListRef = optionListRef;
	}

	public void setOptionListRef(IReference<OptionsList> optionListRef) {
		this.optionListRef = optionListRef;
		// Fires with only the property name, without old or new values.
		firePropertyChange("OptionsList Reference");
	}

	@Override
	public String getSQLType() {
		return "VARCHAR(255)";
	}

	@Override
	public DatabaseColumnTypeEnum getType() {
		return DatabaseColumnTypeEnum.OPTIONS_LIST;
	}

	public IReference<OptionsList> getOptionListRef() {
		return optionListRef;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array, so code walking the tree must check for null.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return null;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-based hash over the single field: a null reference gives 31 * 1 + 0 =
		// 31. This stays consistent with equals, which treats two null references as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((optionListRef == null) ? 0 : optionListRef.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Compares exact classes, so an instance of a subclass is never equal to this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DatabaseColumnTypeOptionsList other = (DatabaseColumnTypeOptionsList) obj;
		if (optionListRef == null) {
			if (other.optionListRef != null) {
				return false;
			}
		} else if (!optionListRef.equals(other.optionListRef)) {
			return false;
		}
		return true;
	}
}
