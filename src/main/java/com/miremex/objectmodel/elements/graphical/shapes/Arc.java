/*
 * Models an elliptical arc through a set of properties: two radii, a start angle and a sweep, a
 * rotation, z placement and height, and a fill colour. Most numeric values are paired with a code
 * field that holds an expression instead. Each setter stores its value and fires a change event
 * under the property's own name. Code setters store the text through formatInputCode, and the
 * getters convert it back with formatOutputCode on every read. Width and height are not stored;
 * they are read and written through the two radii, so every size change comes out as Radius X and
 * Radius Y events.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeArc;
import com.miremex.objectmodel.elements.graphical.ICircle;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.ArcPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;

/**
 * Elliptical arc shape that generates a ShapeArc at runtime. Its size is kept as two radii, so
 * width and height are derived values, each equal to twice the corresponding radius.
 */
@EngineClasses(value = { ShapeArc.class })
@Name(typeName = ModelElementType.ARC)
public class Arc extends
        AbstractLineStyledShape implements ICircle, IFillable, IResizable, IRotatable, IRotationCode, IScaled3DCode,
        IZHeightCode, IShape3DHeight, OMArc
{

    // When Circle is true, the Radius Y editor is disabled and this radius drives the widget.
    @Dependency("Circle")
    @Clone
    @Label(value = LabelsRepo.RADIUS_X)
    @Property("Radius X")
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.RADIUS_X_TEXT_EDITOR_DUAL, dualWith = "Radius X Code", widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    private double radiusX = 40.0;

    // setCircle only flips the flag and never copies Radius X into this field, so a previously set
    // Radius Y stays stored while the editor shows the field disabled.
    @Label(value = LabelsRepo.RADIUS_Y)
    @Property("Radius Y")
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Radius Y Code", widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Clone
    @Disable(conditions = @Condition(propertyName = "Circle", values = HideDisableValue.BOOLEAN_TRUE))
    private double radiusY = 40.0;

    // The dualWith value on a numeric widget names its code field by this property text, so
    // renaming either string breaks the pairing. An empty string means no expression has been
    // entered.
    @Property("Radius X Code")
    @CodeField
    @Clone
    private String radiusXCode = "";

    @Property("Radius Y Code")
    @CodeField
    @Clone
    private String radiusYCode = "";

    // Both angles are in degrees in the editor. The defaults, a start of -60 and a sweep of 240,
    // give an arc running from -60 to 180 degrees.
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Label(value = LabelsRepo.START_ANGLE, dualLabel = LabelsRepo.START_ANGLE_RAD)
    @Property("Start Angle")
    @Widget(value = WidgetType.ANGLE_EDITOR_DUAL_DOUBLE, dualWith = "Start Angle Code")
    @TopAdjacent("Rotation")
    @Clone
    private double startAngle = -60.0;

    // A sweep rather than an end angle; the arc ends at startAngle + angle, so changing the start
    // moves both ends and keeps the sweep length.
    @Label(value = LabelsRepo.ANGLE, dualLabel = LabelsRepo.ANGLE_RAD)
    @Property("Angle")
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ANGLE_EDITOR_DUAL_DOUBLE, dualWith = "Angle Code")
    @TopAdjacent("Start Angle")
    @Clone
    private double angle = 240.0;

    @Clone
    @CodeField
    @Property("Angle Code")
    private String angleCode = "";

    @Clone
    @CodeField
    @Property("Start Angle Code")
    private String startAngleCode = "";

    // Stored as a float, unlike the double angles. The editor rows are chained by TopAdjacent
    // texts: z sits under y, Rotation under z, then Start Angle, Angle and dZ, so a renamed
    // property string must also be renamed where the next field refers to it.
    @Property("Rotation")
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
    @Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
    @TopAdjacent("z")
    @Clone
    private float rotation = 0.0f;

    @Clone
    @CodeField
    @Property("Rotation Code")
    private String rotationCode = "";

    // -1 is the default fill colour value.
    @Clone
    @Property(value = "Fill Color", custom = true)
    @Label(value = LabelsRepo.FILL_COLOR)
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    private Integer fillColor = -1;

    // This field has no property annotation of its own; changes to it are announced under the
    // "Fill Color" property name.
    @Clone
    private MaterialEnum fillMaterial;

    @Clone
    @CodeField
    @Property("Fill Color Code")
    private String fillColorCode = "";

    // z is the base elevation, and z Height is placed beside it through LeftAdjacent("z").
    @Clone
    @Property("z")
    @Label(value = LabelsRepo.Z)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code", widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("y")
    private double z = 0.0;

    @Clone
    @CodeField
    @Property("z Code")
    private String zCode = "";

    @Clone
    @Property("z Height")
    @Label(value = LabelsRepo.Z_HEIGHT)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Height Code", widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("z")
    private double zHeight = 10.0;

    @Clone
    @CodeField
    @Property("z Height Code")
    private String zHeightCode = "";

    @Clone
    @Label(value = LabelsRepo.DZ)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "dZ Code")
    @TopAdjacent("Angle")
    @Property("dZ")
    private double dZ = 0;

    @Clone
    @CodeField
    @Property("dZ Code")
    private String dZCode = "";

    // Z scale exists only as a code expression, with no numeric field, and it is placed under the
    // Y Scale Code row.
    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Y Scale Code")
    @Label(value = LabelsRepo.SCALE_Z)
    @CodeField
    @Property("Z Scale Code")
    private String scaleZCode = "";

    // Defaults to true, so a new arc is a circle. The Generate annotation makes a change to this
    // value affect code generation.
    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CIRCLE_RADIO)
    @Generate
    @Label(value = LabelsRepo.TYPE)
    @Property("Circle")
    private boolean circle = true;

    public Arc()
    {
        super();
    }

    // The name goes to the superclass; every field keeps its declared default, so a new arc is a
    // circle of radius 40 with a 240 degree sweep.
    public Arc(String name)
    {
        super(name);
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource()
    {
        // A new property source bound to this arc is built on every call, so nothing is cached
        // between calls.
        return new ArcPropertySource(this);
    }

    @Override
    public String getEngineShapeClassName()
    {
        // Returned as plain text, so it must stay equal to the simple name of the ShapeArc class
        // listed in the class annotation.
        return "ShapeArc";
    }

    public double getAngle()
    {
        return this.angle;
    }

    public void setAngle(double angle)
    {
        // The old value is boxed into a Double, and the new one is boxed explicitly with
        // Double.valueOf, so both reach firePropertyChange as objects of the same type.
        Double oldAngle = this.angle;
        this.angle = angle;
        firePropertyChange("Angle", oldAngle, Double.valueOf(this.angle));
    }

    public String getAngleCode()
    {
        return formatOutputCode(angleCode);
    }

    public void setAngleCode(String code)
    {
        // The local deliberately holds the previously stored, already formatted text, so the event
        // compares stored form with stored form and not with the raw argument.
        String angleCode = this.angleCode;
        this.angleCode = formatInputCode(code);
        firePropertyChange("Angle Code", angleCode, this.angleCode);
    }

    public double getRadiusX()
    {
        return radiusX;
    }

    public void setRadiusX(double radiusX)
    {
        Double oldRadiusX = this.radiusX;
        // There is no range check, so zero or negative radii are stored and announced as given.
        this.radiusX = radiusX;
        firePropertyChange("Radius X", oldRadiusX, Double.valueOf(this.radiusX));
    }

    public String getRadiusXCode()
    {
        return formatOutputCode(radiusXCode);
    }

    public void setRadiusXCode(String code)
    {
        String radiusXCode = this.radiusXCode;
        this.radiusXCode = formatInputCode(code);
        firePropertyChange("Radius X Code", radiusXCode, this.radiusXCode);
    }

    public double getRadiusY()
    {
        return this.radiusY;
    }

    public void setRadiusY(double radiusY)
    {
        Double oldRadiusY = this.radiusY;
        this.radiusY = radiusY;
        firePropertyChange("Radius Y", oldRadiusY, Double.valueOf(this.radiusY));
    }

    public String getRadiusYCode()
    {
        return formatOutputCode(radiusYCode);
    }

    public void setRadiusYCode(String code)
    {
        String radiusYCode = this.radiusYCode;
        this.radiusYCode = formatInputCode(code);
        firePropertyChange("Radius Y Code", radiusYCode, this.radiusYCode);
    }

    public double getStartAngle()
    {
        return startAngle;
    }

    public void setStartAngle(double startAngle)
    {
        Double oldStartAngle = this.startAngle;
        this.startAngle = startAngle;
        firePropertyChange("Start Angle", oldStartAngle, Double.valueOf(this.startAngle));
    }

    public String getStartAngleCode()
    {
        return formatOutputCode(startAngleCode);
    }

    public void setStartAngleCode(String code)
    {
        String startAngleCode = this.startAngleCode;
        this.startAngleCode = formatInputCode(code);
        firePropertyChange("Start Angle Code", startAngleCode, this.startAngleCode);
    }

    @Override
    public String getRotationCode()
    {
        return formatOutputCode(rotationCode);
    }

    @Override
    public void setRotationCode(String code)
    {
        String rotationCode = this.rotationCode;
        this.rotationCode = formatInputCode(code);
        firePropertyChange("Rotation Code", rotationCode, this.rotationCode);
    }

    @Override
    public Integer getFillColor()
    {
        // setFillColor accepts any Integer, including null, and stores it unchanged; the declared
        // default is -1.
        return fillColor;
    }

    public MaterialEnum getFillMaterial()
    {
        // The field has no initializer, so this returns null until setFillMaterial is called.
        return fillMaterial;
    }

    public void setFillMaterial(MaterialEnum fillMaterial)
    {
        MaterialEnum old = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        // It fires under "Fill Color", not a property of its own, so listeners for the fill colour
        // also hear material changes.
        firePropertyChange("Fill Color", old, fillMaterial);
    }

    @Override
    public String getFillColorCode()
    {
        return formatOutputCode(fillColorCode);
    }

    @Override
    public void setFillColor(Integer fillColor)
    {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    @Override
    public void setFillColorCode(String code)
    {
        String fillColorCode = this.fillColorCode;
        this.fillColorCode = formatInputCode(code);
        firePropertyChange("Fill Color Code", fillColorCode, this.fillColorCode);
    }

    @Override
    public double getZ()
    {
        return z;
    }

    @Override
    public String getZCode()
    {
        return formatOutputCode(zCode);
    }

    public void setDZ(double dZ)
    {
        Double oldDZ = this.dZ;
        this.dZ = dZ;
        firePropertyChange("dZ", oldDZ, Double.valueOf(this.dZ));
    }

    public double getDZ()
    {
        return dZ;
    }

    public void setDZCode(String code)
    {
        String dZCode = this.dZCode;
        this.dZCode = formatInputCode(code);
        firePropertyChange("dZ Code", dZCode, this.dZCode);
    }

    public String getDZCode()
    {
        return formatOutputCode(dZCode);
    }

    @Override
    public double getZHeight()
    {
        return zHeight;
    }

    @Override
    public String getZHeightCode()
    {
        return formatOutputCode(zHeightCode);
    }

    @Override
    public void setZ(double z)
    {
        double oldZ = this.z;
        this.z = z;
        // Both values are boxed explicitly here because the old value is kept as a primitive
        // double.
        firePropertyChange("z", Double.valueOf(oldZ), Double.valueOf(z));
    }

    @Override
    public void setZCode(String code)
    {
        String zCode = this.zCode;
        this.zCode = formatInputCode(code);
        firePropertyChange("z Code", zCode, this.zCode);
    }

    @Override
    public String getScaleZCode()
    {
        return formatOutputCode(scaleZCode);
    }

    private Dimension getSize()
    {
        // Returns the full bounding size. For example, radii of 40 and 30 give a size of 80 by 60.
        return new PrecisionDimension(this.radiusX * 2, this.radiusY * 2);
    }

    @Override
    public double getHeight()
    {
        // The value is read from the dimension's int height field, so a fractional doubled radius
        // comes back without its fraction; with the default radius of 40 this is 80.
        return getSize().height;
    }

    @Override
    public double getWidth()
    {
        return getSize().width;
    }

    public void setSize(Dimension dimension)
    {
        // Halving and then rounding means only whole-number radii come out. For example, a width
        // of 81 gives 40.5, which rounds to 41, so the width becomes 82. Each radius fires its own
        // change event.
        setRadiusX(Math.round(dimension.width / 2.0f));
        // Radius X is set and announced before Radius Y, so a listener acting on the first event
        // still sees the old Y radius.
        setRadiusY(Math.round(dimension.height / 2.0f));
    }

    @Override
    public void setHeight(double height)
    {
        // The value is narrowed to float before halving and rounding, so very large or finely
        // fractional heights lose precision.
        setRadiusY(Math.round(((float)height) / 2.0f));
    }

    @Override
    public void setWidth(double width)
    {
        // Math.round on a float returns an int, so a width of 79 becomes 39.5, rounds up to a
        // radius of 40 and reads back as 80. A width of -3 gives -1.5, which rounds to -1.
        setRadiusX(Math.round(((float)width) / 2.0f));
    }

    @Override
    public float getRotation()
    {
        // This returns the value after normalizeAngle, which can differ from the value last passed
        // to setRotation.
        return rotation;
    }

    @Override
    public void setRotation(float rotation)
    {
        float oldRotation = this.rotation;
        // The rotation is stored normalized, but the event reports the raw argument rather than
        // the stored value, so the two can differ.
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChange("Rotation", Float.valueOf(oldRotation), Float.valueOf(rotation));
    }

    @Override
    public void setZHeight(double zHeight)
    {
        Double oldZHeight = this.zHeight;
        this.zHeight = zHeight;
        firePropertyChange("z Height", oldZHeight, Double.valueOf(this.zHeight));
    }

    @Override
    public void setZHeightCode(String code)
    {
        String zHeightCode = this.zHeightCode;
        this.zHeightCode = formatInputCode(code);
        firePropertyChange("z Height Code", zHeightCode, this.zHeightCode);
    }

    @Override
    public void setScaleZCode(String code)
    {
        String scaleZCode = this.scaleZCode;
        this.scaleZCode = formatInputCode(code);
        firePropertyChange("Z Scale Code", scaleZCode, this.scaleZCode);
    }

    @Override
    public boolean isCircle()
    {
        return circle;
    }

    @Override
    public void setCircle(boolean circle)
    {
        Boolean oldCircle = this.circle;
        this.circle = circle;
        // Only the flag and its event change here. Disabling the Radius Y editor comes from the
        // Disable condition on that field, which watches this "Circle" property name.
        firePropertyChange("Circle", oldCircle, Boolean.valueOf(this.circle));
    }
}
