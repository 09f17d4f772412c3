/*
 * Flags density maps that clash with another map by having the same type and the same based-on
 * value under a different name. Each clash becomes an ERROR problem on the map's type property. A
 * single element is checked against every density map in its model, while a collection is checked
 * pairwise with each unordered pair reported once.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.ui.TimeUnitLabels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DensityMapChecker implements AMEChecker {
    public DensityMapChecker() {}

    /**
     * The problem is attached to map, and its message names both maps.
     */
    private static PropertyProblem createDuplicateProblem(DensityMap map, DensityMap another) {
        return new PropertyProblem(
                map,
                "Density Map Type",
                String.format(TimeUnitLabels.DUPLICATE_DENSITY_MAP_FORMAT, map.getName(), another.getName()),
                IndicatorTypeEnum.ERROR);
    }

    /**
     * The collected maps include map itself, but the identity check in areNotDuplicates keeps it
     * from matching itself.
     */
    private static List<PropertyProblem> findDuplicateProblems(Model model, DensityMap map) {
        return ObjModelUtils.collectElements(model, DensityMap.class).stream()
                .filter(m -> !areNotDuplicates(map, m))
                .map(m -> createDuplicateProblem(map, m))
                .collect(Collectors.toList());
    }

    /**
     * A map not attached to a model has nothing to clash with, so it yields no problems.
     */
    private static List<PropertyProblem> findDuplicateProblemsInModel(DensityMap map) {
        Model model = map.getModel();
        return model != null ? findDuplicateProblems(model, map) : Collections.emptyList();
    }

    /**
     * The property name is ignored, so any property change rechecks the whole map.
     */
    @Override
    public PropertyProblem[] validate(AbstractModelElement ame, String property) {
        return validate(ame);
    }

    @Override
    public PropertyProblem[] validate(AbstractModelElement ame) {
        if (ame instanceof DensityMap) {
            DensityMap map = (DensityMap) ame;
            List<PropertyProblem> result = findDuplicateProblemsInModel(map);
            return result.toArray(new PropertyProblem[result.size()]);
        } else {
            return new PropertyProblem[0];
        }
    }

    /**
     * Returns null when the pair is acceptable, so callers must check for null before using the
     * result.
     */
    public static PropertyProblem validateDuplicates(DensityMap map, DensityMap another) {
        return areNotDuplicates(map, another) ? null : createDuplicateProblem(map, another);
    }

    /**
     * A pair clashes only when the maps are distinct objects with different names but equal type
     * and based-on value. Two maps with the same name therefore never clash here, and a null
     * argument counts as a clash.
     */
    public static boolean areNotDuplicates(DensityMap map, DensityMap another) {
        if (map == null || another == null) {
            return false;
        }
        return !(map != another &&
                !map.getName().equals(another.getName()) &&
                map.getType() == another.getType() &&
                map.getBasedOn() == another.getBasedOn());
    }

    public static List<PropertyProblem> validate(Collection<DensityMap> maps) {
        List<PropertyProblem> problems = new ArrayList<>();
        Set<DensityMap> setPM = new HashSet<>(maps);
        for (DensityMap map : maps) {
            // Removing each map before comparing reports every pair once. For example, A, B and C
            // with equal type and based-on value give A–B, A–C and B–C, three problems in all.
            setPM.remove(map);
            setPM.stream()
                    .filter(another -> !areNotDuplicates(map, another))
                    .map(another -> createDuplicateProblem(map, another))
                    .forEach(m -> problems.add(m));
        }
        return problems;
    }
}
