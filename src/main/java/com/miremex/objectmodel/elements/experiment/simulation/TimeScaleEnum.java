/*
 * Lists time scale steps from 1/512 to 512, with each step twice the one before it; the enum is
 * marked @Deprecated.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

@Deprecated
public enum TimeScaleEnum {

    /**
     * getDouble returns the scale as a plain factor: SCALE_1_512 gives 1/512 = 0.001953125,
     * SCALE_1 gives 1, and SCALE_512 gives 512.
     */
    SCALE_1_512 {
        @Override
        public double getDouble() {
            return 0.001953125;
        }
    },

    SCALE_1_256 {
        @Override
        public double getDouble() {
            return 0.00390625;
        }
    },
    SCALE_1_128 {
        @Override
        public double getDouble() {
            return 0.0078125;
        }
    },
    SCALE_1_64 {
        @Override
        public double getDouble() {
            return 0.015625;
        }
    },
    SCALE_1_32 {
        @Override
        public double getDouble() {
            return 0.03125;
        }
    },
    SCALE_1_16 {
        @Override
        public double getDouble() {
            return 0.0625;
        }
    },
    SCALE_1_8 {
        @Override
        public double getDouble() {
            return 0.125;
        }
    },
    SCALE_1_4 {
        @Override
        public double getDouble() {
            return 0.25;
        }
    },
    SCALE_1_2 {
        @Override
        public double getDouble() {
            return 0.5;
        }
    },
    /**
     * Midpoint of the list: the constants before it return factors below 1, and the ones after it
     * return factors above 1.
     */
    SCALE_1 {
        @Override
        public double getDouble() {
            return 1;
        }
    },
    SCALE_2 {
        @Override
        public double getDouble() {
            return 2;
        }
    },
    SCALE_4 {
        @Override
        public double getDouble() {
            return 4;
        }
    },
    SCALE_8 {
        @Override
        public double getDouble() {
            return 8;
        }
    },
    SCALE_16 {
        @Override
        public double getDouble() {
            return 16;
        }
    },
    SCALE_32 {
        @Override
        public double getDouble() {
            return 32;
        }
    },
    SCALE_64 {
        @Override
        public double getDouble() {
            return 64;
        }
    },
    SCALE_128 {
        @Override
        public double getDouble() {
            return 128;
        }
    },
    SCALE_256 {
        @Override
        public double getDouble() {
            return 256;
        }
    },
    SCALE_512 {
        @Override
        public double getDouble() {
            return 512;
        }
    },;

    /**
     * Each constant overrides this method, so no constant can be added without giving its factor.
     */
    public abstract double getDouble();
}
