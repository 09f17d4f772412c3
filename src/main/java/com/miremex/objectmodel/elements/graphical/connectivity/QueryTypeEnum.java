/*
 * Lists the two query kinds, TABLE and SQL, each with a display label from TimeUnitLabels that
 * getText returns; TABLE is Query's default.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum QueryTypeEnum implements IHumanReadable
{
  TABLE(TimeUnitLabels.QUERY_TYPE_TABLE),
  SQL(TimeUnitLabels.QUERY_TYPE_SQL);

  private String text;

  private QueryTypeEnum(String text)
  {
    this.text = text;
  }

  @Override
  public String getText()
  {
    return text;
  }
}
