package com.miremex.objectmodel.elements.graphical.connections;

/**
 * Interface represents model object that connects a source
 * and a target connectable.
 */
public interface IConnection {
	/**
	 * Either endpoint may be null while the connection is unattached.
	 */
	IConnectable getSource();
	IConnectable getTarget();
	
	void setSource(IConnectable source);
	void setTarget(IConnectable target);
}
