/*
 * Supplies the non-ignored embedded objects of one agent class and links generic parameters along
 * its port connectors. It first records every non-excluded port of each node's owner. It then
 * stores each connector between ports of two non-ignored embedded objects in both directions.
 * Finally, for each generic parameter whose Type-in is a port, every connected neighbour port gets
 * a dependency edge. The edge goes to the neighbour's parameter whose Type-out names that port, or
 * else to the neighbour's agent node.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;

/** normal embedded object */
class EmbeddedObjectContext implements GenericContext {

    private final ActiveObjectClass aoc;
    /**
     * Captured once in the constructor and wrapped read-only.
     */
    private List<EmbeddedObject> embeddedObjects;
    public EmbeddedObjectContext(ActiveObjectClass aoc) {
        this.aoc = aoc;
        embeddedObjects = Collections.unmodifiableList(ModelUtilities.filterIgnored(aoc.getEmbeddedObjects()));
    }

    @Override
    public Collection<EmbeddedObject> getEmbeddedObjects() {
        return embeddedObjects;
    }

    @Override
    public void buildConnections(Map<ResolutionNode, List<ResolutionNode>> dependencies, Map<Pair<EmbeddedObject, GenericParameter>, ResolutionNode> resolutions) {
        // collect available ports
        Map<Pair<EmbeddedObject, Port>, List<Pair<EmbeddedObject, Port>>> availablePorts = new HashMap<>();
        // Owners with several nodes repeat the same puts. This does no harm, because every list is
        // still empty before the connector loop runs.
        for (ResolutionNode n : dependencies.keySet()) {
            for (Port port : ((ActiveObjectClass) n.owner.getAocReference().getElement()).getPorts()) {
                if (port.isExcludeFromBuild()) {
                    continue;
                }
                availablePorts.put(Pair.with(n.owner, port), new ArrayList<>());
            }
        }

        // Only connectors whose two ends both refer into embedded objects are considered.
        for (Connector conn : aoc.getConnectors()) {
            if (conn.isExcludeFromBuild()
                    || !(conn.getSource() instanceof EmbeddedConnectableReference)
                    || !(conn.getTarget() instanceof EmbeddedConnectableReference)) {
                continue;
            }
            EmbeddedConnectableReference src = (EmbeddedConnectableReference) conn.getSource();
            EmbeddedConnectableReference tgt = (EmbeddedConnectableReference) conn.getTarget();
            EmbeddedObject fromEO = src.getEmbeddedObject();
            EmbeddedObject toEO = tgt.getEmbeddedObject();
            // Both ends must be ports of non-ignored embedded objects. Connectors to anything else
            // are dropped.
            if (fromEO != null && toEO != null
                    && !ModelUtilities.isIgnored(fromEO)
                    && !ModelUtilities.isIgnored(toEO)
                    && src.getItem() instanceof Port
                    && tgt.getItem() instanceof Port) {
                Port fromPort = (Port) src.getItem();
                Port toPort = (Port) tgt.getItem();
                // Each connection is stored in both directions, because either end may carry the
                // Type-in parameter. Parallel connectors yield duplicate edges, and merging the
                // same class twice leaves it unchanged.
                addConnection(availablePorts, fromEO, fromPort, toEO, toPort);
                addConnection(availablePorts, toEO, toPort, fromEO, fromPort);
            }
        }

        for (EmbeddedObject eo : getEmbeddedObjects()) {
            if (ModelUtilities.isIgnored(eo)) {
                continue;
            }
            // This local variable shadows the field. From here it means the embedded object's own
            // type, not the container.
            ActiveObjectClass aoc = (ActiveObjectClass) eo.getAocReference().getElement();
            if (!aoc.isGeneric()) {
                continue;
            }
            for (GenericParameter genAoc : aoc.getGenericParameters()) {
                ItemReference inTypeRef = genAoc.getTypeInReference();
                // Only port-based Type-in parameters are linked here.
                if (inTypeRef == null || !(inTypeRef.getElement() instanceof Port)) {
                    continue;
                }
                Port p1 = (Port) inTypeRef.getElement();
                List<Pair<EmbeddedObject, Port>> adjacentPorts = availablePorts.get(Pair.<EmbeddedObject, Port>with(eo, p1));
                // A port without any connector has no entry, so no edge is added.
                if (adjacentPorts == null) {
                    continue;
                }
                // lookup for type out connectors of the adjacent agent
                for (Pair<EmbeddedObject, Port> adj : adjacentPorts) {
                    EmbeddedObject adjEo = adj.getValue0();
                    ActiveObjectClass adjAoc = (ActiveObjectClass) adjEo.getAocReference().getElement();
                    GenericParameter genPort = null;
                    Port adjPort = adj.getValue1();
                    // All parameters and references are scanned. If several match, the last match
                    // wins.
                    for (GenericParameter mParam : adjAoc.getGenericParameters()) {
                        for (ItemReference r : mParam.getTypeOutReferences()) {
                            if (r.getElement() == adjPort) {
                                genPort = mParam;
                            }
                        }
                    }
                    if (genPort != null) {
                        // match found: both are generic, connected through ports
                        linkParameters(dependencies, resolutions, eo, genAoc, adjEo, genPort);
                    } else {
                        // doesn't matter if adjAoc is generic or not
                        linkParameters(dependencies, resolutions, eo, genAoc, adjEo, null);
                    }
                }
            }
        }
    }

    /**
     * Appends the target to the source's list, creating the list the first time that pair is seen.
     */
    private static void addConnection(Map<Pair<EmbeddedObject, Port>, List<Pair<EmbeddedObject, Port>>> res,
                                      EmbeddedObject from, Port srcPort,
                                      EmbeddedObject to, Port tgtPort) {
        Pair<EmbeddedObject, Port> p1 = Pair.with(from, srcPort);
        Pair<EmbeddedObject, Port> p2 = Pair.with(to, tgtPort);
        if (res.get (p1) == null) {
            res.put(p1, new ArrayList<>());
        }
        res.get (p1).add (p2);
    }
}
