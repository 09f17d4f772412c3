/*
 * Two modes for drawing a presentation: at the agent's current position, or at a position with an
 * offset.
 */
package com.miremex.objectmodel.elements.graphical;

public enum EoPresentationDrawingModeEnum {

    AGENT_CURRENT_POSITION,

    POSITION_WITH_OFFSET;
}
