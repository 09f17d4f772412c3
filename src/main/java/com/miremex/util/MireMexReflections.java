/*
 * Builds, once, a set of indexes over the model element classes annotated with @EngineClasses.
 * These map each element class to its engine classes, each engine class back to its element
 * classes, each type in the engine classes' hierarchies to its direct subtypes, and canonical and
 * simple names to classes. The constructor first reads every annotation, then walks the supertypes
 * of each engine class, skipping the excluded parents. Queries by name resolve a type and gather
 * the element classes mapped to it or to any of its registered subtypes. One shared instance is
 * created at class load.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public class MireMexReflections {

    /**
     * Created during class initialization, so the classpath scan runs then, on whichever thread
     * first touches this class.
     */
    private static MireMexReflections instance = new MireMexReflections();

    /**
     * Constant false, so every debug print below is skipped.
     */
    private static boolean isDebugEnabled() {
        return false;
    }

    /**
     * Key is an annotated element class, value is the set of engine classes taken from the
     * annotation's value.
     */
    Map<Class<?>, Set<Class<?>>> engineClassesByType = new HashMap<Class<?>, Set<Class<?>>>();
    /**
     * Key is an engine class, value is the union of the excluded parents declared by every
     * annotation naming it.
     */
    Map<Class<?>, Set<Class<?>>> excludedParentsByType = new HashMap<Class<?>, Set<Class<?>>>();
    // map from type to OM peers of this type
    Map<Class<?>, Set<Class<?>>> omTypesByType = new HashMap<Class<?>, Set<Class<?>>>();
    // map from type to subtypes (direct, not recursively)
    Map<Class<?>, List<Class<?>>> subtypesByType  = new HashMap<Class<?>, List<Class<?>>>();
    // map from classname to class
    Map<String, Class<?>> classesByName  = new HashMap<String, Class<?>>();

    /**
     * Replaced in the constructor by the scan result.
     */
    Set<Class<? extends AbstractModelElement>> modelElementClasses = new HashSet<Class<? extends AbstractModelElement>>();
    /**
     * Element classes that carry the annotation; isEngineClassesGenerator checks membership here.
     */
    Set<Class<? extends AbstractModelElement>> engineClassGenerators = new HashSet<Class<? extends AbstractModelElement>>();
    /**
     * Every engine class named by any annotation; the second constructor loop walks each one.
     */
    Set<Class<?>> engineClassSet = new HashSet<Class<?>>();

    private MireMexReflections() {
        // Scans only the com.miremex.objectmodel package, so element classes outside it are never
        // indexed.
        Reflections reflections = new Reflections("com.miremex.objectmodel", new Scanner[0]);
        // Any element class outside the scanned package is absent from every index built below.
        modelElementClasses = reflections.getSubTypesOf(AbstractModelElement.class);

        if (isDebugEnabled()) {System.out.println("<<<EngineClasses annotation debug>>>");}
        for (Class<? extends AbstractModelElement> elementClass : modelElementClasses) {
            EngineClasses annotation = elementClass.getAnnotation(EngineClasses.class);
            if (annotation != null) {
                engineClassGenerators.add(elementClass);

                Class<?>[] engineClasses = annotation.value();
                engineClassesByType.put(elementClass, Arrays.stream(engineClasses).collect(Collectors.toSet()));

                Class<?>[] excludedParents = annotation.excludedParents();
                if (excludedParents.length != 0) {
                    Set<Class<?>> set = Arrays.stream(excludedParents).collect(Collectors.toSet());
                    for (Class<?> engineClass : engineClasses) {
                        // Unions with any earlier set for the same engine class. If A excludes X
                        // for engine E and B excludes Y for E, then E ends up with the set of X
                        // and Y.
                        excludedParentsByType.merge(engineClass, set, CollectionUtils::concatenateSets);
                    }
                }

                for (Class<?> engineClass : engineClasses) {
                    engineClassSet.add(engineClass);
                    // An engine class listed by two element classes maps back to both of them.
                    addMatchedType(engineClass, elementClass);
                }
            }
            else if (!elementClass.isInterface() && !Modifier.isAbstract(elementClass.getModifiers())) {
                if (isDebugEnabled()) {
                    System.out.println("Please annotate " + elementClass.getName() + " with @EngineClasses");
                }
            }
        }

        // Runs only after all annotations are read, so each engine class's merged exclusion set is
        // complete before its hierarchy is walked.
        for (Class<?> engineClass : engineClassSet) {
            Set<Class<?>> excludedParents = excludedParentsByType.get(engineClass);
            if (excludedParents == null) {
                excludedParents = Collections.emptySet();
            }
            // Registered even when all of its parents are excluded, so it can still be looked up
            // by name.
            registerClassName(engineClass);
            registerSupertypes(engineClass, excludedParents);
        }

    }

    /**
     * Creates the set on first use for a type.
     */
    private void addMatchedType(Class<?> type, Class<?> matchedType) {
        Set<Class<?>> matchedTypes = omTypesByType.get(type);
        if (matchedTypes == null) {
            matchedTypes = new HashSet<>();
            omTypesByType.put(type, matchedTypes);
        }
        matchedTypes.add(matchedType);
    }

    /**
     * Uses a list, so walking two engine classes that share ancestors adds the same edge twice.
     * collectOmTypes skips types it has already visited, so the duplicates do not change results.
     */
    private void addSubtype(Class<?> superType, Class<?> subtype) {
        registerClassName(superType);
        registerClassName(subtype);
        List<Class<?>> subtypeList = subtypesByType.get(superType);
        if (subtypeList == null) {
            subtypeList = new ArrayList<>();
            subtypesByType.put(superType, subtypeList);
        }
        subtypeList.add(subtype);
    }

    /**
     * Both the canonical and the simple name become keys. Two classes with the same simple name
     * overwrite each other, and the last one registered wins. A null canonical name or an empty
     * simple name is not registered.
     */
    private void registerClassName(Class<?> type) {
        String simpleName = type.getCanonicalName();
        if (simpleName != null) {
            classesByName.put(simpleName, type);
        }
        simpleName = type.getSimpleName();
        if (simpleName != null && !simpleName.equals("")) {
            classesByName.put(simpleName, type);
        }
    }

    /**
     * Recurses up both the superclass chain and the interfaces, recording each parent-to-child
     * edge. An excluded parent stops the walk along that path, so its ancestors are reached only
     * through other paths. The walk ends where getSuperclass returns null, as for Object and for
     * interfaces.
     */
    private void registerSupertypes(Class<?> type, Set<Class<?>> excludedParents) {
        Class<?> superClass = type.getSuperclass();
        if (superClass != null && !excludedParents.contains(superClass)) {
            addSubtype(superClass, type);
            registerSupertypes(superClass, excludedParents);
        }

        Class<?>[] interfaces = type.getInterfaces();
        for (Class<?> intf : interfaces) {
            if (!excludedParents.contains(intf)) {
                addSubtype(intf, type);
                registerSupertypes(intf, excludedParents);
            }
        }
    }

    /**
     * Accepts a canonical or a simple name. An unknown name yields an empty set, and each call
     * returns a new set.
     */
    public Set<Class<?>> getMatchedOmTypes(String engineTypeName) {
        Set<Class<?>> matchedTypes = new HashSet<>();
        Class<?> engineType = classesByName.get(engineTypeName);
        if (engineType != null) {
            collectOmTypes(matchedTypes, engineType, new HashSet<>());
        }
        return matchedTypes;
    }

    /**
     * Depth-first walk down the subtype edges. The visited set stops a type reached twice through
     * diamond-shaped interface paths from being processed again. Querying an interface implemented
     * by engine classes E1 and E2, mapped to element classes M1 and M2, gives M1 and M2.
     */
    private void collectOmTypes(Set<Class<?>> matchedTypes, Class<?> engineType, Set<Class<?>> alreadyVisited) {
        alreadyVisited.add(engineType);
        // collect predefined mappings
        Set<Class<?>> matchedOmTypes = omTypesByType.get(engineType);
        if (matchedOmTypes != null) {
            matchedTypes.addAll(matchedOmTypes);
        }
        // collect all subtypes recursively
        List<Class<?>> engineSubtypes = subtypesByType.get(engineType);
        if (engineSubtypes != null) {
            for (Class<?> subtype : engineSubtypes) {
                if (!alreadyVisited.contains(subtype)) {
                    collectOmTypes(matchedTypes, subtype, alreadyVisited);
                }
            }
        }
    }

    public boolean isInherited(String superTypeName, String typeName) {
        // Checked first, so identical names match even when neither name is registered.
        boolean equals = superTypeName.equals(typeName);
        if (equals) {
            return true;
        }
        // A simple and a canonical name of the same class resolve to the same Class, which
        // isAssignableFrom accepts.
        Class<?> cl1 = classesByName.get(superTypeName);
        Class<?> cl2 = classesByName.get(typeName);
        // Note the order: this is true when superTypeName is a supertype of, or the same as,
        // typeName.
        if (cl1 != null && cl2 != null && cl1.isAssignableFrom(cl2)) {
            return true;
        }
        return false;
    }

    public boolean isEngineClassesGenerator(Class<?> cl) {
        return engineClassGenerators.contains(cl);
    }

    /**
     * Looks up the element's runtime class, so it returns null when that exact class is not
     * annotated, even if a superclass is.
     */
    public Set<Class<?>> getEngineClasses(AbstractModelElement me) {
        return getEngineClasses(me.getClass());
    }

    public Set<Class<?>> getEngineClasses(Class<? extends AbstractModelElement> cl) {
        // Returns the set held in the map itself, not a copy, or null for a class that is not
        // annotated.
        return engineClassesByType.get(cl);
    }

    /**
     * Returns the shared instance, building a new one only if the field is null.
     */
    public static MireMexReflections getInstance() {
        if (instance == null) {
            instance = new MireMexReflections();
        }
        return instance;
    }
}
