/*
 * Abstract base for graphical elements that address a database table; it holds the database code
 * and table name that Insert, KeyValueTable and Query share. The table name's annotations differ
 * by subclass, so the field is placed and labelled one way for Query and another for
 * KeyValueTable. These elements are never public and have no tree children. In the tree they hang
 * under their container's connectivity group rather than directly under their parent.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class TableStatementElement extends AbstractGraphicalElement
{
  protected static final String TABLE_STATEMENT_ELEM_TABLE_NAME_PROPERTY = "Table Statement Element Table Name";
  private static final String TABLE_STATEMENT_ELEM_DATABASE_CODE_PROPERTY = "Table Statement Element Database Code";

  @CodeField
  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.DATABASE_COMBO)
  @Label(LabelsRepo.DATABASE)
  @Property(value = TABLE_STATEMENT_ELEM_DATABASE_CODE_PROPERTY)
  private String databaseCode = "";

  /**
   * For Query the field sits in the query section beside the query type and is disabled when that
   * type is SQL; for KeyValueTable it sits in the general section below the database combo, with
   * the TABLE label.
   */
  @Clone
  @Section(customSection = {@CustomSection(value = SectionName.QUERY_SECTION, classes = { Query.class }), @CustomSection(value = SectionName.GENERAL_SECTION, classes = { KeyValueTable.class })})
  @Widget(WidgetType.TEXT_EDITOR_STRING)
  @Label(customLabel = {@CustomLabel(value = LabelsRepo.TABLE, classes = { KeyValueTable.class })})
  @TopAdjacent(customAdjacent = @CustomAdjacent(value = TABLE_STATEMENT_ELEM_DATABASE_CODE_PROPERTY, classes = KeyValueTable.class))
  @LeftAdjacent(customAdjacent = @CustomAdjacent(value = Query.QUERY_TYPE_PROPERTY, classes = Query.class))
  @Disable(customCondition = @CustomCondition(conditions = @Condition(propertyName = Query.QUERY_TYPE_PROPERTY, values = {HideDisableValue.SQL}), classes = Query.class))
  @Property(value = TABLE_STATEMENT_ELEM_TABLE_NAME_PROPERTY)
  private String tableName = "";

  public TableStatementElement()
  {
    super();
  }

  public TableStatementElement(String elementName)
  {
    super(elementName);
  }

  public String getTableName()
  {
    return tableName;
  }

  public void setTableName(final String tableName)
  {
    final String oldPropertyValue = this.tableName;
    this.tableName = tableName;
    firePropertyChange(TABLE_STATEMENT_ELEM_TABLE_NAME_PROPERTY, oldPropertyValue, this.tableName);
  }

  /**
   * Returns the stored code passed through formatOutputCode, so the result can differ from what
   * the setter received, which was stored through formatInputCode.
   */
  public String getDatabaseCode()
  {
    return formatOutputCode(databaseCode);
  }

  /**
   * Unlike in the getter, both the old and the new value in the event are the stored
   * formatInputCode forms.
   */
  public void setDatabaseCode(final String databaseCode)
  {
    final String oldPropertyValue = this.databaseCode;
    this.databaseCode = formatInputCode(databaseCode);
    firePropertyChange(TABLE_STATEMENT_ELEM_DATABASE_CODE_PROPERTY, oldPropertyValue, this.databaseCode);
  }

  @Override
  public void setPublicFlag(boolean publicFlag)
  {
    // ignored; isPublicFlag() always returns false
  }

  @Override
  public boolean isPublicFlag()
  {
    return false;
  }

  /**
   * Returns null; Insert, KeyValueTable and Query do not override it, so none of them lists
   * children.
   */
  @Override
  public ITreeNode[] getTreeChildren()
  {
    return null;
  }

  /**
   * Casts the parent to AbstractContainerElement, so a parent of any other type raises
   * ClassCastException; an element with no parent has no tree parent.
   */
  @Override
  public ITreeNode getTreeParent()
  {
    final AbstractModelElement parent = getParent();
    if (parent != null)
      return ((AbstractContainerElement) parent).getConnectivityGroup();
    return null;
  }
}
