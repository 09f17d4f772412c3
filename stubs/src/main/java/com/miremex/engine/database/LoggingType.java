// Stand-in for the simulation runtime's LoggingType: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

/**
 * What the runtime writes to the model database's log tables; LOGGING switches logging as a whole.
 */
public enum LoggingType {
	LOGGING,
	LOGGING_EVENTS,
	LOGGING_AGENT_MESSAGES,
	LOGGING_AGENT_MOVEMENT,
	LOGGING_AGENT_PARAMETERS,
	LOGGING_STATECHARTS,
	LOGGING_STATISTICS,
	LOGGING_DATASETS,
	LOGGING_HISTOGRAMS,
	LOGGING_RESOURCE_UNIT_STATES,
	LOGGING_RESOURCE_UTILIZATION,
	LOGGING_FLUID_STATISTICS,
	LOGGING_FLOWCHART_ENTRIES,
	LOGGING_FLOWCHART_PROCESS_STATES
}
