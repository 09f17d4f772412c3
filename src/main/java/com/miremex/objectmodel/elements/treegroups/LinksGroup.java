/*
 * Lists an active object class's links as tree children, sorted by source name. The class is
 * reached through the parent, which must be a DynamicVariablesGroup, and each call builds a
 * freshly sorted array.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinksGroup extends AbstractGroup {
    public LinksGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass aoc = ((DynamicVariablesGroup)this.getParent()).getActiveObjectClass();
        // The links are copied into a new list, so sorting leaves the class's own collection
        // untouched. Collections.sort is stable, so links whose source names are equal keep their
        // original order.
        List links = new ArrayList();
        links.addAll(aoc.getLinks());
        Collections.sort(links, new Comparator() {
            public int compareBySourceName(Link link1, Link link2) {
                // A source that is not an AbstractModelElement, or one with a null name, compares
                // as the empty string and sorts first: sources "B", unnamed, "A" give unnamed,
                // "A", "B".
                String sourceName1 = "";
                if(link1.getSource() instanceof AbstractModelElement) {
                    sourceName1 = ((AbstractModelElement)link1.getSource()).getName();
                }

                String sourceName2 = "";
                if(link2.getSource() instanceof AbstractModelElement) {
                    sourceName2 = ((AbstractModelElement)link2.getSource()).getName();
                }

                if(sourceName1 == null) {
                    sourceName1 = "";
                }

                if(sourceName2 == null) {
                    sourceName2 = "";
                }

                return sourceName1.compareTo(sourceName2);
            }

            public int compare(Object o1, Object o2) {
                return this.compareBySourceName((Link)o1, (Link)o2);
            }
        });
        return (ITreeNode[])links.toArray(new ITreeNode[links.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.LINKS;
    }

    @Override
    public long getGroupTypeId() {
        return 24;
    }
}
