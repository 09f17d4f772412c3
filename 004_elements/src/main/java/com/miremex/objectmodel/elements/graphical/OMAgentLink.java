package com.miremex.objectmodel.elements.graphical;

import com.miremex.codegen.IEngineClassPresenter;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMAgentLinkAnimationProperties;

/**
 * Link between agents. The target type is an OMActiveObjectClass.
 */
public interface OMAgentLink extends IEngineClassPresenter, OMAbstractGraphicalElement {
	OMActiveObjectClass getAgentType();
	void setAgentType(OMActiveObjectClass agentClass);

	/**
	 * No setter exists for direction on this interface.
	 */
	boolean isBidirectional();

	AgentLinkTypeEnum getType();
	void setType(AgentLinkTypeEnum type);

	/**
	 * Read-only here. The returned object is changed in place.
	 */
	OMAgentLinkAnimationProperties getAnimationProperties();
}
