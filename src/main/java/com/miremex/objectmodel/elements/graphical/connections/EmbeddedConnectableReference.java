/*
 * Stands for a connectable item inside an embedded object, so that a connection can use it as an
 * endpoint. It keeps a persisted reference to the embedded object, a runtime pointer to that
 * object, and a reference to the item itself; isResolved, getItem and getItemName delegate to the
 * item reference. Connection bookkeeping does nothing here: no incoming or outgoing connections
 * are reported or recorded, so the connection side, such as a Connector that parents it, holds the
 * link. It has no tree parent and no tree children.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.Collections;

/**
 * Refers to a connectable item inside an embedded object.
 */
@NotEngineClass
@Name(internalTypeName = true)
public class EmbeddedConnectableReference<T extends IConnectable & IItemReferencable> extends AbstractModelElement
	implements IConnectable {
	
	/**
	 * The persisted and cloned form of the embedded object link; the runtime embeddedObject field
	 * is kept alongside it.
	 */
	@Clone
	@Reference(referenceClasses={EmbeddedObject.class})
	@Property("EMBEDDED_OBJECT_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE")
	private ItemReference<EmbeddedObject> embeddedObjectReference;
	
	//runtime value
	@Clone(cloneReference=false)
	private EmbeddedObject embeddedObject;
	
	/**
	 * Reference to the item inside the embedded object
	 */
	@Clone
	@Reference(referenceClasses={Port.class, AuxVariable.class, Flow.class, StockVariable.class})
	@Property("ITEM_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE")
	private ItemReference<T> itemReference;
	
	/**
	 * Leaves every field null. embeddedObject stays null until setEmbeddedObjectReference receives
	 * a reference whose element is set, and formatName and toString need it.
	 */
	public EmbeddedConnectableReference() {		
	}
	
	/**
	 * A null parent is rejected, but a null connectable is passed straight into the item
	 * reference.
	 */
	public EmbeddedConnectableReference(EmbeddedObject parent, T connectable) {
		if(parent == null)
			throw new IllegalArgumentException("Embedded Object must be not null");

		this.embeddedObject = parent;
		this.embeddedObjectReference = new ItemReference<>(parent);
		this.itemReference = new ItemReference<>(connectable);		
	}
	
	@Deprecated
	public EmbeddedConnectableReference(EmbeddedObject parent, String itemReferenceName) {
		if(parent == null)
			throw new IllegalArgumentException("Embedded Object must be not null");

		this.embeddedObject = parent;
		this.embeddedObjectReference = new ItemReference<>(parent);
		// Builds a qualified item name from the full name of the parent's getAocReference, e.g.
		// "Pkg.Tank" and item "inflow" give "Pkg.Tank.inflow".
		String fullReferenceName = parent.getAocReference().getFullName()
				+ "." + itemReferenceName;
		
		this.itemReference = new ItemReference<>(fullReferenceName);		
	}
	
	/**
	 * Overrides the IConnectable default, which would set the connection's target, so the
	 * connection's endpoint is left unchanged and nothing is recorded.
	 */
	@Override
	public void addIncomingConnection(IConnection connection) {
		//do nothing
	}

	@Override
	public void addOutgoingConnection(IConnection connection) {
		//do nothing
	}

	@Override
	public Collection<IConnection> getIncomingConnections() {
		return Collections.emptyList();
	}

	@Override
	public Collection<IConnection> getOutgoingConnections() {
		return Collections.emptyList();
	}

	@Override
	public void removeIncomingConnection(IConnection connection) {
		//do nothing
	}

	@Override
	public void removeOutgoingConnection(IConnection connection) {
		//do nothing
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return null;
	}
	
	public String formatName() {
		// Requires embeddedObject to be set; the result is the object name, a dot, then the item
		// name, e.g. "tank1.inflow".
		String objectName =  this.embeddedObject.getName();
		String itemName  = this.itemReference.getElementName();
		return objectName + "." + itemName;
	}
	
	@Override
	public String toString() {
		return String.format("EO Connectable Item Reference: %s (Resolved: %s)", 
				formatName(), isResolved() );
	}

	public ItemReference<EmbeddedObject> getEmbeddedObjectReference() {
		return embeddedObjectReference;
	}

	public void setEmbeddedObjectReference(ItemReference<EmbeddedObject> newEmbeddedObjectReference) {		
		// Keeps the previous runtime object when the new reference has no element, so the
		// reference and the runtime pointer can differ until it resolves. The argument must not be
		// null.
		if (newEmbeddedObjectReference.getElement() != null){
			this.embeddedObject = newEmbeddedObjectReference.getElement();
		}
		ItemReference<EmbeddedObject> oldReference = this.embeddedObjectReference;
		this.embeddedObjectReference = newEmbeddedObjectReference;
		this.firePropertyChange("EMBEDDED_OBJECT_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE",
				oldReference, newEmbeddedObjectReference);
	}

	public ItemReference<T> getItemReference() {
		return itemReference;
	}

	public void setItemReference(ItemReference<T> itemReference) {
		ItemReference<T> oldItemReference = this.itemReference;		
		this.itemReference = itemReference;		
		this.firePropertyChange("ITEM_REFERENCE_IN_EMBEDDED_CONNECTABLE_REFERENCE",
				oldItemReference, itemReference);
	}
	
	/**
	 * Checks only the item reference; the embedded object reference is not consulted.
	 */
	public boolean isResolved() {
		return itemReference.isResolved();
	}

	public EmbeddedObject getEmbeddedObject() {
		return embeddedObject;
	}

	public T getItem(){
		return itemReference.getElement();
	}
	
	public String getItemName(){
		return itemReference.getElementName();
	}
}
