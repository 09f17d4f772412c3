/*
 * Lists the two kinds of service unit in ServiceWithLine. Each carries an engine constant, an
 * engine unit class name and display text. getEngineShapeClassName inserts the class name verbatim
 * inside "ServiceWLine<...>". POINT allows a waiting area and group behavior, while LINEAR enables
 * bidirectional queues, reverse queues and wait-for-exit.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ServiceWithLineTypeEnum implements IHumanReadable {
    POINT("SERVICE_TYPE_POINT", "ServicePoint<QueuePath>", TimeUnitLabels.SERVICE_TYPE_POINT_TEXT),
    LINEAR("SERVICE_TYPE_LINEAR", "ServiceLine", TimeUnitLabels.SERVICE_TYPE_LINEAR_TEXT),
    ;

    private final String engineConstant;
    private final String engineServiceUnitClassName;
    private String text;

    ServiceWithLineTypeEnum(String engineConstant, String engineServiceUnitClassName, String text) {
        this.engineConstant = engineConstant;
        this.engineServiceUnitClassName = engineServiceUnitClassName;
        this.text = text;
    }

    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getText() {
        return text;
    }


    public String getEngineServiceUnitClassName() {
        return engineServiceUnitClassName;
    }
}
