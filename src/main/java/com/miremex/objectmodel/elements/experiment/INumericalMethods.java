package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.EngineConstantProvider;

/**
 * Base interface for classes which provide representation for
 * numerical methods constants
 */
public interface INumericalMethods extends EngineConstantProvider {

    /**
     * @return text representation of the method
     */
    String getText();
}
