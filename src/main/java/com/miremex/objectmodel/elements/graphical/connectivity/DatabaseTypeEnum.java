package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Lists the three database kinds a Database element can use. Each kind carries the display text
 * that getText returns.
 */
public enum DatabaseTypeEnum implements IHumanReadable {
  EXCEL_ACCESS(TimeUnitLabels.DB_TYPE_EXCEL_ACCESS),
  MS_SQL_SERVER(TimeUnitLabels.DB_TYPE_MS_SQL_SERVER),
  OTHER(TimeUnitLabels.DB_TYPE_OTHER);

  private String text;

  DatabaseTypeEnum(String text) {
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }
}
