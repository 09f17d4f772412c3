/*
 * Label formats for chart values, each with display text from getText and an optional custom
 * pattern. The first seven constants take their text from TimeUnitLabels and have a null pattern.
 * Every later constant uses one string as both its text and its pattern.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum LabelFormatEnum implements IHumanReadable {

  MODEL_TIME_UNITS(TimeUnitLabels.MODEL_TIME_UNITS, null),
  MODEL_DATE_DATE_AND_TIME(TimeUnitLabels.DATE_AND_TIME, null),
  /**
   * Text is not unique: this constant and MODEL_DATE_DATE_AND_TIME both show the DATE_AND_TIME
   * label, so compare constants, not text.
   */
  SHORT_DATE_AND_TIME(TimeUnitLabels.DATE_AND_TIME, null),
  MODEL_DATE_DATE_ONLY(TimeUnitLabels.DATE_ONLY, null),
  SHORT_DATE_ONLY(TimeUnitLabels.DATE_ONLY, null),
  MODEL_DATE_TIME_ONLY(TimeUnitLabels.TIME_ONLY, null),
  SHORT_TIME_ONLY(TimeUnitLabels.TIME_ONLY, null),
  HH_mm("HH:mm", "HH:mm"),
  HH_mm_ss("HH:mm:ss", "HH:mm:ss"),
  yyyy("yyyy", "yyyy"),
  MM("MM", "MM"),
  MMM("MMM", "MMM"),
  dd_MM("dd.MM", "dd.MM"),
  MM_dd("MM.dd", "MM.dd"),
  dd_MMM("dd MMM", "dd MMM"),
  dd_MM_yy("dd.MM.yy", "dd.MM.yy"),
  dd_MM_yyyy("dd.MM.yyyy", "dd.MM.yyyy"),
  MM_yyyy("MM.yyyy", "MM.yyyy"),
  w("w", "w"),
  dd_MM_HH("dd.MM HH", "dd.MM HH"),
  dd_MM_HH_mm("dd.MM HH:mm", "dd.MM HH:mm"),
  dd_MM_yyyy_HH_mm("dd.MM.yyyy HH:mm", "dd.MM.yyyy HH:mm"),
  HH_mm_dd_MM_yyyy("HH:mm dd.MM.yyyy", "HH:mm dd.MM.yyyy");

  private final String text;

  /**
   * Null for the first seven constants, so callers must handle a missing pattern before they
   * format anything.
   */
  private final String customFormatPattern;

  private LabelFormatEnum(String text, String customFormatPattern) {
    this.text = text;
    this.customFormatPattern = customFormatPattern;
  }

  @Override
  public String getText() {
    return text;
  }

  public String getCustomFormatPattern() {
    return customFormatPattern;
  }
}
