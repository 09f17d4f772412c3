/*
 * Lists the measurement categories, each pairing a display label with a model-side unit enum class
 * and an engine-side unit class. The engine class's simple name is exposed as the engine constant.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.engine.IUnits;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Measure Type category
 */
public enum UnitType implements EngineConstantProvider, IHumanReadable {
	/**
	 * NONE passes null for both classes, so getEnumClass, getEngineEnumClass and getEngineConstant
	 * all return null for it, and callers must check for that.
	 */
	NONE(TimeUnitLabels.unitTypeNone, null, null),
	TIME(TimeUnitLabels.unitTypeTime, TimeUnits.class, com.miremex.engine.TimeUnits.class),
	RATE(TimeUnitLabels.unitTypeRate, RateUnits.class, com.miremex.engine.RateUnits.class),
	LENGTH(TimeUnitLabels.unitTypeLength, LengthUnits.class, com.miremex.engine.LengthUnits.class),
	VELOCITY(TimeUnitLabels.unitTypeVelocity, SpeedUnits.class, com.miremex.engine.SpeedUnits.class),
	ACCELERATION(TimeUnitLabels.unitTypeAcceleration, AccelerationUnits.class, com.miremex.engine.AccelerationUnits.class),
	AREA(TimeUnitLabels.unitTypeArea, AreaUnits.class, com.miremex.engine.AreaUnits.class),
	AMOUNT(TimeUnitLabels.unitTypeAmount, AmountUnits.class, com.miremex.engine.AmountUnits.class),
	FLOW_RATE(TimeUnitLabels.unitTypeFlowRate, FlowRateUnits.class, com.miremex.engine.FlowRateUnits.class),
	ANGLE(TimeUnitLabels.unitTypeAngle, AngleUnits.class, com.miremex.engine.AngleUnits.class),
	ROTATION_SPEED(TimeUnitLabels.unitTypeRotationSpeed, RotationSpeedUnits.class, com.miremex.engine.RotationSpeedUnits.class);

	private String text;
	private Class<? extends IUnits<?>> engineEnumClass;
	private String engineConstant;
	private Class<? extends IUnitEnum> enumClass;

	private UnitType(String text, Class<? extends IUnitEnum> enumClass,
					 Class<? extends IUnits<?>> engineEnumClass) {
		this.text = text;
		this.engineEnumClass = engineEnumClass;
		// The constant is the class's simple name. For example, TIME yields "TimeUnits". Without a
		// class there is no name to derive, hence the null.
		this.engineConstant = engineEnumClass != null ? engineEnumClass.getSimpleName() : null;
		this.enumClass = enumClass;
	}

	/**
	 * @return engineEnumClass
	 */
	public Class<? extends IUnits<?>> getEngineEnumClass() {
		return engineEnumClass;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}

	/**
	 * @return enumClass
	 */
	public Class<? extends IUnitEnum> getEnumClass() {
		return enumClass;
	}

}
