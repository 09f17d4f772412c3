/*
 * Models a table query whose rows are read as a distribution: a value column and a weight column,
 * each a reference to a table or view column, are added to the state inherited from
 * DatabaseTableQuery. Annotations on the two fields supply editor metadata. Both fields depend on,
 * and are disabled by, the inherited table-reference property. The setters publish each change
 * through the inherited firePropertyChange under the same names used in the @Property annotations.
 * equals and hashCode compare the two references null-safely.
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

/**
 * Represents custom distribution table records data access: results are obtained as a distribution weighted by specified count column
 */
@Name(internalTypeName = true)
public class DatabaseCustomDistributionFrequencyQuery extends DatabaseTableQuery {
    @Clone
    @Section(value = SectionName.FAKE_SECTION)
    @Property("Value Column")
    @Widget(value = WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(value = LabelsRepo.VALUE_COLUMN)
    @TopAdjacent(value = "DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency(value = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    private IReference<AbstractDatabaseColumn> valueColumn;

    /**
     * Shares its rules with the value column, and its place in the layout sits directly below it.
     */
    @Clone
    @Section(value = SectionName.FAKE_SECTION)
    @Property("Weight Column")
    @Widget(value = WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(value = LabelsRepo.WEIGHT_COLUMN)
    @TopAdjacent(value = "Value Column")
    @Dependency(value = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    private IReference<AbstractDatabaseColumn> weightColumn;

    /**
     * Returns the stored reference as is; it may be null when no column has been chosen.
     */
    public IReference<AbstractDatabaseColumn> getValueColumn() {
        return valueColumn;
    }

    public void setValueColumn(IReference<AbstractDatabaseColumn> valueColumn) {
        // The old value is read before assignment so the event can carry both states; reading it
        // afterwards would report the new value twice.
        IReference<AbstractDatabaseColumn> oldValue = this.valueColumn;
        this.valueColumn = valueColumn;
        // The event name must match the @Property value "Value Column", which the weight column's
        // @TopAdjacent also names; renaming one without the others breaks that link.
        firePropertyChange("Value Column", oldValue, valueColumn);
    }

    /**
     * Returns the stored weight reference, which may be null.
     */
    public IReference<AbstractDatabaseColumn> getWeightColumn() {
        return weightColumn;
    }

    public void setWeightColumn(IReference<AbstractDatabaseColumn> weightColumn) {
        // Same capture-then-assign order as setValueColumn, for the same reason.
        IReference<AbstractDatabaseColumn> oldValue = this.weightColumn;
        this.weightColumn = weightColumn;
        // Published under "Weight Column", matching this field's @Property value.
        firePropertyChange("Weight Column", oldValue, weightColumn);
    }


    /**
     * Combines only the two column references, e.g. with both null, 31*(31*1+0)+0 = 961; table
     * fields held in the superclass are left out even though equals consults super.equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null reference adds 0, so an unset column still gives a stable hash.
        result = prime * result + ((valueColumn == null) ? 0 : valueColumn.hashCode());
        // Order matters: swapping the two references changes the result, e.g. hashes 1 and 2 give
        // 31*(31+1)+2 = 994, while 2 and 1 give 31*(31+2)+1 = 1024.
        result = prime * result + ((weightColumn == null) ? 0 : weightColumn.hashCode());
        return result;
    }

    /**
     * super.equals runs first, so inherited state must match as well; it is relied on to reject
     * null before getClass is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // getClass rather than instanceof makes an instance of a subclass unequal to a plain
        // instance, keeping equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        // The cast cannot fail here because the classes were just checked to match.
        DatabaseCustomDistributionFrequencyQuery other = (DatabaseCustomDistributionFrequencyQuery) obj;
        // Each column reference compares null-safely; two null references count as equal.
        if (valueColumn == null) {
            if (other.valueColumn != null)
                return false;
        } else if (!valueColumn.equals(other.valueColumn))
            return false;
        if (weightColumn == null) {
            if (other.weightColumn != null)
                return false;
        } else if (!weightColumn.equals(other.weightColumn))
            return false;
        // Reached only when the inherited state and both column references all match.
        return true;
    }
}
