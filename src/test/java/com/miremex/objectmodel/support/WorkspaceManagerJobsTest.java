/*
 * Drives workspace managers directly by handing them PropertyChangeEvent objects like those the
 * workspace forwards, then checks what they left on the model; it also runs the system-dynamics
 * check. ContainerLinkManager reacts to a child-added event by giving the embedded agent type a
 * container link back to its embedder. LibraryRestrictionManager first learns a library's policy
 * from a child-added event on the workspace, then counts embedded uses of the library's classes in
 * events passed between startExecution and endExecution. The indicators found through
 * IndicatorsUtils are the observable result in every test.
 */
package com.miremex.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.library.LibraryPolicy;
import com.miremex.objectmodel.elements.library.Restriction;
import com.miremex.objectmodel.support.indication.IndicatorReasonEnum;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;
import com.miremex.objectmodel.support.indication.SDIndication;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Workspace managers (fed the events the workspace hands on) and the system-dynamics check.
 */
class WorkspaceManagerJobsTest {

    /**
     * True when at least one indicator of the reason is attached to the element; every check in
     * this class passes false as the third argument to findIndicators.
     */
    private static boolean has(AbstractModelElement e, IndicatorReasonEnum reason) {
        return !IndicatorsUtils.findIndicators(e, reason, false).isEmpty();
    }

    @Test
    void embeddingAnAgentGivesItsTypeAContainerLinkBackToTheEmbedder() {
        Model model = ModelFactory.createModel("Port", "port", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        ActiveObjectClass ship = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        model.addModelElement(ship);
        EmbeddedObject ships = new EmbeddedObject("ships", ship);
        main.addModelElement(ships);
        // The event names Child added, has the embedding type as its source and the embedded
        // object as its new value, and has no old value because it reports an addition.
        new ContainerLinkManager().propertyChange(new PropertyChangeEvent(main, "Child added", null, ships));

        // Exactly one link results, named main, and it refers back to the very Main instance that
        // embeds the ships.
        assertEquals(1, ship.getContainerLinks().size());
        ContainerLink link = ship.getContainerLinks().iterator().next();
        assertEquals("main", link.getName());
        assertSame(main, link.getAocReference().getElement());
    }

    @Test
    void usingALibraryClassMoreOftenThanItsPolicyAllowsMarksTheModel() {
        // The library gets a name, a Java package and a file name before the manager hears of it,
        // and the crane class is parented to the library so that its uses count against the
        // library's policy.
        Library library = new Library();
        library.setName("cranes");
        library.setJavaPackageName("cranes");
        library.setLibraryFileName("cranes.jar");
        ActiveObjectClass crane = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        crane.setName("Crane");
        crane.setParent(library);
        LibraryPolicy policy = new LibraryPolicy();
        // Crane matches the pattern Cr.*, and with a count of 1 one embedded use passes while a
        // second marks the model.
        policy.setRestrictions(List.of(new Restriction("Cr.*", 1)));
        library.addLibraryPolicy(policy);
        LibraryRestrictionManager manager = new LibraryRestrictionManager();
        // The library reaches the manager as a child added to the workspace, which is how the
        // manager picks up its policy before any model uses it.
        manager.propertyChange(new PropertyChangeEvent(MiremexWorkspace.getWorkspace(), "Child added", null, library));

        Model model = ModelFactory.createModel("Dock", "dock", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        EmbeddedObject crane1 = new EmbeddedObject("crane1", crane);
        // crane1 is the first use and stays within the count, so the model carries no restriction
        // indicator yet.
        addAndCheck(manager, main, crane1);
        assertFalse(has(model, IndicatorReasonEnum.LIBRARY_RESTRICTION));
        EmbeddedObject crane2 = new EmbeddedObject("crane2", crane);
        // The second embedded Crane goes over the count of 1, and the indicator is placed on the
        // model rather than on main.
        addAndCheck(manager, main, crane2);
        assertTrue(has(model, IndicatorReasonEnum.LIBRARY_RESTRICTION));

        // crane2 is detached before the removal event is sent, with crane2 as the old value and
        // null as the new one, and the event is wrapped in the same start and end calls as an
        // addition; after that only one use is left and the indicator is gone.
        main.removeModelElement(crane2);
        manager.startExecution();
        manager.propertyChange(new PropertyChangeEvent(main, "Child removed", crane2, null));
        manager.endExecution();
        assertFalse(has(model, IndicatorReasonEnum.LIBRARY_RESTRICTION));
    }

    /**
     * Attaches the embedded object before sending the event, so the manager finds it in main, and
     * wraps the event in startExecution and endExecution; callers check the indicators only after
     * endExecution has returned.
     */
    private static void addAndCheck(LibraryRestrictionManager manager, ActiveObjectClass main, EmbeddedObject eo) {
        main.addModelElement(eo);
        manager.startExecution();
        manager.propertyChange(new PropertyChangeEvent(main, "Child added", null, eo));
        manager.endExecution();
    }

    @Test
    void systemDynamicsVariableUsedWithoutALinkIsMarkedUntilLinked() {
        // The formula of level reads inflow, but no Link connects the two variables yet.
        ActiveObjectClass main = ModelFactory.createModel("Tank", "tank", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        AuxVariable inflow = new AuxVariable("inflow");
        inflow.setFormula("5");
        AuxVariable level = new AuxVariable("level");
        level.setFormula("inflow * 2");
        main.addModelElement(inflow);
        main.addModelElement(level);

        // checkAllElements scans the whole agent type, and the test reruns it after adding the
        // link instead of relying on the link's setters to refresh the indicator.
        SDIndication.checkAllElements(main);
        assertTrue(has(level, IndicatorReasonEnum.MISSING_LINK));

        // Source is the variable that is read and target is the variable whose formula reads it,
        // so this link from inflow to level satisfies the check.
        Link link = new Link("link");
        main.addModelElement(link);
        link.setSource(inflow);
        link.setTarget(level);
        SDIndication.checkAllElements(main);
        assertFalse(has(level, IndicatorReasonEnum.MISSING_LINK));
    }
}
