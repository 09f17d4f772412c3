/*
 * Lists the two ways a storage's cells can be specified, each paired with a display label taken
 * from TimeUnitLabels and returned by getText.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum StorageCellsDefinitionTypeEnum implements IHumanReadable {
    NUMBER_OF_CELLS(TimeUnitLabels.STORAGE_CELLS_BY_NUMBER),
    CELL_WIDTH(TimeUnitLabels.STORAGE_CELLS_BY_WIDTH);

    private String text;

    /**
     * The label string is fixed per constant when the enum is initialised.
     */
    private StorageCellsDefinitionTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
