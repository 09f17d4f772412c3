/*
 * Marks a model element as an input that other elements can refer to.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.objectmodel.elements.IModelElement;
import com.miremex.objectmodel.elements.references.IReferencable;

public interface IInput extends IModelElement, IReferencable {}
