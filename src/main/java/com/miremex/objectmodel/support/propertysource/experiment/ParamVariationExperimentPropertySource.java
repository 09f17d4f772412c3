/*
 * Handles parameter-variation properties named as a prefix plus a decimal index: freeform
 * parameter values, range-variation parameter values and stop conditions. The getter and setter
 * parse the index and route the call to the matching store, and other names fall through the
 * superclass chain. accept visits only one parameter family, chosen by isUseFreeformParameters. It
 * adds the run count and the confidence expression only when their conditions hold, and
 * isSearchedProperty keeps those two names out of the generic search.
 */
package com.miremex.objectmodel.support.propertysource.experiment;

import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link ParamVariationExperiment}.
 */
public class ParamVariationExperimentPropertySource extends AbstractExperimentPropertySource<ParamVariationExperiment> {

    /**
     * Constructs an instance of property source for element.
     *
     * @param element the element
     */
    public ParamVariationExperimentPropertySource(ParamVariationExperiment element) {
        super(element);
    }

    @Override
	 protected Object getCustomPropertyValue(String propertyName) {
        if (propertyName.startsWith("Freeform Parameter Value ")) {
            // "Freeform Parameter Value 4" gives idx 4. Neither parameter prefix begins the other,
            // so the order of these tests does not change which branch is taken.
            int idx = Integer.parseInt(propertyName.substring("Freeform Parameter Value ".length()));
            return element.getFreeformParamValues().getParameterValue(idx);
        } else if (propertyName.startsWith("Range Variation Parameter Value ")) {
            int idx = Integer.parseInt(propertyName.substring("Range Variation Parameter Value ".length()));
            return element.getRangeVariationParamValues().getParameterValue(idx);
        } else if (propertyName.startsWith("Stop Condition ")) {
            // Substring with an explicit end at length gives the same suffix as the one-argument
            // form used above.
            int idx = Integer.parseInt(propertyName.substring("Stop Condition ".length(), propertyName.length()));
            return element.getModelTimeProperties().getStopCondition(idx).getExpression();
        }

        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // Starts true and is cleared only when no prefix matches. Only then is the superclass
        // consulted.
        boolean customPropertyAccepted = true;

        if (propertyName.startsWith("Freeform Parameter Value ")) {
            int idx = Integer.parseInt(propertyName.substring("Freeform Parameter Value ".length()));
            // The value is cast to the store's element type, so passing a range value for a
            // freeform name throws ClassCastException.
            element.getFreeformParamValues().setParameterValue(propertyName, idx, (FreeformParamValue)value);
        } else if (propertyName.startsWith("Range Variation Parameter Value ")) {
            int idx = Integer.parseInt(propertyName.substring("Range Variation Parameter Value ".length()));
            element.getRangeVariationParamValues().setParameterValue(propertyName, idx, (RangeVariationParamValue)value);
        } else if (propertyName.startsWith("Stop Condition ")) {
            int idx = Integer.parseInt(propertyName.substring("Stop Condition ".length(), propertyName.length()));
            element.getModelTimeProperties().getStopCondition(idx).setExpression((String)value);
        } else {
            customPropertyAccepted = false;
        }

        if (!customPropertyAccepted) {
            customPropertyAccepted = super.setCustomPropertyValue(propertyName, value);
        }

        return customPropertyAccepted;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean doRecursively) {
        super.accept(visitor, doRecursively);
        // In freeform mode, names "Freeform Parameter Value 0" through n-1 are visited, where n is
        // the root class's parameter count. Otherwise the range-variation names with the same
        // indices are visited.
        String premix = element.isUseFreeformParameters() ? "Freeform Parameter Value " : "Range Variation Parameter Value ";
        int size = element.getActiveObjectClass().getParameters().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, premix + i);
        }
        size = element.getModelTimeProperties().getAdditionalStopConditions().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Stop Condition " + i);
        }
        // The run count is visited only in freeform mode. The confidence expression is visited
        // only when replication is on and the number of replications is not fixed.
        if (element.isUseFreeformParameters())
            accept(visitor, "Param Variation Number Of Runs");
        if (element.getReplicationProperties().isUseReplication()
                && !element.getReplicationProperties().isFixedReplicationsNumber())
            accept(visitor, "Param Variation Expression For Confidence Computation");
    }

    /**
     * The run count and the confidence expression are searched by {@link #accept(ISearchVisitor, boolean)}
     * of this class under its own conditions.
     */
    @Override
    protected boolean isSearchedProperty(String propertyName) {
        // Returns false for exactly these two names and true for every other name.
        return !"Param Variation Number Of Runs".equals(propertyName)
                && !"Param Variation Expression For Confidence Computation".equals(propertyName);
    }
}
