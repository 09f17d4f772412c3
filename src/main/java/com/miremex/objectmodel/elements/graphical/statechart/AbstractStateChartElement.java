/*
 * Common base for statechart elements: it holds an enclosing State and an owning Statechart, both
 * null until set from outside, and uses the statechart as its tree parent, falling back to the
 * unresolved statechart group of the parent ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;

public abstract class AbstractStateChartElement extends AbstractGraphicalElement {
    private State parentState = null;
    private Statechart statechart = null;

    @Deprecated
    public static final String ROOT_NODE = "ROOT_NODE";

    public AbstractStateChartElement(String name) {
        super(name);
    }

    public AbstractStateChartElement() {
    }

    public State getParentState() {
        return parentState;
    }

    public void setParentState(State parentState) {
        this.parentState = parentState;
    }

    public Statechart getStatechart() {
        return statechart;
    }

    public void setStatechart(Statechart statechart) {
        this.statechart = statechart;
    }

    /**
     * With no parent state it returns the ROOT_NODE marker instead of a name.
     */
    @Deprecated
    public String getParentStateName() {
        if (getParentState() != null) {
            return getParentState().getName();
        } else {
            return ROOT_NODE;
        }
    }

    /**
     * Returns null, not an empty array, when there are no children.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * When statechart is null the parent must be an ActiveObjectClass, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public ITreeNode getTreeParent() {
        if (statechart != null) {
            return statechart;
        }
        return ((ActiveObjectClass)getParent()).getStatechartsGroup().getUnresolvedGroup();
    }

    @Override
    public void setPublicFlag(boolean isPublic) {

    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }
}
