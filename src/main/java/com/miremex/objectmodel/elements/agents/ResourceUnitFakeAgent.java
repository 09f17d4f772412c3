/*
 * Defines the resource unit agent kind: a FakeAgent bound to resource-unit flowchart usage, with
 * agentTypeOnly set to true, and named by the resource-unit-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_RESOURCE_UNIT)
public class ResourceUnitFakeAgent extends FakeAgent
{
    public ResourceUnitFakeAgent() {
        super(FlowChartsUsage.RESOURCE_UNIT, true,
                ObjectModelElementNames.RESOURCE_UNIT_AGENT);
    }
}
