/*
 * Represents one condition row of a database query: a referenced column, a comparison operator and
 * a code value to compare against. Each setter fires a property-change event named like the
 * matching @Property. The annotations place the operator to the left of the column and the value
 * widget next to the column. DatabaseQueryCodeValue lists these conditions as its children, yet
 * here they report no tree parent and no tree children.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseQueryCondition extends AbstractModelElement {
    /**
     * May point to a table column or a view column and lists the query's table property as a
     * dependency. It is hidden under the LOAD_FROM_DB_CONTROLS_VISIBLE2 rule on the Load From
     * Database property.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_CONDITION_COLUMN_COMBO)
    @Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
    @Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Load From Database", rules = RuleEnum.LOAD_FROM_DB_CONTROLS_VISIBLE2))
    @Property("DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN")
    private IReference<AbstractDatabaseColumn> columnReference;

    /**
     * Starts as an empty-text CodeValue owned by this condition, so a newly created condition has
     * a non-null value that isEmpty can call directly.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CONDITIONS_CODE_COMBO)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN")
    @Dependency("DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN")
    @Property("DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE")
    private CodeValue value = new CodeValue("", this);

    /**
     * Defaults to EQUALS. The enum constant supplies the SQL, QueryDSL and display forms.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_CONDITION_OPERATOR_LINK_COMBO)
    @LeftAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN")
    @Property("DATABASE_QUERY_CONDITION_OPERATOR")
    private DatabaseQueryConditionOperator operator = DatabaseQueryConditionOperator.EQUALS;

    /**
     * Both tree methods return null rather than an empty array or a node, so callers walking the
     * tree must handle null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    public IReference<AbstractDatabaseColumn> getColumnReference() {
        return columnReference;
    }

    public void setColumnReference(IReference<AbstractDatabaseColumn> columnReference) {
        IReference<AbstractDatabaseColumn> oldColumnReference = this.columnReference;
        this.columnReference = columnReference;
        firePropertyChange("DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN", oldColumnReference, columnReference);
    }

    public DatabaseQueryConditionOperator getOperator() {
        return operator;
    }

    public void setOperator(DatabaseQueryConditionOperator operator) {
        DatabaseQueryConditionOperator oldOperator = this.operator;
        this.operator = operator;
        firePropertyChange("DATABASE_QUERY_CONDITION_OPERATOR", oldOperator, operator);
    }

    public CodeValue getValue() {
        return value;
    }

    /**
     * Java evaluates arguments left to right, so this.value is read as the old value before the
     * third argument stores the new one. The event therefore carries both values. What gets stored
     * is the result of ModelUtilities.processCodeValueChange, which is not necessarily the object
     * passed in.
     */
    public void setValue(CodeValue value) {
        firePropertyChange("DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE", this.value, this.value = ModelUtilities.processCodeValueChange(this.value, value, this));
    }

    /**
     * Only the column and the value decide equality; the operator is not compared. Two null
     * columns or two null values count as matching.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DatabaseQueryCondition other = (DatabaseQueryCondition) obj;
        if (columnReference == null) {
            if (other.columnReference != null)
                return false;
        } else if (!columnReference.equals(other.columnReference))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    /**
     * Empty only when there is no column and the value reports itself empty. For example, a row
     * with no column and an empty value is empty whatever its operator.
     */
    public boolean isEmpty() {
        if (getColumnReference() == null &&
                getValue().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
