/*
 * Checks the two forms of ElementNameValidation.elementNameValidation. One form validates a member
 * name typed for an element inside an agent type, and the other validates a new type name within a
 * model. Each returns an IStatus, and the ok helper decides what counts as an accepted name.
 */
package com.miremex.objectmodel.support.indication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.ui.ModelFactory;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

/**
 * Names typed for elements: Java identifiers for members, type names unique in the model for agent
 * types.
 */
class ElementNameValidationTest {

    /**
     * Accepts either a null status or an OK one as a valid name, so the assertions don't depend on
     * which of the two a valid name produces.
     */
    private static boolean ok(IStatus status) {
        return status == null || status.isOK();
    }

    @Test
    void memberAndTypeNamesFollowJavaAndStayUnique() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        ActiveObjectClass main = model.findActiveObject("Main");
        Parameter rate = new Parameter("rate", "double");
        main.addModelElement(rate);

        assertTrue(ok(ElementNameValidation.elementNameValidation("arrivalRate", rate, main, false)));
        // A name starting with a digit and the Java keyword class are both rejected with ERROR,
        // because neither is a legal identifier.
        assertEquals(IStatus.ERROR, ElementNameValidation.elementNameValidation("2rate", rate, main, false).getSeverity());
        assertEquals(IStatus.ERROR, ElementNameValidation.elementNameValidation("class", rate, main, false).getSeverity());

        // Customer is free, but Main already exists in the created model, so reusing it is an
        // error; a dotted name such as shop.Customer is rejected even though Customer alone is
        // accepted.
        assertTrue(ok(ElementNameValidation.elementNameValidation(ActiveObjectClass.class, "Customer", model)));
        assertEquals(IStatus.ERROR, ElementNameValidation.elementNameValidation(ActiveObjectClass.class, "Main", model).getSeverity());
        assertEquals(IStatus.ERROR, ElementNameValidation.elementNameValidation(ActiveObjectClass.class, "shop.Customer", model).getSeverity());
    }
}
