/*
 * Lists the policies a service can use to choose which queue it serves next. Each constant pairs
 * an engine constant string, returned by getEngineConstant, with display text, returned by
 * getText. ServiceWithLine uses CLOSEST_QUEUE_STRICT by default. It shows its code-editor fields
 * only for PRIORITY_QUEUE (the priority field) or MANUAL (the manual field).
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 *         Service Queue choice policy.
 */
public enum ServiceQueueChoicePolicyEnum implements EngineConstantProvider, IHumanReadable {

    LONGEST_QUEUE("SERVICE_QUEUE_LONGEST", TimeUnitLabels.SERVICE_QUEUE_LONGEST_TEXT),
    CLOSEST_QUEUE_STRICT("SERVICE_QUEUE_CLOSEST_STRICT", TimeUnitLabels.SERVICE_QUEUE_CLOSEST_STRICT_TEXT),
    CLOSEST_QUEUE_NON_EMPTY("SERVICE_QUEUE_CLOSEST_NON_EMPTY", TimeUnitLabels.SERVICE_QUEUE_CLOSEST_NON_EMPTY_TEXT),
    NEXT_ROUND_ROBIN_QUEUE("SERVICE_QUEUE_NEXT_ROUND_ROBIN", TimeUnitLabels.SERVICE_QUEUE_NEXT_ROUND_ROBIN_TEXT),
    PRIORITY_QUEUE("SERVICE_QUEUE_PRIORITY", TimeUnitLabels.SERVICE_QUEUE_PRIORITY_TEXT),
    /**
     * The engine constant here is SERVICE_QUEUE_CUSTOM, so the constant name and the engine string
     * differ.
     */
    MANUAL("SERVICE_QUEUE_CUSTOM", TimeUnitLabels.SERVICE_QUEUE_CUSTOM_TEXT);
    
    private String text;
    private final String engineConstant;
    
    ServiceQueueChoicePolicyEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
    
}
