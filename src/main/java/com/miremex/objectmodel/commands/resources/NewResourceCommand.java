/*
 * Creates a Resource in a model's resource manager as a compound command. Execute stores the path
 * relative to the model folder when it lies inside that folder and refuses a path that already
 * exists. It then adds a create command from PropertyChangeCommandFactory and runs it.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.resources.Resource;

import java.nio.file.Path;
import java.nio.file.Paths;

public class NewResourceCommand extends CompoundCommand {
    private final Model model;
    private final Path path;

    private Resource result;

    public NewResourceCommand(Model model, String path) {
        this(model, Paths.get(path));
    }

    public NewResourceCommand(Model model, Path path) {
        this.model = model;
        this.path = path.normalize();
    }

    /**
     * @return new {@link Resource} or null if command hasn't been executed yet
     */
    public Resource getResult() {
        return result;
    }

    @Override
    public void execute() {
        Path resourcePath = path;
        // Example: with model folder /m, the path /m/a/b.txt becomes a/b.txt. Absolute paths
        // outside the folder stay absolute, and relative paths are kept as given.
        if (path.isAbsolute()) {
            Path modelFolder = Paths.get(model.getModelFolder()).normalize();
            if (path.startsWith(modelFolder)) {
                resourcePath = modelFolder.relativize(path);
            }
        }

        if (model.getResourceManager().contains(resourcePath)) {
            throw new RuntimeException(String.format("Resource %s already exists", path));
        }
        Resource resource = new Resource(resourcePath);

        addCommand(PropertyChangeCommandFactory.createCreateCommand(model, resource));

        super.execute();

        // This is set only after super.execute returns, so a failure in the create step leaves
        // getResult null.
        result = resource;
    }
}
