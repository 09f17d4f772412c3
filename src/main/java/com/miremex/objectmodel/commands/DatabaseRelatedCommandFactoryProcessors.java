/*
 * Holds a set of relation processors, each handed an element and a new value (or, for the delete
 * processor, a removed table), that append follow-up commands to the collection passed in so that
 * dependent settings stay consistent. Each processor is a field built from an anonymous subclass
 * of TypedRelationsProcessor or DeleteRelationsProcessor, constructed with a property label
 * string. None of them changes an element directly: they queue commands through
 * CommandUtils.createCommandWithCheck, list command factories or PropertyChangeCommandFactory.
 * Three processors rebuild a mapping from an active object class's static parameters to table
 * columns by matching converted parameter names and types. The schedule processors share the
 * static helpers near the bottom, which decide whether the interval and value columns still fit
 * and must otherwise be cleared.
 */
package com.miremex.objectmodel.commands;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.commands.resources.NewResourceReferenceCommand;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.database.generation.QueryType;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.schedule.DefinesEnum;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.SnapToEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.javatuples.Pair;

public class DatabaseRelatedCommandFactoryProcessors extends RelationsProcessorsList {
  /**
   * When the type becomes MS_SQL_SERVER, a driver that is already one of the two SQL Server
   * drivers checked here is kept, and any other driver is replaced by a queued change to the
   * Microsoft driver; every other database type queues nothing.
   */
  public final RelationsProcessor OMDatabase_DB_TYPE_PROP = new TypedRelationsProcessor<Database>("DB Type") {
    @Override public void process(Database element, Object newValue, Collection<ICommand> cmdList) {
      DatabaseTypeEnum valToSet = (DatabaseTypeEnum) newValue;
      if(valToSet == DatabaseTypeEnum.MS_SQL_SERVER) {
        String driverName = element.getJdbcDriverClassName();
        if(!driverName.equals("com.microsoft.sqlserver.jdbc.SQLServerDriver") && !driverName.equals("net.sourceforge.jtds.jdbc.Driver")) {
          CommandUtils.createCommandWithCheck(cmdList, element, "DB JDBC Driver Class Name", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
        }
      }
    }
  };

  /**
   * On deletion of a table, removes the first import settings entry whose table reference matches
   * that table, then the first matching entry in the exported tables list. If neither list has a
   * match, nothing is queued for that list, and a second entry for the same table would remain
   * because only the first match is taken.
   */
  public final RelationsProcessor OMMireMexDatabase_DELETE_OMDatabaseTable = new DeleteRelationsProcessor<MireMexDatabase, DatabaseTable>() {
    @Override public void process(MireMexDatabase omMireMexDatabase, DatabaseTable table, Collection<ICommand> value) {
      // A new reference to the table is built for each entry and compared with equals, so matching
      // relies on the reference's equals rather than on object identity.
      ImportSettings settingsToRemove = omMireMexDatabase.getImportSettings().stream()
          .filter(settings -> settings.getTableReference().equals(OM8.newReference(table)))
          .findFirst().orElse(null);
      if(settingsToRemove != null) {
        ALObservableListCommandFactory<ImportSettings> factory = new ALObservableListCommandFactory<>(omMireMexDatabase, "List of tables import data settings");
        value.add(factory.createRemoveCommand(settingsToRemove));
      }

      //remove references to the table from exported tables
      IReference tableRef = omMireMexDatabase.getExportedTablesReferences().stream()
          .filter(ref -> ref.equals(OM8.newReference(table))).findFirst().orElse(null);
      if (tableRef != null) {
        ALObservableListCommandFactory<IReference> factory = new ALObservableListCommandFactory<>(omMireMexDatabase, "Export tables references");
        value.add(factory.createRemoveCommand(tableRef));
      }

    }
  };

  /**
   * Turning logging on also queues setting the property named "Database shutdown compacr" to true.
   * Any value that is not the Boolean.TRUE instance, including false, queues nothing.
   */
  public final RelationsProcessor OMMireMexDatabase_LOGGING_PROP = new TypedRelationsProcessor<MireMexDatabase>("Logging") {
    @Override public void process(MireMexDatabase element, Object newValue, Collection<ICommand> cmdList) {
      if(newValue == Boolean.TRUE) {
        cmdList.add(PropertyChangeCommandFactory.createCommand(element, "Database shutdown compacr", true));
      }
    }
  };

  /**
   * The old value column and conditions refer to the previous table, so the value column is
   * cleared and every condition is removed before anything new is queued.
   */
  public final RelationsProcessor OMDatabaseTableQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseTableQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseTableQuery element, Object newValue, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, element, "DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE", null);

