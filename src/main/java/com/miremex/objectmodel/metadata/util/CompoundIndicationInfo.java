/*
 * Combines the indication infos of several model element classes into one, so a selection with
 * mixed element classes can be queried at once. Each selected element is checked against the info
 * for its own class, and the results from all classes are merged.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.AMESelection;
import com.miremex.util.Status;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds an aggregated indication info for a list of AMEs
 */
public class CompoundIndicationInfo<T extends AbstractModelElement> implements IIndicationInfo<T> {

    /**
     * A map of indication infos per AME class
     */

    private final Map<Class<T>, IndicationInfo<T>> indicationInfos;

    public CompoundIndicationInfo(List<PropertyEntry<T>> _indicationInfos) {
        // Collectors.toMap throws IllegalStateException if two entries share an element class, so
        // each class may appear only once.
        indicationInfos = _indicationInfos.stream().collect(Collectors.toMap(x -> x.getAmeClass(), x -> x.getIndicationInfo()));
    }

    @Override
    public Set<String> getDependentPropertyNames() {
        return indicationInfos.values().stream().flatMap(a -> a.getDependentPropertyNames().stream()).collect(Collectors.toSet());
    }

    @Override
    public Set<Status> getStatuses(AMESelection<T> selection) {
        // Looks up by the element's exact runtime class, so an element whose class has no entry
        // gets null here and fails.
        return selection.elementStream().flatMap(ame -> indicationInfos.get(ame.getClass()).getStatuses(new AMESelection<>(ame)).stream()).collect(Collectors.toSet());
    }

    @Override
    public boolean isEmpty() {
        // An empty map gives true, since allMatch holds for no values.
        return indicationInfos.values().stream().allMatch(a -> a.isEmpty());
    }
}
