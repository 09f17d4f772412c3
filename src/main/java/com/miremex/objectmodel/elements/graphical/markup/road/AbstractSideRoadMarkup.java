package com.miremex.objectmodel.elements.graphical.markup.road;

/**
 * This class is base class for markups which are on the side of the road
 */
public abstract class AbstractSideRoadMarkup extends  AbstractRoadMarkup{

    /**
     * This class adds no state; it only groups markups placed beside the road, such as bus stops
     * and parking lots.
     */
    public AbstractSideRoadMarkup() {
    }

    public AbstractSideRoadMarkup(String name) {
        super(name);
    }

}
