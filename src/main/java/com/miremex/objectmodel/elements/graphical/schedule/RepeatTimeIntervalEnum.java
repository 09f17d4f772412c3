/*
 * Lists the two repeat periods, each giving an engine constant, a display label and its length in
 * milliseconds through a per-constant override.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RepeatTimeIntervalEnum implements EngineConstantProvider, IHumanReadable {
    days (TimeUnitLabels.DAYS) {
        @Override
        public String getEngineConstant() {
            return "TIME_UNIT_DAY";
        }

        @Override
        public long getMilliseconds () {
            // One day, 24 × 60 × 60 × 1000 = 86400000 ms.
            return 86400000L;
        }
    },
    weeks (TimeUnitLabels.WEEKS) {
        @Override
        public String getEngineConstant() {
            return "TIME_UNIT_WEEK";
        }

        @Override
        public long getMilliseconds () {
            // One week, 7 × 86400000 = 604800000 ms.
            return 604800000L;
        }
    };

    private String text;

    RepeatTimeIntervalEnum (String text) {
        this.text = text;
    }

    /**
     * Abstract, so every constant has to supply its own length.
     */
    public abstract long getMilliseconds ();

    @Override
    public String getText() {
        return text;
    }
}
