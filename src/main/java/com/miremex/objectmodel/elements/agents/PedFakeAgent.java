/*
 * Defines the pedestrian agent kind: a FakeAgent bound to PED flowchart usage, with agentTypeOnly
 * set to true, and named by the ped-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_PED)
public class PedFakeAgent extends FakeAgent
{
    public PedFakeAgent() {
        super(FlowChartsUsage.PED, true,
                ObjectModelElementNames.PED_AGENT);
    }
}
