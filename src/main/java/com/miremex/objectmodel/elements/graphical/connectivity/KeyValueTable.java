/*
 * Model element for a key/value table that adds two column types and two column names to the
 * inherited database and table settings. Each field's annotations place it in the general section
 * with its own widget and label. @TopAdjacent chains the fields after the table name property in
 * this order: key type, key name, value type, value name. Each setter stores the value and fires a
 * change event under the same string as the field's @Property.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.connectivity.KeyValueTable.class)
@Name(typeName = ModelElementType.KEY_VALUE_TABLE)
public class KeyValueTable extends TableStatementElement
{
  @Clone
  @CodeField(CodeKind.UNKNOWN)
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.KV_KEY_COLUMN_TYPE_COMBO)
  @Label(LabelsRepo.KEY_COLUMN_TYPE)
  @TopAdjacent(TABLE_STATEMENT_ELEM_TABLE_NAME_PROPERTY)
  @Property(value = "Key Column Type")
  private String keyColumnType = "String";

  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_STRING)
  @Label(LabelsRepo.KEY_COLUMN)
  @TopAdjacent("Key Column Type")
  @Property(value = "Key Column Name")
  private String keyColumnName = "";

  @Clone
  @CodeField(CodeKind.UNKNOWN)
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.KV_VALUE_COLUMN_TYPE_COMBO)
  @Label(LabelsRepo.VALUE_COLUMN_TYPE)
  @TopAdjacent("Key Column Name")
  @Property(value = "Value Column Type")
  private String valueColumnType = "Integer";


  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_STRING)
  @Label(LabelsRepo.VALUE_COLUMN)
  @TopAdjacent("Value Column Type")
  @Property(value = "Value Column Name")
  private String valueColumnName = "";

  public KeyValueTable()
  {
    super();
  }

  public KeyValueTable(final String name)
  {
    super(name);
  }

  public String getKeyColumnName()
  {
    return keyColumnName;
  }

  public void setKeyColumnName(final String keyColumnName)
  {
    final String oldPropertyValue = this.keyColumnName;
    this.keyColumnName = keyColumnName;
    firePropertyChange("Key Column Name", oldPropertyValue, this.keyColumnName);
  }

  public String getValueColumnName()
  {
    return valueColumnName;
  }

  public void setValueColumnName(final String valueColumnName)
  {
    final String oldPropertyValue = this.valueColumnName;
    this.valueColumnName = valueColumnName;
    firePropertyChange("Value Column Name", oldPropertyValue, this.valueColumnName);
  }

  public String getKeyColumnType()
  {
    return keyColumnType;
  }

  /**
   * The stored value passes through formatInputCode, but the event's new value is the argument as
   * given, so listeners receive the unconverted string while getKeyColumnType returns the
   * converted one.
   */
  public void setKeyColumnType(String keyColumnType)
  {
    final String oldPropertyValue = this.keyColumnType;
    this.keyColumnType = this.formatInputCode(keyColumnType);
    firePropertyChange("Key Column Type", oldPropertyValue, keyColumnType);
  }

  public String getValueColumnType()
  {
    return valueColumnType;
  }

  /**
   * Works like setKeyColumnType: the field holds the formatInputCode result, the event carries the
   * raw argument, and the previous field value goes out as the old value.
   */
  public void setValueColumnType(String valueColumnType)
  {
    final String oldPropertyValue = this.valueColumnType;
    this.valueColumnType = this.formatInputCode(valueColumnType);
    firePropertyChange("Value Column Type", oldPropertyValue, valueColumnType);
  }
}
