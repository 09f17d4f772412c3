/*
 * Removes one ResourceReference from a Resource by calling removeReference on execute and
 * addReference on undo. It extends CompoundCommand but queues no child commands, and it overrides
 * execute, undo and redo directly.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;

public class RemoveResourceReferenceCommand extends CompoundCommand {
    private Resource resource;
    private ResourceReference reference;

    public RemoveResourceReferenceCommand(Resource resource, ResourceReference reference) {
        this.resource = resource;
        this.reference = reference;
    }

    @Override
    public void execute() {
        resource.removeReference(reference);
    }

    @Override
    public void undo() {
        resource.addReference(reference);
    }

    @Override
    public void redo() {
        // Redo repeats the removal by calling execute again.
        execute();
    }
}
