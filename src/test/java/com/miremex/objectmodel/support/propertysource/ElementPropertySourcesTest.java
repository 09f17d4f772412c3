/*
 * Checks custom properties that act on fields other than the element's own, and the search that
 * walks every text-bearing property in a model. A 3D window's scene colours are stored on the
 * enclosing agent type, and a schedule's repeat time is set in its chosen time unit but stored in
 * milliseconds. accept visits an element and its contents, calling a visitor with the target, the
 * property name, an index, a field and the property's text. The two search tests collect those
 * calls and compare them with what they expect.
 */
package com.miremex.objectmodel.support.propertysource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.ui.ExperimentFactory;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Custom properties handled by the property sources the elements create, and the search that walks
 * them.
 */
class ElementPropertySourcesTest {

    @Test
    void windowSceneColorsArePropertiesOfTheEnclosingAgentType() {
        // The window is added to main before its scene properties are set, because those values
        // are written to the agent type that holds the window.
        ActiveObjectClass main = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        Window3D window = new Window3D("window");
        main.addModelElement(window);

        window.setPropertyValue("Scene Grid Color", 0x445566);
        assertEquals(0x445566, main.getSceneGridColor());

        // Scene Background Color takes either a skybox or an int colour; setting the colour clears
        // the skybox on main, and the property then reads the colour back.
        window.setPropertyValue("Scene Background Color", SkyboxEnum.SUNNY_SKY);
        assertEquals(SkyboxEnum.SUNNY_SKY, window.getPropertyValue("Scene Background Color"));
        window.setPropertyValue("Scene Background Color", 0x101010);
        assertNull(main.getSceneSkybox());
        assertEquals(Integer.valueOf(0x101010), window.getPropertyValue("Scene Background Color"));
    }

    @Test
    void scheduleRepeatTimeIsShownInItsTimeUnits() {
        Schedule schedule = new Schedule("schedule");
        schedule.setRepresentationType(RepresentationTypeEnum.timeUnits);
        schedule.setTimeUnitsInterval(TimeUnitsIntervalEnum.hours);

        // 3 hours are stored as 3 × 3,600,000 ms = 10,800,000 ms, while the property still reads 3
        // in hours.
        schedule.setPropertyValue("Repeat time", 3L);
        assertEquals(3 * 3600000L, schedule.getRepeatTime());
        assertEquals(Long.valueOf(3), schedule.getPropertyValue("Repeat time"));
    }

    @Test
    void searchVisitsTheTextPropertiesOfControlsInsideAnAgentType() {
        ActiveObjectClass main = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        Button button = new Button("button");
        main.addModelElement(button);
        // 17 makes the value easy to recognise in the text the visitor receives.
        button.setPropertyValue("Font Size", 17);

        List<String> hits = new ArrayList<>();
        // true is passed as accept's second argument here and in the next test, and only calls
        // whose target is the button are kept.
        main.accept((target, property, index, field, text) -> {
            if (target == button) {
                hits.add(property + "=" + text + "@" + index + "," + field);
            }
        }, true);
        // A plain numeric property is reported with -100 as both index and field, and Text Color
        // Code is visited too, whatever its default text.
        assertTrue(hits.contains("Font Size=17@-100,-100"), hits.toString());
        assertTrue(hits.stream().anyMatch(h -> h.startsWith("Text Color Code=")), hits.toString());
    }

    @Test
    void searchFindsEachTextOnceAndLogsNothing() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        Button button = new Button("button");
        Parameter rate = new Parameter("orderRate", "double");
        AuxVariable demand = new AuxVariable("demand");
        Text title = new Text("title");
        main.addModelElement(button);
        main.addModelElement(rate);
        main.addModelElement(demand);
        main.addModelElement(title);
        // Each value containing 17 is set through the command stack, as an editor would set it.
        CommandStack stack = MiremexWorkspace.getCommandStack();
        stack.execute(PropertyChangeCommandFactory.createCommand(button, "Font Size", 17));
        stack.execute(PropertyChangeCommandFactory.createCommand(button, "Text Color Code", "textColor17()"));
        stack.execute(PropertyChangeCommandFactory.createCommand(rate, "Default Value", new CodeValue("17 * 2")));
        stack.execute(PropertyChangeCommandFactory.createCommand(demand, "Formula", "orderRate * 17"));
        stack.execute(PropertyChangeCommandFactory.createCommand(title, "Font Size", 17));
        // The experiment is created for main and then added to the model, so the walk from the
        // model reaches it.
        ParamVariationExperiment sweep = ExperimentFactory.createParamVariationExperiment(model, main, "Sweep");
        model.addModelElement(sweep);
        // Freeform parameters, 17 runs and replications that are not fixed, with a confidence
        // expression, give the experiment two texts containing 17.
        sweep.setUseFreeformParameters(true);
        sweep.setNumberOfRuns(17);
        sweep.getReplicationProperties().setUseReplication(true);
        sweep.getReplicationProperties().setFixedReplicationsNumber(false);
        sweep.getReplicationProperties().setExpressionForConfidenceComputation("demand * 17");
        // A factory-made 3D window is added even though it holds no 17, so that it is part of the
        // walk that must print nothing.
        main.addModelElement(ModelElementFactory.createElement(Window3D.class, main));

        List<String> hits = new ArrayList<>();
        // System.err is redirected into a buffer during the walk and restored in finally even if
        // accept throws, so the test can assert that nothing was printed.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            model.accept((target, property, index, field, text) -> {
                // Only the five listed targets and only texts containing 17 are kept; the hits are
                // sorted afterwards so the expected list doesn't depend on the order of visits.
                if (List.of(button, rate, demand, title, sweep).contains(target) && text.contains("17")) {
                    hits.add(target.getName() + "." + property + "@" + index + "," + field);
                }
            }, true);
        } finally {
            System.setErr(err);
        }
        hits.sort(null);
        // Each property appears exactly once with -100 as index and field, the experiment reports
        // its two settings under Param Variation names, and the parameter shows up under its
        // element name orderRate.
        assertEquals(List.of("Sweep.Param Variation Expression For Confidence Computation@-100,-100",
                "Sweep.Param Variation Number Of Runs@-100,-100", "button.Font Size@-100,-100", "button.Text Color Code@-100,-100",
                "demand.Formula@-100,-100", "orderRate.Default Value@-100,-100", "title.Font Size@-100,-100"), hits);
        // An empty buffer means the walk printed nothing to System.err.
        assertEquals("", log.toString());
    }
}
