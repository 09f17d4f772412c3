/*
 * Runs a database table query built by CodegenSqlGenerator and turns its rows into model values:
 * table function points, option weights, sample values or schedule intervals. Every loader calls
 * runQuery, which prepares the statement, binds the parsed preview parameters and leaves the
 * result set open. Try-with-resources then closes the result set, and with it the statement. A
 * null result set from runQuery, or a failure while reading, makes the loader return the values
 * gathered so far, which is an empty list when nothing was read.
 */
package com.miremex.database.generation;

import com.miremex.engine.database.TableElementDatabaseBuilder;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.graphical.CustomDistributionOptionValue;
import com.miremex.objectmodel.elements.graphical.schedule.Interval;
import com.miremex.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.options.OptionsList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public class TableElementDatabaseLoader {
	public static List<TableFunctionValue> loadTableValuesFromDatabase(DatabaseTableQuery databaseQueryObject) {
		List<TableFunctionValue> values = new ArrayList<>();
    	try (ResultSet sqlResultSet = runQuery(databaseQueryObject);) {
			if (sqlResultSet != null) {
				while (sqlResultSet.next()) {
					// Column 1 is the argument and column 2 the value, matching the column order
					// selectColumns writes for table function queries.
					TableFunctionValue functionValue =new TableFunctionValue(sqlResultSet.getDouble(1), sqlResultSet.getDouble(2));
					values.add(functionValue);
				}
			}
		} catch (SQLException e) {
		}
    	return values;
	}
	
	public static List<CustomDistributionOptionValue> loadOptionValuesFromDatabase(DatabaseTableQuery databaseQueryObject, OptionsList options) {
		List<CustomDistributionOptionValue> values = new ArrayList<>();
    	try (ResultSet sqlResultSet = runQuery(databaseQueryObject);) {
			if (sqlResultSet != null) {
				while (sqlResultSet.next()) {
					// The option name in column 1 is looked up in the given options list, and
					// column 2 holds the number of observations.
					CustomDistributionOptionValue ov = new CustomDistributionOptionValue(options.getOption(sqlResultSet.getString(1)), sqlResultSet.getDouble(2));
					values.add(ov);
				}
			}
		} catch (SQLException e) {
		}
    	return values;
	}
	
	public static List<Double> loadSamplesFromDatabase(DatabaseTableQuery databaseQueryObject) {
		List<Double> values = new ArrayList<>();
    	try (ResultSet sqlResultSet = runQuery(databaseQueryObject);) {
			if (sqlResultSet != null) {
				while (sqlResultSet.next()) {
					values.add(sqlResultSet.getDouble(1));
				}
			}
		} catch (SQLException e) {
		}
		return values;
	}
	
	public static List<Interval> loadScheduleIntervalsFromDatabase(DatabaseTableQuery databaseQueryObject, Schedule schedule) {
		// Only the intervals mode has an end column, which moves the value from column 2 to column
		// 3.
		boolean endColumnExist = schedule.getRepresentationMode() == RepresentationModeEnum.intervals;
		List<Interval> intervals = new ArrayList<>();
    	// Catching Exception also covers failed casts of unexpected column types and null values,
    	// so such a row ends loading with the intervals read before it.
    	try (ResultSet sqlResultSet = runQuery(databaseQueryObject);) {
			if (sqlResultSet != null) {
				if (schedule.getRepresentationType() == RepresentationTypeEnum.calendar) {
					LocalDateTime base = null;
					while (sqlResultSet.next()) {
						// The first row's timestamp fixes the base point, and every later time is
						// made relative to it.
						if (base  == null) {
							base = TableElementDatabaseBuilder.getBeginPoint(
									sqlResultSet.getTimestamp(1), 
									schedule.getRepeatTimeInterval() == RepeatTimeIntervalEnum.days, 
									false);
						}
						long startTime = TableElementDatabaseBuilder.convertToRelativeTime(sqlResultSet.getTimestamp(1), base, schedule.getRepeatTime());
						long endTime = 0;
						if (endColumnExist) {
							endTime = TableElementDatabaseBuilder.convertToRelativeTime(sqlResultSet.getTimestamp(2), base, schedule.getRepeatTime());
						}
						Object value = convertValue(sqlResultSet.getObject(endColumnExist ? 3 : 2), schedule.getValueType());
						intervals.add(new Interval(startTime, endTime, value));
					}
				} else {
					while (sqlResultSet.next()) {
						// Plain numbers are counts of the schedule's time unit: a start of 3 with
						// a unit of 60000 ms gives 180000 ms.
						long timeUnit = schedule.getTimeUnitsInterval().getMilliseconds();
						long startTime = ((Number)sqlResultSet.getObject(1)).longValue() * timeUnit;
						long endTime = endColumnExist ? ((Number)sqlResultSet.getObject(2)).longValue() * timeUnit : 0;
						Object value = convertValue(sqlResultSet.getObject(endColumnExist ? 3 : 2), schedule.getValueType());
						intervals.add(new Interval(startTime, endTime, value));
					}
				}
			}
		} catch (Exception e) {
		}
		return intervals;
	}
	
	/**
	 * Integer values are truncated by intValue, so 2.7 becomes 2. Value types outside the three
	 * cases give null.
	 */
	private static Object convertValue(Object input, ValueTypeEnum type) {
		switch(type) {
		case onOff:
			return (Boolean) input;
		case double_:
			return ((Number) input).doubleValue();
		case integer:
			return ((Number) input).intValue();
		default:
			break;
		
		}
		return null;
	}
	
	private static @Nullable ResultSet runQuery(DatabaseTableQuery databaseQueryObject) throws SQLException {
		String query = CodegenSqlGenerator.generateInternalQueryText(databaseQueryObject);
		Object[] databaseQueryParameters = CodegenSqlGenerator.generatePreviewParameters(databaseQueryObject);
		if (databaseQueryParameters != null) {
			Connection connection = MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(databaseQueryObject.getModel());
			PreparedStatement statement = connection.prepareStatement(query);
			try {
				for (int i = 0; i < databaseQueryParameters.length; i++) {
					// JDBC parameter indices start at 1.
					statement.setObject(i + 1, databaseQueryParameters[i]);
				}
				ResultSet sqlResultSet = statement.executeQuery();
				// the result set stays open for the caller; the statement is closed together with it
				statement.closeOnCompletion();
				return sqlResultSet;
			} catch (Throwable e) {
				statement.close();
				throw e;
			}
		}
		// Unparsable parameters skip the database entirely.
		return null;
	}

}
