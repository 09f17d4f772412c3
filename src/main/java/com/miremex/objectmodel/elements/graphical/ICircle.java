/*
 * Boolean circle flag, with getter and setter, for implementing elements.
 */
package com.miremex.objectmodel.elements.graphical;

public interface ICircle {
    boolean isCircle();

    void setCircle(boolean b);
}
