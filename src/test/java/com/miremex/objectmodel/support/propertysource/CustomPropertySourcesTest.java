/*
 * Checks custom properties that elements expose by name, set either through setPropertyValue or
 * through a command run on the workspace command stack. A single named property can stand for two
 * underlying fields, such as a material or a colour. A property can also keep two fields
 * consistent with each other. Each test reads the result back through the named property and
 * through the element's own getters.
 */
package com.miremex.objectmodel.support.propertysource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneIOSystemLocationEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Elevator;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;

import org.junit.jupiter.api.Test;

/**
 * Custom properties set and read by name through the property source each element creates.
 */
class CustomPropertySourcesTest {

    @Test
    void rackFillColorHoldsEitherAMaterialOrAColor() {
        RackStorage rack = new RackStorage("rack");

        // Setting a material makes the property read back that material; setting an int colour
        // afterwards replaces it and clears the fill material, so the kind set last wins.
        rack.setPropertyValue("Fill Color", MaterialEnum.grass);
        assertEquals(MaterialEnum.grass, rack.getPropertyValue("Fill Color"));

        rack.setPropertyValue("Fill Color", 0x112233);
        assertEquals(Integer.valueOf(0x112233), rack.getPropertyValue("Fill Color"));
        assertNull(rack.getFillMaterial());
    }

    @Test
    void stackerCraneInputAndOutputNeverShareALocation() {
        StackerCraneSystem system = new StackerCraneSystem("system");
        system.setPropertyValue("STACKER_CRANE_INPUT_SYSTEM_LOCATION", StackerCraneIOSystemLocationEnum.BACK_LEFT);
        system.setPropertyValue("STACKER_CRANE_OUTPUT_SYSTEM_LOCATION", StackerCraneIOSystemLocationEnum.FRONT_RIGHT);

        // Moving the input onto FRONT_RIGHT, where the output already is, pushes the output to
        // FRONT_LEFT instead of leaving both at one location.
        system.setPropertyValue("STACKER_CRANE_INPUT_SYSTEM_LOCATION", StackerCraneIOSystemLocationEnum.FRONT_RIGHT);

        assertEquals(StackerCraneIOSystemLocationEnum.FRONT_RIGHT, system.getInputSystemLocation());
        assertEquals(StackerCraneIOSystemLocationEnum.FRONT_LEFT, system.getOutputSystemLocation());
    }

    @Test
    void elevatorWallAndPlatformColorsAreSetAsLineAndFill() {
        Elevator elevator = new Elevator("elevator");
        CommandStack stack = MiremexWorkspace.getCommandStack();

        // Wall Color ends up as the line colour and Platform Color as the fill material, which the
        // named property also reads back.
        stack.execute(PropertyChangeCommandFactory.createCommand(elevator, "Wall Color", 0x112233));
        stack.execute(PropertyChangeCommandFactory.createCommand(elevator, "Platform Color", MaterialEnum.grass));

        assertEquals(Integer.valueOf(0x112233), elevator.getLineColor());
        assertEquals(MaterialEnum.grass, elevator.getFillMaterial());
        assertEquals(MaterialEnum.grass, elevator.getPropertyValue("Platform Color"));
    }
}
