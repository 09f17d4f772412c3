package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;

import java.util.Collection;

/**
 * <code>NamedPropertyHandler</code> implementation for {@link RackStorage} objects.
 * Delegates the creation of a custom command to {@link #addRackStorageCommands} method.
 */
class RackStorageCommandHandler extends NamedPropertyHandler {
	
	RackStorageCommandHandler(String propertyName) {
		super(propertyName);
	}

	/**
	 * Used to handle changes in {@link RackStorage} parameters.
	 * @param target RackStorage object whose parameters are recalculated
	 * @param newValue new unit (cell) width
	 * @param commands Commands collection (new commands must be added to it)
	 * 
	 * Depending on the units definition type, the aisle width or the rack width is changed accordingly:
	 * 	Rack width = Aisle width * number of aisles + unit (cell) width * number of units in a rack
	 */
	public void addRackStorageCommands(RackStorage target, Object newValue, Collection<ICommand> commands) {
		// newValue must be an IUnitValue; it is converted to pixels so it can be combined with the
		// rack and aisle widths in one scale.
		IUnitValue unitWidthUV = (IUnitValue) newValue;
		double unitWidth = ScaleUtilities.toPixels(target, unitWidthUV); // Unit (cell) width

		// The unit count is read from the target and is not changed by this handler.
		int newNumberOfUnits = target.getNumberOfUnits();
		int numberOfAisles = MaterialUtilities.getNumberOfAisles(target, newNumberOfUnits);
		
		// Unit definition types other than these two add no commands.
		switch (target.getUnitsDefinitionType()) {
	        case NUMBER_OF_UNITS:
	            // Calculate a new aisle width
				if (MaterialUtilities.getNumberOfAisles(target) != 0) {
		            double newAisleWidth = (
		            		ScaleUtilities.toPixels(target, target.getWidth()) // Rack width
		            		- newNumberOfUnits * unitWidth // Total units (cells) width
		            		) / numberOfAisles;
		            CommandUtils.createCommandWithCheck(commands, target, "STORAGE_RACK_AISLE_WIDTH", ScaleUtilities.toUnits(newAisleWidth, target, target.getAisleWidth()));
				} else { // No aisles; the rack width is set to the unit width
		            // Converted between length units directly rather than through pixels, into the
		            // rack width's unit; the casts require LengthUnits and a Double value.
		            double unitWidthUnits = UnitUtilities.convertTo((LengthUnits)unitWidthUV.getUnit(), (Double)unitWidthUV.getValue(), (LengthUnits)target.getWidth().getUnit());
		            CommandUtils.createCommandWithCheck(commands, target, "STORAGE_RACK_WIDTH", new UnitValue(unitWidthUnits, (LengthUnits)target.getWidth().getUnit()));
				}
	            break;
	        // Aisle width is kept and the rack grows or shrinks. Example: 2 aisles of 50 px plus 8
	        // units of 100 px gives 900 px.
	        case RACK_DEPTH:
	            // Calculate a new rack width
	            double newRackWidth = ScaleUtilities.toPixels(target, target.getAisleWidth()) * numberOfAisles + // Total aisles width
	            		unitWidth * newNumberOfUnits; // Total units (cells) width
	            CommandUtils.createCommandWithCheck(commands, target, "STORAGE_RACK_WIDTH", ScaleUtilities.toUnits(newRackWidth, target, target.getWidth()));

	            break;
	    }
	}
	
	
	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addRackStorageCommands((RackStorage) target, newValue, commands);		
	}
}
