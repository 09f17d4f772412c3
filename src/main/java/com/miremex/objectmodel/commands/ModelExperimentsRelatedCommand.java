/*
 * When a model's time unit changes, goes through each of the model's experiments and queues one
 * command that recomputes its stop point under the new unit. Experiments stopping at a model time
 * get a new final date, experiments stopping at a date get a new final time, and STOP_NEVER ones
 * get nothing. process casts the element to a Model and delegates to createCommands.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;

import java.util.Collection;
import java.util.Date;

class ModelExperimentsRelatedCommand extends PropertyRelatedCommand
{
  ModelExperimentsRelatedCommand( String magicField )
  {
    super( magicField );
  }

  public void createCommands( Model model, Object newUnitObject, Collection<ICommand> cc )
  {
    ModelTimeUnitEnum newModelTimeUnit = ( ModelTimeUnitEnum ) newUnitObject;
    for ( Object experiment : model.getExperiments() )
    {
      Experiment exp = ( Experiment ) experiment;
      double initialTime = exp.getModelTimeProperties().getInitialTime();
      Date initialDate = exp.getModelTimeProperties().getInitialDate();
      StopOptionsEnum stopOption = exp.getModelTimeProperties().getStopOption();
      switch ( stopOption )
      {
        case STOP_AT_TIME:
        {
          double finalTime = exp.getModelTimeProperties().getFinalTime();
          double duration = finalTime - initialTime;
          // The unit's long value is used as milliseconds per model time unit: initial time 0,
          // final time 10 and a value of 1000 put the final date 10000 ms after the initial date.
          Date finalDate = new Date( Math.round( initialDate.getTime() + duration * newModelTimeUnit.getLongValue() ) );
          CommandUtils.createCommandWithCheck( cc, exp, "Final Date", finalDate );
          break;
        }
        case STOP_AT_DATE:
        {
          Date finalDate = exp.getModelTimeProperties().getFinalDate();
          // This is the inverse of the case above: a final date 20000 ms after the initial date
          // with a value of 1000 gives a final time of initial time plus 20.
          double finalTime = initialTime + ( ( double ) finalDate.getTime() - initialDate.getTime() ) /
                  newModelTimeUnit.getLongValue();
          CommandUtils.createCommandWithCheck( cc, exp, "Final Time", finalTime );
          break;
        }
        case STOP_NEVER:
          break;
        default:
          throw new IllegalArgumentException( String.format( "Invalid stopOption: %s", stopOption ) );
      }
    }
  }

  @Override
  public void process( Object element, Object newValue, Collection aCollection )
  {
    createCommands( ( Model ) element, newValue, aCollection );
  }
}
