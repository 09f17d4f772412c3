/*
 * Preference keys, each storing a default value; the single key, LIBRARY_DEVELOPER_MODE, defaults
 * to false.
 */
package com.miremex.objectmodel.support;

@Deprecated
public enum PreferencesKey {
	LIBRARY_DEVELOPER_MODE(false),
	;
	private final Object defaultValue;
	PreferencesKey(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
}
