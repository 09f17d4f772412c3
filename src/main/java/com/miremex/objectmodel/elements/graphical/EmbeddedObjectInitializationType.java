/*
 * Lists the ways an embedded object's population can be initialized (empty, a specified number, or
 * loaded from a database), each paired with the UI label returned by getText.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EmbeddedObjectInitializationType implements IHumanReadable {
    EMPTY(TimeUnitLabels.initializationEmpty),
    SPECIFIED_NUMBER(TimeUnitLabels.initializationSpecifiedNumber),
    LOAD_FROM_DATABASE(TimeUnitLabels.initializationLoadFromDatabase);

    EmbeddedObjectInitializationType(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }


    private String text;
}
