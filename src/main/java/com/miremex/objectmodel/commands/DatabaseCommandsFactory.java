/*
 * Turns changes in the database part of the object model into command objects: a table, view,
 * group or column being added or removed, or a named property changing on a table, view, group,
 * column or options list. Every handler in the static list either extends a child-added or
 * child-removed base typed by parent and child, or is a TypedAdditionalCommand bound to a property
 * name and an element class. Its untyped process method casts the source and passes it to a typed
 * addCommand, which appends one or more commands to the caller's result collection. The list and
 * the private constructor go to RelatedCommandsFactory.buildFactoryMap once, at class
 * initialization, and get reads the resulting static map. Renaming an options list also walks the
 * database's references through renameReferencingCustomTypes, and this walk must happen before the
 * name change is queued.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.commands.database.ChangeColumnsSequenceCommand;
import com.miremex.objectmodel.commands.database.ChangeDatabaseTableHSQLDBType;
import com.miremex.objectmodel.commands.database.CreateColumnCommand;
import com.miremex.objectmodel.commands.database.CreateGroupCommand;
import com.miremex.objectmodel.commands.database.CreateTableCommand;
import com.miremex.objectmodel.commands.database.CreateViewCommand;
import com.miremex.objectmodel.commands.database.DeleteColumnCommand;
import com.miremex.objectmodel.commands.database.DeleteGroupCommand;
import com.miremex.objectmodel.commands.database.DeleteTableCommand;
import com.miremex.objectmodel.commands.database.DeleteViewCommand;
import com.miremex.objectmodel.commands.database.RenameCustomTypeCommand;
import com.miremex.objectmodel.commands.database.SetColumnDefaultValueCommand;
import com.miremex.objectmodel.commands.database.SetColumnForeignKeyCommand;
import com.miremex.objectmodel.commands.database.SetColumnIndexedCommand;
import com.miremex.objectmodel.commands.database.SetColumnNameCommand;
import com.miremex.objectmodel.commands.database.SetColumnNotNullCommand;
import com.miremex.objectmodel.commands.database.SetColumnTypeCommand;
import com.miremex.objectmodel.commands.database.SetColumnUniqueCommand;
import com.miremex.objectmodel.commands.database.SetGroupDescriptionCommand;
import com.miremex.objectmodel.commands.database.SetGroupNameCommand;
import com.miremex.objectmodel.commands.database.SetManageLogViewListCommand;
import com.miremex.objectmodel.commands.database.SetTableDescriptionCommand;
import com.miremex.objectmodel.commands.database.SetTableGroupCommand;
import com.miremex.objectmodel.commands.database.SetTableNameCommand;
import com.miremex.objectmodel.commands.database.SetViewDefinitionCommand;
import com.miremex.objectmodel.commands.database.SetViewNameCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.metadata.PropertyEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Maps element property changes and child additions or removals in the database tree to the
 * database-specific commands that carry them out. Instances are built only through the shared
 * factory map, keyed by name, from the handler list below.
 */
