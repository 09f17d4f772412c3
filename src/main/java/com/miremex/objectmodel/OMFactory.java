/*
 * Declares the creation contract that OMFactoryImpl fulfils, covering container-aware model
 * elements, data objects, references chosen by referencable type, and string code values.
 */
package com.miremex.objectmodel;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.IReference;

/**
 * Creation contract for object-model elements, data objects, references and code values.
 */
public interface OMFactory {
    <T extends AbstractModelElement> T newAME(Class<T> clazz, IContainer container);
    <T extends OMDataObject> T newDO(Class<T> clazz);
    <T extends IReferencable> IReference<T> newReference(T referencable);
    /**
     * OMFactoryImpl answers each call with a new CodeValue for the given code, without a registry
     * lookup.
     */
    IStringCodeValue newCodeValue(String code);
}
