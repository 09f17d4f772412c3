package com.miremex.ui;

/**
 * Model types with their label, description paragraphs and simple name.
 */
public enum ModelType {

	/**
	 * Each constant pairs a label and two HTML paragraphs from WizardMessages with a fixed simple
	 * name. A new constant must implement all three abstract methods.
	 */
	systemDynamics {
		@Override
		public String getLabel() {
			return WizardMessages.wizardMessage43;			
		}		
		@Override
		public String[] getDescriptions() {
			// A new array of new strings is built on every call, so a caller changing it affects
			// no other caller.
			return new String[] {
				new StringBuilder("<p>").append(WizardMessages.wizardMessage44).append("</p>").toString(), //$NON-NLS-1$ //$NON-NLS-2$
				new StringBuilder("<p>").append(WizardMessages.wizardMessage45).append("</p>").toString()			 } ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		@Override
		public String getSimpleName() {
			// Unlike the label, this literal is the same in every locale. It stays fixed whatever
			// the label text becomes.
			return "SystemDynamics"; //$NON-NLS-1$
		}
	},
	discreteEvent {
		@Override
		public String getLabel() {
			return WizardMessages.wizardMessage46;
		}
		@Override
		public String[] getDescriptions() {
			return new String[] {
				new StringBuilder("<p>").append(WizardMessages.wizardMessage47).append("</p>").toString(), //$NON-NLS-1$ //$NON-NLS-2$
				new StringBuilder("<p>").append(WizardMessages.wizardMessage48).append("</p>").toString()			 } ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		@Override
		public String getSimpleName() {
			return "DiscreteEvent"; //$NON-NLS-1$
		}
	},
	discreteEventNetworkBased {
		@Override
		public String getLabel() {
			return WizardMessages.wizardMessage49;
		}		
		@Override
		public String[] getDescriptions() {
			return new String[] {
				new StringBuilder("<p>").append(WizardMessages.wizardMessage50).append("</p>").toString(), //$NON-NLS-1$ //$NON-NLS-2$
				new StringBuilder("<p>").append(WizardMessages.wizardMessage51).append("</p>").toString()			 } ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		@Override
		public String getSimpleName() {
			return "DiscreteEventNetworkBased"; //$NON-NLS-1$
		}
	},
	agentBased {
		@Override
		public String getLabel() {
			return WizardMessages.wizardMessage52;
		}		
		@Override
		public String[] getDescriptions() {
			return new String[] {
				new StringBuilder("<p>").append(WizardMessages.wizardMessage53).append("</p>").toString(), //$NON-NLS-1$ //$NON-NLS-2$
				new StringBuilder("<p>").append(WizardMessages.wizardMessage54).append("</p>").toString()			 } ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		@Override
		public String getSimpleName() {
			return "AgentBased"; //$NON-NLS-1$
		}
	},
	pedestrianDynamics {
		@Override
		public String getLabel() {
			return WizardMessages.wizardMessage55;
		}		
		@Override
		public String[] getDescriptions() {
			return new String[] {
				new StringBuilder("<p>").append(WizardMessages.wizardMessage56).append("</p>").toString(), //$NON-NLS-1$ //$NON-NLS-2$
				new StringBuilder("<p>").append(WizardMessages.wizardMessage57).append("</p>").toString()			 } ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		@Override
		public String getSimpleName() {
			return "PedestrianDynamics"; //$NON-NLS-1$
		}
	};	
	
	private ModelType() {}
	
	/**
	 * Human-readable name of the model type.
	 */
	abstract public String getLabel();
	/**
	 * Two HTML paragraphs describing the model type.
	 */
	abstract public String[] getDescriptions();
	
	/**
	 * A simplified name that does not change during localization.
	 */
	abstract public String getSimpleName();
}
