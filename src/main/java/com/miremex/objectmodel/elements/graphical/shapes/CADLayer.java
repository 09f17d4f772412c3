/*
 * Holds a drawing layer's name, visibility flag and optional color as mutable properties, and
 * produces independent duplicates through copy.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.util.ICopiable;

public class CADLayer implements ICopiable<CADLayer> {

  /**
   * Name of layer.
   */
  private String name;

  /**
   * Layer visible state.
   */
  private boolean visible;

  /**
   * Layer color.
   */
  private Integer color;

  /**
   * Leaves the color null, so no color is set for the layer.
   */
  public CADLayer(String name, boolean visible) {
    this(name, visible, null);
  }

  public CADLayer(String name, boolean visible, Integer color) {
    this.name = name;
    this.visible = visible;
    this.color = color;
  }

  public String getName() {
    return this.name;
  }

  public boolean isVisible() {
    return this.visible;
  }

  /**
   * Returns null when the layer was built without a color or had it cleared through
   * setColor(null).
   */
  public Integer getColor() {
    return this.color;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setColor(Integer color) {
    this.color = color;
  }

  @Override
  public CADLayer copy() {
    // The copy shares only immutable String and Integer values, so later setter calls on either
    // layer leave the other unchanged.
    return new CADLayer(name, visible, color);
  }

}
