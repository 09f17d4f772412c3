/*
 * Checks that creating a Button through OM8.newAME yields an element already configured with its
 * name, label and default size, not a bare object.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.graphical.controls.Button;

import org.junit.jupiter.api.Test;

class ElementConfiguratorTest {

    /**
     * OM8 builds the element from the registry's supplier, then the configurator applies the
     * initialization plan (name prefix, label) and the setup code (default size, caption).
     */
    @Test
    void newElementGetsPlanNameLabelAndDefaults() {
        Button button = OM8.newAME(Button.class);

        // The name comes from the plan's prefix, and the label text must copy it.
        assertEquals("button", button.getName());
        assertEquals(button.getName(), button.getLabelText());
        assertEquals(Button.DEFAULT_BUTTON_SIZE.width, button.getWidth());
        assertEquals(Button.DEFAULT_BUTTON_SIZE.height, button.getHeight());
        assertNotNull(button.getLabel());
        assertEquals(-10, button.getLabel().getY());
        // itfc2impl maps Button to itself, so no separate implementation class is registered for
        // it.
        assertSame(Button.class, OM8.itfc2impl(Button.class));
    }
}
