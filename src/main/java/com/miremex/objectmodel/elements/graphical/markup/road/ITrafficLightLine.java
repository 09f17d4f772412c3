package com.miremex.objectmodel.elements.graphical.markup.road;

/**
 *
 * Common interface for markups which are called as Traffic Light Line
 */
public interface ITrafficLightLine {

    /**
     * The name and id let a traffic light line be found, whatever kind of markup it is.
     */
    String getName();
    long getId();
    Road getRoad();
    RoadJunction getJunction();
}
