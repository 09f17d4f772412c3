/*
 * Gives implementing elements a read-only accessor for a Group.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.graphical.shapes.Group;

public interface IGroupable {
    Group getGroup();
}
