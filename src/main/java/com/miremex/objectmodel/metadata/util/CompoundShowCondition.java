/*
 * Combines the show conditions of several model element classes into one condition for a selection
 * that may mix classes. Each selected element is wrapped in its own one-element selection and
 * checked against the condition for its exact class. The property-name queries return the union
 * over all classes.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.AMESelection;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An aggregated show condition for a list of model elements.
 */
public class CompoundShowCondition<T extends AbstractModelElement> implements IShowCondition<T> {

    /**
     * A map that holds a show condition for each AME class
     */
    private final Map<Class<T>, ShowCondition<T>> showConditions;

    public CompoundShowCondition(List<PropertyEntry<T>> _showConditions) {
        // Duplicate element classes make toMap throw IllegalStateException, and the map is keyed
        // by exact class only.
        showConditions = _showConditions.stream().collect(Collectors.toMap(x -> x.getAmeClass(), x -> x.getShowCondition()));
    }

    @Override
    public boolean isVisible(AMESelection<T> selection) {
        // An empty selection is visible, since allMatch is true on no elements; a single element
        // failing hides the property for the whole selection.
        return selection.elementStream().allMatch(ame -> showConditions.get(ame.getClass()).isVisible(new AMESelection<>(ame)));
    }

    @Override
    public boolean isEnabled(AMESelection<T> selection) {
        return selection.elementStream().allMatch(ame -> showConditions.get(ame.getClass()).isEnabled(new AMESelection<>(ame)));
    }

    @Override
    public boolean isShowed(AMESelection<T> selection) {
        // Visibility is checked first; if it is false, isEnabled is never called.
        return isVisible(selection)&&isEnabled(selection);
    }

    /**
     * Returns the map this object itself uses, not a copy, so changes to it change later results.
     */
    public Map<Class<T>, ShowCondition<T>> getShowConditions() {
        return showConditions;
    }

    @Override
    public Set<String> getDependentPropertyNames() {
        // Names used by several classes appear only once, because they are collected into a set.
        return showConditions.values().stream().flatMap(a->a.getDependentPropertyNames().stream()).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getHideConditionPropertyNames() {
        return showConditions.values().stream().flatMap(a->a.getHideConditionPropertyNames().stream()).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getDisableConditionPropertyNames() {
        return showConditions.values().stream().flatMap(a->a.getDisableConditionPropertyNames().stream()).collect(Collectors.toSet());
    }
}
