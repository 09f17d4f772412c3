/*
 * Builds the presentation children of a container element in model order, with no sorting. Only an
 * active object class adds its scale and route providers first; every container then adds its
 * animation layer elements.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;

public class PresentationGroup extends AbstractGroup {
    public PresentationGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        AbstractContainerElement element = (AbstractContainerElement)this.getParent();
        ArrayList children = new ArrayList();
        if(element instanceof ActiveObjectClass) {
            ActiveObjectClass aocElement = (ActiveObjectClass)element;
            Scale scale = aocElement.getScale();
            // The scale is left out when it is null or when the class's space type is GIS. The
            // route providers are added whether or not the scale was.
            if(scale != null && ModelUtilities.getSpaceType(aocElement) != SpaceTypeEnum.GIS) {
                children.add(scale);
            }

            children.addAll(aocElement.getRouteProviders());
        }

        children.addAll(element.getAnimationLayerElements());
        return (ITreeNode[])children.toArray(new ITreeNode[children.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.PRESENTATION;
    }

    @Override
    public long getGroupTypeId() {
        return 14;
    }
}
