/*
 * Builds the HTML description for each wizard page from the ModelLayoutOption values the user
 * selected. Each constant builds its result by concatenating WizardMessages fields onto an empty
 * string. Wherever options are tested in an if/else-if chain, the earlier test wins. A null list
 * throws NullPointerException at the first contains call; page_2 makes no such call.
 */
package com.miremex.ui;

import java.util.List;

public enum PageDescription {
	/**
	 * Ignores selectedOptions and always returns the same single paragraph.
	 */
	page_2() {
		@Override
		public String getDescription(List<ModelLayoutOption> selectedOptions) {
			String pageDescription = "";
			// String is immutable, so every concat result must be assigned back or the added text
			// is lost.
			pageDescription = pageDescription.concat("<p>" + WizardMessages.l + "</p>");
			return pageDescription;
		}
	},
	page_3() {
		@Override
		public String getDescription(List<ModelLayoutOption> selectedOptions) {
			String pageDescription = "";
			// noSpace takes precedence: when present, every other space and animation option is
			// ignored.
			if (selectedOptions.contains(ModelLayoutOption.noSpace)) {
				pageDescription = pageDescription.concat("<p>" + WizardMessages.i + "</p>");
			} else {
				// Everything up to the closing tag below goes into one paragraph, so no
				// combination of options yields more than one <p> element.
				pageDescription = pageDescription.concat("<p>");
				// At most one of continuous, continuous3d and discrete is described, tested in
				// that order. For example, with continuous, locationArranged and animationPerson
				// selected, the result is "<p>" + f + " " + d + " " + g + "</p>".
				if (selectedOptions.contains(ModelLayoutOption.continuous)) {
					pageDescription = pageDescription.concat(WizardMessages.f + " ");
					if (selectedOptions.contains(ModelLayoutOption.locationRandom)) {
						// Each fragment ends with a space so the next one stays separated; the
						// animation fragments below have none because only the closing tag follows
						// them.
						pageDescription = pageDescription.concat(WizardMessages.c + " ");
					} else if (selectedOptions.contains(ModelLayoutOption.locationArranged)) {
						pageDescription = pageDescription.concat(WizardMessages.d + " ");
					} else if (selectedOptions.contains(ModelLayoutOption.locationRing)) {
						pageDescription = pageDescription.concat(WizardMessages.n + " ");
					}
				} else if (selectedOptions.contains(ModelLayoutOption.continuous3d)) {
					pageDescription = pageDescription.concat(WizardMessages.a + " ");
					// flyingCamera is only considered together with continuous3d.
					if (selectedOptions.contains(ModelLayoutOption.flyingCamera)) {
						pageDescription = pageDescription.concat(WizardMessages.e + " ");
					}
				} else if (selectedOptions.contains(ModelLayoutOption.discrete)) {
					pageDescription = pageDescription.concat(WizardMessages.h + " ");
					// The discrete branch has no ring case, so locationRing alone adds nothing
					// here.
					if (selectedOptions.contains(ModelLayoutOption.locationRandom)) {
						pageDescription = pageDescription.concat(WizardMessages.k + " ");
					} else if (selectedOptions.contains(ModelLayoutOption.locationArranged)) {
						pageDescription = pageDescription.concat(WizardMessages.j + " ");
					}
				}
				// The animation text is added whichever space option matched, even when none did;
				// with no matching options at all the result is "<p></p>".
				if (selectedOptions.contains(ModelLayoutOption.animationPerson)) {
					pageDescription = pageDescription.concat(WizardMessages.g);
				} else if (selectedOptions.contains(ModelLayoutOption.animationRectangle)) {
					pageDescription = pageDescription.concat(WizardMessages.m);
				}
				pageDescription = pageDescription.concat("</p>");
			}
			return pageDescription;
		}
	},
	page_4() {
		@Override
		public String getDescription(List<ModelLayoutOption> selectedOptions) {
			String pageDescription = "";
			// noNetwork takes precedence over every other network option.
			if (selectedOptions.contains(ModelLayoutOption.noNetwork)) {
				pageDescription = pageDescription.concat("<p>" + WizardMessages.b + "</p>");
			} else {
				pageDescription = pageDescription.concat("<p>");
				// Only the first matching network type in this chain is described.
				if (selectedOptions.contains(ModelLayoutOption.networkRandom)) {
					pageDescription = pageDescription.concat(WizardMessages.ig + " ");
				} else if (selectedOptions.contains(ModelLayoutOption.networkRingLatice)) {
					pageDescription = pageDescription.concat(WizardMessages.dk + " ");
				} else if (selectedOptions.contains(ModelLayoutOption.networkSmallWorld)) {
					pageDescription = pageDescription.concat(WizardMessages.bg + " ");
				} else if (selectedOptions.contains(ModelLayoutOption.networkScaleFree)) {
					pageDescription = pageDescription.concat(WizardMessages.jc + " ");
				} else if (selectedOptions.contains(ModelLayoutOption.networkDistanceBased)) {
					pageDescription = pageDescription.concat(WizardMessages.fj + " ");
				}
				// showLinks and movement are tested independently of the network type and of each
				// other, so both can appear.
				if (selectedOptions.contains(ModelLayoutOption.showLinks)) {
					pageDescription = pageDescription.concat(WizardMessages.ie + " ");
				}
				if (selectedOptions.contains(ModelLayoutOption.movement)) {
					pageDescription = pageDescription.concat(WizardMessages.ai);
				}
				pageDescription = pageDescription.concat("</p>");
			}
			return pageDescription;
		}
	},
	page_5() {
		@Override
		public String getDescription(List<ModelLayoutOption> selectedOptions) {
			String pageDescription = "";
			// The test is on list size, not content: a non-empty list with neither simpleBehabior
			// nor statsCharts gives "<p></p>" instead of the hc paragraph.
			if (selectedOptions.size() > 0) {

				pageDescription = pageDescription.concat("<p>");
				if (selectedOptions.contains(ModelLayoutOption.simpleBehabior)) {
					pageDescription = pageDescription.concat(WizardMessages.mc + " ");
				}
				if (selectedOptions.contains(ModelLayoutOption.statsCharts)) {
					pageDescription = pageDescription.concat(WizardMessages.cj);
				}
				pageDescription = pageDescription.concat("</p>");
			} else {
				pageDescription = pageDescription.concat("<p>" + WizardMessages.hc + "</p>");
			}
			return pageDescription;
		}
	};

	/**
	 * Each constant supplies its own text from the same list, so the caller chooses the page by
	 * choosing the constant.
	 */
	abstract public String getDescription(List<ModelLayoutOption> selectedOptions);
	
}
