/*
 * Tree node that splits a model's resources into four fixed subgroups (image, 3D object, data and
 * other) and shows only the subgroups that currently have children.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.treegroups.AbstractGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class ModelResourcesGroup extends AbstractGroup {

    private final ResourceGroup imageGroup;

    private final ResourceGroup object3DGroup;

    private final ResourceGroup dataGroup;

    private final ResourceGroup othersGroup;

    /**
     * The subgroups are created once with this group as their parent and reused on each
     * getTreeChildren call.
     */
    public ModelResourcesGroup(Model model) {
        super(model);

        this.imageGroup = new ResourceGroup(this, ResourceGroupType.IMAGE);
        this.object3DGroup = new ResourceGroup(this, ResourceGroupType.OBJECT_3D);
        this.dataGroup = new ResourceGroup(this, ResourceGroupType.DATA);
        this.othersGroup = new ResourceGroup(this, ResourceGroupType.OTHER);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Empty subgroups are left out, and the display order is image, data, 3D object, other,
        // not the order in which the fields are created.
        List<ITreeNode> children = new ArrayList<ITreeNode>();

        if (this.imageGroup.hasTreeChildren()) {
            children.add(this.imageGroup);
        }

        if (this.dataGroup.hasTreeChildren()) {
            children.add(this.dataGroup);
        }

        if (this.object3DGroup.hasTreeChildren()) {
            children.add(this.object3DGroup);
        }

        if (this.othersGroup.hasTreeChildren()) {
            children.add(this.othersGroup);
        }

        return children.toArray(new ITreeNode[children.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.resourcesGroupName;
    }

    @Override
    protected long getGroupTypeId() {
        return 30;
    }

    /**
     * Casts the parent node to Model; the constructor hands the model to AbstractGroup.
     */
    public Model getModel() {
        return (Model) getParent();
    }
}
