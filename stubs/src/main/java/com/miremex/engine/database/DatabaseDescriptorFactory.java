// Stand-in for the simulation runtime's DatabaseDescriptorFactory: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

public class DatabaseDescriptorFactory {

	/**
	 * A file database (Excel or Access), read through the UCanAccess or Excel driver by file name.
	 */
	public static DatabaseDescriptor createFileDescriptor(String fileName, String login, String password) {
		String lower = fileName.toLowerCase();
		boolean access = lower.endsWith(".mdb") || lower.endsWith(".accdb");
		return new DatabaseDescriptor(access ? "net.ucanaccess.jdbc.UcanaccessDriver" : null,
				(access ? "jdbc:ucanaccess://" : "jdbc:excel:") + fileName, login, password);
	}

	public static DatabaseDescriptor createMSSQLDescriptor(String host, String databaseName, String login, String password) {
		return new DatabaseDescriptor("com.microsoft.sqlserver.jdbc.SQLServerDriver",
				"jdbc:sqlserver://" + host + ";databaseName=" + databaseName, login, password);
	}

	public static DatabaseDescriptor createCustomDescriptor(String driverClassName, String url, String login, String password) {
		return new DatabaseDescriptor(driverClassName, url, login, password);
	}
}
