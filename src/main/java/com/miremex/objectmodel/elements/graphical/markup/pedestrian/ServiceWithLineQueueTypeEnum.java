/*
 * Lists the two queue shapes a ServiceWithLine can use, each with its display text from getText.
 * SERPENTINE hides both queue color properties in ServiceWithLine.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 *         Type of queue in ServiceWithLine element.
 */
public enum ServiceWithLineQueueTypeEnum implements IHumanReadable {

    LINE(TimeUnitLabels.QUEUE_TYPE_LINE_TEXT),
    SERPENTINE(TimeUnitLabels.QUEUE_TYPE_SERPENTINE_TEXT),
    ;

    private String text;

    ServiceWithLineQueueTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
