/*
 * Systems of measurement, each of which supplies its display text from TimeUnitLabels as required
 * by IHumanReadable.
 */
package com.miremex.objectmodel.elements;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum SystemOfMeasurementEnum implements IHumanReadable {
    METRIC {
        @Override
        public String getText() {
            return TimeUnitLabels.metric;
        }
    },
    US_CUSTOMARY {
        @Override
        public String getText() {
            return TimeUnitLabels.usCustomary;
        }
    };
}
