package com.miremex.database.generation;

import com.miremex.ui.DialogsMessages;
import com.miremex.util.ui.IHumanReadable;

/**
 * Kinds of generated queries, each with a display text for the UI.
 */
public enum QueryType implements IHumanReadable {
	/**
	 * Reads a single value
	 */
	SELECT_UNIQUE_VALUE(true, DialogsMessages.QUERY_TYPE_VALUE),
	/**
	 * Reads the first value
	 */
	SELECT_FIRST_VALUE(true, DialogsMessages.QUERY_TYPE_VALUE),
	/**
	 * Reads list of values
	 */
	SELECT_LIST_OF_VALUES(true, DialogsMessages.QUERY_TYPE_LIST_OF_VALUES),
	/**
	 * Returns count of records returned by generated query
	 */
	SELECT_COUNT(false, DialogsMessages.QUERY_TYPE_COUNT),
	/**
	 * Checks whether any record is returned by generated query
	 */
	CHECK_EXISTS(false, DialogsMessages.QUERY_TYPE_EXISTS),
	/**
	 * Reads the returned records
	 */
	SELECT_RECORDS(false, DialogsMessages.QUERY_TYPE_RECORDS),
	/**
	 * Iterates over the returned records
	 */
	ITERATE_OVER_RECORDS(false, DialogsMessages.QUERY_TYPE_ITERATE_OVER_RECORDS);
	
	/**
	 * true for the query types that read values
	 */
	private boolean customValueType;
	private String text;

	private QueryType(boolean customValueType, String text) {
			this.customValueType = customValueType;
			this.text = text;
	}
	
	/**
	 * True only for the value-reading types, which need a value column and result type.
	 */
	public boolean isCustomValueType() {
		return customValueType;
	}
	
	@Override
	public String getText() {
		return text;
	}
}
