/*
 * Model element for a database query that reads either a named table or an SQL statement and can
 * be linked to a collection variable or an embedded object. Field annotations drive the property
 * form. The SQL text is disabled in table mode, the data-feeding fields are disabled while
 * isMapping is false, and the mapping type hides whichever of the two references does not apply.
 * Setters store the new value and fire a change event under the field's @Property name, while the
 * mapping-pair list is edited without events.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EngineClasses(com.miremex.engine.connectivity.Query.class)
@Name(typeName = ModelElementType.QUERY)
public class Query extends TableStatementElement
{
  public static final String QUERY_TYPE_PROPERTY = "Query Type";
  public static final String QUERY_MAPPING_PROPERTY = "Query Mapping";
  public static final String EXECUTE_ON_STARTUP_PROPERTY = "Table Statement Element Execute On Startup";

  @Clone
  @Section(SectionName.QUERY_SECTION)
  @Widget(WidgetType.QUERY_TYPE_RADIO)
  @Property(value = QUERY_TYPE_PROPERTY)
  private QueryTypeEnum queryType = QueryTypeEnum.TABLE;

  /**
   * Disabled while queryType is TABLE, so it can be edited only in SQL mode; the inherited table
   * name is disabled in the opposite case.
   */
  @Clone
  @Section(SectionName.QUERY_SECTION)
  @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
  @TopAdjacent(QUERY_TYPE_PROPERTY)
  @Disable(conditions = {@Condition(propertyName = QUERY_TYPE_PROPERTY, values = {HideDisableValue.TABLE})})
  @Property(value = "Query Sql Statement")
  private String sqlStatement = "";

  @Clone
  @Section(SectionName.DATA_FEEDING_SECTION)
  @Widget(WidgetType.CHECKBOX_AS_LABEL)
  @Label(LabelsRepo.FOR_EACH_ROW_ADD)
  @Property("Query Mapping")
  private boolean isMapping = false;

  @Clone
  @Section(SectionName.DATA_FEEDING_SECTION)
  @Widget(WidgetType.QUERY_MAPPING_TYPE_RADIO)
  @LeftAdjacent(QUERY_MAPPING_PROPERTY)
  @Disable(conditions = {@Condition(propertyName = QUERY_MAPPING_PROPERTY, values = {HideDisableValue.BOOLEAN_FALSE})})
  @Property(value = "Query Mapping Type")
  private QueryMappingTypeEnum mappingType = QueryMappingTypeEnum.COLLECTION;

  @Clone
  private List<Pair<String,String>> mappingList;

  /**
   * Hidden when the mapping type is ACTIVE_OBJECT, so under the default COLLECTION this is the
   * reference shown; embeddedObjectReference is hidden in the opposite case, so for either mapping
   * type one of the two stays visible.
   */
  @Clone
  @Section(SectionName.DATA_FEEDING_SECTION)
  @Widget(WidgetType.QUERY_COLLECTION_COMBO)
  @Label(LabelsRepo.COLLECTION)
  @TopAdjacent(QUERY_MAPPING_PROPERTY)
  @Disable(conditions = {@Condition(propertyName = QUERY_MAPPING_PROPERTY, values = {HideDisableValue.BOOLEAN_FALSE})})
  @Hide(conditions = {@Condition(propertyName = "Query Mapping Type", values = {HideDisableValue.ACTIVE_OBJECT})})
  @Reference(referenceClasses = {CollectionVariable.class})
  @Property("Query Collection Reference Prop")
  private ItemReference<CollectionVariable> collectionReference = null;

  @Clone
  @Section(SectionName.DATA_FEEDING_SECTION)
  @Widget(WidgetType.QUERY_EO_COMBO)
  @Label(LabelsRepo.AGENT_POPULATION)
  @TopAdjacent("Query Collection Reference Prop")
  @Disable(conditions = {@Condition(propertyName = QUERY_MAPPING_PROPERTY, values = {HideDisableValue.BOOLEAN_FALSE})})
  @Hide(conditions = {@Condition(propertyName = "Query Mapping Type", values = {HideDisableValue.COLLECTION})})
  @Reference(referenceClasses = {EmbeddedObject.class})
  @Property("Query EO Reference Prop")
  private ItemReference<EmbeddedObject> embeddedObjectReference = null;

  /**
   * Defaults to true and, like the other data-feeding fields, is disabled while isMapping is
   * false.
   */
  @Clone
  @Section(SectionName.DATA_FEEDING_SECTION)
  @Widget(WidgetType.CHECKBOX)
  @Label(LabelsRepo.EXECUTE_ON_STARTUP)
  @TopAdjacent("Query EO Reference Prop")
  @Disable(conditions = {@Condition(propertyName = QUERY_MAPPING_PROPERTY, values = {HideDisableValue.BOOLEAN_FALSE})})
  @Property(EXECUTE_ON_STARTUP_PROPERTY)
  private boolean executeOnStartup = true;

  public Query()
  {
    super();
  }

  public Query(final String name)
  {
    super(name);
  }

  public ItemReference<CollectionVariable> getCollectionReference()
  {
    return collectionReference;
  }

  public void setCollectionReference(ItemReference<CollectionVariable> collectionReference)
  {
    final ItemReference<CollectionVariable> oldCollectionReference = this.collectionReference;
    this.collectionReference = collectionReference;
    firePropertyChange("Query Collection Reference Prop", oldCollectionReference, this.collectionReference);
  }

  public ItemReference<EmbeddedObject> getEmbeddedObjectReference()
  {
    return embeddedObjectReference;
  }

  public void setEmbeddedObjectReference(ItemReference<EmbeddedObject> embeddedObjectReference)
  {
    final ItemReference<EmbeddedObject> oldEmbeddedObject = this.embeddedObjectReference;
    this.embeddedObjectReference = embeddedObjectReference;
    firePropertyChange("Query EO Reference Prop", oldEmbeddedObject, this.embeddedObjectReference);
  }

  public List<Pair<String,String>> getMappingList()
  {
    return (mappingList != null) ? Collections.unmodifiableList(mappingList) : Collections.EMPTY_LIST;
  }

  /**
   * Unlike in Insert and MappingTable, this and the other mapping-pair editors here fire no
   * property-change event. Appends the pair and returns its index, size minus one: 0 for the first
   * pair.
   */
  public int addMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(pair);
    return mappingList.size() - 1;
  }

  public void addMappingPair(int index, Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(index, pair);
  }

  /**
   * Throws IllegalArgumentException when no pair was ever added; otherwise an index outside
   * 0..size-1 makes List.set throw IndexOutOfBoundsException, and the replaced pair is dropped.
   */
  public void setMappingPair(int index, Pair<String,String> pair)
  {
    if (mappingList == null)
      throw new IllegalArgumentException("Mapping list is empty!");
    mappingList.set(index, pair);
  }

  /**
   * A list that was never created and a pair that is absent raise the same
   * IllegalArgumentException; only the first equal pair is removed.
   */
  public void removeMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      throw new IllegalArgumentException("Pair doesn't exists in list");
    if (!mappingList.remove(pair))
      throw new IllegalArgumentException("Pair doesn't exists in list");
  }

  public QueryMappingTypeEnum getMappingType()
  {
    return mappingType;
  }

  public void setMappingType(QueryMappingTypeEnum mappingType)
  {
    final QueryMappingTypeEnum oldPropertyValue = this.mappingType;
    this.mappingType = mappingType;
    firePropertyChange("Query Mapping Type", oldPropertyValue, this.mappingType);
  }

  public boolean isExecuteOnStartup()
  {
    return executeOnStartup;
  }

  /**
   * The previous value is captured before the assignment, boxed as a Boolean, and sent with the
   * new one under EXECUTE_ON_STARTUP_PROPERTY.
   */
  public void setExecuteOnStartup(boolean executeOnStartup)
  {
    final Boolean oldPropertyValue = this.executeOnStartup;
    this.executeOnStartup = executeOnStartup;
    firePropertyChange(EXECUTE_ON_STARTUP_PROPERTY, oldPropertyValue, this.executeOnStartup);
  }

  public QueryTypeEnum getQueryType()
  {
    return queryType;
  }

  /**
   * Its event name, QUERY_TYPE_PROPERTY, is the key of the conditions that disable the SQL text
   * for TABLE and the table name for SQL.
   */
  public void setQueryType(QueryTypeEnum queryType)
  {
    final QueryTypeEnum oldPropertyValue = this.queryType;
    this.queryType = queryType;
    firePropertyChange(QUERY_TYPE_PROPERTY, oldPropertyValue, this.queryType);
  }

  public String getSqlStatement()
  {
    return sqlStatement;
  }

  public void setSqlStatement(String sqlStatement)
  {
    final String oldPropertyValue = this.sqlStatement;
    this.sqlStatement = sqlStatement;
    firePropertyChange("Query Sql Statement", oldPropertyValue, this.sqlStatement);
  }

  public boolean isMapping()
  {
    return isMapping;
  }

  public void setMapping(boolean mapping)
  {
    final Boolean oldPropertyValue = this.isMapping;
    this.isMapping = mapping;
    firePropertyChange(QUERY_MAPPING_PROPERTY, oldPropertyValue, this.isMapping);
  }
}
