/*
 * Holds an Experiment's replication settings as annotated fields tied to the replications section,
 * and reports each setter call through the owning experiment. Each setter passes a property name,
 * the old value and the new value to owner.firePropertyChange, using the same string as that
 * field's @Property annotation. Whether most fields are hidden or disabled depends on two boolean
 * properties declared here, "Experiment Use Replications" and "Experiment Fixed Replications
 * Number", which @Hide and @Disable conditions name by string.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class ReplicationProperties   {

  /**
   * Experiment that receives every change event; it is fixed at construction, so a null owner
   * makes each setter throw NullPointerException.
   */
  protected final Experiment owner;
  
  public ReplicationProperties(Experiment owner) {
    this.owner = owner;
  }

  @Widget(value = WidgetType.CONFIDENCE_LEVEL_COMBO, indent = Indent.LIKE_RADIO)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.CONFIDENCE_LEVEL)
  @Property("Experiment Confidence Level")
  @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_TRUE))
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @Clone
  @TopAdjacent(value = "Experiment Maximum Replications")
  private ReplicationConfidenceLevelEnum confidenceLevel = ReplicationConfidenceLevelEnum.LEVEL_80;
  
  public ReplicationConfidenceLevelEnum getConfidenceLevel() {
    return confidenceLevel;
  }

  public void setConfidenceLevel(ReplicationConfidenceLevelEnum confidenceLevel) {
    // Java evaluates arguments left to right, so the old value is read before the embedded
    // assignment stores the new one. Every setter below relies on that order: changing from
    // LEVEL_80 reports LEVEL_80 as the old value.
    owner.firePropertyChange("Experiment Confidence Level", this.confidenceLevel, this.confidenceLevel = confidenceLevel);
  }

  
  /**
   * Double with default 0.5, stored as passed in; like the confidence level, it is disabled while
   * the fixed-number flag is true.
   */
  @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, indent = Indent.LIKE_RADIO)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.ERROR_PERCENT)
  @Property("Experiment Confidence Error Percent")
  @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_TRUE))
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @Clone
  @TopAdjacent(value = "Experiment Confidence Level")
  private double errorPercent = 0.5;
  
  public double getErrorPercent() {
    return errorPercent;
  }

  public void setErrorPercent(double errorPercent) {
    owner.firePropertyChange("Experiment Confidence Error Percent", this.errorPercent, this.errorPercent = errorPercent);
  }

  
  @Widget(WidgetType.EXPERIMENT_FIXED_REPLICATIONS_NUMBER_RADIO)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Property("Experiment Fixed Replications Number")
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @Clone
  @TopAdjacent(value = "FAKE")
  private boolean fixedReplicationsNumber = true;
  
  public boolean isFixedReplicationsNumber() {
    return fixedReplicationsNumber;
  }

  public void setFixedReplicationsNumber(boolean fixedReplicationsNumber) {
    owner.firePropertyChange("Experiment Fixed Replications Number", this.fixedReplicationsNumber, this.fixedReplicationsNumber = fixedReplicationsNumber);
  }

  /**
   * Defaults give minimum 2 and maximum 10; the two setters are independent, each storing its int
   * as passed.
   */
  @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, indent = Indent.LIKE_RADIO)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.MAXIMUM_REPLICATIONS)
  @Property("Experiment Maximum Replications")
  @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_TRUE))
  @Clone
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @TopAdjacent(value = "Experiment Minimum Replications")
  private int maximumReplication = 10;
  
  public int getMaximumReplication() {
    return maximumReplication;
  }

  public void setMaximumReplication(int maximumReplication) {
    owner.firePropertyChange("Experiment Maximum Replications", this.maximumReplication, this.maximumReplication = maximumReplication);
  }

  
  @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, indent = Indent.LIKE_RADIO)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.MINIMUM_REPLICATIONS)
  @Property("Experiment Minimum Replications")
  @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_TRUE))
  @Clone
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @TopAdjacent(value = "Experiment Fixed Replications Number")
  private int minimumReplication = 2;
  
  public int getMinimumReplication() {
    return minimumReplication;
  }

  public void setMinimumReplication(int minimumReplication) {
    owner.firePropertyChange("Experiment Minimum Replications", this.minimumReplication, this.minimumReplication = minimumReplication);
  }

  
  @Widget(WidgetType.TEXT_EDITOR_INTEGER_REPLICATIONS_PER_ITERATION)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.REPLICATIONS_PER_ITERATION)
  @Property("Experiment Replications Per Iteration")
  @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_FALSE))
  @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
  @LeftAdjacent(value = "Experiment Fixed Replications Number")
  @Clone
  private int replicationPerIteration = 10;
  
  public int getReplicationPerIteration() {
    return replicationPerIteration;
  }

  public void setReplicationPerIteration(int replicationPerIteration) {
    owner.firePropertyChange("Experiment Replications Per Iteration", this.replicationPerIteration, this.replicationPerIteration = replicationPerIteration);
  }

  /**
   * Master switch: while it is false, which is also its default, every other property field except
   * the description label is hidden by a condition on this property's name.
   */
  @Widget(WidgetType.CHECKBOX)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Label(LabelsRepo.USE_REPLICATIONS)
  @Property("Experiment Use Replications")
  @Clone
  private boolean useReplication = false;
  
  public boolean isUseReplication() {
    return useReplication;
  }

  public void setUseReplication(boolean useReplication) {
    owner.firePropertyChange("Experiment Use Replications", this.useReplication, this.useReplication = useReplication);
  }
  
  @TopAdjacent(value = "Experiment Use Replications")
  @Widget(value = WidgetType.LABEL, indent = Indent.LIKE_RADIO)
  @Indication(status = StatusEnum.ALWAYS)
  @Section(SectionName.REPLICATIONS_SECTION)
  @Hide(conditions = @Condition(propertyName = "Random Number Generation Type", values={HideDisableValue.RANDOM_SEED,HideDisableValue.CUSTOM_GENERATOR}))
  @Label(LabelsRepo.USE_REPLICATIONS_DESCRIPTION)
  @Property("FAKE")
  private boolean fake;
  
  
  
}
