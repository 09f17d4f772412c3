/*
 * Reads property entries of real element classes and of one test subclass. Show conditions are
 * evaluated against a selection holding a single element, whose state each test changes between
 * checks.
 */
package com.miremex.objectmodel.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OmniverseConnectionMode;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.util.LabelInfo;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.AMESelection;

import org.junit.jupiter.api.Test;

/**
 * Property metadata read from the annotations of an element, and the rules its show conditions
 * apply.
 */
class AnnotationAnalyserTest {

    /**
     * Takes the first entry with the given property name; when the class has none, the test fails
     * with an AssertionError naming it.
     */
    private static <T extends AbstractModelElement> PropertyEntry<T> entry(Class<T> type, String propertyName) {
        return AnnotationAnalyser.getPropertyEntries(type).stream()
                .filter(e -> propertyName.equals(e.getPropertyName()))
                .findFirst()
                .orElseThrow(() -> new AssertionError("no property " + propertyName));
    }

    @Test
    void readsWidgetDualPropertyAndAdjacencyOfAProperty() {
        // Fill Color is edited with the dual colour editor and paired with the Fill Color Code
        // property; Angle names Fill Color as its top neighbour.
        PropertyEntry<RackStorage> fillColor = entry(RackStorage.class, "Fill Color");
        assertEquals(WidgetType.COLOR_EDITOR_DUAL, fillColor.getWidgetType());
        assertEquals("Fill Color Code", fillColor.getDualPropertyName());
        assertEquals("Fill Color", entry(RackStorage.class, "Angle").getTopAdjacent());
    }

    /**
     * The custom label lists only the classes it applies to and the colon flag, with no texts of
     * its own, so the test expects the texts of the general label and dual label.
     */
    static class TiltedRack extends RackStorage {
        @Property("Tilt")
        @Label(value = LabelsRepo.ANGLE, dualLabel = LabelsRepo.ANGLE_RAD, customLabel = @CustomLabel(classes = TiltedRack.class, withColons = true))
        private double tilt;
    }

    @Test
    void customLabelWithoutLabelsKeepsTheGeneralOnes() {
        LabelInfo tilt = entry(TiltedRack.class, "Tilt").getLabelInfo();
        assertEquals(LabelsRepo.ANGLE.getText(), tilt.getText());
        assertEquals(LabelsRepo.ANGLE_RAD.getText(), tilt.getDualText());
        assertTrue(tilt.isWithColons());
    }

    @Test
    void unitCountParityShowsOneOfTheSingleUnitProperties() {
        RackStorage rack = new RackStorage("rack");
        AMESelection<RackStorage> selection = new AMESelection<>(rack);
        PropertyEntry<RackStorage> atSides = entry(RackStorage.class, "STORAGE_PLACE_SINGLE_UNITS");
        PropertyEntry<RackStorage> singleRack = entry(RackStorage.class, "STORAGE_SINGLE_RACK");

        // An even unit count such as 4 shows STORAGE_PLACE_SINGLE_UNITS and hides
        // STORAGE_SINGLE_RACK; an odd count such as 5 does the reverse.
        rack.setNumberOfUnits(4);
        assertTrue(atSides.getShowCondition().isVisible(selection));
        assertFalse(singleRack.getShowCondition().isVisible(selection));

        rack.setNumberOfUnits(5);
        assertFalse(atSides.getShowCondition().isVisible(selection));
        assertTrue(singleRack.getShowCondition().isVisible(selection));
    }

    @Test
    void connectorPasswordShowsOnlyForAStartedLiveSession() {
        OmniverseConnector connector = new OmniverseConnector("connector");
        AMESelection<OmniverseConnector> selection = new AMESelection<>(connector);
        PropertyEntry<OmniverseConnector> password = entry(OmniverseConnector.class, "Usd Connector Password");

        // In plugin mode the password stays hidden. It shows in live-session mode only while the
        // start flag is set, and hides again once the flag is cleared.
        connector.setConnectionMode(OmniverseConnectionMode.PLUGIN);
        assertFalse(password.getShowCondition().isVisible(selection));

        connector.setConnectionMode(OmniverseConnectionMode.LIVE_SESSION);
        connector.setStartConnector(true);
        assertTrue(password.getShowCondition().isVisible(selection));

        connector.setStartConnector(false);
        assertFalse(password.getShowCondition().isVisible(selection));
    }
}
