// Stand-in for the simulation runtime's ModelDatabase: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

public class ModelDatabase {
	/** HSQLDB files of the model's built-in database, relative to the model folder, without extension. */
	public static final String DATABASE_DB_PATH = "database/db";
}
