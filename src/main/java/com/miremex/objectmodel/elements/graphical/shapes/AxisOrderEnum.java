/*
 * Pairs each axis-order choice with the name of its engine constant, used for code generation
 * since getEngineConstant is marked @CodeGenMethod, and with the matching Object3DAxisOrder
 * object, and exposes a display text through IHumanReadable.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.Object3DAxisOrder;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

public enum AxisOrderEnum implements EngineConstantProvider, IHumanReadable {
   YZX_AXIS_ORDER("OBJECT_3D_YZX_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_YZX_AXIS_ORDER),
   XYZ_AXIS_ORDER("OBJECT_3D_XYZ_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_XYZ_AXIS_ORDER),
   ZXY_AXIS_ORDER("OBJECT_3D_ZXY_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_ZXY_AXIS_ORDER);

   /**
    * Set once in the constructor; the string spells the name of the Object3DAxisOrder constant
    * held in engineValue, so the two must be kept in step when a constant is added.
    */
   private String engineConstant;
   private Object3DAxisOrder engineValue;
   private String text;

   AxisOrderEnum(String engineConstant, Object3DAxisOrder engineValue) {
      this.engineConstant = engineConstant;
      this.engineValue = engineValue;
      text = "";
   }

   @Override
   public String getText() {
      return text;
   }

   @Override
   @CodeGenMethod
   public String getEngineConstant() {
      return engineConstant;
   }
   
   public Object3DAxisOrder getEngineValue() {
      return engineValue;
   }
}
