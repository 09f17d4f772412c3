package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.support.propertysource.IAMEPropertySource;

/**
 * Factory for creating {@link IAMEPropertySource} for a model element
 */
public interface OMPropertySourceFactory {
    /**
     * Creates property source for a given element if any, null otherwise.
     */
    IAMEPropertySource createPropertySource(AbstractModelElement element);
}
