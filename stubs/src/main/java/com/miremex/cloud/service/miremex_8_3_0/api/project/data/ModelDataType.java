package com.miremex.cloud.service.miremex_8_3_0.api.project.data;

/**
 * Stand-in for the cloud service API's ModelDataType (not in this tree): the value types of a run
 * configuration's inputs and outputs.
 */
public enum ModelDataType {
	DOUBLE, INTEGER, LONG, BOOLEAN, STRING, DATE_TIME
}
