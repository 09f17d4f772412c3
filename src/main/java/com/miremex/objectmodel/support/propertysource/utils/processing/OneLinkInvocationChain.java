/*
 * Root link for top-level properties: the passed object is itself the target, and there is no
 * parent.
 */
package com.miremex.objectmodel.support.propertysource.utils.processing;

public class OneLinkInvocationChain implements InvocationChain {

  @Override
  public InvocationChain getParentChain() {
    return null;
  }

  @Override
  public Object getInvocationObject(Object object) {
    return object;
  }
}
