package com.miremex.objectmodel.elements.geometry3d;

import com.miremex.objectmodel.elements.geometry.GTranslatable;

/**
 * Adds a double-precision translation alongside the integer-based one from GTranslatable.
 */
public interface GPrecisionTranslatable extends GTranslatable
{
  void performTranslate(double dx, double dy);
}
