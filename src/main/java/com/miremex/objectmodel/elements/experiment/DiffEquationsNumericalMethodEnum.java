/*
 * Lists the differential-equation solver choices. Each constant gives a display label and an
 * engine constant name as text, matching the algebraic solver enum's shape.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum DiffEquationsNumericalMethodEnum implements INumericalMethods, IHumanReadable {
	EULER {
		
		@Override
		public String getText() {
			return TimeUnitLabels.EULER;
		}

		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_ODE_EULER";
		}
	},
	RK4 {
		
		@Override
		public String getText() {
			return TimeUnitLabels.RK4;
		}

		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_ODE_RK4";
		}
	}
}
