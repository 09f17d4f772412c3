package com.miremex.objectmodel.elements.geometry3d;

import org.eclipse.draw2d.geometry.Translatable;

/**
 * Adds a double-precision translation alongside the integer-based one from Translatable.
 */
public interface GPrecisionTranslatable extends Translatable
{
  void performTranslate(double dx, double dy);
}
