// Stand-in for the simulation runtime's Database: the supertypes and members this plug-in uses.
package com.miremex.engine.connectivity;

import com.miremex.engine.Presentable;

import java.io.Serializable;

/**
 * A database connection's settings; the runtime opens the connection, this stand-in only keeps
 * what it was created with.
 */
public class Database implements Serializable {
	private final Presentable owner;
	private final String name;
	private final String driverClassName;
	private final String url;
	private final String login;
	private final char[] password;

	/**
	 * A file database (Excel or Access).
	 */
	public Database(Presentable owner, String name, String fileName, String login, char[] password) {
		this(owner, name, null, fileName, login, password);
	}

	/**
	 * A database reached by a JDBC driver and connection URL.
	 */
	public Database(Presentable owner, String name, String driverClassName, String url, String login, char[] password) {
		this.owner = owner;
		this.name = name;
		this.driverClassName = driverClassName;
		this.url = url;
		this.login = login;
		this.password = password;
	}

	/**
	 * An MS SQL Server database, by host and database name.
	 */
	public Database(Presentable owner, String name, String driverClassName, String host, String databaseName, String login,
			char[] password) {
		this(owner, name, driverClassName, "jdbc:sqlserver://" + host + ";databaseName=" + databaseName, login, password);
	}
}
