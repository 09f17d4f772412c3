/*
 * Models a link between agents as a graphical model element. Each setting is a field tagged with a
 * @Property name and editor metadata, and has its own getter and setter. Each setter saves the old
 * value, assigns the new one and fires a property change under the same string as the field's
 * @Property. That string therefore ties the field to its setter event, to the TopAdjacent layout
 * chain and to any Hide, Disable or Overridable condition that names it. The link has no tree
 * children and no public flag, and it sits in the model tree under the agent-link group of its
 * owning ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.engine.LinkToAgent;
import com.miremex.engine.LinkToAgentCollection;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Overridable;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ALObservableList;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The two engine classes listed here have the same simple names as the engine constants of the two
 * AgentLinkTypeEnum values, LinkToAgentCollection and LinkToAgent.
 */
@EngineClasses({LinkToAgent.class, LinkToAgentCollection.class})
@Name(typeName = ModelElementType.AGENT_LINK)
public class AgentLink extends AbstractGraphicalElement {

    // Holds the seven animation-section property names: Draw Line plus the six line settings. Each
    // string equals a field's @Property value and the event name its setter fires, so renaming one
    // of those properties means editing this set as well. The set is unmodifiable, so add or
    // remove calls on it throw UnsupportedOperationException.
    public final static Set<String> COMMON_BIDIRECTIONAL_PROPERTIES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    "Draw Line",
                    "Line Color",
                    "Line Width",
                    "Line Style",
                    "Line Z Order",
                    "Line Arrow",
                    "Line Arrow Position"
            )));

    // fake
    @Property("FAKE")
    @Section(SectionName.GENERAL_SECTION)
    @OneElementSelection
    @Widget(WidgetType.LABEL)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.STANDARD_AGENT_LINK))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.THIS_IS_A_STANDARD_AGENT_CONNECTIONS_LINK)
    private boolean fake;

    // Agent type
    @Property("Agent Reference")
    @Section(SectionName.GENERAL_SECTION)
    @Generate
    @OneElementSelection
    @Widget(WidgetType.AGENT_LINK_AOC_COMBO)
    @TopAdjacent("FAKE")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.AGENT_TYPE)
    @Clone(cloneReference = false)
    private ActiveObjectClass agentType;

    // Agent link type
    @Property("Agent Link Type")
    @Section(SectionName.GENERAL_SECTION)
    @Generate
    @Widget(WidgetType.AGENT_LINK_TYPE_RADIO)
    @TopAdjacent("Agent Reference")
    @Disable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_NOT_STANDARD))
    @Clone
    private AgentLinkTypeEnum type = AgentLinkTypeEnum.COLLECTION_OF_LINKS;

    // agent link is bidirectional
    @Property("AgentLink Bidirectional")
    @Generate
    private boolean bidirectional = false;

    // peer link of a bidirectional link
    @Property("Bidirectional Peer")
    private AgentLink bidirectionalPeer = null;


    // fake
    @Section(SectionName.COMMUNICATION_SECTION)
    @Property("FAKE1")
    @Widget(WidgetType.LINK_FOR_COMMUNICATION_OF_STANDARD_LINK)
    @Hide(ruleConditions = @RuleCondition(propertyNames = "AgentLink Bidirectional", rules = RuleEnum.AGENT_LINK_NOT_STANDARD))
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.THESE_ACTIONS_ARE_EXECUTED_FOR_MESSAGES_FROM_ALL_CONNECTIONS)
    private boolean fake1;

    // Message type. Default Value - "Object"
    @Property("Message Type")
    @Clone
    @Section(SectionName.COMMUNICATION_SECTION)
    @CodeField
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
    @TopAdjacent("FAKE1")
    @Hide(conditions = @Condition(propertyName = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE))
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.MESSAGE_TYPE)
    private String messageType = "Object";

    // On Receive Code
    @Property("On Receive Code")
    @Section(SectionName.COMMUNICATION_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
    @TopAdjacent("Message Type")
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Hide(conditions = @Condition(propertyName = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE))
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ON_MESSAGE_RECEIVED)
    private String onReceive = "";

    // Handle Receive in Connections
    @Property("Handle Receive in Connections")
    @Section(SectionName.COMMUNICATION_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("On Receive Code")
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "AgentLink Bidirectional", rules = RuleEnum.AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.AGENT_LINK_HANDLE_RECEIVE_IN_CONNECTIONS)
    @Clone
    private boolean handleReceiveInConnections = false;

    // statechart refs
    @Property("Statechart Refs")
    @Section(SectionName.COMMUNICATION_SECTION)
    @Widget(WidgetType.STATE_CHART_NAMES_TABLE)
    @TopAdjacent("Handle Receive in Connections")
    @OneElementSelection
    @NoReport
    @Reference(listOfReferences = true, referenceClasses = EntryPoint.class)
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.FORWARD_MESSAGE_TO)
    @Hide(conditions = @Condition(propertyName = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE))
    @Clone
    private List<ItemReference<EntryPoint>> statechartRefs = new ALObservableList<>(this, "Statechart Refs");


    // fake2
    @Section(SectionName.COMMUNICATION_SECTION)
    @Property("FAKE2")
    @Widget(WidgetType.LABEL)
    @TopAdjacent("Statechart Refs")
    @Hide(conditions = @Condition(propertyName = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_TRUE))
    @Overridable(ruleConditions = @RuleCondition(rules = RuleEnum.AGENT_LINK_IS_STANDARD))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.MESSAGES_FROM_UNIDIRECTIONAL_LINKS_ARE_RECEIVED_IN_STANDART_CONNECTIONS_LINK)
    private boolean fake2;

    // Draw Line
    @Property("Draw Line")
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DRAW_LINE_CONNECTING_AGENTS)
    @Clone
    private boolean drawLine = false;

    // Line Color
    @Property("Line Color")
    @Section(SectionName.ANIMATION_SECTION)
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
    @TopAdjacent("Line Z Order")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LINE_COLOR)
    @Clone
    private Integer lineColor = -16777216;

    // Line Width
    @Property("Line Width")
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.LINE_WIDTH_EDITOR)
    @TopAdjacent("Line Color")
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LINE_WIDTH)
    @Clone
    private double lineWidth = 1.0;

    // Line Style
    @Property("Line Style")
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.LINE_STYLE_EDITOR)
    @TopAdjacent("Line Width")
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LINE_STYLE)
    @Clone
    private EnumLineStyle lineStyle = EnumLineStyle.SOLID;

    // Line Z Order
    @Property("Line Z Order")
    @Section(SectionName.ANIMATION_SECTION)
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @Widget(WidgetType.AGENT_LINK_DRAWING_MODE_RADIO)
    @TopAdjacent("Draw Line")
    @Clone
    private LineZOrderEnum lineZOrder = LineZOrderEnum.UNDER_AGENTS;

    // Line Arrow
    @Property("Line Arrow")
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.ARROW_STYLE_COMBO)
    @TopAdjacent("Line Style")
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ARROW_STYLE)
    @Clone
    private LineArrowEnum lineArrow = LineArrowEnum.NONE;

    // Line Arrow Position
    @Property("Line Arrow Position")
    @Section(SectionName.ANIMATION_SECTION)
    @Widget(WidgetType.ARROW_POSITION_COMBO)
    @TopAdjacent("Line Arrow")
    @Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
    @Disable(conditions = @Condition(propertyName = "Line Arrow", values = HideDisableValue.LINE_ARROW_NONE))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ARROW_POSITION)
    @Clone
    private LineArrowPositionEnum lineArrowPosition = LineArrowPositionEnum.END;


    // Leaves every field at its declared default: a collection-of-links type, not bidirectional,
    // no peer, message type "Object", empty receive code, no line drawn, solid style, under-agents
    // z order, no arrow and arrow position END.
    public AgentLink() {
    }

    // Hands the name to AbstractGraphicalElement; all fields get the same defaults as in the
    // no-argument constructor.
    public AgentLink(final String name) {
        super(name);
    }

    // Always returns null, so code generation gets no engine shape class name from this element.
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return null;
    }

    // Returns the stored code passed through formatOutputCode, so the result can differ from the
    // stored string, which setOnReceive already passed through formatInputCode.
    public String getOnReceive() {
        return formatOutputCode(onReceive);
    }

    public void setOnReceive(final String code) {
        final String oldValue = this.onReceive;
        // The code is stored in its formatInputCode form, and the event's new value is that stored
        // form, not the caller's string and not what getOnReceive later returns.
        this.onReceive = formatInputCode(code);
        firePropertyChange("On Receive Code", oldValue, this.onReceive);
    }

    public boolean isHandleReceiveInConnections() {
        return handleReceiveInConnections;
    }

    public void setHandleReceiveInConnections(boolean handleReceiveInConnections) {
        // The primitive old value is boxed into a Boolean so the change event carries objects on
        // both sides; the Bidirectional, Draw Line and Line Width setters follow the same pattern.
        final Boolean oldValue = this.handleReceiveInConnections;
        this.handleReceiveInConnections = handleReceiveInConnections;
        firePropertyChange("Handle Receive in Connections", oldValue, Boolean.valueOf(this.handleReceiveInConnections));
    }

    // Ignores the argument, so the public flag can never be turned on, and isPublicFlag below
    // answers false whatever was passed here.
    @Override
    public void setPublicFlag(boolean flag) {
        // do nothing
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    // Returns null rather than an empty array, so code that iterates the result needs a null
    // check.
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent may be null for a link that has not yet been attached to an agent class.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            // Casts the parent to ActiveObjectClass, so a parent of any other type throws
            // ClassCastException here. The tree parent is that class's agent-link group, not the
            // class itself.
            return ((ActiveObjectClass) parent).getAgentLinkGroup();
        }
        return null;
    }

    public AgentLinkTypeEnum getType() {
        return type;
    }

    // Stores the value without checks, so null is stored and fired as it is. The field starts as
    // COLLECTION_OF_LINKS.
    public void setType(AgentLinkTypeEnum type) {
        final AgentLinkTypeEnum oldValue = this.type;
        this.type = type;
        firePropertyChange("Agent Link Type", oldValue, this.type);
    }

    public String getMessageType() {
        return messageType;
    }

    // The name is stored in its formatInputCode form, and getMessageType returns that stored form
    // unchanged; the field starts as "Object".
    public void setMessageType(final String messageTypeName) {
        final String oldValue = this.messageType;
        this.messageType = formatInputCode(messageTypeName);
        firePropertyChange("Message Type", oldValue, this.messageType);
    }

    public void setStatechartRefs(List<ItemReference<EntryPoint>> ref) {
        final List oldList = this.statechartRefs;
        // Builds a new ALObservableList, bound to this element under "Statechart Refs", from the
        // argument instead of changing the current list. Lists obtained earlier from
        // getStatechartRefs therefore still point to the previous list object.
        this.statechartRefs = new ALObservableList<>(this, "Statechart Refs", ref);
        // The old list object is fired as the old value, so listeners receive both list instances.
        firePropertyChange("Statechart Refs", oldList, this.statechartRefs);
    }

    public List<ItemReference<EntryPoint>> getStatechartRefs() {
        return statechartRefs;
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    // Fired as "AgentLink Bidirectional". Message Type, On Receive Code and Statechart Refs carry
    // Hide conditions on this property being false, and FAKE2 on it being true. FAKE1 and Handle
    // Receive in Connections also name it in rule conditions. The setter leaves bidirectionalPeer
    // unchanged.
    public void setBidirectional(boolean bidirectional) {
        final Boolean oldValue = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange("AgentLink Bidirectional", oldValue, Boolean.valueOf(bidirectional));
    }

    public AgentLink getBidirectionalPeer() {
        return bidirectionalPeer;
    }

    // Sets only this side of the pair. The peer's own bidirectionalPeer and the bidirectional flag
    // of both links stay as they were, so linking two peers takes a call on each. Passing null
    // clears the reference.
    public void setBidirectionalPeer(AgentLink bidirectionalPeer) {
        final AgentLink oldValue = this.bidirectionalPeer;
        this.bidirectionalPeer = bidirectionalPeer;
        firePropertyChange("Bidirectional Peer", oldValue, this.bidirectionalPeer);
    }

    public ActiveObjectClass getAgentType() {
        return agentType;
    }

    // Fired as "Agent Reference", the name that Agent Link Type uses in its TopAdjacent
    // annotation. Agent Reference is itself placed next to the FAKE label property.
    public void setAgentType(ActiveObjectClass agentType) {
        final ActiveObjectClass oldValue = this.agentType;
        this.agentType = agentType;
        firePropertyChange("Agent Reference", oldValue, this.agentType);
    }

    public Integer getLineColor() {
        return lineColor;
    }

    // The field is a boxed Integer, so null can be stored and fired, and getLineColor then returns
    // null.
    public void setLineColor(Integer lineColor) {
        final Integer oldValue = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldValue, this.lineColor);
    }

    public EnumLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(EnumLineStyle lineStyle) {
        final EnumLineStyle oldValue = this.lineStyle;
        this.lineStyle = lineStyle;
        firePropertyChange("Line Style", oldValue, this.lineStyle);
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        // No range check is made, so any double, including zero, negative values or NaN, is stored
        // and boxed into the event.
        final Double oldValue = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Line Width", oldValue, Double.valueOf(this.lineWidth));
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    // The six other line properties carry Hide conditions on Draw Line being false, and drawing
    // starts off. Their TopAdjacent chain runs Draw Line, Line Z Order, Line Color, Line Width,
    // Line Style, Line Arrow, Line Arrow Position, which is not the order the fields are declared
    // in.
    public void setDrawLine(boolean drawLine) {
        final Boolean oldValue = this.drawLine;
        this.drawLine = drawLine;
        firePropertyChange("Draw Line", oldValue, Boolean.valueOf(this.drawLine));
    }

    public LineZOrderEnum getLineZOrder() {
        return lineZOrder;
    }

    // Fired as "Line Z Order", which Line Color names in its TopAdjacent annotation. The default
    // is UNDER_AGENTS.
    public void setLineZOrder(LineZOrderEnum lineZOrder) {
        final LineZOrderEnum oldValue = this.lineZOrder;
        this.lineZOrder = lineZOrder;
        firePropertyChange("Line Z Order", oldValue, this.lineZOrder);
    }

    public LineArrowEnum getLineArrow() {
        return lineArrow;
    }

    // Line Arrow Position is disabled when this property is NONE, which is the default. With the
    // defaults, the position editor is therefore disabled as well as hidden.
    public void setLineArrow(LineArrowEnum lineArrow) {
        final LineArrowEnum oldValue = this.lineArrow;
        this.lineArrow = lineArrow;
        firePropertyChange("Line Arrow", oldValue, this.lineArrow);
    }

    public LineArrowPositionEnum getLineArrowPosition() {
        return lineArrowPosition;
    }

    // The position keeps its stored value while Line Arrow is NONE; only the editor's disabled
    // state depends on the arrow.
    public void setLineArrowPosition(LineArrowPositionEnum lineArrowPosition) {
        final LineArrowPositionEnum oldValue = this.lineArrowPosition;
        this.lineArrowPosition = lineArrowPosition;
        firePropertyChange("Line Arrow Position", oldValue, this.lineArrowPosition);
    }
}
