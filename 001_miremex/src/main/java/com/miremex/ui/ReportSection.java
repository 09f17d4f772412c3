package com.miremex.ui;

/**
 * Defines possible sections of reports.
 */
public enum ReportSection {
  resources {
    @Override
    public String getTitle(){
      return WizardMessages.wizardMessage25;
    }

    @Override
    public String getContent() {
      // Only this section is a paragraph; the other sections return list items, which form valid
      // HTML only inside a list element.
      return "<p>" + WizardMessages.wizardMessage38 + "</p>"; //$NON-NLS-1$
    }
  },
  resourceUtilizationStatistics {
    @Override
    public String getTitle(){
      return WizardMessages.wizardMessage37;
    }

    @Override
    public String getContent() {
      return "<li>" + WizardMessages.wizardMessage39 + "</li>";  //$NON-NLS-1$  //$NON-NLS-2$
    }
  },
  timeInSystemHistogram {
    @Override
    public String getTitle(){
      return WizardMessages.wizardMessage26;
    }

    @Override
    public String getContent() {
      return "<li>" + WizardMessages.wizardMessage40 + "</li>";  //$NON-NLS-1$  //$NON-NLS-2$
    }
  },
  animation3d {
    @Override
    public String getTitle(){
      return WizardMessages.wizardMessage29;
    }

    @Override
    public String getContent() {
      return "<li>" + WizardMessages.wizardMessage41 + "</li>";  //$NON-NLS-1$  //$NON-NLS-2$
    }
  }; 
  
  /**
   * @return header associated with the section.
   */
  public abstract String getTitle();
  
  /**
   * @return HTML content of the section.
   */
  public abstract String getContent();
  
  /**
   * @return text which is not related to the list of objects.
   */
  public static String getIntro() {
    // The intro is a paragraph, like the resources content, not a list item.
    return "<p>" + WizardMessages.wizardMessage42 + "</p>"; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
