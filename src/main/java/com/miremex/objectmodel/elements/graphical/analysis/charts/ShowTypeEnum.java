/*
 * The two ways a 2D histogram can be shown, envelopes or bins, each with display text taken from
 * TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ShowTypeEnum implements IHumanReadable {

  SHOW_ENVELOPES(TimeUnitLabels.ENVELOPES),
  SHOW_BINS(TimeUnitLabels.BINS);

  ShowTypeEnum(String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }

  /**
   * Set only in the constructor.
   */
  private String text;
}
