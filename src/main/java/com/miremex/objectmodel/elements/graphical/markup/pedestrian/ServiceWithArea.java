/*
 * Models a service markup with a waiting-area polygon and ordered child elements held by
 * orderableContainerBehavior. getChildren lists the waiting area first, then the container's
 * children, and the engine shape name is the fixed string "ServiceWArea". addModelElement sends a
 * PolygonNode to the waiting-area slot and every other element to the container.
 * removeModelElement treats the waiting area as already handled and forwards everything else to
 * the container.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.engine.markup.ServiceWArea;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.List;

@EngineClasses({ServiceWArea.class})
@Name(typeName = ModelElementType.SERVICE_WITH_AREA)
public class ServiceWithArea extends Services {

    public ServiceWithArea() {
    }

    public ServiceWithArea(String name) {
        super(name);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "ServiceWArea";
    }


    @Override
    public List<AbstractMarkup> getChildren() {
        List<AbstractMarkup> children = new ArrayList<>();
        // No null check or enabled flag is consulted here, unlike ServiceWithLine; the waiting
        // area is always placed at index 0.
        children.add(getWaitingArea());
        children.addAll(orderableContainerBehavior.getChildren());
        return children;
    }

    @Override
    public void addModelElement(AbstractModelElement newElement) {
        if(newElement instanceof PolygonNode) {
            // A repeated add of the same polygon leaves the waiting area untouched instead of
            // setting it again.
            if(newElement != getWaitingArea()) {
                setWaitingArea((PolygonNode)newElement);
            }
        } else {
            orderableContainerBehavior.addModelElement(newElement);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement newElement) {
        // Returns true without clearing the waiting area, so it stays referenced and keeps
        // appearing in getChildren.
        if(newElement == getWaitingArea()) {
            return true;
        }
        return orderableContainerBehavior.removeModelElement(newElement);
    }


}
