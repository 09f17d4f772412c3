package com.miremex.internal.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Utility methods to manipulate element names.
 */
public class ElementNames {
	/**
	 * Strips trailing digits from name.<p/>
	 * Examples: <code>ABC12</code> -> <code>ABC</code>, <code>ABC (12)</code> -> <code>ABC (12)</code>
	 * @param name original name
	 * @return name without trailing digits
	 */
	public static String stripTrailingDigits(String name) {
		// Counts digits from the end only; an all-digit name such as "123" becomes the empty
		// string, and an empty name stays empty.
		StringBuilder sb = new StringBuilder(name);
		int digits = 0;
		while (sb.length() > digits &&
				Character.isDigit(sb.charAt(sb.length() - digits - 1)))
			++digits;
		return sb.substring(0, sb.length() - digits);
	}

	public static String makeUnique(String name, Collection<String> nameCandidates) {
		return makeUnique(name, nameCandidates, false);
	}

	/**
	 * Creates name based on <code>base</code>, such that name is not yet in
	 * <code>nameCandidates</code>.<p/>
	 * If <code>base</code> itself is taken, method appends an ordinal index to it.
	 * If <code>base</code> already ends with digits, method parses them as the ordinal index
	 * (<code>main12</code> -> <code>12</code>), increments it and formats the string.
	 * Otherwise, index starts from zero, so the first candidate is <code>main</code> -> <code>main1</code>
	 * @param base name to base on
	 * @param nameCandidates names already in use
	 * @param ignoreCase true if names are compared ignoring case
	 * @return unique name
	 */
	public static String makeUnique(String base, Collection<String> nameCandidates, boolean ignoreCase) {
		String requiredBase = stripTrailingDigits(base);
		int i = 0;
		try {
			if (requiredBase.length() != base.length()) {
				// A digit run too long for int throws here, and the whole base is then kept and
				// numbering restarts at 1, e.g. "a99999999999" gives "a999999999991".
				i = Integer.valueOf(base.substring(requiredBase.length()));
			}
		} catch (NumberFormatException ex) {
			//ignore, invalid number
			i = 0;
			requiredBase = base;
		}
		String name = base;
		// Checks the unchanged base first, so a free base is returned as is; otherwise i counts up
		// from the parsed suffix, e.g. "main12" taken gives "main13", then "main14".
		while (ignoreCase ? containsIgnoreCase(nameCandidates, name) : nameCandidates.contains(name)) {
			name = requiredBase + ++i;
		}
		return name;
	}
	
	private static boolean containsIgnoreCase(Collection<String> nameCandidates, String name) {
		for (String cand : nameCandidates) {
			if (cand.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Makes names of elements unique. Does it by adding ordinal indices to elements with same names.
	 * @param elements elements to assign names
	 * @param container container, container's free name generator is used to produce the names
	 */
	public static void assignUniqueNames(List<? extends AbstractModelElement> elements, IContainer container) {
		renameGroup(elements, (name, count) -> container.getFreeElementNames(name, count),
				ElementNames::stripTrailingDigits);
	}

	/**
	 * Makes names of elements unique. Does it by adding ordinal indices to elements with same names.
	 * Free names are generated dynamically checking for conflicts with preceding elements.
	 * @param elements elements for assigning names
	 * @param previousElements elements that already have names
	 */
	public static void assignUniqueNames(List<? extends AbstractModelElement> elements, List<? extends AbstractModelElement> previousElements) {
		renameGroup(elements, (name, count) -> generateFreeNames(name, count, previousElements),
				ElementNames::trimParenthesizedSuffix);
	}

	private static void renameGroup(
			List<? extends AbstractModelElement> elements,
			BiFunction<String, Integer, List<String>> freeNameGenerator,
			Function<String, String> baseNameExtractor
	) {
		// Groups elements by base name and asks the generator once per base for exactly as many
		// names as that base has elements.
		Map<String, List<String>> baseNameMap = elements.stream()
				.map(element -> baseNameExtractor.apply(element.getName()))
				.collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))
				.entrySet()
				.stream()
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						entry -> freeNameGenerator.apply(entry.getKey(), entry.getValue().intValue())
				));
		// Each element takes the next unused name of its base, so names are handed out in list
		// order; the base must be extracted the same way as when the map was built, or the lookup
		// returns null.
		elements.forEach(element -> {
			List<String> namesOfBase = baseNameMap.get(baseNameExtractor.apply(element.getName()));
			element.setName(namesOfBase.remove(0));
		});
	}

	// Removes a trailing " (N)" ordinal index, if any
	private static String trimParenthesizedSuffix(String name) {
		// Throws on an empty name, since charAt(-1) is out of range.
		int nameLengthWithoutSuffix = name.length() - 1;
		char c = name.charAt(nameLengthWithoutSuffix);
		if (c == ')') {
			while (nameLengthWithoutSuffix >= 0) {
				c = name.charAt(--nameLengthWithoutSuffix);
				// Cuts only when '(' is followed by at least one digit, so "A (12)" gives "A"
				// while "A ()" is kept whole; a name starting "(" and ending with digits and ")"
				// can push the index to -1 and throw.
				if (c == '(' && name.length() - 2 != nameLengthWithoutSuffix) {
					return name.substring(0, nameLengthWithoutSuffix).trim();
				}
				if (!Character.isDigit(c)) {
					break;
				}
			}
		}
		return name.trim();
	}

	private static List<String> generateFreeNames(String basename, int count, List<? extends AbstractModelElement> existingPrefix) {
		List<String> freeNames = new ArrayList<>();
		int ordinalIndex = 0;
		int generatedName = 0;
		// Skips every candidate already used by an earlier element; for "A" with "A" and "A (1)"
		// taken and count 2 this yields "A (2)", "A (3)".
		while(generatedName < count) {
			String name = basename + indexSuffix(ordinalIndex);
			if (existingPrefix
					.stream()
					.filter(element -> name.equals(element.getName()))
					.findFirst()
					.isPresent()
			) {
				++ordinalIndex;
			}
			else {
				freeNames.add(name);
				++ordinalIndex;
				++generatedName;
			}
		}
		return freeNames;
	}

	private static String indexSuffix(int ordinal) {
		// Index 0 means the bare base name, with no suffix.
		return ordinal == 0 ? "" : " ("+ordinal+")";
	}
}
