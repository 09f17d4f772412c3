/*
 * Lists help topics, each giving its title from WizardMessages and an HTML fragment as its
 * description. The resources description is a paragraph, while the other four constants return
 * list items, so their fragments belong inside a list. getIntroHtml supplies the leading paragraph
 * that is not tied to any topic.
 */
package com.miremex.ui;

public enum HelpTopic {
    resources {
        @Override
        public String getTitle() {
            return WizardMessages.resourcesTitle;
        }

        @Override
        public String getDescription() {
            return "<p>" + WizardMessages.resourcesDescription + "</p>";
        }
    },
    chart {
        @Override
        public String getTitle() {
            return WizardMessages.chartTitle;
        }

        @Override
        public String getDescription() {
            return
                "<li>" + WizardMessages.chartDescription + "</li>";
        }
    },
    timeInSystemHistogram {
        @Override
        public String getTitle() {
            return WizardMessages.timeInSystemHistogramTitle;
        }

        @Override
        public String getDescription() {
            return
                "<li>" + WizardMessages.timeInSystemHistogramDescription + "</li>";
        }
    },
    animation {
        @Override
        public String getTitle() {
            return WizardMessages.animationTitle;
        }

        @Override
        public String getDescription() {
            return
                "<li>" + WizardMessages.animationDescription + "</li>";
        }
    },
    animation3d {
        @Override
        public String getTitle() {
            return WizardMessages.animation3dTitle;
        }

        @Override
        public String getDescription() {
            return
                "<li>" + WizardMessages.animation3dDescription + "</li>";
        }
    };

    /**
     * Each constant overrides this and returns its WizardMessages field as is, with no markup
     * added.
     */
    public abstract String getTitle();

    /**
     * Returns HTML, not plain text; the message text is concatenated unescaped, so any markup it
     * holds passes through.
     */
    public abstract String getDescription();

    /**
     * Static and shared by all topics; it wraps helpIntro in a paragraph.
     */
    public static String getIntroHtml() {
        return "<p>" + WizardMessages.helpIntro + "</p>";
    }
}
