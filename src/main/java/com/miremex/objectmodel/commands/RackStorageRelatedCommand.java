/*
 * Reacts to a new length value on a rack storage element by queuing one command that keeps its
 * width and aisle widths consistent, working in pixels through the rack's scale. Under
 * NUMBER_OF_UNITS the rack width is held and the aisle width derived, unless the rack has no
 * aisles, in which case the width takes the new value. Under RACK_DEPTH the aisle width is held
 * and the rack width derived. Other definition types queue nothing.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;

import java.util.Collection;

class RackStorageRelatedCommand extends PropertyRelatedCommand
{
  RackStorageRelatedCommand(String magicField )
  {
    super( magicField );
  }

  public void createCommands( RackStorage rack, Object newTypeObj, Collection<ICommand> cc )
  {
    IUnitValue aisleWidthValue = (IUnitValue) newTypeObj;
    double aisleWidthPixels = ScaleUtilities.toPixels( rack, aisleWidthValue );
    int numUnits = rack.getNumberOfUnits();
    int numAisles = MaterialUtilities.getNumberOfAisles( rack, numUnits );

    switch (rack.getUnitsDefinitionType())
    {
      case NUMBER_OF_UNITS:
      {
        if ( MaterialUtilities.getNumberOfAisles( rack ) != 0 )
        {
          //keep rack width fixed, calculate aisle width
          double rackWidthPixels = ScaleUtilities.toPixels( rack, rack.getWidth() );
          // What the units leave of the rack width is shared equally among the aisles: a 100-pixel
          // rack with 4 units of 20 pixels and 2 aisles gives 10-pixel aisles. The result is
          // converted back using the current aisle width as the unit reference.
          double newAisleWidthPixels = (rackWidthPixels - numUnits * aisleWidthPixels) / numAisles;
          IUnitValue newAisleWidth = ScaleUtilities.toUnits( newAisleWidthPixels, rack, rack.getAisleWidth() );
          CommandUtils.createCommandWithCheck( cc, rack, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth );
        }
        else
        {
          //no aisles: rack width equals the new value, converted to the width units
          IUnitValue w1 = (IUnitValue) newTypeObj;
          double l1 = UnitUtilities.convertTo( (LengthUnits) w1.getUnit(), (Double) w1.getValue(), (LengthUnits) rack.getWidth().getUnit() );
          IUnitValue newRackWidth = new UnitValue<>( l1, (LengthUnits) rack.getWidth().getUnit() );
          CommandUtils.createCommandWithCheck( cc, rack, "STORAGE_RACK_WIDTH", newRackWidth );
        }
        break;
      }
      case RACK_DEPTH:
      {
        //keep aisle width fixed, calculate new rack width
        double rackWidthPixels = ScaleUtilities.toPixels( rack, rack.getAisleWidth() ) * numAisles + aisleWidthPixels * numUnits;
        // Converted back using the current rack width as the unit reference.
        IUnitValue newRackDepth = ScaleUtilities.toUnits( rackWidthPixels, rack, rack.getWidth() );
        CommandUtils.createCommandWithCheck( cc, rack, "STORAGE_RACK_WIDTH", newRackDepth );
        break;
      }
    }
  }

  @Override
  public void process( Object element, Object newValue, Collection commands )
  {
    createCommands( (RackStorage) element, newValue, commands );
  }
}
