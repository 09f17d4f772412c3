/*
 * Implements the element factory by delegating: creation is passed to ElementUtils.newElement, and
 * type names come from the name info of the metadata entry that AnnotationAnalyser returns for the
 * class.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;

public class DefaultElementFactory implements ElementFactory {

  @Override
  public <T extends AbstractModelElement> T create(Class<T> classRef, IContainer parent) {
    return ElementUtils.newElement(classRef, parent);
  }

  @Override
  public String elementTypeNameByClass(Class<? extends AbstractModelElement> clazz) {
    return AnnotationAnalyser.getElementEntry(clazz).getNameInfo().getTypeName();
  }

}
