package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;

/**
 * Base class for all Chart DataElements <br>
 */
public abstract class AbstractDataElement extends AbstractAnalysisElement {

    public AbstractDataElement() {
        super();
    }

    public AbstractDataElement(String name) {
        super(name);
    }

    /**
     * DataElements can not be marked public<br>
     *
     * @param newPublicFlag - input parameter
     */
    @Override
    public void setPublicFlag(boolean newPublicFlag) {

    }

    /**
     * DataElements can not be marked public<br>
     *
     * @return false
     */
    @Override
    public boolean isPublicFlag() {
        return false;
    }

    /**
     * Data elements appear under their container's analysis data group in the tree, and under no
     * node when the parent is not a container.
     */
    @Override
    public ITreeNode getTreeParent() {
        // Any parent that is not an AbstractContainerElement, including null, yields null here.
        return getParent() instanceof AbstractContainerElement ? ((AbstractContainerElement) getParent()).getAnalysisDataGroup() : null;
    }

}
