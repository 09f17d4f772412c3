/*
 * Keeps one GenericParamHolder for each pair of containing agent class and GenericChain, built on
 * the first analyze call. The cache is cleared when execution starts and when it ends, so the next
 * analyze builds a fresh holder.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.util.IGenericParamHolder;

import java.util.HashMap;
import java.util.Map;

import org.javatuples.Pair;

/**
 * Automatically (and lazy) caches internals, should be invalidated on restart.
 */
public class GenericParamManager extends AbstractWorkspaceManager implements IGenericParamManager {

    public GenericParamManager(WorkspaceContext wctx) {
        super(wctx);
    }

    @Override
    public void startExecution() {
        invalidateCache();
    }

    @Override
    protected void endExecutionImpl() {
        invalidateCache();
    }

    /** recalculate everything */
    public void invalidateCache() {
        holders.clear();
    }

    /**
     * Every embedded object with the same container and chain shares one holder. That holder
     * already covers all objects of the container, including the one passed in.
     */
    public IGenericParamHolder<OMEmbeddedObject> analyze(OMEmbeddedObject eo) {
        GenericChain gc = GenericChain.forObject(eo);
        ActiveObjectClass aoc = gc.extractAOC(eo);
        Pair<ActiveObjectClass, GenericChain> key = Pair.with(aoc, gc);
        IGenericParamHolder<OMEmbeddedObject> pt = holders.get(key);
        if (pt == null) {
            pt = new GenericParamHolder(gc.generateContext(aoc));
            holders.put(key, pt);
        }
        return pt;
    }

    /**
     * The key pairs the container with the chain, so controller and ordinary objects of one class
     * get separate holders.
     */
    private final Map<Pair<ActiveObjectClass, GenericChain>, IGenericParamHolder<OMEmbeddedObject>> holders = new HashMap<>();

}
