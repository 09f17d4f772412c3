/*
 * Reacts to a new initial date by queuing a command that recomputes the stop value tied to it,
 * using the stored initial time and the owning model's time unit. STOP_NEVER and any other option
 * queue nothing. The new value must be a Date, and the element both a time-properties provider and
 * an AbstractModelElement.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;

import java.util.Collection;
import java.util.Date;

class ModelTimeInitialDateRelatedCommand extends PropertyRelatedCommand
{
  ModelTimeInitialDateRelatedCommand( String magicField )
  {
    super( magicField );
  }

  public void createCommands( IModelTimePropertiesProvider experiment, Object newInitTime, Collection<ICommand> cc )
  {
    Date newInitTimeDate = ( Date ) newInitTime;
    ExperimentModelTimeProperties mt = experiment.getModelTimeProperties();
    AbstractModelElement mte = ( AbstractModelElement ) experiment;

    switch ( mt.getStopOption() )
    {
      case STOP_AT_TIME:
      {
        // Keeps the run length fixed, so the final date moves with the new initial date: times 0
        // to 5 with a unit value of 60000 put it 300000 ms after the new date.
        CommandUtils.createCommandWithCheck( cc, mte, "Final Date",
                new Date( Math.round( newInitTimeDate.getTime() + ( mt.getFinalTime() - mt.getInitialTime() ) *
                        mte.getModel().getModelTimeUnit().getLongValue() ) ) );
        break;
      }
      case STOP_AT_DATE:
      {
        double finalTime = mt.getInitialTime();
        finalTime = finalTime + ( ( double ) mt.getFinalDate().getTime() - newInitTimeDate.getTime() ) /
                mte.getModel().getModelTimeUnit().getLongValue();
        CommandUtils.createCommandWithCheck( cc, mte, "Final Time", finalTime );
        break;
      }
    }
  }

  @Override
  public void process( Object element, Object newValue, Collection aCollection )
  {
    createCommands( ( IModelTimePropertiesProvider ) element, newValue, aCollection );
  }
}
