/*
 * Combines several connection sources into one: their embedded objects appear as a single joint
 * collection, and connection collection runs each source in turn over the same graph and parameter
 * node maps.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

class CompositeConnectionSource implements ConnectionSource {

  private ConnectionSource[] sources;

  public CompositeConnectionSource(ConnectionSource ...sources) {
    this.sources = sources;
  }

  @Override
  public Collection<? extends EmbeddedObject> getEmbeddedObjects() {
    // Builds a new joint collection over the sources' current collections on each call, in
    // constructor argument order.
    return new JointCollection<>(
        Stream.of(sources)
            .map(ConnectionSource::getEmbeddedObjects)
            .toArray(Collection[]::new)
    );
  }

  @Override
  public void collectConnections(Map<GenericParamNode, List<GenericParamNode>> graph, Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> parameterNodes) {
    for (ConnectionSource source : sources) {
      source.collectConnections(graph, parameterNodes);
    }
  }
}
