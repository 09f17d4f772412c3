package com.miremex.util.generic;

import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.OMConnector;
import com.miremex.objectmodel.elements.graphical.ports.OMPort;
import com.miremex.objectmodel.elements.references.OMItemReference;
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

    private final OMActiveObjectClass aoc;
    private List<OMEmbeddedObject> embeddedObjects;
    public EmbeddedObjectContext(OMActiveObjectClass aoc) {
        this.aoc = aoc;
        // Ignored objects are dropped up front and the list cannot be changed afterwards.
        embeddedObjects = Collections.unmodifiableList(ModelUtilities.filterIgnored(aoc.getEmbeddedObjects()));
    }

    @Override
    public Collection<OMEmbeddedObject> getEmbeddedObjects() {
        return embeddedObjects;
    }

    @Override
    public void buildConnections(Map<ResolutionNode, List<ResolutionNode>> dependencies, Map<Pair<OMEmbeddedObject, OMGenericParameter>, ResolutionNode> resolutions) {
        // collect available ports
        Map<Pair<OMEmbeddedObject, OMPort>, List<Pair<OMEmbeddedObject, OMPort>>> availablePorts = new HashMap<>();
        // Only ports of objects that own nodes and are not excluded from build are tracked.
        for (ResolutionNode n : dependencies.keySet()) {
            for (OMPort port : ((OMActiveObjectClass) n.owner.getAocReference().getElement()).getPorts()) {
                if (port.isExcludeFromBuild()) {
                    continue;
                }
                availablePorts.put(Pair.with(n.owner, port), new ArrayList<>());
            }
        }

        // Only connectors joining ports of two embedded objects take part.
        for (OMConnector conn : aoc.getConnectors()) {
            if (conn.isExcludeFromBuild()
                    || !(conn.getSource() instanceof EmbeddedConnectableReference)
                    || !(conn.getTarget() instanceof EmbeddedConnectableReference)) {
                continue;
            }
            EmbeddedConnectableReference src = (EmbeddedConnectableReference) conn.getSource();
            EmbeddedConnectableReference tgt = (EmbeddedConnectableReference) conn.getTarget();
            OMEmbeddedObject fromEO = src.getEmbeddedObject();
            OMEmbeddedObject toEO = tgt.getEmbeddedObject();
            if (fromEO != null && toEO != null
                    && !ModelUtilities.isIgnored(fromEO)
                    && !ModelUtilities.isIgnored(toEO)
                    && src.getItem() instanceof OMPort
                    && tgt.getItem() instanceof OMPort) {
                OMPort fromPort = (OMPort) src.getItem();
                OMPort toPort = (OMPort) tgt.getItem();
                // Recorded in both directions so either end can find its neighbor when its 'Type
                // in' port is checked.
                addConnection(availablePorts, fromEO, fromPort, toEO, toPort);
                addConnection(availablePorts, toEO, toPort, fromEO, fromPort);
            }
        }

        for (OMEmbeddedObject eo : getEmbeddedObjects()) {
            if (ModelUtilities.isIgnored(eo)) {
                continue;
            }
            OMActiveObjectClass aoc = (OMActiveObjectClass) eo.getAocReference().getElement();
            if (!aoc.isGeneric()) {
                continue;
            }
            for (OMGenericParameter genAoc : aoc.getGenericParameters()) {
                OMItemReference inTypeRef = genAoc.getTypeInReference();
                // Parameters without a 'Type in' port are resolved elsewhere or not at all.
                if (inTypeRef == null || !(inTypeRef.getElement() instanceof OMPort)) {
                    continue;
                }
                OMPort p1 = (OMPort) inTypeRef.getElement();
                List<Pair<OMEmbeddedObject, OMPort>> adjacentPorts = availablePorts.get(Pair.<OMEmbeddedObject, OMPort>with(eo, p1));
                // lookup for type out connectors of the adjacent agent
                for (Pair<OMEmbeddedObject, OMPort> adj : adjacentPorts) {
                    OMEmbeddedObject adjEo = adj.getValue0();
                    OMActiveObjectClass adjAoc = (OMActiveObjectClass) adjEo.getAocReference().getElement();
                    OMGenericParameter genPort = null;
                    OMPort adjPort = adj.getValue1();
                    // Finds the neighbor parameter whose 'Type out' list contains the adjacent
                    // port; if several do, the last one wins.
                    for (OMGenericParameter mParam : adjAoc.getGenericParameters()) {
                        for (OMItemReference r : mParam.getTypeOutReferences()) {
                            if (r.getElement() == adjPort) {
                                genPort = mParam;
                            }
                        }
                    }
                    // With a matching parameter, the two parameter nodes are linked; otherwise
                    // this parameter depends on the neighbor's agent node.
                    if (genPort != null) {
                        // match found: both are generic, connected through ports
                        linkParameters(dependencies, resolutions, eo, genAoc, adjEo, genPort);
                    } else {
                        // doesn't matter if adjAoc is generic or not
                        linkParameters(dependencies, resolutions, eo, null, adjEo, null);
                    }
                }
            }
        }
    }

    private static void addConnection(Map<Pair<OMEmbeddedObject, OMPort>, List<Pair<OMEmbeddedObject, OMPort>>> res,
                                      OMEmbeddedObject from, OMPort srcPort,
                                      OMEmbeddedObject to, OMPort tgtPort) {
        Pair<OMEmbeddedObject, OMPort> p1 = Pair.with(from, srcPort);
        Pair<OMEmbeddedObject, OMPort> p2 = Pair.with(to, tgtPort);
        // Ports not yet tracked get a list on first use.
        if (res.get (p1) == null) {
            res.put(p1, new ArrayList<>());
        }
        res.get (p1).add (p2);
    }
}
