package com.miremex.database.generation;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;

/**
 * Generates and parses query code in one of several code styles, one shared instance per style.
 */
public interface DatabaseQueryGenerator {

	static DatabaseQueryGenerator SQL = new SqlStringQueryGenerator();
	static DatabaseQueryGenerator QUERY_DSL = new QueryDslQueryGenerator();
	static DatabaseQueryGenerator SIMPLE_SQL = new SimpleSqlQueryGenerator();

	/**
	 * Generates query code for a specified query type
	 */
	String generate(DatabaseQueryCodeValue codeValue, QueryType queryType, Object...params);
	
	/**
	 * Parses this query type specific code, set up elements of DatabaseQueryCodeValue and returns whether or not code was parsed successfully
	 */
	boolean parse(Model model, String code, DatabaseQueryCodeValue queryCode);
}
