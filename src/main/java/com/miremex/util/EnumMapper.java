package com.miremex.util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides a mapping from a set of enums to a set of values.
 * <p>
 * The mapping possibly spans several enums. For each enum used as a key, the mapping is total, that is,
 * every constant of the enum has to be mapped (possibly to {@code null}) when the mapping is created.
 * 
 * @param <T>
 *            base type of values the mapping maps to
 */
public final class EnumMapper<T> {
	private final Map<Enum<?>, T> mappings;

	/**
	 * Creates a mapping whose values are the constants of the enum class specified.
	 * <p>
	 * Internally traverses all constants of the class and maps the key returned by the callback to each of them.
	 * 
	 * @param clazz
	 *            the enum class whose constants are the mapped values
	 * @param es
	 *            the call back returning the key constant for each value
	 */
	public EnumMapper(Class<T> clazz, Function<T, ? extends Enum<?>> es) {
        // Each constant of clazz becomes a value, keyed by the enum constant the callback returns;
        // two values with the same key make toMap throw.
        this(Stream.of(clazz.getEnumConstants()).map(n -> new Object[]{es.apply(n), n}).toArray(size -> new Object[size][]));
	}

	/**
	 * Creates a mapping of the enums specified.
	 * <p>
	 * Each constant of each enum used as a key has to be enumerated, otherwise an exception is raised.
	 * 
	 * @param items
	 *            array of items specifying the mapping where value at position 0 is an enum constant,
	 *            and value at position 1 is a mapped value; for constants without mapping, mapped value
	 *            can be {@code null}
	 */
	public EnumMapper(Object[][] items) {
		Map<Enum<?>, T> mapping = Stream.of(items).map((Object[] i) -> {
			// Any row that is not exactly a key and a value is rejected.
			if (i.length != 2) { throw new RuntimeException(); }
			return i;
		}).filter((Object[] i) -> i[1] != null).collect(Collectors.toMap((
				Object[] i) -> (Enum<?>)i[0], (Object[] i) -> (T)i[1]));
		/* fill in mappings for enum items without mapping */
		Stream.of(items).filter((Object[] i) -> i[1] == null).map((Object[] i) -> (Enum<?>)i[0]).collect(
				Collectors.toSet()).forEach((Enum<?> e) -> mapping.put(e, null));
		/* check that each enum has _all_ constants specified */
		for (Map.Entry<? extends Class<?>, Set<Enum<?>>> e : mapping.keySet().stream().collect(Collectors.groupingBy((
				Enum<?> en) -> findEnumClass(en), Collectors.toSet())).entrySet()) {
			Class<?> clazz = e.getKey();
			Set<Enum<?>> members = e.getValue();
			// Example: an enum of three constants with only two rows leaves one uncovered and
			// throws, naming it.
			if (clazz.getEnumConstants().length != members.size()) { throw new RuntimeException(String.format(
					"Wrong number of mappings for enum %s. Not covered items: %s.", clazz,
					Stream.of(clazz.getEnumConstants()).filter(ec -> !members.contains(ec)).map(
							em -> String.valueOf(em)).collect(Collectors.joining(", ")))); }
		}
		mappings = Collections.unmodifiableMap(mapping);
	}

	/**
	 * Returns the declaring {@link Enum} class of the constant.
	 * <p>
	 * A constant with its own body is an instance of a class nested in the enum, so its superclass is taken.
	 */
	private static Class<?> findEnumClass(Enum<?> en) {
		Class<?> clazz = en.getClass();
		// A constant with a body is an anonymous subclass whose enclosing class is the enum, so
		// climbing to the superclass yields the enum itself.
		while (clazz.getEnclosingClass() != null && clazz.getEnclosingClass().isEnum()) {
			clazz = clazz.getSuperclass();
		}
		return clazz;
	}

	public T get(Enum<?> en) {
		return mappings.get(en);
	}

	public boolean containsKey(Enum<?> en) {
		return mappings.containsKey(en);
	}
}
