/*
 * Lists the two query mapping kinds, ACTIVE_OBJECT and COLLECTION, each with a display label from
 * TimeUnitLabels that getText returns; Query's annotations hide one reference field for each kind.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum QueryMappingTypeEnum implements IHumanReadable
{
  ACTIVE_OBJECT(TimeUnitLabels.QUERY_MAPPING_ACTIVE_OBJECT),
  COLLECTION(TimeUnitLabels.QUERY_MAPPING_COLLECTION);

  private String text;

  private QueryMappingTypeEnum(String text)
  {
    this.text = text;
  }

  @Override
  public String getText()
  {
    return text;
  }
}
