package com.miremex.objectmodel.elements.graphical.markup;

/**
 * Empty interface for all objects that can contain {@link AbstractMarkup}
 */
public interface MarkupAggregator {

}
