/*
 * Describes a database table query that supplies sample values for a custom distribution through a
 * single column reference to a table or view column. The field is placed below the query's
 * conditions and depends on both the table reference and the distribution type. It is disabled
 * while the table reference is null and hidden by the load-from-database rule. Setting it stores
 * the new reference and then fires a "Value Column" change with the old and new values.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

@Name(internalTypeName = true)
public class DatabaseCustomDistributionSampleQuery extends DatabaseTableQuery {

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_CUSTOM_DISTRIBUTION_SAMPLE_QUERY_VALUE_COLUMN_COMBO)
    @Label(LabelsRepo.VALUE_COLUMN)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Custom Distribution Type"})
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Value Column")
    private IReference<AbstractDatabaseColumn> valueColumn;

    public DatabaseCustomDistributionSampleQuery() {
    }

    public IReference<AbstractDatabaseColumn> getValueColumn() {
        return this.valueColumn;
    }

    public void setValueColumn(IReference<AbstractDatabaseColumn> valueColumn) {
        // Read before the assignment so the event can report the previous reference.
        IReference<AbstractDatabaseColumn> oldValueColumn = this.valueColumn;
        this.valueColumn = valueColumn;
        this.firePropertyChange("Value Column", oldValueColumn, valueColumn);
    }
}
