/*
 * Models one statechart transition: the source and target states it joins, the trigger that fires
 * it (timeout, rate, condition, message or arrival) with that trigger's settings, code for the
 * condition, guard and action, and the polyline it is drawn along. Each setter stores the value,
 * passing code strings through formatInputCode, then fires a property-change event. The event name
 * is the same string as the field's @Property, and @Hide conditions and @TopAdjacent placement on
 * the other fields refer to those names. Timeout and rate are code-unit values created with this
 * element as owner, and getChildren returns them as the element's children.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.engine.TransitionCondition;
import com.miremex.engine.TransitionMessage;
import com.miremex.engine.TransitionRate;
import com.miremex.engine.TransitionTimeout;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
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

import org.eclipse.draw2d.geometry.PointList;

/**
 * The engine classes listed here are the base transition plus the four whose simple names
 * TriggerEnum gives as generated class names.
 */
@EngineClasses({com.miremex.engine.Transition.class, TransitionTimeout.class, TransitionMessage.class, TransitionRate.class, TransitionCondition.class})
@Name(typeName = ModelElementType.TRANSITION)
public class Transition extends AbstractStateChartElement implements IReadContainer, IPolylineModel, IConnection
{
  // Defaults to timeout, which is why a new transition shows the Timeout field and hides Rate and
  // all the message fields.
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TRANSITION_TRIGGER_COMBO)
  @Label(LabelsRepo.TRIGGERED_BY)
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)})
  @Generate
  @Property("Trigger Type")
  private TriggerEnum trigger = TriggerEnum.timeout;

  // Hidden for the arrival, condition, message and rate triggers, so it appears only when Trigger
  // Type is timeout. The default is the code "1" in seconds.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.DATABASE_QUERY_UNIT_DYNAMIC_WIDGET)
  @Label(LabelsRepo.TIMEOUT)
  @TopAdjacent("Trigger Type")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_MESSAGE_TRIGGER,
                HideDisableValue.TRANSITION_RATE_TRIGGER
            })})
  @Property("Timeout")
  private ICodeUnitValue<?, TimeUnits> timeout = new CodeUnitValue<>("1", TimeUnits.SECOND, this);

  // Its visibility is governed by the branch-exit rule on Connection Source, not by the base-state
  // rule that most other fields here use.
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(value = WidgetType.BRANCH_TRANSITION_TYPE_RADIO)
  @TopAdjacent("Timeout")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BRANCH)})
  @Generate
  @Property("Default Transition")
  private boolean defaultTransition = true;

  // Unlike the other fields, its visibility comes from a single rule that reads three properties
  // together: trigger type, default flag and source. The default "true" is a code expression.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.CONDITION)
  @TopAdjacent("Default Transition")
  @Hide(ruleConditions = {
      @RuleCondition(propertyNames = {
          "Trigger Type",
          "Default Transition",
          "Connection Source"
      }, rules = RuleEnum.TRANSITION_WITH_CONDITION)})
  @Property("Condition")
  private String condition = "true";

  // Shown only when Trigger Type is rate, because the other four trigger values hide it. The
  // default is "1" per second.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.DATABASE_QUERY_UNIT_DYNAMIC_WIDGET)
  @Label(LabelsRepo.RATE)
  @TopAdjacent("Condition")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_MESSAGE_TRIGGER,
                HideDisableValue.TRANSITION_TIMEOUT_TRIGGER
            })})
  @Property("Rate")
  private ICodeUnitValue<?, RateUnits> rate = new CodeUnitValue<>("1", RateUnits.PER_SECOND, this);


  // Placed after Satisfies Expression, so it follows the message-filter fields. It has no @Hide
  // annotation, unlike the fields around it.
  @CodeField(CodeKind.STATEMENTS)
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.ACTION)
  @TopAdjacent("Satisfies Expression")
  @Property("Action Code")
  private String action = "";


  // Follows Action Code in the layout and is hidden under the same base-state rule on Connection
  // Source as the trigger fields.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.GUARD)
  @TopAdjacent("Action Code")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)})
  @Property("Guard Code")
  private String guard = "";


  // Shown only for the message trigger. It is generated only when the NOT_CUSTOM_TYPE codegen
  // condition holds.
  @Clone
  @CodeField(CodeKind.UNKNOWN)
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
  @Label(LabelsRepo.MESSAGE_TYPE)
  @TopAdjacent("Rate")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_RATE_TRIGGER,
                HideDisableValue.TRANSITION_TIMEOUT_TRIGGER
            }
        )})
  @Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
  @Property("Message Type")
  private String messageType = "Object";

  // Shown only for the message trigger. Its value decides which of the two expression fields below
  // is visible.
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.MESSAGE_FILTER_TYPE_RADIO)
  @Label(LabelsRepo.FIRE_TRANSITION)
  @TopAdjacent("Message Type")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_RATE_TRIGGER,
                HideDisableValue.TRANSITION_TIMEOUT_TRIGGER
            }
        )})
  @Generate
  @Property("Filter Type")
  private MessageFilterTypeEnum filterType = MessageFilterTypeEnum.unconditionally;

  // Needs two conditions to be visible: Trigger Type must be message and Filter Type must be
  // neither unconditionally nor satisfies. The default is a quoted string literal in code form.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.TRANSITION_MESSAGE_PATTERN)
  @TopAdjacent("Filter Type")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_RATE_TRIGGER,
                HideDisableValue.TRANSITION_TIMEOUT_TRIGGER
            }),
            @Condition(
                propertyName = "Filter Type",
                values = {
                    HideDisableValue.TRANSITION_MESSAGE_UNCONDITIONALLY,
                    HideDisableValue.TRANSITION_MESSAGE_SATISFIES
                })})
  @Property("Equals Expression")
  private String equalsExpression = "\"text\"";

  // The counterpart of Equals Expression: visible only with the message trigger and a filter type
  // other than unconditionally or equals.
  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @Label(LabelsRepo.EXPRESSION)
  @TopAdjacent("Equals Expression")
  @Hide(ruleConditions = {@RuleCondition(propertyNames = "Connection Source", rules = RuleEnum.TRANSITION_EXITS_FROM_BASE_STATE)},
        conditions = {@Condition(
            propertyName = "Trigger Type",
            values = {
                HideDisableValue.TRANSITION_ARRIVAL_TRIGGER,
                HideDisableValue.TRANSITION_CONDITION_TRIGGER,
                HideDisableValue.TRANSITION_RATE_TRIGGER,
                HideDisableValue.TRANSITION_TIMEOUT_TRIGGER
            }),
            @Condition(
                propertyName = "Filter Type",
                values = {
                    HideDisableValue.TRANSITION_MESSAGE_UNCONDITIONALLY,
                    HideDisableValue.TRANSITION_MESSAGE_EQUALS
                })})
  @Property("Satisfies Expression")
  private String satisfiesExpression = "true";


  // Holds null or a BaseState, because setSource rejects anything else.
  @Property("Connection Source")
  private IConnectable source;

  // Holds null or a BaseState, because setTarget rejects anything else.
  @Property("Connection Target")
  private IConnectable target;

  // The default array reads as two coordinate pairs, (0,0) and (0,50), so a new transition is a
  // short vertical segment. The property name is the same string that setPointList fires.
  @Clone
  @Property("pointlist changed")
  protected PointList pointList = new PrecisionPointList(new double[]{0, 0, 0, 50});

  // Where along the transition its icon is fixed; defaults to 20.0.
  @Clone
  @Property("Icon Offset")
  private double iconOffset = 20.0;


  // Transitions start with their label hidden.
  public Transition() {
    setShowLabel(false);
  }

  /**
   * Constructor
   *
   * @param nameOfTransition name of transition
   */
  public Transition(String nameOfTransition) {
    // Delegating first ensures the label is hidden before the name is set.
    this();
    setName(nameOfTransition);
  }

  /**
   * Gets source of current transition
   *
   * @return source state
   */
  @Override
  public IConnectable getSource() {
    return source;
  }

  /**
   * Gets target of current transition
   *
   * @return target state
   */
  @Override
  public IConnectable getTarget() {
    return target;
  }

  /**
   * Sets source of current transition
   *
   * @param source connectable object
   */
  @Override
  public void setSource(IConnectable source) {
    // Null is accepted so the transition can be detached; any non-null value other than a
    // BaseState throws before any field or event changes.
    if (source != null && !(source instanceof BaseState)) {
      throw new IllegalArgumentException("Wrong Connectable type.");
    }
    IConnectable old = this.source;
    this.source = source;
    // "Connection Source" is the property that most @Hide rule conditions in this class name, so
    // this event is what those visibility rules depend on.
    firePropertyChange("Connection Source", old, this.source);
  }

  /**
   * Sets target for current transition
   *
   * @param target connectable object
   */
  @Override
  public void setTarget(IConnectable target) {
    // Follows the same null-or-BaseState rule as setSource.
    if (target != null && !(target instanceof BaseState)) {
      throw new IllegalArgumentException("Wrong Connectable type.");
    }
    IConnectable old = this.target;
    this.target = target;
    firePropertyChange("Connection Target", old, this.target);
  }

  /**
   * Gets list with points of current transition
   *
   * @return list of points
   */
  @Override
  public PointList getPointList() {
    return pointList;
  }

  @Override
  public void setPointList(PointList points) {
    // Null is refused outright, so getPointList never returns null after construction.
    if (points == null) throw new IllegalArgumentException("Points must not be null!");
    PointList old = this.pointList;
    // A PrecisionPointList argument is stored by reference. Any other PointList is copied into a
    // new PrecisionPointList, so the stored list is always of the precision type.
    if (points instanceof PrecisionPointList) {
      this.pointList = points;
    } else {
      this.pointList = new PrecisionPointList();
      this.pointList.addAll(points);
    }

    firePropertyChange("pointlist changed", old, points);
  }


  /**
   * Gets trigger enum of current transition
   *
   * @return trigger enum
   */
  public TriggerEnum getTrigger() {
    return trigger;
  }

  /**
   * Sets trigger enum for current transition
   *
   * @param trigger trigger enum
   */
  public void setTrigger(TriggerEnum trigger) {
    TriggerEnum oldValue = this.trigger;
    this.trigger = trigger;
    firePropertyChange("Trigger Type", oldValue, this.trigger);
  }

  // The stored text is in the form formatInputCode produced in setGuard. Reading passes it back
  // through formatOutputCode, the same round trip used by condition and action.
  public String getGuard() {
    return formatOutputCode(guard);
  }

  public void setGuard(String guard) {
    String old = this.guard;
    this.guard = formatInputCode(guard);
    firePropertyChange("Guard Code", old, this.guard);
  }

  @Override
  public boolean isShowAtRuntime() {
    // When this transition belongs to a statechart that has an entry point, the entry point's
    // runtime-visibility flag decides. If either is null, the inherited behaviour applies.
    Statechart statechart = getStatechart();
    if (statechart != null) {
      EntryPoint entryPoint = statechart.getEntryPoint();
      if (entryPoint != null) {
        return entryPoint.isShowAtRuntime();
      }
    }
    return super.isShowAtRuntime();
  }

  /**
   * Gets transition condition expression
   *
   * @return condition expression
   */
  public String getCondition() {
    return formatOutputCode(condition);
  }

  /**
   * Sets transition condition
   *
   * @param condition - condition expression
   */
  public void setCondition(String condition) {
    String old = this.condition;
    this.condition = formatInputCode(condition);
    firePropertyChange("Condition", old, this.condition);
  }

  /**
   * Gets transition rate
   *
   * @return rate value
   */
  public ICodeUnitValue<?, RateUnits> getRate() {
    return rate;
  }

  /**
   * Sets transition rate
   *
   * @param rate rate value
   */
  public void setRate(ICodeUnitValue<?, RateUnits> rate) {
    // Java evaluates arguments left to right, so the old rate is captured before the assignment
    // replaces it with whatever processCodeValueChange returns, with this element as owner. The
    // event therefore carries both the old and new objects.
    firePropertyChange("Rate", this.rate, this.rate = ModelUtilities.processCodeValueChange(this.rate, rate, this));
  }

  /**
   * Gets transition timeout
   *
   * @return timeout value
   */
  public ICodeUnitValue<?, TimeUnits> getTimeout() {
    return timeout;
  }

  /**
   * Sets transition timeout
   *
   * @param timeout timeout value
   */
  public void setTimeout(ICodeUnitValue<?, TimeUnits> timeout) {
    // Same pattern as setRate: the old timeout is read before the result of processCodeValueChange
    // is assigned and reported.
    firePropertyChange("Timeout", this.timeout, this.timeout = ModelUtilities.processCodeValueChange(this.timeout, timeout, this));
  }

  /**
   * Gets action code of transition
   *
   * @return action code
   */
  public String getAction() {
    return formatOutputCode(action);
  }

  /**
   * Sets action code of transition
   *
   * @param action action code
   */
  public void setAction(String action) {
    String old = this.action;
    this.action = formatInputCode(action);
    firePropertyChange("Action Code", old, this.action);
  }

  /**
   * Gets expression of type equals for transition
   *
   * @return expression
   */
  public String getEqualsExpression() {
    // Returns the stored text as is, without the formatOutputCode step that getCondition, getGuard
    // and getAction apply.
    return equalsExpression;
  }

  /**
   * Sets expression of type equals for transition
   *
   * @param equalsExpression expression
   */
  public void setEqualsExpression(String equalsExpression) {
    String old = this.equalsExpression;
    this.equalsExpression = formatInputCode(equalsExpression);
    firePropertyChange("Equals Expression", old, this.equalsExpression);
  }

  /**
   * Gets filter type for transition
   *
   * @return filter type
   */
  public MessageFilterTypeEnum getFilterType() {
    return filterType;
  }

  /**
   * Sets filter type for transition
   *
   * @param filterType - filter type
   */
  public void setFilterType(MessageFilterTypeEnum filterType) {
    MessageFilterTypeEnum old = this.filterType;
    this.filterType = filterType;
    firePropertyChange("Filter Type", old, this.filterType);
  }

  /**
   * Gets type of message
   *
   * @return type of message
   */
  public String getMessageType() {
    return messageType;
  }

  /**
   * Sets message type of transition
   *
   * @param messageType message type
   */
  public void setMessageType(String messageType) {
    String old = this.messageType;
    this.messageType = formatInputCode(messageType);
    firePropertyChange("Message Type", old, this.messageType);
  }

  /**
   * Gets expression of type satisfies for transition
   *
   * @return expression
   */
  public String getSatisfiesExpression() {
    // Returns the stored text as is, without the formatOutputCode step.
    return satisfiesExpression;
  }

  /**
   * Sets expression of type satisfies for transition
   *
   * @param satisfiesExpression expression
   */
  public void setSatisfiesExpression(String satisfiesExpression) {
    String old = this.satisfiesExpression;
    this.satisfiesExpression = formatInputCode(satisfiesExpression);
    firePropertyChange("Satisfies Expression", old, this.satisfiesExpression);
  }

  /**
   * Get boolean value of default transition from current transition
   *
   * @return boolean value
   */
  public boolean isDefaultTransition() {
    return defaultTransition;
  }

  /**
   * Set boolean value that denoted that current transition must be default
   *
   * @param defaultTransition boolean value
   */
  public void setDefaultTransition(boolean defaultTransition) {
    Boolean old = this.defaultTransition;
    this.defaultTransition = defaultTransition;
    firePropertyChange("Default Transition", old, this.defaultTransition);
  }

  @CodeGenMethod
  public boolean exitsFromBranch() {
    // True only when the source is a Branch; a null source gives false. Marked for use by code
    // generation.
    return source instanceof Branch;
  }

  /**
   * @return the icon offset (indicates where the icon must be fixed on this transition)
   */
  public double getIconOffset() {
    return iconOffset;
  }

  /**
   * @param iconOffset the icon offset to set
   */
  public void setIconOffset(double iconOffset) {
    Double old = this.iconOffset;
    this.iconOffset = iconOffset;
    firePropertyChange("Icon Offset", old, this.iconOffset);
  }

  @Override
  public Collection<? extends AbstractModelElement> getChildren() {
    // Only the timeout and rate code values are reported as children; the string code fields are
    // not.
    return ModelUtilities.getAmeCodeValues(getTimeout(), getRate());
  }
}
