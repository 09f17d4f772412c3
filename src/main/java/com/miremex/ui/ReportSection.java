/*
 * Lists the report sections a wizard page can describe, each with a localized title and an HTML
 * fragment taken from WizardMessages. Only resources is a paragraph; the other three are list
 * items, which form valid HTML only inside a list the caller provides. getIntroHtml supplies the
 * opening paragraph.
 */
package com.miremex.ui;

public enum ReportSection {
    resources {
        @Override
        public String getTitle() {
            return WizardMessages.resourcesTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            // This is the one paragraph-wrapped section; every later constant returns a list item.
            return "<p>"+WizardMessages.resourcesItem+"</p>";
        }
    },
    resourceUtilizationStatistics {
        @Override
        public String getTitle() {
            return WizardMessages.utilizationStatisticsTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<li>"+WizardMessages.utilizationStatisticsItem+"</li>";
        }
    },
    timeInSystemHistogram {
        @Override
        public String getTitle() {
            return WizardMessages.timeInSystemHistogramTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<li>"+WizardMessages.timeInSystemHistogramItem+"</li>";
        }
    },
    animation3d {
        @Override
        public String getTitle() {
            return WizardMessages.animation3dTitle;
        }
        
        @Override
        public String getDescriptionHtml() {
            return "<li>"+WizardMessages.animation3dItem+"</li>";
        }
    };
    
    /**
     * Constants override both abstract methods, so adding a section means supplying a title and a
     * description.
     */
    public abstract String getTitle();
    
    //-----------------------------------------------------------------------------------------------------------------
    
    public abstract String getDescriptionHtml();
    
    //-----------------------------------------------------------------------------------------------------------------
    
    public static String getIntroHtml() {
        return "<p>"+WizardMessages.reportSectionIntro+"</p>";
    }
}
