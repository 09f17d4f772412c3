package com.miremex.objectmodel.elements.graphical;

// these two classes are pseudo-real ones
// they are used to enforce that pairs of bidirectional agent-to-agent links have correct peers
public interface OMUnidirectionalLinkToAgents extends OMAgentLink {
}
