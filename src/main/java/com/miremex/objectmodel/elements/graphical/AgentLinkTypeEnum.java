/*
 * Lists the two kinds of agent link. Each pairs an engine constant naming an engine class
 * (LinkToAgentCollection or LinkToAgent) with a display label from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum AgentLinkTypeEnum implements EngineConstantProvider, IHumanReadable {
    COLLECTION_OF_LINKS("LinkToAgentCollection", TimeUnitLabels.COLLECTION_OF_LINKS),
    SINGLE_LINK("LinkToAgent", TimeUnitLabels.SINGLE_LINK);

    private final String engineConstant;
    private String text;

    AgentLinkTypeEnum(final String engineConstant, final String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    /**
     * Returns the engine class name string fixed by the constant's constructor.
     */
    @Override
    public String getEngineConstant() {
        return this.engineConstant;
    }
}
