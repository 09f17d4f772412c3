/*
 * Extends the table query with two column references, an argument column and a value column. Both
 * are chosen through numeric column combo widgets from table or view columns. Each is disabled
 * until a table is referenced and hidden under the LOAD_FROM_DB_CONTROLS_VISIBLE rule. Equality
 * builds on the inherited comparison and adds both columns. The hash is computed from the same two
 * columns only.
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
public class DatabaseTableFunctionQuery extends DatabaseTableQuery {
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(LabelsRepo.ARGUMENT_COLUMN)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = {HideDisableValue.NULL}))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Argument Column")
    private IReference<AbstractDatabaseColumn> argumentColumn;

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(LabelsRepo.VALUE_COLUMN)
    @TopAdjacent("Argument Column")
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = {HideDisableValue.NULL}))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Value Column")
    private IReference<AbstractDatabaseColumn> valueColumn;

    public IReference<AbstractDatabaseColumn> getArgumentColumn() {
        return argumentColumn;
    }

    /**
     * Folds the two columns with multiplier 31, using 0 for null. With both null this gives
     * 31*1+0=31, then 31*31+0=961. Equal objects have equal columns, so their hashes agree even
     * though inherited state is left out.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((argumentColumn == null) ? 0 : argumentColumn.hashCode());
        result = prime * result + ((valueColumn == null) ? 0 : valueColumn.hashCode());
        return result;
    }

    /**
     * super.equals runs before the class check, so the cast is reached only when both objects
     * share the exact runtime class. A null column matches only a null column.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        DatabaseTableFunctionQuery other = (DatabaseTableFunctionQuery) obj;
        if (argumentColumn == null) {
            if (other.argumentColumn != null)
                return false;
        } else if (!argumentColumn.equals(other.argumentColumn))
            return false;
        if (valueColumn == null) {
            if (other.valueColumn != null)
                return false;
        } else if (!valueColumn.equals(other.valueColumn))
            return false;
        return true;
    }

    public void setArgumentColumn(IReference<AbstractDatabaseColumn> argumentColumn) {
        IReference<AbstractDatabaseColumn> oldArgumentColumn = this.argumentColumn;
        this.argumentColumn = argumentColumn;
        firePropertyChange("Argument Column", oldArgumentColumn, argumentColumn);
    }

    public IReference<AbstractDatabaseColumn> getValueColumn() {
        return valueColumn;
    }


    public void setValueColumn(IReference<AbstractDatabaseColumn> valueColumn) {
        IReference<AbstractDatabaseColumn> oldValueColumn = this.valueColumn;
        this.valueColumn = valueColumn;
        firePropertyChange("Value Column", oldValueColumn, valueColumn);
    }

}
