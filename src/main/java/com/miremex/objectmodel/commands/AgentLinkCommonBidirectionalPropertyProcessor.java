/*
 * Propagates a change of the configured property from an agent link to its bidirectional peer by
 * adding a checked command for the peer to the pending collection; non-AgentLink elements, links
 * that are not bidirectional, and links without a peer produce no command.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;

import java.util.Collection;

public class AgentLinkCommonBidirectionalPropertyProcessor extends AbstractAdditionalCommand {

	public AgentLinkCommonBidirectionalPropertyProcessor(String propertyName) {
		super(propertyName);
	}

	@Override
	public void processAdditionalCommands(AbstractModelElement modelElement, Object newValue, Collection<ICommand> commandsToExecute) {
		if (modelElement instanceof AgentLink) {
			AgentLink bd = (AgentLink) modelElement;
			if (bd.isBidirectional() && bd.getBidirectionalPeer() != null) {
				CommandUtils.createCommandWithCheck(commandsToExecute, bd.getBidirectionalPeer(), this.propertyName, newValue);
			}
		}
	}
}
