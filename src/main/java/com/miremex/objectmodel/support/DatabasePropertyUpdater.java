/*
 * Reconciles a model's database element with a fresh copy deserialized through the workspace
 * database manager, keeping the existing group, table and column objects where it can. Groups and
 * tables are matched by name. A matched element has its property values copied over from the fresh
 * copy, an old element with no match is removed, and a new element with no match is added. A
 * pending rename or addition, described by a property name and value, is honoured during matching.
 * Groups are reconciled before tables, and table group references are relinked last.
 */
package com.miremex.objectmodel.support;

import java.sql.SQLException;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.ui.ModelElementFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Utilities class for synchronizing database groups and tables properties
 */
public class DatabasePropertyUpdater {

    /**
     * The constructor is private because only the static methods are used.
     */
    private DatabasePropertyUpdater() {
        
    }
    
    public static void updateDatabaseProperties(Model m) throws SQLException {
        // Performs a full resync with no pending change: the null property name means modelElement
        // is ignored, so no rename or added child is considered.
        updateDatabaseProperties(m, null, null);
    }

    /**
     * modelElement's model supplies both the existing database and the model into which the fresh
     * copy is deserialized. An SQLException from the database manager propagates to the caller.
     */
    public static void updateDatabaseProperties(AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) throws SQLException {
        IDatabaseManager databaseManager = MiremexWorkspace.getWorkspace().getDatabaseManager();
        MireMexDatabase database = modelElement.getModel().getDatabase();
        MireMexDatabase newDatabase = ModelElementFactory.createElement(MireMexDatabase.class, database.getModel());
        databaseManager.deserialize(database.getModel(), newDatabase);
        // The element is forwarded only together with a property name, so a call without an event
        // never treats modelElement as renamed.
        AbstractModelElement element = propertyName == null ? null : modelElement;
        updateDatabase(database, newDatabase, element, propertyName, newValue);        
    }

    private static void updateDatabase(MireMexDatabase database, MireMexDatabase newDatabase, @Nullable AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) {
        updateGroups(database, newDatabase, modelElement, propertyName, newValue);
        updateTables(database, newDatabase, modelElement, propertyName, newValue);
        relinkTableGroups(database);
    }

    private static void relinkTableGroups(MireMexDatabase database) {
        // Tables in database are holding old version of groups
        // Because of copying properties values in groups updating (and not replacing whole group references) we need to relink group reference
        
        HashMap<String, DatabaseGroup> groupsMap = new HashMap<String, DatabaseGroup>();
        // Builds a name-keyed map of the groups now in database; if two groups share a name, the
        // last one wins.
        database.getGroups().forEach(group -> groupsMap.put(group.getName(), group));
        
        database.getAbstractDatabaseTables().forEach(table -> {
            DatabaseGroup tableGroup = table.getGroup();
            // Only tables whose group has a parent other than this database are relinked, and if
            // no group of that name remains, the table's group becomes null. For example, a table
            // pointing at group Shift owned by the fresh copy is switched to this database's group
            // Shift.
            if (tableGroup != null && tableGroup.getParent() != database) {
                table.setGroup(groupsMap.get(tableGroup.getName()));                    
            }
        });
    }

    private static void updateGroups(MireMexDatabase database, MireMexDatabase newDatabase, @Nullable AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) {
        DatabaseGroup renamedGroup = null;
        DatabaseGroup addedGroup = null;
        String newName = null;
        
        // For a "Name" event on a group, that group is matched under its new name, newValue,
        // instead of getName(), so it pairs with the renamed group in the fresh copy.
        if ("Name".equals(propertyName)) {
            if (modelElement instanceof DatabaseGroup)  {
                renamedGroup = (DatabaseGroup)modelElement;
                newName = (String)newValue;
            }
        } else if ("Child added".equals(propertyName)) {
            // A group reported as added joins the old groups for matching and is then added to the
            // database after the removals.
            if (newValue instanceof DatabaseGroup) {
                addedGroup = (DatabaseGroup)newValue;                
            }
        }
        List<DatabaseGroup> newGroups = new ArrayList<DatabaseGroup>();
        newGroups.addAll(newDatabase.getGroups());
        List<DatabaseGroup> oldGroups = new ArrayList<DatabaseGroup>();
        oldGroups.addAll(database.getGroups());
        if (addedGroup != null) {
            oldGroups.add(addedGroup);
        }

        List<DatabaseGroup> removedOldGroups = new ArrayList<DatabaseGroup>();
        for (DatabaseGroup old : oldGroups) {
            String oldName;
            if (old == renamedGroup) {
                oldName = newName;
            } else {
                oldName = old.getName();
            }
            boolean removed = true;
            // Each new group can pair with at most one old group, because it is removed from
            // newGroups on a match. The break right after the removal ends the loop before the
            // iterator is used again. Whatever remains in newGroups afterwards has no old
            // counterpart.
            for (DatabaseGroup n : newGroups) {
                if (oldName.equals(n.getName())) {
                    copyGroupProperties(old, n, modelElement, propertyName, newValue);
                    removed = false;
                    newGroups.remove(n);
                    break;
                }
            }
            if (removed) {
                removedOldGroups.add(old);
            }
        }
        // Old groups with no name match in the fresh copy are removed from the database.
        for (DatabaseGroup old : removedOldGroups) {
            database.removeModelElement(old);
        }
        
        
        if (addedGroup != null) {
            database.addModelElement(addedGroup);
        }
        
        // Groups from the fresh copy that matched no old group are added to the database as new
        // children.
        for (DatabaseGroup newGroup : newGroups)  {
            database.addModelElement(newGroup);
        }
    }

