/*
 * Model element for a view area that holds a width, a height and a title, with both sizes starting
 * at 100.0. Each setter fires a property change named after the field's @Property value, so
 * listeners get the old and the new value. In the model tree it is always a leaf and sits under
 * its container's view-areas group rather than directly under the container. It is never public:
 * the flag setter ignores its argument and the getter returns false.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.presentation.ViewArea.class)
@Name(typeName = ModelElementType.VIEW_AREA)
public class ViewArea extends AbstractGraphicalElement implements IResizable {

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
  @LeftAdjacent("y")
  @Label(LabelsRepo.HEIGHT)
  @Property("Height")
  private double height = 100.0;

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
  @LeftAdjacent("x")
  @Label(LabelsRepo.WIDTH)
  @Property("Width")
  private double width = 100.0;

  @Clone
  @Section(SectionName.GENERAL_SECTION)
  @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
  @Label(LabelsRepo.TITLE)
  @Property("Title")
  private String title = ""; //$NON-NLS-1$

  public ViewArea() {
    super("area"); //$NON-NLS-1$
  }

  public ViewArea(String n) {
    super(n);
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
  public void setHeight(double h) {
    // The old value is read before the assignment so the event can carry both; on a new area,
    // setHeight(250.0) fires Height with 100.0 and 250.0.
    double oldHeight = this.height;
    this.height = h;
    firePropertyChange("Height", oldHeight, this.height); //$NON-NLS-1$
  }

  @Override
  public void setWidth(double w) {
    double oldWidth = this.width;
    this.width = w;
    firePropertyChange("Width", oldWidth, this.width); //$NON-NLS-1$
  }
  
  @Override
  public ITreeNode[] getTreeChildren() {
    // Returns null rather than an empty array, so code that walks the tree must handle null for
    // view areas.
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    AbstractModelElement parent = getParent();
    if (parent != null) {
      // Any parent is cast to AbstractContainerElement, and a parent of another type throws
      // ClassCastException here; the container's view-areas group is returned, not the container
      // itself.
      return ((AbstractContainerElement) parent).getViewAreasGroup();
    }
    return null;
  }

  @Override
  public void setPublicFlag(boolean val) {
    // view areas are never public
  }

  @Override
  public boolean isPublicFlag() {
    return false;
  }
  
  public String getTitle() {
    return title;
  }

  public void setTitle(String val) {
    String old = this.title;
    this.title = val;
    firePropertyChange("Title", old, this.title); //$NON-NLS-1$
    
  }
}
