/*
 * Defines the transporter agent kind: a FakeAgent bound to transporter flowchart usage, with
 * agentTypeOnly set to true, and named by the transporter-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_TRANSPORTER)
public class TransporterFakeAgent extends FakeAgent
{
    public TransporterFakeAgent() {
        super(FlowChartsUsage.TRANSPORTER, true,
                ObjectModelElementNames.TRANSPORTER_AGENT);
    }
}
