package com.miremex.cloud.service.miremex_8_3_0.api.utils;

/**
 * Stand-in for the cloud service API's ModelSystemData (not in this tree): tells the names the
 * service keeps for its own run data, written in braces such as "{seed}", from user names.
 */
public class ModelSystemData {

	private ModelSystemData() {
	}

	public static boolean isSystemReservedName(String name) {
		return name.length() >= 2 && name.startsWith("{") && name.endsWith("}");
	}
}
