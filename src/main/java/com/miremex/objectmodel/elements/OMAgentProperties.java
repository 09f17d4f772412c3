/*
 * Holds per-agent-type behaviour settings: a speed expression with units, code snippets for
 * arrival, flowchart entry and exit, resource seize and release, stepping and message receipt,
 * plus animation-rotation flags. All members are independent getter–setter pairs. The only typed
 * link to another model element is the sender type.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.SpeedUnits;

public interface OMAgentProperties extends OMDataObject {
	/**
	 * Pairs a speed expression with a SpeedUnits value. The unit belongs to the stored value, so
	 * callers read both from one object.
	 */
	ICodeUnitValue<?, SpeedUnits> getVelocityCode();
	void setVelocityCode(ICodeUnitValue<?, SpeedUnits> velocity);

	String getOnArrival();
	void setOnArrival(String onArrival);

	String getOnEnterFlowchartBlock();
	void setOnEnterFlowchartBlock(String onEnterFlowchartBlock);

	String getOnExitFlowchartBlock();
	void setOnExitFlowchartBlock(String onExitFlowchartBlock);

	String getOnSeizeResource();
	void setOnSeizeResource(String onSeizeResource);

	String getOnReleaseResource();
	void setOnReleaseResource(String onReleaseResource);

	boolean isRotateAnimationTowardsMovement();
	void setRotateAnimationTowardsMovement(boolean rotateAnimationTowardsMovement);

	boolean isRotateAnimationVertically();
	void setRotateAnimationVertically(boolean rotateAnimationVertically);

	/**
	 * The two step snippets are separate strings. Their setters are declared after both getters,
	 * with parameter names moveCode and stepCode respectively.
	 */
	String getOnStepCode();
	String getBeforeStepCode();
	void setOnStepCode(String moveCode);
	void setBeforeStepCode(String stepCode);

	boolean isEnvironmentDefinesInitialLocation();
	void setEnvironmentDefinesInitialLocation(boolean environmentDefinesInitialLocation);

	/**
	 * The sender is typed as an agent class, while the message type is free text. Only the sender
	 * is checked by the Java type system.
	 */
	ActiveObjectClass getSenderType();
	void setSenderType(ActiveObjectClass senderType);

	String getMessageType();
	void setMessageType(String messageType);

	String getOnReceive();
	void setOnReceive(String onReceive);
}
