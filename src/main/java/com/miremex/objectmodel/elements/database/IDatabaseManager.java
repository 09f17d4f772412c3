/*
 * Contract for the service that keeps a model's database elements and the physical database in
 * step. It covers creating, renaming and deleting tables, columns, views and groups, setting
 * column constraints and types, and reading column counts and values. Methods that create or
 * locate the database take a Model, while element-level changes take only the element. Lookups of
 * incoming foreign keys and view references return maps whose types match the arguments of
 * restoreForeignKeys and restoreViews.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.engine.Pair;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IReference;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDatabaseManager {

    Connection getConnection(Model model);

    /**
     * Unlike the one-argument form, this overload declares SQLException, so callers must handle
     * connection failures.
     */
    Connection getConnection(Model model, boolean increaseConnectionCount) throws SQLException;

    void createTable(Model model, DatabaseTable table);

    void deleteTable(DatabaseTable table);

    void setTableName(DatabaseTable table, String name);

    void setTableDescription(AbstractDatabaseTable<?> table, String description);

    void setTableGroup(AbstractDatabaseTable<?> table, DatabaseGroup group);

    void createColumn(DatabaseTable table, DatabaseColumn column);

    void createColumn(DatabaseTable table, DatabaseColumn column, int index);

    void deleteColumn(DatabaseTable table, DatabaseColumn column);

    void setColumnName(DatabaseColumn column, String name);

    void setColumnType(DatabaseColumn column, IDatabaseColumnType type);

    void setColumnDefaultValue(DatabaseColumn column, String defaultValue);

    void setColumnNotNull(DatabaseColumn column, boolean notNull);

    void setColumnUnique(DatabaseColumn column, boolean unique);

    void setColumnIndexed(DatabaseColumn column, boolean indexed);

    void setColumnForeignKey(DatabaseColumn column, IReference<DatabaseColumn> reference);

    void refresh(Model model);

    void deserialize(Model model, MireMexDatabase db);

    int getNotNullValuesCount(DatabaseColumn column);

    int getNullValuesCount(DatabaseColumn column);

    int getRowCount(DatabaseColumn column);

    void changeColumnsSequence(DatabaseColumn column, int value);

    void setCustomTypeName(DatabaseColumn column, String name) throws SQLException;

    boolean canCastValues(DatabaseColumn column, IDatabaseColumnType type);

    /**
     * Because the varargs element type is the generic Pair, each call site creates a generic array
     * and gets an unchecked warning.
     */
    void updateColumnValues(DatabaseColumn column, String tableName, Pair<String, String> ...values);

    boolean isPrimaryKey(DatabaseColumn databaseColumn);

    void createElements(Model model, Collection<? extends IDatabaseElement> elements) throws SQLException;

    void deleteElements(Collection<? extends IDatabaseElement> elements) throws SQLException;

    void deleteView(DatabaseView view);

    void createView(Model model, DatabaseView view);

    void setViewDefinition(DatabaseView databaseView, String newValue);

    void setViewName(DatabaseView databaseView, String newValue);

    void createGroup(Model model, DatabaseGroup group);

    void deleteGroup(DatabaseGroup group);

    void setGroupName(DatabaseGroup group, String name);

    void setGroupDescription(DatabaseGroup group, String description);

    boolean containNonUniqueValues(DatabaseColumn column);

    void manageLogViewList(DatabaseView view, boolean run);

    void shutdownIfExists(Model model) throws SQLException;

    void initializeDatabaseIfExists(Model model) throws SQLException;

    void copyDatabaseFiles(Model model, String path);

    boolean isDatabaseUsed(Model model);

    /**
     * The three overloads compute incoming foreign keys for a set of deleted elements, for one
     * column, or for one table. Each result map has the same type restoreForeignKeys accepts.
     */
    Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(Model model,
                                                                                     Collection<? extends IDatabaseElement> deletedElements);

    Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(DatabaseColumn databaseColumn);

    Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(DatabaseTable table);


    Map<Pair<String, String>, Pair<String, String>> getForeignKeyReferences(Model model);

    /**
     * The String keys of these maps have the element type that restoreViews(Model,
     * Collection<String>) accepts.
     */
    Map<String, List<Pair<String, String>>> getIncommingViewReferences(Model model, Collection<? extends IDatabaseElement> deletedElements);

    Map<String, List<Pair<String, String>>> getIncommingViewReferences(DatabaseColumn databaseColumn);

    Map<String, List<Pair<String, String>>> getIncommingViewReferences(DatabaseTable table);

    Map<String, List<Pair<String, String>>> getViewReferences(Model model);

    void restoreForeignKeys(Model model, Map<Pair<String, String>, Pair<String, String>> incommingForeignKeys);

    void restoreViews(Model model);

    void restoreViews(Model model, Collection<String> incommingViews);

    Set<String> selectNotIn(DatabaseColumn databaseColumn, String tableName, String value);

    List<Object> getValues(AbstractDatabaseColumn column);

    /**
     * Same as the one-argument form but with a row limit on the values returned.
     */
    List<Object> getValues(AbstractDatabaseColumn column, int rowLimit);

    void changeHSQLDBType(DatabaseTable table, boolean isHyper);

}
