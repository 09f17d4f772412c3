package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.OMStackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneIOSystemLocationEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

/**
 * Property source for a stacker crane system. It keeps the input and output locations different.
 */
public class StackerCraneSystemPropertySource extends AbstractModelElementPropertySource<OMStackerCraneSystem> {

    /**
     * Must specify which element this property source is about.
     *
     * @param element the element
     */
    public StackerCraneSystemPropertySource(OMStackerCraneSystem element) {
        super(element);
    }

    /**
     * Updates stacker crane system input/output locations so that they are not equal
     * (eg. if new input location is the same as output location than output location is changed to next possible location).
     *
     * @param value   new input/output location value
     * @param isInput <code>true</code> if input location changes, <code>false</code> otherwise
     */
    private void updateSystemLocation(StackerCraneIOSystemLocationEnum value, boolean isInput) {
        OMStackerCraneSystem stackerCraneSystem = getElement();

        if (stackerCraneSystem == null || value == null) {
            return;
        }

        if (isInput) {
            // value is input
            if (value == stackerCraneSystem.getOutputSystemLocation()) {
                // update output
                var nextLocation = value.nextLocation();
                // Skips every location equal to the new value. The loop ends only once
                // nextLocation yields a different location.
                while (nextLocation == value) {
                    nextLocation = nextLocation.nextLocation();
                }
                // The output is moved off the clashing location before the input is written, so
                // both never end up equal.
                stackerCraneSystem.setOutputSystemLocation(nextLocation);
            }
            stackerCraneSystem.setInputSystemLocation(value);
        } else {
            // value is output
            if (value == stackerCraneSystem.getInputSystemLocation()) {
                // update input
                var nextLocation = value.nextLocation();
                while (nextLocation == value) {
                    nextLocation = nextLocation.nextLocation();
                }
                stackerCraneSystem.setInputSystemLocation(nextLocation);
            }
            stackerCraneSystem.setOutputSystemLocation(value);
        }
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyId, Object value) {
        boolean result = false;

        if ("STACKER_CRANE_INPUT_SYSTEM_LOCATION".equals(propertyId)
            || "STACKER_CRANE_OUTPUT_SYSTEM_LOCATION".equals(propertyId)
        ) {
            // One id selects input, the other output. The value must be a
            // StackerCraneIOSystemLocationEnum or null, and null changes nothing.
            boolean isInput = "STACKER_CRANE_INPUT_SYSTEM_LOCATION".equals(propertyId);
            updateSystemLocation((StackerCraneIOSystemLocationEnum) value, isInput);
            result = true;
        }

        // Child changes are accepted here with no further action, so they never reach the
        // superclass.
        if ("Child added".equals(propertyId)
            || "Child removed".equals(propertyId)
        ) {
            result = true;
        }

        if (!result) {
            result = super.setCustomPropertyValue(propertyId, value);
        }

        return result;
    }
}
