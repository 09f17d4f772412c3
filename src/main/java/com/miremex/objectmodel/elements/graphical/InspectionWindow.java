/*
 * Models an inspection window element: a level element whose editable properties (size, code text,
 * startup and arrow flags, fill and text colors, connected element) are declared through
 * annotations that give each one a section, a widget and a property key. Each setter of a stored
 * property saves the new value and then calls firePropertyChange with that same key, the old value
 * and the new one, so listeners see each edit. In the tree the element is a leaf under its parent.
 * The runtime, label and embedded-icon flags are fixed to false, and their setters discard the
 * argument.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;

/**
 * Inspection Window representation
 */
@Name(typeName = ModelElementType.INSPECTION_WINDOW)
public class InspectionWindow
    extends AbstractLevelElement
    implements OMInspectionWindow {

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
  @LeftAdjacent("x")
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.WIDTH)
  @Property("INSPECTION_WINDOW_WIDTH")
  private double width = 250;

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
  @LeftAdjacent("y")
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.HEIGHT)
  @Property("INSPECTION_WINDOW_HEIGHT")
  private double height = 100;

  /**
   * Starts as an empty string rather than null, so readers get a non-null value until a setter
   * passes null.
   */
  @Clone
  @CodeField
  @Section(SectionName.INSPECTION_WINDOW_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacent("INSPECTION_WINDOW_CONNECTED_ELEMENT")
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INSPECTION_WINDOW_CODE)
  @Property("INSPECTION_WINDOW_CODE")
  private String inspectionWindowCode = "";

  @Clone
  @Section(SectionName.INSPECTION_WINDOW_SECTION)
  @Widget(WidgetType.CHECKBOX)
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SHOW_INSPECTION_WINDOW_ON_STARTUP)
  @TopAdjacent("INSPECTION_WINDOW_CODE")
  @Property("SHOW_INSPECTION_WINDOW_ON_STARTUP")
  private boolean showOnStartup = false;

  @Clone
  @Section(SectionName.APPEARANCE_SECTION)
  @Widget(WidgetType.CHECKBOX)
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.SHOW_INSPECTION_WINDOW_ARROW)
  @TopAdjacent("INSPECTION_WINDOW_TEXT_COLOR")
  @Property("SHOW_INSPECTION_WINDOW_ARROW")
  private boolean showArrow = true;

  @Clone
  @Section(SectionName.APPEARANCE_SECTION)
  @Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INSPECTION_WINDOW_FILL_COLOR)
  @Property("INSPECTION_WINDOW_FILL_COLOR")
  private Integer inspectionWindowFillColor = ModelDefaultValues.DEFAULT_INSPECTION_WINDOW_FILL_COLOR;

  @Clone
  @Section(SectionName.APPEARANCE_SECTION)
  @Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
  @TopAdjacent("INSPECTION_WINDOW_FILL_COLOR")
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INSPECTION_WINDOW_TEXT_COLOR)
  @Property("INSPECTION_WINDOW_TEXT_COLOR")
  private Integer inspectionWindowTextColor = ModelDefaultValues.DEFAULT_INSPECTION_WINDOW_TEXT_COLOR;

  /**
   * Carries no annotations of its own, because its property metadata sits on getConnectedElement.
   * It is null until setConnectedElement is called.
   */
  private IElementWithInspectionWindow connectedElement;

  @Override
  public String getEngineShapeClassName() {
    // Returns the same fixed string whatever the element's state.
    return "InspectionWindow";
  }

  @Override
  @Section(SectionName.INSPECTION_WINDOW_SECTION)
  @Widget(WidgetType.INSPECTION_WINDOW_CONNECTED_ELEMENT_COMBO)
  @OneElementSelection
  @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INSPECTION_WINDOW_CONNECTED_ELEMENT)
  @Property("INSPECTION_WINDOW_CONNECTED_ELEMENT")
  public IElementWithInspectionWindow getConnectedElement() {
    return connectedElement;
  }

  public void setConnectedElement(IElementWithInspectionWindow connectedElement) {
    // The previous value is read before the field is overwritten, so the event carries both
    // values. Reversing the two lines would report the new value as the old one.
    IElementWithInspectionWindow oldValue = this.connectedElement;
    this.connectedElement = connectedElement;
    firePropertyChange("INSPECTION_WINDOW_CONNECTED_ELEMENT", oldValue, connectedElement);
  }

  public boolean isShowOnStartup() {
    return showOnStartup;
  }

  public void setShowOnStartup(boolean showOnStartup) {
    // The old value is kept in a boxed Boolean local. The event fires even when the new flag
    // equals the current one.
    Boolean oldValue = this.showOnStartup;
    this.showOnStartup = showOnStartup;
    firePropertyChange("SHOW_INSPECTION_WINDOW_ON_STARTUP", oldValue, showOnStartup);
  }

  public boolean isShowArrow() {
    return showArrow;
  }

  public void setShowArrow(boolean showArrow) {
    // Same pattern as the other setters: read the old value, store the new one, then fire under
    // the key from this field's @Property.
    Boolean oldValue = this.showArrow;
    this.showArrow = showArrow;
    firePropertyChange("SHOW_INSPECTION_WINDOW_ARROW", oldValue, showArrow);
  }

  public String getInspectionWindowCode() {
    return inspectionWindowCode;
  }

  public void setInspectionWindowCode(String inspectionWindowCode) {
    String oldValue = this.inspectionWindowCode;
    this.inspectionWindowCode = inspectionWindowCode;
    firePropertyChange("INSPECTION_WINDOW_CODE", oldValue, inspectionWindowCode);
  }

  @Override
  public String getName() {
    // Delegates to the superclass unchanged.
    return super.getName();
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    // Returns a new zero-length array on each call, so the element always shows as a leaf with no
    // children.
    return new ITreeNode[0];
  }

  @Override
  public ITreeNode getTreeParent() {
    // The tree parent is whatever getParent returns, so tree placement follows the element's
    // parent.
    return getParent();
  }

  public void setWidth(double width) {
    // Worked example: with width at its default 250, setWidth(300) stores 300 and fires the width
    // key with 250.0 as the old value and 300.0 as the new one.
    Double oldValue = this.width;
    this.width = width;
    firePropertyChange("INSPECTION_WINDOW_WIDTH", oldValue, width);
  }

  public void setHeight(double height) {
    // Mirrors setWidth: the height key is fired with the previous height, for example 100.0, and
    // the new one.
    Double oldValue = this.height;
    this.height = height;
    firePropertyChange("INSPECTION_WINDOW_HEIGHT", oldValue, height);
  }

  public Integer getInspectionWindowFillColor() {
    return inspectionWindowFillColor;
  }

  public void setInspectionWindowFillColor(Integer inspectionWindowFillColor) {
    // The color is an Integer, so null can be stored and passed on in the event.
    Integer oldValue = this.inspectionWindowFillColor;
    this.inspectionWindowFillColor = inspectionWindowFillColor;
    firePropertyChange("INSPECTION_WINDOW_FILL_COLOR", oldValue, inspectionWindowFillColor);
  }

  public Integer getInspectionWindowTextColor() {
    return inspectionWindowTextColor;
  }

  public void setInspectionWindowTextColor(Integer inspectionWindowTextColor) {
    // Fires the text color key, which is also the key named by the arrow flag's @TopAdjacent.
    Integer oldValue = this.inspectionWindowTextColor;
    this.inspectionWindowTextColor = inspectionWindowTextColor;
    firePropertyChange("INSPECTION_WINDOW_TEXT_COLOR", oldValue, inspectionWindowTextColor);
  }

  @Override
  public boolean isShowAtRuntime() {
    // Always false. The matching setter below ignores its argument, so this flag cannot be turned
    // on.
    return false;
  }

  @Override
  public void setShowAtRuntime(boolean showAtRuntime) {
    // no property
  }

  @Override
  public boolean isShowLabel() {
    // Always false, and setShowLabel ignores its input.
    return false;
  }

  @Override
  public void setShowLabel(boolean showLabel) {
    // no property
  }

  @Override
  public boolean isEmbeddedIcon() {
    // Always false, and setEmbeddedIcon stores nothing.
    return false;
  }

  @Override
  public void setEmbeddedIcon(boolean embeddedIcon) {
    // no property
  }

  /**
   * Returns the stored width, which is 250 until setWidth changes it.
   */
  public double getWidth() {
    return width;
  }

  /**
   * Returns the stored height, which is 100 until setHeight changes it.
   */
  public double getHeight() {
    return height;
  }

}
