/*
 * Routes every generic-parameter query about an embedded object to the holder that the workspace's
 * generic parameter manager returns for that object. Callers get one entry point whichever way the
 * object's owning agent type is found, and the manager builds and caches one holder per owning
 * agent type and chain.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.util.IGenericParamHolder;

public class CombinedGenericParameterHolder implements IGenericParamHolder<EmbeddedObject>
{
  @Override
  public GenericParameterSubstitute getGenericParameterValue(EmbeddedObject object, GenericParameter parameter)
  {
    return holderFor(object).getGenericParameterValue(object, parameter);
  }

  @Override
  public String substituteGenericForType(String type, EmbeddedObject eo)
  {
    return holderFor(eo).substituteGenericForType(type, eo);
  }

  @Override
  public ActiveObjectClass getAOCFromName(ActiveObjectClass rootAOC, EmbeddedObject eo, String name)
  {
    return holderFor(eo).getAOCFromName(rootAOC, eo, name);
  }

  private IGenericParamHolder<EmbeddedObject> holderFor(EmbeddedObject eo)
  {
    // Looked up on every call rather than stored, so holders that the manager clears at the start
    // or end of an execution are rebuilt on the next use.
    return (IGenericParamHolder<EmbeddedObject>) MiremexWorkspace.getWorkspace().getGenericParamManager().apply(eo);
  }
}
