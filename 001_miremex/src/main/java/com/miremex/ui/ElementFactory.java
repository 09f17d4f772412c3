package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;

/**
 * Tooling interface for creating model elements.
 */
public interface ElementFactory {
  
  /**
   * Creates a new element of defined class for the given container.
   * @param classRef class of requested element
   * @param parent container for created element
   */
  public <T extends AbstractModelElement> T create(Class<T> classRef, IContainer parent);

  /**
   * Returns the type name of the element class; the default factory reads it from annotation
   * metadata.
   */
  String elementTypeNameByClass(Class<? extends AbstractModelElement> clazz);
}
