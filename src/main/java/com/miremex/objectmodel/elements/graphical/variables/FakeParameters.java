/*
 * Builds a fixed set of placeholder Parameter objects once, when the class loads, and exposes them
 * as constants and through two lookup maps, one from name to parameter and one from parameter to
 * name. A helper creates each constant and sets only its name and type, then a static block
 * registers all seven in both maps.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.OM8;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Placeholder parameters standing for platform-defined values (initial speed, GIS location, location and so on).
 */
public final class FakeParameters {
   
   /**
    * Both maps are declared before the constants so they are already non-null when the static
    * block fills them, and LinkedHashMap keeps the order of the array below.
    */
   public static final Map<Parameter, String> FAKE_PARAMETER_2_NAME = new LinkedHashMap<>();
   
   public static final Map<String, Parameter> FAKE_NAME_2_PARAMETER = new LinkedHashMap<>();
   
   public static final Parameter FAKE_PARAMETER_INITIAL_SPEED = createFakeParameter("FAKE_PARAMETER_INITIAL_SPEED_xjal", "int");
   public static final Parameter FAKE_PARAMETER_GIS_LOCATION_NAME = createFakeParameter("FAKE_PARAMETER_GIS_LOCATION_NAME_xjal", "String");
   public static final Parameter FAKE_PARAMETER_GIS_LOCATION_LATITUDE = createFakeParameter("FAKE_PARAMETER_GIS_LOCATION_LATITUDE_xjal", "int");
   public static final Parameter FAKE_PARAMETER_GIS_LOCATION_LONGITUDE = createFakeParameter("FAKE_PARAMETER_GIS_LOCATION_LONGITUDE_xjal", "int");
   public static final Parameter FAKE_PARAMETER_LOCATION_X = createFakeParameter("FAKE_PARAMETER_LOCATION_X_xjal", "int");
   public static final Parameter FAKE_PARAMETER_LOCATION_Y = createFakeParameter("FAKE_PARAMETER_LOCATION_Y_xjal", "int");
   public static final Parameter FAKE_PARAMETER_LOCATION_Z = createFakeParameter("FAKE_PARAMETER_LOCATION_Z_xjal", "int");

   
   static {
      // Java runs static initializers in textual order, so this block must stay after the
      // constants; placed earlier, every entry would be null.
      Parameter[] fakeParams = {
         FakeParameters.FAKE_PARAMETER_INITIAL_SPEED,
         FakeParameters.FAKE_PARAMETER_GIS_LOCATION_NAME,
         FakeParameters.FAKE_PARAMETER_GIS_LOCATION_LATITUDE,
         FakeParameters.FAKE_PARAMETER_GIS_LOCATION_LONGITUDE,
         FakeParameters.FAKE_PARAMETER_LOCATION_X,
         FakeParameters.FAKE_PARAMETER_LOCATION_Y,
         FakeParameters.FAKE_PARAMETER_LOCATION_Z
      };
      for (Parameter param : fakeParams) {
         // If two parameters had equal names, the later one would replace the earlier in this map.
         FAKE_NAME_2_PARAMETER.put(param.getName(), param);
         FAKE_PARAMETER_2_NAME.put(param, param.getName());
      }
   }
   
   private FakeParameters() {
   }

   private static Parameter createFakeParameter(String name, String type) {
      // A new object comes from the OM8 factory, and only its name and type are set here.
      Parameter parameter = OM8.newAME(Parameter.class);
      parameter.setName(name);
      parameter.setType(type);
      return parameter;
   }
}
