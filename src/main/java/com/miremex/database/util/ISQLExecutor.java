package com.miremex.database.util;

import java.sql.Connection;

/**
 * Executor of SQL work on a given connection.
 */
public interface ISQLExecutor {
	/**
	 * Executes SQL work using the given connection.
	 */
	void execute(final Connection con);
}
