/*
 * Defines the car agent kind: a FakeAgent bound to car flowchart usage, with agentTypeOnly set to
 * true, and named by the car-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_CAR)
public class CarFakeAgent extends FakeAgent
{
    public CarFakeAgent() {
        super(FlowChartsUsage.CAR, true,
                ObjectModelElementNames.CAR_AGENT);
    }
}
