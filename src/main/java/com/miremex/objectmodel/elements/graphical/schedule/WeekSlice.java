/*
 * Immutable holder for one row of a weekly schedule table. It pairs the columns for the days it
 * covers with start, end and value strings that are already formatted. Equality compares the day
 * columns element by element and the three strings by value.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import java.util.Arrays;

public class WeekSlice
{
    private final int[] dayColumns;
    private final String startString;
    private final String endString;
    private final String valueString;

    public WeekSlice(int[] dayColumns, String startString, String endString, String valueString) {
        // The array reference is stored as given and getDayColumns returns that same array, so
        // changes the caller makes later are visible here.
        this.dayColumns = dayColumns;
        this.startString = startString;
        this.endString = endString;
        this.valueString = valueString;
    }

    public int[] getDayColumns() {
        return dayColumns;
    }

    public String getStartString() {
        return startString;
    }

    public String getEndString() {
        return endString;
    }

    public String getValueString() {
        return valueString;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WeekSlice) {
            WeekSlice slice = (WeekSlice) obj;
            // Arrays.equals compares contents, so two slices built from different arrays holding
            // the same day numbers in the same order match.
            if (Arrays.equals(this.dayColumns, slice.dayColumns)) {
                if (this.startString.equals(slice.startString) && this.endString.equals(slice.endString) && this.valueString
                    .equals(slice.valueString)) {
                    return true;
                }
            }
        }
        return false;
    }
}
