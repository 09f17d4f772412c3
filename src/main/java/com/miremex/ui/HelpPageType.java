/*
 * Each enum constant builds an HTML paragraph for one wizard page from the list of model kinds the
 * user picked. A constant checks which kinds the list contains and appends WizardMessages text in
 * a fixed order, so the order and duplicates in the list make no difference. Where kinds exclude
 * one another, an if/else chain picks the first match and ignores the rest. Fragments that may be
 * followed by more text end with a space, so sentences stay apart inside one paragraph.
 */
package com.miremex.ui;

import java.util.List;

public enum HelpPageType {

    /**
     * Ignores the list and always returns the same single paragraph.
     */
    page_2 {
        @Override
        public String buildPageHtml(List<ModelKind> models) {

            String html = "";
            html = html.concat("<p>" + WizardMessages.wizardMessage1 + "</p>");
            return html;

        }
    },
    page_3 {
        @Override
        public String buildPageHtml(List<ModelKind> models) {

            String html = "";
            // noSpace wins over every other kind: only message 2 is shown, even if space or
            // animation kinds are also present.
            if (models.contains(ModelKind.noSpace)) {
                html = html.concat("<p>" + WizardMessages.wizardMessage2 + "</p>");
            } else {

                html = html.concat("<p>");

                // Only one of continuous, continuous3d and discrete is used, in that priority;
                // each branch then adds at most one location sentence. For example, [continuous,
                // locationRing, animationRectangle] gives "<p>" + message3 + " " + message6 + " "
                // + message11 + "</p>".
                if (models.contains(ModelKind.continuous)) {
                    html = html.concat(WizardMessages.wizardMessage3 + " ");
                    if (models.contains(ModelKind.locationRandom)) {
                        html = html.concat(WizardMessages.wizardMessage4 + " ");
                    } else if (models.contains(ModelKind.locationArranged)) {
                        html = html.concat(WizardMessages.wizardMessage5 + " ");
                    } else if (models.contains(ModelKind.locationRing)) {
                        html = html.concat(WizardMessages.wizardMessage6 + " ");
                    }
                } else if (models.contains(ModelKind.continuous3d)) {
                    html = html.concat(WizardMessages.wizardMessage12 + " ");
                    if (models.contains(ModelKind.flyingCamera)) {
                        html = html.concat(WizardMessages.wizardMessage13 + " ");
                    }
                } else if (models.contains(ModelKind.discrete)) {
                    html = html.concat(WizardMessages.wizardMessage7 + " ");
                    if (models.contains(ModelKind.locationRandom)) {
                        html = html.concat(WizardMessages.wizardMessage8 + " ");
                    } else if (models.contains(ModelKind.locationArranged)) {
                        html = html.concat(WizardMessages.wizardMessage9 + " ");
                    }
                }

                // A person animation takes priority over a rectangle one; if neither is present,
                // nothing more is added.
                if (models.contains(ModelKind.animationPerson)) {
                    html = html.concat(WizardMessages.wizardMessage10);
                } else if (models.contains(ModelKind.animationRectangle)) {
                    html = html.concat(WizardMessages.wizardMessage11);
                }

                // If none of the listed kinds match, the result is the empty paragraph "<p></p>".
                html = html.concat("</p>");
            }

            return html;

        }

    },
    page_4 {
        @Override
        public String buildPageHtml(List<ModelKind> models) {

            String html = "";
            // noNetwork overrides all the network, link and movement kinds.
            if (models.contains(ModelKind.noNetwork)) {
                html = html.concat("<p>" + WizardMessages.wizardMessage14 + "</p>");
            } else {
                html = html.concat("<p>");

                // At most one network type sentence is added, in this order of priority; links and
                // movement are added separately after it.
                if (models.contains(ModelKind.networkRandom)) {
                    html = html.concat(WizardMessages.wizardMessage15 + " ");
                } else if (models.contains(ModelKind.networkRingLatice)) {
                    html = html.concat(WizardMessages.wizardMessage16 + " ");
                } else if (models.contains(ModelKind.networkSmallWorld)) {
                    html = html.concat(WizardMessages.wizardMessage17 + " ");
                } else if (models.contains(ModelKind.networkScaleFree)) {
                    html = html.concat(WizardMessages.wizardMessage18 + " ");
                } else if (models.contains(ModelKind.networkDistanceBased)) {
                    html = html.concat(WizardMessages.wizardMessage19 + " ");
                }

                if (models.contains(ModelKind.showLinks)) {
                    html = html.concat(WizardMessages.wizardMessage20 + " ");
                }

                if (models.contains(ModelKind.movement)) {
                    html = html.concat(WizardMessages.wizardMessage21);
                }

                html = html.concat("</p>");
            }

            return html;

        }

    },
    page_5 {
        @Override
        public String buildPageHtml(List<ModelKind> models) {

            String html = "";
            // Any non-empty list takes this branch, even one that contains neither simpleBehabior
            // nor statsCharts; such a list gives "<p></p>".
            if (models.size() > 0) {
                html = html.concat("<p>");
                if (models.contains(ModelKind.simpleBehabior)) {
                    html = html.concat(WizardMessages.wizardMessage22 + " ");
                }

                if (models.contains(ModelKind.statsCharts)) {
                    html = html.concat(WizardMessages.wizardMessage23);
                }

                html = html.concat("</p>");

            } else {
                // Message 24 is shown only when the list is empty.
                html = html.concat("<p>" + WizardMessages.wizardMessage24 + "</p>");
            }

            return html;

        }

    };

    /**
     *
     * @param models New wizard model kinds
     * @return HTML for wizard page
     */
    public abstract String buildPageHtml(List<ModelKind> models);
}
