/*
 * Enumerates kinds of flowchart units, each with a label key, an optional interface name and one
 * or more library package names. The constructor stores the packages as an unmodifiable list in
 * the order given, and getText returns the label key unchanged.
 */
package com.miremex.objectmodel.elements;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public enum FlowChartsUsage implements IHumanReadable{
    /**
     * Has a null interface name, so getInterfaceName returns null for it.
     */
    ENTITY(TimeUnitLabels.ENTITY,
            null,
            "com.miremex.libraries.processmodeling"
    ),
    RESOURCE_UNIT(TimeUnitLabels.RESOURCE_UNIT,
            "IResourceUnit",
            "com.miremex.libraries.processmodeling"
    ),
    MATERIAL_ITEM(TimeUnitLabels.MATERIAL_ITEM,
            "IMaterialItem",
            "com.miremex.libraries.material_handling"
    ),
    /**
     * The only constant tied to two library packages.
     */
    TRANSPORTER(TimeUnitLabels.TRANSPORTER,
            "ITransporter",
            "com.miremex.libraries.material_handling", "com.miremex.libraries.processmodeling"
    ),
    PED(TimeUnitLabels.PEDESTRIAN,
            "IPedestrian",
            "com.miremex.libraries.pedestrian"
    ),
    RAIL_CAR(TimeUnitLabels.RAIL_CAR,
            "IRailCar",
            "com.miremex.libraries.rail"
    ),
    TRAIN(TimeUnitLabels.TRAIN,
            "ITrain",
            "com.miremex.libraries.rail"
    ),
    CAR(TimeUnitLabels.CAR,
            "ICar",
            "com.miremex.libraries.road")
    ;

    /**
     * Read-only view over the varargs array; callers cannot add or remove packages.
     */
    private final Collection<String> libraryPackages;
    private final String interfaceName;
    /**
     * Not final, but only assigned in the constructor.
     */
    private String text;
    
    private FlowChartsUsage(String key, String interfaceName, String... libraries) {
        this.libraryPackages = Collections.unmodifiableList(Arrays.asList(libraries));
        this.interfaceName = interfaceName;
        this.text = key;
    }
    
    public Collection<String> getLibraryPackages(){
        return libraryPackages;
    }

    @CodeGenMethod
    public String getInterfaceName() {
        return this.interfaceName;
    }

    @Override
    public String getText() {
        return text;
    }
}
