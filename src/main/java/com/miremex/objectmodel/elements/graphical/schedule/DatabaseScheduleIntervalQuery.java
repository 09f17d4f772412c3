/*
 * Holds the database columns that a schedule query reads, with each interval row giving a start
 * time, an end time and a value. It extends the generic table query with three column references.
 * Each reference has a getter and a setter that fires a property change, so editors that listen to
 * the element are told of every edit. The field annotations declare how the property editor shows,
 * orders, disables and hides each column. Equality adds the three columns to the inherited
 * comparison, and the parent is always read back as a Schedule.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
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
 * Schedule database query where data table contains columns with start and end time for each interval
 */
@Name(internalTypeName = true)
public class DatabaseScheduleIntervalQuery extends DatabaseTableQuery {

    /**
     * Start column of each interval, limited to table or view columns. The annotations place it
     * below the code/value conditions and disable it while the table reference property is NULL.
     * It is hidden by the "Load From Database" rule only; unlike the end column, it does not
     * depend on the representation mode.
     */
    @Clone @Section(SectionName.FAKE_SECTION) @Widget(WidgetType.DATABASE_SCHEDULE_INTERVAL_QUERY_START_END_COLUMN_COMBO)
    @Label(LabelsRepo.START_COLUMN) @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Representation type"})
    @Generate @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide (ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Start Column")
    private IReference<AbstractDatabaseColumn> startColumn;

    @Clone @Section(SectionName.FAKE_SECTION) @Widget(WidgetType.DATABASE_SCHEDULE_INTERVAL_QUERY_START_END_COLUMN_COMBO)
    @Label(LabelsRepo.END_COLUMN) @TopAdjacent("Start Column")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Representation type"})
    @Generate @Hide(ruleConditions = {@RuleCondition(propertyNames = "Representation mode", rules = RuleEnum.SCHEDULE_INTERVAL_END_COLUMN_VISIBLE),
                                      @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE)})
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("End Column")
    private IReference<AbstractDatabaseColumn> endColumn;

    /**
     * Column that supplies each interval's value. Besides the table reference, it depends on
     * "Value type" and "Unit Type" rather than "Representation type", and it is placed below "End
     * Column".
     */
    @Clone @Section(SectionName.FAKE_SECTION) @Widget(WidgetType.DATABASE_SCHEDULE_INTERVAL_QUERY_VALUE_COMBO)
    @Label(LabelsRepo.VALUE_COLUMN) @TopAdjacent("End Column")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Value type", "Unit Type"})
    @Generate @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide (ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Value Column")
    private IReference<AbstractDatabaseColumn> valueColumn;

    public IReference<AbstractDatabaseColumn> getStartColumn() {
        return startColumn;
    }

    public void setStartColumn(IReference<AbstractDatabaseColumn> startColumn) {
        IReference<AbstractDatabaseColumn> old = this.startColumn;
        this.startColumn = startColumn;

        firePropertyChange("Start Column", old, startColumn);
    }

    public IReference<AbstractDatabaseColumn> getEndColumn() {
        return endColumn;
    }

    public void setEndColumn(IReference<AbstractDatabaseColumn> endColumn) {
        IReference<AbstractDatabaseColumn> old = this.endColumn;
        this.endColumn = endColumn;

        firePropertyChange("End Column", old, endColumn);
    }

    public IReference<AbstractDatabaseColumn> getValueColumn() {
        return valueColumn;
    }

    /**
     * A null argument is stored as is and is reported as a change from the old reference to null.
     */
    public void setValueColumn(IReference<AbstractDatabaseColumn> valueColumn) {
        IReference<AbstractDatabaseColumn> old = this.valueColumn;
        this.valueColumn = valueColumn;

        firePropertyChange("Value Column", old, valueColumn);
    }

    @Override
    public int hashCode() {
        // Combines end, start and value in that order, with a null field counting as 0; with all
        // three null the result is 1→31→961→29791. Inherited state is not mixed in, which still
        // agrees with equals because equal objects have equal columns.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((endColumn == null) ? 0 : endColumn.hashCode());
        result = prime * result + ((startColumn == null) ? 0 : startColumn.hashCode());
        result = prime * result + ((valueColumn == null) ? 0 : valueColumn.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Inherited query state is compared first, so two queries with the same columns but
        // different table settings are unequal.
        if (!super.equals(obj)) {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // DatabaseScheduleIntervalQuery.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DatabaseScheduleIntervalQuery other = (DatabaseScheduleIntervalQuery) obj;
        // Each column is compared null-safely: both null counts as equal, and otherwise the
        // reference's own equals decides.
        if (endColumn == null) {
            if (other.endColumn != null) {
                return false;
            }
        } else if (!endColumn.equals(other.endColumn)) {
            return false;
        }
        if (startColumn == null) {
            if (other.startColumn != null) {
                return false;
            }
        } else if (!startColumn.equals(other.startColumn)) {
            return false;
        }
        if (valueColumn == null) {
            if (other.valueColumn != null) {
                return false;
            }
        } else if (!valueColumn.equals(other.valueColumn)) {
            return false;
        }
        return true;
    }

    /**
     * Narrows the inherited parent to Schedule; a parent of any other type makes the cast throw
     * ClassCastException, while a null parent passes through.
     */
    @Override
    public Schedule getParent() {
        return (Schedule)super.getParent();
    }
	
}
