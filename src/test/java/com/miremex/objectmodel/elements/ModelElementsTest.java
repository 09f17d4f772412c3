/*
 * Tests of the object model as ModelFactory builds it. They cover a new model's Main agent type,
 * its experiment and its dependency, and renames through the shared workspace command stack and
 * their undo. They also cover free element naming, unit conversion of code values and checks on
 * optimization constraint expressions. The last two tests show how a sub-dimension's item
 * references react when items of its super dimension are removed or added. Every test builds its
 * own model; the dimension tests also add theirs to the workspace through warm.
 */
package com.miremex.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.optimization.Constraint;
import com.miremex.objectmodel.elements.experiment.optimization.ConstraintTypeEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationConstraintValidator;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.DimensionItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;
import com.miremex.ui.ExperimentFactory;
import com.miremex.ui.ModelFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelElementsTest {

    @Test
    void modelFactoryBuildsMainSimulationAndDependency() {
        // The test expects a Main agent type whose getModel points back to this model, exactly one
        // simulation experiment, and the markup descriptors library as the first dependency.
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
        // The stack is a static, workspace-wide one, so undo reverses the latest command run on
        // it, which here is the rename just executed.
        CommandStack stack = MiremexWorkspace.getCommandStack();
        stack.execute(PropertyChangeCommandFactory.createCommand(main, "Name", "Plant"));
        assertEquals("Plant", main.getName());
        stack.undo();
        assertEquals("Main", main.getName());
    }

    @Test
    void freeNamesSkipNamesInUse() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        // A new model has nothing named Agent, so that name comes back unchanged. Main is taken by
        // the agent type, so the two free names get the suffixes 1 and 2.
        assertEquals("Agent", model.getFreeElementName("Agent"));
        assertEquals(List.of("Main1", "Main2"), model.getFreeElementNames("Main", 2));
    }

    @Test
    void codeValueIsConvertedFromItsUnitIntoTheParameterUnit() {
        Parameter parameter = new Parameter("distance", "double");
        parameter.setUnitType(UnitType.LENGTH);
        parameter.setUnitOfValue(LengthUnits.METER);
        // The code value "2" is in kilometres and is converted into the parameter's metre unit: 2
        // * 1000 = 2000. The second check converts 25 cm into metres: 25 / 100 = 0.25.
        assertEquals(2000, ModelUtilities.calculateCodeValue(new CodeUnitValue<>("2", LengthUnits.KILOMETER), parameter), 1e-9);
        assertEquals(0.25, UnitUtilities.convertTo(LengthUnits.CENTIMETER, 25, LengthUnits.METER), 1e-12);
    }

    @Test
    void optimizationConstraintMayNameOnlyTheExperimentParameters() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        // price becomes a parameter of Main, the agent type the optimization experiment below is
        // created for.
        main.addModelElement(new Parameter("price", "double"));
        OptimizationConstraintValidator validator = new OptimizationConstraintValidator(
                ExperimentFactory.createEmptyOptimizationExperiment(model, main, "Optimization"));
        // validateConstraint returns null for an expression that names only price and pi. It
        // returns a non-null result for one that names cost, which Main does not have.
        assertNull(validator.validateConstraint(new Constraint(true, "2 * price + pi", ConstraintTypeEnum.LESS_OR_EQUAL, 10)));
        assertNotNull(validator.validateConstraint(new Constraint(true, "2 * cost", ConstraintTypeEnum.LESS_OR_EQUAL, 10)));
    }

    /**
     * Sub-dimension Warm {Red, Green} of Colors {Red, Green, Blue}, in a model in the workspace
     * (class path and code generation managers off: the model has no Eclipse projects; the class
     * path manager also reads every workspace model's class path as each command starts).
     */
    private static Dimension warm(String modelName) {
        // The workspace is reached statically, and nothing here turns these managers back on. They
        // stay off for every later test that uses the same workspace.
        MiremexWorkspace workspace = MiremexWorkspace.getWorkspace();
        workspace.getManager(WorkspaceManagerType.CLASSPATH).setDisableEventListening(true);
        MiremexWorkspace.getCommandStack().removeCommandStackListener(workspace.getManager(WorkspaceManagerType.CLASSPATH));
        workspace.getManager(WorkspaceManagerType.GENERATION).setDisableEventListening(true);
        Model model = ModelFactory.createModel(modelName, modelName.toLowerCase(), ModelTimeUnitEnum.Minute);
        // The model goes into the workspace, not only into memory, because the two dimension tests
        // check reference handling that the workspace does for its models.
        workspace.addModelElement(model);
        // Colors holds Red, Green and Blue at indexes 0, 1 and 2. Warm refers to items 0 and 1, so
        // Warm's own reference indexes are 0 = Red and 1 = Green.
        Dimension colors = new Dimension("Colors");
        for (String name : List.of("Red", "Green", "Blue")) {
            colors.addItem(new DimensionItem(name));
        }
        model.addModelElement(colors);
        Dimension warm = new Dimension("Warm");
        warm.setSuperDimensionReference(new DimensionReference(colors));
        // List.of alone is unmodifiable; the ArrayList wrapper gives a list that can grow and
        // shrink, as Warm's references do in the tests below.
        warm.setSuperDimensionItemReferences(new ArrayList<>(List.of(
                new DimensionItemReference(colors.getItem(0)), new DimensionItemReference(colors.getItem(1)))));
        model.addModelElement(warm);
        return warm;
    }

    @Test
    void removingAnItemDropsTheSubDimensionReferenceToIt() {
        Dimension warm = warm("Paint");
        Dimension colors = warm.getSuperDimensionReference().getElement();
        // Removing Green, index 1 of Colors, must also remove Warm's reference to it. That leaves
        // one reference, to Red, at index 0.
        colors.removeItem(colors.getItem(1));
        assertEquals(1, warm.getSuperDimensionItemReferenceCount());
        assertEquals("Red", warm.getSuperDimensionItemReference(0).getElementName());
    }

    @Test
    void addedSuperDimensionItemReferenceIsResolved() {
        Dimension warm = warm("Ink");
        // Blue is index 2 of Colors and is not yet referenced by Warm. Once it is added after Red
        // and Green, its reference sits at index 2.
        DimensionItem blue = warm.getSuperDimensionReference().getElement().getItem(2);
        // a reference by name, as a model file holds it: the reference manager resolves it
        warm.addSuperDimensionItemReference(new DimensionItemReference(blue).copyWithoutElement());
        // assertSame requires the resolved element to be the very Blue item object, not merely an
        // item with the same name.
        assertSame(blue, warm.getSuperDimensionItemReference(2).getElement());
    }
}
