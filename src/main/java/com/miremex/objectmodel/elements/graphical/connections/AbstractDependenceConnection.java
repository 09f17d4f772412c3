/*
 * Deprecated base for connections that link a source and a target IConnectable and derive their
 * own state from those two endpoints. Each setter stores the new value, then fires a property
 * change with the old and new values. The build-exclusion flag, public flag and display name are
 * recomputed from the current endpoints on every call. Equality and hash code depend only on the
 * concrete class and the two endpoints, so color plays no part.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;

@Name(internalTypeName = true)
@Deprecated
public abstract class AbstractDependenceConnection extends AbstractGraphicalElement 
	implements IConnection, Cloneable {
	 
	/**
	 * Both endpoints start null; getName, equality, hashing and the derived flags all accept a
	 * null endpoint.
	 */
	private IConnectable source = null;
	private IConnectable target = null;
	
	@Clone
	@Property("Color")
	protected Integer color = null;
	
	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		Integer oldValue = this.color;
		this.color = color;	
		this.firePropertyChange("Color", oldValue, this.color);	
	}

	public IConnectable getSource() {
		return source;
	}	
	
	public IConnectable getTarget() {
		return target;
	}
	
	/**
	 * The event is named "connection source added" even when the new source is null, so listeners
	 * see removals under the same name.
	 */
	public void setSource(IConnectable source) {
		IConnectable oldValue = this.source;
		this.source = source;	
		this.firePropertyChange("connection source added", oldValue, this.source);
	}

	public void setTarget(IConnectable target) {
		IConnectable oldValue = this.target;
		this.target = target;	
		this.firePropertyChange("connection target added", oldValue, this.target);
	}
	
	/**
	 * The exclude state is taken from the source and the target.
	 */
	@Override
	public boolean isExcludeFromBuild() {
		// An endpoint that is null or not an AbstractModelElement counts as not excluded; if
		// either endpoint is excluded, the connection is excluded.
		boolean sourceExcluded = 
				this.getSource() instanceof AbstractModelElement && ((AbstractModelElement) this.getSource()).isExcludeFromBuild();
		
		boolean targetExcluded = 
				this.getTarget() instanceof AbstractModelElement && ((AbstractModelElement) this.getTarget()).isExcludeFromBuild();
		
		return sourceExcluded ||  targetExcluded;
	}
	
	@Override
	public boolean isPublicFlag() {
		// Both endpoints must be AbstractGraphicalElement instances flagged public; a single null
		// endpoint makes the result false.
		boolean sourceIsPublic = this.getSource() instanceof AbstractGraphicalElement &&
				((AbstractGraphicalElement) this.getSource()).isPublicFlag();
		
		boolean targetIsPublic = 
				this.getTarget() instanceof AbstractGraphicalElement && 
				((AbstractGraphicalElement) this.getTarget()).isPublicFlag();
		
		return sourceIsPublic &&  targetIsPublic;
	}

	@Override
	public String getName() {
		// Each non-null endpoint must be an AbstractModelElement for the cast; a null endpoint
		// gives an empty name, e.g. source "A" with no target gives "A -> ".
		String sourceName = (source != null) ? ((AbstractModelElement) source).getName() : "";
		String targetName = (target != null) ? ((AbstractModelElement) target).getName() : "";
		
		return sourceName + " -> " + targetName;
	}

	@Override
	@Deprecated
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	@Deprecated
	public ITreeNode getTreeParent() {
		return this.getParent();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes exactly the two fields that equals compares, which keeps hashCode consistent with
		// equals.
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so instances of two different subclasses are never equal, even
		// with identical endpoints.
		if (getClass() != obj.getClass())
			return false;

		AbstractDependenceConnection other = (AbstractDependenceConnection) obj;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		if (target == null) {
			if (other.target != null)
				return false;
		} else if (!target.equals(other.target))
			return false;
		return true;
	}	
}
