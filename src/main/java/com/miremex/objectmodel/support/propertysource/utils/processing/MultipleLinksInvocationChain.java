/*
 * Reaches the object that owns a property nested under one or more ComplexProperty fields by
 * reading each field in turn from the root object. AbstractMapFiller builds one link per nesting
 * level, and each link knows only its own field and its parent link.
 */
package com.miremex.objectmodel.support.propertysource.utils.processing;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MultipleLinksInvocationChain implements InvocationChain {

  private final MultipleLinksInvocationChain parent;
  private final Field field;

  /**
   * A OneLinkInvocationChain parent is stored as null, which marks this link as the first level
   * under the root; any other parent is cast, so it must be a MultipleLinksInvocationChain.
   */
  public MultipleLinksInvocationChain(InvocationChain parent, Field field) {
    if (!(parent instanceof OneLinkInvocationChain)) {
      this.parent = (MultipleLinksInvocationChain) parent;
    } else {
      this.parent = null;
    }
    this.field = field;
  }

  @Override
  public Object getInvocationObject(Object object) throws IllegalAccessException {
    MultipleLinksInvocationChain currentParent = parent;
    // Collects ancestors from nearest to farthest, then applies them in reverse, from the link
    // directly under the root down to the nearest one, following the nesting order.
    List<MultipleLinksInvocationChain> accumulator = new ArrayList<MultipleLinksInvocationChain>();
    while (currentParent != null) {
      accumulator.add(currentParent);
      currentParent = (MultipleLinksInvocationChain) currentParent.getParentChain();
    }
    Object currentObject = object;
    // For a chain a.b.c, the link for c collects [b, a], reads a from the root, then b, and then
    // its own field c.
    for (int i = accumulator.size() - 1; i >= 0; i--) {
      currentObject = resolveFieldValue(accumulator.get(i).getFieldRef(), currentObject);
    }
    return resolveFieldValue(field, currentObject);
  }

  @Override
  public InvocationChain getParentChain() {
    return parent;
  }

  private static Object resolveFieldValue(Field field, Object container) throws IllegalAccessException {
    Object value = null;
    try {
      field.setAccessible(true);
      value = field.get(container);
      if (value == null) { //Check for method call availability
        value = AbstractMapFiller.readPropertyValue(container.getClass(), container, field);
      }
    } finally {
      field.setAccessible(false);
    }
    return value;
  }

  public Field getFieldRef() {
    return field;
  }
}
