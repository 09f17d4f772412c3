/*
 * Describes a database table query that reads ranges for a custom distribution through a start
 * column, an end column and a number-of-observation column, each a reference to a table or view
 * column. The three fields are stacked in that order by @TopAdjacent, with the start column
 * anchored below the query's conditions. Each is disabled while the table reference is null.
 * Setters assign first and then fire a change event named like the field's @Property. Unlike the
 * option and sample queries, this class overrides equals and hashCode over the three column
 * references.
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
public class DatabaseCustomDistributionRangesQuery extends DatabaseTableQuery {

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_CUSTOM_DISTRIBUTION_SAMPLE_QUERY_VALUE_COLUMN_COMBO)
    @Label(LabelsRepo.START_COLUMN)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE","Custom Distribution Type"})
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Start Column")
    private IReference<AbstractDatabaseColumn> startColumn;

    /**
     * "End Column" is in turn the anchor for the number-of-observation column below it.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_CUSTOM_DISTRIBUTION_SAMPLE_QUERY_VALUE_COLUMN_COMBO)
    @Label(LabelsRepo.END_COLUMN)
    @TopAdjacent("Start Column")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Custom Distribution Type"})
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("End Column")
    private IReference<AbstractDatabaseColumn> endColumn;

    /**
     * This field depends only on the table reference, not on the distribution type, unlike the
     * start and end columns.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(LabelsRepo.NUMBER_OF_OBSERVATION_COLUMN)
    @TopAdjacent("End Column")
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Number Of Observation Column")
    private IReference<AbstractDatabaseColumn> numberOfObservationColumn;

    public DatabaseCustomDistributionRangesQuery() {
    }

    public IReference<AbstractDatabaseColumn> getStartColumn() {
        return this.startColumn;
    }

    public void setStartColumn(IReference<AbstractDatabaseColumn> startColumn) {
        // The old reference is captured before it is overwritten so the event carries both values.
        IReference<AbstractDatabaseColumn> oldStartColumn = this.startColumn;
        this.startColumn = startColumn;
        this.firePropertyChange("Start Column", oldStartColumn, startColumn);
    }

    public IReference<AbstractDatabaseColumn> getEndColumn() {
        return this.endColumn;
    }

    public void setEndColumn(IReference<AbstractDatabaseColumn> endColumn) {
        IReference<AbstractDatabaseColumn> oldEndColumn = this.endColumn;
        this.endColumn = endColumn;
        this.firePropertyChange("End Column", oldEndColumn, endColumn);
    }

    public IReference<AbstractDatabaseColumn> getNumberOfObservationColumn() {
        return this.numberOfObservationColumn;
    }

    public void setNumberOfObservationColumn(IReference<AbstractDatabaseColumn> numberOfObservationColumn) {
        IReference<AbstractDatabaseColumn> oldNumberOfObservationColumn = this.numberOfObservationColumn;
        this.numberOfObservationColumn = numberOfObservationColumn;
        this.firePropertyChange("Number Of Observation Column", oldNumberOfObservationColumn, numberOfObservationColumn);
    }

    @Override
    public int hashCode(){
        // Mixes the three column hashes in a fixed order, with a null counting as 0. With all
        // three null the result is 31*(31*(31*1+0)+0)+0 = 29791. The superclass hash is not mixed
        // in, which stays consistent with equals because equal objects must have equal columns.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.endColumn == null ? 0 : this.endColumn.hashCode());
        result = prime * result + (this.numberOfObservationColumn == null ? 0 : this.numberOfObservationColumn.hashCode());
        result = prime * result + (this.startColumn == null ? 0 : this.startColumn.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Superclass state must match first, and only then are the classes compared and the cast
        // below made.
        if (!super.equals(obj)) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class even with the same columns.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final DatabaseCustomDistributionRangesQuery other = (DatabaseCustomDistributionRangesQuery) obj;
        // Each column is compared null-safely: both null counts as equal, one null does not, and
        // otherwise the reference's own equals decides.
        if (this.endColumn == null) {
            if (other.endColumn != null) {
                return false;
            }
        } else if (!this.endColumn.equals(other.endColumn)) {
            return false;
        }
        if (this.numberOfObservationColumn == null) {
            if (other.numberOfObservationColumn != null) {
                return false;
            }
        } else if (!this.numberOfObservationColumn.equals(other.numberOfObservationColumn)) {
            return false;
        }
        if (this.startColumn == null) {
            if (other.startColumn != null) {
                return false;
            }
        } else if (!this.startColumn.equals(other.startColumn)) {
            return false;
        }
        // Reached only when all three columns matched.
        return true;
    }

}
