/*
 * Lists the offered CPU ratios, each with display text and a numeric factor, and maps each to a
 * list position and back.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

import com.miremex.util.ui.IHumanReadable;

public enum CPURatioEnum implements IHumanReadable {

    /**
     * Each getDoubleValue returns the right-hand side of the text divided by the left: "1 : 16"
     * gives 16 and "2 : 1" gives 0.5.
     */
    ratio_1_16("1 : 16"){
        @Override
        public double getDoubleValue() {
            return 16d;
        }
    },
    ratio_1_8("1 : 8"){
        @Override
        public double getDoubleValue() {
            return 8d;
        }
    },
    ratio_1_4("1 : 4"){
        @Override
        public double getDoubleValue() {
            return 4d;
        }
    },
    ratio_1_2("1 : 2"){
        @Override
        public double getDoubleValue() {
            return 2d;
        }
    },
    ratio_1_1("1 : 1"){
        @Override
        public double getDoubleValue() {
            return 1d;
        }
    },
    ratio_2_1("2 : 1"){
        @Override
        public double getDoubleValue() {
            return 0.5d;
        }
    },
    ratio_4_1("4 : 1"){
        @Override
        public double getDoubleValue() {
            return 0.25d;
        }
    };

    private String text;

    private CPURatioEnum(String value) {
        this.text = value;
    }

    @Override
    public String getText() {
        return text;
    }

    public abstract double getDoubleValue();

    /**
     * Positions 0 to 6 follow declaration order; any other index, such as -1 or 7, falls back to
     * ratio_1_16 and does not throw.
     */
    public static CPURatioEnum getValueByIndex(int index) {
        switch (index) {
            case 0:
                return ratio_1_16;
            case 1:
                return ratio_1_8;
            case 2:
                return ratio_1_4;
            case 3:
                return ratio_1_2;
            case 4:
                return ratio_1_1;
            case 5:
                return ratio_2_1;
            case 6:
                return ratio_4_1;
        }
        return ratio_1_16;
    }

    /**
     * Inverse of getValueByIndex for every constant; a null argument throws NullPointerException
     * because switch on a null enum does so.
     */
    public static int getIndexByValue(CPURatioEnum cpure) {
        switch (cpure) {
            case ratio_1_16:
                return 0;
            case ratio_1_8:
                return 1;
            case ratio_1_4:
                return 2;
            case ratio_1_2:
                return 3;
            case ratio_1_1:
                return 4;
            case ratio_2_1:
                return 5;
            case ratio_4_1:
                return 6;
        }
        return 0;
    }
}
