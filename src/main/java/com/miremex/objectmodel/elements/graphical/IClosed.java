/*
 * Getter and setter pair for a boolean closed flag.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IClosed {
    boolean isClosed();

    void setClosed(boolean closed);
}
