package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class CollectionUtils {
    public static List<Integer> toList(int[] intArray) {
        return IntStream.of(intArray).boxed().collect(Collectors.toList());
    }

    public static List<Character> toList(char[] charArray) {
        List<Character> list = new ArrayList<>(charArray.length);
        for (char c : charArray) {
            list.add(c);
        }
        return list;
    }

    // Returns a copy of the list. Copies both the list itself and its contents, and creates
    // copies of the contents using the "copy" method of ICopiable interface.
    public static <T extends ICopiable<T>> List<T> copyListOfCopiable(List<T> list) {
        return list.stream().map(i -> i.copy()).collect(Collectors.toList());
    }

    // Returns a copy of the list containing the same items. The list itself is copied, but items are not.
    public static <T> List<T> copyList(List<T> list) {
        return list.stream().collect(Collectors.toList());
    }

    @SafeVarargs
    public static <T> Set<T> toSet(T... elements) {
        return Stream.of(elements).collect(Collectors.toSet());
    }

    public static <E, T> List<T> filterByType(Collection<E> list, Class<T> type) {
        return streamByType(list, type).collect(Collectors.toList());
    }

    public static <E, T> Stream<T> streamByType(Collection<E> collection, Class<T> type) {
        return streamByType(collection.stream(), type);
    }

    public static <E, T> Stream<T> streamByType(Stream<E> stream, Class<T> type) {
        return stream
                .filter(type::isInstance)
                .map(type::cast);
    }

    /**
     * The cast to T is unchecked, so the result is only type-correct if clone returns the same
     * class.
     */
    public static <T extends AbstractModelElement> List<T> copyListOfCloneable(List<T> list) {
        return list.stream().map(i -> (T) i.clone()).collect(Collectors.toList());
    }
    
	/**
	 * A null collection counts as empty.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	// Returns true if all values of the given key are distinct in a collection.
	public static <T> boolean isDistinct(Collection<T> collection, Function<? super T, ?> key) {
		// Zero or one element is always distinct, so the key function is not applied at all in
		// that case.
		if (collection.size() <= 1) {
			return true;
		}
		Set<Object> seen = new HashSet<>(collection.size());
		for (T value: collection) {
			// add returns false on a repeated key, so the scan ends at the first duplicate.
			if (!seen.add(key.apply(value))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a new set, so neither argument is modified; this lets it be used as the remapping
	 * function of Map.merge.
	 */
	public static <T> Set<T> concatenateSets(Set<T> set1, Set<T> set2) {
		Set<T> result = new HashSet<>(set1);
		result.addAll(set2);
		return result;
	}

}
