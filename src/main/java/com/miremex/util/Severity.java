package com.miremex.util;

/**
 * Severities which may be associated with the result.
 */
public enum Severity {
	/**
	 * Levels rise with severity: ERROR 4, WARNING 2, INFO 1, OK 0.
	 */
	ERROR(4), WARNING(2), INFO(1), OK(0);
	
	private final int level;
	
	private Severity(int level) {
		this.level = level;
	}

    public int getIStatusSeverity() {
		return level;
	}
}
