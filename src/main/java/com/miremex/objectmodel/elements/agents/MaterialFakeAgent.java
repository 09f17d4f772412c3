/*
 * Defines the material-item agent kind: a FakeAgent bound to material-item flowchart usage, with
 * agentTypeOnly set to true, and named by the material-agent constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_MATERIAL_ITEM)
public class MaterialFakeAgent extends FakeAgent
{
    public MaterialFakeAgent() {
        super(FlowChartsUsage.MATERIAL_ITEM, true,
                ObjectModelElementNames.MATERIAL_AGENT);
    }
}
