/*
 * Lists the kinds of trigger a transition can have. For each kind it stores a display label, the
 * simple name of the engine class the generated code uses, and an icon type string.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TriggerEnum implements IHumanReadable
{
  timeout(TimeUnitLabels.TRIGGER_TIMEOUT, "TransitionTimeout", "TransitionIcon.TIMEOUT"),
  rate(TimeUnitLabels.TRIGGER_RATE, "TransitionRate", "TransitionIcon.RATE"),
  condition(TimeUnitLabels.TRIGGER_CONDITION, "TransitionCondition", "TransitionIcon.CONDITION"),
  message(TimeUnitLabels.TRIGGER_MESSAGE, "TransitionMessage", "TransitionIcon.MESSAGE"),
  /**
   * Arrival reuses the message engine class but has its own icon type, so the two triggers are
   * told apart by icon and label only.
   */
  arrival(TimeUnitLabels.TRIGGER_ARRIVAL, "TransitionMessage", "TransitionIcon.ARRIVAL");

  private String text;
  private String generatedClassName;
  private String generatedIconType;

  public String getGeneratedClassName() {
    return generatedClassName;
  }

  public String getGeneratedIconType() {
    return generatedIconType;
  }

  TriggerEnum(String string, String classname, String iconType) {
    text = string;
    this.generatedClassName = classname;
    this.generatedIconType = iconType;
  }

  @Override
  public String getText()
  {
    return text;
  }
}
