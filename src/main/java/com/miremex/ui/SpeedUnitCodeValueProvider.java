/*
 * Turns the code text of a speed value into an expression with unit divisions appended, paired
 * with the speed unit in a CodeUnitValue. convertValue parenthesizes non-identifier text, then
 * unitSuffix adds " / " and a length unit suffix and, when the time factor is not 1, a further " /
 * " and that factor. scaleFactorText is public and accepts either kind of time unit.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class SpeedUnitCodeValueProvider extends UnitValueConverter {

	private final SpeedUnits speedUnits;

	@Deprecated
	public SpeedUnitCodeValueProvider(SpeedUnits speedUnits) {
		this.speedUnits = speedUnits;
	}

	@Deprecated
	public SpeedUnitCodeValueProvider() {
		this(SpeedUnits.MPS);
	}

	public SpeedUnitCodeValueProvider(String loader, String storedType, String storageType, CodeUnitValue<?> defVal) {
		super(loader, storedType, storageType, defVal);
		// defVal must carry a SpeedUnits unit, otherwise this cast throws ClassCastException.
		this.speedUnits = (SpeedUnits)defVal.getUnit();
	}

	@Override
	protected IStringCodeValue convertValue(AbstractModelElement ae, @NonNull IStringCodeValue value, ParamLookup pl) {
		String val = value.getCode();
		StringBuilder converted = new StringBuilder();
		// Identifiers are appended bare; any other text, e.g. a + b, is parenthesized so the
		// appended divisions apply to the whole expression, not just its last operand.
		if (identifierPattern.matcher(val).matches()) {
			converted.append(val);
		} else {
			converted.append("(").append(val).append("\n)");
		}
		converted.append(unitSuffix(ae));
		return new CodeUnitValue<>(converted.toString(), speedUnits);
	}

	private String unitSuffix(AbstractModelElement ae) {
		StringBuffer suffix = new StringBuffer();
		suffix.append(" / ");
		suffix.append(LengthCodeValue.getEngineUnitSuffix(speedUnits.getEngineUnits().getLengthUnits()));
		String scaleFactor = scaleFactorText(ae, speedUnits.getEngineUnits().getTimeUnits());
		if (!scaleFactor.isEmpty()) {
			suffix.append(" / ");
			suffix.append(scaleFactor);
		}
		return suffix.toString();
	}

	public static String scaleFactorText(AbstractModelElement ae, TimeUnits units) {
		return scaleFactorText(ae, units.getEngineUnits());
	}

	public static String scaleFactorText(AbstractModelElement ae, com.miremex.engine.TimeUnits units) {
		ModelTimeUnitEnum timeunit = modelTimeUnit(ae);
		// conversion factor between the model time unit and the given time units
		double converted = TimeUnits.valueOf(timeunit).getEngineUnits().modifier(units);
		// A factor of 1 yields empty text, so unitSuffix drops the second division; 60.0 yields
		// "60" and 0.5 yields "0.5".
		if (converted == 1) {
			return "";
		}
		if (converted == (int)converted) {
			return String.valueOf((int)converted);
		}
		return String.valueOf(converted);
	}

	private static ModelTimeUnitEnum modelTimeUnit(AbstractModelElement ae) {
		@Nullable Model m = ae.getModel();
		// An element outside any model falls back to seconds as the model time unit.
		if (m == null) {
			return ModelTimeUnitEnum.Second;
		}
		return m.getModelTimeUnit();
	}

}
