package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.Collections;

public interface ILibraryControlledElementImpl extends ILibraryControlledElement {

    /**
     * Parameter names used by library-controlled elements.
     */
    String PARAM_ACCESS_RESTRICTED = "accessRestricted";
    String PARAM_SPEED_RESTRICTED = "speedRestricted";

    String PARAM_APPLIED_CLASS = "appliedClass";

    default void initLibraryController() {
        // The controller is created as a final child of this element, so the implementing class
        // must be an AbstractModelElement or the cast fails.
        setLibraryController(ModelUtilities.createFinalChildFor((AbstractModelElement) this, LibraryElementController.class));
    }

    default String getOutputGenericParameterName() {
        // By default the output generic parameter shares the input's name.
        return getInputGenericParameterName();
    }

    default Collection<? extends AbstractModelElement> getChildren() {
        // The controller is the only child; call initLibraryController first or the list holds
        // null.
        return Collections.singletonList(getLibraryController());
    }
}
