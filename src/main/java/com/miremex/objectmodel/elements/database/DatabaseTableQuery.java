/*
 * Model element for a query against one database table or view, made of a reference to that table
 * plus an observable list of conditions. Setting the reference fires a property change under the
 * same key the field annotations use; the conditions field's @Disable condition names that key
 * with HideDisableValue.NULL. The conditions list is the element's only child collection for
 * generic model traversal, while both tree-node links return null. The static needToAddCondition
 * decides, by concrete subclass and by placement inside an EmbeddedObject, whether a condition
 * should be added to a given query. equals compares the conditions and the reference for instances
 * of the same class.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.database.generation.QueryType;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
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
import com.miremex.util.ALObservableList;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.List;

/**
 * Base class for the query kinds named in the field annotations; a concrete subclass gets the
 * customized label, section, widget or adjacency only when it appears in the matching classes
 * list.
 */
@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseTableQuery extends AbstractModelElement implements IReadContainer {

    /** Reference to the queried database table or view */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_TABLE_REFERENCE_COMBO)
    @Label(
            customLabel = {
                    @CustomLabel(classes = {DatabaseQueryCodeValue.class, DatabaseQueryDialogData.class, DatabaseTableFunctionQuery.class,
                            DatabaseCustomDistributionRangesQuery.class, DatabaseCustomDistributionFrequencyQuery.class,
                            DatabaseCustomDistributionSampleQuery.class, DatabaseCustomDistributionOptionsQuery.class,
                            DatabaseScheduleIntervalQuery.class}, value = LabelsRepo.TABLE),
                    @CustomLabel(classes = {DatabaseTableQuery.class, DatabaseContextTableCodeValue.class}, value = LabelsRepo.WITHOUT_LABEL)
            })
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = {DatabaseTableQuery.class, DatabaseContextTableCodeValue.class, DatabaseQueryDialogData.class}, value = ""),
            @CustomAdjacent(classes = {DatabaseQueryCodeValue.class}, value = "FAKE")})
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Load From Database"}, rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Reference(referenceClasses = {DatabaseTable.class, DatabaseView.class})
    @Generate
    @Property(value="DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    protected IReference<AbstractDatabaseTable<?>> tableReference;

    /**
     * The list is created with this element and the conditions key, and no setter replaces it,
     * which is why the property is readOnly while its contents still change.
     * DatabaseContextTableCodeValue gets section NONE, and the code-value and dialog-data queries
     * sit next to the value column reference instead of the table reference.
     */
    @Clone
    @Section(customSection = {
            @CustomSection(classes = {DatabaseTableQuery.class, DatabaseQueryCodeValue.class, DatabaseQueryDialogData.class,
                    DatabaseTableFunctionQuery.class, DatabaseCustomDistributionRangesQuery.class,
                    DatabaseCustomDistributionFrequencyQuery.class, DatabaseCustomDistributionSampleQuery.class,
                    DatabaseCustomDistributionOptionsQuery.class, DatabaseScheduleIntervalQuery.class}, value = SectionName.FAKE_SECTION),
            @CustomSection(classes = {DatabaseContextTableCodeValue.class}, value = SectionName.NONE)})
    @Widget(customWidget = {
            @CustomWidget(classes = {DatabaseTableQuery.class, DatabaseQueryCodeValue.class, DatabaseQueryDialogData.class,DatabaseContextTableCodeValue.class}, value = WidgetType.DATABASE_QUERY_CONDITIONS_LIST_WIDGET),
            @CustomWidget(classes = {DatabaseTableFunctionQuery.class, DatabaseCustomDistributionRangesQuery.class,
                    DatabaseCustomDistributionFrequencyQuery.class, DatabaseCustomDistributionSampleQuery.class,
                    DatabaseCustomDistributionOptionsQuery.class, DatabaseScheduleIntervalQuery.class}, value = WidgetType.DATABASE_QUERY_CONDITIONS_LIST_WIDGET_LABEL_LEFT)
    })
    @Label(LabelsRepo.CHOICE_CONDITIONS)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = {DatabaseTableQuery.class, DatabaseTableFunctionQuery.class,
                    DatabaseCustomDistributionRangesQuery.class, DatabaseCustomDistributionFrequencyQuery.class, DatabaseCustomDistributionSampleQuery.class,
                    DatabaseCustomDistributionOptionsQuery.class, DatabaseScheduleIntervalQuery.class},
                    value = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE"),
            @CustomAdjacent(classes = {DatabaseQueryCodeValue.class, DatabaseQueryDialogData.class}, value = "DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE")
    })
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = HideDisableValue.NULL))
    @Hide(ruleConditions = @RuleCondition(propertyNames={"Load From Database"}, rules=RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE))
    @Generate
    @Property(value = "DATABASE_QUERY_CODE_VALUE_CONDITIONS", readOnly = true)
    protected List<DatabaseQueryCondition> conditions = new ALObservableList<>(this, "DATABASE_QUERY_CODE_VALUE_CONDITIONS");

    /**
     * Both tree links are null, so tree-node navigation yields nothing from a query; the
     * conditions are reachable only through getChildren.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    public IReference<AbstractDatabaseTable<?>> getTableReference() {
        return tableReference;
    }

    public void setTableReference(IReference<AbstractDatabaseTable<?>> tableReference) {
        IReference<AbstractDatabaseTable<?>> tempOldReference = this.tableReference;
        this.tableReference = tableReference;
        firePropertyChange("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", tempOldReference, this.tableReference);
    }

    /**
     * No event is fired here; any notification comes from the ALObservableList built with this
     * element and the conditions key. Null and duplicate conditions are not filtered.
     */
    public void addCondition(DatabaseQueryCondition condition) {
        conditions.add(condition);
    }

    /**
     * Returns the live list, not a copy, so callers' changes go through the observable list.
     */
    public List<DatabaseQueryCondition> getConditions() {
        return conditions;
    }

    /**
     * Conditions are the only children, so generic traversal visits them but not the table
     * reference.
     */
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return getConditions();
    }

    /**
     * Returns false for the seven subclasses listed first, for the query an EmbeddedObject parent
     * holds as its initialization query, and for a DatabaseQueryCodeValue of type
     * SELECT_LIST_OF_VALUES. Every other query, including a plain DatabaseTableQuery, gets true.
     * For example, a DatabaseQueryCodeValue of any other type under an ordinary parent passes all
     * three checks and returns true. The query must not be null: instanceof is false for null, so
     * getParent would then throw.
     */
    public static boolean needToAddCondition(DatabaseTableQuery query) {
        if (query instanceof DatabaseCustomDistributionFrequencyQuery ||
                query instanceof DatabaseCustomDistributionOptionsQuery || query instanceof DatabaseContextTableCodeValue
                || query instanceof DatabaseCustomDistributionRangesQuery || query instanceof DatabaseCustomDistributionSampleQuery
                || query instanceof DatabaseScheduleIntervalQuery ||query instanceof  DatabaseTableFunctionQuery) {
            return false;
        }
        // Uses identity (==), not equals, so only the exact instance held by the EmbeddedObject is
        // excluded, even when another query has the same reference and conditions.
        if (query.getParent() instanceof EmbeddedObject && query == ((EmbeddedObject) query.getParent()).getInitializationDatabaseTableQuery()) {
            return false;
        }
        if (query instanceof DatabaseQueryCodeValue && ((DatabaseQueryCodeValue)query).getType() == QueryType.SELECT_LIST_OF_VALUES) {
            return false;
        }
        return true;
    }

    /**
     * Equality needs the same concrete class, equal condition lists and equal table references. A
     * subclass instance never equals a base instance, and list equality makes condition order and
     * duplicates matter.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DatabaseTableQuery other = (DatabaseTableQuery) obj;
        // These null branches keep the comparison null-safe; conditions starts non-null, but
        // tableReference stays null until it is set.
        if (conditions == null) {
            if (other.conditions != null)
                return false;
        } else if (!conditions.equals(other.conditions))
            return false;
        if (tableReference == null) {
            if (other.tableReference != null)
                return false;
        } else if (!tableReference.equals(other.tableReference))
            return false;
        return true;
    }
}