public class DatabaseCommandsFactory extends AbstractCommandsFactory {
  /**
   * Several handlers share a property name ("Name", "Description", "Database Group"), and each one
   * casts the source to a different element type. Each one must therefore reach only elements of
   * its own type, or the cast in process throws ClassCastException.
   */
  private static final Map<String, DatabaseCommandsFactory> factoriesByName = RelatedCommandsFactory.buildFactoryMap(
      new ArrayList<>(Arrays.asList(new AdditionalCommand[] {
          new ChildAddedCommandBase<MireMexDatabase, DatabaseTable>() {
            // A table added under the database yields exactly one CreateTableCommand, targeted at
            // that database.
            @Override
            public void onChildAdded(MireMexDatabase target, DatabaseTable addedChild,
                                     Collection<ICommand> result) {
              result.add(new CreateTableCommand(target, addedChild));
            }
          },
          new ChildRemovedCommandBase<MireMexDatabase, DatabaseTable>() {
            // The matching removal yields one DeleteTableCommand with the same database as target.
            @Override
            public void onChildRemoved(MireMexDatabase target, DatabaseTable removedChild,
                                       Collection<ICommand> result) {
              result.add(new DeleteTableCommand(target, removedChild));
            }
          },
          new ChildAddedCommandBase<MireMexDatabase, DatabaseView>() {
            // Views follow the same one-command pattern as tables when added directly under the
            // database.
            @Override
            public void onChildAdded(MireMexDatabase target, DatabaseView addedChild,
                                     Collection<ICommand> result) {
              result.add(new CreateViewCommand(target, addedChild));
            }
          },
          new ChildRemovedCommandBase<MireMexDatabase, DatabaseView>() {
            // A directly removed view yields a single DeleteViewCommand.
            @Override
            public void onChildRemoved(MireMexDatabase target, DatabaseView removedChild,
                                       Collection<ICommand> result) {
              result.add(new DeleteViewCommand(target, removedChild));
            }
          },
          new ChildAddedCommandBase<MireMexDatabase, DatabaseGroup>() {
            @Override
            public void onChildAdded(MireMexDatabase target, DatabaseGroup addedChild, Collection<ICommand> result) {
              // Tables and views are queued before the group command, so each member gets its own
              // create command as well as the group itself; tables go first, as views select from them.
              addedChild.getTables().forEach(table -> result.add(new CreateTableCommand(target, table)));
              addedChild.getViews().forEach(view -> result.add(new CreateViewCommand(target, view)));
              // The group command is appended last. A group holding tables T1 and T2 and view V1
              // yields four commands in this order: create T1, create T2, create V1, create group.
              result.add(new CreateGroupCommand(target, addedChild));
            }
          },
          new ChildRemovedCommandBase<MireMexDatabase, DatabaseGroup>() {
            // The same group, when removed, yields delete V1, delete T1, delete T2, then delete
            // group, which reverses the add order for views and tables.
            @Override
            public void onChildRemoved(MireMexDatabase target, DatabaseGroup removedChild,
                                       Collection<ICommand> result) {
              // This mirrors the add order: each member view and table is deleted before the group
              // itself.
              removedChild.getViews().forEach(view -> result.add(new DeleteViewCommand(target, view)));
              removedChild.getTables().forEach(table -> result.add(new DeleteTableCommand(target, table)));
              result.add(new DeleteGroupCommand(target, removedChild));
            }
          },
          new ChildAddedCommandBase<DatabaseTable, DatabaseColumn>() {
            // Column handlers take the owning table as target, not the database.
            @Override
            public void onChildAdded(DatabaseTable target, DatabaseColumn addedChild,
                                     Collection<ICommand> result) {
              result.add(new CreateColumnCommand(target, addedChild));
            }
          },
          new ChildRemovedCommandBase<DatabaseTable, DatabaseColumn>() {
            // A removed column yields one DeleteColumnCommand against its table.
            @Override
            public void onChildRemoved(DatabaseTable target, DatabaseColumn removedChild,
                                       Collection<ICommand> result) {
              result.add(new DeleteColumnCommand(target, removedChild));
            }
          },
          new TypedAdditionalCommand("Name", DatabaseTable.class) {
            // The value is cast to String. A value of another type throws ClassCastException,
            // while null passes the cast and reaches the command unchanged.
            public void addCommand(DatabaseTable source, Object value, Collection<ICommand> result) {
              result.add(new SetTableNameCommand(source, (String)value));
            }

            // The raw Collection is handed on where Collection<ICommand> is expected, so every
            // element it holds is assumed to be an ICommand.
            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseTable)source, value, result);
            }
          },
          new TypedAdditionalCommand("Description", DatabaseTable.class) {
            public void addCommand(DatabaseTable source, Object value, Collection<ICommand> result) {
              result.add(new SetTableDescriptionCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseTable)source, value, result);
            }
          },
          new TypedAdditionalCommand("Database Group", DatabaseTable.class) {
            public void addCommand(DatabaseTable source, Object value, Collection<ICommand> result) {
              // The new group arrives as the property value and is cast to DatabaseGroup.
              result.add(new SetTableGroupCommand(source, (DatabaseGroup)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseTable)source, value, result);
            }
          },
          new TypedAdditionalCommand("Database Group", DatabaseView.class) {
            public void addCommand(DatabaseView source, Object value, Collection<ICommand> result) {
              // Views reuse SetTableGroupCommand, taking the view as source, so table and view
              // group changes share one command type.
              result.add(new SetTableGroupCommand(source, (DatabaseGroup)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseView)source, value, result);
            }
          },
          new TypedAdditionalCommand("Name", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // A column rename is a separate handler from the table rename, although both use the
              // property name "Name".
              result.add(new SetColumnNameCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Name", DatabaseView.class) {
            public void addCommand(DatabaseView source, Object value, Collection<ICommand> result) {
              // Unlike the description handler for views, a view rename has its own command.
              result.add(new SetViewNameCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseView)source, value, result);
            }
          },
          new TypedAdditionalCommand("Description", DatabaseView.class) {
            // View descriptions also go through SetTableDescriptionCommand, not a view-specific
            // command.
            public void addCommand(DatabaseView source, Object value, Collection<ICommand> result) {
              result.add(new SetTableDescriptionCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseView)source, value, result);
            }
          },
          new TypedAdditionalCommand("Name", DatabaseGroup.class) {
            public void addCommand(DatabaseGroup source, Object value, Collection<ICommand> result) {
              // Group name changes carry the new String straight into SetGroupNameCommand.
              result.add(new SetGroupNameCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseGroup)source, value, result);
            }
          },
          new TypedAdditionalCommand("Description", DatabaseGroup.class) {
            public void addCommand(DatabaseGroup source, Object value, Collection<ICommand> result) {
              // The group description is also carried over unchanged as a String.
              result.add(new SetGroupDescriptionCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseGroup)source, value, result);
            }
          },
          new TypedAdditionalCommand("Database View Definition", DatabaseView.class) {
            public void addCommand(DatabaseView source, Object value, Collection<ICommand> result) {
              // The whole view definition arrives as one String value.
              result.add(new SetViewDefinitionCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseView)source, value, result);
            }
          },
          new TypedAdditionalCommand("DATABASE_COLUMN_TYPE", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // The value must implement IDatabaseColumnType, or the cast fails before any command
              // is created.
              result.add(new SetColumnTypeCommand(source, (IDatabaseColumnType)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Default value", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // The default value is carried as a String, not as the column's typed value.
              result.add(new SetColumnDefaultValueCommand(source, (String)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Not null", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // The flag is cast to Boolean. A null value passes the cast and reaches the command
              // as null.
              result.add(new SetColumnNotNullCommand(source, (Boolean)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Unique values", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // Same Boolean handling as the not-null flag, applied to the unique flag.
              result.add(new SetColumnUniqueCommand(source, (Boolean)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("DATABASE_COLUMNS_SEQUENCE", DatabaseColumn.class) {
            // The new position arrives as an Integer and goes to ChangeColumnsSequenceCommand with
            // the column as source.
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // The value is unboxed to Integer, so a null value would throw NullPointerException
              // here.
              result.add(new ChangeColumnsSequenceCommand(source, (Integer)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Table field index", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // Same Boolean handling again, for the column's index flag.
              result.add(new SetColumnIndexedCommand(source, (Boolean)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand(
              "Reference to other table", DatabaseColumn.class) {
            public void addCommand(DatabaseColumn source, Object value, Collection<ICommand> result) {
              // The foreign-key target arrives as an IReference. A value of any other type throws
              // ClassCastException here.
              result.add(new SetColumnForeignKeyCommand(source, (IReference)value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseColumn)source, value, result);
            }
          },
          new TypedAdditionalCommand("Name", OptionsList.class) {
            // Renaming an options list first queues renames on every column whose custom type
            // refers to it, while the old name is still readable from source. Only after that is
            // the name change itself queued.
            public void addCommand(OptionsList source, Object value, Collection<ICommand> result) {
              DatabaseCommandsFactory.renameReferencingCustomTypes(source, (String)value, result);
              // The second step uses the handler's own property name and the raw value, through
              // CommandUtils.createCommandWithCheck, and does not build a dedicated command class
              // here.
              CommandUtils.createCommandWithCheck(result, source, propertyName, value);
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((OptionsList)source, value, result);
            }
          },
          new TypedAdditionalCommand("Exclude From Build", DatabaseView.class) {
            // A command is added only for log views, and only when the flag actually changes. A
            // null value throws NullPointerException at equals.
            public void addCommand(DatabaseView source, Object value, Collection<ICommand> result) {
              // Example: for a log view whose isExcludeFromBuild is true, a value of Boolean.TRUE
              // is equal and adds nothing, while Boolean.FALSE adds a SetManageLogViewListCommand.
              // A view that is not a log view never produces a command from this property.
              if (source.isLog() && !value.equals(source.isExcludeFromBuild()))
                result.add(new SetManageLogViewListCommand(source, value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseView)source, value, result);
            }
          },
          new TypedAdditionalCommand("Cached database table", DatabaseTable.class) {
            public void addCommand(DatabaseTable source, Object value, Collection<ICommand> result) {
              // The value is passed on as a plain Object, without a cast, so its type is checked
              // only inside ChangeDatabaseTableHSQLDBType, if at all.
              result.add(new ChangeDatabaseTableHSQLDBType(source, value));
            }

            @Override
            public void process(Object source, Object value, Collection result) {
              addCommand((DatabaseTable)source, value, result);
            }
          }
          })), DatabaseCommandsFactory::new);

  /**
   * Instances are created only by buildFactoryMap through the DatabaseCommandsFactory::new
   * reference, which supplies the handler list that AbstractCommandsFactory stores.
   */
  private DatabaseCommandsFactory(List<AdditionalCommand> commands) {
    super(commands);
  }

  /**
   * Returns null when no factory is registered under key.
   */
  public static DatabaseCommandsFactory get(String key) {
    // This is a plain lookup in the static map, which is built once when the class initializes and
    // never changes afterwards in this class.
    return factoriesByName.get(key);
  }

  /**
   * Queues a RenameCustomTypeCommand for each database column whose options-list reference points
   * at source. The old name comes from source.getName(), so this must run before the rename is
   * applied.
   */
  private static void renameReferencingCustomTypes(AbstractModelElement source, String newValue,
      Collection<ICommand> result) {
    // The database is reached from the options list's own model, so only columns in that model are
    // searched.
    @NonNull
    MireMexDatabase database = source.getModel().getDatabase();
    // A model with no database has no referencing columns, so nothing is queued.
    if (database == null)
      return;
    // The anonymous processor visits references under the "OptionsList Reference" property in the
    // database. The process() call at the end runs the walk, which calls processReference for each
    // reference it finds, and the callback appends commands to the caller's result.
    new ReadReferenceProcessor(database, "OptionsList Reference", true) {
      @Override
      protected void processReference(IReference reference, 
          AbstractModelElement element, PropertyEntry<?> property) {
        // A null reference has nothing to compare against, so it is skipped before the casts
        // below.
        if (reference == null) 
          return;
        // This assumes every reference reached under this property belongs to a column's type
        // options list, and that the list's parent is a DatabaseColumn.
        DatabaseColumnTypeOptionsList optionSet = (DatabaseColumnTypeOptionsList)element;
        // The column owns the options list, and it becomes the target of the rename command.
        DatabaseColumn column = (DatabaseColumn)optionSet.getParent();
        // Only lists that point at the options list being renamed go on. References to other lists
        // are ignored.
        if (!optionSet.getOptionListRef().referencesTo(source))
          return;
        // Example: columns A and B refer to a list named "Colors" and column C refers to "Sizes".
        // Renaming "Colors" to "Palette" queues two RenameCustomTypeCommands, for A and B, each
        // carrying the old name "Colors" and the new name "Palette".
        result.add(new RenameCustomTypeCommand(column, source.getName(), newValue));
      }
    }.process();
  }
}
