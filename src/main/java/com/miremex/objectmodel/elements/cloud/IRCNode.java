/*
 * Lets implementers expose child RC nodes; by default there are none, so hasRCNodes returns false.
 */
package com.miremex.objectmodel.elements.cloud;

public interface IRCNode {

	static final IRCNode[] EMPTY = new IRCNode[0];
	
	public default IRCNode[] getRCNodes() {
		return EMPTY;
	}
	
	public default boolean hasRCNodes() {
		return getRCNodes().length > 0;
	}
}
