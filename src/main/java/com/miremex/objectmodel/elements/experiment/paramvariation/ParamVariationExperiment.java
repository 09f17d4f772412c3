/*
 * Defines the parameter-variation experiment: it keeps a run count, a freeform-parameters flag,
 * two per-parameter value stores and three property groups for model time, presentation and
 * replications. Each store creates its values through createEmptyValue, which builds one owned by
 * this experiment. clone builds the copy through the superclass, then gives it fresh parameter
 * values owned by the copy and copies the fields of every property group into the copy's own
 * groups. Stop conditions live in the model-time properties, and
 * formatPropertyNameForStopCondition names them by their current position there.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.experiment.ConditionBase;
import com.miremex.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.miremex.objectmodel.elements.experiment.ParamValueStore;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.support.propertysource.experiment.ParamVariationExperimentPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.PARAM_VARIATION_EXPERIMENT)
public class ParamVariationExperiment extends MultipleRunsExperiment {

    @Clone
    @Property("Param Variation Use Freeform Parameters")
    private boolean useFreeformParameters = false;
    @Clone
    @Property("Param Variation Number Of Runs")
    private int numberOfRuns = 10;
    @Generate(generationPropertyNames = "Parameter")
    private final ParamValueStore<FreeformParamValue> freeformParamValues = new ParamValueStore(this) {
        protected FreeformParamValue createFreeformParamValue(Parameter parameter) {
            return new FreeformParamValue(ParamVariationExperiment.this, parameter);
        }

        @Override
        protected Object createEmptyValue(Parameter parameter) {
            return createFreeformParamValue(parameter);
        }
    };

    /**
     * Same pattern as the freeform store, producing RangeVariationParamValue entries.
     */
    private final ParamValueStore<RangeVariationParamValue> rangeVariationParamValues = new ParamValueStore(this) {
        protected RangeVariationParamValue createRangeVariationParamValue(Parameter parameter) {
            return new RangeVariationParamValue(ParamVariationExperiment.this, parameter);
        }

        @Override
        protected Object createEmptyValue(Parameter parameter) {
            return createRangeVariationParamValue(parameter);
        }
    };

    @ComplexProperty
    private final ParamVariationModelTimeProperties modelTimeProperties = new ParamVariationModelTimeProperties(this);
    @ComplexProperty
    private final ParamVariationPresentationProperties presentationProperties = new ParamVariationPresentationProperties(this);
    @ComplexProperty
    @Generate(generationPropertyNames = {"Experiment Use Replications", "Experiment Fixed Replications Number"})
    private final ParamVariationReplicationProperties replicationProperties = new ParamVariationReplicationProperties(this);

    public ParamVariationExperiment() {
        // The no-argument form uses an empty name.
        this("");
    }

    public ParamVariationExperiment(String name) {
        super(name);
    }

    @Override
    public ParamVariationExperimentPropertySource createPropertySource() {
        return new ParamVariationExperimentPropertySource(this);
    }

    @Override
    public ParamVariationModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    @Override
    public ParamVariationPresentationProperties getPresentationProperties() {
        return presentationProperties;
    }

    @Override
    public ParamVariationReplicationProperties getReplicationProperties() {
        return replicationProperties;
    }

    public int getNumberOfRuns() {
        return numberOfRuns;
    }

    public void setNumberOfRuns(int numberOfRuns) {
        int oldValue = this.numberOfRuns;
        this.numberOfRuns = numberOfRuns;
        // Fires with the same name that @Property declares on the field, after the field is
        // updated.
        firePropertyChange("Param Variation Number Of Runs",
          oldValue, this.numberOfRuns);
    }

    public boolean isUseFreeformParameters() {
        return useFreeformParameters;
    }

    public void setUseFreeformParameters(boolean useFreeformParameters) {
        boolean oldValue = this.useFreeformParameters;
        this.useFreeformParameters = useFreeformParameters;
        firePropertyChange("Param Variation Use Freeform Parameters",
          oldValue, this.useFreeformParameters);
    }

    public ParamValueStore<FreeformParamValue> getFreeformParamValues() {
        return freeformParamValues;
    }

    public ParamValueStore<RangeVariationParamValue> getRangeVariationParamValues() {
        return rangeVariationParamValues;
    }

    public String formatPropertyNameForStopCondition(ConditionBase condition) {
        // The name follows the condition's current position: with conditions A, B, C, B is "Stop
        // Condition 1", and after A is removed it becomes "Stop Condition 0".
        int index = modelTimeProperties.getAdditionalStopConditions().indexOf(condition);
        // A condition not found in the list gives index -1 and is rejected.
        if (index < 0) {
            throw new IllegalArgumentException("alien stopCondition");
        }
        return "Stop Condition " + index;
    }

    @Override
    public ParamVariationExperiment clone() {
        // The superclass clone comes first; the steps after it overwrite the copy's parameter
        // values and property-group fields with ones tied to the copy.
        ParamVariationExperiment experiment = (ParamVariationExperiment) super.clone();
        cloneRangeVariationParamValues(experiment);
        cloneFreeformParamValues(experiment);
        CloneSupport.cloneFields(modelTimeProperties, experiment.modelTimeProperties);
        CloneSupport.cloneFields(presentationProperties, experiment.presentationProperties);
        CloneSupport.cloneFields(replicationProperties, experiment.replicationProperties);
        return experiment;
    }

    private void cloneRangeVariationParamValues(ParamVariationExperiment experiment) {
        // For each parameter in this store, a new value is built with the clone as owner and
        // stored in the clone's store under the same parameter key.
        for (Parameter parameter : rangeVariationParamValues.getParametersAndValues().keySet()) {
            RangeVariationParamValue oldValue = rangeVariationParamValues.getParameterValue(parameter);
            RangeVariationParamValue newValue = new RangeVariationParamValue(experiment, oldValue);
            experiment.getRangeVariationParamValues().setParameterValue(parameter, newValue);
        }
    }

    private void cloneFreeformParamValues(ParamVariationExperiment experiment) {
        // Same as the range values; the owner-changing FreeformParamValue constructor clones the
        // expression through ModelUtilities for the new owner.
        for (Parameter parameter : freeformParamValues.getParametersAndValues().keySet()) {
            FreeformParamValue oldValue = freeformParamValues.getParameterValue(parameter);
            FreeformParamValue newValue = new FreeformParamValue(experiment, oldValue);
            experiment.getFreeformParamValues().setParameterValue(parameter, newValue);
        }
    }
}
