/*
 * Models an agent's communication port as editable properties: the incoming and outgoing message
 * types, a custom-port flag with its constructor code, and code that runs on receive and on send.
 * Each string setter stores its input after formatInputCode and fires a property change named
 * exactly as the field's @Property value, and the field annotations use the same names in their
 * Disable and Hide conditions. The code getters apply formatOutputCode on the way out. Connections
 * are not stored on the port; each call derives them from the connectors of the parent
 * ActiveObjectClass, matching by source or target identity.
 */
package com.miremex.objectmodel.elements.graphical.ports;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;

/**
 * This palette element is used to create external communication points of an agent.
 * Ports can be connected with connectors and used to send messages between agents.
 */
@EngineClasses(com.miremex.engine.Port.class)
@Name(typeName = ModelElementType.PORT)
public class Port extends AbstractGraphicalElement implements IConnectable, IItemReferencable {
	/**
	 * Type of messages incoming to this port.
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
	@TopAdjacent(value = "Custom Port")
	@Disable(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE}))
	@Label(value = LabelsRepo.IN_MESSAGE_TYPE)
	@Generate
	@Property(value = "Incoming Message Type")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	private String incomingMessageType = "";
	/**
	 * Type of messages outgoing from this port.
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
	@TopAdjacent(value = "Incoming Message Type")
	@Disable(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE}))
	@Label(value = LabelsRepo.OUT_MESSAGE_TYPE)
	@Generate
	@Property(value = "Outgoing Message Type")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	private String outgoingMessageType = "";
	/**
	 * Defines if port is custom or not. This property is shown only in expert mode.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.CHECKBOX)
	@Label(value = LabelsRepo.CUSTOM_PORT)
	@Generate
	@Property(value = "Custom Port")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	private boolean customPort = false;
	/**
	 * Constructor code for a custom port
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacent(value = "Outgoing Message Type")
	@Hide(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_FALSE}),
			ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Label(value = LabelsRepo.CONSTRUCTOR_CODE)
	@Property(value = "Constructor Code")
	private String constructorCode = "";
	/**
	 * Label shown in the message handling section when the port is custom.
	 */
	@Section(SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
	@Widget(value = WidgetType.LABEL)
	@Hide(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_FALSE}))
	@Label(LabelsRepo.DESELECT_CUSTOM_PORT)
	@Property("FAKE")
	private boolean fake;
	/**
	 * Code that executes each time this port receives a message.
	 */
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacent(value = "FAKE")
	@Disable(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE}))
	@Label(value = LabelsRepo.ON_RECEIVE)
	@Property(value = "On Receive Action")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	private String onReceiveAction = "";
	/**
	 * Code that executes when this port sends a message.
	 */
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacent(value = "On Receive Action")
	@Disable(conditions = @Condition(propertyName = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE}))
	@Label(value = LabelsRepo.ON_SEND)
	@Property(value = "On Send Action")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	private String onSendAction = "";

	/**
	 * Leaves every string property empty and customPort false, as the field initializers set them.
	 */
	public Port() {
	}

	/**
	 * Delegates to the no-argument constructor, then assigns the name through setName rather than
	 * through a superclass constructor.
	 */
	public Port(String name) {
		this();
		setName(name);
	}

	/**
	 * Builds the incoming set anew on each call by scanning every connector of the parent agent
	 * class and keeping those whose target is this port. The result is a read-only view, and a
	 * port whose parent is not an ActiveObjectClass has no connections.
	 */
	@Override
	public Collection<IConnection> getIncomingConnections() {
		if (getParent() != null && getParent() instanceof ActiveObjectClass) {
			// The == comparison counts only connectors that point at this exact instance, not at
			// an equal copy.
			return Collections.unmodifiableCollection(
					UtilitiesCollection.filter(((ActiveObjectClass) getParent()).getConnectors(),
							(conn) -> conn.getTarget() == this)
			);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Mirrors getIncomingConnections but matches on the source. A connector whose source and
	 * target are both this port appears in both collections.
	 */
	@Override
	public Collection<IConnection> getOutgoingConnections() {
		if (getParent() != null && getParent() instanceof ActiveObjectClass) {
			return Collections.unmodifiableCollection(
					UtilitiesCollection.filter(((ActiveObjectClass) getParent()).getConnectors(),
							(conn) -> conn.getSource() == this)
			);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Returns the stored value directly, without the formatOutputCode step that the action and
	 * constructor-code getters apply.
	 */
	public String getIncomingMessageType() {
		return incomingMessageType;
	}

	/**
	 * The input passes through formatInputCode before it is stored, and the event carries the
	 * stored, formatted value rather than the raw argument.
	 */
	public void setIncomingMessageType(String type) {
		String oldValue = incomingMessageType;
		incomingMessageType = formatInputCode(type);
		firePropertyChange("Incoming Message Type", oldValue, incomingMessageType);
	}

	/**
	 * Converts the stored receive action with formatOutputCode. The field keeps the form that
	 * setOnReceiveAction produced with formatInputCode, and callers see the output form.
	 */
	@CodeGenMethod
	public String getOnReceiveAction() {
		return formatOutputCode(onReceiveAction);
	}

	public void setOnReceiveAction(String value) {
		String oldValue = onReceiveAction;
		onReceiveAction = formatInputCode(value);
		firePropertyChange("On Receive Action", oldValue, onReceiveAction);
	}

	/**
	 * Applies formatOutputCode to the stored constructor code, the counterpart of formatInputCode
	 * in setConstructorCode.
	 */
	public String getConstructorCode() {
		return formatOutputCode(constructorCode);
	}

	public void setConstructorCode(String newValue) {
		String oldVal = constructorCode;
		constructorCode = formatInputCode(newValue);
		firePropertyChange("Constructor Code", oldVal, newValue);
	}

	/**
	 * Applies the same output conversion as getOnReceiveAction, to the send action.
	 */
	@CodeGenMethod
	public String getOnSendAction() {
		return formatOutputCode(onSendAction);
	}

	/**
	 * Stores the formatted value and reports the old and new stored forms under the On Send Action
	 * property name.
	 */
	public void setOnSendAction(String value) {
		String oldValue = onSendAction;
		onSendAction = formatInputCode(value);
		firePropertyChange("On Send Action", oldValue, onSendAction);
	}

	/**
	 * A port is a leaf in the model tree. It returns null instead of an empty array, so tree
	 * callers must treat null as having no children.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Places the port under its agent class's ports group. The cast requires the parent to be an
	 * ActiveObjectClass, and a null parent makes the getPortsGroup call throw
	 * NullPointerException.
	 */
	@Override
	public ITreeNode getTreeParent() {
		return ((ActiveObjectClass) getParent()).getPortsGroup();
	}

	public String getOutgoingMessageType() {
		return outgoingMessageType;
	}

	/**
	 * Formats the type like setIncomingMessageType, and getOutgoingMessageType returns it
	 * unconverted.
	 */
	public void setOutgoingMessageType(String type) {
		String oldValue = outgoingMessageType;
		outgoingMessageType = formatInputCode(type);
		firePropertyChange("Outgoing Message Type", oldValue, outgoingMessageType);
	}

	public boolean isCustomPort() {
		return customPort;
	}

	/**
	 * The field conditions refer to this property name. When the value is true, they disable the
	 * message type and action editors. When it is false, they hide the constructor code editor and
	 * the message handling label.
	 */
	public void setCustomPort(boolean value) {
		boolean oldValue = customPort;
		customPort = value;
		firePropertyChange("Custom Port", oldValue, customPort);
	}

	/**
	 * Returns true for every port, whatever its properties hold.
	 */
	@Override
	public boolean isEmbeddedIcon() {
		return true;
	}

	/**
	 * Treats the parent as the owner for class-level references. The cast throws
	 * ClassCastException if the parent does not implement IClassReferencable, and a null parent is
	 * returned as null.
	 */
	@Override
	public IClassReferencable getClassReferencableParent() {
		return (IClassReferencable) getParent();
	}
}
