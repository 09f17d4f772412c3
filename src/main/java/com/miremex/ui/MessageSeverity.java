/*
 * Four message severity levels: internal error, error, warning, minor.
 */
package com.miremex.ui;

public enum MessageSeverity
{
	INTERNAL_ERROR,
	ERROR,
	WARNING,
	MINOR 
}
