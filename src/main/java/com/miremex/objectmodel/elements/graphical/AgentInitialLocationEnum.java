/*
 * Lists the ways an agent's starting position can be chosen. Each constant carries a display label
 * from TimeUnitLabels, which getText returns.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/** Enum responsible for determining how the agent is initially positioned.
 */
public enum AgentInitialLocationEnum implements IHumanReadable {
    AT_ANIMATION_POSITION(TimeUnitLabels.INITIAL_LOCATION_AT_ANIMATION_POSITION),
    XYZ(TimeUnitLabels.INITIAL_LOCATION_XYZ),
    NODE(TimeUnitLabels.INITIAL_LOCATION_NODE),
    LOCATION_NAME(TimeUnitLabels.INITIAL_LOCATION_LOCATION_NAME);

    /**
     * Set once per constant by the constructor and never changed.
     */
    private final String text;

    AgentInitialLocationEnum(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
