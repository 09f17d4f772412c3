/*
 * Holds the queue-choice settings shared by service units: an override flag, a policy enum
 * starting at CLOSEST_QUEUE_STRICT, and two code expressions for manual and priority choice. The
 * last three fields each follow the previous one via @TopAdjacent. All four carry a @Hide rule for
 * PARENT_IS_SERVICE_WITH_LINE, and the last three also hide when the override flag is false.
 * Setters fire events named exactly as the @Property values, which the @TopAdjacent and @Condition
 * strings reference, so any rename must change all of them together.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

/**
 * Properties that are common for all the types of service units.
 */
public abstract class AbstractServiceUnit extends AbstractServicesElement {
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.OVERRIDE_QUEUE_CHOICE_POLICY)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE))
    @Property(value = "Override Queue Choice Policy")
    private boolean overrideQueueChoicePolicy = false;
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SERVICE_QUEUE_CHOICE_RADIO)
    @TopAdjacent("Override Queue Choice Policy")
    @Hide(
            ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE),
            conditions = @Condition(propertyName = "Override Queue Choice Policy", values = HideDisableValue.BOOLEAN_FALSE)
    )
    @Generate(condition = CodegenConditionEnum.SERVICE_QUEUE_CHOICE_POLICY_NOT_MANUAL)
    @Property(value = "Queue Choice Policy")
    private ServiceQueueChoicePolicyEnum queueChoicePolicy = ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT;
    /**
     * Compared with queuePriorityChoice below, this policy list names SERVICE_POLICY_PRIOTITY
     * where that one names SERVICE_POLICY_MANUAL. Apart from that one value, the hide rules of the
     * two code fields are identical.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Queue Choice Policy")
    @Label(LabelsRepo.QUEUE_WITH_COLON)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE),
            conditions = {
                    @Condition(propertyName = "Override Queue Choice Policy", values = HideDisableValue.BOOLEAN_FALSE),
                    @Condition(propertyName = "Queue Choice Policy", values = {
                            HideDisableValue.SERVICE_POLICY_LONGEST,
                            HideDisableValue.SERVICE_POLICY_CLOSEST,
                            HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,
                            HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,
                            HideDisableValue.SERVICE_POLICY_PRIOTITY
                    })
            }
    )
    @Property(value = "Manual Queue Choice")
    @CodeField
    private String manualQueueChoice = "";
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Manual Queue Choice")
    @Label(LabelsRepo.QUEUE_PRIORITY)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_SERVICE_WITH_LINE),
            conditions = {
                    @Condition(propertyName = "Override Queue Choice Policy", values = HideDisableValue.BOOLEAN_FALSE),
                    @Condition(propertyName = "Queue Choice Policy", values = {
                            HideDisableValue.SERVICE_POLICY_LONGEST,
                            HideDisableValue.SERVICE_POLICY_CLOSEST,
                            HideDisableValue.SERVICE_POLICY_CLOSEST_NOT_EMPTY,
                            HideDisableValue.SERVICE_POLICY_NEXT_ROUND_ROBIN,
                            HideDisableValue.SERVICE_POLICY_MANUAL
                    })
            }
    )
    @Property(value = "Queue Priority Choice")
    @CodeField
    private String queuePriorityChoice = "";

    public AbstractServiceUnit() {
    }

    public AbstractServiceUnit(String name) {
        super(name);
    }

    public boolean isOverrideQueueChoicePolicy() {
        return overrideQueueChoicePolicy;
    }

    public void setOverrideQueueChoicePolicy(boolean overrideQueueChoicePolicy) {
        // The old value is boxed before assignment, and the event sends
        // this.overrideQueueChoicePolicy, so listeners that read the element already see the new
        // state.
        Boolean oldValue = this.overrideQueueChoicePolicy;
        this.overrideQueueChoicePolicy = overrideQueueChoicePolicy;
        firePropertyChange("Override Queue Choice Policy", oldValue, this.overrideQueueChoicePolicy);
    }

    public ServiceQueueChoicePolicyEnum getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    public void setQueueChoicePolicy(ServiceQueueChoicePolicyEnum queueChoicePolicy) {
        ServiceQueueChoicePolicyEnum oldValue = this.queueChoicePolicy;
        this.queueChoicePolicy = queueChoicePolicy;
        firePropertyChange("Queue Choice Policy", oldValue, this.queueChoicePolicy);
    }

    public String getManualQueueChoice() {
        // Writes pass through formatInputCode and reads through formatOutputCode, so the field
        // holds the input-formatted text and callers see the output-formatted form.
        return formatOutputCode(manualQueueChoice);
    }

    public void setManualQueueChoice(String value) {
        String oldValue = this.manualQueueChoice;
        // The event carries the formatted stored value, not the raw argument.
        this.manualQueueChoice = formatInputCode(value);
        firePropertyChange("Manual Queue Choice", oldValue, this.manualQueueChoice);
    }

    public String getQueuePriorityChoice() {
        // Same formatting round trip as getManualQueueChoice.
        return formatOutputCode(queuePriorityChoice);
    }

    public void setQueuePriorityChoice(String value) {
        String oldValue = this.queuePriorityChoice;
        this.queuePriorityChoice = formatInputCode(value);
        firePropertyChange("Queue Priority Choice", oldValue, this.queuePriorityChoice);
    }
}
