/*
 * Builds a model in which a generic class is fed through a connector by a non-generic class, and
 * checks which edges collectConnections adds to a graph of generic-parameter nodes. The consumer's
 * first generic parameter is tied to its input port, and inside Main the producer's output port is
 * connected to that input. The graph and the node index are filled before the call, and afterwards
 * the test reads the edge list of the consumer's parameter node.
 */
package com.miremex.util.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ActiveObjectConnectionSourceTest {

    @Test
    void inputPortFedByNonGenericPortLinksItsParameterToTheFeedingClass() {
        Model model = ModelFactory.createModel("Yard", "yard", ModelTimeUnitEnum.Second);
        ActiveObjectClass main = model.findActiveObject("Main");
        ActiveObjectClass consumer = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        ActiveObjectClass producer = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        model.addModelElement(consumer);
        model.addModelElement(producer);
        consumer.setGeneric(true);
        Port in = new Port("in");
        Port out = new Port("out");
        consumer.addModelElement(in);
        producer.addModelElement(out);
        // The test relies on the consumer having at least one generic parameter once it is set
        // generic; get(0) is the one tied to port in.
        GenericParameter type = consumer.getGenericParameters().get(0);
        type.setTypeInReference(new ItemReference<>(in));
        EmbeddedObject c = new EmbeddedObject("c", consumer);
        EmbeddedObject p = new EmbeddedObject("p", producer);
        main.addModelElement(c);
        main.addModelElement(p);
        Connector connector = new Connector("connector");
        connector.setSource(new EmbeddedConnectableReference<>(p, out));
        connector.setTarget(new EmbeddedConnectableReference<>(c, in));
        main.addModelElement(connector);

        // graph maps each node to its list of edges, and nodes finds a node by its key, a pair of
        // embedded object and parameter.
        Map<GenericParamNode, List<GenericParamNode>> graph = new HashMap<>();
        Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> nodes = new HashMap<>();
        // Besides the parameter node, each embedded object gets a node keyed with a null
        // parameter.
        for (GenericParamNode n : List.of(new GenericParamNode(c, type), new GenericParamNode(c, null), new GenericParamNode(p, null))) {
            graph.put(n, new ArrayList<>());
            nodes.put(n.key, n);
        }
        new ActiveObjectConnectionSource(main).collectConnections(graph, nodes);

        // The consumer's parameter node must end up with exactly one edge, to the producer's node
        // with a null parameter, since the port feeding in belongs to the non-generic producer.
        assertEquals(List.of(nodes.get(new Pair<>(p, null))), graph.get(nodes.get(new Pair<>(c, type))));
    }
}
