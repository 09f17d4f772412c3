/*
 * Combines several generic contexts into one. Its embedded objects are the collections of every
 * source joined together, and its connections come from each source in array order, all written
 * into the same two maps.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.util.JointCollection;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.javatuples.Pair;

class CompositeLinkSource implements GenericContext {
    /**
     * The varargs array is stored as given, not copied; an empty array gives no embedded objects
     * and adds no connections.
     */
    private GenericContext[] sources;

    public CompositeLinkSource(GenericContext... sources) {
        this.sources = sources;
    }

    @Override
    public Collection<? extends EmbeddedObject> getEmbeddedObjects() {
        // A new JointCollection is built on every call, over the collections the sources return at
        // that moment.
        return new JointCollection(Stream.of(sources).map(GenericContext::getEmbeddedObjects).toArray(Collection[]::new));
    }

    @Override
    public void buildConnections(Map<ResolutionNode, List<ResolutionNode>> connections, Map<Pair<EmbeddedObject, GenericParameter>, ResolutionNode> parameterToNode) {
        for (GenericContext source : sources) {
            source.buildConnections(connections, parameterToNode);
        }
    }
}
