/*
 * Straight line shape for the presentation engine that adds to BaseLine the offsets dX, dY and dZ,
 * a z position, a z height and a z scale code, and names ShapeLine as its engine class. Each of
 * the five numeric fields is paired with a code string that is edited in the same widget through
 * dualWith. The code strings are stored as formatInputCode returns them and read back through
 * formatOutputCode. Every setter records the old value, assigns the new one, then fires a property
 * change whose name matches the field's @Property value.
 */
package com.miremex.objectmodel.elements.graphical.shapes.lines;

import com.miremex.engine.presentation.ShapeLine;
import com.miremex.objectmodel.elements.graphical.IDifference;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;
import com.miremex.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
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
import com.miremex.util.EngineClasses;

@EngineClasses(ShapeLine.class)
@Name(typeName = ModelElementType.LINE)
public class Line extends BaseLine implements IDifference, IScaled3DCode,
    IZHeightCode, IShape3DHeight {
  
  /**
   * The defaults 60 for dX and -40 for dY give a new line non-zero offsets, while dZ starts at 0.
   */
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith="dX Code", widthPolicy = WidthPolicy.HALF) 
  @LeftAdjacent("x")
  @Label(LabelsRepo.DX)
  @Property("dX")  
  private double dX = 60;
  
  /**
   * This field has no Section or Widget of its own; it appears only through the dX widget's
   * dualWith reference, and dY Code, dZ Code, z Code and z Height Code work the same way.
   */
  @CodeField
  @Clone
  @Property("dX Code") //$NON-NLS-1$
  private String dXCode = ""; //$NON-NLS-1$

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith="dY Code", widthPolicy = WidthPolicy.HALF ) 
  @LeftAdjacent("y")
  @Label(LabelsRepo.DY)
  @Property("dY")  
  private double dY = -40;
  
  @CodeField
  @Clone
  @Property("dY Code") //$NON-NLS-1$
  private String dYCode = ""; //$NON-NLS-1$

  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith="dZ Code", widthPolicy = WidthPolicy.HALF ) 
  @LeftAdjacent("z")
  @Label(LabelsRepo.DZ)
  @Property("dZ") 
  private double dZ = 0;  
  
  @CodeField
  @Clone
  @Property("dZ Code") //$NON-NLS-1$
  private String dZCode = ""; //$NON-NLS-1$
  
  
  /**
   * There is no initializer, so z starts at 0.0.
   */
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith="z Code", widthPolicy = WidthPolicy.HALF ) 
  @TopAdjacent("y")
  @Label(LabelsRepo.Z)
  @Property("z")  
  private double z;
  
  @CodeField
  @Clone
  @Property("z Code") //$NON-NLS-1$
  private String zCode = ""; //$NON-NLS-1$
  
  /**
   * Unlike the other dual widgets, this one sets no widthPolicy, so it uses the annotation's
   * default.
   */
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith="z Height Code") //$NON-NLS-1$
  @TopAdjacent("z")
  @Label(LabelsRepo.Z_HEIGHT)
  @Property("z Height")  //$NON-NLS-1$
  private double zHeight = 10;  
  
  @CodeField
  @Clone
  @Property("z Height Code") //$NON-NLS-1$
  private String zHeightCode = ""; //$NON-NLS-1$

  /**
   * Z scale exists only as a code string with no numeric counterpart, and TopAdjacent names Y
   * Scale Code as the field it sits below.
   */
  @CodeField
  @Clone
  @Section(SectionName.POSITION_AND_SIZE_SECTION)
  @Widget(WidgetType.CODE_EDITOR)
  @TopAdjacent(value = "Y Scale Code")
  @Property("Z Scale Code")
  @Label(LabelsRepo.SCALE_Z)
  private String scaleZCode = ""; //$NON-NLS-1$
  
  public Line() {
    super();
  }
  
  public Line(String s) {
    super(s);
  }
  
  @Override
  public String getEngineShapeClassName() {
    return "ShapeLine"; //$NON-NLS-1$
  }
  
  @Override
  public double getDX() {
    return dX;
  }
  
  @Override
  public void setDX(double val) {
    // Example: on a new line, setDX(75) fires dX with the old value 60.0 and the new value 75.0,
    // both boxed as Double.
    Double old = Double.valueOf(dX);    
    dX = val;
    firePropertyChange("dX", old, Double.valueOf(dX)); //$NON-NLS-1$
  }
  
  @Override
  public double getDY() {
    return dY;
  }
  
  @Override
  public void setDY(double val) {
    Double old = Double.valueOf(dY);    
    dY = val;
    firePropertyChange("dY", old, Double.valueOf(dY)); //$NON-NLS-1$
  }  
  
  public double getDZ() {
    return dZ;
  }
  
  public void setDZ(double val) {
    Double old = Double.valueOf(dZ);    
    dZ = val;
    firePropertyChange("dZ", old, Double.valueOf(dZ)); //$NON-NLS-1$
  }   
  
  public String getDXCode() {
    return formatOutputCode(dXCode);
  }
  
  public void setDXCode(String val) {
    String old = dXCode;
    // The event carries the formatted stored value, so a listener may see a string that differs
    // from the argument, and getDXCode passes it through formatOutputCode again on read.
    dXCode = formatInputCode(val);
    firePropertyChange("dX Code", old, dXCode); //$NON-NLS-1$     
  }
  
  public String getDYCode() {
    return formatOutputCode(dYCode);
  }
  
  public void setDYCode(String val) {
    String old = dYCode;
    dYCode = formatInputCode(val);
    firePropertyChange("dY Code", old, dYCode); //$NON-NLS-1$     
  }
  
  public String getDZCode() {
    return formatOutputCode(dZCode);
  }
  
  public void setDZCode(String val) {
    String old = dZCode;
    dZCode = formatInputCode(val);
    firePropertyChange("dZ Code", old, dZCode); //$NON-NLS-1$    
  }  
  
  @Override
  public double getZHeight() {
    return zHeight;
  }
  
  @Override
  public void setZHeight(double val) {
    Double old = Double.valueOf(zHeight);    
    zHeight = val;
    firePropertyChange("z Height", old, Double.valueOf(zHeight));    //$NON-NLS-1$
  }
  
  @Override
  public double getZ() {
    return z;
  }
  
  @Override
  public void setZ(double val) {
    // The old value is kept as a primitive and boxed at the call, which has the same effect as the
    // Double.valueOf pattern in the other setters.
    double old = z;    
    z = val;
    firePropertyChange("z", Double.valueOf(old), Double.valueOf(z)); //$NON-NLS-1$
  }
  
  @Override
  public String getZCode() {
    return formatOutputCode(zCode);
  }
  
  @Override
  public void setZCode(String code) {
    String old = zCode;
    zCode = formatInputCode(code);
    firePropertyChange("z Code", old, zCode); //$NON-NLS-1$
  }
  
  @Override
  public String getZHeightCode() {
    return formatOutputCode(zHeightCode);
  }
  
  @Override
  public void setZHeightCode(String code) {
    String old = zHeightCode;
    zHeightCode = formatInputCode(code);
    firePropertyChange("z Height Code", old, zHeightCode);    //$NON-NLS-1$ 
  }
  
  @Override
  public String getScaleZCode() {
	  return formatOutputCode(scaleZCode);
  }

  @Override
  public void setScaleZCode(String scaleZ) {
	  String old = this.scaleZCode;
	  this.scaleZCode = formatInputCode(scaleZ);
	  firePropertyChange("Z Scale Code", old, this.scaleZCode);    //$NON-NLS-1$ 
  }
}
