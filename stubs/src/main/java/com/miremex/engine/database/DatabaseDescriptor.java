// Stand-in for the simulation runtime's DatabaseDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

import java.io.Serializable;

/**
 * How to reach a database: JDBC driver, connection URL and credentials.
 */
public class DatabaseDescriptor implements Serializable {
	private final String driverClassName;
	private final String url;
	private final String login;
	private final String password;

	DatabaseDescriptor(String driverClassName, String url, String login, String password) {
		this.driverClassName = driverClassName;
		this.url = url;
		this.login = login;
		this.password = password;
	}
}
