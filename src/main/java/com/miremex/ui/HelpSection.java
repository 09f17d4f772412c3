/*
 * Supplies the pieces of a help page. Each constant returns a localized caption and an HTML
 * fragment built from WizardMessages, and getIntroHtml gives one leading paragraph. chart and
 * parameterVariationExperiment return list items, while the other three constants return
 * paragraphs.
 */
package com.miremex.ui;

/**
 * Defines HTML texts of help sections.
 * <p>
 * Every entry defines both section caption and content (paragraph or list item).
 */
public enum HelpSection {
	feedbackAndParameters {
		@Override
		public String getSectionName() {
			return WizardMessages.wizardMessage65;
		}		
		@Override
		public String getItemHtml() {
			return new StringBuilder("<p>").append(WizardMessages.wizardMessage69).append("</p>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	},
	chart {
		@Override
		public String getSectionName() {
			return WizardMessages.wizardMessage27;
		}		
		@Override
		public String getItemHtml() {
			// This is a <li> fragment, unlike the paragraph entries, so it only forms a proper
			// list entry when placed inside a list element.
			return new StringBuilder("<li>").append(WizardMessages.wizardMessage71).append("</li>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	},
	auxiliaryVariable {
		@Override
		public String getSectionName() {
			return WizardMessages.wizardMessage66;
		}		
		@Override
		public String getItemHtml() {
			return new StringBuilder("<p>").append(WizardMessages.wizardMessage70).append("</p>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	},
	parameterVariationExperiment {
		@Override
		public String getSectionName() {
			return WizardMessages.wizardMessage67;
		}		
		@Override
		public String getItemHtml() {
			return new StringBuilder("<li>").append(WizardMessages.wizardMessage72).append("</li>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	},
	arrays {
		@Override
		public String getSectionName() {
			return WizardMessages.wizardMessage68;
		}		
		@Override
		public String getItemHtml() {
			return new StringBuilder("<p>").append(WizardMessages.wizardMessage73).append("</p>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	};
	
	private HelpSection() {}
	
	abstract public String getSectionName();
	
	abstract public String getItemHtml();
	
	/**
	 * Static and not tied to any constant, so the same intro text is returned whichever section it
	 * accompanies.
	 */
	public static String getIntroHtml() {
		return new StringBuilder("<p>").append(com.miremex.ui.WizardMessages.wizardMessage74).append("</p>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
