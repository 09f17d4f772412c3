/*
 * Holds a database query as a model code value. It combines the inherited table reference and
 * conditions with a value column and a query type, and turns them into query text through
 * DatabaseQueryGenerator. getCode returns the SQL form. buildQueryFromCodeString rebuilds an
 * instance from text by trying the SQL parser first and then the QueryDSL one. Every generated
 * form is given the current type, so setType changes all outputs. Setters fire property-change
 * events under the same names that the field annotations declare.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.database.generation.DatabaseQueryGenerator;
import com.miremex.database.generation.QueryType;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IAMECodeValue;
import com.miremex.objectmodel.elements.ICodeNotUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

import java.util.Collection;

@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseQueryCodeValue extends DatabaseTableQuery implements IAMECodeValue, ICodeNotUnitValue {
    public static final String[] SUPPORTED_RETURN_TYPES = new String[]{"boolean", "int", "double", "String", "Date"};

    /**
     * Holds no data. Its annotations place the query viewer widget in the fake section and list
     * the table, value column and conditions properties as its dependencies.
     */
    @Section(customSection = @CustomSection(classes = {DatabaseQueryCodeValue.class}, value = SectionName.FAKE_SECTION))
    @Widget(WidgetType.DATABASE_QUERY_CODE_VALUE_VIEWER)
    @Dependency({"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE", "DATABASE_QUERY_CODE_VALUE_CONDITIONS"})
    @Property("FAKE")
    private boolean fake;

    /**
     * The column whose value the query selects, taken from a table column or a view column. It is
     * hidden when the query type is a count, an existence check, a record selection or a record
     * iteration, and disabled while no table is referenced.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_COLUMN_COMBO)
    @Label(LabelsRepo.VALUE_COLUMN)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Hide(conditions = @Condition(propertyName = "QUERY_TYPE", values = {
            HideDisableValue.SELECT_COUNT,
            HideDisableValue.CHECK_EXISTS,
            HideDisableValue.SELECT_RECORDS,
            HideDisableValue.ITERATE_OVER_RECORDS
    }))
    @Disable(conditions = @Condition(propertyName = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", values = {HideDisableValue.NULL}))
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Property("DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE")
    private IReference<AbstractDatabaseColumn> columnReference;

    /**
     * Defaults to SELECT_UNIQUE_VALUE and is passed to every generator call here. Its widget is
     * placed in DatabaseQueryDialogData's fake section, next to that class's FAKE2 separator.
     */
    @Clone
    @Section(customSection = @CustomSection(classes = {DatabaseQueryDialogData.class}, value = SectionName.FAKE_SECTION))
    @Widget(WidgetType.DATABASE_QUERY_TYPE_RADIO)
    @Label(LabelsRepo.CHOOSE_ACTION)
    @TopAdjacent("FAKE2")
    @Property("QUERY_TYPE")
    private QueryType type = QueryType.SELECT_UNIQUE_VALUE;

    /**
     * The code form of this value is the SQL text, not the QueryDSL text.
     */
    @Override
    public String getCode() {
        return getSqlString();
    }

    /**
     * Counts as empty when there is no table, no value column, and either no conditions or exactly
     * one condition that is itself empty. For example, a fresh query holding one blank condition
     * row is empty. The query type is not checked.
     */
    @Override
    public boolean isEmpty() {
        if ((tableReference == null) &&
                (columnReference == null) &&
                (conditions.isEmpty() || ((conditions.size() == 1) && conditions.get(0).isEmpty())))
            return true;
        return false;
    }

    @Override
    public DatabaseQueryCodeValue copy() {
        return (DatabaseQueryCodeValue) clone();
    }

    /**
     * Passes this instance together with the unit to a new DatabaseQueryCodeUnitValue.
     */
    @Override
    public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U unit) {
        return new DatabaseQueryCodeUnitValue<>(this, unit);
    }

    public IReference<AbstractDatabaseColumn> getColumnReference() {
        return columnReference;
    }

    public void setColumnReference(IReference<AbstractDatabaseColumn> columnReference) {
        IReference<AbstractDatabaseColumn> oldColumnReference = this.columnReference;
        this.columnReference = columnReference;
        firePropertyChange("DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE", oldColumnReference, columnReference);
    }

    /**
     * Only the conditions are reported as children; the table and column references are not.
     */
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return getConditions();
    }

    /**
     * These three methods differ only in which generator they use. Each hands the generator this
     * query and its current type.
     */
    public String getQueryDSLString() {
        return DatabaseQueryGenerator.QUERY_DSL.generate(this, type);
    }

    public String getSqlString() {
        return DatabaseQueryGenerator.SQL.generate(this, type);
    }

    public String getSimpleSQL() {
        return DatabaseQueryGenerator.SIMPLE_SQL.generate(this, type);
    }

    /**
     * Any exception from either parser gives back a fresh empty query, so callers never get null
     * and a half-filled value is dropped. If SQL parsing reports false, the QueryDSL parse fills
     * the same instance, and its own result is not checked.
     */
    public static DatabaseQueryCodeValue buildQueryFromCodeString(Model model, String code) {
        try {
            DatabaseQueryCodeValue value = new DatabaseQueryCodeValue();
            // falls back to the QueryDSL parser when the code is not accepted as SQL
            if (!DatabaseQueryGenerator.SQL.parse(model, code, value)) {
                DatabaseQueryGenerator.QUERY_DSL.parse(model, code, value);
            }
            return value;
        } catch (Exception ex) {
            return new DatabaseQueryCodeValue();
        }
    }

    /**
     * The inherited fields go to super.equals. Next the runtime class must match exactly, so a
     * DatabaseQueryDialogData never equals a plain DatabaseQueryCodeValue. Last, the value column
     * references are compared, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        DatabaseQueryCodeValue query = (DatabaseQueryCodeValue) obj;
        if (columnReference == null) {
            if (query.columnReference != null) return false;
        } else if (!columnReference.equals(query.columnReference)) return false;
        return true;
    }

    public QueryType getType() {
        return type;
    }

    /**
     * Fires QUERY_TYPE, the property that the value column's hide condition watches.
     */
    public void setType(QueryType type) {
        QueryType oldType = this.type;
        this.type = type;
        firePropertyChange("QUERY_TYPE", oldType, type);
    }

}
