/*
 * Lists the three ways an event can be triggered: timeout, rate or condition. Each carries a
 * display label from TimeUnitLabels, which getText returns; Event uses timeout as its default.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EventTriggerTypeEnum implements IHumanReadable {
    timeout(TimeUnitLabels.TIMEOUT_TRIGGER),
    rate(TimeUnitLabels.RATE_TRIGGER),
    condition(TimeUnitLabels.CONDITION_TRIGGER);

    private String text;

    private EventTriggerTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
