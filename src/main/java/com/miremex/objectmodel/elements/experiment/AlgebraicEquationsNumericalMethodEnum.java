/*
 * Lists the algebraic-equation solver choices. Each constant supplies a display label from
 * TimeUnitLabels and the name of an engine constant, as text rather than a resolved value.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum AlgebraicEquationsNumericalMethodEnum implements INumericalMethods, IHumanReadable {

	MODIFIED_NEWTON {

		@Override
		public String getText() {
			return TimeUnitLabels.MODIFIED_NEWTON;
		}

		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_NAE_MODIFIED_NEWTON";
		}
	},

	FAST_NEWTON {
		@Override
		public String getText() {
			return TimeUnitLabels.FAST_NEWTON;
		}

		@Override
		public String getEngineConstant() {
			return "Engine.SOLVER_NAE_FAST_NEWTON";
		}
	},
	
	CLASSICAL_NEWTON {
		@Override
		public String getText() {
			return TimeUnitLabels.CLASSICAL_NEWTON;
		}

		@Override
		public String getEngineConstant() {
			// The string uses "CLASSIC" while the constant is CLASSICAL_NEWTON, so the engine name
			// cannot be derived from name().
			return "Engine.SOLVER_NAE_CLASSIC_NEWTON";
		}
	}

}
