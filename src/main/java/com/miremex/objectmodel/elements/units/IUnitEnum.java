/*
 * Joins the inherited label and engine-constant contracts with a unit category and the matching
 * engine unit value.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.engine.IUnits;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadable;

/**
 * Common interface for all unit enumerations
 */
public interface IUnitEnum extends EngineConstantProvider, IHumanReadable  {

    public UnitType getType();

    public IUnits getEngineUnits();
}
