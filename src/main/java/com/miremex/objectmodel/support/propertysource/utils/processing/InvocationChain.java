/*
 * Maps a root object to the object that a reflective accessor call targets.
 */
package com.miremex.objectmodel.support.propertysource.utils.processing;

public interface InvocationChain {
  public InvocationChain getParentChain();

  public Object getInvocationObject(Object object) throws IllegalAccessException;
}
