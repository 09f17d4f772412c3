/*
 * Points a property of a model element at a resource by path, and creates the resource first when
 * the model has none at that path. Execute queues an optional NewResourceCommand and then a
 * SetResourceReferenceCommand, and the compound base runs them in that order.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;

import java.nio.file.Path;
import java.nio.file.Paths;

public class NewResourceReferenceCommand extends CompoundCommand {
    private final AbstractModelElement element;
    private final String propertyName;
    private final Path path;

    /**
     * if path == null, new ResourceReference will be set to null
     */
    public NewResourceReferenceCommand(AbstractModelElement element, String propertyName, String path) {
        this(element, propertyName, path == null ? null : Paths.get(path));
    }

    public NewResourceReferenceCommand(AbstractModelElement element, String propertyName, Path path) {
        this.element = element;
        this.propertyName = propertyName;
        this.path = path == null ? null : path.normalize();
    }

    @Override
    public void execute() {
        Path resourcePath = path;
        if (resourcePath != null) {
            if (resourcePath.isAbsolute()) {
                Path modelFolder = Paths.get(element.getModel().getModelFolder()).normalize();
                if (resourcePath.startsWith(modelFolder)) {
                    resourcePath = modelFolder.relativize(resourcePath);
                }
            }

            // The create step must be queued before the reference step, because
            // SetResourceReferenceCommand looks the resource up and throws if it is missing.
            if (element.getModel().getResourceManager().find(resourcePath) == null) {
                addCommand(new NewResourceCommand(element.getModel(), resourcePath));
            }
        }

        // With a null path nothing is created, and the reference command sets the property to
        // null.
        addCommand(new SetResourceReferenceCommand(element, propertyName, resourcePath));

        super.execute();
    }
}
