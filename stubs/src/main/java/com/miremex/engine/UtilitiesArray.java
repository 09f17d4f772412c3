// Stand-in for the simulation runtime's UtilitiesArray: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.lang.reflect.Array;
import java.util.Objects;

public class UtilitiesArray {

	/**
	 * Whether the array holds an element equal to the given one.
	 */
	public static boolean arrayContains(Object[] array, Object element) {
		for (Object o : array) {
			if (Objects.equals(o, element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A new array of the same component type with the element first, followed by the others.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(T element, T[] others) {
		T[] result = (T[]) Array.newInstance(others.getClass().getComponentType(), others.length + 1);
		result[0] = element;
		System.arraycopy(others, 0, result, 1, others.length);
		return result;
	}

	/**
	 * A new array holding the elements of all arrays in order.
	 */
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <T> T[] concatenateArrays(T[]... arrays) {
		int length = 0;
		for (T[] a : arrays) {
			length += a.length;
		}
		T[] result = (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), length);
		int pos = 0;
		for (T[] a : arrays) {
			System.arraycopy(a, 0, result, pos, a.length);
			pos += a.length;
		}
		return result;
	}
}
