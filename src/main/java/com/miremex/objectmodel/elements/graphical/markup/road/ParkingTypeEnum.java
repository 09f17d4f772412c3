/*
 * Lists the two parking arrangements and pairs each with a display label and the name of the
 * matching engine constant.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.ParkingLotType;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * This enum represents the way parking spaces are arranged in a parking lot.
 */
public enum ParkingTypeEnum implements EngineConstantProvider, IHumanReadable {
    PARALLEL(TimeUnitLabels.PARALLEL, ParkingLotType.PARKING_LOT_PARALLEL),
    PERPENDICULAR(TimeUnitLabels.PERPENDICULAR, ParkingLotType.PARKING_LOT_PERPENDICULAR);

    private final String text;
    private final String engineConstant;

    ParkingTypeEnum(String text, ParkingLotType type) {
        this.text = text;
        // Only the constant's name is kept, e.g. PARALLEL stores "PARKING_LOT_PARALLEL", so
        // renaming the engine constant changes what getEngineConstant returns.
        this.engineConstant = type.name();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
