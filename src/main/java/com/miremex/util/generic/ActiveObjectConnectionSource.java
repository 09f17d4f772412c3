/*
 * Builds a port-level wiring map for the embedded objects of one active object class and turns it
 * into edges between generic parameter nodes. collectConnections first gives every build-included
 * port of each graph node's embedded object an empty neighbour list. It then records, in both
 * directions, every connector that joins ports of two non-ignored embedded objects. Finally, for
 * each generic embedded object, it follows the port named by each parameter's input type reference
 * to the ports wired to it, and links that parameter to the neighbour's parameter that lists the
 * port as an output type. graph must already map each linked node to a list.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this class is to collect connections made at the level of ports.
 * It considers only ports that are referenced by generic parameters.
 */
class ActiveObjectConnectionSource implements ConnectionSource {
  private final ActiveObjectClass activeClass;
  /**
   * Embedded objects of activeClass that pass ModelUtilities.filterIgnored, taken once at
   * construction and exposed read-only through getEmbeddedObjects.
   */
  private List<EmbeddedObject> embeddedObjects;

  public ActiveObjectConnectionSource(
      ActiveObjectClass activeClass) {
    this.activeClass = activeClass;
    this.embeddedObjects =
        Collections.unmodifiableList(ModelUtilities.filterIgnored(activeClass.getEmbeddedObjects()));
  }

  @Override
  public Collection<EmbeddedObject> getEmbeddedObjects() {
    return embeddedObjects;
  }

  @Override
  public void collectConnections(Map<GenericParamNode, List<GenericParamNode>> graph,
      Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> parameterNodes) {
    // Maps an (embedded object, port) pair to the pairs wired to it; the lists are symmetric
    // because each connector is added in both directions below.
    Map<Pair<EmbeddedObject, Port>, List<Pair<EmbeddedObject, Port>>> graphPortNodes = new HashMap<>();

    // Create nodes
    for (GenericParamNode node : graph.keySet()) {
      // The cast requires each node's embedded object to refer to an active object class; anything
      // else throws ClassCastException.
      ActiveObjectClass aoc = (ActiveObjectClass) node.embeddedObject.getAocReference().getElement();
      for (Port port : aoc.getPorts()) {
        if (port.isExcludeFromBuild())
          continue;
        Pair<EmbeddedObject, Port> key = new Pair<>(node.embeddedObject, port);
        // Several nodes can share an embedded object, so the same keys may be put again; this only
        // swaps one empty list for another, since no connections exist yet.
        graphPortNodes.put(key, new ArrayList<>());
      }
    }

    // Add connections
    for (Connector c : activeClass.getConnectors()) {
      if (c.isExcludeFromBuild())
        continue;
      // Connectors with either end not referencing an embedded object carry no port-to-port link
      // and are skipped.
      if (!(c.getSource() instanceof EmbeddedConnectableReference) ||
          !(c.getTarget() instanceof EmbeddedConnectableReference))
        continue;
      EmbeddedConnectableReference sourceRef = (EmbeddedConnectableReference) c.getSource();
      EmbeddedConnectableReference targetRef = (EmbeddedConnectableReference) c.getTarget();
      final EmbeddedObject sourceObj = sourceRef.getEmbeddedObject();
      final EmbeddedObject targetObj = targetRef.getEmbeddedObject();
      // Both ends must resolve to existing, non-ignored embedded objects, the same filter that
      // builds embeddedObjects.
      if (sourceObj == null || targetObj == null ||
          ModelUtilities.isIgnored(sourceObj) || ModelUtilities.isIgnored(targetObj))
        continue;
      // Filter out non-port connections
      if (!(sourceRef.getItem() instanceof Port) ||
          !(targetRef.getItem() instanceof Port))
        continue;
      Port source = (Port) sourceRef.getItem();
      Port target = (Port) targetRef.getItem();
      // Storing A→B and B→A lets the lookup below find a neighbour whichever end the connector
      // starts from; addConnection creates lists for ports that were not seeded above.
      addConnection(graphPortNodes, sourceObj, source, targetObj, target);
      addConnection(graphPortNodes, targetObj, target, sourceObj, source);
    }

    // For every parameter node, iterate through connected ports (embedded objects)
    for (EmbeddedObject embeddedObject : getEmbeddedObjects()) {
      if (ModelUtilities.isIgnored(embeddedObject))
        continue;
      ActiveObjectClass aoc = (ActiveObjectClass) embeddedObject.getAocReference().getElement();
      // Non-generic classes have no parameters to resolve, so their objects are never the
      // receiving side of an edge.
      if (!aoc.isGeneric())
        continue;
      /** check every generic parameter */
      for (GenericParameter genericParameter : aoc.getGenericParameters()) {
        /** consider only input type parameters */
        ItemReference inRef = genericParameter.getTypeInReference();
        // Only parameters whose input type reference points at a port are followed; that port is
        // looked up paired with this embedded object, and getOrDefault yields no neighbours when
        // it is unwired.
        if (inRef == null ||
            !(inRef.getElement() instanceof Port))
          continue;
        /** find in port */
        Port inPort = (Port) inRef.getElement();
        // For every node in the port
        for (Pair<EmbeddedObject, Port> connectedPort : graphPortNodes.getOrDefault(new Pair<>(embeddedObject, inPort), Collections.emptyList())) {
          EmbeddedObject connectedObj = connectedPort.getFirst();
          GenericParameter connectedParameter = null;
          ActiveObjectClass connectedAOC = (ActiveObjectClass) connectedObj.getAocReference().getElement();
          Port outPort = connectedPort.getSecond();
          // Scans every output type reference of every parameter of the neighbour's class; if
          // several name outPort the last one wins, and if none does connectedParameter stays
          // null.
          for (GenericParameter outParameter : connectedAOC.getGenericParameters()) {
            for (ItemReference out : outParameter.getTypeOutReferences()) {
              if (out.getElement() == outPort)
                connectedParameter = outParameter;
            }
          }
          // generic-generic link
          if (connectedParameter != null) {
            // Example: input parameter T of object B, wired from port out of object A whose
            // parameter E lists out as an output type, gives the edge (B,T)→(A,E).
            linkGenericParameters(graph, parameterNodes, embeddedObject, genericParameter, connectedObj, connectedParameter);
          } else {
            // class-generic link
            linkGenericParameters(graph, parameterNodes, embeddedObject, genericParameter, connectedObj, connectedParameter);
          }
        }
      }
    }
  }

  /**
   * Appends the target pair to the source pair's list, creating the list on first use; duplicate
   * connectors give duplicate entries.
   */
  private static void addConnection(Map<Pair<EmbeddedObject, Port>, List<Pair<EmbeddedObject, Port>>> graphPortNodes,
                                    EmbeddedObject sourceObj,
                                    Port source,
                                    EmbeddedObject targetObj,
                                    Port target) {
    Pair<EmbeddedObject, Port> sourcePort = new Pair<>(sourceObj, source);
    Pair<EmbeddedObject, Port> targetPort = new Pair<>(targetObj, target);
    if (graphPortNodes.get(sourcePort) == null)
      graphPortNodes.put(sourcePort, new ArrayList<>());
    graphPortNodes.get(sourcePort).add(targetPort);
  }
}
