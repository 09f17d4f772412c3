package com.miremex.ui;

import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;

/**
 * Support for {@link com.miremex.objectmodel.elements.graphical.EmbeddedObject} elements.
 */
public interface EmbeddedObjectSupport {

    /**
     * @return identifier
     */
    String getId();

    /**
     * @return title
     */
    String getTitle();

    /**
     * Creates an embedded object from the given source object.
     *
     * @param converter
     *            model converter
     * @param source
     *            source embedded object
     * @return the created embedded object
     * @throws ModelException
     */
    EmbeddedObject createEmbeddedObject(ModelConverter converter, EmbeddedObject source) throws ModelException;

    /**
     * Creates a connectable reference for the given embedded object.
     *
     * @param source
     *            source embedded object
     * @param reference
     *            reference model element
     * @return connectable reference
     */
    EmbeddedConnectableReference createConnectableReference(EmbeddedObject source, EmbeddedConnectableReference reference);

    /**
     * Despite the name getModel, this returns a TextRewriter, not a model.
     */
    TextRewriter getModel();

    ParameterCodeSource getInfo();
}
