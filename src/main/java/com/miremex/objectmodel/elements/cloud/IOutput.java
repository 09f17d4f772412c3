/*
 * Marks a model element as an output that can be referenced as an item.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.objectmodel.elements.IModelElement;
import com.miremex.objectmodel.elements.references.IItemReferencable;

public interface IOutput extends IModelElement, IItemReferencable {}
