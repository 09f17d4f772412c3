/*
 * Wraps a packed long array; toString returns MARKER for every instance, whatever array was given,
 * so callers always see that same text.
 */
package com.miremex.internal.util;

/**
 * Holder of a string that the code keeps hidden in a {@code long[]}. The decoding is not part of
 * this tree: {@link #toString()} gives the same fixed marker for every instance and never the
 * hidden text. A marker that is no system property, file or class name lets the callers run on
 * their fallback paths.
 */
public final class EncodedString {

	/**
	 * What every instance returns in place of its hidden text.
	 */
	public static final String MARKER = "(hidden)";

	public EncodedString(long[] packed) {
	}

	@Override
	public String toString() {
		return MARKER;
	}
}
