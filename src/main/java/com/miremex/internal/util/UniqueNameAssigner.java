/*
 * Renames a list of elements so that their names are free. Each name is reduced to a prefix, and
 * elements are grouped by that prefix. A provider is asked for as many names per prefix as the
 * group has members, and the names are handed out in list order. The container-based entry uses
 * the container's free names and the model prefix rule. The list-based entry generates "prefix
 * (n)" names that avoid a given collision list.
 */
package com.miremex.internal.util;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class UniqueNameAssigner {
    public static void assignUniqueNames(List<? extends AbstractModelElement> elements, IContainer owner) {
        assignUniqueNames(elements, (name, count) -> owner.getFreeElementNames(name, count),
            ModelUtilities::getJavaNamePrefix);
    }

    public static void assignUniqueNames(
        List<? extends AbstractModelElement> elements,
        List<? extends AbstractModelElement> collisions
    ) {
        assignUniqueNames(
            elements,
            (name, count) -> generateFreeNames(name, count, collisions),
            UniqueNameAssigner::stripNumberSuffix
        );
    }

    private static void assignUniqueNames(
        List<? extends AbstractModelElement> elements,
        BiFunction<String, Integer, List<String>> namesProvider,
        Function<String, String> toPrefix
    ) {
        // For example, "Agent", "Agent (2)" and "Task" under the number-stripping rule give the
        // requests ("Agent", 2) and ("Task", 1).
        Map<String, List<String>> entries = elements.stream()
            .map(e -> toPrefix.apply(e.getName()))
            .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))
            .entrySet()
            .stream()
            .collect(Collectors.toMap(e -> e.getKey(), e -> namesProvider.apply(e.getKey(), e.getValue().intValue())));

        // Each element looks up its group using its current name before setName runs, and takes
        // the first name left. The provider must therefore return mutable lists holding at least
        // the requested number of names.
        elements.forEach(e -> e.setName(entries.get(toPrefix.apply(e.getName())).remove(0)));
    }

    /**
     * Removes a trailing " (digits)". For "Agent (12)", the walk back passes 2 and 1, finds '(' at
     * index 6, which is not length - 2 = 8, and returns "Agent". For "Agent ()" the '(' sits at
     * length - 2, so the whole trimmed text is kept, and any non-digit before '(' keeps it too.
     */
    private static String stripNumberSuffix(String src) {
        if (src.isEmpty()) {
            return src;
        }
        int i = src.length() - 1;
        if (src.charAt(i) == ')')
            while (i > 0) {
                char c = src.charAt(--i);
                if (c == '(' && src.length() - 2 != i) {
                    return src.substring(0, i).trim();
                }
                if (!Character.isDigit(c)) {
                    return src.trim();
                }
            }
        return src.trim();
    }

    /**
     * Candidates run "prefix", "prefix (1)", "prefix (2)" and so on. Any candidate whose name
     * matches an element in collisions is skipped. For example, a request for two names for
     * "Agent" when "Agent" is taken gives "Agent (1)" and "Agent (2)".
     */
    private static List<String> generateFreeNames(
        String prefix,
        int quantity,
        List<? extends AbstractModelElement> collisions
    ) {
        int counter = 0;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            while (true) {
                String candidate = prefix + suffixFor(counter);
                Optional<? extends AbstractModelElement> conflict = collisions.stream()
                    .filter(e -> candidate.equals(e.getName()))
                    .findFirst();
                // The counter advances even when a candidate is accepted, so no number is offered
                // twice across the requested names.
                counter++;
                if (!conflict.isPresent()) {
                    result.add(candidate);
                    break;
                }
            }
        }
        return result;
    }

    private static String suffixFor(int counter) {
        return counter == 0 ? "" : " (" + counter + ")";
    }
}
