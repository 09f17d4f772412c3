package com.miremex.objectmodel.support.propertysource.utils.processing;

import com.miremex.util.ErrorHandlingUtils;

import java.lang.reflect.Method;

/**
 * <code>Entry</code> is a fundamental structure which contains all necessary information for
 * correct invocation of corresponding get/set method on specific object.
 */
public class Entry {

  private final Method method;
  private final InvocationChain chain;

  public Entry(Method method, InvocationChain invocationChain) {
    this.method = method;
    this.chain = invocationChain;
  }

  /**
   * Only methods named get... or is... are invoked; otherwise null is returned. Invocation
   * failures are logged and also give null.
   */
  public Object invokeGetMethodOnObject(Object object) {
    Object returnObj = null;
    if (isGetMethod()) {
      try {
        // The chain first walks from the root object down to the object that declares the method.
        returnObj = method.invoke(chain.getInvocationObject(object));
      } catch (Exception e) {
        ErrorHandlingUtils.log("Exception occured during get method invocation on corresponding method reference.", e);
      }
    }
    return returnObj;
  }

  /**
   * Whether invokeGetMethodOnObject would invoke the getter: it is named get... or is..., and the
   * chain reaches a non-null object that declares it. Nothing is logged.
   */
  public boolean canInvokeGetMethodOnObject(Object object) {
    try {
      return isGetMethod() && chain.getInvocationObject(object) != null;
    } catch (Exception e) {
      return false;
    }
  }

  private boolean isGetMethod() {
    return method.getName().startsWith("get") || method.getName().startsWith("is");
  }

  /**
   * Does nothing for a method not named set...; failures are logged, not thrown.
   */
  public void invokeSetMethodOnObject(Object object, Object argument) {
    if (method.getName().startsWith("set")) {
      try {
        method.invoke(chain.getInvocationObject(object), argument);
      } catch (IllegalArgumentException e) {
        ErrorHandlingUtils.log("Impossible to execute set method reflectively because of illegal argument.", e);
      } catch (Exception e) {
        ErrorHandlingUtils.log("Exception occured during set method invocation on corresponding method reference.", e);
      }
    }
  }
}
