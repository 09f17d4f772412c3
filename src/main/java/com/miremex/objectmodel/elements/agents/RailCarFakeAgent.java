/*
 * Defines the rail car agent kind: a FakeAgent bound to rail-car flowchart usage, with
 * agentTypeOnly set to true, and named by the rail-car-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_RAIL_CAR)
public class RailCarFakeAgent extends FakeAgent
{
    public RailCarFakeAgent() {
        super(FlowChartsUsage.RAIL_CAR, true,
                ObjectModelElementNames.RAIL_CAR_AGENT);
    }
}
