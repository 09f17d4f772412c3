/*
 * Models a 2D drawing loaded from a CAD file, held as a ResourceReference to a Resource, with
 * editable fill color, color inversion, antialiasing and per-layer visibility and color. Each
 * annotated field is placed in a property section and widget, and each setter stores the new value
 * and then fires a change event under the same name its @Property gives. File names are read only
 * through the reference once it is resolved; until then the name getters return an empty string.
 * CADLayer holds one layer's settings and can copy itself.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeCAD;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.ICopiable;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

@EngineClasses(ShapeCAD.class)
@Name(typeName = ModelElementType.CAD_DRAWING)
public class CADDrawing extends AbstractImage implements IFillableStatic {

   @Clone
   @Section(SectionName.GENERAL_SECTION)
   @Widget(WidgetType.COLOR_EDITOR_SINGLE)
   @Label(LabelsRepo.FILL_COLOR)
   @TopAdjacent("File Name")
   @Property("Fill Color")
   protected Integer fillColor = 0xFF000000;

   @Clone
   @Section(SectionName.GENERAL_SECTION)
   @Widget(WidgetType.CHECKBOX)
   @TopAdjacent("Fill Color")
   @Label(LabelsRepo.INVERT_DEFAULT_COLORS)
   @Property("Invert Default Colors")
   private boolean invertDefaultColors = false;

   @Clone
   @Section(SectionName.ADVANCED_SECTION)
   @Widget(WidgetType.CHECKBOX)
   @TopAdjacent("On Click Code")
   @Label(LabelsRepo.USE_ANTIALIASING)
   @Property("Use Antialiasing")
   private boolean useAntialiasing = false;

   @Clone
   @Section(SectionName.GENERAL_SECTION)
   @Widget(WidgetType.CAD_FILE_CHOOSER)
   @Label(LabelsRepo.FILE)
   @Property("File Name")
   @Reference(referenceClasses = Resource.class)
   private ResourceReference resourceReference;

   /**
    * Starts as Collections.emptyList(), which cannot be modified, so replace the whole list
    * through setLayers rather than adding to it in place.
    */
   @Clone
   @NoReport
   @Section(SectionName.LAYERS_SECTION)
   @Widget(WidgetType.TABLE_CAD_LAYERS)
   @OneElementSelection
   @Property("CAD layers")
   private List<CADLayer> layers = Collections.emptyList();

   @Section(SectionName.FILE_READING_LOG_SECTION)
   @Widget(WidgetType.MULTILINE_CAD_LOG)
   @Dependency("File Name")
   @Property("FAKE")
   private boolean fake;

   public CADDrawing() {
   }

   public CADDrawing(String name) {
      super(name);
   }

   @Override
   public ShapeDrawModeEnum getDrawMode() {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
   }

   @Override
   public Integer getFillColor() {
      return fillColor;
   }

   @Override
   public void setFillColor(Integer fillColor) {
      // The old value is captured before the assignment so the event carries both; a null color is
      // accepted and stored as given.
      Integer previousFillColor = this.fillColor;
      this.fillColor = fillColor;
      firePropertyChange("Fill Color", previousFillColor, this.fillColor);
   }

   public ResourceReference getResourceReference() {
      return resourceReference;
   }

   public void setResourceReference(ResourceReference resourceReference) {
      ResourceReference previousResourceReference = this.resourceReference;
      this.resourceReference = resourceReference;
      firePropertyChange("File Name", previousResourceReference, resourceReference);
   }

   public String getFileName() {
      // Goes through getResource, so an unset or unresolved reference yields an empty string
      // rather than null.
      Resource resource = getResource();
      return resource == null ? "" : resource.getFileName();
   }

   public Resource getResource() {
      // Returns the referenced Resource only when a reference is set and resolved, otherwise null,
      // which the name getters here turn into an empty string.
      return resourceReference != null && resourceReference.isResolved() ? resourceReference.getElement() : null;
   }

   public String getAbsoluteFileName() {
      Resource resource = getResource();
      // An empty string comes back both when no resource is resolved and when the resource reports
      // no absolute path, so callers cannot tell these cases apart.
      if (resource != null) {
         Path absolutePath = resource.getAbsolutePath();
         if (absolutePath != null) {
            return absolutePath.toString();
         }
      }
      return "";
   }

   @Override
   public String getEngineShapeClassName() {
      return "ShapeCAD";
   }
      
   @Override
   public void recreateJavaResources() {
   }

   public List<CADLayer> getLayers() {
      return layers;
   }

   public void setLayers(List<CADLayer> layers) {
      // The new list is stored as the caller's own instance, not copied, so later changes the
      // caller makes to it are seen by this drawing.
      List previousLayers = this.layers;
      this.layers = layers;
      firePropertyChange("CAD layers", previousLayers, layers);
   }

   public boolean isInvertDefaultColors() {
      return invertDefaultColors;
   }

   public void setInvertDefaultColors(boolean invertDefaultColors) {
      // The old and new values are boxed so the event carries Boolean objects.
      Boolean previousValue = this.invertDefaultColors;
      this.invertDefaultColors = invertDefaultColors;
      firePropertyChange("Invert Default Colors", previousValue, Boolean.valueOf(invertDefaultColors));
   }

   public boolean isUseAntialiasing() {
      return useAntialiasing;
   }

   public void setUseAntialiasing(boolean useAntialiasing) {
      Boolean previousValue = this.useAntialiasing;
      this.useAntialiasing = useAntialiasing;
      firePropertyChange("Use Antialiasing", previousValue, Boolean.valueOf(useAntialiasing));
   }

   /**
    * Holds one CAD layer's name, visibility and color; the color stays null when the two-argument
    * constructor is used.
    */
   public static class CADLayer implements ICopiable<CADLayer> {
      private String name;
      private boolean visible;
      private Integer color;

      public CADLayer(String name, boolean visible) {
         this(name, visible, null);
      }

      public CADLayer(String name, boolean visible, Integer color) {
         this.name = name;
         this.visible = visible;
         this.color = color;
      }

      public String getName() {
         return name;
      }

      public boolean isVisible() {
         return visible;
      }

      public Integer getColor() {
         return color;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setVisible(boolean visible) {
         this.visible = visible;
      }

      public void setColor(Integer color) {
         this.color = color;
      }

      @Override
      public CADLayer copy() {
         return new CADLayer(name, visible, color);
      }
   }
}
