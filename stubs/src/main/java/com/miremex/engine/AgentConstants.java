// Stand-in for the simulation runtime's AgentConstants: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.util.Calendar;

public interface AgentConstants {
	/** Calendar field of the month, for Utilities.addToDate. */
	int MONTH = Calendar.MONTH;
}
