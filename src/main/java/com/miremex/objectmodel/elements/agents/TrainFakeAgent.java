/*
 * Defines the train agent kind: a FakeAgent bound to train flowchart usage, with agentTypeOnly set
 * to true, and named by the train-agent element name constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AGENT_TRAIN)
public class TrainFakeAgent extends FakeAgent
{
    public TrainFakeAgent() {
        super(FlowChartsUsage.TRAIN, true,
                ObjectModelElementNames.TRAIN_AGENT);
    }
}
