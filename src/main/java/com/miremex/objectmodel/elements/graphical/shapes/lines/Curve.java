/*
 * Curve shape that extends Polyline with a control-points flag, always reports 2D draw mode and
 * names ShapeCurve as its engine shape class. Both constructors install the same initial point
 * list after the superclass constructor has run, so every new curve starts from one fixed default
 * shape.
 */
package com.miremex.objectmodel.elements.graphical.shapes.lines;

import com.miremex.engine.presentation.ShapeCurve;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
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

@EngineClasses(ShapeCurve.class)
@Name(typeName = ModelElementType.CURVE)
public class Curve extends Polyline implements IControlPoints {

  /**
   * Both constructors build their point list from this single static array, so editing it changes
   * the starting shape of every curve created afterwards.
   */
  private final static double[] INITIAL_POINTS = new double[] {
    0, 0, 0,
    -30, 40,
    -30, 40,
    -50
    };
  
  /**
   * The property name is spelled Conrol Points, and setControlPoints fires its event under the
   * same spelling.
   */
  @Clone
  @Section(SectionName.ADVANCED_SECTION)
  @Widget(WidgetType.SET_POINTS_RADIO)
  @TopAdjacent("On Click Code")
  @Label(LabelsRepo.CONTROL_POINTS_SET)
  @Property("Conrol Points")  
  private boolean controlPoints = false;

  public Curve() {
    super();
    setPointList(new PrecisionPointList(INITIAL_POINTS));
  }

  public Curve(String n) {
    super(n); 
    setPointList(new PrecisionPointList(INITIAL_POINTS));
  }

  @Override
  public ShapeDrawModeEnum getDrawMode() {
    // The mode is fixed and does not depend on any state of the element.
    return ShapeDrawModeEnum.SHAPE_DRAW_2D;
  }

  @Override
  public boolean isControlPoints() {
    return controlPoints;
  }

  @Override
  public void setControlPoints(boolean val) {
    Boolean old = Boolean.valueOf(controlPoints);
    controlPoints = val;
    firePropertyChange("Conrol Points", old, Boolean.valueOf(controlPoints)); //$NON-NLS-1$
  }
  
  @Override
  public String getEngineShapeClassName() {
    return "ShapeCurve"; //$NON-NLS-1$
  }  
}
