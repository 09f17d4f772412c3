/*
 * Decides how to find the agent type that supplies an embedded object's generic context, and which
 * connection source describes that context. The manager calls chainFor, then extractAOC, then
 * generateContext with the extracted type. It keys its holder cache on the agent type and chain
 * together, so one agent type reached both ways gets two holders.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.function.Function;

// Two ways to find the agent type that owns an embedded object:
//  EMBEDDED_OBJECT - the embedded object's direct parent
//  MARKUP          - the container of the markup element that holds a synthetic embedded object
public enum GenericChain
{
    EMBEDDED_OBJECT(eo -> (ActiveObjectClass) eo.getParent(),
            aoc -> new ActiveObjectConnectionSource(aoc)),

    /**
     * The parent must be a library-controlled markup element that is also a model element, and its
     * container must be an agent type; any other parent fails these casts with a
     * ClassCastException.
     */
    MARKUP(eo -> (ActiveObjectClass) ModelUtilities.getContainer((AbstractModelElement) (ILibraryControlledElement) eo.getParent()),
            aoc -> new LibraryConnectionSource(aoc));



    static GenericChain chainFor(EmbeddedObject eo)
    {
        // Synthetic objects sit inside markup, so only they take the markup route; every other
        // object's parent is taken as the agent type.
        return eo.isSynthetic() ? MARKUP : EMBEDDED_OBJECT;
    }



    private final Function<EmbeddedObject, ActiveObjectClass> aocExtractor;
    /**
     * Builds the connection source that later adds the dependency edges between nodes for the
     * extracted agent type.
     */
    private final Function<ActiveObjectClass, ConnectionSource> contextFactory;

    GenericChain(Function<EmbeddedObject, ActiveObjectClass> extractor,
                 Function<ActiveObjectClass, ConnectionSource> contextFactory)
    {
        aocExtractor = extractor;
        this.contextFactory = contextFactory;
    }

    public ConnectionSource generateContext(ActiveObjectClass aoc)
    {
        return contextFactory.apply(aoc);
    }

    public ActiveObjectClass extractAOC(EmbeddedObject eo)
    {
        return aocExtractor.apply(eo);
    }
}
