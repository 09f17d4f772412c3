/*
 * Describes a 3D camera positioned through inherited coordinates, which both constructors start at
 * Z = 100, and turned by two rotations, around X and around Z. Each rotation has a numeric value
 * and a code expression, edited together through a dual widget that names the code property in
 * dualWith. Code text is passed through formatInputCode when stored and through formatOutputCode
 * when read. Every setter fires a change event under its property's own name with the old and new
 * values.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.presentation.Camera3D.class)
@Name(typeName = ModelElementType.CAMERA_3D)
public class Camera3D extends Abstract3DShape implements IPure3DElement {

   @Clone
   @Section(SectionName.GENERAL_SECTION)
   @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation X Code")
   @Label(value = LabelsRepo.ROTATION_X, dualLabel = LabelsRepo.ROTATION_X_RAD)
   @Property("Rotation X")
   private float rotationX = 20f;

   @Clone
   @Section(SectionName.GENERAL_SECTION)
   @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Z Code")
   @TopAdjacent("Rotation X")
   @Label(value = LabelsRepo.ROTATION_Z, dualLabel = LabelsRepo.ROTATION_Z_RAD)
   @Property("Rotation Z")
   private float rotationZ = -45f;

   /**
    * No method here reads or writes this flag; its annotations place the paste-coordinates button
    * in the general section below "Rotation Z".
    */
   @Section(SectionName.GENERAL_SECTION)
   @Widget(WidgetType.CAMERA_PASTE_BUTTON)
   @Label(LabelsRepo.PASTE_COORDINATES_FROM_CLIPBOARD)
   @TopAdjacent("Rotation Z")
   @Property("FAKE")
   private boolean fake;

   @CodeField
   @Clone
   @Property("Rotation X Code")
   private String rotationXCode = "";

   @CodeField
   @Clone
   @Property("Rotation Z Code")
   private String rotationZCode = "";

   public Camera3D() {
      // Runs after the superclass constructor, so Z = 100 replaces whatever value the parent set.
      setZ(100.);
   }

   public Camera3D(String name) {
      super(name);
      setZ(100.);
   }

   @Override
   public String getEngineShapeClassName() {
      return "Camera3D";
   }
   
   public float getRotationX() {
      return rotationX;
   }

   public void setRotationX(float rotationX) {
      Float previousRotationX = this.rotationX;
      this.rotationX = rotationX;
      firePropertyChange("Rotation X", previousRotationX, Float.valueOf(rotationX));
   }

   public float getRotationZ() {
      return rotationZ;
   }

   public void setRotationZ(float rotationZ) {
      Float previousRotationZ = this.rotationZ;
      this.rotationZ = rotationZ;
      firePropertyChange("Rotation Z", previousRotationZ, Float.valueOf(rotationZ));
   }

   public String getRotationXCode() {
      return formatOutputCode(rotationXCode);
   }

   public void setRotationXCode(String code) {
      // This local shadows the field and keeps the old stored code; the event then reports the
      // formatted stored value rather than the raw argument, so listeners see the same text the
      // field holds.
      String rotationXCode = this.rotationXCode;
      this.rotationXCode = formatInputCode(code);
      firePropertyChange("Rotation X Code", rotationXCode, this.rotationXCode);
   }

   public String getRotationZCode() {
      return formatOutputCode(rotationZCode);
   }

   public void setRotationZCode(String code) {
      String rotationZCode = this.rotationZCode;
      this.rotationZCode = formatInputCode(code);
      firePropertyChange("Rotation Z Code", rotationZCode, this.rotationZCode);
   }

   @Override
   public boolean isPublicFlag() {
      // Always reports false for a camera.
      return false;
   }

   @Override
   public ShapeDrawModeEnum getDrawMode() {
      return ShapeDrawModeEnum.SHAPE_DRAW_3D;
   }
}
