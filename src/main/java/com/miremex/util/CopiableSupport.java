/*
 * A static helper, so streams can map with CopiableSupport::copy without a null check.
 */
package com.miremex.util;

/**
 * Method-reference form of {@link ICopiable#copy()}; null stays null.
 */
public class CopiableSupport {

	public static <T> T copy(ICopiable<T> copiable) {
		return copiable == null ? null : copiable.copy();
	}
}
