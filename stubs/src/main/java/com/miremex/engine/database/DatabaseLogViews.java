// Stand-in for the simulation runtime's DatabaseLogViews: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

import static com.miremex.engine.database.DatabaseLoggingObjectDescriptor.*;

import java.util.Arrays;

/**
 * The views of the model database built over the log tables.
 */
public enum DatabaseLogViews {
	AGENT_MOVEMENT_STATS_VIEW("agent_movement_stats_view", AGENT_MOVEMENT_LOG),
	STATECHART_STATS_VIEW("statechart_stats_view", STATECHART_TRANSITIONS_LOG),
	RESOURCE_STATS_VIEW("resource_stats_view", RESOURCE_UNIT_STATES_LOG, RESOURCE_UTILIZATION_LOG),
	FLOWCHART_STATS_VIEW("flowchart_stats_view", FLOWCHART_ENTRIES_LOG, FLOWCHART_PROCESS_STATES_LOG);

	private final String name;
	private final DatabaseLoggingObjectDescriptor[] references;

	DatabaseLogViews(String name, DatabaseLoggingObjectDescriptor... references) {
		this.name = name;
		this.references = references;
	}

	/**
	 * The view of the given name, or null.
	 */
	public static DatabaseLogViews value(String name) {
		for (DatabaseLogViews v : values()) {
			if (v.name.equals(name)) {
				return v;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/** The log tables the view reads. */
	public DatabaseLoggingObjectDescriptor[] getReferences() {
		return references.clone();
	}

	/** The logging types that fill the tables the view reads. */
	public LoggingType[] getLoggingTypes() {
		return Arrays.stream(references).map(DatabaseLoggingObjectDescriptor::getLoggingType).toArray(LoggingType[]::new);
	}
}
