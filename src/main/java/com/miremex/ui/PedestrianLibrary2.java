/*
 * Sets up a converter with the pedestrian library id and one parameter descriptor: the area
 * element's throughput, a rate in per-hour units with both trailing values set to positive
 * infinity.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.UnitType;

public class PedestrianLibrary2 extends EmbeddedUnitConverter {

  public PedestrianLibrary2() {
    super("com.miremex.libraries.pedestrian"); //$NON-NLS-1$

    defineDescriptors();
  }

  private void defineDescriptors() {
    addParameter("PedAreaDescriptor", "throughput", false, UnitType.RATE, RateUnits.PER_HOUR, "+infinity", "+infinity");//$NON-NLS-1$
  }
}
