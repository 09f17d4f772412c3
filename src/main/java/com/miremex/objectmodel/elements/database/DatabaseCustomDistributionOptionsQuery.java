/*
 * Describes a database table query whose results supply the options of a custom distribution. It
 * holds two column references, one for the option column and one for the number-of-observation
 * column, and narrows its parent to a CustomDistribution. The field annotations drive how each
 * column is shown and edited. Both fields are disabled while the table reference property is null
 * and hidden by the load-from-database rule. Each setter stores the new reference and then fires a
 * property change under the same name string its field's @Property carries, so listeners get the
 * old and new values.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.graphical.CustomDistribution;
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
public class DatabaseCustomDistributionOptionsQuery extends DatabaseTableQuery {

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_CUSTOM_DISTRIBUTION_OPTIONS_QUERY_OPTION_COLUMN_COMBO)
    @Label(LabelsRepo.OPTION_COLUMN)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "Options List"})
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Oprion Column")
    private IReference<AbstractDatabaseColumn> optionColumn;

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_COLUMN_NUMERIC_COMBO)
    @Label(LabelsRepo.NUMBER_OF_OBSERVATION_COLUMN)
    @TopAdjacent("Oprion Column")
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Generate
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("Number Of Observation Column")
    private IReference<AbstractDatabaseColumn> numberOfObservationColumn;

    public DatabaseCustomDistributionOptionsQuery() {
    }

    public IReference<AbstractDatabaseColumn> getOptionColumn() {
        return this.optionColumn;
    }

    public void setOptionColumn(IReference<AbstractDatabaseColumn> optionColumn) {
        // The old value is captured before the assignment so the change event can report both, and
        // listeners see the field already updated.
        IReference<AbstractDatabaseColumn> oldOptionColumn = this.optionColumn;
        this.optionColumn = optionColumn;
        this.firePropertyChange("Oprion Column", oldOptionColumn, optionColumn);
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
    public CustomDistribution getParent() {
        // This is a narrowing cast: if the parent is not a CustomDistribution it throws
        // ClassCastException.
        return (CustomDistribution)super.getParent();
    }
}
