/*
 * Parking lot markup on the side of a road, described by an arrangement type, a space count and a
 * space length, each cloned and edited in the general section. Space width is not stored:
 * getParkingSpaceWidth computes it on each call from the lane width of the RoadNetwork two levels
 * up the parent chain, so it follows later lane width changes. Setters store the value and fire a
 * change under the matching @Property name.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;
import com.miremex.util.ErrorHandlingUtils;

/**
 * Parking lot markup representation for Road Editor.
 */
@EngineClasses(com.miremex.engine.markup.ParkingLot.class)
@Name(typeName = ModelElementType.PARKING_LOT)
public class ParkingLot extends AbstractSideRoadMarkup {

    @Clone
    @Label(LabelsRepo.TYPE)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Type")
    @Widget(WidgetType.PARKING_TYPE_RADIO)
    private ParkingTypeEnum type = ParkingTypeEnum.PARALLEL;

    @Clone
    @Label(LabelsRepo.PARKING_SPACE_COUNT)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Parking Space Count")
    @TopAdjacent("Type")
    @Widget(WidgetType.ONE_MAX_SPINNER)
    private int parkingSpaceCount = 5;

    @Clone
    @Label(LabelsRepo.PARKING_SPACE_LENGTH)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Parking Space Length")
    @TopAdjacent("Parking Space Count")
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    private UnitValue<Double, LengthUnits> parkingSpaceLength = ModelDefaultValues.DEFAULT_PARKING_SPACE_LENGTH;


    /**
     * Ratio of space width to lane width: a 3.5 m lane gives 3.5 × 0.7 = 2.45 m spaces.
     */
    private final static double SPACE_WIDTH_TO_LANE_COEFF = .7;

    public ParkingLot() {
    }

    public ParkingLot(String name) {
        super(name);
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "ParkingLot";
    }


    public int getParkingSpaceCount() {
        return parkingSpaceCount;
    }

    public void setParkingSpaceCount(int parkingSpaceCount) {
        int oldParkingSpaceCount = this.parkingSpaceCount;
        // No bound is checked here: any int, including 0 or a negative count, is stored and fired.
        this.parkingSpaceCount = parkingSpaceCount;
        firePropertyChange("Parking Space Count", oldParkingSpaceCount, this.parkingSpaceCount);
    }

    public UnitValue<Double, LengthUnits> getParkingSpaceLength() {
        return parkingSpaceLength;
    }

    public void setParkingSpaceLength(UnitValue<Double, LengthUnits> parkingSpaceLength) {
        UnitValue oldParkingSpaceLength = this.parkingSpaceLength;
        this.parkingSpaceLength = parkingSpaceLength;
        firePropertyChange("Parking Space Length", oldParkingSpaceLength, this.parkingSpaceLength);
    }

    public UnitValue<Double, LengthUnits> getParkingSpaceWidth() {
        // space width proportional to lane width
        if (getParent() != null && getParent().getParent() instanceof RoadNetwork) {
            RoadNetwork network = (RoadNetwork) getParent().getParent();
            UnitValue<Double, LengthUnits> laneWidth = network.getLaneWidth();
            double width = laneWidth.getValue() * SPACE_WIDTH_TO_LANE_COEFF;
            // Only the number is scaled, and the result keeps the lane width's unit; a new
            // UnitValue is created on each call.
            return new UnitValue<>(width, laneWidth.getUnit());
        }
        ErrorHandlingUtils.error("ParkingLot is not inside network: " + this);
        return null;
    }

    public ParkingTypeEnum getType() {
        return type;
    }

    public void setType(ParkingTypeEnum type) {
        final ParkingTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChange("Type", oldType, this.type);
    }


}
