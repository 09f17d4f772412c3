/*
 * Model element that holds a schedule definition as annotated properties: value type and units,
 * representation mode and type, repeat and snap settings, a list of intervals, a list of
 * exceptions, action code and an optional database query. Each @Property string is the key that
 * the matching setter passes to firePropertyChange, and the @Hide, @Disable, @Dependency and
 * adjacency annotations refer to those same strings, so renaming a key means changing it
 * everywhere. Intervals are the only stored form; the week-slice view is derived from them and
 * written back into them through ScheduleUtils. The intervals query is the element's single child
 * and is reparented whenever it is replaced. The preview start date is computed lazily from the
 * representation and snap settings while it holds the -1 marker.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.engine.ScheduleWithUnits;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.SchedulePropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@EngineClasses({com.miremex.engine.Schedule.class, ScheduleWithUnits.class})
@Name(typeName = ModelElementType.SCHEDULE)
public class Schedule extends AbstractGraphicalElement implements IDatabaseLoadable, IReadContainer, IUnitable {

    // section "Data"
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.SCHEDULE_VALUE_TYPE_COMBO)
    @Label(LabelsRepo.TYPE)
    @Generate
    @Property("Value type")
    private ValueTypeEnum valueType = ValueTypeEnum.onOff;

    // Has no section or widget of its own, but Unit Of Value names this key both in its hide
    // condition (UNIT_TYPE_NONE) and in its @Dependency.
    @Clone
    @Property("Unit Type")
    private UnitType unitType = UnitType.NONE;

    // Starts as null. The @TopAdjacent key is built from two string pieces that join to Value
    // type, so the joined text must still spell an existing property name; the same holds for
    // every split key in this class.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.UNIT_COMBO)
    @TopAdjacent("Value " + "type")
    @Label(LabelsRepo.SCHEDULE_UNIT)
    @Hide(
        conditions = @Condition(
            propertyName = "Unit " + "Type",
            values = HideDisableValue.UNIT_TYPE_NONE
        )
    )
    @Dependency("Unit Type")
    @OneElementSelection
    @Property("Unit Of Value")
    private IUnitEnum unitOfValue = null;

    // Typed Object because its form follows the Value type it depends on; the initial Boolean
    // false goes with the initial value type onOff. It is hidden when the representation mode
    // matches MOMENTS.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.SWITCH_AND_TEXT)
    @TopAdjacent("First day " + "of week")
    @Label(LabelsRepo.DEFAULT_VALUE)
    @Hide(
            conditions = @Condition(
                propertyName = "Representation mode",
                    values = HideDisableValue.MOMENTS
            )
    )
    @Dependency("Value type")
    @Property("Default value")
    private Object defaultValue = false;

    // The initializer calls ScheduleUtils.getScheduleFirstDayOfWeek once for each new instance, so
    // the value is not fixed at class load. Two hide conditions are given: the representation type
    // matching WEEK or CUSTOM, and the repeat time interval matching DAYS.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.FIRST_DAY_OF_WEEK_COMBO)
    @TopAdjacent("Is snap to")
    @Label(LabelsRepo.WEEK_STARTS_FROM)
    @Hide(
            conditions = {
                @Condition(
                        propertyName = "Representation " + "type",
                        values = { HideDisableValue.WEEK, HideDisableValue.CUSTOM}
                ),
                @Condition(
                        propertyName = "Repeat time interval",
                        values = HideDisableValue.DAYS
                )
            }
    )
    @Property("First day of week")
    private FirstDayOfWeekEnum firstDayOfWeek = ScheduleUtils.getScheduleFirstDayOfWeek();

    // Defaults to intervals. Default value hides on this key and the preview depends on it, so
    // setRepresentationMode fires the key both of them name.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.REPRESENTATION_MODE_RADIO)
    @TopAdjacent("Unit Of Value")
    @Label(LabelsRepo.THE_SCHEDULE_DEFINES)
    @Property("Representation mode")
    private RepresentationModeEnum representationMode = RepresentationModeEnum.intervals;

    // Defaults to week. Most Data fields hide on this key, and getPreviewStartDate branches on it:
    // week ignores snapping, and calendar uses the snap value as an absolute time.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.REPRESENTATION_TYPE_RADIO)
    @TopAdjacent("Representation mode")
    @Label(LabelsRepo.DURATION_TYPE)
    @Property("Representation type")
    private RepresentationTypeEnum representationType = RepresentationTypeEnum.week;

    // Hidden for the WEEK and DAYS_AND_WEEKS representation types; Repeat time lists it as a
    // dependency.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.TIME_UNITS_INTERVAL_COMBO)
    @LeftAdjacent("Repeat time")
    @Hide(
            conditions = @Condition(
                    propertyName = "Representation " + "type",
                    values = { HideDisableValue.WEEK, HideDisableValue.DAYS_AND_WEEKS}
            )
    )
    @Property("Time units interval")
    private TimeUnitsIntervalEnum timeUnitsInterval = TimeUnitsIntervalEnum.hours;

    // 1 * 1000 * 60 * 60 * 24 = 86,400,000, the number of milliseconds in one day. The (long) cast
    // on the first factor makes the whole product long arithmetic.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_LONG)
    @TopAdjacent("Representation type")
    @Label(LabelsRepo.REPEAT_EVERY)
    @Hide(
        conditions = @Condition(
            propertyName = "Representation type",
            values = HideDisableValue.WEEK
        )
    )
    @Dependency({"Time units interval", "Repeat time interval", "Representation type"})
    @Property(value = "Repeat time", custom = true)
    private long repeatTime = (long) 1 * 1000 * 60 * 60 * 24;

    // Defaults to days; First day of week hides when this matches DAYS, and Repeat time depends on
    // it.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.REPEAT_TIME_INTERVAL_COMBO)
    @LeftAdjacent("Time units interval")
    @Hide(
            conditions = @Condition(
                    propertyName = "Representation " + "type",
                    values = { HideDisableValue.WEEK, HideDisableValue.CUSTOM}
            )
    )
    @Property("Repeat time interval")
    private RepeatTimeIntervalEnum repeatTimeInterval = RepeatTimeIntervalEnum.days;

    // Defaults to false. Snap to and Snap to time units are disabled while it is false, and
    // getPreviewStartDate ignores the snap value unless it is true.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(value = WidgetType.CHECKBOX_AS_LABEL, verticalyCentered = true)
    @TopAdjacent("Repeat time")
    @Label(LabelsRepo.SNAP_TO)
    @Hide(
        conditions = @Condition(
            propertyName = "Representation type",
            values = HideDisableValue.WEEK
        )
    )
    @Property("Is snap to")
    private boolean snapTo;

    // Read from the clock when the schedule is created, in epoch milliseconds. getPreviewStartDate
    // uses it as is for the calendar type, but for the other non-week types it multiplies it by
    // snapToTimeUnits, so there it is read as a count of units.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(value = WidgetType.DATE_AND_TEXT, verticalyCentered = true)
    @LeftAdjacent("Is snap to")
    @Hide(
        conditions = @Condition(
            propertyName = "Representation type",
            values = HideDisableValue.WEEK
        )
    )
    @Disable(
        conditions = @Condition(
            propertyName = "Is snap to",
            values = HideDisableValue.BOOLEAN_FALSE
        )
    )
    @Dependency("Representation type")
    @Property("Snap to")
    private long snapToValue = Calendar.getInstance().getTimeInMillis();

    // Defaults to minutes and is read only by getPreviewStartDate for types that are neither week
    // nor calendar. Example: a snapToValue of 30 with a unit of 60,000 ms gives a start of
    // 1,800,000.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(value = WidgetType.TIME_UNITS_INTERVAL_COMBO, verticalyCentered = true)
    @LeftAdjacent("Snap to")
    @Hide(
            conditions = @Condition(
                    propertyName = "Representation " + "type",
                    values = { HideDisableValue.WEEK, HideDisableValue.DAYS_AND_WEEKS}
            )
    )
    @Disable(
            conditions = @Condition(
                    propertyName = "Is snap to",
                    values = HideDisableValue.BOOLEAN_FALSE
            )
    )
    @Dependency("Representation type")
    @Property("Snap to time units")
    private TimeUnitsIntervalEnum snapToTimeUnits = TimeUnitsIntervalEnum.minutes;

    // What the schedule defines and where it snaps to, read by the database and defines rules.
    // "Snap to" keeps the snap value above; the snap kind is keyed "Snap to type".
    @Clone
    @Property("Defines")
    private DefinesEnum defines = DefinesEnum.CUSTOM_SCHEDULE;

    // Both getSnapTo and getSnapToType return this enum, while the boolean stored under Is snap to
    // is read with isSnapTo.
    @Clone
    @Property("Snap to type")
    private SnapToEnum snapToType = SnapToEnum.START_TIME;

    // A second, separate clock read at construction, so it can differ from snapToValue by the time
    // that passes between the two field initializers.
    @Clone
    @Property("Snap to date")
    private long snapToDate = Calendar.getInstance().getTimeInMillis();

    // Starts at zero minutes; setSnapToTime replaces the whole object and fires with the old and
    // the new instance.
    @Clone
    @Property("Snap to time")
    private IUnitValue<Long, TimeUnits> snapToTime = new UnitValue<>(0L, TimeUnits.MINUTE);

    @Clone
    @Property("Apply to all days")
    private boolean applyToAllDays = true;

    // Seven flags, one per day slot. The array is stored and returned by reference, so writing
    // into the array from getApplyToDays changes the schedule without firing Apply to days.
    @Clone
    @Property("Apply to days")
    private boolean[] applyToDays = { true, true, true, true, true, true, true };

    // The week intervals are a view of the intervals (see getWeekSlices), not stored apart.
    @Property("Week intervals set")
    private List<WeekSlice> weekSlices;

    // The stored list and the source of the week view. Its visibility follows
    // RuleEnum.SCHEDULE_INTERVAL_DATA_VISIBLE over the representation type and Load From Database.
    // setIntervals swaps the reference, while the add, set and remove methods edit the list in
    // place and fire per-item keys.
    @Clone
    @NoReport
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.SCHEDULE_DATA_TABLE)
    @TopAdjacent("Intervals Query")
    @Hide(
            ruleConditions = @RuleCondition(
                    propertyNames = {"Representation type", "Load From Database"},
                    rules = RuleEnum.SCHEDULE_INTERVAL_DATA_VISIBLE
            )
    )
    @Dependency({"Representation type", "Representation mode", "Default value", "First day of week",
            "Snap to", "Repeat time interval", "Repeat time", "Time units interval"})
    @OneElementSelection
    @Property("Intervals set")
    private List<Interval> intervals = new ArrayList<Interval>();

    // Defaults to false; besides its setter, only the preview's dependency list names this key.
    @Clone
    @Property("All day exception mode")
    private boolean allDayExceptionMode = false;

    // Handled like intervals: setExceptions swaps the list, and the indexed add, set and remove
    // methods edit it in place under Exception keys.
    @Clone
    @Property("Exceptions set")
    private List<Exception> exceptions = new ArrayList<Exception>();


    // section "Action"
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.ACTION_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
    @Property("Action Code")
    private String action = "";

    // section "Advanced"
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.USE_UNITS)
    @Property("Use Units")
    private boolean useUnits;

    // An empty string by default; editing is disabled while Use Units is false.
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacent("Use Units")
    @Disable(
            conditions = @Condition(
                    propertyName = "Use Units",
                    values = HideDisableValue.BOOLEAN_FALSE
            )
    )
    @Property("Unit")
    private String unit = "";

    // Both constructors attach a new DatabaseScheduleIntervalQuery through the setter, so the
    // query gets this schedule as its parent and getChildren has a real child as soon as the
    // schedule is built.
    public Schedule() {
        super();
        setIntervalsQuery(new DatabaseScheduleIntervalQuery());
    }

    // Same as the no-argument constructor, except that the name is passed to the superclass.
    public Schedule(String name) {
        super(name);
        setIntervalsQuery(new DatabaseScheduleIntervalQuery());
    }

    // Returns null rather than an empty array, so callers get no children array at all.
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    // In the tree the schedule sits under its container's schedules group, not under the container
    // itself. The cast assumes the parent is an AbstractContainerElement; any other parent type
    // throws ClassCastException.
    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement) parent).getSchedulesGroup();
        }
        return null;
    }

    // Each call builds a new SchedulePropertySource around this element; nothing is cached.
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new SchedulePropertySource(this);
    }

    // Defaults to false. Intervals Query and the FAKE1 error label are hidden while it is false,
    // and the visibility rule of the intervals table reads it.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Label(LabelsRepo.LOAD_FROM_DATABASE)
    @TopAdjacent("Default value")
    @Widget(WidgetType.USE_DATABASE_QUERY_CHECKBOX)
    @Hide(
            conditions = @Condition(
                    propertyName = "Representation type",
                    values = HideDisableValue.WEEK
            )
    )
    @OneElementSelection
    @Property("Load From Database")
    private boolean loadFromDatabase = false;

    @Override
    public boolean isLoadFromDatabase() {
        return loadFromDatabase;
    }

    // The old value is boxed before the field changes so the event carries both values; every
    // primitive setter below follows this pattern.
    public void setLoadFromDatabase(boolean loadFromDatabase) {
        Boolean previousLoadFromDatabase = this.loadFromDatabase;
        this.loadFromDatabase = loadFromDatabase;
        firePropertyChange("Load From Database", previousLoadFromDatabase, this.loadFromDatabase);
    }

    // Carries hide conditions both for Load From Database being false and for the WEEK
    // representation type.
    @Clone
    @Section(SectionName.DATA_SECTION)
    @Widget(WidgetType.AME_WIDGET)
    @TopAdjacent("Load From Database")
    @Hide(
            conditions = {
                    @Condition(
                            propertyName = "Load From Database",
                            values = HideDisableValue.BOOLEAN_FALSE
                    ),
                    @Condition(
                            propertyName = "Representation type",
                            values = HideDisableValue.WEEK
                    )
            }
    )
    @OneElementSelection
    @Property("Intervals Query")
    private DatabaseScheduleIntervalQuery intervalsQuery;

    public DatabaseScheduleIntervalQuery getIntervalsQuery() {
        return intervalsQuery;
    }

    // Detaches the old query by clearing its parent before attaching the new one, so at most one
    // query points back to this schedule. Passing null leaves no query, after which getChildren
    // returns a singleton that holds null.
    public void setIntervalsQuery(DatabaseScheduleIntervalQuery intervalsQuery) {
        DatabaseScheduleIntervalQuery previousIntervalsQuery = this.intervalsQuery;
        if (this.intervalsQuery != null) {
            this.intervalsQuery.setParent(null);
        }
        this.intervalsQuery = intervalsQuery;
        if (this.intervalsQuery != null) {
            this.intervalsQuery.setParent(this);
        }
        firePropertyChange("Intervals Query", previousIntervalsQuery, this.intervalsQuery);
    }


    // ----- Getters / Setters

    public ValueTypeEnum getValueType() {
        return valueType;
    }

    // Fires Value type, which Default value depends on; the current defaultValue is kept as it is
    // and not converted to the new type.
    public void setValueType(ValueTypeEnum valueType) {
        ValueTypeEnum previousValueType = this.valueType;
        this.valueType = valueType;
        firePropertyChange("Value type", previousValueType, this.valueType);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }


    // Any Object is stored, with no check against the current value type.
    public void setDefaultValue(Object defaultValue) {
        Object previousDefaultValue = this.defaultValue;
        this.defaultValue = defaultValue;
        firePropertyChange("Default value", previousDefaultValue, this.defaultValue);
    }

    public FirstDayOfWeekEnum getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(FirstDayOfWeekEnum firstDayOfWeek) {
        FirstDayOfWeekEnum previousFirstDayOfWeek = this.firstDayOfWeek;
        this.firstDayOfWeek = firstDayOfWeek;
        firePropertyChange("First day of week", previousFirstDayOfWeek, this.firstDayOfWeek);
    }

    public RepresentationModeEnum getRepresentationMode() {
        return representationMode;
    }

    public void setRepresentationMode(RepresentationModeEnum representationMode) {
        RepresentationModeEnum previousRepresentationMode = this.representationMode;
        this.representationMode = representationMode;
        firePropertyChange("Representation mode", previousRepresentationMode, this.representationMode);
    }

    public RepresentationTypeEnum getRepresentationType() {
        return representationType;
    }

    public void setRepresentationType(RepresentationTypeEnum representationType) {
        RepresentationTypeEnum previousRepresentationType = this.representationType;
        this.representationType = representationType;
        firePropertyChange("Representation type", previousRepresentationType, this.representationType);
    }

    public TimeUnitsIntervalEnum getTimeUnitsInterval() {
        return timeUnitsInterval;
    }

    public void setTimeUnitsInterval(TimeUnitsIntervalEnum timeUnitsInterval) {
        TimeUnitsIntervalEnum previousTimeUnitsInterval = this.timeUnitsInterval;
        this.timeUnitsInterval = timeUnitsInterval;
        firePropertyChange("Time units interval", previousTimeUnitsInterval, this.timeUnitsInterval);
    }

    public long getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(long repeatTime) {
        Long previousRepeatTime = this.repeatTime;
        this.repeatTime = repeatTime;
        firePropertyChange("Repeat time", previousRepeatTime, this.repeatTime);
    }

    public RepeatTimeIntervalEnum getRepeatTimeInterval() {
        return repeatTimeInterval;
    }

    public void setRepeatTimeInterval(RepeatTimeIntervalEnum repeatTimeInterval) {
        RepeatTimeIntervalEnum previousRepeatTimeInterval = this.repeatTimeInterval;
        this.repeatTimeInterval = repeatTimeInterval;
        firePropertyChange("Repeat time interval", previousRepeatTimeInterval, this.repeatTimeInterval);
    }

    public boolean isSnapTo() {
        return snapTo;
    }

    public void setSnapTo(boolean snapTo) {
        Boolean previousSnapTo = this.snapTo;
        this.snapTo = snapTo;
        firePropertyChange("Is snap to", previousSnapTo, this.snapTo);
    }

    public long getSnapToValue() {
        return snapToValue;
    }

    // Fires under the key Snap to, which the intervals table and the preview both list as a
    // dependency.
    public void setSnapToValue(long snapToValue) {
        Long previousSnapToValue = this.snapToValue;
        this.snapToValue = snapToValue;
        firePropertyChange("Snap to", previousSnapToValue, this.snapToValue);
    }

    public TimeUnitsIntervalEnum getSnapToTimeUnits() {
        return snapToTimeUnits;
    }

    public void setSnapToTimeUnits(TimeUnitsIntervalEnum snapToTimeUnits) {
        TimeUnitsIntervalEnum previousSnapToTimeUnits = this.snapToTimeUnits;
        this.snapToTimeUnits = snapToTimeUnits;
        firePropertyChange("Snap to time units", previousSnapToTimeUnits, this.snapToTimeUnits);
    }

    public DefinesEnum getDefines() {
        return defines;
    }

    public void setDefines(DefinesEnum defines) {
        DefinesEnum previousDefines = this.defines;
        this.defines = defines;
        firePropertyChange("Defines", previousDefines, this.defines);
    }

    // Returns the snap kind enum, exactly like getSnapToType, not the boolean Is snap to flag.
    public SnapToEnum getSnapTo() {
        return snapToType;
    }

    public SnapToEnum getSnapToType() {
        return snapToType;
    }

    public void setSnapToType(SnapToEnum snapToType) {
        SnapToEnum previousSnapToType = this.snapToType;
        this.snapToType = snapToType;
        firePropertyChange("Snap to type", previousSnapToType, this.snapToType);
    }

    public long getSnapToDate() {
        return snapToDate;
    }

    public void setSnapToDate(long snapToDate) {
        Long previousSnapToDate = this.snapToDate;
        this.snapToDate = snapToDate;
        firePropertyChange("Snap to date", previousSnapToDate, this.snapToDate);
    }

    public IUnitValue<Long, TimeUnits> getSnapToTime() {
        return snapToTime;
    }

    public void setSnapToTime(IUnitValue<Long, TimeUnits> snapToTime) {
        IUnitValue<Long, TimeUnits> previousSnapToTime = this.snapToTime;
        this.snapToTime = snapToTime;
        firePropertyChange("Snap to time", previousSnapToTime, this.snapToTime);
    }

    public boolean isApplyToAllDays() {
        return applyToAllDays;
    }

    public void setApplyToAllDays(boolean applyToAllDays) {
        Boolean previousApplyToAllDays = this.applyToAllDays;
        this.applyToAllDays = applyToAllDays;
        firePropertyChange("Apply to all days", previousApplyToAllDays, this.applyToAllDays);
    }

    // Returns the internal array itself, not a copy.
    public boolean[] getApplyToDays() {
        return applyToDays;
    }

    // Keeps the caller's array without copying it or checking that it has seven entries.
    public void setApplyToDays(boolean[] applyToDays) {
        boolean[] previousApplyToDays = this.applyToDays;
        this.applyToDays = applyToDays;
        firePropertyChange("Apply to days", previousApplyToDays, this.applyToDays);
    }

    // Each call asks ScheduleUtils to derive the slices from this schedule; edited slices reach
    // the schedule only through setWeekSlices.
    public List<WeekSlice> getWeekSlices() {
        return ScheduleUtils.intervalsToWeekSlices(this);
    }

    // Converts the slices back into intervals and replaces the whole list through setIntervals, so
    // listeners see Intervals set and no week-slice key is fired.
    public void setWeekSlices(List<WeekSlice> weekSlices) {
        setIntervals(ScheduleUtils.weekSlicesToIntervals(this, weekSlices));
    }

    public List<Interval> getIntervals() {
        return intervals;
    }

    // Adopts the caller's list by reference, so later add and remove calls change that same list
    // object.
    public void setIntervals(List<Interval> intervals) {
        List<Interval> previousIntervals = this.intervals;
        this.intervals = intervals;
        firePropertyChange("Intervals set", previousIntervals, this.intervals);
    }

    // Appends and returns size - 1 after the add. Example: on a list of 3 the interval goes to
    // index 3 and 3 is returned. The event has a null old value.
    public int addInterval(Interval interval) {
        this.intervals.add(interval);
        firePropertyChange("Interval added", null, interval);
        return this.intervals.size() - 1;
    }

    // An index equal to size appends. A negative index or one above size throws
    // IllegalArgumentException before the list is touched, so no event fires.
    public void addInterval(int index, Interval interval) {
        if (index < 0 || index > this.intervals.size()) {
            throw new IllegalArgumentException("Invalid interval index");
        }
        this.intervals.add(index, interval);
        firePropertyChange("Interval added", null, interval);
    }

    // Here the index must be below size, unlike insertion. The replaced interval is returned and
    // is also the event's old value.
    public Interval setInterval(int index, Interval interval) {
        if (index < 0 || index >= this.intervals.size()) {
            throw new IllegalArgumentException("Invalid interval index");
        }
        Interval previousInterval = this.intervals.get(index);
        this.intervals.set(index, interval);
        firePropertyChange("Interval set", previousInterval, interval);
        return previousInterval;
    }

    // List.remove by equality removes only the first match, and the event fires even when nothing
    // matched.
    public void removeInterval(Interval interval) {
        this.intervals.remove(interval);
        firePropertyChange("Interval removed", interval, null);
    }

    // Checks the range itself, so callers get IllegalArgumentException instead of
    // IndexOutOfBoundsException. Example: on a list of 2, index 2 throws.
    public Interval removeInterval(int index) {
        if (index < 0 || index >= this.intervals.size()) {
            throw new IllegalArgumentException("Invalid interval index");
        }
        Interval interval = this.intervals.remove(index);
        firePropertyChange("Interval removed", interval, null);
        return interval;
    }

    public boolean isAllDayExceptionMode() {
        return allDayExceptionMode;
    }

    public void setAllDayExceptionMode(boolean allDayExceptionMode) {
        Boolean previousAllDayExceptionMode = this.allDayExceptionMode;
        this.allDayExceptionMode = allDayExceptionMode;
        firePropertyChange("All day exception mode", previousAllDayExceptionMode, this.allDayExceptionMode);
    }

    public List<Exception> getExceptions() {
        return exceptions;
    }

    public void setExceptions(List<Exception> exceptions) {
        List<Exception> previousExceptions = this.exceptions;
        this.exceptions = exceptions;
        firePropertyChange("Exceptions set", previousExceptions, this.exceptions);
    }

    // Same contract as addInterval: appends, fires Exception added with a null old value, and
    // returns the new last index.
    public int addException(Exception e) {
        this.exceptions.add(e);
        firePropertyChange("Exception added", null, e);
        return this.exceptions.size() - 1;
    }

    // Accepts an index equal to size for appending, like addInterval(int, Interval).
    public void addException(int index, Exception exception) {
        if (index < 0 || index > this.exceptions.size()) {
            throw new IllegalArgumentException("Invalid exception index");
        }
        this.exceptions.add(index, exception);
        firePropertyChange("Exception added", null, exception);
    }

    public Exception setException(int index, Exception exception) {
        if (index < 0 || index >= this.exceptions.size()) {
            throw new IllegalArgumentException("Invalid exception index");
        }
        Exception previousException = this.exceptions.get(index);
        this.exceptions.set(index, exception);
        firePropertyChange("Exception set", previousException, exception);
        return previousException;
    }

    // Fires Exception removed with e as the old value even when e was not in the list.
    public void removeException(Exception e) {
        this.exceptions.remove(e);
        firePropertyChange("Exception removed", e, null);
    }

    public Exception removeException(int index) {
        if (index < 0 || index >= this.exceptions.size()) {
            throw new IllegalArgumentException("Invalid exception index");
        }
        Exception exception = this.exceptions.remove(index);
        firePropertyChange("Exception removed", exception, null);
        return exception;
    }

    // The stored text was normalized by formatInputCode when set and goes through formatOutputCode
    // on every read, so the field and the returned string can differ.
    public String getAction() {
        return formatOutputCode(action);
    }

    // The event carries the stored, input-formatted texts, not the raw argument.
    public void setAction(String action) {
        String previousAction = this.action;
        this.action = formatInputCode(action);
        firePropertyChange("Action Code", previousAction, this.action);
    }

    // Always false for schedules.
    @Override
    public boolean isPublicFlag() {
        return false;
    }

    // Unit editing is disabled while this is false.
    @Override
    public void setUseUnits(boolean useUnits) {
        Boolean previousUseUnits = this.useUnits;
        this.useUnits = useUnits;
        firePropertyChange("Use Units", previousUseUnits, this.useUnits);
    }

    @Override
    public boolean isUseUnits() {
        return useUnits;
    }

    @Override
    public void setUnit(String unit) {
        String previousUnit = this.unit;
        this.unit = unit;
        firePropertyChange("Unit", previousUnit, this.unit);
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public void setUnitOfValue(IUnitEnum unitOfValue) {
        IUnitEnum previousUnitOfValue = this.unitOfValue;
        this.unitOfValue = unitOfValue;
        firePropertyChange("Unit Of Value", previousUnitOfValue, this.unitOfValue);
    }

    public IUnitEnum getUnitOfValue() {
        return this.unitOfValue;
    }

    // Fires Unit Type, on which Unit Of Value hides and depends; the current unitOfValue is kept
    // as it is.
    public void setUnitType(UnitType unitType) {
        UnitType previousUnitType = this.unitType;
        this.unitType = unitType;
        firePropertyChange("Unit Type", previousUnitType, this.unitType);
    }

    public UnitType getUnitType() {
        return this.unitType;
    }

    // -1 marks an unset date. The first call computes the date from the representation and snap
    // fields and caches it in the field without firing an event. Later changes to those fields do
    // not recompute it; only setPreviewStartDate replaces it.
    public long getPreviewStartDate() {
        if (previewStartDate == -1) {
            previewStartDate = getPreviewStartDate(this.representationType, this.snapTo, this.snapToValue, this.snapToTimeUnits);
        }
        return previewStartDate;
    }

    // Starts from the current clock. Only non-week types with snapping on use the snap value:
    // calendar takes it as an absolute time, and the others as a count of snapToTimeUnits.
    // Example: a type that is neither week nor calendar, snapTo true, snapToValue 2 and a unit of
    // 3,600,000 ms give 7,200,000. With week, or with snapTo false, the result is
    // System.currentTimeMillis(). snapToTimeUnits is dereferenced only on that last branch.
    public static long getPreviewStartDate(RepresentationTypeEnum representationTypeEnum, boolean snapTo, long snapToValue, TimeUnitsIntervalEnum snapToTimeUnits) {
        long previewStartDate = System.currentTimeMillis();
        if (representationTypeEnum != RepresentationTypeEnum.week) {
            if (snapTo) {
                if (representationTypeEnum == RepresentationTypeEnum.calendar) {
                    previewStartDate = snapToValue;
                } else {
                    previewStartDate = snapToValue * snapToTimeUnits.getMilliseconds();
                }

            }
        }
        return previewStartDate;
    }

    // Fires SCHEDULE_PREVIEW_START_DATE, which the preview depends on; storing -1 makes the next
    // getPreviewStartDate compute a fresh date.
    public void setPreviewStartDate(long startDate) {
        Long previousPreviewStartDate = this.previewStartDate;
        this.previewStartDate = startDate;
        firePropertyChange("SCHEDULE_PREVIEW_START_DATE", previousPreviewStartDate, this.previewStartDate);
    }

    // Holds the metadata of the preview error label, which is shown only when loading from the
    // database. Its @Dependency list mixes this schedule's keys with database-query keys such as
    // Start Column, which no setter in this class fires.
    @Section(SectionName.PREVIEW_SECTION)
    @Widget(WidgetType.PREVIEW_ERROR_LABEL)
    @Label(LabelsRepo.EMPTY)
    @Indication(status = StatusEnum.ALWAYS)
    @Dependency({"Load From Database", "Intervals Query", "Argument Column", "Value Column", "Start Column",
            "End Column", "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE",
            "DATABASE_QUERY_CODE_VALUE_CONDITIONS", "DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN",
            "DATABASE_QUERY_CONDITION_OPERATOR", "DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE"})
    @Hide(
            conditions = @Condition(
                            propertyName = "Load From Database",
                            values = HideDisableValue.BOOLEAN_FALSE
                    )
    )
    @OneElementSelection
    @Property("FAKE1")
    private boolean fake1;

    // -1 is the not-yet-computed marker that getPreviewStartDate tests for.
    @Clone
    @Section(SectionName.PREVIEW_SECTION)
    @Widget(WidgetType.CALENDAR)
    @TopAdjacent(value = "FAKE1")
    @Label(LabelsRepo.GO_TO)
    @OneElementSelection
    @Property("SCHEDULE_PREVIEW_START_DATE")
    private long previewStartDate = -1;

    // Has no getter or setter in this class; its @Dependency list names every key the preview
    // follows, including the per-item Interval and Exception events, so a key fired by a new
    // setter has to be added here for the preview's dependencies to include it.
    @Clone
    @Section(SectionName.PREVIEW_SECTION)
    @Widget(WidgetType.SCHEDULE_PREVIEW)
    @TopAdjacent(value = "SCHEDULE_PREVIEW_START_DATE")
    @OneElementSelection
    @Dependency({"Time units interval", "Repeat time", "SCHEDULE_PREVIEW_START_DATE", "Representation type",
            "Representation mode", "Intervals set", "Interval added", "Interval removed", "Interval set",
            "Value type", "Exceptions set", "Exception added", "Exception removed", "Exception set",
            "Is snap to", "Default value", "Repeat time interval", "All day exception mode", "Snap to", "First day of week",
            "Load From Database", "Intervals Query", "Start Column", "End Column", "Value Column", "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE",
            "DATABASE_QUERY_CODE_VALUE_CONDITIONS", "DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN",
            "DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE",
            "DATABASE_QUERY_CONDITION_OPERATOR"})
    @Property("FAKE_SCHEDULE_PREVIEW")
    private Object preview;

    // The intervals query is the only child, returned in an immutable singleton set, so children
    // cannot be added through the returned collection.
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return Collections.singleton(intervalsQuery);
    }
}
