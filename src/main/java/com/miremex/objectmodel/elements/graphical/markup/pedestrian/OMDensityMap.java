/*
 * Declares the settings of a density map markup: its traffic kind and basis, size, colour scheme,
 * critical density, transparency, displayed value, period and time averaging. Nearly every
 * property is a getter and setter pair, so implementations hold plain mutable state.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.units.TimeUnits;

public interface OMDensityMap extends OMAbstractMarkup {

    DencityMapColorSchemeEnum getColorScheme();

    void setColorScheme( DencityMapColorSchemeEnum colorScheme );

    double getCriticalDensity();

    void setCriticalDensity( double criticalDensity );

    String getCustomColor();

    void setCustomColor( String customColor );

    DensityMapDisplayedValue getDisplayedValue();

    void setDisplayedValue( DensityMapDisplayedValue displayedValue );

    boolean isEnableAttenuation();

    void setEnableAttenuation( boolean enableAttenuation );

    /**
     * Read-only in this interface, since no matching setter is declared.
     */
    String getEngineDestroyMethodName();

    double getHeight();

    void setHeight( double height );

    DensityMapPeriod getPeriod();

    void setPeriod( DensityMapPeriod period );

    /**
     * The window length is a value tagged with its time unit rather than a bare double, so callers
     * must read the unit along with the number.
     */
    IUnitValue<Double, TimeUnits> getSlidingWindowTime();

    void setSlidingWindowTime( IUnitValue<Double, TimeUnits> slidingWindowTime );

    double getTransparency();

    void setTransparency( double transparency );

    DensityMapTypeEnum getType();

    void setType( DensityMapTypeEnum type );

    DensityMapBasisTypeEnum getBasedOn();

    void setBasedOn( DensityMapBasisTypeEnum densityMapBasisTypeEnum );

    double getWidth();

    void setWidth( double width );



}
