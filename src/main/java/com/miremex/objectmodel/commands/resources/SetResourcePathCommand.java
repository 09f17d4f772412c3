/*
 * Changes a resource's path as an undoable compound command. Execute turns the target into a path
 * relative to the model folder where possible and rejects a path the resource manager already
 * holds. It then wraps the change in a RESOURCE_PATH property command, which the compound base
 * runs and can undo.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.resources.Resource;

import java.nio.file.Path;
import java.nio.file.Paths;

public class SetResourcePathCommand extends CompoundCommand {
    private final Resource resource;
    private final Path path;

    public SetResourcePathCommand(Resource resource, Path path) {
        this.resource = resource;
        this.path = path.normalize();
    }

    @Override
    public void execute() {
        Path resourcePath = path;

        Model model = resource.getModel();

        if (path.isAbsolute()) {
            Path modelFolder = Paths.get(model.getModelFolder()).normalize();
            if (path.startsWith(modelFolder)) {
                resourcePath = modelFolder.relativize(path);
            }
        }

        // The duplicate check throws before any child command is added, and its message shows the
        // path as given rather than the relativized one.
        if (model.getResourceManager().contains(resourcePath)) {
            throw new RuntimeException(String.format("Resource %s already exists", path));
        }

        addCommand(PropertyChangeCommandFactory.createCommand(resource, "RESOURCE_PATH", resourcePath));

        super.execute();
    }
}
