/*
 * Deprecated enum that pairs each simultaneous-event selection mode with an engine constant string
 * and a display text from TimeUnitLabels, both set per constant at construction and read through
 * the getters.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

@Deprecated
public enum SelectionModeForSimultaneousEventsEnum implements IHumanReadable {
  /**
   * The last constant's name() is lowercase "random", so lookups by name must use that spelling.
   */
  FIFO("Engine.EVENT_SELECTION_FIFO", TimeUnitLabels.EVENT_SELECTION_FIFO),LIFO("Engine.EVENT_SELECTION_LIFO", TimeUnitLabels.EVENT_SELECTION_LIFO),random("Engine.EVENT_SELECTION_RANDOM", TimeUnitLabels.EVENT_SELECTION_RANDOM);
  
  private final String engineConstant;
  private String text;
  
  SelectionModeForSimultaneousEventsEnum(String engineConstant, String text) {
    this.engineConstant = engineConstant;
    this.text = text;
  }
  
  public String getText() {
    return text;
  }
  
  public String getEngineConstant() {
    return engineConstant;
  }
  
  
};
