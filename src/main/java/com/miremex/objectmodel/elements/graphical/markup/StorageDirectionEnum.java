/*
 * Lists the storage directions, each pairing an engine constant string with a display label from
 * TimeUnitLabels. getEngineConstant returns the first value and getText returns the second.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum StorageDirectionEnum implements EngineConstantProvider, IHumanReadable {
    noDirection("PALLET_RACK_NO_DIRECTION", TimeUnitLabels.STORAGE_NO_DIRECTION),
    leftToRight("PALLET_RACK_LEFT_TO_RIGHT", TimeUnitLabels.STORAGE_LEFT_TO_RIGHT),
    rightToLeft("PALLET_RACK_RIGHT_TO_LEFT", TimeUnitLabels.STORAGE_RIGHT_TO_LEFT);

    private String engineConstant;
    private String text;

    private StorageDirectionEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    /**
     * Returns the constant string given for this direction. For the default noDirection that is
     * "PALLET_RACK_NO_DIRECTION".
     */
    @Override
    public String getEngineConstant() {
        return this.engineConstant;
    }
}
