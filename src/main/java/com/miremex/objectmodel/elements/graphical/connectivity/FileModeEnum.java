/*
 * Lists three file access modes; each constant carries a display label from TimeUnitLabels, which
 * getText returns, and overrides getEngineConstant to return the engine's TextFile constant name
 * as a string, such as "TextFile.WRITE_APPEND" for WRITE_APPEND.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum FileModeEnum implements EngineConstantProvider, IHumanReadable
{
  READ(TimeUnitLabels.FILE_MODE_READ)
  {
    @Override
    public String getEngineConstant()
    {
      return "TextFile.READ";
    }
  },
  WRITE(TimeUnitLabels.FILE_MODE_WRITE)
  {
    @Override
    public String getEngineConstant()
    {
      return "TextFile.WRITE";
    }
  },
  WRITE_APPEND(TimeUnitLabels.FILE_MODE_WRITE_APPEND)
  {
    @Override
    public String getEngineConstant()
    {
      return "TextFile.WRITE_APPEND";
    }
  };

  private String text;

  private FileModeEnum(String text)
  {
    this.text = text;
  }

  @Override
  public String getText()
  {
    return text;
  }
}
