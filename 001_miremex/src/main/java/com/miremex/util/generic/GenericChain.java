/*
 * Chooses how the generic-parameter context is built for an embedded object. Library element
 * controllers get MARKUP and every other embedded object gets EMBEDDED_OBJECT. Each constant holds
 * a factory that turns the containing agent class into a GenericContext.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.function.Function;

/** use for embedded objects of plain agents and library elements */
public enum GenericChain {
    EMBEDDED_OBJECT(EmbeddedObjectContext::new),
    MARKUP(LibraryControllerLinker::new);

    /**
     * GenericParamManager also uses the chosen constant in its cache key, so the two kinds never
     * share a holder.
     */
    static GenericChain forObject(OMEmbeddedObject eo) {
        return eo instanceof LibraryElementController ? MARKUP : EMBEDDED_OBJECT;
    }

    GenericChain(Function<ActiveObjectClass, GenericContext> supplier) {
        this.supplier = supplier;
    }

    public GenericContext generateContext(ActiveObjectClass aoc) {
        return supplier.apply(aoc);
    }

    private final Function<ActiveObjectClass, GenericContext> supplier;

    /**
     * The cast assumes the embedded object's container is an agent class. Any other container
     * throws ClassCastException.
     */
    public ActiveObjectClass extractAOC(OMEmbeddedObject eo) {
        return (ActiveObjectClass) ModelUtilities.getContainer(eo);
    }
}
