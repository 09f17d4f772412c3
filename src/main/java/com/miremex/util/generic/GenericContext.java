/*
 * Contract that GenericParamHolder relies on: list the embedded objects to analyze and add
 * dependency edges between nodes it has already created. linkParameters is the shared helper that
 * adds one such edge.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;

interface GenericContext {
    Collection<? extends EmbeddedObject> getEmbeddedObjects();

    void buildConnections(Map<ResolutionNode, List<ResolutionNode>> dependencies, Map<Pair<EmbeddedObject, GenericParameter>, ResolutionNode> resolutions);

    default void linkParameters(Map<ResolutionNode, List<ResolutionNode>> dependencies,
                                Map<Pair<EmbeddedObject, GenericParameter>, ResolutionNode> resolutions,
                                EmbeddedObject e1, GenericParameter p1,
                                EmbeddedObject e2, GenericParameter p2) {
        // if there is no generic parameter linked from any of two agents, use Agent class instead
        ResolutionNode r1 = resolutions.get(new Pair<>(e1, p1));
        // r2 may be null when the pair has no node. The null is added anyway, and propagate skips
        // it.
        ResolutionNode r2 = resolutions.get(new Pair<>(e2, p2));
        // r1 must already be a key in dependencies; otherwise this throws NullPointerException.
        dependencies.get(r1).add(r2);
    }
}
