/*
 * Turns the code of a length expression into code that divides it by the engine's pixels-per-unit
 * scale. The length unit comes from the default value, so the returned value carries that unit.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.units.LengthUnits;

import org.eclipse.jdt.annotation.NonNull;

public class LengthCodeValue extends UnitValueConverter {

	private final LengthUnits units;

	public LengthCodeValue(String envKey, String envValueKey,
			String unitEnvKey, CodeUnitValue<?> defaultValue) {
		super(envKey, envValueKey, unitEnvKey, defaultValue);
		// The cast requires the default value's unit to be a LengthUnits. Any other unit makes
		// construction throw ClassCastException.
		this.units = (LengthUnits) defaultValue.getUnit();
	}

	@Override
	protected IStringCodeValue convertValue(AbstractModelElement sourceModelObject, 
			@NonNull IStringCodeValue value, ParamLookup paramLookup) {
		String code = value.getCode();
		StringBuilder sb = new StringBuilder();
		// Code matching the inherited identifierPattern is used bare. Anything else goes in
		// parentheses, with the closing one on a new line so that a trailing line comment cannot
		// hide it. For example, a + b becomes (a + b, a newline, then ) /
		// getScale().pixelsPerUnit(U).
		if (identifierPattern.matcher(code).matches()) {
			sb.append(code);
		} else {
			sb.append("(");
			sb.append(code);
			sb.append("\n)");
		}
		sb.append(" / " + getEngineUnitSuffix(units));
		return new CodeUnitValue<>(sb.toString(), this.units);
	}

	public static String getEngineUnitSuffix(LengthUnits units) {
		return getEngineUnitSuffix(units.getEngineUnits());
	}
	
	public static String getEngineUnitSuffix(com.miremex.engine.LengthUnits units) {
		return "getScale().pixelsPerUnit("+units.toString()+")";
	}
}
