/*
 * Models a service whose queues are child markup paths and whose annotated fields drive a property
 * sheet. Hide and Disable conditions name other properties by the same strings that each setter
 * passes to firePropertyChange. Queue children live in orderableContainerBehavior and are split by
 * isReversed into forward and reversed lists, from which the two queue counts are derived. The
 * waiting-area polygon counts as a child only while it is enabled and the service type is POINT.
 * Adding or removing a PolygonNode toggles that flag, and setServiceType announces the polygon as
 * added or removed to match.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.engine.markup.ServiceWLine;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.ServiceWithLinePropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@EngineClasses({ServiceWLine.class})
@Name(typeName = ModelElementType.SERVICE_WITH_LINE)
public class ServiceWithLine extends Services  {

    public ServiceWithLine() {
    }

    public ServiceWithLine(String name) {
        super(name);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        // The service type's unit class name is wrapped as a generic argument. POINT gives
        // "ServiceWLine<ServicePoint<QueuePath>>" and LINEAR gives "ServiceWLine<ServiceLine>".
        return new StringBuilder("ServiceWLine<").append(serviceType.getEngineServiceUnitClassName()).append(">").toString();
    }

    // Disabled in the sheet while Services Type is LINEAR. The flag is also set by addModelElement
    // and cleared by removeModelElement when the waiting-area polygon passes through them.
    @Clone
    @Section(value = SectionName.GROUP_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.WAITING_AREA_FOR_GROUPS)
    @Disable(conditions = @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_LINEAR}))
    @Property(value = "Waiting Are Enabled")
    private boolean waitingAreaEnabled = false;

    // Defaults to LINE; choosing SERPENTINE hides both queue color properties below.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_QUEUE_TYPE_RADIO)
    @TopAdjacent("Number of Queues")
    @Label(LabelsRepo.TYPE_OF_QUEUES)
    @Property(value = "Services Queue Type")
    private ServiceWithLineQueueTypeEnum queueType = ServiceWithLineQueueTypeEnum.LINE;

    // Defaults to POINT. It selects the engine unit class, decides whether the waiting area is a
    // child, and is the property that most Hide and Disable conditions in this class test.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_TYPE_RADIO)
    @TopAdjacent("Services Queue Type")
    @Label(LabelsRepo.TYPE_OF_SERVICE)
    @Property(value = "Services Type")
    private ServiceWithLineTypeEnum serviceType = ServiceWithLineTypeEnum.POINT;

    /**
     * Bidirectional flag. Only linear services can be marked as bidirectional.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_BIDIRECTIONAL_CHECKBOX)
    @TopAdjacent("Services Type")
    @Label(LabelsRepo.SERVICES_BIDIRECTIONAL)
    @Hide(conditions = @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_POINT}))
    @Property(value = "Bidirectional")
    private boolean bidirectional = false;

    // Hidden for point services, like Bidirectional, so it only matters for LINEAR services.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("Number of Reverse Queues")
    @Label(LabelsRepo.WAIT_FOR_EXIT)
    @Hide(conditions = @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_POINT}))
    @Property(value = "Wait for exit")
    private boolean waitForExit = false;

    // Defaults to SAME_FOR_ALL_GROUPS; disabled for linear services.
    @Clone
    @Section(SectionName.GROUP_SECTION)
    @Widget(WidgetType.SERVICE_GROUP_BEHAVIOR_MODE_RADIO)
    @TopAdjacent("Waiting Are Enabled")
    @Label(LabelsRepo.GROUP_BEHAVIOR_IS)
    @Disable(conditions = @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_LINEAR}))
    @Property(value = "Group Behavior Mode")
    private ServiceGroupBehaviorModeEnum groupBehaviorMode = ServiceGroupBehaviorModeEnum.SAME_FOR_ALL_GROUPS;

    // Disabled when the service is LINEAR or when the mode above is custom. Its Dependency on
    // "Waiting Are Enabled" matches the event name fired by setWaitingAreaEnabled.
    @Clone
    @Section(SectionName.GROUP_SECTION)
    @Widget(WidgetType.SERVICE_GROUP_BEHAVIOR_RADIO)
    @TopAdjacent("Group Behavior Mode")
    @Label(LabelsRepo.GROUP_BEHAVIOR)
    @Disable(conditions = {
            @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_LINEAR}),
            @Condition(propertyName = "Group Behavior Mode", values = {HideDisableValue.SERVICE_BEHAVIOR_MODE_IS_CUSTOM})
    })
    @Dependency(value = "Waiting Are Enabled")
    @Property(value = "Group Behavior")
    private ServiceGroupBehaviorEnum groupBehavior = ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY;

    // Defaults to CLOSEST_QUEUE_STRICT. Code generation for this field is tied to the
    // SERVICE_QUEUE_CHOICE_POLICY_NOT_MANUAL condition, and the two code fields below are hidden
    // or shown from its value.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_QUEUE_CHOICE_RADIO)
    @TopAdjacent("Wait for exit")
    @Label(LabelsRepo.SERVE_PEDS_FROM)
    @Generate(condition = CodegenConditionEnum.SERVICE_QUEUE_CHOICE_POLICY_NOT_MANUAL)
    @Property(value = "Queue Choice Policy")
    private ServiceQueueChoicePolicyEnum queueChoicePolicy = ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT;

    // Shown only when the policy is MANUAL, since every other policy value is in the Hide list.
    // The text is stored in formatInputCode form and read back through formatOutputCode.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Queue Choice Policy")
    @Label(LabelsRepo.QUEUE_WITH_COLON)
    @Hide(conditions = {@Condition(propertyName = "Queue Choice Policy", values = {HideDisableValue.SERVICE_POLICY_LONGEST,
            HideDisableValue.SERVICE_POLICY_CLOSEST, HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,
            HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,
            HideDisableValue.SERVICE_POLICY_PRIOTITY})})
    @Property(value = "Manual Queue Choice")
    @CodeField
    private String manualQueueChoice = "";

    // Shown only for the priority policy; it is stored and read with the same input/output
    // formatting as the manual field.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Manual Queue Choice")
    @Label(LabelsRepo.QUEUE_PRIORITY)
    @Hide(conditions = {@Condition(propertyName = "Queue Choice Policy", values = {HideDisableValue.SERVICE_POLICY_LONGEST,
            HideDisableValue.SERVICE_POLICY_CLOSEST, HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,
            HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,
            HideDisableValue.SERVICE_POLICY_MANUAL})})
    @Property(value = "Queue Priority Choice")
    @CodeField
    private String queuePriorityChoice = "";

    /**
     * Queue Color
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("Service color")
    @Label(LabelsRepo.QUEUE_COLOR)
    @Hide(conditions = @Condition(propertyName = "Services Queue Type", values = {HideDisableValue.SERVICE_QUEUE_TYPE_SERPENTINE}))
    @Property(value = "Queue Color")
    private Integer queueColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;


    /**
     * Reverse Queue Color
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION, hideFor = ServiceWithArea.class)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("Queue Color")
    @Hide(conditions = @Condition(propertyName = "Services Queue Type", values = {HideDisableValue.SERVICE_QUEUE_TYPE_SERPENTINE}))
    @Disable(conditions = {@Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_POINT}),
            @Condition(propertyName = "Bidirectional", values = {HideDisableValue.BOOLEAN_FALSE})})
    @Label(LabelsRepo.REVERSE_QUEUE_COLOR)
    @Property(value = "Reverse Queue Color")
    private Integer reverseQueueColor = ModelDefaultValues.DEFAULT_PED_INVERSE_MARKUP_COLOR;


    /**
     * Number of Queues.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICES_QUEUES_NUM_LEFT_SPINNER)
    @TopAdjacent("Number of Services")
    @Label(LabelsRepo.NUM_OF_QUEUES)
    @Dependency(value = {"Child added", "Child removed"})
    @Property(value = "Number of Queues", custom = true)
    public int getNumberOfQueues() {
        // Has no backing field; each call recounts the forward queues. The Child added/Child
        // removed dependency lets the sheet refresh after queues change.
        return getQueues().size();
    }

    /**
     * Number of Reverse Queues.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_REVERSED_QUEUES_NUM_LEFT_SPINNER)
    @TopAdjacent("Bidirectional")
    @Disable(conditions = {
            @Condition(propertyName = "Services Type", values = {HideDisableValue.SERVICE_TYPE_POINT}),
            @Condition(propertyName = "Bidirectional", values = {HideDisableValue.BOOLEAN_FALSE})
    })
    @Label(LabelsRepo.NUM_OF_REVERSE_QUEUES)
    @Dependency(value = {"Child added", "Child removed"})
    @Property(value = "Number of Reverse Queues", custom = true)
    public int getNumberOfReversedQueues() {
        // Each call recounts the reversed queues. The value is disabled for point services and for
        // services that are not bidirectional.
        return getReversedQueues().size();
    }

    public ServiceWithLineTypeEnum getServiceType() {
        return serviceType;
    }

    // Switching to POINT announces the waiting area as added only if it is enabled. Any other type
    // announces it as removed, mirroring the getChildren condition. For example, LINEAR to POINT
    // with the area enabled fires an element-added event and then the "Services Type" change.
    public void setServiceType(ServiceWithLineTypeEnum serviceType) {
        ServiceWithLineTypeEnum oldServiceType = this.serviceType;
        this.serviceType = serviceType;
        if (this.serviceType == ServiceWithLineTypeEnum.POINT) {
            if (isWaitingAreaEnabled()) {
                fireElementAdded(getWaitingArea());
            }
        } else {
            fireEventsOnRemove(getWaitingArea());
        }
        // Fired after the child events so that listeners re-evaluating Hide/Disable conditions see
        // the new type.
        firePropertyChange("Services Type",
                oldServiceType, this.serviceType);
    }

    public ServiceWithLineQueueTypeEnum getQueueType() {
        return queueType;
    }

    public void setQueueType(ServiceWithLineQueueTypeEnum queueType) {
        ServiceWithLineQueueTypeEnum oldQueueType = this.queueType;
        this.queueType = queueType;
        firePropertyChange("Services Queue Type",
                oldQueueType, queueType);
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional(boolean bidirectional) {
        // The old value is boxed so both event arguments are Boolean objects.
        Boolean oldValue = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange("Bidirectional",
                oldValue, Boolean.valueOf(this.bidirectional));
    }

    public ServiceGroupBehaviorModeEnum getGroupBehaviorMode() {
        return groupBehaviorMode;
    }

    public void setGroupBehaviorMode(ServiceGroupBehaviorModeEnum groupBehaviorMode) {
        ServiceGroupBehaviorModeEnum oldGroupBehaviorMode = this.groupBehaviorMode;
        this.groupBehaviorMode = groupBehaviorMode;
        firePropertyChange("Group Behavior Mode",
                oldGroupBehaviorMode, this.groupBehaviorMode);
    }

    public ServiceGroupBehaviorEnum getGroupBehavior() {
        return groupBehavior;
    }

    public void setGroupBehavior(ServiceGroupBehaviorEnum groupBehavior) {
        ServiceGroupBehaviorEnum oldGroupBehavior = this.groupBehavior;
        this.groupBehavior = groupBehavior;
        firePropertyChange("Group Behavior",
                oldGroupBehavior, this.groupBehavior);
    }

    public ServiceQueueChoicePolicyEnum getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    // Listeners on "Queue Choice Policy" decide which of the two code fields is visible.
    public void setQueueChoicePolicy(ServiceQueueChoicePolicyEnum queueChoicePolicy) {
        ServiceQueueChoicePolicyEnum oldQueueChoicePolicy = this.queueChoicePolicy;
        this.queueChoicePolicy = queueChoicePolicy;
        firePropertyChange("Queue Choice Policy",
                oldQueueChoicePolicy, this.queueChoicePolicy);
    }

    public String getManualQueueChoice() {
        // The stored text is converted with formatOutputCode on every read rather than kept in
        // output form.
        return formatOutputCode(this.manualQueueChoice);
    }

    public void setManualQueueChoice(String newManualQueueChoice) {
        String oldManualQueueChoice = this.manualQueueChoice;
        // The event carries the stored, input-formatted strings as old and new values, not the
        // forms that the getter returns.
        this.manualQueueChoice = formatInputCode(newManualQueueChoice);
        firePropertyChange("Manual Queue Choice",
                oldManualQueueChoice, this.manualQueueChoice);
    }

    public String getQueuePriorityChoice() {
        return formatOutputCode(this.queuePriorityChoice);
    }

    public void setQueuePriorityChoice(String newQueuePriorityChoice) {
        String oldQueuePriorityChoice = this.queuePriorityChoice;
        this.queuePriorityChoice = formatInputCode(newQueuePriorityChoice);
        firePropertyChange("Queue Priority Choice",
                oldQueuePriorityChoice, this.queuePriorityChoice);
    }

    // Supplies the ServiceWithLine-specific property source for this element.
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new ServiceWithLinePropertySource(this);
    }

    /**
     * @return queues which are not reversed, in the order of the model.
     */
    public List<AbstractQueuePath> getQueues() {
        // Keeps container order and skips children that are not AbstractQueuePath. For children
        // [Q1 forward, Q2 reversed, other markup, Q3 forward], this returns [Q1, Q3], and
        // getNumberOfQueues gives 2.
        List<AbstractQueuePath> queues = new LinkedList<>();
        for (AbstractMarkup child : orderableContainerBehavior.getChildren()) {
            if (child instanceof AbstractQueuePath) {
                AbstractQueuePath queue = (AbstractQueuePath) child;
                if (!queue.isReversed()) {
                    queues.add(queue);
                }
            }
        }
        return queues;
    }

    /**
     * @return queues which are reversed, in the order of the model.
     */
    public List<AbstractQueuePath> getReversedQueues() {
        // The same walk as getQueues with the opposite test; for the example above it returns
        // [Q2], giving a reverse count of 1.
        List<AbstractQueuePath> queues = new LinkedList<>();
        for (AbstractMarkup child : orderableContainerBehavior.getChildren()) {
            if (child instanceof AbstractQueuePath) {
                AbstractQueuePath queue = (AbstractQueuePath) child;
                if (queue.isReversed()) {
                    queues.add(queue);
                }
            }
        }
        return queues;
    }

    @Override
    public List<AbstractMarkup> getChildren() {
        List<AbstractMarkup> children = new ArrayList<>();
        // All three checks must hold: the area exists, it is enabled, and the type is POINT. When
        // it is included, the waiting area comes before the container children.
        if (getWaitingArea() != null && isWaitingAreaEnabled() && serviceType == ServiceWithLineTypeEnum.POINT) {
            children.add(getWaitingArea());
        }
        children.addAll(orderableContainerBehavior.getChildren());
        return children;
    }

    public boolean isWaitingAreaEnabled() {
        return waitingAreaEnabled;
    }

    // Fires the flag change and then a child event carrying the current waiting area. Both events
    // fire even when the flag value does not change, and regardless of service type.
    public void setWaitingAreaEnabled(boolean waitingAreaEnabled) {
        boolean oldWaitingAreaEnabled = this.waitingAreaEnabled;
        this.waitingAreaEnabled = waitingAreaEnabled;
        firePropertyChange("Waiting Are Enabled", Boolean.valueOf(oldWaitingAreaEnabled),
                Boolean.valueOf(waitingAreaEnabled));
        if(this.waitingAreaEnabled) {
            firePropertyChange("Child added", null, getWaitingArea());
        } else {
            firePropertyChange("Child removed", getWaitingArea(), null);
        }
    }

    @Override
    public void addModelElement(AbstractModelElement newElement) {
        if(newElement instanceof PolygonNode) {
            // Enabling comes before the replacement, so the flag and its events are updated first
            // and setWaitingArea runs afterwards.
            setWaitingAreaEnabled(true);
            if(newElement != getWaitingArea()) {
                setWaitingArea((PolygonNode)newElement);
            }
        } else {
            // Every element that is not a PolygonNode, including queue paths, goes to the ordered
            // container.
            orderableContainerBehavior.addModelElement(newElement);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement newElement) {
        if(newElement == getWaitingArea()) {
            // Only the flag is cleared; the polygon stays referenced, so enabling again restores
            // the same waiting area.
            setWaitingAreaEnabled(false);
            return true;
        }
        return orderableContainerBehavior.removeModelElement(newElement);
    }

    public Integer getQueueColor() {
        return queueColor;
    }

    public void setQueueColor(Integer queueColor) {
        Integer oldQueueColor = this.queueColor;
        this.queueColor = queueColor;
        // Hidden for serpentine queues; the reverse color is additionally disabled for point or
        // non-bidirectional services.
        firePropertyChange("Queue Color", oldQueueColor, this.queueColor);
    }

    public Integer getReverseQueueColor() {
        return reverseQueueColor;
    }

    public void setReverseQueueColor(Integer reverseQueueColor) {
        Integer oldReverseQueueColor = this.reverseQueueColor;
        this.reverseQueueColor = reverseQueueColor;
        firePropertyChange("Reverse Queue Color", oldReverseQueueColor, this.reverseQueueColor);
    }

    public boolean isWaitForExit() {
        return waitForExit;
    }

    public void setWaitForExit(boolean waitForExit) {
        // Like setBidirectional, the old value is boxed before the "Wait for exit" event.
        Boolean oldValue = this.waitForExit;
        this.waitForExit = waitForExit;
        firePropertyChange("Wait for exit",
                oldValue, Boolean.valueOf(this.waitForExit));
    }
}
