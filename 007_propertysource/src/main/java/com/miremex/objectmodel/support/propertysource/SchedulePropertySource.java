/*
 * Shows a schedule's repeat time and its value intervals as editable properties, converting
 * between stored and displayed forms. The repeat time is kept in milliseconds and shown in the
 * schedule's time units. Each interval is addressed by an id made of a prefix and an index, such
 * as "Intervals set2" or "Week intervals set0". An edit at an existing index replaces that slice
 * with a copy that keeps its timing. An index outside the list appends a default slice instead.
 * Ids not handled here go to the superclass.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.graphical.schedule.Interval;
import com.miremex.objectmodel.elements.graphical.schedule.OMInterval;
import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.schedule.OMWeekSlice;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.WeekSlice;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScheduleUtils;

import java.util.ArrayList;
import java.util.List;

public class SchedulePropertySource extends AbstractModelElementPropertySource<OMSchedule> {

    public SchedulePropertySource(OMSchedule element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyId) {
        if ("Repeat time".equals(propertyId)) {
            // The stored milliseconds are converted into the schedule's current time-unit setting
            // for display.
            return ScheduleUtils.getValueInUnits(element.getRepeatTime(), element.getTimeUnitsInterval());
        }
        // The length check requires at least one character after the prefix, so the bare prefix
        // falls through to the superclass.
        if (propertyId.startsWith("Intervals set") && propertyId.length() > "Intervals set".length()) {
            // A null result means no interval matched this id, and the request then goes to the
            // superclass.
            OMInterval slice = ModelUtilities.findPrefixedProperty(element, OMSchedule::getIntervals, propertyId, "Intervals set");
            if (slice != null) {
                return slice.getValue();
            }
        }
        if (propertyId.startsWith("Week intervals set") && propertyId.length() > "Week intervals set".length()) {
            OMWeekSlice slice = ModelUtilities.findPrefixedProperty(element, OMSchedule::getWeekSlices, propertyId, "Week intervals set");
            if (slice != null) {
                return slice.getValueString();
            }
        }
        // Week-slice ids do not start with "Intervals set", so the two prefixed branches never
        // both match.
        return super.getCustomPropertyValue(propertyId);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyId, Object value) {
        if ("Repeat time".equals(propertyId)) {
            // This is the inverse of the getter's conversion, using the same time units. A null
            // value or a non-Long value throws here before anything is stored.
            long valueInMilliseconds = ScheduleUtils.getValueInMilliseconds((long) value, this.element.getTimeUnitsInterval());
            this.element.setRepeatTime(valueInMilliseconds);
            return true;
        }
        if (propertyId.startsWith("Intervals set") && propertyId.length() > "Intervals set".length()) {
            Interval valueInterval = null;
            String newValue = (String) value;
            // A blank entry is reported as handled, but nothing is changed.
            if (newValue.isBlank()) {
                return true;
            }
            // The index is the text after the prefix, so "Intervals set3" gives 3. A non-numeric
            // suffix throws NumberFormatException out of this method.
            int index = Integer.parseInt(propertyId.substring("Intervals set".length(), propertyId.length()));
            try {
                OMInterval slice = this.element.getIntervals().get(index);
                // Only the value text changes; the start and end of the existing interval are
                // kept.
                valueInterval = new Interval(slice.getStart(), slice.getEnd(), newValue);
                ((Schedule) this.element).setInterval(index, valueInterval);
            } catch (IndexOutOfBoundsException e) {
                // An index past the end, or a negative one, lands here. For example, with two
                // intervals, "Intervals set5" appends a third interval at 0..0 carrying the
                // schedule's default value rather than the typed text.
                valueInterval = new Interval(0L, 0L, ScheduleUtils.getDefaultValue(this.element));
                // A fresh list holding the current intervals plus the new one is handed to the
                // setter in one call.
                List<OMInterval> intervals = new ArrayList<>(this.element.getIntervals());
                intervals.add(valueInterval);
                this.element.setIntervals(intervals);
            }
            return true;
        }
        if (propertyId.startsWith("Week intervals set") && propertyId.length() > "Week intervals set".length()) {
            OMWeekSlice newSlice = null;
            String newValue = (String) value;
            if (newValue.isBlank()) {
                return true;
            }
            // The index is parsed the same way as for plain intervals, from the text after the
            // week prefix.
            int index = Integer.parseInt(propertyId.substring("Week intervals set".length(), propertyId.length()));
            try {
                OMWeekSlice slice = element.getWeekSlices().get(index);
                // The new slice keeps the days, start and end of the old one and takes only the
                // new value.
                WeekSlice weekSlice = new WeekSlice(
                    slice.getDays(), slice.getStartString(), slice.getEndString(), newValue
                );
                newSlice = weekSlice;
                ((Schedule) this.element).setWeekSlice(index, weekSlice);
            } catch (IndexOutOfBoundsException e) {
                // As with plain intervals, an out-of-range index appends the schedule's default
                // week slice and ignores the typed value.
                newSlice = ScheduleUtils.getDefaultWeekSlice(this.element);
                List<OMWeekSlice> intervals = new ArrayList<>(this.element.getWeekSlices());
                intervals.add(newSlice);
                this.element.setWeekSlices(intervals);
            }
            return true;
        }
        // Ids that match no branch here fall back to the superclass.
        return super.setCustomPropertyValue(propertyId, value);
    }
}
