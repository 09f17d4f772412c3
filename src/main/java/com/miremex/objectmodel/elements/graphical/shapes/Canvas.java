/*
 * A canvas shape mapped to the engine's ShapeCanvas; it takes all state from AbstractCanvas and
 * has no rotation code, since the getter returns null and the setter discards its argument.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeCanvas;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(ShapeCanvas.class)
@Name(typeName = ModelElementType.CANVAS)
public class Canvas extends AbstractCanvas {

   public Canvas() {
      super();
   }

   public Canvas(String name) {
      super(name);
   }
   
   @Override
   public String getEngineShapeClassName() {
      return "ShapeCanvas";
   }

   @Override
   public String getRotationCode() {
      return null;
   }

   @Override
   public void setRotationCode(String code) {
   }
}
