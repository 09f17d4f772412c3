package com.miremex.objectmodel.elements.graphical;

// these two classes are pseudo-real ones
// they are used to enforce that pairs of bidirectional agent-to-agent links have correct peers
public interface OMBidirectionalLinkToAgents extends OMAgentLink {
	/**
	 * The peer's type is itself bidirectional, so a unidirectional link cannot be set as a peer.
	 */
	OMBidirectionalLinkToAgents getBidirectionalPeer();
	void setBidirectionalPeer(OMBidirectionalLinkToAgents peer);
}