      ALObservableListCommandFactory<DatabaseQueryCondition> conditionsFactory = new ALObservableListCommandFactory<>(element, "DATABASE_QUERY_CODE_VALUE_CONDITIONS");
      cmdList.add(conditionsFactory.createRemoveAllCommand());
      // The blank condition is queued after the remove-all, so it is not among the conditions
      // being removed. needToAddCondition returns false for the query kinds it lists.
      if(needToAddCondition(element)) {
        cmdList.add(conditionsFactory.createAddCommand(OM8.newAME(DatabaseQueryCondition.class)));
      }
      // The parameter-to-column mapping is rebuilt only when this query is its embedded object's
      // initialization query. A new value that is not a reference to a table leaves the column
      // list empty, so every parameter goes unmapped and the queued mapping is empty.
      if(element.getParent() instanceof EmbeddedObject) {
        EmbeddedObject embeddedObject = (EmbeddedObject) element.getParent();
        if(embeddedObject.getInitializationDatabaseTableQuery() == element) {
          List<AbstractDatabaseColumn> columns = new ArrayList<>();
          if(newValue instanceof IReference && ((IReference)newValue).getElement() instanceof AbstractDatabaseTable) {
            columns.addAll(((AbstractDatabaseTable)((IReference)newValue).getElement()).getColumns());
          }
          // map each static parameter to the first unused column with the same identifier and type
          List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> mapping = new ArrayList<>();
          // Each matched column is removed, so one column serves one parameter only. For example,
          // with columns [speed] and two same-typed parameters that both convert to speed, the
          // first takes the column and the second stays unmapped. Removing inside the for-each is
          // followed at once by break, so the iterator never advances over the changed list.
          for(Parameter parameter : ModelUtilities.getFullStaticParameterList(embeddedObject.getAocReference().getElement())) {
            String parameterName = DatabaseUtils.getValidUnderscoredDBIdentifier(parameter.getName());
            for(AbstractDatabaseColumn column : columns) {
              if(parameterName.equals(column.getName()) && DatabaseUtils.hasSameType(parameter, column, column.getModel())) {
                mapping.add(new Pair<>(OM8.newReference(parameter), OM8.newReference(column)));
                columns.remove(column);
                break;
              }
            }
          }
          // The whole list, even when empty, is queued as the new value of the embedded object's
          // mapping property.
          CommandUtils.createCommandWithCheck(cmdList, embeddedObject, "Parameter To Database Column Mapping", mapping);
        }
      }
    }
  };

  /**
   * Each custom distribution query clears the columns it picks from its table when the table
   * changes: here the value and weight columns.
   */
  public final RelationsProcessor OMDatabaseCustomDistributionFrequencyQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseCustomDistributionFrequencyQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseCustomDistributionFrequencyQuery query, Object o, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Value Column", null);
      CommandUtils.createCommandWithCheck(cmdList, query, "Weight Column", null);
    }
  };

  /**
   * The options query clears its option and weight columns, using the property labels exactly as
   * written.
   */
  public final RelationsProcessor OMDatabaseCustomDistributionOptionsQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseCustomDistributionOptionsQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseCustomDistributionOptionsQuery query, Object o, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Oprion Column", null);
      CommandUtils.createCommandWithCheck(cmdList, query, "Weight Column", null);
    }
  };

  /**
   * The ranges query clears its start, end and weight columns.
   */
  public final RelationsProcessor OMDatabaseCustomDistributionRangesQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseCustomDistributionRangesQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseCustomDistributionRangesQuery query, Object o, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Start Column", null);
      CommandUtils.createCommandWithCheck(cmdList, query, "End Column", null);
      CommandUtils.createCommandWithCheck(cmdList, query, "Weight Column", null);
    }
  };

  /**
   * The sample query has only a value column to clear.
   */
  public final RelationsProcessor OMDatabaseCustomDistributionSampleQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseCustomDistributionSampleQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseCustomDistributionSampleQuery query, Object o, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Value Column", null);
    }
  };

  /**
   * Clears all three interval columns unconditionally. The schedule processors below clear a
   * column only when its type no longer fits.
   */
  public final RelationsProcessor OMDatabaseScheduleIntervalQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseScheduleIntervalQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseScheduleIntervalQuery element, Object newValue, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, element, "Start Column", null);
      CommandUtils.createCommandWithCheck(cmdList, element, "End Column", null);
      CommandUtils.createCommandWithCheck(cmdList, element, "Value Column", null);
    }
  };

  /**
   * Acts only when the schedule loads from the database. The code does not keep START_DATE
   * together with a custom schedule, so it queues REFERENCE_DATE and also updates the local
   * snapTo, which makes the column check use the queued value instead of the stored one.
   */
  public final RelationsProcessor OMSchedule_DEFINES_PROP = new TypedRelationsProcessor<Schedule>("Defines") {
    @Override public void process(Schedule element, Object newValue, Collection<ICommand> cmdList) {
      if(!element.isLoadFromDatabase()) {
        return;
      }
      DefinesEnum defines = (DefinesEnum) newValue;
      SnapToEnum snapTo = element.getSnapTo();
      if(defines == DefinesEnum.CUSTOM_SCHEDULE && snapTo == SnapToEnum.START_DATE) {
        snapTo = SnapToEnum.REFERENCE_DATE;
        CommandUtils.createCommandWithCheck(cmdList, element, "Snap to type", snapTo);
      }
      // The incoming defines value is passed rather than element.getDefines(), so the columns are
      // checked against the new setting. The value column is then checked against the stored value
      // type.
      addIntervalColumnCommands(cmdList, element, defines, snapTo);
      ValueTypeEnum valueType = element.getValueType();
      IReference<AbstractDatabaseColumn> valueColumn = element.getIntervalsQuery().getValueColumn();
      if(isUnsuitableValueColumn(valueColumn, valueType)) {
        CommandUtils.createCommandWithCheck(cmdList, element.getIntervalsQuery(), "Value Column", null);
      }
    }
  };

  /**
   * Runs only when loading is switched on; a false value returns at once. It repeats the Defines
   * logic but reads defines from the element, because here defines is not the property that is
   * changing.
   */
  public final RelationsProcessor OMSchedule_LOAD_FROM_DATABASE_PROP = new TypedRelationsProcessor<Schedule>("Load From Database") {
    @Override public void process(Schedule element, Object newValue, Collection<ICommand> cmdList) {
      if(!(Boolean)newValue) {
        return;
      }
      SnapToEnum snapTo = element.getSnapTo();
      if(element.getDefines() == DefinesEnum.CUSTOM_SCHEDULE && snapTo == SnapToEnum.START_DATE) {
        snapTo = SnapToEnum.REFERENCE_DATE;
        CommandUtils.createCommandWithCheck(cmdList, element, "Snap to type", snapTo);
      }
      addIntervalColumnCommands(cmdList, element, element.getDefines(), snapTo);
      ValueTypeEnum valueType = element.getValueType();
      IReference<AbstractDatabaseColumn> valueColumn = element.getIntervalsQuery().getValueColumn();
      if(isUnsuitableValueColumn(valueColumn, valueType)) {
        CommandUtils.createCommandWithCheck(cmdList, element.getIntervalsQuery(), "Value Column", null);
      }
    }
  };

  /**
   * While the schedule loads from the database, any change of snap type queues switching loading
   * off, whatever the new snap value is.
   */
  public final RelationsProcessor OMSchedule_SNAP_TO_PROP = new TypedRelationsProcessor<Schedule>("Snap to type") {
    @Override public void process(Schedule element, Object newValue, Collection<ICommand> cmdList) {
      if(!element.isLoadFromDatabase()) {
        return;
      }
      CommandUtils.createCommandWithCheck(cmdList, element, "Load From Database", false);
    }
  };

  /**
   * Uses the incoming value type rather than element.getValueType() when deciding whether the
   * current value column must be cleared.
   */
  public final RelationsProcessor OMSchedule_VALUE_TYPE_PROP = new TypedRelationsProcessor<Schedule>("Value type") {
    @Override public void process(Schedule element, Object newValue, Collection<ICommand> cmdList) {
      if(!element.isLoadFromDatabase()) {
        return;
      }
      IReference<AbstractDatabaseColumn> valueColumn = element.getIntervalsQuery().getValueColumn();
      if(isUnsuitableValueColumn(valueColumn, (ValueTypeEnum) newValue)) {
        CommandUtils.createCommandWithCheck(cmdList, element.getIntervalsQuery(), "Value Column", null);
      }
    }
  };

  /**
   * A table function query clears both its argument and value columns when its table changes.
   */
  public final RelationsProcessor OMDatabaseTableFunctionQuery_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseTableFunctionQuery>("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseTableFunctionQuery query, Object newValue, Collection<ICommand> cmdList) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Argument Column", null);
      CommandUtils.createCommandWithCheck(cmdList, query, "Value Column", null);
    }
  };

  /**
   * Only a code value held by a ParamValue is handled. Its grandparent is cast to IParameterized,
   * and every parameter value there whose value is an EntityCodeValue gets its mapping rebuilt
   * against the new table's columns.
   */
  public final RelationsProcessor OMDatabaseContextTableCodeValue_DATABASE_QUERY_TABLE_REFERENCE = new TypedRelationsProcessor<DatabaseContextTableCodeValue>(
      "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE") {
    @Override public void process(DatabaseContextTableCodeValue codeValue, Object newValue, Collection<ICommand> cmdList) {
      if(!(codeValue.getParent() instanceof ParamValue)) {
        return;
      }
      List<AbstractDatabaseColumn> columns = new ArrayList<>();
      if(newValue instanceof IReference && ((IReference)newValue).getElement() instanceof AbstractDatabaseTable) {
        columns.addAll(((AbstractDatabaseTable)((IReference)newValue).getElement()).getColumns());
      }
      for(ParamValue param : ((IParameterized) ((ParamValue) codeValue.getParent()).getParent()).getParamValues()) {
        if(param.getValue() instanceof EntityCodeValue) {
          EntityEmbeddedObject entityEmbeddedObject = ((EntityCodeValue) param.getValue()).getEntityEmbeddedObject();
          // When the class reference fails ReferenceUtil.isOK, null is passed on to
          // getFullStaticParameterList.
          ActiveObjectClass aoc = ReferenceUtil.isOK(entityEmbeddedObject.getAocReference()) ? entityEmbeddedObject.getAocReference().getElement() : null;
          List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> mapping = new ArrayList<>();
          for(Parameter parameter : ModelUtilities.getFullStaticParameterList(aoc)) {
            String parameterName = DatabaseUtils.getValidUnderscoredDBIdentifier(parameter.getName());
            // every parameter is matched against a fresh copy of the table columns
            List<AbstractDatabaseColumn> candidates = new ArrayList<>(columns);
            for(AbstractDatabaseColumn column : candidates) {
              if(parameterName.equals(column.getName()) && DatabaseUtils.hasSameType(parameter, column, column.getModel())) {
                mapping.add(new Pair(OM8.newReference(parameter), OM8.newReference(column)));
                candidates.remove(column);
                break;
              }
            }
          }
          // One mapping command is queued per entity code value, each on its own embedded object.
          CommandUtils.createCommandWithCheck(cmdList, entityEmbeddedObject, "Parameter To Database Column Mapping", mapping);
        }
      }
    }
  };

    /**
     * Returns false for the listed query kinds, for an embedded object's initialization query and
     * for a code value query of type SELECT_LIST_OF_VALUES. Every other table query gets one blank
     * condition after its table changes.
     */
    public static boolean needToAddCondition(DatabaseTableQuery query) {
      if(query instanceof DatabaseCustomDistributionFrequencyQuery
          || query instanceof DatabaseCustomDistributionOptionsQuery
          || query instanceof DatabaseContextTableCodeValue
          || query instanceof DatabaseCustomDistributionRangesQuery
          || query instanceof DatabaseCustomDistributionSampleQuery
          || query instanceof DatabaseScheduleIntervalQuery
          || query instanceof DatabaseTableFunctionQuery) {
        return false;
      }
      if(query.getParent() instanceof EmbeddedObject) {
        EmbeddedObject embeddedObject = (EmbeddedObject) query.getParent();
        if(query == embeddedObject.getInitializationDatabaseTableQuery()) {
          return false;
        }
      }
      if(query instanceof DatabaseQueryCodeValue && ((DatabaseQueryCodeValue) query).getType() == QueryType.SELECT_LIST_OF_VALUES) {
        return false;
      }
      return true;
    }

  /**
   * Derives from defines and snapTo whether intervals are date-time, then clears the start and end
   * columns if they no longer fit. The value column is checked separately through
   * isUnsuitableValueColumn.
   */
  private static void addIntervalColumnCommands(Collection<ICommand> cmdList, Schedule schedule, DefinesEnum defines, SnapToEnum snapTo) {
    boolean isDate = ScheduleUtils.isDateTimeFormat(defines, snapTo);
    DatabaseScheduleIntervalQuery query = schedule.getIntervalsQuery();
    IReference<AbstractDatabaseColumn> start = query.getStartColumn();
    if(isUnsuitableIntervalColumn(start, isDate)) {
      CommandUtils.createCommandWithCheck(cmdList, query, "Start Column", null);
    }
    IReference<AbstractDatabaseColumn> end = query.getEndColumn();
    if(isUnsuitableIntervalColumn(end, isDate)) {
      CommandUtils.createCommandWithCheck(cmdList, query, "End Column", null);
    }
  }

  /**
   * A reference rejected by ReferenceUtil.isOK is never reported as unsuitable, so no clearing
   * command is queued for it.
   */
  private static boolean isUnsuitableIntervalColumn(IReference<AbstractDatabaseColumn> ref, boolean isDate) {
    if(!ReferenceUtil.isOK(ref)) {
      return false;
    }
    Class type = DatabaseUtils.getJavaClass(ref.getElement());
    // Because && binds tighter than ||, a column in date mode is unsuitable unless its Java class
    // is Timestamp, and otherwise unless DatabaseUtils reports it as assignable to double. For
    // example, a column whose class is Integer fails in date mode because Integer is not
    // Timestamp.
    if(isDate && !Timestamp.class.equals(type) || !isDate && !DatabaseUtils.isSecondClassAssignableToFirst(double.class, type)) {
      return true;
    }
    return false;
  }

  /**
   * The same isOK guard applies here. For onOff the column's class must be exactly boolean.class,
   * while integer and double_ accept any class that DatabaseUtils reports as assignable to int or
   * double.
   */
  private static boolean isUnsuitableValueColumn(IReference<AbstractDatabaseColumn> ref, ValueTypeEnum type) {
    if(!ReferenceUtil.isOK(ref)) {
      return false;
    }
    Class valueType = DatabaseUtils.getJavaClass(ref.getElement());
    switch(type) {
      case onOff:
        return !boolean.class.equals(valueType);
      case integer:
        return !DatabaseUtils.isSecondClassAssignableToFirst(int.class, valueType);
      case double_:
        return !DatabaseUtils.isSecondClassAssignableToFirst(double.class, valueType);
      default:
        // Any ValueTypeEnum constant other than the three handled ones throws
        // IncompatibleClassChangeError instead of returning.
        throw new IncompatibleClassChangeError();
    }
  }

  /**
   * For each import settings entry whose connection uses EXCEL_ACCESS, queues a
   * NewResourceReferenceCommand on its connection properties for DB_RESOURCE_PROP, named after the
   * element its current resource reference points to. Other database types, and an empty list,
   * queue nothing.
   */
  public final RelationsProcessor OMMireMexDatabase_DATABASE_IMPORT_SETTINGS = new TypedRelationsProcessor<MireMexDatabase>("List of tables import data settings") {
    @Override public void process(MireMexDatabase database, Object newValue, Collection<ICommand> cmdList) {
      List<ImportSettings> settings = (List<ImportSettings>) newValue;
      settings.stream()
          .filter(s -> s.getConnectionProperties().getDatabaseType() == DatabaseTypeEnum.EXCEL_ACCESS)
          .forEach(s -> cmdList.add(new NewResourceReferenceCommand(s.getConnectionProperties(),
              "DB_RESOURCE_PROP", s.getConnectionProperties().getResourceReference().getElementName())));
    }
  };

  /**
   * Rebuilds the mapping when the embedded object's class changes. A new value that is not a
   * reference to an ActiveObjectClass leaves the class null.
   */
  public final RelationsProcessor OMEntityEmbeddedObject_EO_AOC_REFERENCE = new TypedRelationsProcessor<EntityEmbeddedObject>("EO_AOC_REFERENCE") {
    @Override public void process(EntityEmbeddedObject entityEmbeddedObject, Object newValue, Collection<ICommand> cmdList) {
      ActiveObjectClass activeObjectClass = null;
      if(newValue instanceof IReference && ((IReference)newValue).getElement() instanceof ActiveObjectClass) {
        activeObjectClass = (ActiveObjectClass) ((IReference)newValue).getElement();
      }
      List<AbstractDatabaseColumn> columns = new ArrayList<>();
      // The context table is read from the element three parents up, cast to IParameterized. If
      // that reference fails ReferenceUtil.isOK, the column list stays empty and no parameter is
      // mapped.
      IReference contextDBTReference = ((IParameterized)entityEmbeddedObject.getParent().getParent().getParent()).getContextDatabaseTableReference();
      if(ReferenceUtil.isOK(contextDBTReference)) {
        columns.addAll(((AbstractDatabaseTable)contextDBTReference.getElement()).getColumns());
      }
      List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> mapping = new ArrayList<>();
      // This uses the same first-unused-column rule as the initialization query mapping: a matched
      // column is removed, and break stops the iteration right after the removal.
      for(Parameter parameter : ModelUtilities.getFullStaticParameterList(activeObjectClass)) {
        String parameterName = DatabaseUtils.getValidUnderscoredDBIdentifier(parameter.getName());
        for(AbstractDatabaseColumn column : columns) {
          if(parameterName.equals(column.getName()) && DatabaseUtils.hasSameType(parameter, column, column.getModel())) {
            mapping.add(new Pair<>(OM8.newReference(parameter), OM8.newReference(column)));
            columns.remove(column);
            break;
          }
        }
      }
      CommandUtils.createCommandWithCheck(cmdList, entityEmbeddedObject, "Parameter To Database Column Mapping", mapping);
    }

  };
}
