/*
 * Reacts to a new final time by queuing a command for the stop value that depends on it, chosen by
 * the current stop option; STOP_NEVER queues nothing. The new value must be a Double. The element
 * must be both a time-properties provider and an AbstractModelElement, because the model's time
 * unit is reached through getModel.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

class ModelTimeFinalTimeRelatedCommand extends PropertyRelatedCommand
{
  ModelTimeFinalTimeRelatedCommand( String magicField )
  {
    super( magicField );
  }

  public void createCommands( IModelTimePropertiesProvider experiment, Object newFinishTime, Collection<ICommand> cc )
  {
    double newFinishTimeDouble = ( Double ) newFinishTime;

    ExperimentModelTimeProperties mt = experiment.getModelTimeProperties();

    AbstractModelElement experimentElement = ( AbstractModelElement ) experiment;
    switch ( mt.getStopOption() )
    {
      case STOP_AT_TIME:
      {
        Date currentDate = new Date();
        Calendar initDateCal = Calendar.getInstance();
        // Shifts the initial date by the stored final time minus the new one, scaled by the
        // model's unit value in milliseconds. The millisecond field is then zeroed, so the queued
        // date falls on a whole second.
        initDateCal.setTimeInMillis( Math.round( mt.getInitialDate().getTime() + ( mt.getFinalTime() - newFinishTimeDouble ) *
                experimentElement.getModel().getModelTimeUnit().getLongValue() ) );
        initDateCal.set( Calendar.MILLISECOND, 0 );
        Date initDate = initDateCal.getTime();
        CommandUtils.createCommandWithCheck( cc, ( AbstractModelElement ) experiment, "Final Date", initDate );
        break;
      }
      case STOP_AT_DATE:
      {
        double finalTime = newFinishTimeDouble;
        finalTime = finalTime + ( ( double ) mt.getFinalDate().getTime() - mt.getInitialDate().getTime() ) /
                experimentElement.getModel().getModelTimeUnit().getLongValue();
        CommandUtils.createCommandWithCheck( cc, experimentElement, "Final Time", finalTime );
        break;
      }
      case STOP_NEVER:
        break;
    }
  }

  @Override
  public void process( Object element, Object newValue, Collection aCollection )
  {
    createCommands( ( IModelTimePropertiesProvider ) element, newValue, aCollection );
  }
}
