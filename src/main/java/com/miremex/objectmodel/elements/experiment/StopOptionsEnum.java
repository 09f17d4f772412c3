/*
 * Lists three ways a run can stop. Each constant carries a TimeUnitLabels text for getText and
 * overrides toString with a fixed English phrase that getValueByString matches against.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum StopOptionsEnum implements IHumanReadable{

  STOP_AT_TIME(TimeUnitLabels.STOP_AT_SPECIFIED_TIME){
    public String toString() {
      return "Stop at specified time";
    }
  }, 
  STOP_AT_DATE(TimeUnitLabels.STOP_AT_SPECIFIED_DATE){
    public String toString() {
      return "Stop at specified date";
    }
  }, 
  STOP_NEVER(TimeUnitLabels.STOP_NEVER){
    public String toString() {
      return "Never";
    }
  };

  private String text;
  
  private StopOptionsEnum(String text) {
    this.text = text;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * Matches by exact, case-sensitive toString text, not by name() or getText: "Never" gives
   * STOP_NEVER, while "STOP_NEVER", null or any other string throws IllegalArgumentException.
   */
  public static StopOptionsEnum getValueByString(String value) {
    if (STOP_AT_DATE.toString().equals(value)) {
      return STOP_AT_DATE;
    }
    if (STOP_AT_TIME.toString().equals(value)) {
      return STOP_AT_TIME;
    }
    if (STOP_NEVER.toString().equals(value)) {
      return STOP_NEVER;
    }
    throw new IllegalArgumentException("Unknown string: " + value);
  }
}
