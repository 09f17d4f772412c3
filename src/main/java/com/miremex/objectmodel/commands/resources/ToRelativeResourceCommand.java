/*
 * Converts a resource's path to its relative form as a command on the resource's model. Execute
 * records whether the path was absolute and rewrites it only in that case. Undo uses that record
 * to restore the absolute form.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.AbstractCommand;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.resources.Resource;

import java.util.Collections;
import java.util.Set;

public class ToRelativeResourceCommand extends AbstractCommand {
    private final Resource resource;
    private boolean changed;

    public ToRelativeResourceCommand(Resource resource) {
        this.resource = resource;
    }

    @Override
    public void execute() {
        // The changed flag is recalculated on each execute, so running it on a resource that is
        // already relative leaves undo with nothing to do.
        changed = resource.isAbsolute();
        if (changed) {
            resource.setPath(resource.getRelativePath());
        }
    }

    @Override
    public Set<Model> getModels() {
        return Collections.singleton(resource.getModel());
    }

    @Override
    public void undo() {
        // Undo only restores the absolute form when execute made the resource relative and it is
        // still relative.
        if (changed && !resource.isAbsolute()) {
            resource.setPath(resource.getAbsolutePath());
        }
    }

}
