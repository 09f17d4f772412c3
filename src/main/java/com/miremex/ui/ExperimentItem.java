/*
 * Lists the items a wizard page can describe, each giving a localized title and an HTML fragment
 * built from WizardMessages text. Some items return a paragraph and others a list item, and the
 * list items form valid HTML only inside a list element the caller provides. getIntroHtml supplies
 * the paragraph that goes before them.
 */
package com.miremex.ui;

public enum ExperimentItem {
    feedbackAndParameters {
        @Override
        public String getTitle() {
            return WizardMessages.feedbackAndParametersTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            // Wrapped as a paragraph, unlike chart and parameterVariationExperiment, which return
            // list items.
            return "<p>"+WizardMessages.feedbackAndParametersItem+"</p>";
        }
    },
    chart {
        @Override
        public String getTitle() {
            return WizardMessages.chartTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<li>"+WizardMessages.chartItem+"</li>";
        }
    },
    auxiliaryVariable {
        @Override
        public String getTitle() {
            return WizardMessages.auxiliaryVariableTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<p>"+WizardMessages.auxiliaryVariableItem+"</p>";
        }
    },
    parameterVariationExperiment {
        @Override
        public String getTitle() {
            return WizardMessages.parameterVariationExperimentTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<li>"+WizardMessages.parameterVariationExperimentItem+"</li>";
        }
    },
    arrays {
        @Override
        public String getTitle() {
            return WizardMessages.arraysTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<p>"+WizardMessages.arraysItem+"</p>";
        }
    };
    
    /**
     * Every constant overrides both abstract methods with its own WizardMessages fields, so a new
     * item must supply both.
     */
    public abstract String getTitle();
    
    //-----------------------------------------------------------------------------------------------------------------
    
    public abstract String getDescriptionHtml();
    
    //-----------------------------------------------------------------------------------------------------------------
    
    public static String getIntroHtml() {
        return "<p>"+WizardMessages.experimentItemIntro+"</p>";
    }
}
