/*
 * A resizable frame element with its own width and height, which are placed in the general section
 * when the element is a Frame and in section NONE when shown for an active object class or any of
 * the four listed experiment types. It has no engine class, keeps no label, has no tree links and
 * no public flag: those overrides ignore their input or return fixed values. The width and height
 * setters store any value, including zero or negative, and fire "Width" or "Height" events with
 * boxed old and new values.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.FRAME, renameable = false)
public class Frame extends AbstractGraphicalElement implements IResizable {
   @Clone
   @Section(customSection = {
         @CustomSection(classes = Frame.class, value = SectionName.GENERAL_SECTION),
         @CustomSection(classes = {
               ActiveObjectClass.class,
               SimulationExperiment.class,
               ParamVariationExperiment.class,
               CompareRunsExperiment.class,
               OptimizationExperiment.class
         }, value = SectionName.NONE)})
   @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
   @Label(LabelsRepo.HEIGHT)
   @LeftAdjacent("Width")
   @Property("Height")
   private double height;

   @Clone
   @Section(customSection = {
         @CustomSection(classes = Frame.class, value = SectionName.GENERAL_SECTION),
         @CustomSection(classes = {
               ActiveObjectClass.class,
               SimulationExperiment.class,
               ParamVariationExperiment.class,
               CompareRunsExperiment.class,
               OptimizationExperiment.class
         }, value = SectionName.NONE)})
   @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
   @Label(LabelsRepo.WIDTH)
   @TopAdjacent(customAdjacent = @CustomAdjacent(classes = Frame.class, value = ""))
   @Property("Width")
   private double width;

   public Frame() {
      // A frame built without a name is named "frame".
      super("frame");
   }

   public Frame(String name) {
      super(name);
   }

   @Override
   public void setLabel(com.miremex.objectmodel.elements.graphical.Label label) {
      // The passed label is dropped and null is set instead, so a frame never keeps a label
      // through this method.
      super.setLabel(null);
   }

   @Override
   public double getHeight() {
      return height;
   }

   @Override
   public double getWidth() {
      return width;
   }

   @Override
   public void setHeight(double height) {
      // The old value is read before the assignment so the event can report both.
      double previousHeight = this.height;
      this.height = height;
      firePropertyChange("Height", Double.valueOf(previousHeight), Double.valueOf(height));
   }

   @Override
   public void setWidth(double width) {
      double previousWidth = this.width;
      this.width = width;
      firePropertyChange("Width", Double.valueOf(previousWidth), Double.valueOf(width));
   }

   @Override
   public ITreeNode[] getTreeChildren() {
      // Returns null rather than an empty array, so code walking the tree must check for null
      // before iterating.
      return null;
   }

   @Override
   public ITreeNode getTreeParent() {
      return null;
   }
   
   @Override
   public void setPublicFlag(boolean b) {
   }

   @Override
   public boolean isPublicFlag() {
      return false;
   }
}
