package com.miremex.util.generic;

import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMLibraryElementController;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.function.Function;

/** use for embedded objects of plain agents and library elements */
public enum GenericChain {
    /**
     * Library element controllers use the MARKUP context; every other embedded object uses
     * EMBEDDED_OBJECT.
     */
    EMBEDDED_OBJECT(EmbeddedObjectContext::new),
    MARKUP(LibraryControllerLinker::new);

    static GenericChain forObject(OMEmbeddedObject eo) {
        return eo instanceof OMLibraryElementController ? MARKUP : EMBEDDED_OBJECT;
    }

    GenericChain(Function<OMActiveObjectClass, GenericContext> supplier) {
        this.supplier = supplier;
    }

    public GenericContext generateContext(OMActiveObjectClass aoc) {
        return supplier.apply(aoc);
    }

    private final Function<OMActiveObjectClass, GenericContext> supplier;

    /**
     * The container of the embedded object, cast to an agent type, is the type whose context gets
     * analyzed.
     */
    public OMActiveObjectClass extractAOC(OMEmbeddedObject eo) {
        return (OMActiveObjectClass) ModelUtilities.getContainer(eo);
    }
}
