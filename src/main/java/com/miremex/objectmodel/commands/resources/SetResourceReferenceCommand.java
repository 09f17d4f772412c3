/*
 * Sets a property of a model element to a ResourceReference for an existing resource, or to null
 * when no path is given. Execute resolves the path against the model folder, looks the resource up
 * and wraps it in a new reference. It then queues the property change, attaches the reference and
 * runs the change. Undo and redo detach and reattach that same reference around the compound
 * base's own undo and redo.
 */
package com.miremex.objectmodel.commands.resources;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;

import java.nio.file.Path;
import java.nio.file.Paths;

public class SetResourceReferenceCommand extends CompoundCommand {
    private final AbstractModelElement element;
    private final String propertyName;
    private final Path path;
    /**
     * Only execute sets this; it stays null for a null path, and undo and redo check for that
     * before calling detach or attach.
     */
    private ResourceReference resourceReference;

    /**
     * if path == null, new ResourceReference will be set to null
     */
    public SetResourceReferenceCommand(AbstractModelElement element, String propertyName, String path) {
        this(element, propertyName, path == null ? null : Paths.get(path));
    }

    public SetResourceReferenceCommand(AbstractModelElement element, String propertyName, Path path) {
        this.element = element;
        this.propertyName = propertyName;
        this.path = path == null ? null : path.normalize();
    }

    @Override
    public void undo() {
        super.undo();
        if (resourceReference != null) {
            resourceReference.detach();
        }
    }

    @Override
    public void redo() {
        super.redo();
        if (resourceReference != null) {
            resourceReference.attach();
        }
    }

    /**
     * @throws RuntimeException if the resource is not found in the model's resource manager
     */
    @Override
    public void execute() {
        if (path != null) {
            Path resourcePath = path;
            if (resourcePath.isAbsolute()) {
                Path modelFolder = Paths.get(element.getModel().getModelFolder()).normalize();
                if (resourcePath.startsWith(modelFolder)) {
                    resourcePath = modelFolder.relativize(resourcePath);
                }
            }

            Resource resource = element.getModel().getResourceManager().find(resourcePath);
            // Unlike NewResourceReferenceCommand, nothing is created here; a missing resource
            // throws before any child command is queued.
            if (resource == null) {
                throw new RuntimeException(String.format("Resource %s not found", resourcePath));
            }
            resourceReference = new ResourceReference(resource);
        }

        addCommand(PropertyChangeCommandFactory.createCommand(element, propertyName, resourceReference));

        // The reference is attached before super.execute runs the property change, while undo
        // detaches it only after super.undo has restored the old value.
        if (resourceReference != null) {
            resourceReference.attach();
        }

        super.execute();
    }
}
