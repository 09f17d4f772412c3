/*
 * Lists the three ways an experiment can get random numbers, each with a display label from
 * TimeUnitLabels that getText returns.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RandomNumberGenerationType implements IHumanReadable {
  randomSeed(TimeUnitLabels.RANDOM_SEED), fixedSeed(TimeUnitLabels.FIXED_SEED), customGenerator(TimeUnitLabels.CUSTOM_GENERATOR);

  private String text;

  private RandomNumberGenerationType(String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }
}
