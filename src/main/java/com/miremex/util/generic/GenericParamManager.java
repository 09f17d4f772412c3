/*
 * Supplies and caches the parameter holder for an embedded object. It picks the object's chain,
 * extracts the owning agent type, and builds a GenericParamHolder from that chain's connection
 * source only on the first request for that pair. The cache is emptied when an execution starts
 * and when it ends, so later requests build fresh holders.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.util.IGenericParamHolder;
import com.miremex.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class GenericParamManager
        extends AbstractWorkspaceManager
        implements Function<EmbeddedObject, IGenericParamHolder<EmbeddedObject>>
{
  /**
   * Keyed by agent type and chain together, so one agent type reached directly and through markup
   * gets separate holders.
   */
  private final Map<Pair<ActiveObjectClass, GenericChain>, IGenericParamHolder<EmbeddedObject>> holders = new HashMap<>();

  @Override
  public IGenericParamHolder<EmbeddedObject> apply(EmbeddedObject eo)
  {
    GenericChain chain = GenericChain.chainFor(eo);
    ActiveObjectClass aoc = chain.extractAOC(eo);

    Pair<ActiveObjectClass, GenericChain> key = Pair.of(aoc, chain);
    IGenericParamHolder<EmbeddedObject> holder = holders.get(key);
    if (holder == null)
    {
      ConnectionSource cxt = chain.generateContext(aoc);
      // A constructor that throws leaves nothing cached, so the next request tries again.
      holders.put(key, holder = new GenericParamHolder(cxt));
    }

    return holder;
  }


  @Override
  public void startExecution()
  {
    clearHolders();
  }

  @Override
  protected void endExecutionImpl()
  {
    clearHolders();
  }

  private void clearHolders()
  {
    holders.clear();
  }
}
