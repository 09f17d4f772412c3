/*
 * Before a build, generates sources for each related model that is not yet marked generated,
 * handling dependents first and then dependencies, both as listed by DependenciesUtils.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.Model;
import com.miremex.util.ErrorHandlingUtils;

/**
 * Provides functionality to ensure model is generated for build.
 */
public class BuiltUtilities {

	private BuiltUtilities() {
	}

	public static void ensureModelIsGeneratedForBuild(Model model) {
		for (Model dependent : DependenciesUtils.getDependentModels(model, true)) {
			if (!dependent.getGenerated()) {
				generateModel(dependent);
			}
		}

		for (Model dependency : DependenciesUtils.getModelsDependsFrom(model, true)) {
			if (!dependency.getGenerated()) {
				generateModel(dependency);
			}
		}
	}

	private static void generateModel(Model model) {
		// Mode 1 is held only during generation and reset to 0 in finally. Failures are logged,
		// not thrown, and the model is marked generated even after a failure, so later calls skip
		// it.
		model.setGenerationMode(1);
		try {
			model.getSourceManager().generateAllSources(null);
		} catch (Throwable ex) {
			ErrorHandlingUtils.log(ex);
		} finally {
			model.setGenerationMode(0);
		}
		model.setGenerated(true);
	}
}
