package com.miremex.objectmodel;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;

/**
 * Hook applied to every element created through OM8, after default initialization but before the
 * legacy container setup.
 */
public interface OMFactoryExtension {
    /**
     * Your chance to fill in the object before OM8 gives it to the user. Or, maybe — do something else.
     * @param element newly created element
     * @param container element's container, if not null
     */
    void postInit(AbstractModelElement element, IContainer container);
}
