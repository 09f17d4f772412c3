/*
 * Abstract base for line-like shapes that holds the begin and end point styles and sizes plus a
 * rotation code expression, and reports each change as a property change event. STYLE_NONE (0) and
 * STYLE_ARROW (1) are the defined styles; the setters accept any int without checking it. Both
 * sizes start at the value of STYLE_ARROW and both styles at STYLE_NONE. The rotation code is
 * stored in the form formatInputCode returns and read back through formatOutputCode, so the getter
 * need not return the exact string that was set. No engine shape class is named here; Line
 * supplies one.
 */
package com.miremex.objectmodel.elements.graphical.shapes.lines;

import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class BaseLine extends AbstractLineStyledShape implements
    IRotationCode {
  public static final int STYLE_NONE = 0;
  public static final int STYLE_ARROW = 1;

  @Clone
  private int beginArrowSize = STYLE_ARROW;

  @Clone
  @Property("Begin Point Style")
  private int beginArrowStyle = STYLE_NONE;

  @Clone
  private int endArrowSize = STYLE_ARROW;

  @Clone
  @Property("End Point Style")
  private int endArrowStyle = STYLE_NONE;
  
  /**
   * The TopAdjacent annotation names z Height as the field this one sits below, and names y
   * instead when the element is a Curve.
   */
  @CodeField
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacent(value = "z Height", customAdjacent=@CustomAdjacent(value = "y", classes = {
      Curve.class }))
  @Property("Rotation Code")
  @Label(LabelsRepo.ROTATION_RAD)
  private String rotationCode = ""; //$NON-NLS-1$

  public BaseLine(String n) {
    super(n);
  }

  public BaseLine() {
    super();
  }

  public void setBeginArrowStyle(int s) {
    // The old and new values are passed boxed as Integer; on a new line, setBeginArrowStyle(1)
    // fires Begin Point Style with 0 and 1.
    Integer old = Integer.valueOf(beginArrowStyle);
    beginArrowStyle = s;
    firePropertyChange("Begin Point Style", old, Integer.valueOf(beginArrowStyle)); //$NON-NLS-1$
  }

  public void setEndArrowStyle(int s) {
    Integer old = Integer.valueOf(endArrowStyle);
    endArrowStyle = s;
    firePropertyChange("End Point Style", old, Integer.valueOf(endArrowStyle)); //$NON-NLS-1$
  }

  public void setBeginArrowSize(int s) {
    Integer old = Integer.valueOf(beginArrowSize);
    beginArrowSize = s;
    firePropertyChange("Begin Point Size", old, Integer.valueOf(beginArrowSize)); //$NON-NLS-1$
  }

  public void setEndArrowSize(int s) {
    Integer old = Integer.valueOf(endArrowSize);
    endArrowSize = s;
    firePropertyChange("End Point Size", old, Integer.valueOf(endArrowSize)); //$NON-NLS-1$
  }

  public int getBeginArrowSize() {
    return beginArrowSize;
  }

  public int getBeginArrowStyle() {
    return beginArrowStyle;
  }

  public int getEndArrowSize() {
    return endArrowSize;
  }

  public int getEndArrowStyle() {
    return endArrowStyle;
  }

  @Override
  public String getEngineShapeClassName() {
    // abstract base class
    return null;
  }
  
  @Override
  public String getRotationCode() {
    return formatOutputCode(rotationCode);
  }
  
  @Override
  public void setRotationCode(String rotCode) {
    String old = this.rotationCode;
    // Both the stored value and the event's new value are the result of formatInputCode, not the
    // raw argument.
    this.rotationCode = formatInputCode(rotCode);
    firePropertyChange("Rotation Code", old, this.rotationCode); //$NON-NLS-1$
  }
  
}
