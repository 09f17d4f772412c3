/*
 * Checks that database elements edited through the workspace command stack are mirrored into the
 * model's live SQL database, and that undo reverts both the element tree and the schema. Each test
 * makes a new model whose folder is a fresh temporary directory and builds tables with
 * createTable. It then compares the elements against what select and columns read back over the
 * database manager's connection. The command stack comes from a static getter, so every undo count
 * in a test relies on that test's own commands being on top of it.
 */
package com.miremex.objectmodel.elements.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.database.generation.TableElementDatabaseLoader;
import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.Interval;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceDatabaseManagerTest {

    /**
     * JUnit gives each test its own empty directory; the model is stored there, which is where the
     * test expects db.properties to appear.
     */
    @TempDir
    Path folder;

    private Model model;
    private MireMexDatabase database;
    private final CommandStack stack = MiremexWorkspace.getCommandStack();

    @BeforeEach
    void createModel() {
        model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        model.setModelFolder(folder.toString());
        // The database element is read once here; createTable and the tests add tables, views and
        // groups under it.
        database = model.getDatabase();
    }

    @AfterEach
    void shutdown() throws SQLException {
        // Runs after every test, passing or failing, and asks the manager to shut down this
        // model's database.
        MiremexWorkspace.getWorkspace().getDatabaseManager().shutdownIfExists(model);
    }

    /**
     * The table element gets an identity column followed by one column of the given JDBC type,
     * using that type's default SQL definition. Only then does the create command run, so the
     * database table already has both columns, as the first test reads back, and a single undo
     * removes it again.
     */
    private DatabaseTable createTable(String name, String column, DatabaseJDBCType type) {
        DatabaseTable table = ModelElementFactory.createElement(DatabaseTable.class, database);
        table.setName(name);
        // The identity column goes first, so in every test getColumns().get(0) is al_id and get(1)
        // is the named column.
        table.addModelElement(ModelElementFactory.createIdColumn(table));
        DatabaseColumn added = ModelElementFactory.createElement(DatabaseColumn.class, table);
        added.setName(column);
        added.setType(new DatabaseColumnTypeSQL(type.getDefaultSQLTypeDefinition()));
        table.addModelElement(added);
        stack.execute(PropertyChangeCommandFactory.createCreateCommand(database, table));
        return table;
    }

    /**
     * Returns the first column of each row as a string, in row order. The statement and result set
     * are closed, while the connection comes from the manager and is left open for later calls.
     */
    private List<String> select(String sql) throws SQLException {
        List<String> result = new ArrayList<>();
        Connection connection = MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model);
        try (Statement statement = connection.createStatement(); ResultSet rows = statement.executeQuery(sql)) {
            while (rows.next()) {
                result.add(rows.getString(1));
            }
        }
        return result;
    }

    private List<String> columns(String table) throws SQLException {
        // Unquoted identifiers are stored in upper case, so the name is upper-cased for the lookup
        // and the results lower-cased. A table that does not exist gives an empty list, which the
        // undo checks rely on.
        return select("SELECT LOWER(COLUMN_NAME) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = UPPER('" + table + "') ORDER BY ORDINAL_POSITION");
    }

    @Test
    void tableWithColumnsIsCreatedInTheModelDatabaseAndDroppedOnUndo() throws SQLException {
        DatabaseTable table = createTable("item", "name", DatabaseJDBCType.VARCHAR);
        DatabaseColumn name = table.getColumns().get(1);
        // The apostrophe means the default must be escaped in the SQL that sets it; the select
        // below reads it back unchanged.
        stack.execute(PropertyChangeCommandFactory.createCommand(name, "Default value", "it's"));
        // Only al_id is given, so name takes the column default.
        MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model).createStatement()
                .execute("INSERT INTO item (al_id) VALUES (7)");

        assertTrue(folder.resolve("database/db.properties").toFile().exists());
        assertEquals(List.of("al_id", "name"), columns("item"));
        assertEquals(List.of("it's"), select("SELECT name FROM item WHERE al_id = 7"));
        assertEquals(List.of(table), database.getTables());
        assertEquals("it's", database.getTables().get(0).getColumns().get(1).getDefaultValue());
        assertTrue(database.getTables().get(0).getColumns().get(0).isAutoIncrement());

        // Two commands are on the stack: the first undo takes back the default value, and the
        // second takes back the table creation, which drops the table.
        stack.undo();
        stack.undo();
        assertEquals(List.of(), columns("item"));
        assertTrue(database.getTables().isEmpty());
    }

    @Test
    void defaultValueTheDatabaseRefusesIsNotKeptOnTheColumn() throws SQLException {
        DatabaseTable table = createTable("item", "quantity", DatabaseJDBCType.INTEGER);
        DatabaseColumn quantity = table.getColumns().get(1);

        // "many" is not a valid INTEGER default, so the command throws; the checks below show that
        // neither the element nor the schema keeps it, and the element stays at an empty default.
        assertThrows(RuntimeException.class,
                () -> stack.execute(PropertyChangeCommandFactory.createCommand(quantity, "Default value", "many")));
        assertEquals("", quantity.getDefaultValue());
        assertEquals(List.of(), select("SELECT COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_NAME = 'ITEM' AND COLUMN_NAME = 'QUANTITY' AND COLUMN_DEFAULT IS NOT NULL"));
    }

    @Test
    void renamedTableAndColumnAreRenamedBackOnUndo() throws SQLException {
        DatabaseTable table = createTable("item", "name", DatabaseJDBCType.VARCHAR);
        DatabaseColumn name = table.getColumns().get(1);

        stack.execute(PropertyChangeCommandFactory.createCommand(name, "Name", "title"));
        stack.execute(PropertyChangeCommandFactory.createCommand(table, "Name", "product"));
        assertEquals(List.of("al_id", "title"), columns("product"));
        assertEquals("product", table.getName());
        assertEquals("title", table.getColumns().get(1).getName());

        // Undo runs in reverse: first the table goes back from product to item, then the column
        // from title to name. Afterwards no product table is left.
        stack.undo();
        stack.undo();
        assertEquals(List.of(), columns("product"));
        assertEquals(List.of("al_id", "name"), columns("item"));
        assertEquals("item", table.getName());
        assertEquals("name", table.getColumns().get(1).getName());
    }

    @Test
    void viewBrokenByARenameIsKeptAsInvalidAndRecreatedOnUndo() throws SQLException {
        DatabaseTable table = createTable("item", "name", DatabaseJDBCType.VARCHAR);
        DatabaseView view = ModelElementFactory.createElement(DatabaseView.class, database);
        view.setName("names");
        // The view reads the name column, so renaming that column later breaks it.
        view.setDefinition("SELECT name FROM item");
        stack.execute(PropertyChangeCommandFactory.createCreateCommand(database, view));
        MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model).createStatement()
                .execute("INSERT INTO item (name) VALUES ('bolt')");
        assertEquals(List.of("bolt"), select("SELECT name FROM names"));
        // The view's column list is read back as name, matching its SELECT.
        assertEquals("name", database.getViews().get(0).getColumns().get(0).getName());

        // After name is renamed to title, the view is gone from the database but stays in the
        // model marked invalid; undoing the rename creates it again with its row.
        stack.execute(PropertyChangeCommandFactory.createCommand(table.getColumns().get(1), "Name", "title"));
        assertEquals(List.of(), select("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = 'NAMES'"));
        assertEquals(List.of(view), database.getViews());
        assertTrue(view.isInvalid());

        stack.undo();
        assertEquals(List.of("bolt"), select("SELECT name FROM names"));
        assertFalse(view.isInvalid());
    }

    @Test
    void addedGroupCreatesItsTablesBeforeTheViewsOverThem() throws SQLException {
        // The table and view are put under the database and the group directly, without commands;
        // only the group's creation goes through the stack. Because the view selects from item,
        // the table must exist first, and a view column read back shows both were created.
        DatabaseGroup group = ModelElementFactory.createElement(DatabaseGroup.class, database);
        group.setParent(database);
        DatabaseTable table = ModelElementFactory.createElement(DatabaseTable.class, database);
        table.setName("item");
        table.addModelElement(ModelElementFactory.createIdColumn(table));
        table.setGroup(group);
        database.addModelElement(table);
        DatabaseView view = ModelElementFactory.createElement(DatabaseView.class, database);
        view.setName("ids");
        view.setDefinition("SELECT al_id FROM item");
        view.setGroup(group);
        database.addModelElement(view);

        stack.execute(PropertyChangeCommandFactory.createCreateCommand(database, group));
        assertEquals(List.of("al_id"), columns("ids"));
    }

    @Test
    void identityColumnOutsideThePrimaryKeyIsMovedAndKeepsCounting() throws SQLException {
        DatabaseTable table = createTable("item", "name", DatabaseJDBCType.VARCHAR);
        Statement statement = MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model).createStatement();
        // With the primary key dropped, al_id is still an identity column but no longer the key;
        // the first row gets 0.
        statement.execute("ALTER TABLE item DROP PRIMARY KEY");
        statement.execute("INSERT INTO item (name) VALUES ('bolt')");

        // Moving al_id to position 1 puts it after name. The next row gets 1, so the counter
        // carried on; a counter restarted at 0 would give 0 and 0.
        stack.execute(PropertyChangeCommandFactory.createCommand(table.getColumns().get(0), "DATABASE_COLUMNS_SEQUENCE", 1));
        statement.execute("INSERT INTO item (name) VALUES ('nut')");
        assertEquals(List.of("name", "al_id"), columns("item"));
        assertEquals(List.of("0", "1"), select("SELECT al_id FROM item ORDER BY al_id"));
    }

    @Test
    void tableTypeChangeKeepsForeignKeysAndIsUndone() throws SQLException {
        DatabaseTable item = createTable("item", "code", DatabaseJDBCType.INTEGER);
        DatabaseTable order = createTable("orders", "item_code", DatabaseJDBCType.INTEGER);
        // A foreign key needs unique values in the referenced column, so code is made unique
        // before orders.item_code references it.
        stack.execute(PropertyChangeCommandFactory.createCommand(item.getColumns().get(1), "Unique values", true));
        stack.execute(PropertyChangeCommandFactory.createCommand(order.getColumns().get(1), "Reference to other table",
                ReferenceUtil.createReference(item.getColumns().get(1))));
        String type = "SELECT HSQLDB_TYPE FROM INFORMATION_SCHEMA.SYSTEM_TABLES WHERE TABLE_NAME = 'ITEM'";
        String keys = "SELECT PKTABLE_NAME || '.' || PKCOLUMN_NAME FROM INFORMATION_SCHEMA.SYSTEM_CROSSREFERENCE WHERE FKTABLE_NAME = 'ORDERS'";
        assertEquals(List.of("MEMORY"), select(type));
        assertEquals(List.of("ITEM.CODE"), select(keys));

        // Switching item from MEMORY to CACHED must keep the foreign key from ORDERS to ITEM.CODE,
        // both in the database and on the element. A single undo puts the table type back.
        stack.execute(PropertyChangeCommandFactory.createCommand(item, "Cached database table", true));
        assertEquals(List.of("CACHED"), select(type));
        assertTrue(item.isCached());
        assertEquals(List.of("ITEM.CODE"), select(keys));
        assertEquals("code", order.getColumns().get(1).getForeignKey().getElementName());

        stack.undo();
        assertEquals(List.of("MEMORY"), select(type));
        assertFalse(item.isCached());
    }

    @Test
    void tableFunctionLoadsTheRowsOfATableAddressedByUnquotedNames() throws SQLException {
        // unitWeight is mixed case but is created unquoted, so it is stored in upper case. The
        // loader has to address it unquoted to find it, while the element keeps its mixed-case
        // name.
        DatabaseTable table = createTable("demand", "unitWeight", DatabaseJDBCType.DOUBLE);
        MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model).createStatement()
                .execute("INSERT INTO demand (al_id, unitWeight) VALUES (1, 0.5), (2, 2.5)");
        ActiveObjectClass main = model.findActiveObject("Main");
        TableFunction function = ModelElementFactory.createElement(TableFunction.class, main);
        stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, function));
        DatabaseTableFunctionQuery query = function.getValuesQuery();
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", ReferenceUtil.createReference(table)));
        // al_id values 1 and 2 become arguments 1.0 and 2.0, paired with unitWeight values 0.5 and
        // 2.5.
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "Argument Column", ReferenceUtil.createReference(table.getColumns().get(0))));
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "Value Column", ReferenceUtil.createReference(table.getColumns().get(1))));

        assertEquals(List.of(new TableFunctionValue(1.0, 0.5), new TableFunctionValue(2.0, 2.5)),
                TableElementDatabaseLoader.loadTableValuesFromDatabase(query));
        assertEquals("unitWeight", table.getColumns().get(1).getName());
    }

    @Test
    void exactTimesScheduleLoadsItsOnOffValues() throws SQLException {
        DatabaseTable table = createTable("shift", "working", DatabaseJDBCType.BOOLEAN);
        MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model).createStatement()
                .execute("INSERT INTO shift (al_id, working) VALUES (1, TRUE), (2, FALSE)");
        ActiveObjectClass main = model.findActiveObject("Main");
        Schedule schedule = ModelElementFactory.createElement(Schedule.class, main);
        stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, schedule));
        stack.execute(PropertyChangeCommandFactory.createCommand(schedule, "Representation mode", RepresentationModeEnum.exactTimes));
        DatabaseScheduleIntervalQuery query = schedule.getIntervalsQuery();
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", ReferenceUtil.createReference(table)));
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "Start Column", ReferenceUtil.createReference(table.getColumns().get(0))));
        stack.execute(PropertyChangeCommandFactory.createCommand(query, "Value Column", ReferenceUtil.createReference(table.getColumns().get(1))));

        // The start column holds counts of the schedule's time unit, and each count is multiplied
        // by that unit's length in milliseconds. So al_id 1 starts at hour and 2 at 2 * hour, with
        // working TRUE and FALSE as the on and off values.
        long hour = schedule.getTimeUnitsInterval().getMilliseconds();
        assertEquals(List.of(new Interval(hour, 0, true), new Interval(2 * hour, 0, false)),
                TableElementDatabaseLoader.loadScheduleIntervalsFromDatabase(query, schedule));
    }
}
