/*
 * Converts lengths between model units and pixels. getUnitValue turns a pixel length into target
 * units using the scale of the element's parent active object class, and getCodeUnitValue wraps
 * that number as text. The getDoubleValue overloads go the other way through
 * ScaleUtilities.toPixels and return the caller's default when the conversion fails.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.units.LengthUnits;

public class UnitUtilities {

    /**
     * value, given in units from, expressed in units to.
     */
    public static double convertTo(LengthUnits from, double value, LengthUnits to) {
        // Delegates entirely to the source unit's own conversion.
        return from.convertTo(value, to);
    }

    public static ICodeUnitValue<?, LengthUnits> getCodeUnitValue(AbstractModelElement element, double valueInPixels, LengthUnits targetUnits) {
        UnitValue<Double, LengthUnits> value = getUnitValue(element, valueInPixels, targetUnits);
        // The number is stored as text through Double.toString, so 2.5 becomes "2.5" and 10
        // becomes "10.0".
        return new CodeUnitValue<LengthUnits>(value.getValue().toString(), targetUnits);
    }

    public static UnitValue<Double, LengthUnits> getUnitValue(AbstractModelElement element, double valueInPixels, LengthUnits targetUnits) {
        double val = 10;  // fallback when the parent container is not an active object class
        AbstractContainerElement parent = ObjModelUtils.getParentContainer(element);
        if (parent instanceof ActiveObjectClass) {
            Scale scale = ((ActiveObjectClass) parent).getScale();
            double pixelsPerMeter = scale.getLengthUnits().getLengthInMeters();
            // Example: scale units with a length in meters of 1 and target units with 1000 give a
            // factor of 1000; with a ruler scale of 10, 5000 pixels become 5000 / (10 * 1000) =
            // 0.5.
            double unitMultiplyingFactor = targetUnits.getLengthInMeters() / pixelsPerMeter;
            val = valueInPixels / (ScaleUtilities.getRulerScale(scale) * unitMultiplyingFactor);
        }
        return new UnitValue<Double, LengthUnits>(val, targetUnits);
    }

    public static double getDoubleValue(AbstractModelElement element, double value, LengthUnits unit, double defaultIfNull) {
        // Any exception thrown during the conversion, of whatever kind, results in the default.
        try {
            return ScaleUtilities.toPixels(element, value, unit);
        } catch (Exception e) {
            return defaultIfNull;
        }
    }

    public static double getDoubleValue(AbstractModelElement element, UnitValue<Double, LengthUnits> value, double defaultIfNull) {
        double doubleValue = value.getValue().doubleValue();
        LengthUnits units = value.getUnit();
        return getDoubleValue(element, doubleValue, units, defaultIfNull);
    }

    public static double getDoubleValue(AbstractModelElement element, ICodeUnitValue<?, LengthUnits> value, double defaultIfNull) {
        try {
            // The code value is parsed as text, so an expression that is not a plain number, such
            // as a variable name, throws NumberFormatException and returns the default.
            double doubleValue = Double.valueOf(value.getValue().toString()).doubleValue();
            LengthUnits units = value.getUnit();
            return getDoubleValue(element, doubleValue, units, defaultIfNull);
        } catch (NumberFormatException e) {
            return defaultIfNull;
        }
    }
}
