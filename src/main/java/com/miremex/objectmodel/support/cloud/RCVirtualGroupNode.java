/*
 * Groups several RC nodes under one name so they can act as a single node. It holds the nodes in
 * an array and orders groups by name.
 */
package com.miremex.objectmodel.support.cloud;

import com.miremex.objectmodel.elements.IModelElement;
import com.miremex.objectmodel.elements.cloud.IRCNode;

import java.util.List;

public class RCVirtualGroupNode implements IModelElement, IRCNode, Comparable<RCVirtualGroupNode> {

    public static int MINIMAL_GROUP_SIZE = 2;

    private final String name;

    private IRCNode[] rcNodes;

    public RCVirtualGroupNode(String name, List<? extends IRCNode> elements) {
        this.name = name;
        // The list is copied into a new array, so later changes to the list do not change the
        // group. setRCNodes replaces that array with the one given.
        this.rcNodes = elements.toArray(new IRCNode[0]);
    }

    @Override
    public IRCNode[] getRCNodes() {
        return rcNodes;
    }

    public void setRCNodes(IRCNode[] rcNodes) {
        this.rcNodes = rcNodes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int compareTo(RCVirtualGroupNode o) {
        // Uses String.compareTo, so the order is case-sensitive: "Zeta" sorts before "alpha".
        return this.name.compareTo(o.name);
    }


    @Override
    public String getDescription() {
        return "";
    }
}
