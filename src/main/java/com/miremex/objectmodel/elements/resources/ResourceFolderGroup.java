/*
 * Presents one folder of resources of a single type, under a model's resources group, as a node in
 * the model tree. Children are never cached: each call streams the model's resources under the
 * folder path again, filtered by type and by the tree-view filter.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.treegroups.AbstractGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.nio.file.Path;

public class ResourceFolderGroup extends AbstractGroup {

    private final ResourceGroupType type;
    private final String name;
    private final ModelResourcesGroup modelResourceGroup;
    private final Path path;

    public ResourceFolderGroup(
        ModelResourcesGroup modelResourceGroup,
        ResourceGroupType type,
        String name,
        Path path
    ) {
        super(modelResourceGroup);
        this.modelResourceGroup = modelResourceGroup;
        this.type = type;
        this.name = name;
        this.path = path;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // The parent resources group serves both as the tree parent passed to the superclass and
        // as the scope of the stream, so one stream yields this folder's resources and subfolders.
        return ModelUtilities.streamAllStructuredByTypeResources(
                getModel(),
                path,
                modelResourceGroup,
                type,
                ResourceManager.RESOURCE_FILTER_FOR_MODEL_TREE_VIEW
            )
            .toArray(ITreeNode[]::new);
    }

    @Override
    public boolean hasTreeChildren() {
        // The same stream as in getTreeChildren, so both methods agree; findAny stops at the first
        // match instead of building the array.
        return ModelUtilities.streamAllStructuredByTypeResources(
                getModel(),
                path,
                modelResourceGroup,
                type,
                ResourceManager.RESOURCE_FILTER_FOR_MODEL_TREE_VIEW
            )
            .findAny()
            .isPresent();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected long getGroupTypeId() {
        // The group type id comes from the resource group type, not from this folder.
        return type.getGroupTypeId();
    }

    private Model getModel() {
        return modelResourceGroup.getModel();
    }
}
