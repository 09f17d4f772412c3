/*
 * Chooses whether one group-service behavior applies to all groups or whether it depends on the
 * incoming group. Each value carries an engine constant and a display label.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ServiceGroupBehaviorModeEnum implements EngineConstantProvider, IHumanReadable {
    SAME_FOR_ALL_GROUPS("SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS", TimeUnitLabels.sameForAllGroups),
    DEPENDS_ON_INCOMING_GROUP("SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP", TimeUnitLabels.dependsOnIncomingGroup),
    ;

    private final String engineConstant;
    private String text;

    ServiceGroupBehaviorModeEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Returns, for example, SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP for
     * DEPENDS_ON_INCOMING_GROUP.
     */
    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

}
