package com.miremex.util.generic;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>Interface to find relationships between generic parameters.
 *
 * <p>Relationship (connection) is defined as substitution of one generic parameter with a
 * generic parameter of another embedded object within the same parent active object class.
 *
 * <p>There can be different kinds of connections between embedded objects.
 * Therefore, implementations of this interface are responsible for handling each
 * kind of connection.
 *
 * <p>For example: if embedded object A is connected to embedded object B through input
 * and output ports with port types derived from corresponding generic classes,
 * then these generic parameters should be connected in a dependency graph.
 *
 */
interface ConnectionSource {

  /**
   * The embedded objects this source contributes nodes for.
   */
  Collection<? extends EmbeddedObject> getEmbeddedObjects();

  /**
   * Populates the dependency graph {@code graph} with connections between generic parameters.
   */
  void collectConnections(
      Map<GenericParamNode, List<GenericParamNode>> graph,
      Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> parameterNodes);

  /**
   * This utility method should help readability of code by abstracting
   * manipulations with the dependency graph and parameter nodes.
   */
  default void linkGenericParameters(
      Map<GenericParamNode, List<GenericParamNode>> graph,
      Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> parameterNodes,
      EmbeddedObject embedded1,
      GenericParameter parameter1,
      EmbeddedObject embedded2,
      GenericParameter parameter2) {
    // A missing pair yields a null node; graph.get then returns null for an unknown node1 and add
    // throws NullPointerException, so callers must pre-create nodes and graph lists for every
    // linked pair.
    GenericParamNode node1 = parameterNodes.get(new Pair<>(embedded1, parameter1));
    GenericParamNode node2 = parameterNodes.get(new Pair<>(embedded2, parameter2));
    // Edges are directed from node1 to node2 and duplicates are kept.
    graph.get(node1).add(node2);
  }

}
