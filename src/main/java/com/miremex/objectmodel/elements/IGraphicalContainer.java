package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;

import java.util.Collection;

/**
 * A container whose children include graphical elements.
 */
public interface IGraphicalContainer extends IContainer {

    /**
     * Returns graphical children of object.
     *
     * @return a read-only collection of child elements of the object
     */
    Collection<? extends AbstractGraphicalElement> getGraphicalChildren();
}
