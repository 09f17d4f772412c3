/*
 * Builds a new model with its engine version, name, Java package and time unit, then adds a "Main"
 * active object class, a simulation experiment over that class, a run configuration pointing at
 * it, and one package dependency.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.references.PackageReference;

public class ModelFactory {

	public static Model createModel(String modelName, String packageName, ModelTimeUnitEnum timeUnit) {
		Model m = ModelElementFactory.createModelElement(Model.class);
		m.setEngineVersion("6");
		m.setName(modelName);
		m.setJavaPackageName(packageName);
		m.setModelTimeUnit(timeUnit);

		ActiveObjectClass aoc = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		// The model's time unit is set before this step, so it is already on the model passed here
		// as the container; the class is converted before it is added to the model.
		ModelElementFactory.convertElementTimeUnits((AbstractModelElement) aoc, (IContainer) m);
		aoc.setName("Main");
		m.addModelElement(aoc);

		// The experiment is built after "Main" is added and receives the same model and class
		// instance that the run configuration below also references.
		m.addModelElement(ExperimentFactory.createSimulationExperiment(m, aoc, "Simulation"));

		RunConfiguration runSettings = ModelElementFactory.createModelElement(RunConfiguration.class);
		runSettings.setActiveObjectClass(aoc);
		m.addModelElement(runSettings);

		m.getDependencies().add(new PackageReference("com.miremex.libraries.modules.markup_descriptors"));

		return m;
	}

}
