/*
 * Deprecated dynamic variable with external, constant and flow flags plus formula and value code
 * strings. Code strings pass through formatInputCode when set and formatOutputCode when read, so
 * the stored text and the text read back can differ from the argument. Linking an incoming or
 * outgoing FlowStockDependenceConnection turns the flow flag on and fires a "Flow" event; other
 * connection kinds leave it unchanged.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.util.NotEngineClass;

@Deprecated
@NotEngineClass
@Name(internalTypeName=true)
public class FlowAuxVariable extends DynamicVariable {
	@Clone
	private boolean external = false;
	@Clone
	private boolean constant = false;
	@CodeField
	@Clone
	private String formula = "";
	@CodeField
	@Clone
	private String value = "";
	@Clone
	private boolean flow = false;

	public FlowAuxVariable() {
		super();
	}

	public FlowAuxVariable(String name) {
		super(name);
	}

	public boolean isConstant() {
		return constant;
	}

	public void setConstant(boolean constant) {
		boolean oldConstant = this.constant;
		this.constant = constant;
		firePropertyChange("Constant", oldConstant, this.constant);
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		boolean oldExternal = this.external;
		this.external = external;
		firePropertyChange("External", oldExternal, this.external);
	}

	public String getFormula() {
		return formatOutputCode(formula);
	}

	public void setFormula(String formula) {
		String oldFormula = this.formula;
		// The event reports the stored, input-formatted text, not the raw argument.
		this.formula = formatInputCode(formula);
		firePropertyChange("Formula", oldFormula, this.formula);
	}

	public String getValue() {
		return formatOutputCode(value);
	}

	public void setValue(String value) {
		String oldValue = this.value;
		this.value = formatInputCode(value);
		firePropertyChange("Value", oldValue, this.value);
	}

	public boolean isFlow() {
		return flow;
	}

	public void setFlow(boolean flow) {
		boolean oldFlow = this.flow;
		this.flow = flow;
		firePropertyChange("Flow", oldFlow, this.flow);

	}

    @Override
	public void addOutgoingConnection(IConnection con) {
		super.addOutgoingConnection(con);
		// The superclass records the connection first. The !flow test avoids a redundant "Flow"
		// event, and these overrides never turn the flag off.
		if (con instanceof FlowStockDependenceConnection && !flow) {
			this.setFlow(true);
		}
	}

	@Override
	public void addIncomingConnection(IConnection con) {
		super.addIncomingConnection(con);
		if (!flow && con instanceof FlowStockDependenceConnection) {
			this.setFlow(true);
		}
	}
}
