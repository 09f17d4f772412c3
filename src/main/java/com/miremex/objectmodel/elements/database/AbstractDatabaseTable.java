/*
 * Base for database tables and views. It holds an observable list of columns plus log, group and
 * auto-export settings. Columns join through addModelElement, which appends the column, sets this
 * table as its parent, and fires Child added. They leave through removeModelElement, which clears
 * the column's indicators and fires events only when the column was present. In the tree, the
 * columns are the children, and the parent is the group when one is set or the model parent
 * otherwise. New column names are made unique against the names of the current columns.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.internal.util.ElementNames;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.ALObservableList;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base abstract tables for any database
 */
public abstract class AbstractDatabaseTable<T extends AbstractDatabaseColumn> extends AbstractModelElement implements IContainer, IDatabaseTable<T>, IClassReferencable {

    /**
     * Defaults to false. Its setter fires the "Log" event with boxed old and new values.
     */
    @Property("Log")
    private boolean log = false;

    /**
     * Optional. When it is non-null, it replaces the model parent as the tree parent.
     */
    @Property("Database Group")
    private DatabaseGroup group;

    /**
     * The columns for this table
     */
    @Clone
    @Generate
    @NoReport
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.DATABASE_TABLE_COLUMNS_LIST, customWidget = @CustomWidget(
            classes = {
                    DatabaseView.class
            }, value = WidgetType.DATABASE_VIEW_COLUMNS_LIST))
    @Label(customLabel = @CustomLabel(
            classes = {
                    DatabaseView.class
            }, value = LabelsRepo.COLUMNS))
    @TopAdjacent(
            customAdjacent = {
                    @CustomAdjacent(classes = {
                            DatabaseView.class
                    }, value = "FAKE"),

                    @CustomAdjacent(classes = {
                            DatabaseTable.class
                    }, value = "FAKE2")
            }
    )
    @Dependency("database table columns")
    @Disable(
            ruleConditions = @RuleCondition(rules = {RuleEnum.IS_DATABASE_VIEW})
    )
    @Hide(
            ruleConditions = @RuleCondition(rules = {RuleEnum.TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA})
    )
    @OneElementSelection
    @Property(value = "database table columns")
    private List<T> columns = new ALObservableList<>(this, "database table columns");

    /**
     * Has no property annotations, unlike the fields above, yet its setter still fires
     * DATABASE_TABLE_AUTO_EXPORT.
     */
    private boolean autoExport;

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        Boolean oldLog = this.log;
        this.log = log;
        firePropertyChange("Log", oldLog, Boolean.valueOf(log));
    }

    @Override
    public List<T> getColumns() {
        return columns;
    }

    public void setColumns(List<T> list) {
        List<T> oldColumns = columns;
        // Replaces the field with a new observable list built from the argument and bound to this
        // table. The event then reports the old list and the new one.
        columns = new ALObservableList<>(this, "database table columns", list);
        firePropertyChange("database table columns", oldColumns, columns);
    }

    public DatabaseGroup getGroup() {
        return group;
    }

    public void setGroup(DatabaseGroup group) {
        DatabaseGroup oldGroup = this.group;
        this.group = group;
        firePropertyChange("Database Group", oldGroup, group);
    }

    @Override
    public final ITreeNode[] getTreeChildren() {
        // The columns become tree children in list order. The array is sized from the field's
        // current size.
        return getColumns().toArray(new ITreeNode[columns.size()]);
    }

    @Override
    public final ITreeNode getTreeParent() {
        // The group takes precedence. For example, a table with no group reports its model parent.
        return getGroup() == null ? getParent() : getGroup();
    }

    @Override
    public IModule getPackageReferencableParent() {
        // The package-level referencable parent is the module returned by getModule.
        return getModule();
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return getColumns();
    }

    @Override
    public void addModelElement(AbstractModelElement e) {
        // A null element is rejected before the list or any events are touched.
        if (e == null) {
            throw new IllegalArgumentException("Element must be not null");
        }
        // The steps run in order: append, set the parent to this table, then fire Child added with
        // the element as the new value.
        columns.add((T)e);
        e.setParent(this);
        firePropertyChange("Child added", null, e);
    }

    @Override
    public boolean removeModelElement(AbstractModelElement e) {
        if (e == null) {
            throw new IllegalArgumentException("Element must be not null");
        }
        // When the element is absent, the method returns false with no side effects. Only a real
        // removal clears the element's indicators and fires Indicators changed, then Child removed
        // with the element as the old value.
        boolean result = columns.remove(e);
        if (result) {
            e.removeAllIndicators();
            firePropertyChange("Indicators changed");
            firePropertyChange("Child removed", e, null);
        }
        return result;
    }

    @Override
    public String getFreeElementName(String prefix) {
        // Collects the current column names into a set, so duplicates collapse.
        // ElementNames.makeUnique then derives from the prefix a name that is not in the set.
        Set<String> names = new HashSet<>();
        for (AbstractDatabaseColumn column : columns) {
            names.add(column.getName());
        }
        return ElementNames.makeUnique(prefix, names, true);
    }

    @Override
    public List<String> getFreeElementNames(String prefix, int count) {
        // Batch naming always throws, so callers need getFreeElementName for each name they want.
        throw new UnsupportedOperationException();
    }

    public boolean isAutoExport() {
        return autoExport;
    }

    public void setAutoExport(boolean autoExport) {
        // The previous flag is boxed before assignment, so the event reports, for example, old
        // false and new true.
        Boolean wasAutoExport = this.autoExport;
        this.autoExport = autoExport;
        firePropertyChange("DATABASE_TABLE_AUTO_EXPORT", wasAutoExport, Boolean.valueOf(autoExport));
    }
}
