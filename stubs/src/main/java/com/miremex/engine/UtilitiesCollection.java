// Stand-in for the simulation runtime's UtilitiesCollection: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class UtilitiesCollection {

	/**
	 * A new list of the elements that satisfy the condition, in iteration order.
	 */
	public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
		List<T> result = new ArrayList<>();
		for (T element : collection) {
			if (condition.test(element)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * One stream of the elements of all collections, in order.
	 */
	@SafeVarargs
	public static <T> Stream<T> streamOfElements(Collection<? extends T>... collections) {
		return Arrays.stream(collections).flatMap(Collection::stream);
	}

	/**
	 * One stream of the elements of all streams, in order.
	 */
	@SafeVarargs
	public static <T> Stream<T> streamOfElements(Stream<? extends T>... streams) {
		return Arrays.stream(streams).flatMap(s -> s);
	}
}
