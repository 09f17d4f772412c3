package com.miremex.codegen;

/**
 * Object from which java resources can be created.
 */
public interface IGeneratable {
	/**
	 * Recreates all java resources
	 */
	void recreateJavaResources();
}
