/*
 * Base for elements placed under a Services parent; it exposes that parent and keeps it on clones.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;

/**
 * Common class for all services elements.
 */
public abstract class AbstractServicesElement extends AbstractMarkup implements IServicesElement {
    public AbstractServicesElement() {
    }

    public AbstractServicesElement(String name) {
        super(name);
    }

    @Override
    public Services getServices() {
        // Null when there is no parent or when the parent is of any other type.
        return getParent() instanceof Services ? (Services)getParent() : null;
    }

    @Override
    public AbstractServicesElement clone() {
        AbstractServicesElement element = (AbstractServicesElement)super.clone();
        // Copies the parent reference onto the clone, so getServices on the copy returns the same
        // Services as on the source.
        element.setParent(getParent());
        return element;
    }
}
