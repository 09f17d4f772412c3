/*
 * Gathers relation processors for a subclass instance from two sources: fields typed as
 * RelationsProcessor, declared on the class or inherited, and the extras from
 * createAdditionalProcessors. The combined result is cached on first use. Field discovery first
 * walks every class up the superclass chain and fails if any such field is not public, final and
 * non-static. Only then are the public fields read reflectively from this instance.
 */
package com.miremex.objectmodel.commands;

import com.miremex.engine.UtilitiesError;
import com.miremex.util.ExceptionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Uses {@link RelationsProcessor}s returned by {@link #createAdditionalProcessors()} and defined as a public final
 * non-static field of a concrete subtype of this class, anywhere in the class hierarchy
 */
public abstract class RelationsProcessorsList {
    /**
     * @return processors not assigned to any field
     */
    @SuppressWarnings("SameReturnValue")
    protected Collection<RelationsProcessor> createAdditionalProcessors() {
        // The default adds nothing; subclasses override this to append processors after the
        // field-based ones.
        return Collections.emptyList();
    }

    private Collection<RelationsProcessor> processors;

    /**
     * Returns an unmodifiable collection of all processors.
     *
     * @return all processors
     */
    public Collection<RelationsProcessor> getProcessors() {
        // The collection is built on the first call and stored, and later calls return that same
        // collection, so field values or extras that change after the first call are not picked
        // up.
        Collection<RelationsProcessor> processors = this.processors;
        if (processors == null) {
            Collection<RelationsProcessor> list = new ArrayList<>();
            list.addAll(discoverFieldProcessors());
            list.addAll(createAdditionalProcessors());
            processors = Collections.unmodifiableCollection(list);
            this.processors = processors;
        }
        return processors;
    }

    private Collection<RelationsProcessor> discoverFieldProcessors() {
        // Every offending field is listed, sorted by its string form and joined so that each
        // appears on its own indented line in the error message.
        String malFormedFields = Stream.<Class<?>>iterate(getClass(), Objects::nonNull, Class::getSuperclass)
                .flatMap(c -> Stream.of(c.getDeclaredFields()))
                .filter(field -> RelationsProcessor.class.isAssignableFrom(field.getType()))
                .filter(field -> !(
                        Modifier.isPublic(field.getModifiers())
                                && !Modifier.isStatic(field.getModifiers())
                                && Modifier.isFinal(field.getModifiers())
                ))
                .map(String::valueOf)
                .sorted()
                .collect(Collectors.joining("\n\t... "));
        if (!malFormedFields.isEmpty()) {
            throw UtilitiesError.error("Badly formed fields (see RelationsProcessorsList javadoc for details): %s", malFormedFields);
        }
        // Processors are ordered by field name, then by declaring class name, so a subclass field
        // and a superclass field both named x keep a fixed order whatever order reflection returns
        // them in.
        return Stream.of(getClass().getFields())
                .filter(field -> RelationsProcessor.class.isAssignableFrom(field.getType()))
                .sorted(Comparator.comparing(Field::getName).thenComparing(Field::getDeclaringClass, Comparator.comparing(Class::getCanonicalName)))
                .map(ExceptionUtil.rethrowFunction(field -> (RelationsProcessor) field.get(this)))
                .toList();
    }
}
