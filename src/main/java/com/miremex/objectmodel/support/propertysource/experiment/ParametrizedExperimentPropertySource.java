/*
 * Exposes a parameterized experiment's parameter values and parameter editor properties under
 * indexed names. Parameter values go through shared EmbeddedObjectPropertySource helpers, which
 * are given Parameter::getDefaultValue. Editor properties index directly into the experiment's
 * ParamNameValue list. accept visits one "Parameter Value i" name for each entry of
 * getParamValues.
 */
package com.miremex.objectmodel.support.propertysource.experiment;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.experiment.ParameterizedExperiment;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.support.KeyValuePair;
import com.miremex.objectmodel.support.propertysource.EmbeddedObjectPropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;

import java.util.List;

/**
 * Property source for {@link ParameterizedExperiment}.
 */
public class ParametrizedExperimentPropertySource <T extends ParameterizedExperiment> extends
		AbstractExperimentPropertySource<T> {

    /**
     * Constructs an instance of property source for element.
     *
     * @param element the element
     */
    public ParametrizedExperimentPropertySource(T element) {
        super(element);
    }

    @Override
	 protected Object getCustomPropertyValue(String propertyName) {
        if (propertyName.startsWith("Parameter Value ")) {
            // The full property name is passed on, and the helper extracts the index from it. The
            // element is cast to IParameterized to fit the helper's signature.
            return EmbeddedObjectPropertySource.getActualParameterValue(propertyName, (IParameterized) element, Parameter::getDefaultValue);
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            Integer index =
                    Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));
            List<ParamNameValue> nameValueList = element.getParamNameValues();
            if (index < nameValueList.size() && index >= 0) {
                return nameValueList.get(index).getEditorProperties();
            } else {
                throw new IndexOutOfBoundsException("GETTER: expression index : " + index + ", out of bounds!");
            }
        }
        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean customPropertyAccepted = true;
        if (propertyName.startsWith("Parameter Value ")) {
            // The value is cast to ICodeValue before the helper applies it to the indexed
            // parameter.
            EmbeddedObjectPropertySource.setActualParameterValue(propertyName, (IParameterized) element, (ICodeValue)value, Parameter::getDefaultValue);
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            Integer index =
                    Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));
            List<ParamNameValue> nameValueList = element.getParamNameValues();
            if (index < nameValueList.size() && index >= 0) {
                // The value must be a KeyValuePair. Only that one key of the editor properties is
                // updated, and the other keys stay as they were.
                KeyValuePair keyValuePair = (KeyValuePair) value;
                nameValueList.get(index).setEditorPropertyValue(keyValuePair.getKey(), keyValuePair.getValue());
            } else {
                throw new IndexOutOfBoundsException("SETTER: expression index : " + index + ", out of bounds!");
            }
        } else {
            customPropertyAccepted = false;
        }

        // Only names that matched neither prefix reach the presentation and root-class handling in
        // the superclasses.
        if (!customPropertyAccepted) {
            customPropertyAccepted = super.setCustomPropertyValue(propertyName, value);
        }

        return customPropertyAccepted;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean doRecursively) {
        super.accept(visitor, doRecursively);

        // The count comes from getParamValues, not from the root class's parameter list, so the
        // visited indices follow the experiment's own stored values.
        int size = element.getParamValues().size();
        for (int i = 0; i < size; i++) {
            accept(visitor, "Parameter Value " + i);
        }
    }
}
