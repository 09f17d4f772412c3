/*
 * Experiment type that owns its own model time and presentation property objects, both built in
 * the constructor with this experiment as owner and exposed through overridden getters. clone
 * starts from the superclass copy and then passes each property object to CloneSupport together
 * with the copy's counterpart.
 */
package com.miremex.objectmodel.elements.experiment.compareruns;

import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.ParameterizedExperiment;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;

@Name(typeName=ModelElementType.COMPARE_RUNS_EXPERIMENT)
@NotEngineClass
public class CompareRunsExperiment extends ParameterizedExperiment {
	
	@ComplexProperty
	private final ExperimentModelTimeProperties modelTimeProperties;
	
	@ComplexProperty
	private final CompareRunsPresentationProperties presentationProperties;

	/**
	 * Delegates with an empty name.
	 */
	public CompareRunsExperiment() {
		this("");
	}
	
	public CompareRunsExperiment(final String name) {
		super(name);
		modelTimeProperties = new ExperimentModelTimeProperties(this);
		
		presentationProperties = new CompareRunsPresentationProperties(this);
	}

	@Override
	public ExperimentModelTimeProperties getModelTimeProperties() {
		return modelTimeProperties;
	}
	
	@Override
	public CompareRunsPresentationProperties getPresentationProperties() {
		return presentationProperties;
	}
	
	/**
	 * The superclass clone yields the copy. CloneSupport.cloneFields is then given each property
	 * object of this experiment with the matching object in the copy, so the copy's property state
	 * comes from this instance.
	 */
	@Override
	public CompareRunsExperiment clone() {
		CompareRunsExperiment exp = (CompareRunsExperiment)super.clone();
		CloneSupport.cloneFields(modelTimeProperties, exp.modelTimeProperties);
		CloneSupport.cloneFields(presentationProperties, exp.presentationProperties);
	    return exp;
	}
	
}
