package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.material.OMRackStorage;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;

import java.util.Collection;

class RelatedCommandsFactoryProcessors$91 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$91(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * The new value is the per-unit width. Total rack width equals aisle width × aisles + unit
     * width × units, and one side is recomputed to keep this true.
     */
    public void addRackStorageCommands(OMRackStorage rack, Object newValue, Collection<ICommand> result) {
        IUnitValue width = (IUnitValue) newValue;
        double space = ScaleUtilities.toPixels(rack, width);
        int number = rack.getNumberOfUnits();
        // Aisle count here is derived from the unit count; the check below uses the other
        // overload.
        int aisles = MaterialUtilities.getNumberOfAisles(rack, number);

        double newWidthValue;
        switch (rack.getUnitsDefinitionType()) {
            case NUMBER_OF_UNITS:
                // Rack width is fixed and the aisles absorb the change. For example, a 100 px rack
                // with 4 units of 20 px and 2 aisles gives aisles of 10 px. The check keeps the
                // division by zero aisles from happening.
                if (MaterialUtilities.getNumberOfAisles(rack) != 0) {
                    newWidthValue =
                            (ScaleUtilities.toPixels(rack, rack.getWidth()) - space * number) / aisles;

                    CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_AISLE_WIDTH",
                            ScaleUtilities.toUnits(newWidthValue, rack, rack.getAisleWidth()));
                } else {
                    // With no aisles, the rack width becomes the given width converted into the
                    // rack width's length unit.
                    newWidthValue = UnitUtilities.convertTo(((LengthUnits) width.getUnit()), ((Double) width.getValue()).doubleValue(), ((LengthUnits) rack.getWidth().getUnit()));

                    CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_WIDTH", new UnitValue(newWidthValue, (LengthUnits) rack.getWidth().getUnit()));
                }
                break;
            case RACK_DEPTH:


                // Aisle width is fixed and the rack width grows or shrinks. For example, 2 aisles
                // of 10 px plus 4 units of 20 px give 100 px.
                newWidthValue = ScaleUtilities.toPixels(rack, rack.getAisleWidth()) * aisles +
                        space * number;
                CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_WIDTH", ScaleUtilities.toUnits(newWidthValue, rack, rack.getWidth()));
                break;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addRackStorageCommands((OMRackStorage) element, newValue, result);
    }
}
