/*
 * Reacts to a new representation type on a schedule by queuing its dependent edits in this order:
 * a repeat time of 1 when needed, a reset snap-to value, a preview start date, and an emptied
 * interval set.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Creates commands related to Schedule
 */
class ScheduleRelatedCommand extends PropertyRelatedCommand
{
  ScheduleRelatedCommand( String magicField )
  {
    super( magicField );
  }

  public void createCommands( Schedule schedule, Object newRepresentationType, Collection<ICommand> cc )
  {
    RepresentationTypeEnum representationType = ( RepresentationTypeEnum ) newRepresentationType;

    //recalculate repeat time
    switch ( representationType )
    {
      case timeUnits:
      case calendar:
      {
        long repeatValue = ScheduleUtils.getValueInUnits(
                schedule.getRepeatTime(), representationType,
                schedule.getRepeatTimeInterval(), schedule.getTimeUnitsInterval() );

        // Only timeUnits and calendar are checked, and only a value that converts to zero or less
        // is replaced; week keeps its repeat time.
        if ( repeatValue <= 0 )
        {
          CommandUtils.createCommandWithCheck( cc, schedule, "Repeat time", 1L );
        }
        break;
      }
    }

    //recalculate Snap to
    long snapToValue = schedule.getSnapToValue();
    if ( representationType != RepresentationTypeEnum.week )
    {
      // Week keeps the stored snap-to value, calendar snaps to the current wall-clock time, and
      // every other type snaps to zero. This must run first, because the preview start date
      // command receives the value computed here.
      snapToValue = representationType == RepresentationTypeEnum.calendar ? System.currentTimeMillis() : 0L;
      CommandUtils.createCommandWithCheck( cc, schedule, "Snap to", snapToValue );
    }
    RelatedCommandsFactory.addPreviewStartDateCommand( cc, schedule, representationType, schedule.isSnapTo(), snapToValue, schedule.getSnapToTimeUnits() );
    //remove intervals
    CommandUtils.createCommandWithCheck( cc, schedule, "Intervals set", new ArrayList<>() );

  }

  @Override
  public void process( Object element, Object newValue, Collection aCollection )
  {
    createCommands( ( Schedule ) element, newValue, aCollection );
  }
}
