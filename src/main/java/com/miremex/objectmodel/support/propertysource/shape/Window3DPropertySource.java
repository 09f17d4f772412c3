/*
 * Stores a 3D window's scene grid color and scene background on the nearest ActiveObjectClass
 * ancestor rather than on the window itself. Each read and write walks up the parent chain from
 * the window to that ancestor. The background is either an Integer color or a skybox, and the two
 * are kept exclusive: setting one clears the other, and a present skybox wins on read. Fill color,
 * enable expression and control action properties are left out of searches.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

/**
 * Represents property source for Window3D model element.
 */
public class Window3DPropertySource extends AbstractModelElementPropertySource<Window3D> {
    /**
     * Creates a property source for an {@link Window3D} element.
     * @param element Window3D element.
     */
    public Window3DPropertySource(Window3D element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propName){
        if ("Scene Grid Color".equals(propName)) {
            // The walk starts at the parent, so a window with no parent reads null for this
            // property.
            AbstractModelElement el = element.getParent();
            if (el != null) {
                // The loop has no null check of its own, so it requires an ActiveObjectClass
                // somewhere above the window.
                while (!(el instanceof ActiveObjectClass)) {
                    el = el.getParent();
                }
                return ((ActiveObjectClass)el).getSceneGridColor();
            }
            return null;
        }
        if ("Scene Background Color".equals(propName)) {
            AbstractModelElement el = element.getParent();
            if (el != null) {
                while (!(el instanceof ActiveObjectClass)) {
                    el = el.getParent();
                }
                ActiveObjectClass aoc = (ActiveObjectClass)el;
                // Example: if both a skybox and a background color are stored, the skybox is
                // returned. The color shows only once the skybox is null.
                if (aoc.getSceneSkybox() != null) {
                    return aoc.getSceneSkybox();
                }
                return aoc.getSceneBackgroundColor();
            }
            return null;
        }
        return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        boolean propSet = false;
        if ("Scene Grid Color".equals(propName)) {
            AbstractModelElement el = element.getParent();
            if (el != null) {
                while (!(el instanceof ActiveObjectClass)) {
                    el = el.getParent();
                }
                ((ActiveObjectClass)el).setSceneGridColor((Integer) value);
            }
            // The property is reported as handled even when the window has no parent and nothing
            // was written, so the base class never sees this name.
            propSet = true;
        }
        else if ("Scene Background Color".equals(propName)) {
            AbstractModelElement el = element.getParent();
            if (el != null) {
                while (!(el instanceof ActiveObjectClass)) {
                    el = el.getParent();
                }
                ActiveObjectClass aoc = (ActiveObjectClass)el;
                // An Integer sets the color and clears the skybox. Any other value is cast to
                // SkyboxEnum and clears the color, so a value of the wrong type throws
                // ClassCastException.
                if (value instanceof Integer) {
                    aoc.setSceneBackgroundColor((Integer)value);
                    aoc.setSceneSkybox(null);
                } else {
                    aoc.setSceneSkybox((SkyboxEnum)value);
                    aoc.setSceneBackgroundColor(null);
                }
            }
            // As with the grid color, a parentless window still reports the background as handled.
            propSet = true;
        }
        // Only names other than the two scene properties reach the base source.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }

    /**
     * A 3D window has no fill color, action or enable expression; its getters for them refuse.
     */
    @Override
    protected boolean isSearchedProperty(String propertyName) {
        // Returns false for exactly these four names, so only they are skipped by the search and
        // every other name is searched.
        return !"Fill Color".equals(propertyName) && !"Fill Color Code".equals(propertyName)
                && !"Enable Expression".equals(propertyName) && !"Control Action Code".equals(propertyName);
    }
}
