/*
 * Orders intervals by their start time alone. It compares the week first, then the weekday, then
 * the milliseconds within the day, using ScheduleUtils to turn a start time into a day number and
 * a week. A flag selects whether Sunday opens the week.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import java.util.Comparator;

public class FirstDayWeekDependantComparator implements Comparator<Interval> {

    private boolean sunday;
    private static FirstDayWeekDependantComparator comparator = null;

    public FirstDayWeekDependantComparator(boolean sunday) {
        this.sunday = sunday;
    }

    /**
     * Returns one static instance that every caller shares. Each call overwrites its flag, so a
     * later call with a different flag also changes the ordering for any earlier holder.
     */
    public static FirstDayWeekDependantComparator getComparator(boolean sunday) {
        if (comparator == null){
            comparator = new FirstDayWeekDependantComparator(sunday);
        }else{
            comparator.sunday = sunday;
        }
        return comparator;
    }

    @Override
    public int compare(Interval o1, Interval o2) {
        long delta1 = o1.start;
        long delta2 = o2.start;

        int day1 = ScheduleUtils.getDayNumber(delta1);
        int day2 = ScheduleUtils.getDayNumber(delta2);
        int week1 = ScheduleUtils.getWeek(delta1);
        int week2 = ScheduleUtils.getWeek(delta2);

        if (week1 != week2) {
            return week1 > week2 ? 1 : -1;
        }
        if (day1 != day2) {
            // Turns an absolute day number into a 1–7 position inside its week; for example, day
            // 10 in week 2 gives 10 - 7 = 3.
            int weekDay1 = day1 - (week1 - 1) * 7;
            int weekDay2 = day2 - (week2 - 1) * 7;
            if (sunday) {
                // When the week starts on Sunday, position 7 is remapped to 0 so that it sorts
                // before Monday's 1.
                if (weekDay1 == 7) weekDay1 = 0;
                if (weekDay2 == 7) weekDay2 = 0;
            }
            return weekDay1 > weekDay2 ? 1 : -1;
        }
        // Same day, so the order falls to the offset inside a 24-hour day of 86400000 ms; end and
        // value are never compared.
        long timeOfDay1 = delta1 % 86400000L;
        long timeOfDay2 = delta2 % 86400000L;
        return timeOfDay1 > timeOfDay2 ? 1 : (timeOfDay1 < timeOfDay2 ? -1 : 0);
    }
}
