/*
 * Models a link from a graphical element to an agent type, with an optional reference to a peer
 * link of the same kind. Each setter stores the new value and then fires a property change whose
 * name matches the field's @Property name, so listeners receive both the old and the new value.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Name(typeName = ModelElementType.BIDIRECTIONAL_LINK_TO_AGENTS)
public class BidirectionalLinkToAgents extends AgentLink implements OMBidirectionalLinkToAgents{
    /**
     * Display property names for the link's line; the set is unmodifiable, so any attempt to add
     * or remove a name throws UnsupportedOperationException.
     */
    public static final Set<String> COMMON_BIDIRECTIONAL_PROPERTIES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList("Draw Line", "Line Color", "Line Width", "Line Style", "Line Z Order", "Line Arrow",
                    "Line Arrow Position")));

    /**
     * Read and written through getAgentType and setAgentType, which reports changes under "Agent
     * Reference".
     */
    @Clone(cloneReference = false)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.BIDIRECTIONAL_AGENT_LINK_AOC_COMBO)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.AGENT_TYPE)
    @OneElementSelection
    @Generate
    @Property("Agent Reference")
    private ActiveObjectClass agentType;

    /**
     * Starts as null. Setting it changes only this link, never the peer's own reference back.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.BIDIRECTIONAL_PEER_LINK)
    @TopAdjacent("Agent Link Type")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.BIDIRECTIONAL_PEER)
    @Property("Bidirectional Peer")
    private BidirectionalLinkToAgents bidirectionalPeer = null;


    @Override
    public ActiveObjectClass getAgentType() {
        return agentType;
    }

    public void setAgentType(ActiveObjectClass agentType) {
        // The old value is captured before assignment so the change event carries both values.
        ActiveObjectClass oldAgentType = this.agentType;
        // The cast throws ClassCastException for any ActiveObjectClass that is not an
        // ActiveObjectClass. Null passes the cast and clears the type.
        this.agentType = (ActiveObjectClass) agentType;
        firePropertyChange("Agent Reference", oldAgentType, this.agentType);
    }

    @Override
    public BidirectionalLinkToAgents getBidirectionalPeer() {
        return bidirectionalPeer;
    }

    public void setBidirectionalPeer(OMBidirectionalLinkToAgents link) {
        BidirectionalLinkToAgents oldBidirectionalPeer = this.bidirectionalPeer;
        // Any other OMBidirectionalLinkToAgents implementation makes this cast throw
        // ClassCastException before the field changes. Passing null clears the peer.
        this.bidirectionalPeer = (BidirectionalLinkToAgents) link;
        firePropertyChange("Bidirectional Peer", oldBidirectionalPeer, this.bidirectionalPeer);
    }

    /**
     * Constant for this class, whatever the peer or agent type holds.
     */
    public boolean isBidirectional() {
        return true;
    }
}
