/*
 * Checks that with createGroups false, the PedSource entry keeps the plain rate parameter's code
 * rather than the group rate.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ParamNameValue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PedestrianLibraryTest {

    @Test
    void sourceWithoutGroupsKeepsSinglePedestrianRate() {
        ParameterCodeSource source = new PedestrianLibrary().entries.get("PedSource");
        List<ParamNameValue> params = List.of(
            new ParamNameValue("createGroups", new CodeValue("false"), null),
            new ParamNameValue("groupRate", new CodeValue("7"), null),
            new ParamNameValue("rate", new CodeValue("5"), null));
        // filterParams gets null for its first argument and an empty set; rate must still hold 5,
        // not the 7 from groupRate.
        ParamNameValue rate = source.filterParams(null, params, Set.of()).stream()
            .filter(p -> "rate".equals(p.getName())).findFirst().orElseThrow();
        assertEquals("5", rate.getValue().getCode());
    }
}
