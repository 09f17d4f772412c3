/*
 * Models a connection carrying one clonable boolean direction property, true by default, whose
 * setter reports each change as a property-change event under the annotated name.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName = true)
@Deprecated
public class FlowStockDependenceConnection extends AbstractDependenceConnection {

	/**
	 * The direction flag, under the same property name its setter fires.
	 */
	@Clone
	@Property("Connection Direction")
	private boolean direct = true;

	/**
	 * Dependence connections are created with their label hidden.
	 */
	public FlowStockDependenceConnection() {
		super();
		this.setShowLabel(false);
	}

	public boolean isDirect() {
		return direct;
	}

	public void setDirect(boolean direct) {
		// The old value is saved before the assignment so the event can report both the previous
		// and the new direction.
		boolean oldDirect = this.direct;
		this.direct = direct;
		firePropertyChange("Connection Direction", oldDirect, this.direct);
	}

	@Override
	public String toString() {
		// The output ends with a trailing space after the target.
		return String.format("FlowStockDependence: %s -> %s ",getSource(),getTarget());
	}
}
