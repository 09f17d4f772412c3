/*
 * Shows the skybox and scene settings of the enclosing active object class as properties of a 3D
 * window. Both the getter and the setter reach those settings through findSkyboxProperties, which
 * climbs the parent chain. When the window has no such ancestor, reads return null and writes are
 * skipped. A handled write fires a change event on the window with the value read before the
 * write. Ids not handled here go to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.ISkyboxProperties;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

import java.util.Optional;

public class Window3DPropertySource  extends AbstractModelElementPropertySource<Window3D> {
    public Window3DPropertySource(Window3D element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyId) {
        switch (propertyId) {
            case "ENVIRONMENT_SKYBOX_TYPE":
                // Every case maps the same optional settings object to one field, so a detached
                // window yields null for each of them.
                return this.findSkyboxProperties().map(ISkyboxProperties::getEnvironmentType).orElse(null);
            case "ENVIRONMENT_FILE_PATH":
                return this.findSkyboxProperties().map(ISkyboxProperties::getResourceReference).orElse(null);
            case "ENVIRONMENT_ROTATION_X":
                return this.findSkyboxProperties().map(ISkyboxProperties::getRotationX).orElse(null);
            case "ENVIRONMENT_ROTATION_Y":
                return this.findSkyboxProperties().map(ISkyboxProperties::getRotationY).orElse(null);
            case "ENVIRONMENT_ROTATION_Z":
                return this.findSkyboxProperties().map(ISkyboxProperties::getRotationZ).orElse(null);
            case "ENVIRONMENT_INTENSITY":
                return this.findSkyboxProperties().map(ISkyboxProperties::getIntensity).orElse(null);
            case "Scene Background Color":
                return this.findSkyboxProperties().map(ISkyboxProperties::getBackgroundColor).orElse(null);
            case "Scene Grid Color":
                return this.findSkyboxProperties().map(ISkyboxProperties::getGridColor).orElse(null);
        }

        // Reached only for ids that no case above handles.
        return super.getCustomPropertyValue(propertyId);
    }

    /**
     * Walks up the parent chain until it reaches an ActiveObjectClass. Returns empty if the
     * chain ends first, e.g. for a window not yet attached to a class.
     */
    private Optional<ISkyboxProperties> findSkyboxProperties() {
        // Window3D in active object class
        AbstractModelElement parent = element.getParent();
        // This check is needed before the loop: instanceof is false for null, so without it the
        // loop would call getParent on null.
        if (parent == null) {
            return Optional.empty();
        }
        // we don't know exact nesting
        // Window3D can be in the group, nested many times or be the only child of group
        while (!(parent instanceof ActiveObjectClass)) {
            // Each pass climbs one level. For a window inside a group inside another group inside
            // a class, the loop runs twice before it stops at the class.
            parent = parent.getParent();
            if (parent == null) {
                return Optional.empty();
            }
        }
        // The settings object comes from the class, so every window under the same class reads and
        // writes the same values.
        return Optional.of(((ActiveObjectClass) parent).getSkyboxProperties());
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyId, Object value) {
        boolean result = true;
        // The old value is captured before any setter runs so the fired event can report the
        // change.
        Object oldValue = this.getPropertyValue(propertyId);

        // The casts below expect Float for rotations, Double for intensity and Integer for colors.
        // Other types throw ClassCastException.
        switch (propertyId) {
            case "ENVIRONMENT_SKYBOX_TYPE":
                // When no class is found nothing is written, but result stays true, so a change
                // event is still fired.
                findSkyboxProperties().ifPresent(p -> p.setEnvironmentType((SkyboxEnum) value));
                break;
            case "ENVIRONMENT_FILE_PATH":
                findSkyboxProperties().ifPresent(p -> p.setResourceReference(
                    value == null ? null : (ResourceReference) value
                ));
                break;
            case "ENVIRONMENT_ROTATION_X":
                findSkyboxProperties().ifPresent(p -> p.setRotationX((Float) value));
                break;
            case "ENVIRONMENT_ROTATION_Y":
                findSkyboxProperties().ifPresent(p -> p.setRotationY((Float) value));
                break;
            case "ENVIRONMENT_ROTATION_Z":
                findSkyboxProperties().ifPresent(p -> p.setRotationZ((Float) value));
                break;
            case "ENVIRONMENT_INTENSITY":
                findSkyboxProperties().ifPresent(p -> p.setIntensity((Double) value));
                break;
            case "Scene Background Color":
                findSkyboxProperties().ifPresent(p -> p.setBackgroundColor((Integer) value));
                break;
            case "Scene Grid Color":
                findSkyboxProperties().ifPresent(p -> p.setGridColor((Integer) value));
                break;
            // Only unknown ids clear the flag, which sends them to the superclass without firing
            // an event here.
            default:
                result = false;
                break;
        }
        if (result) {
            // The event is raised on the window even though the value is stored on the ancestor
            // class's settings.
            element.firePropertyChange(propertyId, oldValue, value);
        } else {
            // For ids not handled above, the superclass decides the result.
            result = super.setCustomPropertyValue(propertyId, value);
        }
        return result;
    }
}
