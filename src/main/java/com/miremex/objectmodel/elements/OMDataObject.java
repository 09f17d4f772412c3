package com.miremex.objectmodel.elements;

/**
 * A value object of the model that is no model element: it has no id, name or container and is
 * created by OM8.newDO from the factories of ModelElementRegistry.registerDataObject.
 */
public interface OMDataObject {
}
