/*
 * Enumerates how a group is served: each member individually, or one member served while the rest
 * wait in the queue or in an area. Each value pairs an engine constant with a display label.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ServiceGroupBehaviorEnum implements IHumanReadable {
    ALL_MEMBERS_INDIVIDUALLY("SERVICE_GROUP_INDIVIDUAL_SERVING", TimeUnitLabels.allMembersIndividually),
    ONE_MEMBER_OTHERS_IN_QUEUE("SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", TimeUnitLabels.oneMemberOthersInQueue),
    ONE_MEMBER_OTHERS_IN_AREA("SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", TimeUnitLabels.oneMemberOthersInArea),;

    private final String engineConstant;
    private String text;

    ServiceGroupBehaviorEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    /**
     * Plain getter; unlike the other enums here, this one does not implement
     * EngineConstantProvider.
     */
    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getText() {
        return text;
    }
}
