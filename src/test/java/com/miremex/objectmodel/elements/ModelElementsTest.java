package com.miremex.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;
import com.miremex.ui.ModelFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModelElementsTest {

    @Test
    void modelFactoryBuildsMainSimulationAndDependency() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        assertNotNull(main);
        assertSame(model, main.getModel());
        assertEquals(1, model.getSimulationExperiments().size());
        assertEquals("com.miremex.libraries.modules.markup_descriptors", model.getDependencies().get(0).getElementName());
    }

    @Test
    void renameThroughWorkspaceCommandStackIsUndone() {
        ActiveObjectClass main = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        CommandStack stack = MiremexWorkspace.getCommandStack();
        stack.execute(PropertyChangeCommandFactory.createCommand(main, "Name", "Plant"));
        assertEquals("Plant", main.getName());
        stack.undo();
        assertEquals("Main", main.getName());
    }

    @Test
    void freeNamesSkipNamesInUse() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        assertEquals("Agent", model.getFreeElementName("Agent"));
        assertEquals(List.of("Main1", "Main2"), model.getFreeElementNames("Main", 2));
    }

    @Test
    void codeValueIsConvertedFromItsUnitIntoTheParameterUnit() {
        Parameter parameter = new Parameter("distance", "double");
        parameter.setUnitType(UnitType.LENGTH);
        parameter.setUnitOfValue(LengthUnits.METER);
        assertEquals(2000, ModelUtilities.calculateCodeValue(new CodeUnitValue<>("2", LengthUnits.KILOMETER), parameter), 1e-9);
        assertEquals(0.25, UnitUtilities.convertTo(LengthUnits.CENTIMETER, 25, LengthUnits.METER), 1e-12);
    }
}
