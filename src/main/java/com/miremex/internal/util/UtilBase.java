/*
 * Abstract with a protected constructor, so only subclasses can construct it.
 */
package com.miremex.internal.util;

/**
 * Base of the static helper classes of this package.
 */
public abstract class UtilBase {

	protected UtilBase() {
	}
}
