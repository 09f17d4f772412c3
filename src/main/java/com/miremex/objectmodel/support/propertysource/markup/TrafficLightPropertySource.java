/*
 * Exposes each phase duration of a traffic light as its own indexed property. Each name is the
 * prefix TRAFFIC_LIGHT_DURATIONS followed by the phase index, and every other name goes to the
 * base property source. Reads go through getDurations and writes through setPhaseDuration, so both
 * sides use the same zero-based list index.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class TrafficLightPropertySource extends AbstractModelElementPropertySource<TrafficLight> {
    /**
     * @param element the model element
     */
    public TrafficLightPropertySource(TrafficLight element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propName){
        // The length check leaves the bare prefix to the base class. Only suffixed names are
        // handled here: for example, TRAFFIC_LIGHT_DURATIONS2 reads the duration at index 2.
        if (propName.startsWith("TRAFFIC_LIGHT_DURATIONS") && propName.length() > "TRAFFIC_LIGHT_DURATIONS".length()){
            // A suffix that is not a decimal number makes Integer.valueOf throw
            // NumberFormatException instead of falling back to the base class.
            int index = Integer.valueOf(propName.substring("TRAFFIC_LIGHT_DURATIONS".length()));
            return element.getDurations().get(index);
        }
        return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value){
        if (propName.startsWith("TRAFFIC_LIGHT_DURATIONS") && propName.length() > "TRAFFIC_LIGHT_DURATIONS".length()){
            int index = Integer.valueOf(propName.substring("TRAFFIC_LIGHT_DURATIONS".length()));
            // The value must be a CodeValue, since the cast throws ClassCastException for any
            // other type.
            element.setPhaseDuration(index, (CodeValue) value);
            return true;
        }
        return super.setCustomPropertyValue(propName, value);
    }
}
