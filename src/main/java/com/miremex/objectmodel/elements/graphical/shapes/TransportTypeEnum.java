/*
 * Enumerates the transport modes for routing, each pairing an engine constant key with a display
 * label taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TransportTypeEnum implements EngineConstantProvider,
    IHumanReadable {

  CAR("RouteProviderTransportType.CAR", TimeUnitLabels.TRANSPORT_TYPE_CAR), RAIL("RouteProviderTransportType.RAIL", TimeUnitLabels.TRANSPORT_TYPE_RAIL), BIKE("RouteProviderTransportType.BIKE", TimeUnitLabels.TRANSPORT_TYPE_BIKE), FOOT("RouteProviderTransportType.FOOT", TimeUnitLabels.TRANSPORT_TYPE_FOOT); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private String engineConstant;
  private String text;

  /**
   * Order here is engine constant first, then display text, the reverse of TileURLProviderEnum;
   * the text comes from TimeUnitLabels constants rather than literals.
   */
  TransportTypeEnum(String CONSTANT, String text) {
    engineConstant = CONSTANT;
    this.text = text;
  }

  @Override
  public String getEngineConstant() {
    return engineConstant;
  }

  @Override
  public String getText() {
    return text;
  }

}
