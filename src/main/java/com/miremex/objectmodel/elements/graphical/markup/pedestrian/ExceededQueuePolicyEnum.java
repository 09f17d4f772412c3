/*
 * Enumerates the two choices for what happens when a queue is full. Each choice pairs the string
 * handed to the engine with a display label taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ExceededQueuePolicyEnum implements EngineConstantProvider, IHumanReadable {
    EXTEND_QUEUE_TO_THE_FREE_SPACE("EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE", TimeUnitLabels.extendQueueToTheFreeSpace),
    CROWD_ROUND_AT_THE_QUEUE_END("EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END", TimeUnitLabels.crowdRoundAtTheQueueEnd),;

    /**
     * Engine-side name returned by getEngineConstant, for example
     * EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END for CROWD_ROUND_AT_THE_QUEUE_END.
     */
    private final String engineConstant;
    private String text;

    @Override
    public String getText() {
        return text;
    }

    ExceededQueuePolicyEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

}
