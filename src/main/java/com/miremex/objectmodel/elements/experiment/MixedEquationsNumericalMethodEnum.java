/*
 * Two mixed-equation solver choices, each giving a display text and the name of an engine solver
 * constant as a string.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.util.ui.IHumanReadable;

/**
 * Enumeration of mixed equations solving numerical methods
 */
public enum MixedEquationsNumericalMethodEnum implements INumericalMethods, IHumanReadable {

    /**
     * RK45_NEWTON method
     */
    RK45_NEWTON {

        @Override
        public String getText() {
            return "RK45+Newton";
        }

        @Override
        public String getEngineConstant() {
            // Returns the constant's name as text rather than its value, so it can be written into
            // code elsewhere.
            return "Engine.SOLVER_DAE_RK45_NEWTON";
        }
    },

    /**
     * EULER_NEWTON method
     */
    EULER_NEWTON {

        @Override
        public String getText() {
            return "Euler+Newton";
        }

        @Override
        public String getEngineConstant() {
            return "Engine.SOLVER_DAE_EULER_NEWTON";
        }
    }
}
