/*
 * Enumerates the map tile sources, each pairing a display label with an engine constant key.
 * Callers get the label through getText and the key through getEngineConstant; both are fixed at
 * construction and never change.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadable;

public enum TileURLProviderEnum implements EngineConstantProvider,
    IHumanReadable {
  MIREMEX("MireMex", "TileURLProviderType.MIREMEX"), //$NON-NLS-1$ //$NON-NLS-2$
  CLASSIC("OSM classic", "TileURLProviderType.CLASSIC"), //$NON-NLS-1$ //$NON-NLS-2$
  GERMANSTYLE("OSM german", "TileURLProviderType.GERMANSTYLE"), //$NON-NLS-1$ //$NON-NLS-2$
  HUMANITARIAN("OSM Humanitarian", "TileURLProviderType.HUMANITARIAN"); //$NON-NLS-1$ //$NON-NLS-2$

  private String text;
  private String engineConstant;

  /**
   * Arguments are display text first, then engine constant; TransportTypeEnum takes them in the
   * opposite order.
   */
  TileURLProviderEnum(String text, String engineConstant) {
    this.text = text;
    this.engineConstant = engineConstant;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public String getEngineConstant() {
    return engineConstant;
  }

}
