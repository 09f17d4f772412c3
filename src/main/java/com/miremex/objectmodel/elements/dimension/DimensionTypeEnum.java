/*
 * Defines the two kinds of dimension, each carrying a display label, along with a 1-based index
 * mapping between values and integers.
 */
package com.miremex.objectmodel.elements.dimension;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum DimensionTypeEnum implements IHumanReadable {

    enumeration(TimeUnitLabels.ENUMERATION),
    range(TimeUnitLabels.RANGE);

    /**
     * Any index other than 1 or 2, such as 0 or 3, falls back to enumeration.
     */
    public static DimensionTypeEnum getValueByIndex(int index) {
        switch (index) {
            case 1: {
                return enumeration;
            }
            case 2: {
                return range;
            }
        }
        return enumeration;
    }

    /**
     * Inverse of getValueByIndex; a null value throws NullPointerException from the switch.
     */
    public static int getIndexByValue(DimensionTypeEnum value) {
        switch (value) {
            case enumeration: {
                return 1;
            }
            case range: {
                return 2;
            }
        }
        return 1;
    }

    private String text;

    DimensionTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
