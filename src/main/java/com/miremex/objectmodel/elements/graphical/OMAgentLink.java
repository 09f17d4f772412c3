/*
 * Describes a link from one agent type to agents of another type. It carries the target class, a
 * link type and its own drawing settings.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.OMAgentLinkAnimationProperties;

/**
 * Link between agents. The target type is an ActiveObjectClass.
 */
public interface OMAgentLink extends IEngineClassPresenter, OMAbstractGraphicalElement {
	ActiveObjectClass getAgentType();
	void setAgentType(ActiveObjectClass agentClass);

	/**
	 * Has no setter in this contract, so whether a link is bidirectional cannot be changed through
	 * it.
	 */
	boolean isBidirectional();

	AgentLinkTypeEnum getType();
	void setType(AgentLinkTypeEnum type);

	/**
	 * Also has no setter: callers change the returned object in place rather than replacing it.
	 */
	OMAgentLinkAnimationProperties getAnimationProperties();
}
