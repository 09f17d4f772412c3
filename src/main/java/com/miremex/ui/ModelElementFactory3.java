/*
 * Factory variant whose create delegates to the static ModelElementFactory.createElement for the
 * given type and owner, always passing true.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

public class ModelElementFactory3 extends ModelElementFactory2 {
    @Override
    public <T extends AbstractModelElement> T create(Class<T> type, IContainer owner) {
        return ModelElementFactory.createElement(type, owner, true);
    }
}
