package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.AbstractCommand;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.resources.Resource;

import java.util.Collections;
import java.util.Set;

/**
 * Switches a resource to its absolute path; already absolute resources are left unchanged.
 */
public class ToAbsoluteResourceCommand extends AbstractCommand {
    private final Resource resource;
    private boolean changed;

    public ToAbsoluteResourceCommand(Resource resource) {
        this.resource = resource;
    }

    @Override
    public void execute() {
       changed = !resource.isAbsolute();
       if (changed) {
           resource.setPath(resource.getAbsolutePath());
       }
    }

    @Override
    public Set<Model> getModels() {
        return Collections.singleton(resource.getModel());
    }

    @Override
    public void undo() {
        // Undo only converts back if execute changed the path and the resource is still absolute,
        // so a no-op execute is not reversed blindly.
        if (changed && resource.isAbsolute()) {
            resource.setPath(resource.getRelativePath());
        }
    }

}
