/*
 * A tree-view group that lists the model's resources of one ResourceGroupType. It sits under a
 * ModelResourcesGroup whose parent is the model. Its children are not stored but queried from the
 * resource manager on each call, through the same tree-view filter, so hasTreeChildren agrees with
 * getTreeChildren. The display name and type id come from the type, and the location id comes from
 * the element above the parent group.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.IUnique;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.treegroups.AbstractGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;

public class ResourceGroup extends AbstractGroup{

    private final ResourceGroupType type;

    public ResourceGroup(ModelResourcesGroup parent, ResourceGroupType type) {
        super(parent);
        this.type = type;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Lists the resources of the type that pass the tree view filter, as hasTreeChildren does.
        return getModel().getResourceManager().streamAll(type)
                .filter(ResourceManager.RESOURCE_FILTER_FOR_MODEL_TREE_VIEW).toArray(Resource[]::new);
    }

    @Override
    public boolean hasTreeChildren() {
        return getModel().getResourceManager()
                .streamAll(type)
                .filter(ResourceManager.RESOURCE_FILTER_FOR_MODEL_TREE_VIEW).findAny().isPresent();
    }

    @Override
    public String getName() {
        return type.getHumanReadableName();
    }

    @Override
    protected long getGroupTypeId() {
        return type.getGroupTypeId();
    }

    /**
     * The id of the element above the ModelResourcesGroup when that element is IUnique; 0 when
     * there is no parent or that element is not IUnique.
     */
    @Override
    protected long getGroupLocationId() {
        IUnique moduleWhereThisModelIsLoadedFrom = (getParent() != null && getParent().getTreeParent() instanceof IUnique)
                ? (IUnique) getParent().getTreeParent()
                : null;
        return moduleWhereThisModelIsLoadedFrom ==null ? 0L : moduleWhereThisModelIsLoadedFrom.getId();
    }

    /**
     * Assumes the parent is a ModelResourcesGroup whose own parent is the Model; any other
     * arrangement throws ClassCastException.
     */
    private Model getModel() {
        return (Model) ((ModelResourcesGroup) getParent()).getParent();
    }
}
