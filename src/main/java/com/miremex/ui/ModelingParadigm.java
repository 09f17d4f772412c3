/*
 * Five modeling paradigms, each an enum constant whose class body supplies its own title, a pair
 * of HTML paragraphs and a fixed type-name string through the three abstract methods declared at
 * the end.
 */
package com.miremex.ui;

/**
 * Modeling paradigm to be used in new model wizards.
 *
 */
public enum ModelingParadigm {
	/**
	 * Each constant body is an anonymous subclass, so a new constant must override all three
	 * abstract methods or the enum will not compile.
	 */
	systemDynamics() {

		@Override
		public String getTitle() {
			return WizardMessages.cn;
		}

		@Override
		public String[] getDescriptions() {
			// A new two-element array is built on every call, so a caller that changes the
			// returned array does not affect later calls.
			return new String[] {
					"<p>" + WizardMessages.mj + "</p>",
					"<p>" + WizardMessages.il + "</p>"
			};
		}

		@Override
		public String getTypeName() {
			// The type name is a fixed literal in upper camel case, so it differs from name(),
			// which returns the lower camel case constant name.
			return "SystemDynamics";
		}
	},
	discreteEvent() {

		@Override
		public String getTitle() {
			return WizardMessages.ni;
		}

		@Override
		public String[] getDescriptions() {
			return new String[] {
					"<p>" + WizardMessages.gc + "</p>",
					"<p>" + WizardMessages.ii + "</p>"
			};
		}

		@Override
		public String getTypeName() {
			return "DiscreteEvent";
		}
	},
	discreteEventNetworkBased() {

		@Override
		public String getTitle() {
			return WizardMessages.km;
		}

		@Override
		public String[] getDescriptions() {
			return new String[] {
					"<p>" + WizardMessages.cm + "</p>",
					"<p>" + WizardMessages.ml + "</p>"
			};
		}

		@Override
		public String getTypeName() {
			return "DiscreteEventNetworkBased";
		}
	},
	agentBased() {

		@Override
		public String getTitle() {
			return WizardMessages.cf;
		}

		@Override
		public String[] getDescriptions() {
			return new String[] {
					"<p>" + WizardMessages.mf + "</p>",
					"<p>" + WizardMessages.nm + "</p>"
			};
		}

		@Override
		public String getTypeName() {
			return "AgentBased";
		}
	},
	pedestrianDynamics() {

		@Override
		public String getTitle() {
			return WizardMessages.ki;
		}

		@Override
		public String[] getDescriptions() {
			return new String[] {
					"<p>" + WizardMessages.je + "</p>",
					"<p>" + WizardMessages.cl + "</p>"
			};
		}

		@Override
		public String getTypeName() {
			return "PedestrianDynamics";
		}
	},;

	/**
	 * Declared abstract so that every constant is forced to give its own value rather than inherit
	 * a shared one.
	 */
	abstract public String getTitle();

	abstract public String[] getDescriptions();

	abstract public String getTypeName();
}
