/*
 * A model element that points to a single input of a run configuration. The Reference annotation
 * limits the target to Resource or Parameter elements. It is a leaf in the model tree, reports its
 * model parent as its tree parent, and announces reference changes under INPUT_REFERENCE.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.ui.ModelElementType;

@Name(typeName = ModelElementType.RUN_CONFIGURATION_INPUT)
public class RunConfigurationInput extends AbstractModelElement {

    @Reference(referenceClasses = { Resource.class, Parameter.class })
    @Property("INPUT_REFERENCE")
    private IReference<IInput> inputReference;


    public RunConfigurationInput(){
        super();
    }

    /**
     * Returns null instead of an empty array, so tree code has to treat null as meaning no
     * children.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The tree parent is the same object as the model parent.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public IReference<IInput> getInputReference() {
        return inputReference;
    }

    /**
     * The old reference is captured first so that the event carries both values. Either value may
     * be null, for example when a reference is first set.
     */
    public void setInputReference(IReference<IInput> inputReference) {
        IReference<IInput> oldInputReference = this.inputReference;
        this.inputReference = inputReference;
        firePropertyChange("INPUT_REFERENCE", oldInputReference, inputReference);
    }
}
