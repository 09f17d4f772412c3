package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.NotEngineClass;

/**
 * Placeholder agent used as a type in the model; the no-argument form has no flowchart usage and
 * is not a type-only agent.
 */
@NotEngineClass
@Name(typeName = ModelElementType.AGENT)
public class FakeAgent extends AbstractGraphicalElement  {
	
	/**
	 * The subclasses use this to fix their flowchart usage and type name once; both fields are
	 * final.
	 */
	protected FakeAgent(FlowChartsUsage flowChartsUsage, boolean agentTypeOnly, String typeName) {
		super(typeName);
		this.flowChartsUsage = flowChartsUsage;
		this.agentTypeOnly = agentTypeOnly;
	}
	
	public FakeAgent() {
		this(null, false, ObjectModelElementNames.AGENT);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * A placeholder agent sits at the root of the tree and has no parent or children.
     */
    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    // every agent subclass can indicate the type of elements that can be used in the flowcharts
    private final FlowChartsUsage flowChartsUsage;

    public FlowChartsUsage getFlowChartsUsage() {
        return flowChartsUsage;
    }

    // true if the agent acts only as the entity type definition
    private final boolean agentTypeOnly;

    public boolean isAgentTypeOnly() {
        return agentTypeOnly;
    }
}
