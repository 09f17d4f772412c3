/*
 * Declares the full contract of a schedule element: what it defines, its default value and action,
 * and its content held as lists of week slices, intervals and exceptions, with an optional
 * database query and load flag for the intervals. It also carries unit settings, snapping, preview
 * start, repeat time and the days the schedule applies to. Every member other than getChildren is
 * a getter and setter pair, so the schedule is a mutable settings holder whose behaviour lives in
 * implementations.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;

import java.util.Collection;
import java.util.List;

public interface OMSchedule extends IEngineClassPresenter, IDatabaseLoadable, IReadContainer, IUnitable, OMAbstractGraphicalElement {

    //region Declaration Getters and Setters
    DefinesEnum getDefines();

    void setDefines( DefinesEnum defines );

    String getAction();

    void setAction( String action );

    boolean isAllDayExceptionMode();

    void setAllDayExceptionMode( boolean allDayExceptionMode );
    //endregion

    //region Declaration IReadContainer
    Collection<? extends AbstractModelElement> getChildren();
    //endregion

    String getDefaultValue();

    void setDefaultValue( String defaultValue );

    List<OMException> getExceptions();

    void setExceptions( List<OMException> exceptions );

    List<OMWeekSlice> getWeekSlices();

    void setWeekSlices( List<OMWeekSlice> weekSlices );

    List<OMInterval> getIntervals();

    void setIntervals( List<OMInterval> intervals );

    /**
     * The query and the isLoadFromDatabase flag are separate properties, so setting one does not
     * change the other through this interface.
     */
    OMDatabaseScheduleIntervalQuery getIntervalsQuery();

    void setIntervalsQuery( OMDatabaseScheduleIntervalQuery intervalsQuery );

    boolean isLoadFromDatabase();

    void setLoadFromDatabase( boolean loadFromDatabase );

    /**
     * Dates and times here are bare longs; their unit and epoch are not fixed by these
     * declarations.
     */
    long getPreviewStartDate();

    void setPreviewStartDate( long previewStartDate );

    long getRepeatTime();

    void setRepeatTime( long repeatTime );

    /**
     * Accepts the lowercase constants week or calendar.
     */
    RepresentationTypeEnum getRepresentationType();

    void setRepresentationType( RepresentationTypeEnum representationType );

    SnapToEnum getSnapTo();

    void setSnapTo( SnapToEnum snapTo );

    /**
     * Snap time is a unit-tagged long while getSnapToDate returns a bare long, so the two values
     * are not interchangeable.
     */
    IUnitValue<Long, TimeUnits> getSnapToTime();

    void setSnapToTime( IUnitValue<Long, TimeUnits> snapToTime );

    long getSnapToDate();

    void setSnapToDate( long snapToDate );

    TimeUnitsIntervalEnum getTimeUnitsInterval();

    void setTimeUnitsInterval( TimeUnitsIntervalEnum timeUnitsInterval );

    //region Declaration IUnitable
    String getUnit();

    void setUnit( String unit );

    IUnitEnum getUnitOfValue();

    void setUnitOfValue( IUnitEnum unitOfValue );

    UnitType getUnitType();

    void setUnitType( UnitType unitType );

    boolean isUseUnits();

    void setUseUnits( boolean useUnits );
    //endregion

    ValueTypeEnum getValueType();

    void setValueType( ValueTypeEnum valueType );

    boolean isApplyToAllDays();

    void setApplyToAllDays( boolean applyToAllDays );

    /**
     * This array and the isApplyToAllDays flag are separate properties; the array's length and day
     * order are not fixed by these declarations.
     */
    boolean[] getApplyToDays();

    void setApplyToDays( boolean[] applyToDays );

}
