/*
 * Immutable description of one column: its name, label, position index, description, default
 * value, length, unit and format. All of these are set once in the constructor and read only
 * through getters.
 */
package com.miremex.ui;

public class ColumnDescriptor {
  
  private final String name, label, description, defaultValue, unit, format;
  
  private final int index;
  
  private final int length;

  /**
   * The int arguments sit between the strings, with index third and length sixth. Positional
   * callers must keep this order, since swapping two String arguments still compiles.
   */
  public ColumnDescriptor(String _name, String _label, int _index, String _description, String _defaultValue, int _length, String _unit, String _format) {
    this.name = _name;
    this.label = _label;
    this.index = _index;
    this.description = _description;
    this.defaultValue = _defaultValue;
    this.length = _length;
    this.unit = _unit;
    this.format = _format;
  }
  
  public String getName() {
    return this.name;
  }

  public String getLabel() {
    return this.label;
  }

  public int getIndex() {
    return this.index;
  }

  public String getDescription() {
    return this.description;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public int getLength() {
    return this.length;
  }

  public String getUnit() {
    return this.unit;
  }

  public String getFormat() {
    return this.format;
  }

}
