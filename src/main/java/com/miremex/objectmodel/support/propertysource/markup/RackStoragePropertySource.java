/*
 * Gives a rack storage custom handling for its fill, child add/remove notices and service type.
 * The single "Fill Color" property holds either a material or a plain color, and a material takes
 * precedence when both exist. Changing the service type runs the markup service commands together
 * with the property change as one command on the workspace command stack.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.MarkupCreationCommandUtils;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

import java.util.List;

public class RackStoragePropertySource extends AbstractModelElementPropertySource<RackStorage> {
    /**
     * Must specify which element this property source is about.
     *
     * @param element the element
     */
    public RackStoragePropertySource(RackStorage element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyId) {
        if ("Fill Color".equals(propertyId)) {
            // A material, when one is set, hides the stored color. Otherwise the color is
            // returned.
            return element.getFillMaterial() != null
                ? element.getFillMaterial()
                : element.getFillColor();
        }
        return super.getCustomPropertyValue(propertyId);
    }

    @SuppressWarnings("DuplicatedCode")
    @Override
    protected boolean setCustomPropertyValue(String propertyId, Object value) {
        boolean result = false;

        if ("Fill Color".equals(propertyId)) {
            // Setting a material leaves the stored color untouched, so that color shows again once
            // the material is cleared.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum) value);
            } else {
                element.setFillColor((Integer) value);
                // The material has to be cleared here, or it would keep hiding the new color in
                // the getter above.
                element.setFillMaterial(null);
            }
            result = true;
        }

        if ("Child added".equals(propertyId)
            || "Child removed".equals(propertyId)
        ) {
            // These notices are accepted as handled without any change, so they never reach the
            // superclass.
            result = true;
        }

        if ("STORAGE_SERVICE_TYPE_CUSTOM_PY".equals(propertyId)) {
            try {
                AbstractContainerElement parentContainer = ObjModelUtils.getParentContainer(element);
                // The service commands are built for a single-element list holding just this rack,
                // placed in its parent container.
                CompoundCommand cmd = (CompoundCommand) MarkupCreationCommandUtils.createRackStorageServiceCommand(
                    List.of(element), parentContainer, (StorageServiceTypeEnum) value);
                if (cmd != null) {
                    // The property change is added after the service commands, so the command
                    // stack executes all of them together.
                    cmd.addCommand(PropertyChangeCommandFactory.createCommand(element, "STORAGE_SERVICE_TYPE", value));
                    MiremexWorkspace.getCommandStack().execute(cmd);
                } else {
                    // With no service command, the plain STORAGE_SERVICE_TYPE id is applied
                    // directly through the element's registered setter.
                    setPropertyValue("STORAGE_SERVICE_TYPE", value);
                }
            } catch (Exception e) {
                // The exception is rethrown unchanged, so result is not set and the caller sees
                // the failure.
                throw e;
            }
            result = true;
        }

        // The superclass is used only when none of the ids above matched.
        if (!result) {
            result = super.setCustomPropertyValue(propertyId, value);
        }

        return result;
    }
}
