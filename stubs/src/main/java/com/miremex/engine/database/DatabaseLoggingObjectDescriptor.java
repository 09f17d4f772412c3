// Stand-in for the simulation runtime's DatabaseLoggingObjectDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

/**
 * The log tables of the model database, each filled under one logging type.
 */
public enum DatabaseLoggingObjectDescriptor {
	EVENTS_LOG("events_log", LoggingType.LOGGING_EVENTS),
	AGENT_MESSAGES_LOG("agent_messages_log", LoggingType.LOGGING_AGENT_MESSAGES),
	AGENT_MOVEMENT_LOG("agent_movement_log", LoggingType.LOGGING_AGENT_MOVEMENT),
	AGENT_PARAMETERS_LOG("agent_parameters_log", LoggingType.LOGGING_AGENT_PARAMETERS),
	STATECHART_TRANSITIONS_LOG("statechart_transitions_log", LoggingType.LOGGING_STATECHARTS),
	STATISTICS_LOG("statistics_log", LoggingType.LOGGING_STATISTICS),
	DATASETS_LOG("datasets_log", LoggingType.LOGGING_DATASETS),
	HISTOGRAMS_LOG("histograms_log", LoggingType.LOGGING_HISTOGRAMS),
	RESOURCE_UNIT_STATES_LOG("resource_unit_states_log", LoggingType.LOGGING_RESOURCE_UNIT_STATES),
	RESOURCE_UTILIZATION_LOG("resource_utilization_log", LoggingType.LOGGING_RESOURCE_UTILIZATION),
	FLUID_STATISTICS_LOG("fluid_statistics_log", LoggingType.LOGGING_FLUID_STATISTICS),
	FLOWCHART_ENTRIES_LOG("flowchart_entries_log", LoggingType.LOGGING_FLOWCHART_ENTRIES),
	FLOWCHART_PROCESS_STATES_LOG("flowchart_process_states_log", LoggingType.LOGGING_FLOWCHART_PROCESS_STATES);

	private final String name;
	private final LoggingType loggingType;

	DatabaseLoggingObjectDescriptor(String name, LoggingType loggingType) {
		this.name = name;
		this.loggingType = loggingType;
	}

	/** The table name. */
	public String getName() {
		return name;
	}

	LoggingType getLoggingType() {
		return loggingType;
	}
}