    private static void copyGroupProperties(DatabaseGroup oldGroup, DatabaseGroup newGroup, @Nullable AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) {
        // Copies every annotated property value from the fresh group onto the old one, matching by
        // property name.
        Collection<? extends PropertyEntry<?>> props = AnnotationAnalyser.getPropertyEntries(oldGroup);
        props.forEach(entry -> oldGroup.setPropertyValue(entry.getPropertyName(), newGroup.getPropertyValue(entry.getPropertyName())));
    }

    /**
     * Applies the same name matching and rename and addition handling as updateGroups, this time
     * to tables, with copyTableContents reconciling each matched pair, including its columns.
     */
    private static void updateTables(MireMexDatabase database, MireMexDatabase newDatabase, @Nullable AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) {
        AbstractDatabaseTable renamedTable = null;
        AbstractDatabaseTable addedTable = null;
        String newName = null;
        
        if ("Name".equals(propertyName)) {
            if (modelElement instanceof AbstractDatabaseTable)  {
                renamedTable = (AbstractDatabaseTable)modelElement;
                newName = (String)newValue;
            }
        } else if ("Child added".equals(propertyName)) {
            if (newValue instanceof AbstractDatabaseTable) {
                addedTable = (AbstractDatabaseTable)newValue;                
            }
        }
        List<AbstractDatabaseTable> newTables = new ArrayList<AbstractDatabaseTable>();
        newTables.addAll(newDatabase.getAbstractDatabaseTables());
        List<AbstractDatabaseTable> oldTables = new ArrayList<AbstractDatabaseTable>();
        oldTables.addAll(database.getAbstractDatabaseTables());
        if (addedTable != null) {
            oldTables.add(addedTable);
        }

        List<AbstractDatabaseTable> removedOldTables = new ArrayList<AbstractDatabaseTable>();
        for (AbstractDatabaseTable old : oldTables) {
            String oldName;
            if (old == renamedTable) {
                oldName = newName;
            } else {
                oldName = old.getName();
            }
            boolean removed = true;
            for (AbstractDatabaseTable n : newTables) {
                if (oldName.equals(n.getName())) {
                    copyTableContents(old, n, modelElement, propertyName, newValue);
                    removed = false;
                    newTables.remove(n);
                    break;
                }
            }
            if (removed) {
                removedOldTables.add(old);
            }
        }
        for (AbstractDatabaseTable old : removedOldTables) {
            database.removeModelElement(old);
        }
        
        if (addedTable != null) {
            database.addModelElement(addedTable);
        }
        for (AbstractDatabaseTable newTable : newTables)  {
            database.addModelElement(newTable);
        }
    }

    
    /**
     * Copies table-level properties from newTable onto oldTable, then rebuilds oldTable's column
     * list in newTable's order. A renamed column is matched under its new name. Matched old
     * columns keep their identity and receive the new values, unmatched new columns are reparented
     * to oldTable, and old columns absent from newTable are dropped.
     */
    private static void copyTableContents(AbstractDatabaseTable<AbstractDatabaseColumn> oldTable, AbstractDatabaseTable<AbstractDatabaseColumn> newTable, @Nullable AbstractModelElement modelElement, @Nullable String propertyName, Object newValue) {
        AbstractDatabaseColumn renamedColumn = null;
        String newName = null;
        if ("Name".equals(propertyName)) {
            if (modelElement instanceof AbstractDatabaseColumn)  {
                renamedColumn = (AbstractDatabaseColumn)modelElement;
                newName = (String)newValue;
            }
        } 
        
        Collection<? extends PropertyEntry<?>> props = AnnotationAnalyser.getPropertyEntries(oldTable);
        props.forEach(entry -> {
            // The column list property is skipped here because columns are merged below, and
            // properties that PropertyConstants.isFakeProperty flags are not copied.
            if (!"database table columns".equals(entry.getPropertyName())) {
                if (!PropertyConstants.isFakeProperty(entry.getPropertyName())) {
                    oldTable.setPropertyValue(entry.getPropertyName(), newTable.getPropertyValue(entry.getPropertyName()));
                }
            }
        });

        List<AbstractDatabaseColumn> newColumns = newTable.getColumns();
        List<AbstractDatabaseColumn> newOldColumns = new ArrayList<AbstractDatabaseColumn>();
        for (AbstractDatabaseColumn newColumn : newColumns) {
            boolean found = false;
            for (AbstractDatabaseColumn oldColumn : oldTable.getColumns()) {
                String oldColumnName;
                if (oldColumn == renamedColumn) {
                    oldColumnName = newName;
                } else {
                    oldColumnName = oldColumn.getName();
                }
                // For example, old columns id and weight with new columns id, load and weight give
                // the list: old id, new load, old weight.
                if (oldColumnName.equals(newColumn.getName())) {
                    copyColumnProperties(oldColumn, newColumn);
                    newOldColumns.add(oldColumn);
                    found = true;
                    break;
                }
            }
            if (!found) {
                newColumn.setParent(oldTable);
                newOldColumns.add(newColumn);
            }
        }
        // List.equals compares element by element, so setColumns is called only when the
        // membership or the order of the columns changed.
        if (!oldTable.getColumns().equals(newOldColumns)) {
            oldTable.setColumns(newOldColumns);
        }
    }

    /**
     * Copies every annotated property value of newColumn onto oldColumn, matching by property
     * name.
     */
    private static void copyColumnProperties(AbstractDatabaseColumn oldColumn, AbstractDatabaseColumn newColumn) {
        Collection<? extends PropertyEntry<?>> props = AnnotationAnalyser.getPropertyEntries(oldColumn);
        props.forEach(entry -> oldColumn.setPropertyValue(entry.getPropertyName(), newColumn.getPropertyValue(entry.getPropertyName())));
    }
}
