/*
 * Defines the entity agent kind: a FakeAgent bound to entity flowchart usage, with agentTypeOnly
 * set to true, and named by the entity-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_ENTITY)
public class EntityFakeAgent extends FakeAgent
{
    public EntityFakeAgent() {
        super(FlowChartsUsage.ENTITY, true,
                ObjectModelElementNames.ENTITY_AGENT);
    }
}
